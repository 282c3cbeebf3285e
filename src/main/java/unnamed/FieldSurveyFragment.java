package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.PreferenceManager;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.measurement.surface.FieldDrawer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Common base of the surface survey pages (GNSS field, linear reference field, SEPOS field): it
 * holds the field view and drawer, the selected field path (waypoint), the tracks the user selected,
 * the shown sensor type and render layer, and hands the measurement controller to its pages.
 */
public abstract class FieldSurveyFragment extends MeasurementFragmentBase {

    /** The measurement controller, as the pages name it when they record and split tracks. */
    public MeasurementController trackController;
    public MeasurementController recordingController;

    public ChartView fieldView;
    public FieldDrawer fieldDrawer;
    public DrawerLayout drawerLayout;
    public ProbeResult selectedWaypoint;
    /** Id of the field path to select once the paths are loaded; -1 for none. */
    public long pendingWaypointId = -1;
    public final List<SurfaceRecord> userSelection = new ArrayList<>();
    public SensorType sensorType = SensorType.MAGNETOMETER;
    public RenderLayer renderMode = RenderLayer.MEASUREMENT;
    public boolean renderInProgress;
    public boolean lastBearingFlag = true;
    public List<MediaEntity> mediaItems = new ArrayList<>();
    /** The GNSS sensor the page works with. */
    public final GpsSensorSettings sensorSettings = new GpsSensorSettings();
    /** Beeps for the position samples while recording. */
    public final SampleSoundPlayer soundPlayer = new SampleSoundPlayer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackController = measurementController;
        recordingController = measurementController;
        loadMediaItems();
    }

    /** Loads the media items of the field's project in the background. */
    public void loadMediaItems() {
        ProjectDescription field = measurementHost != null ? measurementHost.getFieldDescription() : null;
        if (field == null) {
            return;
        }
        final long projectId = field.getProjectId();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        AppExecutors.INSTANCE.getExecutor().execute(() -> {
            final List<MediaEntity> items = PrinotroApp.getInstance().getDatabase().getRecordDao().findAllById(projectId);
            mainHandler.post(() -> setMediaItems(items));
        });
    }

    // --- field, track and source ---

    public SensorSource getSensorSource() {
        return getTrackingConfig();
    }

    public SensorSource getCurrentTrack() {
        return getTrackingConfig();
    }

    public SensorSource getSource() {
        return getTrackingConfig();
    }

    /** The field context of a surface field; null for any other source. */
    public FieldContext getFieldContext() {
        SensorSource source = getTrackingConfig();
        return source instanceof FieldContext ? (FieldContext) source : null;
    }

    /** The host of the page, which takes the results of the field's database operations. */
    public MeasurementContainerFragment getMeasurementConfig() {
        return measurementHost;
    }

    public long getSurveyId() {
        SensorSource source = getTrackingConfig();
        return source != null && source.getField() != null ? source.getField().getProjectId() : -1;
    }

    /** The name of the current field, the key under which per-field choices are stored. */
    public String currentFieldName() {
        SensorSource source = getTrackingConfig();
        return source != null && source.getField() != null ? source.getField().getName() : "";
    }

    public Long getTrackId() {
        FieldContext context = getFieldContext();
        return context != null && context.getSurfaceTrack() != null ? context.getSurfaceTrack().getInfo().getId() : null;
    }

    public String getTrackName() {
        FieldContext context = getFieldContext();
        return context != null && context.getSurfaceTrack() != null ? String.valueOf(context.getSurfaceTrack().getInfo().getLabel()) : null;
    }

    /** The renderer that draws the field's tracks into tiles and merges the tiles of a layer. */
    public RouteRenderer getFieldLayerState() {
        return RouteRenderer.getInstance();
    }

    /** The samples of the running (or last) measurement. */
    public MeasurementData2 getFieldTrackState() {
        return measurementController != null ? measurementController.getMeasurementData() : null;
    }

    /** The controller's state as the pages name it. */
    public MeasurementState getMeasurementState() {
        if (measurementController == null) {
            return MeasurementState.IDLE;
        }
        switch (measurementController.getState()) {
            case Preparing:
                return MeasurementState.READY;
            case Recording:
                return MeasurementState.RECORDING;
            case Processing:
                return MeasurementState.PROCESSING;
            default:
                return MeasurementState.IDLE;
        }
    }

    public boolean isRecording() {
        return measurementController != null && measurementController.isRecording();
    }

    /** True while a measurement is prepared, recorded or processed, or a render is in progress. */
    public boolean isActivityBusy() {
        return isMeasuring() || renderInProgress;
    }

    /** A field is read only when its page is shown outside a measurement container. */
    public boolean isReadOnly() {
        return measurementHost == null;
    }

    // --- hosts ---

    public BaseFragment getHostFragment() {
        return secondaryFragment;
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(requireContext());
    }

    // --- pages of the container ---

    public BaseFragment primaryFragment;
    public BaseFragment secondaryFragment;

    /** The SETUP page: the field's settings. Created once, so the container and the pager share it. */
    @Override
    public BaseFragment createPrimaryFragment() {
        if (primaryFragment == null) {
            primaryFragment = new FieldSettingsFragment2();
        }
        return primaryFragment;
    }

    /** The VIEW page: the sensor and view options. Created once. */
    @Override
    public BaseFragment createSecondaryFragment() {
        if (secondaryFragment == null) {
            secondaryFragment = new SensorSettingsFragment();
        }
        return secondaryFragment;
    }

    // --- the track and path drawer ---

    @Override
    public void setupViews(View view) {
        super.setupViews(view);
        attachFieldDrawer();
    }

    /** Puts the track and path drawer on the right side of the activity's drawer layout. */
    public void attachFieldDrawer() {
        NavigationHost host = getNavigationHost();
        drawerLayout = host != null ? host.getDrawerLayout() : null;
        if (drawerLayout == null) {
            return;
        }
        View previous = drawerLayout.findViewWithTag("rightDrawer");
        if (previous != null) {
            drawerLayout.removeView(previous);
        }
        fieldDrawer = (FieldDrawer) LayoutInflater.from(drawerLayout.getContext()).inflate(R.layout.field_drawer, drawerLayout, false);
        fieldDrawer.setTag("rightDrawer");
        drawerLayout.addView(fieldDrawer);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, fieldDrawer);
        drawerLayout.addDrawerListener(fieldDrawer);
        fieldDrawer.setup(drawerLayout, this);
    }

    @Override
    public void onDestroyView() {
        if (drawerLayout != null && fieldDrawer != null) {
            drawerLayout.removeDrawerListener(fieldDrawer);
            drawerLayout.removeView(fieldDrawer);
        }
        fieldDrawer = null;
        drawerLayout = null;
        super.onDestroyView();
    }

    // --- sources of the field view's layers ---

    /** The owner whose lifecycle the map and annotation overlays follow. */
    public LifecycleOwner getDataSource() {
        return getViewLifecycleOwner();
    }

    /** The media items of the field's project, shown as markers on the field. */
    public List<MediaEntity> getMediaSource() {
        return mediaItems;
    }

    public void setMediaItems(List<MediaEntity> items) {
        mediaItems = items != null ? items : new ArrayList<>();
        refreshFieldView();
    }

    /** Redraws the field of a changed field context. */
    public FieldRefresher getFieldRefresher() {
        return context -> {
            if (fieldView != null && context == getTrackingConfig()) {
                fieldView.postInvalidate();
            }
        };
    }

    public interface FieldRefresher {
        void refresh(SensorSource context);
    }

    /**
     * Locks the page while a new field is loaded for the first time and unlocks it on reloads: the
     * buttons take no focus while locked, and the field view shows the loaded field.
     */
    @Override
    public void setLocked(boolean locked) {
        setButtonsFocusable(!locked);
        refreshFieldView();
    }

    // --- field view ---

    public ChartView getFieldView() {
        return fieldView;
    }

    public void setFieldView(ChartView fieldView) {
        this.fieldView = fieldView;
    }

    /** The field view as the error dialogs draw on it. */
    public ChartView getErrorDialogHelper() {
        return fieldView;
    }

    public FieldDrawer getFieldDrawer() {
        return fieldDrawer;
    }

    public void refreshFieldView() {
        if (fieldView != null) {
            fieldView.postInvalidate();
        }
    }

    public void resumeFieldView() {
        if (fieldView != null) {
            fieldView.invalidate();
        }
    }

    public void setRenderInProgress(boolean renderInProgress) {
        this.renderInProgress = renderInProgress;
    }

    public RenderLayer currentRenderMode() {
        return renderMode;
    }

    /** Shows the message of the string resource as a short toast, or nothing when show is false. */
    public void showProgressMessage(boolean show, int messageRes) {
        Context context = getContext();
        if (show && context != null && messageRes > 0) {
            Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
        }
    }

    /** Puts the text into the bottom bar; "-1" clears it. */
    public void postStatusText(String text) {
        Activity activity = getActivity();
        if (statusBar == null || activity == null) {
            return;
        }
        activity.runOnUiThread(() -> statusBar.showMessage("-1".equals(text) ? "" : text));
    }

    public void showConnectionFailedDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.dlgErrorTitle)
                .setMessage(R.string.ble_error_devices_not_ready)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // --- sensor type and scale ---

    public SensorType getSensorType() {
        return sensorType;
    }

    public void changeSensorType(SensorType sensorType, boolean changed) {
        this.sensorType = sensorType;
        if (changed) {
            rescalePending.add(sensorType);
        }
        refreshFieldView();
    }

    /** Sensor types whose field layers are drawn again once their tiles are loaded anew. */
    public final Set<SensorType> rescalePending = new HashSet<>();

    public boolean needsRescale(SensorType sensorType) {
        return rescalePending.contains(sensorType);
    }

    public void clearRescaleFlag(SensorType sensorType) {
        rescalePending.remove(sensorType);
    }

    /** Applies the scale of the shown sensor type and draws the field's layers again. */
    public void invalidateFieldLayers() {
        rescaleField();
        refreshFieldView();
    }

    /** The colour-scale maximum the renderer uses for the shown sensor type. */
    public int getScale() {
        RouteRenderer renderer = RouteRenderer.getInstance();
        return sensorType == SensorType.MAGNETOMETER ? renderer.magnetometerScale.maxValue : renderer.metalDetectorScale.maxValue;
    }

    public void applyScale(int scale, SensorType sensorType) {
        if (sensorType == this.sensorType) {
            refreshFieldView();
        }
    }

    public void rescaleField() {
        applyScale(getScale(), sensorType);
    }

    // --- waypoints and selection ---

    public ProbeResult getSelectedWaypoint() {
        return selectedWaypoint;
    }

    public void setSelectedWaypoint(ProbeResult waypoint) {
        if (selectedWaypoint != waypoint) {
            selectedWaypoint = waypoint;
            onWaypointChanged(waypoint);
        }
    }

    public void setPendingWaypointId(long waypointId) {
        this.pendingWaypointId = waypointId;
    }

    public void onWaypointChanged(ProbeResult waypoint) {
        refreshFieldView();
    }

    /** Shows a waypoint that has no track yet: it becomes the selected one and the field is redrawn. */
    public void postWaypoint(ProbeResult waypoint) {
        setSelectedWaypoint(waypoint);
        refreshFieldView();
    }

    /**
     * Overrides the track recorded on a waypoint: the track is deleted, the waypoint loses its link
     * to it, and recording on the waypoint starts again.
     */
    public void removeWaypointTrack(MarkerRepository track, ProbeResult waypoint) {
        FieldContext context = getFieldContext();
        EventBus.getInstance().deleteSurfaceTrack(context.getArchiveEntry(), context.getField(), track.getKey(), getMeasurementConfig());
        context.getTracks().remove(track);
        waypoint.setTrackId(null);
        EventBus.getInstance().publish(java.util.Collections.singletonList(waypoint), null);
        restartMeasurement();
    }

    /**
     * A field measured along its paths starts recording only on a selected path; without one the
     * status bar asks for it.
     */
    public boolean startFieldRecording(Vehicle carrierSystem, FieldContext context) {
        if (getSelectedWaypoint() == null) {
            statusBar.showMessage(getString(R.string.field_hint_select_path));
            return false;
        }
        return true;
    }

    public List<SurfaceRecord> getUserSelection() {
        return userSelection;
    }

    /** Replaces the selected tracks and shows them on the field. */
    public void updateUserSelection(List<SurfaceRecord> selection) {
        // the measurement layer reports back the selection it loads, and an empty one once it has cleared
        // itself; only a new one goes to the layer (an empty one going back would start its load again)
        if (selection != userSelection && !(selection.isEmpty() && userSelection.isEmpty())) {
            userSelection.clear();
            userSelection.addAll(selection);
            if (fieldView != null && fieldView.getMeasurementLayer() != null) {
                fieldView.getMeasurementLayer().selectSelections(userSelection, true);
            }
        }
        // the field drawer holds the details of the first selected track
        MarkerRepository selectedTrack = selection.isEmpty() ? null : findTrackById(selection.get(0).getSurfaceTrackId(), getTrackingConfig());
        if (fieldDrawer != null && selectedTrack != null) {
            fieldDrawer.showTrackDetails(selectedTrack, 0);
        }
        refreshFieldView();
    }

    public void setSelectedItems(List<SurfaceRecord> selection) {
        updateUserSelection(selection);
    }

    /** Opens the list of the field's tracks; the chosen ones become the selection. */
    public void openTrackSelection() {
        FieldContext context = getFieldContext();
        if (context == null || getFragmentManager() == null) {
            return;
        }
        new TrackSelectionDialog(context, sensorType, new ArrayList<>(userSelection), selection -> {
            updateUserSelection(selection);
            return kotlin.Unit.INSTANCE;
        }).show(getParentFragmentManager(), "TrackSelectionDialog");
    }

    /** Marks the path and, by the mode, the paths after it; see {@link FieldPathManager#markFollowingPaths}. */
    public void switchWaypointDirection(ProbeResult path, FieldPathManager.FollowMode mode) {
        if (fieldView != null && fieldView.getFieldPathLayer() != null) {
            fieldView.getFieldPathLayer().markFollowingPaths(path, mode);
        }
    }

    /** Fixes the path to the current track (flag set) or frees it again, and stores the path. */
    public void setFieldFlag(ProbeResult path, boolean flag) {
        path.setTrackId(flag ? getTrackId() : null);
        EventBus.getInstance().publish(Collections.singletonList(path), measurementHost);
        refreshFieldView();
    }

    /** Moves a recorded track to the new start and end, stores it and draws the tracks again. */
    public void repositionTrack(MarkerRepository track, FieldPoint start, FieldPoint end) {
        SurfaceTrack surfaceTrack = track.getTrack();
        surfaceTrack.setStart(start);
        surfaceTrack.setEnd(end);
        EventBus.getInstance().saveTrack(surfaceTrack, response -> refreshTracks(true));
    }

    /** The surface track of the field with this id, or null. */
    public MarkerRepository findTrackById(Long trackId, SensorSource source) {
        if (trackId == null || !(source instanceof FieldContext) || ((FieldContext) source).getSurfaceTracks() == null) {
            return null;
        }
        for (MarkerRepository track : ((FieldContext) source).getSurfaceTracks()) {
            if (track.getKey() == trackId) {
                return track;
            }
        }
        return null;
    }

    /** Deletes the surface track from the field. */
    public void discardTrack(MarkerRepository track) {
        FieldContext context = getFieldContext();
        if (track == null || context == null) {
            return;
        }
        EventBus.getInstance().deleteSurfaceTrack(context.getState(), context.getField(), track.getKey(), measurementHost);
    }

    /** Draws the tracks again; with reload, their tiles are loaded anew. */
    public void refreshTracks(boolean reload) {
        if (reload) {
            cancelAndStartCoverage();
        } else {
            refreshFieldView();
        }
    }

    // --- measurements ---

    /** Drops the samples of the current measurement and redraws the field. */
    public void clearTrackState() {
        userSelection.clear();
        refreshFieldView();
    }

    public void resetMeasurements() {
        clearTrackState();
    }

    /** Stops any coverage drawing in progress and draws it again for the current field. */
    public void cancelAndStartCoverage() {
        if (fieldView != null && fieldView.getMeasurementLayer() != null) {
            fieldView.getMeasurementLayer().cancelTileLoading();
            fieldView.getMeasurementLayer().updateTiles();
        }
        refreshFieldView();
    }

    /** Bearing in degrees, clockwise from north, from the first to the second position. */
    public float calculateAngle(GeoPosition from, GeoPosition to) {
        return (float) NavigationMath.bearing(from, to);
    }

    public float computeAngle(GeoPosition from, GeoPosition to) {
        return calculateAngle(from, to);
    }

    public float calculateOrientation(GeoPosition from, GeoPosition to) {
        return calculateAngle(from, to);
    }

    // --- bottom bar buttons ---

    public void performAction(MeasurementBottomBar.ActionButton button) {
        onButtonClick(button);
    }

    @Override
    public void onButtonClick(MeasurementBottomBar.ActionButton button) {
        onActionButton(button);
    }

    public void onActionButton(MeasurementBottomBar.ActionButton button) {
        Logger2.tag("FieldSurveyFragment" + EventCategory.CLICK.getLabel()).i("Action button %s", button.name());
        switch (button) {
            case SHOW:
                showTrackPlots();
                break;
            case DELETE:
                confirmDeleteSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the oscilloscope plots of the selected sensor tracks; a selected surface track brings all its
     * sensor tracks of the shown sensor type.
     */
    public void showTrackPlots() {
        FieldContext context = getFieldContext();
        Activity activity = getActivity();
        if (context == null || !(activity instanceof NavigationDrawerActivity)) {
            return;
        }
        Set<Long> sensorTrackIds = new java.util.LinkedHashSet<>();
        for (SurfaceRecord record : userSelection) {
            if (record.getSensorTrackId() != null) {
                sensorTrackIds.add(record.getSensorTrackId());
                continue;
            }
            MarkerRepository track = findTrackById(record.getSurfaceTrackId(), context);
            if (track != null) {
                for (MarkerItem item : track.getSensorTracks()) {
                    if (item.getSensor().getSensorType() == sensorType) {
                        sensorTrackIds.add(item.getSensorTrack().getId());
                    }
                }
            }
        }
        if (sensorTrackIds.isEmpty()) {
            return;
        }
        Bundle args = new Bundle();
        args.putLongArray("USER_SELECTION", FieldGeoUtils.toLongArray(new ArrayList<>(sensorTrackIds)));
        args.putInt("extra_sensor_type", sensorType.getId());
        args.putBoolean("IGNORE_DIRECTION", false);
        OscilloscopeTrackFragment fragment = new OscilloscopeTrackFragment();
        fragment.setArguments(args);
        fragment.setTrackSet(context);
        ((NavigationDrawerActivity) activity).showFragment(fragment, true);
    }

    /** Asks before the surface tracks of the selection are deleted from the field. */
    public void confirmDeleteSelection() {
        FieldContext context = getFieldContext();
        if (context == null || getContext() == null || userSelection.isEmpty()) {
            return;
        }
        final Set<MarkerRepository> tracks = new java.util.LinkedHashSet<>();
        for (SurfaceRecord record : userSelection) {
            MarkerRepository track = findTrackById(record.getSurfaceTrackId(), context);
            if (track != null) {
                tracks.add(track);
            }
        }
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.delete_track)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    for (MarkerRepository track : tracks) {
                        discardTrack(track);
                    }
                    clearTrackState();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onProgressUpdate(String name, long time) {
        lastTimestamp = time;
    }

    @Override
    public void onSampleTaken(String name, long time) {
        lastTimestamp = time;
        getButtonController().onStart();
    }

    @Override
    public void onRecordingStarted() {
        refreshFieldView();
    }

    @Override
    public void onRecordingStopped() {
        // the container calls this when the field's overlay is chosen (or loaded): the map draws it, as BoreholeFragment's plan does
        if (fieldView != null && getTrackingConfig() != null && getTrackingConfig().getField() != null) {
            fieldView.getGeometricMapOverlay().setMeasurementId(getTrackingConfig().getField().getActiveOverlayId());
            fieldView.updateOverlays();
        }
        refreshFieldView();
    }

    @Override
    public void onPausedChanged(boolean isPaused) {
        // as BoreholeFragment: the field drawer opens only while paused (the container calls this before the views exist)
        if (drawerLayout != null && fieldDrawer != null) {
            drawerLayout.setDrawerLockMode(isPaused ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, fieldDrawer);
        }
    }

    @Override
    public void onMeasurementFinished() {
        refreshFieldView();
    }

    @Override
    public void onModeChanged(int switchId, boolean checked) {
        // a layer switch of the VIEW tab (as BoreholeFragment): the map background and the media items
        if (fieldView == null) {
            return;
        }
        if (switchId == R.id.show_map) {
            fieldView.getMapBackgroundLayer().setVisible(checked);
        } else if (switchId == R.id.show_media) {
            fieldView.getMediaItemsLayer().setVisible(checked);
        }
        fieldView.invalidate();
    }

    @Override
    public void onSeriesUpdate(Marker dataPoint) {
    }

    @Override
    public void onDistanceSample(TrackPoint point) {
    }
}
