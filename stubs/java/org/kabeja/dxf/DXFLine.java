/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

public class DXFLine extends DXFEntity {
    final double[] p = new double[6];

    public Point getStartPoint() { return new Point(p[0], p[1], p[2]); }

    public Point getEndPoint() { return new Point(p[3], p[4], p[5]); }

    @Override
    void set(int code, String v) {
        switch (code) {
            case 10: p[0] = d(v); break;
            case 20: p[1] = d(v); break;
            case 30: p[2] = d(v); break;
            case 11: p[3] = d(v); break;
            case 21: p[4] = d(v); break;
            case 31: p[5] = d(v); break;
        }
    }
}
