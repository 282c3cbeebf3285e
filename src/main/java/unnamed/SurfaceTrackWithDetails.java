package unnamed;

import java.util.Date;
import java.util.List;

/**
 * A surface track with its sensor tracks (each with its probes) and the time of its last change
 * (`surfacetracksmod`) (Room relation).
 */
public class SurfaceTrackWithDetails {
    private SurfaceTrack track;

    private List<MarkerItem> sensorTracks;

    private Date pinDate;

    public SurfaceTrack getTrack() {
        return track;
    }

    public void setTrack(SurfaceTrack track) {
        this.track = track;
    }

    public List<MarkerItem> getSensorTracks() {
        return sensorTracks;
    }

    public List<MarkerItem> getProbeTracks() {
        return sensorTracks;
    }

    public void setSensorTracks(List<MarkerItem> sensorTracks) {
        this.sensorTracks = sensorTracks;
    }

    public Date getPinDate() {
        return pinDate;
    }

    public void setPinDate(Date pinDate) {
        this.pinDate = pinDate;
    }
}
