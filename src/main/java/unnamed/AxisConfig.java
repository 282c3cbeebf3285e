/*
 * Holds one axis's name, unit, index, value array, offset, count and scale. The defaults are empty
 * strings, offset 0, count 0 and scale 1.0. There are setters for every field except count.
 */
package unnamed;

public class AxisConfig
{
    public String name = "";
    public String unit = "";
    public int index;
    public double[] values;
    public double offset = 0;
    public int    count = 0;
    public double scale = 1.0;

    public String getName()
    {
        return this.name;
    }
    public void setIndex(int i) { this.index = i; }
    public void setUnit(String unit) { this.unit = unit; }
    public void setName(String name) { this.name = name; }
    public void setValues(double[] values) { this.values = values; }
    public void setOffset(double offset) { this.offset = offset; }
    public void setScale(double scale) { this.scale = scale; }
}
