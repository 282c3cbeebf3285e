/*
 * Deprecated export record of a measuring device. It combines the device name from DeviceInfo with
 * the sensor name and the numeric sensor type from SensorConfig, plus an optional probe list.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import unnamed.DeviceInfo;
import unnamed.SensorConfig;
import unnamed.SensorType;

@Deprecated
public class DeviceDTO {

    public final String sensorName;
    public final int sensorType;
    public final Float mdCoilRadius; //null if not of type MetalDetector
    public final String deviceName;
    /**
     * May be null, since the factory accepts a null probe list.
     */
    public final List<ProbeDTO> probes;

    private DeviceDTO(@Nullable String deviceName, String sensorName, int sensorType, Float mdCoilRadius,
                      @Nullable List<ProbeDTO> probes) {
        this.deviceName = deviceName;
        this.sensorName = sensorName;
        this.sensorType = sensorType;
        this.probes = probes;
        this.mdCoilRadius =  mdCoilRadius;
    }

    public static DeviceDTO from(@NonNull DeviceInfo deviceInfo, @NonNull SensorConfig sensorConfig, @Nullable List<ProbeDTO> probes) {
        SensorType type = sensorConfig.getSensorType();
        // The coil radius is read only for METAL_DETECTOR; every other sensor type stores null.
        return new DeviceDTO(deviceInfo.getDeviceName(), sensorConfig.getSensorName(),
                type.getNumberRepresentation(), type == SensorType.METAL_DETECTOR ? sensorConfig.getMdCoilRadius() : null, probes);
    }
}
