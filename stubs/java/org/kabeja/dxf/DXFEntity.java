/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

/** An entity of the ENTITIES section with the group codes the reader keeps. */
public abstract class DXFEntity {
    int color;
    double thickness;

    public int getColor() { return color; }

    public double getThickness() { return thickness; }

    /** Takes one group code of this entity. */
    abstract void set(int code, String value);

    static double d(String value) {
        return Double.parseDouble(value.trim());
    }
}
