/*
 * Mutable line attributes: weight, color index (starting at 0) and line type (starting at
 * "BYLAYER"), each changed by its own setter.
 */
package unnamed;

public class LineStyle {
    public double lineWeight;
    public int colorIndex = 0;
    public String lineType = "BYLAYER";

    public void setColorIndex(int i) {
        this.colorIndex = i;
    }

    public void setLineType(String str) {
        this.lineType = str;
    }

    public void setLineWeight(double d) {
        this.lineWeight = d;
    }
}
