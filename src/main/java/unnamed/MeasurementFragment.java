/*
 * Records a measurement along a selected waypoint path, counting SEPOS link signals, then shows a
 * dialog and saves and renders the recorded track. restartMeasurement computes expectedCount from
 * the path length and sensor spacing and starts a track, or offers to override an existing one.
 * The state moves from IDLE to READY in enterReadyState, to RECORDING when a signal ends in READY,
 * and to PROCESSING when recordedCount reaches expectedCount or the user stops. onStopMeasurement
 * then schedules the after-measurement dialog, whose FieldPathCallback may call
 * saveAndVisualizeTrack; onSaveProgress and onVisualizationReady return the state to IDLE.
 * recordedCount also moves the user marker along the path, and dialogShowing keeps a second dialog
 * from opening.
 */
package unnamed;

import android.graphics.Bitmap;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MeasurementFragment extends FieldSurveyFragment {
    /**
     * Read once in the constructor and used only to gate the sound played when a signal becomes
     * active; ending signals are counted either way.
     */
    public final boolean seposEnabled;
    /**
     * Set when a link becomes active and cleared when it ends; getAndSet makes each
     * active-then-inactive pair count once, even if either notification repeats.
     */
    public AtomicBoolean seposPending;
    /**
     * True from scheduleMeasurementDialog until FieldPathCallback, resetRecording or an error stop
     * clears it.
     */
    public boolean dialogShowing;
    public MeasurementState state;
    public FieldMapView mapView;
    /**
     * Signals counted in the current recording; the signal that starts recording sets it to 1.
     */
    public int recordedCount;

    /**
     * Set in restartMeasurement from the path length; the RECORDING branch of
     * onPassiveStateChanged stops once recordedCount reaches it.
     */
    public int expectedCount;
    /**
     * Created once in the constructor; createPrimaryFragment returns this same instance on every
     * call.
     */
    public final FieldSettingsFragment measurementState;

    /**
     * Positive button of the override dialog in restartMeasurement: it removes the track already
     * linked to the waypoint.
     */
    private void onOverrideTrackClicked(final MarkerRepository currentTrack, final ProbeResult waypoint, final DialogInterface dialog, final int which) {
        Logger2.tag("SeposRefFieldFragment" + EventCategory.CLICK.getLabel()).log("Override Track");
        this.removeWaypointTrack(currentTrack, waypoint);
    }
    
    /**
     * Receives the merged tiles from mergeTiles, ends rendering and dismisses the progress dialog,
     * reloads visible tiles, restarts coverage and syncs paths before going back to IDLE.
     */
    private void onVisualizationReady(final ProgressDialog waitSaveDialog, final Map<MediaRecord, Bitmap> fieldStrengthTiles) {
        this.setRenderInProgress(false);
        if (waitSaveDialog.isShowing()) {
            waitSaveDialog.dismiss();
        }
        this.resumeFieldView();
        this.mapView.getMeasurementLayer().loadVisibleTiles(this.currentRenderMode(), this.mapView.getVisibleRect());
        this.cancelAndStartCoverage();
        if (this.mapView != null && this.mapView.getFieldPathLayer() != null) {
            this.mapView.getFieldPathLayer().syncPaths();
        }
        this.state = MeasurementState.IDLE;
        this.getButtonController().refresh();
    }
    
    /**
     * With waitProgress, a progress of -1 ends the save. If the dialog is still showing, it shows
     * a message, closes 3 s later and state returns to IDLE. Any other value with waitProgress
     * starts tile rendering. Nothing happens once the context is gone or isDetached() is true.
     */
    private void onSaveProgress(final ProgressDialog waitSaveDialog, final int generalProgress, final boolean waitProgress) {
        if (this.getContext() != null && !this.isDetached()) {
            if (waitSaveDialog.isShowing()) {
                // The -1 end marker is passed to the dialog as well.
                waitSaveDialog.setProgress(generalProgress);
            }
            if (waitProgress) {
                if (generalProgress == -1) {
                    this.setRenderInProgress(false);
                    if (waitSaveDialog.isShowing()) {
                        waitSaveDialog.setMessage(this.getString(ResourceIds7.resourceId2131821433));
                        new Handler().postDelayed(() -> waitSaveDialog.dismiss(), 3000L);
                        this.state = MeasurementState.IDLE;
                        this.getButtonController().refresh();
                    }
                }
                else {
                    this.mapView.postInvalidate();
                    // Every such call starts a new merge, which finishes in onVisualizationReady.
                    this.getFieldLayerState().mergeTiles(this.currentRenderMode(), fieldStrengthTiles -> this.onVisualizationReady(waitSaveDialog, fieldStrengthTiles));
                }
            }
        }
    }
    
    /**
     * The enableDiscard value is passed to setContinueEnabled. Each dialog gets a new
     * FieldPathCallback bound to this fragment.
     */
    private void showMeasurementDialog(final Activity activity, final float fieldStrengthSum, final boolean enableDiscard, final ProbeResult segment, final int recordCount, final int expectedCount) {
        new AfterMeasureDialog(activity).setDisplayValue(fieldStrengthSum).setContinueEnabled(enableDiscard).show(segment, recordCount, expectedCount, new FieldPathCallback(this));
    }
    
    /**
     * super runs first. The stop reason decides whether a dialog follows: an empty recording
     * resets, error stops only clear dialogShowing, and the remaining reasons fall through to the
     * dialog.
     */
    @Override
    public void onStopMeasurement(final StopReason stopReason) {
        super.onStopMeasurement(stopReason);
        boolean enableDiscard = false;
        switch (stopReason) {
            // Nothing was recorded, so resetRecording returns to IDLE and no dialog is shown.
            case NO_MEASUREMENTS_RECORDED:
                this.resetRecording();
                return;
            // Error stops leave state unchanged and show no dialog.
            case GPS_QUALITY_TOO_LOW:
            case CARRIER_SYSTEM_DISCONNECT: 
            case OTHER_ERROR: {
                this.dialogShowing = false;
                return;
            }
            // A stop triggered by reaching expectedCount plays the end sound, then is handled like
            // a user stop.
            case SEPOS_STOP: {
                SoundPlayer.getInstance().playEndSound();
            }
            // falls through
            case USER_STOP_NO_CONTINUE:
            case USER_STOP: {
                this.state = MeasurementState.PROCESSING;
                break;
            }
            default:
                break;
        }
        // Only USER_STOP_NO_CONTINUE passes false; reasons handled by default also get true and a
        // dialog, without a state change.
        if (stopReason != StopReason.USER_STOP_NO_CONTINUE) {
            enableDiscard = true;
        }
        // The dialog shows the selected waypoint, the counted and expected signals and the field
        // strength sum for the current sensor type.
        this.scheduleMeasurementDialog(this.getSelectedWaypoint(), this.recordedCount, this.expectedCount, this.measurementController.getMeasurementData().getFieldStrengthSum(this.getSensorType()), enableDiscard);
    }
    
    /**
     * Only a FieldContext config can record; for any other type the call returns false without
     * reaching startFieldRecording.
     */
    @Override
    public boolean startRecording(final Vehicle carrierSystem) {
        final SensorSource trackingConfig = this.getTrackingConfig();
        return trackingConfig instanceof FieldContext && this.startFieldRecording(carrierSystem, (FieldContext)trackingConfig);
    }
    
    @Override
    public void setLocked(final boolean locked) {
        super.setLocked(locked);
        // the container hands over the loaded field: the map takes its contour and paths (and selects one)
        if (this.mapView != null) {
            this.mapView.loadFieldData(true);
        }
        // The GPS toolbar item is hidden only when a host and its navigator exist.
        final NavigationHost navigationHost = this.getNavigationHost();
        if (navigationHost == null) {
            return;
        }
        final ToolbarController navigator = navigationHost.getNavigator();
        if (navigator != null) {
            navigator.setGpsVisible(false);
        }
    }
    
    /**
     * Adds resetRecording after super, so counts, path selection and state are reset as well.
     */
    @Override
    public void clearTrackState() {
        super.clearTrackState();
        this.resetRecording();
    }
    
    /**
     * A null waypoint only clears map and user selection and keeps the current selected waypoint.
     */
    @Override
    public void onWaypointChanged(final ProbeResult selectedWaypoint) {
        if (selectedWaypoint == null) {
            if (this.mapView != null && this.mapView.getMeasurementLayer() != null) {
                this.mapView.getMeasurementLayer().clearSelection();
            }
            this.getUserSelection().clear();
            return;
        }
        this.setSelectedWaypoint(selectedWaypoint);
        // Read back through the getter, and this value is used from here on.
        final ProbeResult currentWaypoint = this.getSelectedWaypoint();
        if (this.mapView != null && this.mapView.getMeasurementLayer() != null) {
            this.mapView.getMeasurementLayer().clearSelection();
        }
        if (this.mapView != null) {
            this.mapView.alignToPath(currentWaypoint);
        }
        MarkerRepository trackById = null;
        // A waypoint with a track id selects that track alone; if no such track is found, the user
        // selection is left as it was.
        if (currentWaypoint.getTrackId() != null) {
            trackById = this.findTrackById(currentWaypoint.getTrackId(), this.getTrackingConfig());
            if (trackById != null) {
                this.updateUserSelection(Collections.singletonList(new SurfaceRecord(trackById.getInfo().getId(), trackById.getInfo().getLabel(), true)));
            }
        }
        else {
            // A waypoint without a track is posted, and nothing stays selected.
            this.getUserSelection().clear();
            this.postWaypoint(currentWaypoint);
        }
        // trackById is null when the waypoint has no track or it was not found.
        if (this.getFieldDrawer() != null) {
            this.getFieldDrawer().showTrackDetails(trackById, 0);
        }
        this.updateUserPosition();
    }
    
    @Override
    public void changeSensorType(final SensorType sensorType, final boolean b) {
        super.changeSensorType(sensorType, b);
        this.refreshUserPosition();
    }
    
    @Override
    public void setButtonsFocusable(final Boolean focusable) {
        super.setButtonsFocusable(focusable);
        if (this.mapView != null) {
            this.mapView.setFocusable(focusable);
        }
    }
    
    /**
     * Serves as the cancel check of the override dialog, so that dialog can be cancelled.
     */
    public static boolean isAlwaysAllowed() {
        return true;
    }
    
    /**
     * Applies only from IDLE with a live activity; READY is the state in which the next ending
     * signal starts recording.
     */
    public void enterReadyState() {
        final Activity activity = this.getActivity();
        if (this.state == MeasurementState.IDLE && activity != null && !activity.isFinishing()) {
            this.state = MeasurementState.READY;
            // Buttons refresh on the UI thread, while updateUserPosition runs on the calling
            // thread.
            activity.runOnUiThread(() -> this.updateTrackUi());
            this.updateUserPosition();
        }
    }
    
    @Override
    public void onActionButton(final MeasurementBottomBar.ActionButton actionButton) {
        switch (actionButton) {
            case SHOW:
            case DELETE: {
                super.onActionButton(actionButton);
                break;
            }
            case FIX_POSITION: {
                if (this.mapView != null) {
                    this.mapView.fixPosition();
                }
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Acts only in READY. It returns to IDLE and deletes the current track through EventBus.
     */
    public void showPostMeasurementDialog() {
        final Activity activity = this.getActivity();
        if (this.state == MeasurementState.READY && activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            this.state = MeasurementState.IDLE;
            activity.runOnUiThread(() -> this.updateTrackUiAfterDialog());
            // The tracking config is cast to FieldContext without a check; any other type throws
            // ClassCastException.
            final FieldContext fieldContext = (FieldContext)this.getTrackingConfig();
            final MarkerRepository currentTrack = fieldContext.getCurrentTrack();
            if (currentTrack == null) {
                Logger2.error("showAfterMeasurementDialog RETRY - ERROR: CURRENT TRACK IS NULL");
            }
            else {
                EventBus.getInstance().deleteSurfaceTrack(fieldContext.getProject(), fieldContext.getField(), currentTrack.getInfo().getId(), this.measurementHost);
            }
        }
    }
    
    private void updateTrackUi() {
        this.getButtonController().refresh();
    }
    
    private void updateTrackUiAfterDialog() {
        this.getButtonController().refresh();
    }
    
    /**
     * Places the user marker on the selected path. It needs a selected waypoint and a carrier, and
     * returns silently without either.
     */
    public final void updateUserPosition() {
        final ProbeResult selectedWaypoint = this.getSelectedWaypoint();
        final Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        if (selectedWaypoint == null || carrierSystem == null) {
            return;
        }
        // Any direction other than UP counts as downward, with heading 180.
        final boolean isUp = selectedWaypoint.getDirection() == ScrollDirection.UP;
        final float stepWidth = carrierSystem.getVehicle().getSensorLayout().getSpacing();
        final FieldPoint position = FieldPoint.of2d(selectedWaypoint.getStartPoint().getX(), selectedWaypoint.getStartPoint().getY());
        // While recording, the marker advances (recordedCount - 1) steps from the start. Example:
        // spacing 0.5 and count 3 give start y + 1.0 for UP and - 1.0 otherwise. The first signal
        // leaves it at the start.
        if (this.state == MeasurementState.RECORDING && this.recordedCount > 0) {
            position.setY(position.getY() + (this.recordedCount - 1) * stepWidth * (isUp ? 1.0f : -1.0f));
        }
        // The carrier applies its offset to the position, rotated by the same heading as the
        // marker.
        CarrierManager.getInstance().getCarrierSystem().rotateOffset(position, isUp ? 0.0f : 180.0f);
        // Live and direction views follow the user unless the position is fixed, so the view is
        // reset on the UI thread.
        if ((this.mapView.getPointOfView() == DisplayMode.LIVE || this.mapView.getPointOfView() == DisplayMode.DIRECTION) && !this.mapView.isPositionFixed()) {
            final Activity activity = this.getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> this.redrawField());
            }
        }
        // postInvalidate can be called off the UI thread.
        this.mapView.getUserPositionLayer().updateFieldLocation(position, isUp ? 0.0f : 180.0f);
        this.mapView.postInvalidate();
    }
    
    /**
     * Shared by clearTrackState and the NO_MEASUREMENTS_RECORDED stop; it clears the path
     * selection, the flag and the count, then refreshes buttons in IDLE.
     */
    public final void resetRecording() {
        this.mapView.getFieldPathLayer().clearSelection();
        this.dialogShowing = false;
        this.recordedCount = 0;
        this.state = MeasurementState.IDLE;
        this.getButtonController().refresh();
    }
    
    private void redrawField() {
        this.mapView.resetView();
    }
    
    /**
     * A plain increment with no synchronization.
     */
    public final void incrementRecordedCount() {
        ++this.recordedCount;
    }
    
    /**
     * Called on accept from FieldPathCallback. It returns without showing anything once the
     * context is gone or the fragment is detached.
     */
    public final void saveAndVisualizeTrack(final ProbeResult newProbeResult) {
        Logger2.debug("saveAndVisualizeTrack");
        final Context context = this.getContext();
        if (context == null) {
            return;
        }
        if (this.isDetached()) {
            return;
        }
        // The dialog is shown before the track check, so that failure path has to dismiss it.
        final ProgressDialog progressDialog = new DialogFactory(context).createProgressDialog(null, this.getString(ResourceIds7.resourceId2131821747));
        progressDialog.show();
        this.setSelectedWaypoint(newProbeResult);
        final MarkerRepository currentTrack = ((FieldContext)this.getTrackingConfig()).getCurrentTrack();
        if (currentTrack == null) {
            Logger2.error("saveAndVisualizeTrackData: CURRENT TRACK IS NULL");
            progressDialog.dismiss();
            return;
        }
        // Rendering is marked in progress until onSaveProgress receives -1 or onVisualizationReady
        // runs.
        this.setRenderInProgress(true);
        this.saveRecordingData(newProbeResult, currentTrack, (generalProgress, waitProgress) -> this.onSaveProgress(progressDialog, generalProgress, waitProgress));
    }
    
    /**
     * Collects per-probe data and links from the track state and works out track positions. When
     * any required input is missing, it reports -1 with waitProgress true so the caller ends the
     * save right away.
     */
    public final void saveRecordingData(final ProbeResult newProbeResult, final MarkerRepository markerRepository, final ProgressCallback waitForEnd) {
        final Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        // Probe data and links are read before clear() empties the track state.
        final Map<Probe2, List<LabelPoint>> probeData = this.getFieldTrackState().getProbeData(carrierSystem.getAllSensors());
        Logger2.info("saveRecordingData: VISUALIZATION FOR %s Probes Started", probeData.size());
        final List<LinkNode> links = Geometry.buildChain(this.getFieldTrackState().getLinks(), true);
        this.getFieldTrackState().clear();
        final Map<Probe2, MarkerItem> itemsByProbe = new HashMap<>();
        // Each probe is matched to the first marker item with the same serial number; probes
        // without a match are left out of itemsByProbe.
        for (final Probe2 probe2 : probeData.keySet()) {
            final Iterator<MarkerItem> itemIterator = markerRepository.getItems().iterator();
            while (itemIterator.hasNext()) {
                final MarkerItem markerItem = itemIterator.next();
                if (!probe2.getSerialNumber().equals(markerItem.getProbe().getSerialNumber())) {
                    continue;
                }
                itemsByProbe.put(probe2, markerItem);
                break;
            }
        }
        final SensorSource trackingConfig = this.getTrackingConfig();
        float fieldHeight;
        // Without a config the height is -1, which sends the method to the -1 branch below.
        if (trackingConfig != null) {
            fieldHeight = ((FieldContext)this.getTrackingConfig()).getMaxValues()[1];
        }
        else {
            fieldHeight = -1.0f;
        }
        // Positions are calculated only for a non-null result, a positive field height, a start
        // point and a carrier width above 0.001.
        if (newProbeResult != null && fieldHeight > 0.0f) {
            if (newProbeResult.getStartPoint() != null && carrierSystem.getWidth() > 0.001) {
                final FieldPoint startPoint = newProbeResult.getStartPoint();
                final FieldPoint endPoint = newProbeResult.getEndPoint();
                Logger2.tag("SeposRefFieldFragment" + EventCategory.SYSTEM.getLabel());
                Logger2.info("saveRecordingData: STARTPOS: %s , %s", startPoint.getX(), startPoint.getY());
                Logger2.info("saveRecordingData: fieldheight in meter: %s", fieldHeight);
                // Negative when the path runs toward smaller y. Example: start y 10, end y 4,
                // spacing 0.5 gives -0.5.
                final float signedStepWidth = newProbeResult.getEndPoint().getY() - newProbeResult.getStartPoint().getY() < 0.0f ? (-carrierSystem.getVehicle().getSensorLayout().getSpacing()) : carrierSystem.getVehicle().getSensorLayout().getSpacing();
                this.getFieldLayerState().calculateSeposTrackPositions(this.getTrackingConfig().getField().getProjectId(), this.getTrackingConfig().getField().getId(), startPoint, endPoint, fieldHeight, probeData, links, signedStepWidth, itemsByProbe, carrierSystem, waitForEnd);
                // The start point moves past the recorded length in the waypoint direction.
                // Example: y 2 and length 3.5 become 5.5 for UP and -1.5 otherwise.
                final FieldPoint copyOf = FieldPoint.copyOf(newProbeResult.getStartPoint());
                copyOf.setY(copyOf.getY() + markerRepository.getInfo().getLength() * ((newProbeResult.getDirection() == ScrollDirection.UP) ? 1.0f : -1.0f));
                newProbeResult.setStartPoint(copyOf);
                newProbeResult.setTrackId(markerRepository.getInfo().getId());
                // Every waypoint in the field context with the same id gets the same start point
                // and track id.
                for (final ProbeResult probeResult : ((FieldContext)this.getTrackingConfig()).getWaypoints()) {
                    if (probeResult.getId() == newProbeResult.getId()) {
                        probeResult.setStartPoint(copyOf);
                        probeResult.setTrackId(markerRepository.getInfo().getId());
                    }
                }
                this.mapView.getFieldPathLayer().syncPaths();
                EventBus.getInstance().publish(Collections.singletonList(newProbeResult), null);
            }
            else {
                waitForEnd.onProgress(-1, true);
            }
        }
        else {
            waitForEnd.onProgress(-1, true);
        }
    }
    
    @Override
    public void onDistanceSample(final TrackPoint marker) {
    }
    
    @Override
    public void onSeriesUpdate(final Marker series) {
    }
    
    @Override
    public void onPassiveStateChanged(final LinkNode link) {
        super.onPassiveStateChanged(link);
        // A SEPOS signal is counted once it ends; while it is active only feedback is given.
        if (link.isActive()) {
            // getAndSet returns the old value, so a repeated active notification without an end in
            // between returns here and the sound plays once.
            if (this.seposPending.getAndSet(true)) {
                return;
            }
            if (!this.seposEnabled) {
                return;
            }
            // The sound plays only while waiting for or during a recording.
            if (this.state == MeasurementState.READY || this.state == MeasurementState.RECORDING) {
                SoundPlayer.getInstance().playEndSound();
            }
        }
        else if (this.seposPending.getAndSet(false)) {
            switch (this.state) {
                case READY: {
                    // Starting a recording counts this signal as the first one.
                    this.recordedCount = 0;
                    this.incrementRecordedCount();
                    Logger2.debug("consumeSEPOSPackage: GOT SEPOS IN READY STATE -> START MEASUREMENT");
                    this.state = MeasurementState.RECORDING;
                    // The link is set before startMeasurement, which receives true here and false
                    // on continue.
                    this.measurementController.setPendingLink(link);
                    this.measurementController.startMeasurement(this.getTrackingConfig(), true);
                    final ProbeResult selectedWaypoint = this.getSelectedWaypoint();
                    final FieldContext fieldContext = (FieldContext)this.getTrackingConfig();
                    // The waypoint is tagged with the new track id and published only when both
                    // exist.
                    if (selectedWaypoint == null || fieldContext.getCurrentTrack() == null) {
                        break;
                    }
                    this.getSelectedWaypoint().setTrackId(fieldContext.getCurrentTrack().getInfo().getId());
                    EventBus.getInstance().publish(Collections.singletonList(selectedWaypoint), this.measurementHost);
                    break;
                }
                case RECORDING: {
                    this.incrementRecordedCount();
                    this.updateUserPosition();
                    // This check runs only in RECORDING, so the starting signal never ends the
                    // track. Example: with expectedCount 5, the fifth signal stops it; with 1, the
                    // second one does.
                    if (this.recordedCount >= this.expectedCount) {
                        Logger2.debug("consumeSEPOSPackage: END OF TRACK -> DETECTED %s SEPOS Signals", this.expectedCount);
                        this.state = MeasurementState.PROCESSING;
                        this.measurementController.stopMeasurement(StopReason.SEPOS_STOP);
                        break;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
    
    @Override
    public BaseFragment createPrimaryFragment() {
        return this.measurementState;
    }
    
    @Override
    public View createContentView() {
        // The map view is built once, and later calls return it; the data tracker is disabled at
        // creation.
        if (this.mapView == null) {
            this.mapView = new FieldMapView(this.getActivity(), this);
            this.dataTracker.setEnabled(false);
            this.setFieldView(this.mapView);
        }
        return this.mapView;
    }
    
    /**
     * super runs first. Restarting requires IDLE, an activity, a field and a selected waypoint;
     * otherwise the call returns silently.
     */
    @Override
    public void restartMeasurement() {
        super.restartMeasurement();
        if (this.state != MeasurementState.IDLE || this.getActivity() == null || this.getTrackingConfig() == null || this.getTrackingConfig().getField() == null) {
            return;
        }
        final ProbeResult selectedWaypoint = this.getSelectedWaypoint();
        if (selectedWaypoint == null) {
            return;
        }
        MarkerRepository availableTrackById = null;
        // A track id that resolves to an existing track leads to the override dialog; an
        // unresolved id is treated like no track.
        if (selectedWaypoint.getTrackId() != null) {
            availableTrackById = this.findTrackById(selectedWaypoint.getTrackId(), this.getTrackingConfig());
        }
        if (availableTrackById == null) {
            final Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
            if (carrierSystem == null) {
                return;
            }
            final FieldContext fieldContext = (FieldContext)this.getTrackingConfig();
            // The step count comes from the path length and sensor spacing; it is the number of
            // signals that ends the recording.
            this.expectedCount = FieldGeoUtils.countSteps((float)FieldGeoUtils.getLineLength(selectedWaypoint), carrierSystem.getVehicle().getSensorLayout().getSpacing());
            // The track is started only if beginPreparing returns true, and the controller is
            // paused first.
            if (this.measurementController.beginPreparing()) {
                this.measurementController.pause();
                EventBus.getInstance().startTrack(fieldContext, carrierSystem, selectedWaypoint.getDirection(), selectedWaypoint, this.measurementHost);
            }
        }
        else {
            final MarkerRepository finalTrack = availableTrackById;
            // Positive removes the existing track through onOverrideTrackClicked; negative does
            // nothing.
            new DialogBuilder(this.getActivity()).setCancelCheck(() -> isAlwaysAllowed()).setTitle(ResourceIds7.resourceId2131821091).setMessage(this.getString(ResourceIds7.resourceId2131821596)).setPositiveButton(ResourceIds7.resourceId2131821638, (dialog, item) -> this.onOverrideTrackClicked(finalTrack, selectedWaypoint, dialog, item)).setNegativeButton(ResourceIds7.resourceId2131821546, null).show();
        }
    }
    
    public final void scheduleMeasurementDialog(final ProbeResult segment, final int recordCount, final int expectedCount, final float fieldStrengthSum, final boolean enableDiscard) {
        final Activity activity = this.getActivity();
        if (activity == null || activity.isFinishing() || this.dialogShowing) {
            return;
        }
        // The flag is set before posting to the UI thread, so a second call before the dialog
        // appears returns early.
        this.dialogShowing = true;
        activity.runOnUiThread(() -> this.showMeasurementDialog(activity, fieldStrengthSum, enableDiscard, segment, recordCount, expectedCount));
    }
    
    /**
     * Ignores both arguments and only refreshes the probes.
     */
    @Override
    public void applyScale(final int n, final SensorType sensorType) {
        this.refreshUserPosition();
    }
    
    @Override
    public void onMeasurementFinished() {
    }
    
    public MeasurementState getState() {
        return this.state;
    }
    
    /**
     * Gives the carrier the field info from a FieldContext if it has none yet, then reloads probes
     * for the current sensor type and scale. Does nothing without a map view or user position
     * layer.
     */
    public void refreshUserPosition() {
        if (this.mapView != null && this.mapView.getUserPositionLayer() != null) {
            final Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
            if (carrierSystem != null && carrierSystem.getFieldInfo() == null) {
                final SensorSource trackingConfig = this.getTrackingConfig();
                if (trackingConfig instanceof FieldContext) {
                    carrierSystem.setFieldInfo(((FieldContext)trackingConfig).getFieldInfo());
                }
            }
            this.mapView.getUserPositionLayer().refreshProbes();
            this.mapView.getUserPositionLayer().updateProbes(this.getSensorType(), this.getScale());
        }
    }
    
    public MeasurementFragment() {
        this.measurementState = new FieldSettingsFragment();
        this.state = MeasurementState.IDLE;
        this.seposPending = new AtomicBoolean(false);
        // Read once here, so a later settings change does not reach an existing fragment.
        this.seposEnabled = PrinotroApp.getInstance().getSettings().isSeposEnabled();
        this.dialogShowing = false;
    }
}
