/*
 * Data access for probe rows: single and batch insert, update and delete, and lookups by ids, by
 * device or by vehicle.
 */
package unnamed;

import java.util.List;

/**
 * Probes of the devices (`ProbeEntity`).
 */
public interface ProbeDao {
    long insertOne(Probe2 probe);

    void deleteAll(Probe2... probes);

    int deleteOne(Probe2 probe);

    int updateOne(Probe2 probe);

    int updateAll(List<Probe2> probes);

    int deleteById(long id);

    Long[] insertAll(Probe2... probes);

    List<Probe2> getByIds(Long... ids);

    List<Probe2> getAll();

    List<Probe2> getByDeviceId(long deviceId);

    List<Probe2> getByVehicleId(long vehicleId);
}
