package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A borehole sensor track with the probe it was recorded with (Room relation of
 * `borehole_sensor_tracks` and the probe of its probeId).
 */
public class SensorTrack {
    public SensorTrackEntity entity;
    public List<Probe2> probes = new ArrayList<>();

    public SensorTrackEntity getEntity() {
        return entity;
    }

    public void setEntity(SensorTrackEntity entity) {
        this.entity = entity;
    }

    public SensorTrackEntity getTrackEntity() {
        return entity;
    }

    public void setTrackEntity(SensorTrackEntity entity) {
        this.entity = entity;
    }

    public SensorTrackEntity getBoreholeSensorTrackEntity() {
        return entity;
    }

    public SensorTrackEntity getMeasurement() {
        return entity;
    }

    public List<Probe2> getProbes() {
        return probes;
    }

    public void setProbes(List<Probe2> probes) {
        this.probes = probes;
    }

    /** The probe the track was recorded with, or null. */
    public Probe2 getProbe() {
        return probes == null || probes.isEmpty() ? null : probes.get(0);
    }

    public void setProbe(Probe2 probe) {
        this.probes = new ArrayList<>();
        if (probe != null) {
            this.probes.add(probe);
        }
    }
}
