package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the GNSS fixes of the reference (first) track of a GNSS field. From them the field
 * orientation is calculated: the bearing from the first to the last fix.
 */
public class TrackRecorder {
    /** Shorter reference tracks give no orientation. */
    public static final double MIN_TRACK_METERS = 2.0;

    private final List<TrackPoint> points = new ArrayList<>();
    private boolean recording;

    public void start(TrackPoint firstFix) {
        points.clear();
        if (firstFix != null) {
            points.add(firstFix);
        }
        recording = true;
    }

    public void addPoint(TrackPoint point) {
        if (recording && point != null) {
            points.add(point);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** True while recorded fixes wait to be processed. */
    public boolean hasPendingData() {
        return !points.isEmpty();
    }

    public List<TrackPoint> getPoints() {
        return points;
    }

    public TrackPoint getStartPoint() {
        return points.isEmpty() ? null : points.get(0);
    }

    public TrackPoint getEndPoint() {
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }

    /** Drops the recorded fixes; recording goes on. */
    public void clear() {
        points.clear();
    }

    /** Ends recording; the recorded fixes stay until the orientation's processing has taken them (clear). */
    public void reset() {
        recording = false;
    }

    /**
     * Sets the field orientation to the bearing of the recorded track, places the track's readings
     * (trackLength: the field depth they cover) and stores the field; the
     * progress reports 100 when done, or -1 when the track is too short (both with doRender true).
     */
    public void calculateOrientation(float trackLength, FieldEntity field, MarkerRepository track, Vehicle carrier,
                                     java.util.Map<Probe2, List<LabelPoint>> probes, ProgressCallback progress) {
        TrackPoint start = getStartPoint();
        TrackPoint end = getEndPoint();
        if (start == null || end == null || trackLength < MIN_TRACK_METERS) {
            progress.onProgress(-1, true);
            return;
        }
        GeoPosition from = GeoPosition.of(start.getLatitude(), start.getLongitude(), 0);
        GeoPosition to = GeoPosition.of(end.getLatitude(), end.getLongitude(), 0);
        field.setOrientation((float) NavigationMath.bearing(from, to));
        progress.onProgress(50, false);
        // the readings of the reference track are placed along it (in field coordinates) and stored
        // for the sensor track of the probe with the same name, as each later section of a track is
        java.util.Map<Probe2, MarkerItem> targets = new java.util.HashMap<>();
        for (Probe2 probe : probes.keySet()) {
            for (MarkerItem target : track.getProbeTracks()) {
                if (probe.getName().equals(target.getProbe().getName())) {
                    targets.put(probe, target);
                    break;
                }
            }
        }
        GeoPosition origin = GeoMath.getOrigin(null, field);
        float angle = field.getOrientation();
        AppExecutors.INSTANCE.getExecutor().execute(() -> {
            MeasurementPositionCalculator.getInstance().calculatePositions(field.getProjectId(), field.getId(),
                    from.toFieldPoint(origin, angle), to.toFieldPoint(origin, angle), trackLength, probes, targets,
                    carrier, null);
            EventBus.getInstance().updateField(field, response -> progress.onProgress(100, true));
        });
    }
}
