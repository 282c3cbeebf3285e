package unnamed;

/**
 * A borehole measurement as the borehole oscilloscope shows it: the measured sensor track, the
 * borehole's number and id, the borehole length and the length the data covers (metres), the
 * direction it was recorded in and the borehole's top point. Its segments hold the values along
 * the depth.
 */
public class OsciDataModel {
    public final SensorTrack2 track;
    public final int idNumber;
    public final long boreholeId;
    public final float length;
    public final float dataLength;
    public ScrollDirection recordDirection = ScrollDirection.UNDEF;
    public FieldPoint point;

    public OsciDataModel(SensorTrack2 track, int idNumber, long boreholeId, float length, float dataLength) {
        this.track = track;
        this.idNumber = idNumber;
        this.boreholeId = boreholeId;
        this.length = length;
        this.dataLength = dataLength;
    }

    public SensorTrack2 getTrack() {
        return track;
    }

    /** The borehole number, shown in the oscilloscope's title. */
    public int getId() {
        return idNumber;
    }

    public long getBoreholeId() {
        return boreholeId;
    }

    /** The borehole length in metres. */
    public float getDepth() {
        return length;
    }

    /** The depth the measured data reaches, in metres. */
    public float getMaxDepth() {
        return dataLength;
    }

    public ScrollDirection getRecordDirection() {
        return recordDirection;
    }

    public void setRecordDirection(ScrollDirection recordDirection) {
        this.recordDirection = recordDirection;
    }

    /** The top point of the borehole; its z is the height above the surface. */
    public FieldPoint getMeterPoint() {
        return point;
    }

    public void setPoint(FieldPoint point) {
        this.point = point;
    }

    public TrackSegment[] getSegments() {
        return track != null ? track.getSegments() : new TrackSegment[0];
    }

    /** All values of the segments, from the top down. */
    public double[] getReadings() {
        int count = 0;
        for (TrackSegment segment : getSegments()) {
            if (segment.values != null) count += segment.values.length;
        }
        double[] readings = new double[count];
        int i = 0;
        for (TrackSegment segment : getSegments()) {
            if (segment.values == null) continue;
            for (float value : segment.values) readings[i++] = value;
        }
        return readings;
    }

    public double getCompensation() {
        return track != null && track.getTrackEntity() != null ? track.getTrackEntity().getCompensation() : 0d;
    }

    public float getPeakValue() {
        return track != null && track.getTrackEntity() != null ? (float) track.getTrackEntity().getMaxPeakValue() : 0f;
    }

    public SensorType getSensorType() {
        Probe2 probe = track != null ? track.getProbe() : null;
        return probe != null ? probe.getSensorType() : SensorType.UNKNOWN;
    }
}
