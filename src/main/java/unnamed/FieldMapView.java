/*
 * Field survey map that draws its layers in a fixed order, turns taps into path points and zooms
 * to the selected path. onDraw paints the map-space layers under the transformation matrix, then
 * restores the canvas so the user position draws without it; media contours and meter scales get
 * the matrix passed in. autoZoomToField, applyContourZoom and resetView all aim the view using the
 * selected path or waypoint from the host fragment. zoomedToField and positionFixed are plain
 * flags that other code reads through the getters.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

import de.prinotro.eva4mobile.common.PrinotroApp;

public class FieldMapView extends ChartView {

    /**
     * Set to true only by the paused branch of autoZoomToField and back to false by its other
     * branch.
     */
    public boolean zoomedToField = false;
    public FieldSurveyFragment fieldHost;
    public final ProbeOverlay userPositionLayer;
    /**
     * Flipped by fixPosition; nothing in this class reads it except isPositionFixed.
     */
    public boolean positionFixed = false;

    public FieldMapView(Context context, FieldSurveyFragment parent) {
        super(context, parent);
        fieldHost = parent;
        userPositionLayer = new ProbeOverlay(this);
    }

    @Override
    public void resetView() {
        // The base reset runs first, then the view is aligned to the selected waypoint; with no
        // host fragment only the base reset happens.
        super.resetView();
        FieldSurveyFragment fieldFragment = getFieldFragment();
        if (fieldFragment == null) return;
        alignToPath(fieldFragment.getSelectedWaypoint());
    }

    public void applyContourZoom() {
        ProbeResult line = getFieldPathLayer().getSelectedPath();
        float[] contourSize = getContourRefDimensInMeters();
        // The target is the selected path's start when both a path and contour dimensions exist,
        // else the origin (0, 0) when only the dimensions exist, else null; contourSize[1] is the
        // value both conversions receive.
        ScreenPoint zero = (line != null && contourSize != null) ? line.getStart().toScreenPointDefault(contourSize[1], false) :
                (contourSize != null) ? FieldPoint.of2d(0, 0).toScreenPointDefault(contourSize[1], false) : null;
        animateToDefault(zero);
    }

    public void autoZoomToField() {
        // Only a paused view with a selected path zooms in: it unpauses, stops scrolling and turns
        // on GPS following. Any other call clears the zoom flag and forces a scale update.
        if (paused && getFieldPathLayer().getSelectedPath() != null) {
            paused = false;
            zoomedToField = true;
            applyContourZoom();
            gestureHandler.setScrollAllowed(false);
            fieldHost.getStatusBar().setGpsFollowing(true);
        } else {
            zoomedToField = false;
            updateScaleIfNeeded(true);
        }
    }

    @Override
    public void onSingleTap(ScreenPoint point, float x, float y) {
        // Taps add nothing unless path editing is on or contour dimensions are known, and a tap
        // that lands on a media item is ignored so it never also adds a point.
        if (PrinotroApp.getInstance().getSettings().isPathEditingEnabled()) {
            float[] contourSize = getContourRefDimensInMeters();
            if (contourSize == null) return;
            FieldPoint origin = FieldPoint.fromScreenPoint(point, contourSize[1]);
            if (getMediaItemsLayer().containsPoint(fieldHost.getContext(), origin)) return;
            getFieldPathLayer().addPoint(origin);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The scale is refreshed before drawing, and the clip bounds are read after setMatrix so
        // the visible rectangle is in the transformed map coordinates.
        this.updateCurrentScale();
        canvas.save();
        canvas.setMatrix(getTransformationMatrix());
        canvas.getClipBounds(getVisibleRect());
        getMapBackgroundLayer().draw(canvas);
        getMeasurementLayer().draw(canvas, isFocused(), gestureHandler.getZoomLevel().getLevel());
        getGeometricMapOverlay().draw(canvas);
        getAnnotationsOverlay().draw(canvas);
        getFieldContourLayer().draw(canvas);
        // Paths show only at zoom levels below LEVEL_1, and then only if navigation is shown or
        // the setting keeps paths always visible.
        if (gestureHandler.getZoomLevel().getLevel() < Level2.LEVEL_1.getLevel()) {
            if (showPathsAndNavigation || PrinotroApp.getInstance().getSettings().isPathAlwaysVisible())
                getFieldPathLayer().drawPaths(canvas, isFocused());
        }
        getReferencePointsLayer().draw(canvas, gestureHandler.getZoomLevel());
        // Restoring here drops the map matrix, so the user position layer draws in plain view
        // coordinates.
        canvas.restore();
        userPositionLayer.draw(canvas);
        // Media contours draw only below LEVEL_2 and get the matrix explicitly because the canvas
        // no longer carries it.
        if (gestureHandler.getZoomLevel().getLevel() < Level2.LEVEL_2.getLevel()) {
            getMediaItemsLayer().drawContours(canvas, getTransformationMatrix());
        }
        // Meter scales are drawn only once a field contour exists.
        if (getFieldContourLayer().getContour() != null)
            getMeterScalesOverlay().draw(canvas, this.getCurrentScale(), getTransformationMatrix());
        this.ensureMeasurementVisible();
    }

    public boolean isZoomedToField() {
        return zoomedToField;
    }

    /** Turns the map back to north up. */
    public void resetRotation() {
        animateRotation(0f);
    }

    /** Fixes the view on the current position, or lets it follow the user position again. */
    public void fixPosition() {
        positionFixed = !positionFixed;
    }

    public boolean isPositionFixed() {
        return positionFixed;
    }

    public ProbeOverlay getUserPositionLayer() {
        return userPositionLayer;
    }
}
