package unnamed;

/**
 * A ProjectDescription that also keeps its own name, description and a long value; getTimestamp
 * and getFieldId both return that same stored value.
 */
public class NamedRecord extends ProjectDescription {

    public final String name;
    public final String description;
    public final long timestamp;

    public NamedRecord(long id, String baseName, String baseDescription, long timestamp, String name, String description) {
        // baseName and baseDescription go to the superclass, while name and description are kept
        // separately here.
        super(id, baseName, baseDescription);
        this.timestamp = timestamp;
        this.name = name;
        this.description = description;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The field id, which the constructor stores as timestamp.
     */
    public long getFieldId() {
        return this.timestamp;
    }
}
