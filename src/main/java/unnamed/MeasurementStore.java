package unnamed;

/**
 * Sensor fields imported into a field (`import_sensorfields`).
 */
public interface MeasurementStore {
    long insert(ImportSensorFieldEntity entity);
}
