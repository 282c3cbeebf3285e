/* Stand-in for the shapefile reader org.nocrala.tools.gis.data.esri.shapefile (javashapefilereader 1.0, not served): only the members the app calls. */
package org.nocrala.tools.gis.data.esri.shapefile.shape;

/** One record of a .shp file; types the reader does not decode keep only their type. */
public class AbstractShape {
    private final ShapeType shapeType;

    public AbstractShape(ShapeType shapeType) {
        this.shapeType = shapeType;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }
}
