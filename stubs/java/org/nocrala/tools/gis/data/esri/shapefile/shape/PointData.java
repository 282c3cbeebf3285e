/* Stand-in for the shapefile reader org.nocrala.tools.gis.data.esri.shapefile (javashapefilereader 1.0, not served): only the members the app calls. */
package org.nocrala.tools.gis.data.esri.shapefile.shape;

public class PointData {
    private final double x, y;

    public PointData(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() { return x; }

    public double getY() { return y; }
}
