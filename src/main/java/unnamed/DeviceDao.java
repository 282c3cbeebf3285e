/*
 * Stores, changes and removes device rows, and lists the devices of one carrier system by its
 * vehicle id.
 */
package unnamed;

import java.util.List;

/**
 * Devices of carrier systems (`DeviceEntity`).
 */
public interface DeviceDao {
    int deleteById(long id);

    int deleteDevice(DeviceInfo device);

    int updateDevice(DeviceInfo device);

    long insertDevice(DeviceInfo device);

    List<Device> getDevicesByVehicleId(long vehicleId);
}
