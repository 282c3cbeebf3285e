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
    public boolean disabled;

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

    /** The sensor track with its probe, the channel the oscilloscope shows. */
    public MarkerItem getChannel() {
        return sensorTrack;
    }

    /** The id of the sensor track. */
    public long getId() {
        return sensorTrack != null ? sensorTrack.getSensorTrack().getId() : getTrackEntity().getId();
    }

    /** The sensor type's value of the track's probe, 0 without one. */
    public int getSensorType() {
        Probe2 probe = getProbe();
        return probe != null && probe.getSensorType() != null ? probe.getSensorType().getValue() : 0;
    }

    /** The device the track's probe belongs to: tracks of one device form a group. */
    public long getGroupId() {
        Probe2 probe = getProbe();
        return probe != null ? probe.getDeviceId() : -1L;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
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

    /** The stretch one segment of a GPS track covers: the whole track. */
    public float getSpacing() {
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
