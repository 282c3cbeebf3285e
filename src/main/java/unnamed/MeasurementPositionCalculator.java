package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Places the readings of a recorded track section between its start and end point and stores the
 * resulting measurement points and lines of each probe (through a detached RouteRenderer, which
 * computes and saves them) and brings the field's tiles up to date. Used when an imported
 * field's raw data is processed again.
 */
public class MeasurementPositionCalculator {
    private static MeasurementPositionCalculator instance;

    public static synchronized MeasurementPositionCalculator getInstance() {
        if (instance == null) {
            instance = new MeasurementPositionCalculator();
        }
        return instance;
    }

    /**
     * A section without start or end point, or without a carrier system, stores nothing. A null
     * angle derives the direction from start and end.
     */
    public void calculatePositions(long projectId, long fieldId, FieldPoint start, FieldPoint end, float effectWidth,
                                   Map<Probe2, List<LabelPoint>> readings, Map<Probe2, MarkerItem> tracks,
                                   Vehicle vehicle, Float angle) {
        if (start == null || end == null || vehicle == null) {
            Logger2.e("calculatePositions: no start, end or vehicle for field %d", fieldId);
            return;
        }
        RouteRenderer renderer = RouteRenderer.createDetached();
        Map<Probe2, List<FieldMeasurementLine>> lines = renderer.calculateFieldLinesForProbes(fieldId, start, end, effectWidth,
                readings, tracks, vehicle, angle);
        // The field's tiles (keyed by project and field) are brought up to date with the new lines.
        renderer.renderTrackToTiles(projectId, fieldId, FieldGeoUtils.DP_16_ALIAS * vehicle.getWidth(), lines, tracks, null);
    }
}
