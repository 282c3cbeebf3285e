package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A borehole with its sensor tracks: the single track of a magnetometer measurement and the tracks
 * of a multi-angle (metal detector) measurement, one per angle.
 */
public class BoreholeContainer {
    public BoreholeEntity borehole;
    public SensorTrack sensorTrack;
    public List<SensorTrack> sensorTracks = new ArrayList<>();

    public BoreholeEntity getBorehole() {
        return borehole;
    }

    public void setBorehole(BoreholeEntity borehole) {
        this.borehole = borehole;
    }

    public SensorTrack getSensorTrack() {
        return sensorTrack;
    }

    public void setSensorTrack(SensorTrack sensorTrack) {
        this.sensorTrack = sensorTrack;
    }

    public List<SensorTrack> getSensorTracks() {
        return sensorTracks;
    }

    public void setSensorTracks(List<SensorTrack> sensorTracks) {
        this.sensorTracks = sensorTracks;
    }
}
