package unnamed;

import java.util.List;

/**
 * Probes of the devices (`ProbeEntity`).
 */
public interface ProbeDao {
    long insertOne(Probe probe);

    void deleteAll(Probe... probes);

    int deleteOne(Probe probe);

    int updateOne(Probe probe);

    int updateAll(List<Probe> probes);

    int deleteById(long id);

    Long[] insertAll(Probe... probes);

    List<Probe> getByIds(Long... ids);

    List<Probe> getAll();

    List<Probe> getByDeviceId(long deviceId);

    List<Probe> getByVehicleId(long vehicleId);
}
