/*
 * Pairs a measurement point with an id and a last-update time, and orders instances row by row:
 * first by Y, then by X when the Y values count as the same row.
 */
package unnamed;

public class RankedMeasurement implements Comparable<RankedMeasurement> {

    public long id;
    public FieldPoint measurement;
    public long lastUpdate;

    public RankedMeasurement(long id, FieldPoint measurement) {
        super();
        this.id = id;
        this.measurement = measurement;
    }

    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(RankedMeasurement other) {
        // A missing comparand or a missing measurement on either side compares as equal.
        if ((other == null) || (other.measurement == null) || (this.measurement == null)) {
            return 0;
        }
        // If isWithin accepts Y values 1.000 and 1.005 under tolerance 0.01, points with X 5 and X
        // 2 on those rows sort with X 2 first.
        if (FieldGeoUtils.isWithin(other.measurement.getY(), this.measurement.getY(), 0.01f)) {
            // same line

            return Float.compare(this.measurement.getX(), other.measurement.getX());
        }

        return Float.compare(this.measurement.getY(), other.measurement.getY());
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the lastUpdate
     */
    public long getLastUpdate() {
        return lastUpdate;
    }

    /**
     * @return the measurement
     */
    public FieldPoint getMeasurement() {
        return measurement;
    }

    /**
     * @param lastUpdate the lastUpdate to set
     */
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
