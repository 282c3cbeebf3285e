package unnamed;

import java.util.List;

/**
 * Lays the planned paths of a surface field without GNSS again (after an import): parallel paths
 * over the field contour, one carrier swath apart (EventBus.layPaths). Path n gets group key and
 * line key "n", the keys of the track numbered n that runs along it.
 */
public final class RouteCalculator {

    private RouteCalculator() {
    }

    /**
     * The swath is the carrier's width, or without one the sensor effect width of the field.
     * Paths are laid the same way for linear (noGps) and SEPOS positioning.
     */
    public static List<ProbeResult> calculate(long fieldId, List<FieldPoint> contour, Vehicle carrier,
                                              ContourEntity fieldInfo, boolean noGps) {
        float swath = carrier != null ? carrier.getCarrierWidth() : 0f;
        if (swath <= 0f && fieldInfo != null) {
            swath = fieldInfo.getOneSensorEffectWidth();
        }
        List<ProbeResult> paths = EventBus.layPaths(contour, swath);
        for (int i = 0; i < paths.size(); i++) {
            ProbeResult path = paths.get(i);
            path.fieldId = fieldId;
            path.groupKey = String.valueOf(i + 1);
            path.lineKey = String.valueOf(i + 1);
        }
        return paths;
    }
}
