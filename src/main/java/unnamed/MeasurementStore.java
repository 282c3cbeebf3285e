package unnamed;

/**
 * Sensor fields imported into a field (`import_sensorfields`).
 */
public interface MeasurementStore {
    long insert(ImportSensorFieldEntity entity);

    // needed by BoreholeFieldExporter, SurfaceFieldExporter
    /** The sensor field of a field with this sensor name and recording height in metres, or null. */
    ImportSensorFieldEntity findSensorField(long fieldId, String sensorName, double sensorRecordingHeight);
}
