package unnamed;

import java.util.Date;

/**
 * A field measurement line read together with the compensation of its sensor track, so the
 * compensated layer can draw it shifted by that offset.
 */
public class LineSegment extends FieldMeasurementLine {
    public double compensation;

    public LineSegment(long id, long fieldId, long trackId, long sensorTrackId, SensorType sensorType, ScreenPoint start, ScreenPoint end,
                       double minVisualizationValue, double maxVisualizationValue, float widthRadius, Date startTime, double compensation) {
        super(fieldId, trackId, sensorTrackId, sensorType, start, end, minVisualizationValue, maxVisualizationValue, startTime, widthRadius);
        this.id = id;
        this.compensation = compensation;
    }

    /** The compensation of the sensor track, added to the line's values on the compensated layer. */
    public double getOffset() {
        return compensation;
    }
}
