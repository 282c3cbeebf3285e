/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

public class DXFCircle extends DXFEntity {
    double x, y, z, radius;

    public Point getCenterPoint() { return new Point(x, y, z); }

    public double getRadius() { return radius; }

    @Override
    void set(int code, String v) {
        switch (code) {
            case 10: x = d(v); break;
            case 20: y = d(v); break;
            case 30: z = d(v); break;
            case 40: radius = d(v); break;
        }
    }
}
