/*
 * Stores sensor configurations in batches, finds one by name and lists them all.
 */
package unnamed;

import java.util.List;

/**
 * Sensor configurations (`SensorConfigEntity`).
 */
public interface SensorConfigDataSource {
    SensorConfig findByName(String name);

    void insertAll(List<SensorConfig> list);

    List<SensorConfig> getAll();
}
