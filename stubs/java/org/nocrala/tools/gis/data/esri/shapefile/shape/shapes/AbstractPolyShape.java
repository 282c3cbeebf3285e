/* Stand-in for the shapefile reader org.nocrala.tools.gis.data.esri.shapefile (javashapefilereader 1.0, not served): only the members the app calls. */
package org.nocrala.tools.gis.data.esri.shapefile.shape.shapes;

import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape;
import org.nocrala.tools.gis.data.esri.shapefile.shape.PointData;
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType;

/** A polyline or polygon record: its parts' points in one array. */
public abstract class AbstractPolyShape extends AbstractShape {
    private final PointData[] points;

    protected AbstractPolyShape(ShapeType shapeType, PointData[] points) {
        super(shapeType);
        this.points = points;
    }

    public PointData[] getPoints() { return points; }

    public int getNumberOfPoints() { return points.length; }
}
