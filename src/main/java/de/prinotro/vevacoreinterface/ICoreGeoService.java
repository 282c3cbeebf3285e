package de.prinotro.vevacoreinterface;

import de.prinotro.vevacoreinterface.callbacks.CoreGeometryTransformListener;
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener;
import de.prinotro.vevacoreinterface.callbacks.CoreTask;
import de.prinotro.vevacoreinterface.model.CoreGeoPoint;
import de.prinotro.vevacoreinterface.model.CorePoint3D;
import de.prinotro.vevacoreinterface.model.GeoDesyMetaData;
import de.prinotro.vevacoreinterface.model.TransformGeometryParameters;

/**
 * Service interface of geographical coordinate system transformation Services.
 */
public interface ICoreGeoService {

    /**
     * Sets the Default Base Working Directory for this service.
     * @param workingDirectoryPath the path of the working directory
     */
    void setBaseWorkingDirectory(String workingDirectoryPath);

    /**
     * Gets the {@link GeoDesyMetaData} object of this service.
     */
    GeoDesyMetaData getGeodesyMetaData();

    /**
     * Converts project coordinates to geographical coordinates.
     * @param inputCoordinate The project coordinates that should be converted to geographical coordinates.
     * @param originPoint The origin of the project coordinates.
     * @return The converted geographical coordinates.
     */
    CoreGeoPoint convertProjectToGeo(CorePoint3D inputCoordinate, CoreGeoPoint originPoint);

    /**
     * Computes the MGRS coordinate from the input point.
     * @param inputPoint The coordinate that should be represented with an MGRS coordinate.
     * @return The converted MGRS coordinates.
     */
    String convertGeoToMGRS(CoreGeoPoint inputPoint);

    /**
     * Transforms a geometry; the result is delivered to the result listener.
     */
    CoreTask transformGeometry(
            TransformGeometryParameters transformGeometryParams,
            CoreProgressListener onProgressChanged,
            CoreGeometryTransformListener resultListener);
}
