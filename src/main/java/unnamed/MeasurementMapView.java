/*
 * Field map view that follows a live position: when the field has a bearing, updateUserPosition
 * converts a GeoPosition into field coordinates. It then moves the position, distance and
 * deviation overlays and can feed the deviation to a ToneGenerator whose pitch rises with it.
 * onDraw uses the state those updates leave (bearing, headingReversed, rotationOffset, paused,
 * pendingReset) and recentres on the position layer's point unless paused. It draws world-space
 * layers under the transformation matrix, then screen-space overlays in a strip at the bottom-left
 * of the clip bounds. Single taps load a measurement or select the closest path, as
 * pathSelectionEnabled decides.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;

public class MeasurementMapView extends ChartView {

    /**
     * These four sizes come from FieldGeoUtils overlay dimensions and lay out onDraw's
     * screen-space strip. CLIP_WIDTH and BAR_HEIGHT bound the deviation area, and BAR_WIDTH and
     * OFFSET bound the distance area above it.
     */
    public static final int SCALE_BAR_OFFSET = FieldGeoUtils.DISTANCE_OVERLAY_HEIGHT;
    public static final int SCALE_BAR_WIDTH = FieldGeoUtils.DISTANCE_OVERLAY_WIDTH;
    public static final int SCALE_BAR_HEIGHT = FieldGeoUtils.DEVIATION_OVERLAY_HEIGHT;
    public static final int SCALE_CLIP_WIDTH = FieldGeoUtils.DEVIATION_OVERLAY_WIDTH;

    public GeoRefFieldFragment host;

    /**
     * Set by resetView and consumed by the next onDraw, which resets rotation, orientation and
     * gestures and then recentres.
     */
    public boolean pendingReset = false;

    public boolean pathSelectionEnabled = true;

    /**
     * Scratch buffer reused by centerOnContour for Matrix.mapPoints, so no array is allocated per
     * frame.
     */
    public final float[] contourPoint = new float[2];

    /**
     * Read once from the settings at construction. Together with acousticDeviationEnabled, it
     * decides whether deviation updates drive the tone.
     */
    public final boolean zoomEnabled = PrinotroApp.getInstance().getSettings().isDeviationBeepEnabled();

    /**
     * Created lazily by animateZoom and set back to null when cancelZoomAnimation stops a running
     * one, so the next start builds a fresh generator at volume 100.
     */
    public ToneGenerator zoomAnimator;

    public boolean acousticDeviationEnabled = true;

    /**
     * While this is true, updateUserPosition keeps the previous bearing and the position layer
     * hides its probes.
     */
    public boolean userMovingSlowly = false;

    public final ProbeOverlay userPositionLayer;

    public final UserDistanceOverlay userDistanceOverlay;

    public final DeviationIndicator userDeviationOverlay;

    public double bearing = 0;

    public float rotationOffset;

    public boolean headingReversed = false;
    public final Rect screenClipRect = new Rect();
    /**
     * Refreshed from the host by cancelZoomAnimation and onDraw. While it is true, a non-forced
     * cancel leaves the tone running.
     */
    public boolean recording;
    public final Rect scaleBarRect = new Rect();

    public MeasurementMapView(Context context, GeoRefFieldFragment host) {
        super(context, host);
        this.host = host;

        this.userPositionLayer = new ProbeOverlay(this);
        this.userDistanceOverlay = new UserDistanceOverlay(this);
        this.userDeviationOverlay = new DeviationIndicator(this);
        // At construction, scrolling is allowed only in LIVE view mode; toggleMeasuring allows it
        // again when following resumes.
        this.gestureHandler.setScrollAllowed(getPointOfView() == DisplayMode.LIVE);
    }

    @Override public void clearCaches() {
        super.clearCaches();
        if (userPositionLayer != null) {
            userPositionLayer.unregister();
        }
        cancelZoomAnimation(true);
    }

    @Override
    public void resetView() {
        super.resetView();
        // The rotation and recentring part of the reset waits for the next onDraw; resetView
        // itself only realigns to the selected waypoint.
        this.pendingReset = true;
        FieldSurveyFragment fieldSurveyFragment = getFieldFragment();
        if (fieldSurveyFragment != null) {
            alignToPath(fieldSurveyFragment.getSelectedWaypoint());
        }
    }

    @Override
    public void loadFieldData(boolean movedResized) {
        super.loadFieldData(movedResized);
        // Overlay setup runs only when the field was moved or resized.
        if (movedResized) {
            Contour userField = ((FieldContext) host.getSensorSource()).getShape();
            this.userDistanceOverlay.setVisible(this.pathSelectionEnabled);
            this.userDeviationOverlay.setVisible(PrinotroApp.getInstance().getSettings().isDeviationIndicatorEnabled());
            this.userPositionLayer.updateContourWidth(userField);
            // For a field without a contour, or a read-only host, path selection, beeps and both
            // overlays are switched off. This overrides the visibility set just above.
            if (userField.getContourType() == ContourType.NO_CONTOUR || host.isReadOnly()) {
                setPathSelection(false);
                setAcousticDeviationEnabled(false);
                getUserDistanceOverlay().setVisible(false);
                getUserDeviationOverlay().setVisible(false);
            }
        }
    }

    public final void centerOnContour() {
        ScreenPoint contourStart = userPositionLayer.getTouchScreenPoint();
        // force redraw if drawing is paused
        if (paused) {
            invalidate();
        }
        // Without a touch point from the position layer, the field origin is used instead.
        // Reference values of 0.01 or less are treated as 0.
        if (contourStart == null && getContourRefDimensInMeters() != null) {
            // take the width as the reference
            float refWidth = getContourRefDimensInMeters()[1];
            if (refWidth <= 0.01f) {
                refWidth = 0.0f;
            }
            contourStart = FieldPoint.of2d(0.0f, 0.0f).toScreenPointDefault(refWidth, false);
        }
        if (contourStart != null) {
            contourPoint[0] = contourStart.getX();
            contourPoint[1] = contourStart.getY();
            // The point is mapped to screen pixels, then the matrix is shifted so that it lands at
            // half the width and 70% of the height. For example, on a 1000 x 2000 view a point
            // mapped to (300, 900) is translated by (200, 500) to (500, 1400).
            getTransformationMatrix().mapPoints(contourPoint);
            getTransformationMatrix().postTranslate(
              getWidth() / 2f - contourPoint[0], getHeight() * .7f - contourPoint[1]);
        }
    }

    /**
     * Synchronized with cancelZoomAnimation, so starting and stopping the shared generator cannot
     * interleave.
     */
    public final synchronized void animateZoom(double value) {
        Vehicle carrier = CarrierManager.getInstance().getCarrierSystem();
        if (carrier == null) {
            return;
        }
        double longerSide = carrier.getLongerSide();
        // With force false, this returns true unless the host is recording, so the tone is only
        // driven while recording; in the other case it has already been stopped.
        if (cancelZoomAnimation(false)) {
            return;
        }
        if (zoomAnimator == null) {
            zoomAnimator = new ToneGenerator();
            zoomAnimator.setVolume(100f);
        }
        // The tone is enabled for positive deviations, or for negative ones when the beep
        // direction setting is inverted.
        zoomAnimator.setEnabled(
          PrinotroApp.getInstance().getSettings().isBeepDirectionInverted() ? value < 0 : value > 0);
        // A deviation within 0.1 of zero stops the tone instead.
        if (Math.abs(value) > 0.1) {
            double minFreqHz = 800;
            double maxFreqHz = 2000;
            // maps the deviation to a beep frequency between 800 Hz and 2000 Hz
            double freq = minFreqHz + (-1 * Math.log(1 - Math.abs(value) / longerSide)) * 1000;
            if (Double.isNaN(freq) || freq > maxFreqHz) {
                freq = maxFreqHz;
            }
            zoomAnimator.setFrequency(freq);
            if (!zoomAnimator.isRunning()) {
                zoomAnimator.start2();
            }
        } else {
            zoomAnimator.stop();
        }
    }

    /** Stops following the user: the view stays where it is and the bottom bar shows GPS following off. */
    public void pause() {
        paused = true;
        host.getStatusBar().setGpsFollowing(false);
    }

    public void toggleMeasuring() {
        // Resuming recentres before clearing paused, then re-enables scrolling and shows GPS
        // following in the status bar.
        if (paused) {
            centerOnContour();
            paused = false;
            this.gestureHandler.setScrollAllowed(true);
            host.getStatusBar().setGpsFollowing(true);
        } else {
            pause();
        }
    }

    public void updateUserPosition(GeoPosition geoPosition, final float bearing, boolean hasNewBearing) {
        SensorSource dataSource = host.getSensorSource();
        if (dataSource == null) {
            return;
        }
        // without a map bearing the deviation is taken from the latest buffered value
        if (dataSource.getField().getBearing() == null) {
            float fieldSpeed = 0f;
            // If the buffer is not ready or holds no latest value, this branch updates neither the
            // deviation nor the tone.
            if (host.getSampleBuffer().isReady()) {
                Float lastSpeed = host.getSampleBuffer().getLatest();
                if (lastSpeed != null) {
                    fieldSpeed = userDeviationOverlay.computeDeviation(lastSpeed);
                    if (zoomEnabled && acousticDeviationEnabled) {
                        animateZoom(fieldSpeed);
                    } else {
                        cancelZoomAnimation(true);
                    }
                }
            }
        }
        // The full positioning path below needs both a field bearing and a reference position;
        // otherwise the user is placed at a fixed field point.
        GeoPosition refPos = GeoMath.getReferencePosition(dataSource.getState(), dataSource.getField());
        if (dataSource.getField().getBearing() != null && refPos != null) {
            this.bearing = this.userMovingSlowly ? this.bearing : bearing;
            // convert the current user position into field coordinates
            final float mapBearing = dataSource.getField().getBearing();
            FieldPoint surveyPos = geoPosition.toFieldPoint(refPos, mapBearing);
            float bearingDiff = (float) this.bearing - mapBearing;
            this.userPositionLayer.updateFieldLocation(surveyPos, bearingDiff);
            // Reversed means the normalised difference between the heading and the field bearing
            // lies outside -90..90. In that case onDraw's DIRECTION mode turns the view by 180
            // degrees.
            this.headingReversed = FieldGeoUtils.normalizeAngle(this.bearing - mapBearing) > 90.0 || FieldGeoUtils.normalizeAngle(this.bearing - mapBearing) < -90.0;
            // calculate the deviation
            if (!hasNewBearing || PrinotroApp.getInstance().getSettings().isContinuousDeviationEnabled()) {
                float deviation = userDeviationOverlay.updateDeviation(surveyPos, getFieldPathLayer()
                  .getSelectedPath());
                if (zoomEnabled && acousticDeviationEnabled) {
                    animateZoom(deviation);
                } else {
                    cancelZoomAnimation(true);
                }
            }
            this.userDistanceOverlay.update(surveyPos, (float) (this.bearing - mapBearing));

            if (getPointOfView() == DisplayMode.LIVE) {
                this.rotationOffset = (float) this.bearing - mapBearing;
                // ensures that animation is run on UI thread
                final Activity activity = host.getHostActivity();
                // Rotation is animated only for position updates while following, and only while
                // the host activity exists and is not finishing.
                if (!hasNewBearing && !paused && activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(this::applyRotation);
                }
            }
            // Bearing-only updates and paused views skip the background and overlay refresh; the
            // postInvalidate below still requests a redraw.
            if (!hasNewBearing && !paused) {
                updateMapBackground();
                updateOverlays();
            }
        } else if (getContourRefDimensInMeters() != null && getFieldContourLayer().getContour() != null) {
            // With a selected path and a carrier system, both the carrier and the position layer
            // are placed at the path's start x, with the host's average speed as y.
            if (getFieldPathLayer().getSelectedPath() != null) {
                ProbeResult route = getFieldPathLayer().getSelectedPath();
                // only if the carrier system exists
                if (CarrierManager.getInstance().getCarrierSystem() != null) {
                    final FieldPoint fieldPointStick = FieldPoint.of2d(route.getStart().getX(), host.getAverageSpeed());
                    CarrierManager.getInstance().getCarrierSystem().setPosition(fieldPointStick, 0.0f);
                    userPositionLayer.updateFieldLocation(fieldPointStick, 0.0f);
                }
            } else {
                userPositionLayer.updateFieldLocation(FieldPoint.of2d(0.0f, host.getAverageSpeed()), 0.0f);
            }
        } else {
            FieldPoint inactiveLocation = FieldPoint.of2d(0.0f, host.getAverageSpeed());
            if (dataSource instanceof FieldContext) {
                FieldContext fieldContext = (FieldContext) dataSource;
                if (fieldContext.getShape() != null && fieldContext.getShape().getContourType() == ContourType.OPEN_CONTOUR) {
                    inactiveLocation = FieldPoint.of2d(0.0f, 0.0f); // at origin
                }
            }
            userPositionLayer.updateFieldLocation(inactiveLocation, 0.0f);
        }
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    /**
     * Handles a single tap on the map.
     * @param pointDip the tapped point on the screen
     * @param x        screen x coordinate
     * @param y        screen y coordinate
     */
    @Override public void onSingleTap(final ScreenPoint pointDip, float x, float y) {
        if (getContourRefDimensInMeters() == null) {
            return;
        }
        // The tap is converted to field coordinates with the same reference value that
        // centerOnContour uses.
        FieldPoint mapLocation = FieldPoint.fromScreenPoint(pointDip, getContourRefDimensInMeters()[1]);

        if (PrinotroApp.getInstance().getSettings().isMapTapEnabled()) {
            // Selections are cleared before the hit test, so even a tap on a media item drops
            // them.
            clearMeasurements();
            // Evaluates whether MediaItem was clicked
            if (!getMediaItemsLayer().containsPoint(host.getContext(), mapLocation)) {
                // A tap on a media item goes no further here. Otherwise, measuring mode loads the
                // measurement at the screen point, and navigation mode selects the closest path in
                // field coordinates.
                if(!pathSelectionEnabled) {
                    getMeasurementLayer().loadSelectedMeasurement(pointDip);
                } else {
                    getFieldPathLayer().selectClosest(mapLocation);
                }
            }
        }
    }

    public void clearMeasurements() {
        getMeasurementLayer().clearSelection();
        getFieldPathLayer().clearSelection();
        host.setSelectedItems(new ArrayList<>());
    }

    public synchronized boolean cancelZoomAnimation(boolean force) {
        // Read here too: position updates come off the UI thread, between the frames that refresh it.
        recording = this.host.isRecording();
        // Non-forced calls leave a running tone alone while recording and return false. Every
        // other case returns true, whether or not a tone was running.
        if (!force && recording) {
            return false;
        }
        if (zoomAnimator != null && zoomAnimator.isRunning()) {
            zoomAnimator.stop();
            zoomAnimator = null;
        }
        return true;
    }

    /**
     * Moves the user position and distance overlays to the given position.
     * @param position the position relative to the measurement origin
     * @param bearing  the bearing direction
     */
    public void setUserPosition(FieldPoint position, float bearing) {
        if (this.userPositionLayer != null) {
            this.userPositionLayer.updateFieldLocation(position, bearing);
        }
        if (this.userDeviationOverlay != null) {
            this.userDistanceOverlay.update(position, bearing);
        }
    }

    @Override public void onDraw(Canvas canvas) {
        // One-shot reset requested by resetView: view rotation and rotationOffset go to 0, the
        // view is set upright, gestures reset, and the map is recentred.
        if (pendingReset) {
            pendingReset = false;
            setCurrentViewRotation(0.0f);
            this.rotationOffset = 0.0f;
            this.setUpsideDown(false);
            this.gestureHandler.reset();
            centerOnContour();
        }
        this.updateCurrentScale();
        switch (getPointOfView()) {
            case DIRECTION:
                if (!paused) {
                    rotationOffset = 0.0f;
                    // Turns the matrix by the gap to the target angle, which is 180 when reversed
                    // and 0 otherwise, within 0.01 degrees. For example, a current rotation of 30
                    // with a reversed heading gets postRotate(150) and ends at 180.
                    if (headingReversed && !FieldGeoUtils.isWithin(getCurrentViewRotation(), 180f, 0.01f)) {
                        getTransformationMatrix().postRotate(180f - getCurrentViewRotation());
                        setCurrentViewRotation(180f);
                    } else if (!headingReversed && !FieldGeoUtils.isWithin(getCurrentViewRotation(), 0f, 0.01f)) {
                        getTransformationMatrix().postRotate(-getCurrentViewRotation());
                        setCurrentViewRotation(0.0f);
                    }
                    setUpsideDown(headingReversed);
                }
                break;
            default:
                break;
        }
        // While following, the map is recentred on every frame so the position stays at the 70%
        // point.
        if (!paused) {
            centerOnContour();
        }
        canvas.save();
        // World-space layers are drawn back to front under the transformation matrix. Paths appear
        // only below zoom LEVEL_1 and only when showPathsAndNavigation is set.
        canvas.setMatrix(getTransformationMatrix());
        canvas.getClipBounds(getVisibleRect());
        getMapBackgroundLayer().draw(canvas);
        getMeasurementLayer().draw(canvas, isFocused(), gestureHandler.getZoomLevel().getLevel());
        getGeometricMapOverlay().draw(canvas);
        getAnnotationsOverlay().draw(canvas);
        getFieldContourLayer().draw(canvas);
        if (gestureHandler.getZoomLevel().getLevel() < Level2.LEVEL_1.getLevel() && showPathsAndNavigation) {
            getFieldPathLayer().drawPaths(canvas, isFocused());
        }
        getUserPositionLayer().draw(canvas);
        getReferencePointsLayer().draw(canvas, gestureHandler.getZoomLevel());
        canvas.restore();

        if (gestureHandler.getZoomLevel().getLevel() < Level2.LEVEL_2.getLevel()) {
            getMediaItemsLayer().drawContours(canvas, getTransformationMatrix());
        }

        getMeterScalesOverlay().draw(canvas, getCurrentScale(), getTransformationMatrix());

        // draw the route navigation on an unscaled and unrotated basis
        if (showPathsAndNavigation) {
            // The strip is the bottom SCALE_BAR_HEIGHT pixels of the clip bounds, SCALE_CLIP_WIDTH
            // wide from the left edge. Compact mode draws only the deviation overlay into it.
            canvas.getClipBounds(screenClipRect);
            if(PrinotroApp.getInstance().getSettings().isCompactNavigationEnabled() && gestureHandler.getZoomLevel().getLevel() < Level2.LEVEL_2.getLevel()){
                recording = this.host.isRecording();
                screenClipRect.top = screenClipRect.bottom - SCALE_BAR_HEIGHT;
                screenClipRect.right = screenClipRect.left + SCALE_CLIP_WIDTH;
                canvas.clipRect(screenClipRect);
                getUserDeviationOverlay().draw(canvas);
            } else {
                canvas.save();
                recording = this.host.isRecording();
                screenClipRect.top = screenClipRect.bottom - SCALE_BAR_HEIGHT;
                screenClipRect.right = screenClipRect.left + SCALE_CLIP_WIDTH;
                canvas.clipRect(screenClipRect);
                getUserDeviationOverlay().draw(canvas);
                canvas.restore();
                // The distance area sits directly above the strip and is centred in it
                // horizontally. For example, a clip width of 300 and a bar width of 200 give an
                // offset of 50, so the area spans left + 50 to left + 250.
                int scaleBarOffset = (SCALE_CLIP_WIDTH - SCALE_BAR_WIDTH) / 2;
                scaleBarRect.top = screenClipRect.top - SCALE_BAR_OFFSET;
                scaleBarRect.bottom = screenClipRect.top;
                scaleBarRect.left = screenClipRect.left + scaleBarOffset;
                scaleBarRect.right = screenClipRect.left + SCALE_BAR_WIDTH + scaleBarOffset;
                canvas.clipRect(scaleBarRect);
                getUserDistanceOverlay().draw(canvas);
            }
        }
    }

    /**
     * Starts a measurement instead and returns null while path selection is disabled.
     * @return the path layer of the superclass if path selection is enabled, otherwise null
     */
    @Override public ProbeResult selectAdjacentPath(boolean createIfMissing) {
        if (!this.pathSelectionEnabled) {
            this.getMeasurementLayer().selectAdjacentTrack(createIfMissing);
            return null;
        } else {
            return super.selectAdjacentPath(createIfMissing);
        }
    }

    /**
     * Enables or disables the beeps on deviation
     * @param acustic whether to play beeps on deviation
     */
    public void setAcousticDeviationEnabled(boolean acustic) {
        this.acousticDeviationEnabled = acustic;
        if (!acustic) {
            cancelZoomAnimation(true);
        }
    }

    /**
     * Switches the function of single taps from navigation to measurement annotating and vice versa
     * @param enableNavigation if true the map is used for path selection, otherwise for measuring
     */
    public void setPathSelection(boolean enableNavigation) {
        if (!enableNavigation) {
            // ensure a measurement has been initiated
            if (!getMeasurementLayer().getHasSelections() && FieldGeoUtils.hasHardwareKeyboard(this.getResources())) {
                getMeasurementLayer().selectAdjacentTrack(true);
            }
            // disable path
            getFieldPathLayer().clearSelection();
        } else {
            // ensure a path has been initiated
            if (getFieldPathLayer().getSelectedPath() == null) {
                getFieldPathLayer().selectById(-1, true);
            }
            // reset the measurement
            getMeasurementLayer().clearSelection();
        }
        // onSingleTap and selectAdjacentPath read this flag to choose between measuring and path
        // selection.
        this.pathSelectionEnabled = enableNavigation;
    }

    public boolean isPathSelectionEnabled() {
        return this.pathSelectionEnabled;
    }

    public void setUserIsMovingSlowly(final boolean userMovingSlowly) {
        this.userMovingSlowly = userMovingSlowly;
        userPositionLayer.setProbesVisible(!userMovingSlowly);
    }

    public boolean isHeadingReversed() {
        return headingReversed;
    }

    private void applyRotation() {
        this.animateRotation(this.rotationOffset);
    }

    public void refresh() {
        postInvalidate();
    }

    public DeviationIndicator getUserDeviationOverlay() {
        return this.userDeviationOverlay;
    }

    public UserDistanceOverlay getUserDistanceOverlay() {
        return this.userDistanceOverlay;
    }

    public ProbeOverlay getUserPositionLayer() {
        return this.userPositionLayer;
    }

}
