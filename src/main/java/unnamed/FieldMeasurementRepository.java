/*
 * Declares storage operations for surface-field readings and drawn lines, without an
 * implementation: every query and delete is keyed by either a field id or a sensor track id, while
 * inserts and point deletes take whole collections.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Readings and drawn lines of surface fields (tables `field_measurement_points` and
 * `field_measurement_lines`).
 */
public interface FieldMeasurementRepository {
    List<FieldMeasurementPoint> getPointsBySensorTrackId(long sensorTrackId);

    void insertPoints(Collection<FieldMeasurementPoint> list);

    void deleteLinesEqBySensorTrackId(long sensorTrackId);

    PixelTrackRecord[] getDistinctPixelPositions(long fieldId, SensorType sensorType, Set<Long> trackIds, Set<Long> sensorTrackIds);

    void deletePoints(Collection<FieldMeasurementPoint> list);

    void deleteLinesBySensorTrackId(long sensorTrackId);

    void insertLines(Collection<FieldMeasurementLine> list);

    /**
     * The area is passed as its minimum and maximum corners rather than as a rectangle object;
     * getLinesInArea takes its bounds the same way.
     */
    List<MetricsSnapshot> getPointsInRect(long fieldId, SensorType st, float minX, float minY, float maxX, float maxY);

    SensorTrack2 getSensorTrack(long sensorTrackId);

    /**
     * Declared with a boxed Long rather than a long, so the contract leaves room for a missing
     * result.
     */
    Long findNearestTrackId(long fieldId, float x, float y, SensorType st, float toleranceInMeters);

    PixelBounds getPixelBounds(long fieldId);

    List<LineSegment> getLinesInArea(long fieldId, float minX, float minY, float maxX, float maxY, SensorType sensorType);

    void deletePointsBySensorTrackId(long sensorTrackId);

    List<MeasurementPoint> getMeasurementValues(long sensorTrackId);
}
