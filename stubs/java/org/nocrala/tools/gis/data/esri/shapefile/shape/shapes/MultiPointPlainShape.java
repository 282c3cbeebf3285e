/* Stand-in for the shapefile reader org.nocrala.tools.gis.data.esri.shapefile (javashapefilereader 1.0, not served): only the members the app calls. */
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

public class MultiPointPlainShape extends AbstractShape {
    private final PointData[] points;

    public MultiPointPlainShape(PointData[] points) {
        super(ShapeType.MULTIPOINT);
        this.points = points;
    }

    public PointData[] getPoints() { return points; }

    public int getNumberOfPoints() { return points.length; }
}
