/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

public class DXFText extends DXFEntity {
    double x, y, z, height, rotation;
    final StringBuilder text = new StringBuilder();

    public Point getInsertPoint() { return new Point(x, y, z); }

    /** Rotation as stored in the file (group code 50). */
    public double getRotation() { return rotation; }

    public String getText() { return text.toString(); }

    public double getHeight() { return height; }

    @Override
    void set(int code, String v) {
        switch (code) {
            case 10: x = d(v); break;
            case 20: y = d(v); break;
            case 30: z = d(v); break;
            case 40: height = d(v); break;
            case 50: rotation = d(v); break;
            case 1: case 3: text.append(v); break;
        }
    }
}
