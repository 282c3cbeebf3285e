/*
 * Mutable record of a source name, two text fields and numeric settings, held in public fields
 * with setters. Only sourceName and weight have getters. Strings start empty rather than null, and
 * numbers start at zero except scaleFactor at 1.0.
 */
package unnamed;

public class WeightedRecord {
    /**
     * Starts empty, so getSourceName returns null only after setSourceName(null).
     */
    public String sourceName = "";
    public String description = "";
    public String notes = "";
    public double weight = 0.0;
    public double scaleFactor = 1.0;
    public double offset = 0.0;
    public int count = 0;
    public int index = 0;
    public double threshold = 0.0;

    public String getSourceName() {
        return sourceName;
    }

    public double getWeight() {
        return weight;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
}
