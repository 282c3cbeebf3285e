package unnamed;

import java.util.List;

/**
 * A surface sensor track with the probes of its probeId (Room relation); the probe list holds the
 * one probe the track was recorded with, or is empty.
 */
public class MarkerItem {
    private SurfaceSensorTrackEntity sensorTrack;

    private List<Probe2> probes;

    public SurfaceSensorTrackEntity getSensorTrack() {
        return sensorTrack;
    }

    public void setSensorTrack(SurfaceSensorTrackEntity sensorTrack) {
        this.sensorTrack = sensorTrack;
    }

    public SurfaceSensorTrackEntity getSurfaceSensorTrackEntity() {
        return sensorTrack;
    }

    public SurfaceSensorTrackEntity getMeasurement() {
        return sensorTrack;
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

    public Probe2 getSensor() {
        return getProbe();
    }

    public Probe2 getDevice() {
        return getProbe();
    }
}
