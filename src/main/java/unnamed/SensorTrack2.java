package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A sensor track with its readings and what its surface track says about them: the track number,
 * length, recording direction and how positions were found. Borehole sensor tracks come with
 * their entity and probe (see SensorTrack), surface ones with their sensor track relation.
 */
public class SensorTrack2 extends SensorTrack {
    public MarkerItem sensorTrack;
    public int idNumber;
    public long trackId;
    public float length;
    public ScrollDirection recordDirection = ScrollDirection.UNDEF;
    public PositionSource dataPositioning;
    public List<FieldMeasurementPoint> points = new ArrayList<>();
    public TrackSegment[] segments = new TrackSegment[0];

    public SensorTrack2() {
    }

    public SensorTrack2(MarkerItem sensorTrack, int idNumber, long trackId, float length) {
        this.sensorTrack = sensorTrack;
        this.idNumber = idNumber;
        this.trackId = trackId;
        this.length = length;
    }

    public MarkerItem getSensorTrack() {
        return sensorTrack;
    }

    public int getIdNumber() {
        return idNumber;
    }

    public long getTrackId() {
        return trackId;
    }

    public float getLength() {
        return length;
    }

    public ScrollDirection getDirection() {
        return recordDirection;
    }

    public void setDirection(ScrollDirection direction) {
        this.recordDirection = direction;
    }

    public void setRecordDirection(ScrollDirection direction) {
        this.recordDirection = direction;
    }

    public PositionSource getPositioning() {
        return dataPositioning;
    }

    public void setDataPositioning(PositionSource dataPositioning) {
        this.dataPositioning = dataPositioning;
    }

    public List<FieldMeasurementPoint> getPoints() {
        return points;
    }

    public void setPoints(List<FieldMeasurementPoint> points) {
        this.points = points;
    }

    public TrackSegment[] getSegments() {
        return segments;
    }

    public void setSegments(TrackSegment[] segments) {
        this.segments = segments;
    }

    /** A surface sensor track's probe comes with its relation; a borehole one's is held here. */
    @Override
    public Probe2 getProbe() {
        return sensorTrack != null ? sensorTrack.getProbe() : super.getProbe();
    }
}
