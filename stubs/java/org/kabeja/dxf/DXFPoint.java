/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

public class DXFPoint extends DXFEntity {
    double x, y, z;

    public DXFPoint() {
    }

    DXFPoint(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    @Override
    void set(int code, String v) {
        switch (code) {
            case 10: x = d(v); break;
            case 20: y = d(v); break;
            case 30: z = d(v); break;
        }
    }
}
