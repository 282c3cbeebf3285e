/* Stand-in for the shapefile reader org.nocrala.tools.gis.data.esri.shapefile (javashapefilereader 1.0, not served): only the members the app calls. */
package org.nocrala.tools.gis.data.esri.shapefile.exception;

public class InvalidShapeFileException extends Exception {
    public InvalidShapeFileException(String message) {
        super(message);
    }
}
