package unnamed;

import java.util.Arrays;

/**
 * One reading shown by an oscilloscope: the id of its track, its values and the compensation
 * (offset, the negated background) added to them when the view shows compensated values. Readings are the keys of
 * the oscilloscope's value maps, so equality is by id and compensation.
 */
public final class CompensatedReading {
    public final long id;
    public final double[] values;
    public final double compensation;

    public CompensatedReading(long id, double[] values, double compensation) {
        this.id = id;
        this.values = values != null ? values : new double[0];
        this.compensation = compensation;
    }

    public static CompensatedReading create(double[] values, double compensation) {
        return new CompensatedReading(0, values, compensation);
    }

    /** The reading of a surface track, with the track's stored compensation. */
    public static CompensatedReading fromTrack(long id, SensorTrack track) {
        MarkerItem surface = track instanceof SensorTrack2 ? ((SensorTrack2) track).getSensorTrack() : null;
        SensorTrackEntity entity = track != null ? track.getTrackEntity() : null;
        return new CompensatedReading(id, null, surface != null ? surface.getSensorTrack().getCompensation()
                : entity != null ? entity.getCompensation() : 0d);
    }

    /** The reading of a borehole measurement. */
    public static CompensatedReading from(OsciDataModel model) {
        return new CompensatedReading(model.getId(), model.getReadings(), model.getCompensation());
    }

    /** The same reading with a newly computed compensation. */
    public static CompensatedReading from(CompensatedReading reading, double compensation) {
        return new CompensatedReading(reading.id, reading.values, compensation);
    }

    public long getId() {
        return id;
    }

    public double[] getValues() {
        return values;
    }

    public double getCompensation() {
        return compensation;
    }

    /** A value as shown: compensated or raw. */
    public double valueAt(int index, boolean compensated) {
        return compensated ? values[index] + compensation : values[index];
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CompensatedReading)) return false;
        CompensatedReading that = (CompensatedReading) other;
        return id == that.id && Double.compare(compensation, that.compensation) == 0;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new double[]{id, compensation});
    }
}
