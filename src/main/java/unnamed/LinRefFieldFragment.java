/*
 * Fragment that records measurements along a linear field path shown on a map. When a measurement
 * stops, onStopMeasurement estimates the distance and opens the save dialog, whose listener calls
 * back into saveAndVisualize. saveAndVisualize shows a progress dialog and pairs probe points with
 * track items in saveMeasurements. Through the progress callback it then merges tiles and selects
 * a path. pendingSave and lastFieldPath are shared with FieldPathListener. createContentView must
 * run before the handlers, since it creates mapView, measurementTimer and pathController.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import de.prinotro.eva4mobile.measurement.surface.FieldDrawer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinRefFieldFragment extends FieldSurveyFragment {
    /**
     * Created in createContentView; most handlers below use it, some after a null check.
     */
    public FieldMapView mapView;
    public MarkerRepository trackInfo;
    public ContourDrawer pathController;
    public SpeedMeter measurementTimer;
    /**
     * True from onStopMeasurement until a failure reason or a dialog handler clears it; isSaving
     * reports it.
     */
    public boolean pendingSave = false;
    /**
     * Set in onSampleTaken from the map's last field path; the dialog handlers store its id.
     */
    public ProbeResult lastFieldPath;

    /**
     * Positive action of the track-exists dialog in restartMeasurement; removes the track found
     * there for the selected path.
     */
    private void overrideTrack(ProbeResult device, DialogInterface dialogInterface, int i) {
        Logger2.tag("LinRefFieldFragment" + EventCategory.CLICK.getLabel()).i("Override Track");
        removeWaypointTrack(trackInfo, device);
    }

    /**
     * Runs on the UI thread from onStopMeasurement. The extra distance comes from the track
     * settings for the current sensor type, and the choices go to a new FieldPathListener bound to
     * this fragment.
     */
    private void showSaveDialog(Activity activity, float speedDistance, boolean showExtra) {
        new FieldPathDialogHelper(activity)
                .setDistance(speedDistance)
                .setExtraDistance(trackController.getSettings().getExtraDistance(getSensorType()))
                .setShowExtraOptions(showExtra)
                .show(getSelectedWaypoint(), new FieldPathListener(this));
    }

    /**
     * Runs on the UI thread after each progress update and redraws only while the map is zoomed to
     * the field.
     */
    private void updateFieldPath() {
        if (mapView.isZoomedToField()) {
            pathController.drawContour(lastFieldPath);
        }
    }

    /**
     * Restarts the speed meter on the current path before the redraw.
     */
    private void updateFieldPathAndTimer() {
        measurementTimer.start(lastFieldPath);
        if (mapView.isZoomedToField()) {
            pathController.drawContour(lastFieldPath);
        }
    }

    public boolean isSaving() {
        return pendingSave;
    }

    /**
     * Shows a progress dialog, then saves the current track against result. A startAfter of 0 or
     * more selects the path with that id after loading; a negative value selects the path after
     * the one recorded.
     * Does nothing without a context or while the fragment is being removed.
     */
    public final void saveAndVisualize(ProbeResult result, long startAfter ) {
        Context context = getContext();
        if (context == null || isRemoving()) {
            return;
        }
        // Shown before the track check, so the missing-track exit below has a dialog to dismiss.
        ProgressDialog saveLoadingIndicator = new DialogFactory(context).createProgressDialog(null, getString(AppStrings.fieldPathSaving));
        saveLoadingIndicator.show();

        // The chosen path is selected even when nothing gets saved.
        setSelectedWaypoint(result);
        final FieldContext fc = (FieldContext) getSensorSource();
        MarkerRepository markerItem = fc.getCurrentTrack();
        if (markerItem == null) {
            Logger2.e("saveAndVisualizeTrackData: CURRENT TRACK IS NULL");
            saveLoadingIndicator.dismiss();
            return;
        }
        // Cleared again in applyMeasurementResult once the measurements have loaded, or when nothing was saved.
        setRenderInProgress(true);

        // Captures the dialog and startAfter, so the progress path can update the dialog and later
        // hand startAfter to applyMeasurementResult.
        ProgressCallback callback = (progress, success) -> onSaveProgress(saveLoadingIndicator, startAfter, progress, success);
        saveMeasurements(result, markerItem, callback);
    }

    /**
     * Rechecks the context because the callback can arrive after the fragment has gone.
     * saveMeasurements reports every early exit as progress -1 with data set to true. In that case
     * the render flag is cleared, the message switches to the not-saved text and the dialog closes
     * 3000 ms later. Other progress values repaint the map and merge tiles, and
     * applyMeasurementResult then finishes the save. With hasData false only the bar moves.
     */
    private void onSaveProgress(ProgressDialog progressDialog, long startAfter, int progress, boolean hasData) {
        if (getContext() == null || isRemoving()) {
            return;
        }
        if(progressDialog.isShowing()) {
            progressDialog.setProgress(progress);
        }
        if(hasData){
            if (progress == -1) {
                setRenderInProgress(false);
                if(isRemoving() || !progressDialog.isShowing()){
                    return;
                }
                progressDialog.setMessage(getString(AppStrings.fieldPathNotSaved));
                new Handler().postDelayed(() -> progressDialog.dismiss(), 3000);
            } else {
                mapView.postInvalidate();
                // The merged result reaches applyMeasurementResult together with startAfter.
                getFieldLayerState().mergeTiles(currentRenderMode(), measure -> applyMeasurementResult(progressDialog, startAfter, measure));
            }
        }
    }

    /**
     * Final step of a successful save: hides the dialog, resumes the field view, applies the
     * merged tiles, restarts coverage and selects a path. Example: onSplit's callback passes the
     * second part's id 42, so path 42 is selected, while -1 selects the last field path.
     */
    private void applyMeasurementResult(ProgressDialog progressDialog, long startAfter, Map measure) {
        setRenderInProgress(false);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        resumeFieldView();
        mapView.getMeasurementLayer().updateTileBitmaps(measure);
        cancelAndStartCoverage();

        if (mapView != null && mapView.getFieldPathLayer() != null) {
            if (startAfter >= 0) {
                mapView.getFieldPathLayer().selectFieldPath(startAfter, true);
            } else {
                mapView.getFieldPathLayer().selectLastFieldPath();
            }
            mapView.invalidate();
        }
    }

    @Override
    public void onStopMeasurement(StopReason stopReason) {
        super.onStopMeasurement(stopReason);
        // Set before the activity check, so it stays true when no live activity exists.
        pendingSave = true;
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProbeResult waypoint = getSelectedWaypoint();
        float speedDistance = measurementTimer.estimateDistance(System.currentTimeMillis());
        float pathDistance = (float) FieldGeoUtils.getLineLength(waypoint);
        // Offers the shorter of the speed estimate and the path length: 120 m estimated on a 100 m
        // path gives 100.
        float distance = Math.min(speedDistance, pathDistance);
        // Normal stop reasons show the stopped state and fall through to the dialog. Failure
        // reasons clear pendingSave, show the failed state and return. A reason in neither group
        // goes straight to the dialog, and extra options are hidden only for
        // USER_STOP_NO_CONTINUE.
        switch (stopReason) {
            case USER_STOP:
            case SEPOS_STOP:
            case USER_STOP_NO_CONTINUE:
                activity.runOnUiThread(() -> showStoppedState());
                break;
            case NO_MEASUREMENTS_RECORDED:
            case GPS_QUALITY_TOO_LOW:
            case OTHER_ERROR:
            case CARRIER_SYSTEM_DISCONNECT:
                pendingSave = false;
                activity.runOnUiThread(() -> showFailedState());
                return;
        }
        boolean showExtra = stopReason != StopReason.USER_STOP_NO_CONTINUE;
        activity.runOnUiThread(() -> showSaveDialog(activity, distance, showExtra));
    }

    @Override
    public void onDistanceSample(TrackPoint sample) {
        // not used for Lin-Ref fields
    }

    @Override
    public void onProgressUpdate(String trackUid, long iDistance) {
        super.onProgressUpdate(trackUid, iDistance);
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The contour redraw is posted to the UI thread because this callback may arrive on
        // another thread.
        activity.runOnUiThread(() -> updateFieldPath());
    }

    /**
     * Both end states stop the speed meter and clear the contours, differing only in the flag:
     * true on failure, false on a normal stop.
     */
    private void showFailedState() {
        measurementTimer.stop(true);
        pathController.clearContours();
    }

    private void showStoppedState() {
        measurementTimer.stop(false);
        pathController.clearContours();
    }


    @Override
    public void onSampleTaken(String trackUid, long iDistance) {
        super.onSampleTaken(trackUid, iDistance);
        // The path being recorded becomes lastFieldPath; the dialog handlers store its id later.
        lastFieldPath = mapView.getFieldPathLayer().getLastFieldPath();
        // Starting the timer and redrawing need both a last path and a live activity.
        if (lastFieldPath != null) {
            Logger2.d("Last Field Path set to: %s", lastFieldPath.getId());
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(() -> updateFieldPathAndTimer());
        }
    }

    @Override
    public boolean startRecording(Vehicle carrierSystem) {
        SensorSource fieldData = getSensorSource();
        // Only field contexts can record; any other source returns false without starting.
        if (fieldData instanceof FieldContext) {
            return startFieldRecording(carrierSystem, (FieldContext) fieldData);
        }
        return false;
    }

    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);
        // the container hands over the loaded field: the map takes its contour and paths (and selects one)
        if (mapView != null) {
            mapView.loadFieldData(true);
        }
        // Without a navigation host the method stops after loading; with a navigator, the
        // toolbar's GPS item is hidden.
        NavigationHost navigationHost = getNavigationHost();
        if (navigationHost == null) {
            return;
        }
        ToolbarController navigator = navigationHost.getNavigator();
        if (navigator != null) {
            navigator.setGpsVisible(false);
        }
    }
    @Override
    public void onWaypointChanged(ProbeResult device) {
        // A null path clears both selections and stops there, skipping map alignment, the track
        // lookup and the drawer.
        if (device == null) {
            if(mapView != null && mapView.getMeasurementLayer() != null) {
                mapView.getMeasurementLayer().clearSelection();
            }
            getUserSelection().clear();
            return;
        }
        setSelectedWaypoint(device);
        ProbeResult currentPath = getSelectedWaypoint();

        if(mapView != null && mapView.getMeasurementLayer() != null) {
            mapView.getMeasurementLayer().clearSelection();
        }
        if(mapView != null) {
            mapView.alignToPath(currentPath);
        }
        // A path with a track id selects that track as a single record when the track is found. A
        // failed lookup leaves trackInfo null and the user selection unchanged. A path without a
        // track is posted as a waypoint instead.
        if (currentPath.getTrackId() != null) {
            trackInfo = findTrackById(currentPath.getTrackId(), getSensorSource());
            if (trackInfo != null) {
                updateUserSelection(Collections.singletonList(
                        new SurfaceRecord(trackInfo.getTrack().getId(), trackInfo.getTrack().getLabel(), true)
                ));
            }
        } else {
            trackInfo = null;
            getUserSelection().clear();
            postWaypoint(currentPath);
        }
        FieldDrawer drawer = getFieldDrawer();
        if (drawer != null) {
            // Runs for both branches, so trackInfo may be null here.
            drawer.showLinFieldData(trackInfo, 0, currentPath);
        }
    }

    @Override
    public void setButtonsFocusable(Boolean state) {
        super.setButtonsFocusable(state);
        if (mapView != null) {
            mapView.setFocusable(state);
        }
    }

    @Override
    public void onButtonClick(MeasurementBottomBar.ActionButton actionButton) {
        // Buttons other than these three are ignored.
        switch (actionButton) {
            case DELETE:
            case SHOW:
                super.onButtonClick(actionButton);
                break;
            case FIX_POSITION:
                if (mapView != null) {
                    mapView.autoZoomToField();
                }
                break;
        }
    }

    /**
     * Pairs probe points with track items and draws them from the path's start to its end. It
     * reports -1 when there is no path, no positive max distance, no start point, or a carrier
     * width of 0.001 or less. With no carrier system it also reports -1.
     */
    public final void saveMeasurements(ProbeResult pathInfo, MarkerRepository markerItem, ProgressCallback progressCallback) {
        Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        if (carrierSystem == null) {
            progressCallback.onProgress(-1, true);
            return;
        }

        // Points are read for all of the carrier's sensors before clear() runs on the same state.
        Map<Probe2, List<LabelPoint>> points = getFieldTrackState().getPoints(carrierSystem.getAllSensors());
        getFieldTrackState().clear();
        Map<Probe2, MarkerItem> track = new HashMap<>();

        // pair each probe with the track item of the same serial
        for (Probe2 labeledPoint : points.keySet()) {
            for (MarkerItem t : markerItem.getItems()) {
                // The first item with a matching serial wins; probes with no match are left out of
                // track.
                if (labeledPoint.getSerial().equals(t.getProbe().getSerial())) {
                    track.put(labeledPoint, t);
                    break;
                }
            }
        }

        float maxDistance = -1F;
        if (getSensorSource() != null) {
            // Without a sensor source the value stays -1 and the save is reported as failed.
            maxDistance = ((FieldContext) getSensorSource()).getMaxValues()[1];
        }
        // !(maxDistance > 0) also rejects NaN, not only values at or below 0.
        if (pathInfo == null || !(maxDistance > 0)) {
            progressCallback.onProgress(-1, true);
            return;
        }
        boolean gpsTrack = pathInfo.getStart() != null && carrierSystem.getWidth() > 0.001;
        if (gpsTrack) {
            FieldPoint start = pathInfo.getStart();
            FieldPoint end = pathInfo.getEnd();

            Logger2.tag("LinRefFieldFragment" + EventCategory.SYSTEM.getLabel()).i("Saving and drawing measurement data for track without GPS");
            // Uses the field and project ids, the path's end points and the paired maps;
            // progressCallback receives progress from this calculation.
            getFieldLayerState().calculateLinearTrackPositions(
                    getSensorSource().getField().getId(),
                    getSensorSource().getField().getProjectId(),
                    start,
                    end,
                    maxDistance,
                    points,
                    track,
                    carrierSystem,
                    progressCallback);

            // Every path in the context with this path's id, and pathInfo itself, is linked to the
            // recorded track before the map syncs and the path is published.
            for (ProbeResult fieldPath : ((FieldContext) getSensorSource()).getFieldPaths()) {
                if (fieldPath.getId() == pathInfo.getId()) {
                    fieldPath.setTrackId(markerItem.getTrack().getId());
                }
            }
            pathInfo.setTrackId(markerItem.getTrack().getId());
            mapView.getFieldPathLayer().syncPaths();
            EventBus store = EventBus.getInstance();
            store.publish(Collections.singletonList(pathInfo), null);
        } else {
            progressCallback.onProgress(-1, true);
        }
    }

    /**
     * Called from the listener's split callbacks before saveAndVisualize. Copies the path's start,
     * end and line length onto the recording's track. It then hands the archive entry, field,
     * recording and the result of clone() on the field track state to RawDataProcessor. It must
     * run before saveMeasurements, which clears that state.
     */
    public final void applyTrackData(FieldContext context, MarkerRepository recording, ProbeResult device) {
        SurfaceTrack trackInfo = recording.getTrack();
        trackInfo.setStart(device.getStart());
        trackInfo.setEnd(device.getEnd());
        trackInfo.setLength((float) FieldGeoUtils.getLineLength(device));
        RawDataProcessor.dispatchProcessing(context.getArchiveEntry(), context.getField(), recording, getFieldTrackState().clone(), getFragmentHost());
    }

    @Override
    public void restartMeasurement() {
        super.restartMeasurement();
        Logger2.d("createTrack() called");
        Activity activity = getActivity();
        SensorSource fieldData = getSensorSource();

        // no need to continue if context is not set
        if (activity == null || fieldData == null ||
                fieldData.getArchiveEntry() == null ||
                getSelectedWaypoint() == null) {
            return;
        }

        // Known to be non-null from the check above.
        ProbeResult selectedPath = getSelectedWaypoint();
        trackInfo = null;
        if (selectedPath.getTrackId() != null) {
            trackInfo = findTrackById(selectedPath.getTrackId(), getSensorSource());
        }
        // With no track yet, one is started only when a carrier system exists and
        // trackController.beginPreparing() returns true. An existing track instead opens a dialog
        // whose override action removes it through overrideTrack.
        if (trackInfo == null) {
            Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
            if (carrierSystem == null) {
                return;
            }
            FieldContext fc = (FieldContext) getSensorSource();
            if(trackController.beginPreparing()) {
                EventBus.getInstance().startTrack(fc, carrierSystem, selectedPath.getDirection(), selectedPath, getFragmentHost());
            }
        } else {
            new DialogBuilder(activity)
                    .setCancelCheck(LinRefFieldFragment::alwaysAllow)
                    .setTitle(AppStrings.modifyDeviceRecordTitle)
                    .setMessage(getString(AppStrings.fieldPathTrackExists))
                    .setPositiveButton(AppStrings.existingTrackOverride, (dialog, which) -> overrideTrack(selectedPath, dialog, which))
                    .setNegativeButton(AppStrings.cancel, null)
                    .show();

        }
    }

    @Override
    public void onMeasurementFinished() {
        // empty for field paths
    }


    @Override
    public void applyScale(int scale, SensorType sensorType) {
        // empty for field paths
    }

    @Override
    public void onSeriesUpdate(Marker data){
        //empty for field paths
    }

    @Override
    public View createContentView() {
        // The view and its helpers are built once, and later calls return the same mapView.
        // pathController is built last because it needs both the map and the speed meter.
        if (mapView == null) {
            mapView = new FieldMapView(getActivity(), this);
            measurementTimer = new SpeedMeter(getContext(), 3);
            sensorSettings.setActive(false);
            setFieldView(mapView);
            pathController = new ContourDrawer(mapView, measurementTimer);
        }
        return mapView;
    }

    /**
     * Cancel check for the track-exists dialog; always returns true.
     */
    public static boolean alwaysAllow() {
        return true;
    }
}
