/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

public class DXFEllipse extends DXFEntity {
    double x, y, z, ax, ay, az, ratio = 1.0;

    public Point getCenterPoint() { return new Point(x, y, z); }

    public Vector getMajorAxisDirection() { return new Vector(ax, ay, az); }

    public double getHalfMajorAxisLength() { return Math.sqrt(ax * ax + ay * ay + az * az); }

    public double getRatio() { return ratio; }

    /** Angle between the x axis and the major axis, in radians (0 to pi). */
    public double getRotationAngle() {
        double length = getHalfMajorAxisLength();
        return length == 0 ? 0 : Math.acos(ax / length);
    }

    @Override
    void set(int code, String v) {
        switch (code) {
            case 10: x = d(v); break;
            case 20: y = d(v); break;
            case 30: z = d(v); break;
            case 11: ax = d(v); break;
            case 21: ay = d(v); break;
            case 31: az = d(v); break;
            case 40: ratio = d(v); break;
        }
    }
}
