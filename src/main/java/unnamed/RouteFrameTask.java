/*
 * Draws a route segment by segment on a background thread. It first indexes the repository's
 * markers by probe. For each pair of consecutive waypoints it converts both points to field
 * coordinates around the settings origin and shifts them by the projection's movement minus its
 * canvas top-left. It then keeps only the label points timed strictly between the pair and hands
 * everything to the shared RouteRenderer. Progress is published once per segment, and completion
 * is reported as 100 with the done flag set.
 */
package unnamed;

import android.graphics.PointF;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class RouteFrameTask extends AsyncTask<Void, Integer, Void> {
    public final float zoom;
    public final MarkerRepository markerSource;
    public final List<TrackPoint> waypoints;
    public final Vehicle projection;
    public final Map<Probe2, List<LabelPoint>> filters;
    public final ProgressCallback progressListener;
    public final FieldEntity settings;

    public RouteFrameTask(float zoom, FieldEntity settings, MarkerRepository markerSource, List<TrackPoint> waypoints,
                          Vehicle projection, Map<Probe2, List<LabelPoint>> filters, ProgressCallback progressListener) {
        this.zoom = zoom;
        this.settings = settings;
        this.markerSource = markerSource;
        this.projection = projection;
        this.filters = filters;
        this.progressListener = progressListener;
        this.waypoints = waypoints;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // A later marker with the same probe replaces an earlier one.
        Map<Probe2, MarkerItem> cache = new HashMap<>();
        for (MarkerItem item : markerSource.getMarkers()) {
            cache.put(item.getProbe(), item);
        }

        RouteRenderer renderer = RouteRenderer.getInstance();
        int i = 1;
        // N waypoints give N-1 segments; with 5 waypoints each step is 25, so four steps reach
        // 100. With one waypoint this float division yields Infinity rather than throwing, and the
        // loop below never runs.
        float progressStep = 100.0f / (waypoints.size() - 1);
        float progress = 0;

        while (waypoints.size() > 0 && i < waypoints.size()) {
            TrackPoint previous = waypoints.get(i - 1);
            TrackPoint current = waypoints.get(i);
            // A missing altitude counts as 0.
            float altitude = (settings.getAltitude() == null) ? 0 : settings.getAltitude();

            FieldPoint startPoint = GeoPosition.of(previous).toFieldPoint(settings.getOrigin(), altitude);
            FieldPoint endPoint = GeoPosition.of(current).toFieldPoint(settings.getOrigin(), altitude);

            PointF movement = projection.getMovement();
            PointF canvasTopLeft = projection.getCanvasTopLeft();
            // A missing canvas top-left counts as (0, 0), so only the movement is applied.
            canvasTopLeft = (canvasTopLeft == null) ? new PointF() : canvasTopLeft;

            startPoint.setX(startPoint.getX() + movement.x - canvasTopLeft.x);
            startPoint.setY(startPoint.getY() + movement.y - canvasTopLeft.y);
            endPoint.setX(endPoint.getX() + movement.x - canvasTopLeft.x);
            endPoint.setY(endPoint.getY() + movement.y - canvasTopLeft.y);

            // Filtering works on a copy, so setValue replaces lists only in the copy and leaves
            // the unfiltered lists in filters for the next segment.
            Map<Probe2, List<LabelPoint>> tmp = new HashMap<>(this.filters);
            StreamSupport.stream(tmp.entrySet())
                    .forEach(e -> filterEntry(previous, current, e));

            renderer.render(settings.getRenderTarget(), settings.getRenderConfig(),
                    startPoint, endPoint, zoom, tmp, cache, projection, null);
            i++;
            progress += progressStep;
            // The value is truncated to int; with 3 waypoints the published values are 50 and 100.
            publishProgress((int) progress);
        }
        return null;
    }

    public static boolean isBetween(TrackPoint from, TrackPoint to, LabelPoint point) {
        long start = from.getTime();
        long end = to.getTime();
        // Both bounds are exclusive, so a label timed exactly at a waypoint belongs to neither
        // adjacent segment.
        return start < point.getTime() &&
                end > point.getTime();
    }

    public static void filterEntry(
            TrackPoint start,
            TrackPoint end,
            Map.Entry<Probe2, List<LabelPoint>> e) {
        List<LabelPoint> filtered = StreamSupport.stream(e.getValue())
                .filter(p -> isBetween(start, end, p))
                .collect(Collectors.toList());
        e.setValue(filtered);
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (progressListener != null) {
            progressListener.onProgress(100, true);
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (progressListener != null) {
            progressListener.onProgress(values[0], false);
        }
    }
}
