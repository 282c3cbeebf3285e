/*
 * Holds one sensor reading. Index, type, the four readings, timestamp, label and start time are
 * fixed at construction, while elapsed, progress and point can be set afterwards. Many getters
 * come in pairs that return the same field under two names: getValue1 to getValue4 mirror the
 * readings, getDate returns the timestamp, getUnit the label, getProbeId the index and getFieldId
 * the start time. getId returns elapsed. getMagnitude is the only derived value, and it depends on
 * the sensor type.
 */
package unnamed;

import java.util.Date;

public abstract class SensorSample {

    public final long index;
    public final SensorType type;
    public final Date timestamp;
    public final double reading1, reading2, reading3, reading4;
    public final String label;

    public final long startTime;
    /**
     * The constructor sets neither elapsed nor progress, so both stay 0 until their setters are
     * called.
     */
    public long elapsed;
    public float progress;
    public FieldPoint point;

    public SensorSample(long startTime, long index, SensorType type, double reading1, double reading2, double reading3, double reading4, Date timestamp, String label, FieldPoint point) {
        this.startTime = startTime;
        this.index = index;
        this.type = type;
        this.reading1 = reading1;
        this.reading2 = reading2;
        this.reading3 = reading3;
        this.reading4 = reading4;
        this.timestamp = timestamp;
        this.label = label;
        this.point = point;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getElapsed() {
        return this.elapsed;
    }

    public float getProgress() {
        return this.progress;
    }

    public FieldPoint getPoint() {
        return this.point;
    }

    public long getIndex() {
        return this.index;
    }

    public SensorType getType() {
        return type;
    }

    public Date getTimestamp() {
        return this.timestamp;
    }

    public String getLabel() {
        return this.label;
    }

    public double getReading1() {
        return this.reading1;
    }

    public double getReading2() {
        return this.reading2;
    }

    public double getReading3() {
        return this.reading3;
    }

    public double getReading4() {
        return this.reading4;
    }

    public double getMagnitude() {
        // A magnetometer sample with reading1 of 42.0 returns 42.0, while any other type with
        // reading4 of -9.8 returns 9.8.
        return this.type == SensorType.MAGNETOMETER ? this.reading1 : Math.abs(this.reading4);
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setPoint(FieldPoint point) {
        this.point = point;
    }

    public long getId() {
        // Because this returns elapsed, it is 0 until setElapsed is called, and several samples
        // can then share that same id.
        return this.elapsed;
    }

    public long getFieldId() {
        return this.startTime;
    }

    public long getProbeId() {
        return this.index;
    }

    public SensorType getSensorType() {
        return this.type;
    }

    public double getValue1() {
        return this.reading1;
    }

    public double getValue2() {
        return this.reading2;
    }

    public double getValue3() {
        return this.reading3;
    }

    public double getValue4() {
        return this.reading4;
    }

    public Date getDate() {
        return this.timestamp;
    }

    public String getUnit() {
        return this.label;
    }
}
