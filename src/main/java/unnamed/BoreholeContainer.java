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

    // needed by E4X2DataBoreholeProcessingWorker
    public BoreholeEntity getEntity() {
        return borehole;
    }

    public SensorTrack getFirstSensorTrack() {
        return sensorTrack;
    }

    public List<SensorTrack> getMultiMeasurementSensortracks() {
        return sensorTracks;
    }

    // needed by BoreholePlanFragment: the recorded tracks
    public List<SensorTrack> getLayers() {
        return sensorTracks;
    }
}
