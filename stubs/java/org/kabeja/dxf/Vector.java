/* Stand-in for the DXF reader library org.kabeja (kabeja 0.4, not served): only the members the app calls. */
package org.kabeja.dxf;

public class Vector extends Point {
    public Vector(double x, double y, double z) {
        super(x, y, z);
    }
}
