package unnamed;

import java.util.Date;

/**
 * One reading of a surface field (table `field_measurement_points`): up to four values of one
 * probe at one time, where it was taken in field meters and in pixels, and the half width the
 * sensor covers there.
 */
public class FieldMeasurementPoint {
    public long id;
    public long fieldId;
    public long probeId;
    public SensorType sensorType;
    public double value1;
    public double value2;
    public double value3;
    public double value4;
    public Date time;
    public String unit;
    public FieldPoint meterPoint;
    public long trackId;
    public long sensorTrackId;
    public ScreenPoint pixel;
    public float widthRadius;

    public FieldMeasurementPoint(long fieldId, long probeId, SensorType sensorType, double value1, double value2, double value3, double value4,
                                 Date time, String unit, FieldPoint meterPoint, long trackId, long sensorTrackId, ScreenPoint pixel, float widthRadius) {
        this.fieldId = fieldId;
        this.probeId = probeId;
        this.sensorType = sensorType;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.time = time;
        this.unit = unit;
        this.meterPoint = meterPoint;
        this.trackId = trackId;
        this.sensorTrackId = sensorTrackId;
        this.pixel = pixel;
        this.widthRadius = widthRadius;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The row id, as the DAO's readers set it. */
    public void setElapsed(long id) {
        this.id = id;
    }

    public long getFieldId() {
        return fieldId;
    }

    public long getProbeId() {
        return probeId;
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    public double getValue1() {
        return value1;
    }

    public double getValue2() {
        return value2;
    }

    public double getValue3() {
        return value3;
    }

    public double getValue4() {
        return value4;
    }

    public Date getTime() {
        return time;
    }

    public String getUnit() {
        return unit;
    }

    public FieldPoint getMeterPoint() {
        return meterPoint;
    }

    public FieldPoint getPoint() {
        return meterPoint;
    }

    public long getTrackId() {
        return trackId;
    }

    public long getSensorTrackId() {
        return sensorTrackId;
    }

    public ScreenPoint getPixel() {
        return pixel;
    }

    public ScreenPoint getScreenPoint() {
        return pixel;
    }

    public float getWidthRadius() {
        return widthRadius;
    }
    /** Half the distance to the neighbouring points along the track: the width the point's value covers. */
    public void setSpan(float span) {
        this.widthRadius = span;
    }

    // needed by OscilloscopeTrackFragment
    /** The point's place along its track: its y in the field view's pixels. */
    public SensorValue2 getValue() {
        return new SensorValue2(pixel.getY());
    }
}
