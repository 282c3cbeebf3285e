package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A device with the probes attached to it.
 */
public class Device {
    public DeviceInfo info;
    public List<Probe2> probes = new ArrayList<>();
    /** Whether the device was seen in the current scan or is connected. */
    public boolean active;

    public DeviceInfo getInfo() {
        return info;
    }

    public void setInfo(DeviceInfo info) {
        this.info = info;
    }

    public List<Probe2> getProbes() {
        return probes;
    }

    public void setProbes(List<Probe2> probes) {
        this.probes = probes;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isAvailable() {
        return active;
    }

    public Long getId() {
        return info.getId();
    }

    public boolean isPaired() {
        return info.isPaired();
    }

    /** A paired or known device can be set up with probes. */
    public boolean isConfigurable() {
        return info.isPaired();
    }
}
