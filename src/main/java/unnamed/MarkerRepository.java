package unnamed;

import java.util.Date;
import java.util.List;

/**
 * A surface track with its sensor tracks (each with its probes) and the time of its last change
 * (`surfacetracksmod`) (Room relation).
 */
public class MarkerRepository {
    private SurfaceTrack track;

    private List<MarkerItem> sensorTracks;

    private Date pinDate;

    private List<SurfaceTrackModifiedRecord> modifications;

    public SurfaceTrack getTrack() {
        return track;
    }

    public void setTrack(SurfaceTrack track) {
        this.track = track;
    }

    public SurfaceTrack getSurfaceTrack() {
        return track;
    }

    public void setSurfaceTrack(SurfaceTrack track) {
        this.track = track;
    }

    public SurfaceTrack getSurfaceTrackEntity() {
        return track;
    }

    public SurfaceTrack getInfo() {
        return track;
    }

    /** The id of the surface track, the key the track cache files it under. */
    public long getKey() {
        return track.getId();
    }

    public List<MarkerItem> getSensorTracks() {
        return sensorTracks;
    }

    public List<MarkerItem> getProbeTracks() {
        return sensorTracks;
    }

    public List<MarkerItem> getItems() {
        return sensorTracks;
    }

    public List<MarkerItem> getMarkers() {
        return sensorTracks;
    }

    public List<MarkerItem> getMarkerItems() {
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

    public List<SurfaceTrackModifiedRecord> getModifications() {
        return modifications;
    }

    /** The track's change records; the latest of them is its pin date. */
    public void setModifications(List<SurfaceTrackModifiedRecord> modifications) {
        this.modifications = modifications;
        for (SurfaceTrackModifiedRecord modification : modifications) {
            if (pinDate == null || (modification.getTime() != null && modification.getTime().after(pinDate))) {
                pinDate = modification.getTime();
            }
        }
    }
}
