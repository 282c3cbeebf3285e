/*
 * Keeps the field's paths (ProbeResult) with one PathOverlay each, a single selected path and the
 * user's tapped points, and turns them into drawing, selection and edits. syncPaths copies the
 * paths from the fragment's tracking config and rebuilds the overlays under a lock on overlays. It
 * then re-finds the selected path by id or by a nearby start, or picks one from stored
 * preferences. Navigation moves by start X (next/previous) or by list index (adjacent), and taps
 * select by distance to each path's line. Splits, marks and offset paths change paths in place and
 * publish them through EventBus.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.IntStreams;
import java8.util.stream.StreamSupport;

public class FieldPathManager {
    public static final String TAG = "cu0";
    public final ChartView mapView;

    /**
     * Unselected overlays are drawn with fillPaint. The selected one uses highlightPaint when
     * drawPaths is asked to highlight, else strokePaint.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Filled together with overlays in syncPaths, in the same order. addOffsetPath and the split
     * result append to paths alone, so those paths have no overlay until the next syncPaths.
     */
    public final ArrayList<ProbeResult> paths = new ArrayList<>();
    public final ArrayList<PathOverlay> overlays = new ArrayList<>();
    /**
     * drawPaths and syncPaths match this against paths by id, not by reference, while
     * selectAdjacent looks it up with indexOf.
     */
    public ProbeResult selectedPath = null;

    /**
     * When false, drawPaths draws nothing and selectClosest ignores taps.
     */
    public boolean enabled = true;

    /**
     * splitPath calls this with the shortened path and the newly stored path, or with null as the
     * second argument when the split creates no new piece.
     */
    public interface OnPathSplitListener {
        void onSplit(ProbeResult pathSplitted, ProbeResult pathCreated);
    }

    /**
     * Which later paths markFollowingPaths marks besides the reference: none, every later unlinked
     * one, or every second later one.
     */
    public enum FollowMode {
        SINGLE, ALL_FOLLOWING, EVERY_SECOND
    }

    /**
     * The paints take their colors from resources. The fill is made partly see-through with alpha
     * 175 of 255, and the two outline paints differ only in stroke width.
     */
    public FieldPathManager(ChartView mapView){
        this.mapView = mapView;
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setStrokeWidth(FieldGeoUtils.DP_2);
        fillPaint.setColor(mapView.getResources().getColor(ResourceIds3.pathFill));
        fillPaint.setAlpha(175);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(FieldGeoUtils.DP_4);
        strokePaint.setColor(mapView.getResources().getColor(ResourceIds3.pathHighlight));
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(FieldGeoUtils.DP_6);
        highlightPaint.setColor(mapView.getResources().getColor(ResourceIds3.pathHighlight));
    }

    /**
     * Returns each path's start X in list order, so index i belongs to paths.get(i).
     */
    public float[] getStartXs(){
        float[] xVals = new float[paths.size()];
        IntStreams.range(0, paths.size())
                .forEach(idx -> xVals[idx] = paths.get(idx).getStart().getX());
        return xVals;
    }

    /**
     * Must run after the tracking config's paths change, so that overlays, selection and the path
     * list agree.
     */
    public void syncPaths() {
        // Without a config nothing happens, not even the selection check below.
        if (mapView.getFieldFragment().getTrackingConfig() == null){
            return;
        }
        final FieldContext fieldContext = (FieldContext) mapView.getFieldFragment().getTrackingConfig();
        // Element 1 is the scale used for overlays and panning throughout this class. A missing
        // scale, or one of 0.01 or less, keeps the old lists unchanged.
        final float[] metersPerPixels = mapView.getContourRefDimensInMeters();

        if (metersPerPixels != null && metersPerPixels[1] > 0.01 && fieldContext.getPaths() != null &&
                fieldContext.getPaths().size() > 0 && CarrierManager.getInstance().getCarrierSystem() != null) {
            float carrierWidthPixels = CarrierManager.getInstance().getCarrierSystem().getAdjustedWidth(mapView.getFieldFragment() instanceof GeoRefFieldFragment);
            // Clearing and refilling under the same lock that drawPaths holds keeps a draw from
            // seeing paths and overlays half rebuilt.
            synchronized (overlays) {
                paths.clear();
                overlays.clear();
                paths.addAll(fieldContext.getPaths());
                overlays.addAll(StreamSupport.stream(paths)
                        .map(newPath -> new PathOverlay(newPath, metersPerPixels[1], carrierWidthPixels))
                        .collect(Collectors.toList()));
            }
        }

        // Keeps the old selection if its id is still present. Otherwise it takes the first path
        // whose start lies within 0.01 of the old start in both X and Y, and failing that it
        // clears the selection.
        if (selectedPath != null) {
            if (!StreamSupport.stream(paths)
                    .filter(p -> isSelected(p)).findFirst().isPresent()) {
                Optional<ProbeResult> search = StreamSupport.stream(paths)
                        .filter(p -> isNearSelected(p)).findFirst();
                if (!search.isPresent()) {
                    Logger2.tagged(TAG + EventCategory.SYSTEM.getLabel()).warn("notifyPathsChanged: former selected path not found anymore -> set null");
                    selectedPath = null;
                } else {
                    selectedPath = search.get();
                }
            }
        }

        // With nothing selected, paths present, path selection allowed by the view and a fragment
        // attached, this restores the path stored under LAST_FIELDPATH plus the field name, or
        // falls back to the first path.
        if (selectedPath == null && paths.size() > 0 && (!(mapView instanceof MeasurementMapView) ||
                ((MeasurementMapView) mapView).isPathSelectionEnabled())
                && mapView.getFieldFragment() != null) {
            long previousFieldPath = mapView.getFieldFragment().getPreferences()
                    .getLong("LAST_FIELDPATH" + mapView.getFieldFragment().currentFieldName(), -1);
            boolean containsLastFieldPath = StreamSupport.stream(paths)
                    .anyMatch(path -> previousFieldPath == path.getId());
            if (previousFieldPath != -1 && containsLastFieldPath) {
                // Posted so it runs later on the view's thread. selectPathById then moves on to
                // the path after the stored one, so a stored id of 7 ends with the next path by
                // start X after path 7 selected.
                mapView.post(() -> selectPathById(previousFieldPath));
            } else if (paths.size() > 0) {
                selectPath(paths.get(0), false, false);
            }

        }
    }

    /**
     * Returns the live list itself, so callers see, and can change, this manager's state.
     */
    public List<ProbeResult> getPaths(){
        return this.paths;
    }

    public ProbeResult getFirstPath(){
        return paths.size() > 0 ? paths.get(0) : null;
    }

    public int getPathCount(){
        return paths.size();
    }

    public ProbeResult getSelectedPath(){
        return selectedPath;
    }

    /** The path being recorded: the selected one, or null when none is selected. */
    public ProbeResult getLastFieldPath(){
        return selectedPath;
    }

    /** Steps from the path just recorded (the selected one) to the next path and pans to it. */
    public void selectLastFieldPath(){
        selectNextPath(true);
    }

    /** Selects the path with the given id, then steps to the next path after it. */
    public void selectFieldPath(long pathId, boolean panToSelection){
        this.selectedPath = selectById(pathId, panToSelection);
        this.selectNextPath(panToSelection);
    }

    /**
     * Matches on parent id, not on the path's own id. It returns the first path whose parent id
     * equals pathId, or null.
     */
    public ProbeResult findPathById(long pathId){
        Optional<ProbeResult> found = StreamSupport.stream(paths)
                .filter(p -> p.getParentId() != null && p.getParentId() == pathId).findFirst();
        return found.isPresent() ? found.get() : null;
    }

    /**
     * Needs selectedPath to be non-null. The tolerance of 0.01 applies to X and Y separately.
     */
    private boolean isNearSelected(ProbeResult newPath){
        return FieldGeoUtils.isWithin(newPath.getStart().getX(), selectedPath.getStart().getX(), 0.01f) &&
                FieldGeoUtils.isWithin(newPath.getStart().getY(), selectedPath.getStart().getY(), 0.01f);
    }

    private boolean isSelected(ProbeResult refPath){
        return refPath.getId() == selectedPath.getId();
    }

    public void clearSelection(){
        this.selectedPath = null;
    }

    private void selectPathById(long pathId){
        this.selectedPath = selectById(pathId, true);
        this.selectNextPath(true);
    }

    /**
     * A non-negative id selects the first path with that id, panning if asked; if none matches,
     * the selection stays as it was and is returned. A negative id, such as the -1 preference
     * default, selects the first path, or returns null for an empty list.
     */
    public ProbeResult selectById(long pathId, boolean panToSelection){
        if (pathId >= 0){
            for (int idx = 0; idx<paths.size();idx++){
                synchronized (paths){
                    if (paths.get(idx).getId() == pathId){
                        Logger2.tagged(TAG + EventCategory.CLICK.getLabel()).trace("Select Path %s", paths.get(idx).getId());
                        selectPath(paths.get(idx), panToSelection, false);
                        break;
                    }
                }
            }
        } else if (paths.size()>0){
            selectPath(paths.get(0), panToSelection, false);
        } else {
            return null;
        }
        return selectedPath;
    }

    /**
     * Picks the path whose start X exceeds the selected start X by the smallest amount. With
     * starts at X 0, 3 and 5 and 3 selected, the deltas are -3, 0 and 2, so 5 wins. If no start
     * lies further right, selectPath gets null and the selection stays.
     */
    public void selectNextPath(boolean panToSelection){
        if (selectedPath == null){
            return;
        }
        ProbeResult nextBestContender = null;
        float bestDelta = Float.MAX_VALUE;
        float selId = this.selectedPath.getStart().getX();
        for (ProbeResult path : paths){
            float pathId = path.getStart().getX();
            float delta = pathId - selId;
            if (delta > 0 && delta < bestDelta){
                nextBestContender = path;
                bestDelta = delta;
            }
        }
        selectPath(nextBestContender, panToSelection, false);
    }

    /**
     * Mirror of selectNextPath: it takes the nearest start X to the left and never pans.
     */
    public void selectPreviousPath(){
        if (selectedPath == null){
            return;
        }
        ProbeResult prevBestContender = null;
        float bestDelta = Float.MAX_VALUE;
        float selX = this.selectedPath.getStart().getX();
        for (ProbeResult path : paths){
            float delta = selX - path.getStart().getX();
            if (delta > 0 && delta < bestDelta){
                prevBestContender = path;
                bestDelta = delta;
            }
        }
        selectPath(prevBestContender, false, false);
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    /** Points the user taps on the field to draw a new path, in field metres. */
    public final List<FieldPoint> points = new ArrayList<>();
    /** Whether taps add points. */
    public boolean editable = true;

    public List<FieldPoint> getPoints(){
        return points;
    }

    /**
     * Ignored while not editable. postInvalidate requests a redraw and may be called from any
     * thread.
     */
    public void addPoint(FieldPoint point){
        if (!editable) return;
        points.add(point);
        mapView.postInvalidate();
    }

    public void setEditable(boolean editable){
        this.editable = editable;
    }

    /** Drops the drawn points and the selection. */
    public void clear(){
        points.clear();
        clearSelection();
        mapView.postInvalidate();
    }

    /** Shows the paths again. */
    public void showOverlay(){
        setEnabled(true);
        mapView.postInvalidate();
    }

    /**
     * Squared perpendicular distance from (X, Y) to the infinite line through the two end points:
     * the cross product squared, divided by the squared length. For the line (0,0)-(2,0) and the
     * point (1,3): dX is 2, dY 0, D 4 and d 6, giving 36/4 = 9, which is 3 squared. Equal end
     * points give 0/0, which is NaN.
     */
    public final float squaredDistanceToLine(float X, float Y, float spX, float spY, float epX, float epY){
        float dX = epX - spX;
        float dY = -(epY - spY);
        float D = dX * dX + dY * dY;
        float d = ((X - spX) * dY + (Y - spY) * dX);
        return d * d /D;
    }

    /**
     * Selects the path whose line runs nearest the tap. Paths whose distances lie within 0.1 of
     * the current best are collected as ties, and among ties the one with an end point nearest the
     * tap wins. If no path qualifies, selectPath gets null and the selection stays.
     */
    public void selectClosest(FieldPoint clickPoint) {
        if (!enabled) return;
        List<ProbeResult> matches = new ArrayList<>();
        ProbeResult closestPath = null;
        float pathDistance = Float.MAX_VALUE;
        for (int i = 0; i<paths.size();i++){
            synchronized (paths){
                ProbeResult refPath = paths.get(i);
                FieldPoint refPoint = refPath.getStart();
                FieldPoint endPoint = refPath.getEnd();
                float actPathDistance = Math.abs(squaredDistanceToLine(clickPoint.getX(), clickPoint.getY(), refPoint.getX(), refPoint.getY(), endPoint.getX(), endPoint.getY()));
                // A tie puts both the current best and this path into matches; contains keeps the
                // best from being added twice.
                if (FieldGeoUtils.isWithin(actPathDistance, pathDistance, 0.1f)){
                    if (!matches.contains(closestPath)){
                        matches.add(closestPath);
                    }
                    matches.add(refPath);
                } else if (actPathDistance < pathDistance){
                    closestPath = refPath;
                    pathDistance = actPathDistance;
                    // A clearly closer path discards earlier ties.
                    matches.clear();
                }
            }
        }
        if (matches.size() > 0) {
            float clickOffset = Float.MAX_VALUE;
            for (ProbeResult actPath : matches) {
                float startOffset = Math.abs(FieldGeoUtils.distanceOffsets(actPath.getStart(), clickPoint));
                float endOffset = Math.abs(FieldGeoUtils.distanceOffsets(actPath.getEnd(), clickPoint));
                if (Math.min(endOffset, startOffset) < clickOffset) {
                    clickOffset = Math.min(endOffset, startOffset);
                    closestPath = actPath;
                }
            }
        }

        selectPath(closestPath, false, false);
    }

    /**
     * A null path leaves the selection unchanged but still runs the checks below. The selection is
     * stored before the view checks, so it takes effect even without a fragment. Unless silent,
     * the fragment is told through onWaypointChanged. When asked, the view animates to the path's
     * start, converted to screen coordinates with scale element 1.
     */
    public void selectPath(ProbeResult path, boolean panToSelection, boolean silent){
        if (path != null) this.selectedPath = path;
        if (mapView == null || mapView.getFieldFragment() == null){
            return;
        }

        if (!silent && path != null) {
            mapView.getFieldFragment().onWaypointChanged(selectedPath);
            Logger2.tagged(TAG + EventCategory.CLICK.getLabel()).info("Select WaypointPath with linked track %s", path.getParentId());
        }

        final float[] metersPerPixel = mapView.getContourRefDimensInMeters();
        if (path != null && panToSelection && metersPerPixel != null) {
            ScreenPoint center = path.getStart().toScreenPointDefault(metersPerPixel[1], false);
            mapView.animateToDefault(center);
        }
    }

    /**
     * Chooses a paint for each overlay by comparing its id with the selection. The third draw
     * argument is false only inside a GeoRefFieldFragment.
     */
    public void drawPaths(Canvas canvas, Boolean highlightSelected){
        if (!enabled) return;

        synchronized (overlays){
            for (int i = 0; i < overlays.size(); i++){
                PathOverlay ol = overlays.get(i);
                Paint p = (selectedPath != null && ol.getPath().getId() == selectedPath.getId()) ? (highlightSelected ? highlightPaint : strokePaint) : fillPaint;
                ol.draw(canvas, p, !(mapView.getFieldFragment() instanceof GeoRefFieldFragment), mapView.getVisibleRect());
            }
        }
    }

    /**
     * Steps by list position with wrap-around: with three paths, next from index 2 gives 0 and
     * previous from 0 gives 2. A selection not in the list gives index -1, so next yields 0 and
     * previous yields the last. With no selection, the first path is set directly, without
     * notifying or panning.
     */
    public ProbeResult selectAdjacent(boolean selectNext) {
        if (selectedPath != null) {
            int selectedIndex = paths.indexOf(selectedPath), targetIndex;
            if (selectNext){
                targetIndex = (selectedIndex < paths.size() - 1) ? ++selectedIndex : 0;
            } else {
                targetIndex = (selectedIndex > 0) ? --selectedIndex : paths.size() - 1;
            }
            selectPath(paths.get(targetIndex), true, false);
        } else if (!paths.isEmpty()){
            this.selectedPath = paths.get(0);
        }
        return selectedPath;
    }

    /**
     * Stores the saved last path id minus one under the same key that syncPaths reads. With
     * nothing stored, the default -1 becomes -2.
     */
    public void rewindLastPathId(){
        long previousFieldPath = mapView.getFieldFragment().getPreferences().getLong(
                "LAST_FIELDPATH" + mapView.getFieldFragment().currentFieldName(), -1);
        mapView.getFieldFragment().getPreferences().edit().putLong("LAST_FIELDPATH" + mapView.getFieldFragment().currentFieldName(),
                previousFieldPath-1).apply();
    }

    /**
     * Cuts refPath at startOffsetMeters from its start by moving its end point in place. When more
     * than pathLengthMeters of line remains beyond the cut, it creates a new path from that point
     * to the old end. For a line from (0,0) to (100,0), offset 30 and length 50: the end moves to
     * (30,0), and since endOffset 80 is under 100, a new path runs from (80,0) to (100,0).
     */
    public void splitPath(ProbeResult refPath, float startOffsetMeters, float pathLengthMeters, OnPathSplitListener callback){
        if (paths.size() <= 0 || refPath == null) return;
        if (mapView.getContourRefDimensInMeters() == null) return;

        FieldPoint currentStart = refPath.getStart();
        FieldPoint currentEnd = refPath.getEnd();
        // Copy of the old end, taken before the end is moved, because the new path ends there.
        FieldPoint copyEnd = FieldPoint.copyOf(currentEnd);
        final double distOffsets = FieldGeoUtils.distance(currentStart.getX(), currentStart.getY(), copyEnd.getX(), copyEnd.getY());

        currentEnd.setX(currentStart.getX() + (copyEnd.getX() - currentStart.getX()) * (float) (startOffsetMeters / distOffsets));
        currentEnd.setY(currentStart.getY() + (copyEnd.getY() - currentStart.getY()) * (float) (startOffsetMeters / distOffsets));
        // One-element array, so the result handler can fill in the new path and the code after it
        // can check whether one was made.
        final ProbeResult[] newPath = new ProbeResult[1];
        double endOffset = (double) startOffsetMeters + pathLengthMeters;
        // A length of zero (or down to -0.0001) still creates a piece. An end offset at or beyond
        // the line's length creates none.
        if (endOffset < distOffsets && pathLengthMeters > -0.0001f){
            FieldPoint newStart = FieldPoint.of2d(currentStart.getX() + (copyEnd.getX() - currentStart.getX()) * (float) (endOffset / distOffsets),
                    currentStart.getY() + (copyEnd.getY() - currentStart.getY()) * (float) (endOffset / distOffsets));
            newPath[0] = new ProbeResult(refPath.getOffset(), newStart, copyEnd);
            EventBus.getInstance().publish(Collections.singletonList(newPath[0]), new ResultCallback() {
                @Override
                public void onResult(DbResponse dbResponse) {
                    if (dbResponse.getType() == AppContext.FIELD_UPSERT_PATHS) {
                        long[] newPathIds = (long[]) dbResponse.getData();
                        if (newPathIds.length == 1) {
                            newPath[0].setId(newPathIds[0]);
                            paths.add(newPath[0]);
                        }
                        if (callback != null) callback.onSplit(refPath, newPath[0]);
                        mapView.getFieldFragment().getFragmentHost().onResult(dbResponse);
                    }
                }
                @Override
                public void onStatusChanged(AppContext appContext, int i) { }
            });
        }
        // Runs right away, before the store has answered for the new path.
        syncPaths();
        // Without a new path the callback fires here with null; otherwise it fires from the result
        // handler.
        if (callback != null && newPath[0] == null)callback.onSplit(refPath, null);
        // Publishes the shortened reference path with no result callback. The reference then
        // becomes the selection without notifying the fragment.
        EventBus.getInstance().publish(Collections.singletonList(refPath), null);
        selectedPath = refPath;
    }

    /**
     * Loads refPath and the chosen later paths, publishes them as one list to the fragment host,
     * then selects refPath. Later means compareTo above 0, and paths with a parent id are skipped.
     */
    public void markFollowingPaths(ProbeResult refPath, FollowMode mode){
        if (mapView == null) {
            return;
        }
        if (paths.size() > 0) {
            List<ProbeResult> remarkedPaths = new ArrayList<>();
            refPath.load();
            remarkedPaths.add(refPath);

            if (mode == FollowMode.ALL_FOLLOWING || mode == FollowMode.EVERY_SECOND) {
                int counter = 0;
                for (int i = 0; i < paths.size(); i++) {
                    ProbeResult actPath = paths.get(i);
                    if (actPath.compareTo(refPath) > 0) {
                        counter++;
                        // The counter flips for every later path, linked or not, so EVERY_SECOND
                        // takes the 2nd, 4th and so on: the first later path makes it 1 and the
                        // second makes it 0.
                        counter %= 2;
                        if (actPath.getParentId() == null && (mode != FollowMode.EVERY_SECOND || counter == 0)) {
                            actPath.load();
                            remarkedPaths.add(actPath);
                        }
                    }
                }
            }
            EventBus.getInstance().publish(remarkedPaths, mapView.getFieldFragment().getFragmentHost());
            selectPath(refPath, false, false);
            mapView.invalidate();
        }
    }

    /**
     * Adds a path beside refPath and selects it. nextIsDescending is true when exactly one of a
     * downward ref direction and towardsLeft holds; then the new path goes toward larger X,
     * otherwise toward smaller X.
     */
    public void addOffsetPath(ProbeResult refPath, boolean towardsLeft){
        if (paths.size() > 0 && mapView != null) {
            boolean isDescending = refPath.getDirection() == ScrollDirection.DOWN;
            boolean nextIsDescending = (isDescending ^ towardsLeft);

            if (mapView.getContourRefDimensInMeters() == null) return;

            FieldPoint currentStart = refPath.getStart();
            FieldPoint currentEnd = refPath.getEnd();
            ProbeResult otherWayPoint = null;
            // Finds the other path whose start X is nearest to refPath's start on the chosen side.
            // NaN marks that none has been found yet.
            for (ProbeResult path : paths) {
                if (path.getId() != refPath.getId()) {
                    float distance = path.getStart().getX() - currentStart.getX();
                    float currentTargetDelta = Float.NaN;
                    if (otherWayPoint != null) {
                        currentTargetDelta = otherWayPoint.getStart().getX() - currentStart.getX();
                    }
                    if (((nextIsDescending && distance > 0) && (Float.isNaN(currentTargetDelta) || distance < currentTargetDelta))
                            || (!nextIsDescending && distance < 0) && (Float.isNaN(currentTargetDelta) || distance > currentTargetDelta)) {
                        otherWayPoint = path;
                    }
                }
            }
            // With no neighbour on that side, both ends shift by the carrier width along X. A
            // width of 0 logs an error and adds nothing.
            if (otherWayPoint == null){
                Logger2.debug("otherWP == null");
                float carrierWidth = 0;
                if (GeometryManager.getInstance() != null && CarrierManager.getInstance().getCarrierSystem() != null) {
                    carrierWidth = CarrierManager.getInstance().getCarrierSystem().getAdjustedWidth(mapView instanceof MeasurementMapView);
                }
                if (carrierWidth > 0) {
                    FieldPoint newStart = FieldPoint.of2d(currentStart.getX() + (nextIsDescending ? carrierWidth : -carrierWidth), currentStart.getY());
                    FieldPoint newEnd = FieldPoint.of2d(currentEnd.getX() + (nextIsDescending ? carrierWidth : -carrierWidth), currentEnd.getY());
                    // End and start are passed in the opposite order to the constructor call in
                    // splitPath, so the new path runs the opposite way to refPath.
                    ProbeResult newPath = new ProbeResult(refPath.getOffset(), newEnd, newStart);
                    paths.add(newPath);
                    selectPath(newPath, false, false);
                    EventBus.getInstance().publish(Collections.singletonList(newPath), mapView.getFieldFragment().getFragmentHost());
                } else {
                    Logger2.error("CarrierSystemwidth is 0");
                    return;
                }
            } else {
                FieldPoint lastStart;
                FieldPoint lastEnd;
                // Pairs the neighbour's ends with refPath's, so both start points lie on the same
                // side even when the two paths run opposite ways.
                if (refPath.getDirection() == otherWayPoint.getDirection()){
                    lastStart = otherWayPoint.getStart();
                    lastEnd = otherWayPoint.getEnd();
                } else {
                    lastStart = otherWayPoint.getEnd();
                    lastEnd = otherWayPoint.getStart();
                }
                // Adding minus half of (ref minus neighbour) puts each new end halfway between the
                // two paths. A ref start X of 0 and a neighbour start X of 4 give a delta of 2 and
                // a new start X of 2.
                float offsetFactor = -0.5f;
                float deltaStartX = (currentStart.getX() - lastStart.getX()) * offsetFactor;
                float deltaStartY = (currentStart.getY() - lastStart.getY()) * offsetFactor;
                float deltaEndX = (currentEnd.getX() - lastEnd.getX()) * offsetFactor;
                float deltaEndY = (currentEnd.getY() - lastEnd.getY()) * offsetFactor;

                FieldPoint newStart = FieldPoint.of2d(currentStart.getX() + deltaStartX, currentStart.getY() + deltaStartY);
                FieldPoint newEnd = FieldPoint.of2d(currentEnd.getX() + deltaEndX, currentEnd.getY() + deltaEndY);
                ProbeResult newPath = new ProbeResult(refPath.getOffset(), newEnd, newStart);
                paths.add(newPath);
                selectPath(newPath, false, false);
                EventBus.getInstance().publish(Collections.singletonList(newPath), mapView.getFieldFragment().getFragmentHost());
            }
            mapView.invalidate();
        }
    }

    /**
     * An end point together with the path it belongs to.
     */
    public static class NearestPoint{
        public ProbeResult path;
        public FieldPoint point;
        public NearestPoint(FieldPoint point, ProbeResult path){
            this.point = point;
            this.path = path;
        }

        public FieldPoint getPoint() {
            return point;
        }
    }
    /**
     * Returns whichever end point of activePath, or also of otherPath when given, lies nearest
     * refPoint by euclidean distance. The strict comparison sends ties to the earlier entry, in
     * the order active start, active end, other start, other end.
     */
    public NearestPoint findNearestPoint(FieldPoint refPoint, ProbeResult activePath, ProbeResult otherPath){
        FieldPoint p1Start = activePath.getStart();
        FieldPoint p1End = activePath.getEnd();
        double targetValues[] = new double[otherPath != null ? 4 : 2];
        double p1Start2Act = GeoMath2.euclidean(refPoint.getX(), refPoint.getY(), p1Start.getX(), p1Start.getY());
        double p1End2Act = GeoMath2.euclidean(refPoint.getX(), refPoint.getY(), p1End.getX(), p1End.getY());
        FieldPoint p2Start = null, p2End = null;
        if (otherPath != null){
            p2Start = otherPath.getStart();
            p2End = otherPath.getEnd();
            double p2Start2Act = GeoMath2.euclidean(refPoint.getX(), refPoint.getY(), p2Start.getX(), p2Start.getY());
            double p2End2Act = GeoMath2.euclidean(refPoint.getX(), refPoint.getY(), p2End.getX(), p2End.getY());
            targetValues[0] = p1Start2Act;
            targetValues[1] = p1End2Act;
            targetValues[2] = p2Start2Act;
            targetValues[3] = p2End2Act;
        } else {
            targetValues[0] = p1Start2Act;
            targetValues[1] = p1End2Act;
        }
        double bestValue = Double.MAX_VALUE;
        int bestIndex = 0;
        for(int i = 0; i<targetValues.length; i++){
            if (bestValue > targetValues[i]){
                bestIndex = i;
                bestValue = targetValues[i];
            }
        }

        switch(bestIndex){
            case 0: return new NearestPoint(p1Start, activePath);
            case 1: return new NearestPoint(p1End, activePath);
            case 2: return new NearestPoint(p2Start, otherPath);
            case 3: return new NearestPoint(p2End, otherPath);
        }
        return null;
    }
}
