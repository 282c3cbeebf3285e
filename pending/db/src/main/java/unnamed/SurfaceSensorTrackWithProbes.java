package unnamed;

import java.util.List;

/**
 * A surface sensor track with the probes of its probeId (Room relation).
 */
public class SurfaceSensorTrackWithProbes {
    private SurfaceSensorTrackEntity sensorTrack;

    private List<Probe2> probes;

    public SurfaceSensorTrackEntity getSensorTrack() {
        return sensorTrack;
    }

    public void setSensorTrack(SurfaceSensorTrackEntity sensorTrack) {
        this.sensorTrack = sensorTrack;
    }

    public List<Probe2> getProbes() {
        return probes;
    }

    public void setProbes(List<Probe2> probes) {
        this.probes = probes;
    }
}
