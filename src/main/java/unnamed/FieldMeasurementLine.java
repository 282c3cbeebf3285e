package unnamed;

import java.util.Date;

/**
 * One drawn line of a surface field (table `field_measurement_lines`): the stretch between two
 * measurement positions of one sensor track, in pixels, with the smallest and largest value along
 * it and the half width the sensor covers.
 */
public class FieldMeasurementLine {
    public long id;
    public long fieldId;
    public long trackId;
    public long sensorTrackId;
    public SensorType sensorType;
    public ScreenPoint start;
    public ScreenPoint end;
    public double minVisualizationValue;
    public double maxVisualizationValue;
    public Date startTime;
    public float widthRadius;

    public FieldMeasurementLine(long fieldId, long trackId, long sensorTrackId, SensorType sensorType, ScreenPoint start, ScreenPoint end,
                                double minVisualizationValue, double maxVisualizationValue, Date startTime, float widthRadius) {
        this.fieldId = fieldId;
        this.trackId = trackId;
        this.sensorTrackId = sensorTrackId;
        this.sensorType = sensorType;
        this.start = start;
        this.end = end;
        this.minVisualizationValue = minVisualizationValue;
        this.maxVisualizationValue = maxVisualizationValue;
        this.startTime = startTime;
        this.widthRadius = widthRadius;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFieldId() {
        return fieldId;
    }

    public long getTrackId() {
        return trackId;
    }

    public long getSensorTrackId() {
        return sensorTrackId;
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    public ScreenPoint getStart() {
        return start;
    }

    public ScreenPoint getEnd() {
        return end;
    }

    public double getMinVisualizationValue() {
        return minVisualizationValue;
    }

    public double getMaxVisualizationValue() {
        return maxVisualizationValue;
    }

    /** The smallest value along the line; the renderer colours the line by the larger in magnitude of both. */
    public double getAngleX() {
        return minVisualizationValue;
    }

    public double getAngleY() {
        return maxVisualizationValue;
    }

    public Date getStartTime() {
        return startTime;
    }

    public float getWidthRadius() {
        return widthRadius;
    }

    public float getWidth() {
        return widthRadius;
    }
}
