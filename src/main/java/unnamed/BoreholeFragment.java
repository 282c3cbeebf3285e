/*
 * Drives a borehole field screen: it builds the plan view of a field's boreholes, checks probes
 * and the selection before a recording starts, follows link-node start and end signals during
 * recording, and handles stop reasons, deletion, overwrite and undo. The tracking config, read
 * through getTrackingConfig and mostly cast to FieldData, is the shared model that many methods
 * read or edit. A separate measurement fragment is opened by openOsciFragment, registers itself
 * through osciListener and reports back through osciCallbacks. Flags such as pendingOverwrite and
 * pendingBoreholeId carry a request forward to a later setLocked call, which redraws the plan and
 * applies them.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.measurement.borehole.BoreholeDrawer;
import de.prinotro.eva4mobile.measurement.borehole.plan.BoreholePlanView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

/**
 * Shows boreholes in the plan view and lets the user start measurements.
 */
public class BoreholeFragment extends MeasurementFragmentBase implements MapTileDownloadController.TileDownloadListener {

    /**
     * Color scale for magnetometer values, starting at 100; getLimitsFor hands it to the plan
     * view, and updateMeasurementLimits overwrites its maximum each time refreshMeasurementView
     * runs.
     */
    public final ColorScale magnetometerLimit = new ColorScale(100, true);
    /**
     * Used for every type other than MAGNETOMETER, because getLimitsFor picks it for any
     * non-magnetometer type.
     */
    public final ColorScale metalDetectorLimit = new ColorScale(100, false);
    /**
     * Holds the results that onResult received while recording; onStopMeasurement scans it for
     * LinkNode end flags, and onSampleTaken empties it when a new recording starts.
     */
    public final List<DataPoint> receivedEvents = new ArrayList<>();
    /**
     * Inflated and attached in attachDrawer, detached and set to null in onDestroy, so its users
     * check it for null first.
     */
    public BoreholeDrawer boreholeDrawer;
    public DrawerLayout drawerLayout;
    public BoreholePlanView planView;
    public SharedPreferences preferences;
    /**
     * Created on the first request by createPrimaryFragment and then reused, so repeated calls
     * return the same instance.
     */
    public BoreholePlanFragment detailPanel;
    public Switch compensationSwitch;
    public View switchRow;
    /**
     * Created on the first request by createSecondaryFragment; refreshMeasurementView and
     * onDownloadError call it without a null check, so they rely on that having run.
     */
    public ScaleViewFragment settingsPanel;
    /**
     * Set when the measurement fragment calls registerFragment on osciListener and cleared by
     * unregisterFragment or clearOsciFragment; a non-null value alone does not mean the fragment
     * is added, which is why callers also test isAdded.
     */
    public BoreholeMeasurementFragment osciFragment;
    /**
     * Set only by osciCallbacks.stopRecording and read by onStopMeasurement, which resets it
     * afterwards.
     */
    public boolean endReached = false;
    /**
     * Number of finished detections in the current recording: handleLinkNode raises it,
     * updateSensorTrackDistance turns it into a depth, and onStopMeasurement resets it to 0.
     */
    public int detectionCount = 0;
    /**
     * Non-end link nodes still needed after an end signal before the end counts as final;
     * handleLinkNode resets it to 3 on every end-detected node.
     */
    public int endCountdown = 3;
    /**
     * Last value delivered by onSeriesUpdate.
     */
    public float positionAccuracy = 0.0F;
    /**
     * Whether the plan shows compensated values; restored from the "show_bh_comp" preference in
     * bindButtons and written back by onCompensationToggled.
     */
    public boolean showCompensation = false;
    /**
     * Becomes true when handleLinkNode starts an auto recording and false when a detection is
     * counted or the measurement stops; getAndSet makes each of these transitions happen once per
     * signal.
     */
    public final AtomicBoolean measurementStarted = new AtomicBoolean(false);
    /**
     * Ids from the last grid insert; the UNDO button is visible exactly while this is non-null,
     * and isNotUndoneTrack and isNotUndoneBorehole read it, so they must only run while it is set.
     */
    public BoreholeCreationData undoSnapshot = null;
    /**
     * Moved forward only by handleLinkNode; onStopMeasurement is the only place that puts it back
     * to START.
     */
    public DetectionState detectionState = DetectionState.START;
    /**
     * Set by overwriteBorehole; setLocked reads and clears it in one getAndSet, so the measurement
     * toggle is clicked at most once per overwrite.
     */
    public final AtomicBoolean pendingOverwrite = new AtomicBoolean(false);
    /**
     * Whether the measurement fragment was already added when loadBoreholeDetails started;
     * onBoreholeSelectionChanged reads it to choose between closing the view and loading tracks,
     * then sets it back to false.
     */
    public boolean osciAttached = false;
    /**
     * Keeps showErrorMessage and showStopMessage to one dialog at a time; the dismiss listeners of
     * both dialogs clear it.
     */
    public boolean dialogShowing = false;
    /**
     * A borehole number that the next setLocked passes to planView.selectBoreholeNumber and then
     * clears; remove, onBoreholeSelectionChanged and setLocked itself set it.
     */
    public Integer pendingBoreholeId = null;
    /**
     * These three settings are read once when the fragment is constructed, so later changes take
     * effect only in a new instance.
     */
    public final boolean autoFinish = PrinotroApp.getInstance().getSettings().isAutoOsciEnabled();
    public final boolean trackingEnabled = PrinotroApp.getInstance().getSettings().isTrackingEnabled();
    public final TickCounter endDetector = new TickCounter(PrinotroApp.getInstance().getSettings().getTickLimit());

    /**
     * handleLinkNode moves START to END_DETECTED on an end-detected node and to FINAL_END_DETECTED
     * after three following nodes without that flag.
     */
    public enum DetectionState {
        START,
        END_DETECTED,
        FINAL_END_DETECTED
    }

    /**
     * Handed to every measurement fragment that openOsciFragment creates, so that fragment can
     * register and unregister itself, select a borehole by number and read the field data.
     */
    public final BoreholeMeasurementFragment.BaseInteractor osciListener = new BoreholeMeasurementFragment.BaseInteractor() {
        @Override
        public void unregisterFragment() {
            osciFragment = null;
            // The DELETE and SHOW buttons come back only when no measurement is running; the view
            // refresh runs either way.
            if (measurementController.isIdle()) {
                statusBar.setButtonVisible(MeasurementBottomBar.ActionButton.DELETE, true);
                statusBar.setButtonVisible(MeasurementBottomBar.ActionButton.SHOW, true);
            }
            refreshMeasurementView();
        }

        @Override
        public androidx.lifecycle.Lifecycle getLifecycle() {
            return BoreholeFragment.this.getLifecycle();
        }

        @Override
        public void setActiveSensor(int boreholeNo) {
            // The value is passed on as a borehole number, since selectBoreholeId selects by
            // number.
            selectBoreholeId(boreholeNo);
        }

        @Override
        public void registerFragment(BoreholeMeasurementFragment fragment) {
            osciFragment = fragment;
        }

        @Override
        public FieldData getFieldContext() {
            SensorSource wp = getTrackingConfig();
            // Yields null whenever the tracking config is not a FieldData.
            return wp instanceof FieldData ? (FieldData) wp : null;
        }
    };

    /**
     * Passed only to live fragments made by createForProbe; inspection fragments get osciListener
     * alone.
     */
    public final BoreholeMeasurementFragment.RecordingInteractor osciCallbacks = new BoreholeMeasurementFragment.RecordingInteractor() {

        @Override
        public void startRecording(BoreholeEntity borehole, Integer order) {
            // Nothing happens unless measurementController.beginPreparing allows a new
            // measurement, as updateSensorTrack checks.
            updateSensorTrack(borehole, order);
        }

        @Override
        public void startRecordingForTrack(String boreholeUuid, long boreholeId, String sensorTrackUuid, long sensorTrackId) {
            // Forwards to deleteSensorTrack, which removes, from the borehole whose id is
            // boreholeId, the track whose uuid equals sensorTrackUuid; boreholeUuid and
            // sensorTrackId travel along as entryId and timestamp.
            deleteSensorTrack(getTrackingConfig(), boreholeUuid, boreholeId, sensorTrackUuid, sensorTrackId);
        }

        @Override
        public void stopRecording() {
            endReached = true;
        }

        @Override
        public SeposDistance getConnectionType() {
            // Null when there is no current sensor info.
            return getCurrentSensorInfo() != null ?
                    getCurrentSensorInfo().getId() :
                    null;
        }

        @Override
        public void notifyRecordingChanged() {
            getButtonController().refresh();
        }

        @Override
        public BoreholeContainer getSelectedBorehole() {
            return planView.getSelectedBorehole();
        }
    };

    /**
     * Given to the plan view in createContentView and used by addPendingBorehole; most methods
     * here do nothing for a config that is not a FieldData, but convert needs a config with a
     * field and create casts the config unconditionally.
     */
    public final ItemRepository boreholeTrackHandler = new ItemRepository() {

        @Override
        public boolean matches(List<RankedMeasurement> matches, List<Integer> boreholeIds) {
            if (getTrackingConfig() instanceof FieldData) {
                FieldData data = (FieldData) getTrackingConfig();
                // Existing routes plus new ids are capped at 20000; for example 19990 routes and
                // 15 new ids give 20005, so the message reports an overload of 5 against 20000 and
                // nothing is inserted.
                int trackLimit = boreholeIds.size() + data.getRoutes().size();
                if (trackLimit >= 20000) {
                    final int overloadCount = trackLimit - 20000;
                    if (getContext() != null) {
                        getStatusBar().showMessage(getContext().getString(R.string.max_boreholes_reached, overloadCount, 20000));
                    }
                    return false;
                }
                // The plan is reset only on the inserting path; the over-limit path leaves it as
                // it is.
                planView.resetPlan();
                BoreholeRepository.getInstance().insertFieldGridItems(matches, boreholeIds,
                        (FieldData) getTrackingConfig(), measurementHost);
                return true;
            }
            return false;
        }

        @Override
        public List<RankedMeasurement> convert(List<FieldPoint> trackPoints) {
            // Each point is paired with the current field's id; the config and its field must be
            // non-null here.
            final long fieldId = getTrackingConfig().getField().getId();
            return StreamSupport.stream(trackPoints)
                    .map(point -> new RankedMeasurement(fieldId, point))
                    .collect(Collectors.toList());
        }

        @Override
        public void remove(int boreholeId, FieldPoint trackPoint) {
            // Ids of 0 or below are ignored. create gives new boreholes the id -1, so they are
            // never stored here.
            if (boreholeId > 0 && getTrackingConfig() instanceof FieldData) {
                FieldData data = (FieldData) getTrackingConfig();
                final long fieldId = data.getField().getId();
                // Only x and y are kept, giving a flat copy of the point.
                final RankedMeasurement trackData = new RankedMeasurement(fieldId, FieldPoint.of2d(trackPoint.getX(), trackPoint.getY()));
                // Remembered so the next setLocked selects this borehole by number after the
                // insert.
                pendingBoreholeId = boreholeId;
                BoreholeRepository.getInstance().insertBorehole(trackData, boreholeId, data.getGeometry(), getFragmentHost());
            }
        }

        @Override
        public int count() {
            if (getTrackingConfig() instanceof FieldData) {
                FieldData data = (FieldData) getTrackingConfig();
                if (data.getGeometry() != null) {
                    // With no geometry, or a config that is not a FieldData, the count falls
                    // back to 1.
                    return data.getGeometry().getStartNumber();
                }
            }
            return 1;
        }

        @Override
        public BoreholeEntity create(int pendingId, FieldPoint trackPoint) {
            // Assumes the tracking config is a FieldData, because the geometry cast below is
            // unconditional.
            BoreholeEntity borehole = new BoreholeEntity(getTrackingConfig().getField().getId(), UUID.randomUUID().toString(),
                    pendingId, trackPoint);
            // An id of -1 marks the borehole as not yet stored; onLengthSelected inserts rather
            // than updates any borehole whose id is 0 or below.
            borehole.setId(-1L);
            BoreholeFieldInfoEntity meta = ((FieldData) getTrackingConfig()).getGeometry();
            // Inclination, plane angle, length and z offset come from the geometry's defaults; the
            // version number is set only when a suffix exists.
            if (meta != null) {
                borehole.setInclination(meta.getDefaultInclinationAngle());
                borehole.setPlaneAngle(meta.getDefaultPlaneAngle());
                borehole.setLength(meta.getDefaultBoreholeLength());
                borehole.getPosition().setZ(meta.getDefaultZoffset());
                if (meta.getSuffix() != null) {
                    borehole.setVersionNumber(new VersionNumber(pendingId, meta.getSuffix()));
                }
            }
            return borehole;
        }

    };

    /**
     * Posted by onSampleTaken so the drawer is locked closed once recording starts.
     */
    private void lockDrawer() {
        boreholeDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public ColorScale getLimitsFor(SensorType type) {
        // Any type other than MAGNETOMETER, GPS included, gets the metal detector scale.
        return type == SensorType.MAGNETOMETER ? magnetometerLimit : metalDetectorLimit;
    }

    @Override
    public BaseFragment createPrimaryFragment() {
        if (detailPanel == null) {
            detailPanel = new BoreholePlanFragment();
        }
        return detailPanel;
    }

    @Override
    public BaseFragment createSecondaryFragment() {
        if (settingsPanel == null) {
            settingsPanel = new ScaleViewFragment();
        }
        return settingsPanel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The global SeposState is switched off each time this fragment is created;
        // onDistanceSample and startRecording test it.
        SeposState.setEnabled(false);
        // Default shared preferences; the compensation switch state is stored here.
        preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public String getTitle(Context context) {
        return toString();
    }

    /**
     * Runs the common stop handling in super first, then resets the per-recording state
     * (measurementStarted, detectionCount, detectionState) whether or not the UI is still there.
     * User-facing messages follow only while the fragment is attached and its activity is alive;
     * the INFINITE-plan redraw and the clearing of events and endReached run in every case.
     */
    @Override
    public void onStopMeasurement(StopReason reason) {

        super.onStopMeasurement(reason);
        if (osciFragment != null) {
            // Any reason except USER_STOP throws the osci data away; a plain user stop keeps it
            // and only calls updateMdAngleState.
            if (reason != StopReason.USER_STOP) {
                osciFragment.clearOsciData();
            } else {
                osciFragment.updateMdAngleState();
            }
        }
        Logger2.tag("BoreholeFragment" + EventCategory.SYSTEM.getLabel()).info("Measurement Stopped");
        measurementStarted.set(false);
        detectionCount = 0;
        detectionState = DetectionState.START;
        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
            if (boreholeDrawer != null) {
                boreholeDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            switch (reason) {
                case CARRIER_SYSTEM_DISCONNECT:
                    showErrorMessage(getString(R.string.osci_carrier_disconnected) + "\n" + getString(R.string.osci_abort_measurement));
                    break;
                case NO_MEASUREMENTS_RECORDED:
                    // With nothing recorded the measurement view is simply closed, without a
                    // dialog.
                    closeMeasurementView();
                    break;
                case OTHER_ERROR:
                    showErrorMessage(getString(R.string.osci_unplausible_depth) + "\n" + getString(R.string.osci_abort_measurement));
                    break;
                case SEPOS_STOP:
                case USER_STOP_NO_CONTINUE:
                case USER_STOP:
                    // getCurrentSensorInfo must be non-null here; when its id is
                    // SeposDistance.NO_SEPOS no end check runs.
                    if (getCurrentSensorInfo().getId() != SeposDistance.NO_SEPOS) {
                        boolean sensorDetected = false;
                        boolean finished = false;
                        // The scan stops at the first LinkNode that reports an end; sensorDetected
                        // records that any LinkNode arrived at all.
                        for (DataPoint point : receivedEvents) {
                            if (point instanceof LinkNode) {
                                sensorDetected = true;
                                if (((LinkNode) point).isEndDetected()) {
                                    finished = true;
                                    break;
                                }
                            }
                        }
                        boolean skipFinished = PrinotroApp.getInstance().getSettings().getProjection() == DepthDirection.TOP_TO_BOTTOM
                                || getCurrentSensorInfo().getId() == SeposDistance.EXTERNAL;
                        // The warning is skipped when an end-detected node was received, or when a
                        // node arrived, endReached is set and skipFinished holds. Example:
                        // top-to-bottom projection, a LinkNode received, endReached true and no
                        // end flag gives no warning; the same with endReached false shows the
                        // warning.
                        if (!sensorDetected || !endReached || !skipFinished) {
                            if (!finished) {
                                showStopMessage(getString(R.string.borehole_end_not_detected));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        SensorSource source = getTrackingConfig();
        if (source instanceof FieldData) {
            FieldData data = (FieldData) source;
            // Only INFINITE plans are redrawn here; getGeometry must be non-null for any FieldData
            // that reaches this line.
            if (data.getGeometry().getPlantype() == ImportStatus.INFINITE) {
                if (planView != null) {
                    planView.resetGridFit();
                }
                updateBoreholeView(data);
            }
        }
        // Cleared only after the USER_STOP branch above has read both.
        receivedEvents.clear();
        endReached = false;
    }

    @Override
    public void onDestroy() {
        // Runs before the drawer is detached, while boreholeDrawer is still set, so its lock mode
        // can be updated one last time.
        onPausedChanged(true);
        if (boreholeDrawer != null) {
            boreholeDrawer.detach();
            boreholeDrawer = null;
        }
        drawerLayout = null;
        if (planView != null) {
            planView = null;
        }
        // The navigation click set in bindButtons is removed so the toolbar no longer calls
        // onViewClicked on this fragment.
        ToolbarController toolbar = getNavigationHost().getNavigator();
        if (toolbar != null) {
            toolbar.setNavigationClick(null);
        }
        super.onDestroy();
    }

    @Override
    public void onModeChanged(int switchId, boolean checked) {
        // Handles three switches: the map switch, the media switch and the annotations switch; any
        // other id is ignored.
        if (switchId == R.id.cb_map) {
            Logger2.tag("BoreholeFragment" + EventCategory.CLICK.getLabel()).info("Show field map checkbox: %s", !checked ? "disable" : "enable");
            // Turning the map on goes through openMapPicker, which may start a tile download;
            // turning it off hides the layer and stores false directly.
            if (checked && getTrackingConfig() != null && planView != null) {
                openMapPicker();
            } else {
                if (planView != null && !checked) {
                    setMapVisible(false);
                }
            }
        } else if (switchId == R.id.cb_media) {
            Logger2.tag("BoreholeFragment" + EventCategory.CLICK.getLabel()).info("Show media items checkbox: %s", !checked ? "disable" : "enable");
            if (getTrackingConfig() != null && planView != null) {
                setMediaVisible(checked);
            }
        } else if (switchId == R.id.annotations_switch) {
            Logger2.tag("BoreholeFragment" + EventCategory.CLICK.getLabel()).info("Annotations are: %s", checked ? "visible" : "invisible");
            // Annotation visibility goes to the plan overlay and, separately, to the measurement
            // host's track flag, each behind its own null check.
            if (planView != null && getTrackingConfig() != null && getTrackingConfig().getState() != null) {
                planView.setSensorOverlay(getTrackingConfig().getState().getSize(), checked);
            }
            if (measurementHost != null) {
                measurementHost.setTrackFlag(checked);
            }
        }
    }

    @Override
    public void onProgressUpdate(String trackId, long boreholeId) {

    }

    @Override
    public void onSampleTaken(String trackId, long id) {
        // A new recording drops any pending undo and starts with an empty event list.
        setUndoState(null);
        receivedEvents.clear();
        Logger2.tag("BoreholeFragment" + EventCategory.SYSTEM.getLabel())
                .info("onStartRecording");
        if (drawerLayout != null && boreholeDrawer != null) {
            // The lock runs through post, so it happens on the drawer layout's message queue
            // rather than inside this callback.
            drawerLayout.post(this::lockDrawer);
        }
        // postInvalidate queues the redraw on the UI thread, so this may run from another thread;
        // planView must be non-null here.
        planView.postInvalidate();
    }

    @Override
    public void onMapBackgroundVisible() {
        setMapVisible(true);
    }

    @Override
    public void onMeasurementFinished() {
        // The plan redraws so the measured borehole shows its new state.
        if (planView != null) {
            planView.invalidate();
        }
    }

    @Override
    public void onRecordingStarted() {
        // The state must also be non-null, as getState().getSize() is read without a check.
        if (planView != null && getTrackingConfig() != null && getTrackingConfig().getField() != null) {
            planView.setSensorOverlay(getTrackingConfig().getState().getSize(), getTrackingConfig().getField().isAnnotationsVisible());
        }
    }

    @Override
    public void onRecordingStopped() {
        if (planView != null && getTrackingConfig() != null && getTrackingConfig().getField() != null) {
            // After recording the plan switches to the field's active overlay id.
            planView.setGeometricMapId(getTrackingConfig().getField().getActiveOverlayId());
        }
    }

    @Override
    public void onPausedChanged(boolean paused) {
        Logger2.debug("setMeasurementDrawerEnabled() called with: enabled = [" + paused + "]");
        if (drawerLayout != null && boreholeDrawer != null) {
            // The drawer is unlocked only when paused and a plan view exists with no
            // multi-selection; in every other case it is locked closed. Example: paused with two
            // boreholes multi-selected keeps it locked.
            boolean enabled = paused && (planView != null && !planView.hasMultiSelection());
            boreholeDrawer.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void onSeriesUpdate(Marker evt) {
        positionAccuracy = evt.getValue();
    }

    @Override
    public void onDistanceSample(TrackPoint evt) {
        NavigationHost host = getNavigationHost();
        // The message is shown only while SeposState is enabled; the last argument tells the
        // navigator whether SeposState counts more than zero.
        if (SeposState.isEnabled() && host != null) {
            host.getNavigator().showMessage(getContext(), evt, SeposState.getCount() > 0);
        }
    }

    @Override
    public void onResult(DataPoint value) {
        super.onResult(value);
        // Results outside a recording are dropped, so receivedEvents holds only what the stop
        // check should see.
        if (measurementController.isRecording()) {
            receivedEvents.add(value);
        }
    }

    /**
     * Returns true only for a FieldData config with exactly one active probe type, a matching
     * probe name, a connected SeposState when enabled, a selected borehole, a current sensor and
     * no need to overwrite. When an overwrite is needed a confirm dialog is shown and false is
     * returned; confirming calls overwriteBorehole with restart true, and setLocked later clicks
     * the toggle to start again.
     */
    @Override
    public boolean startRecording(Vehicle carrier) {
        SensorSource source = getTrackingConfig();
        if (source instanceof FieldData) {
            FieldData data = (FieldData) source;
            // Each flag holds when the carrier reports such a probe and exactly one connected,
            // enabled probe of that type exists.
            boolean hasOnlyMagnetometer = carrier.findMagnetometer() != null && StreamSupport.stream(carrier.getAllSensors())
                    .filter(BoreholeFragment::isActiveMagnetometer)
                    .count() == 1L;
            boolean hasOnlyMetalDetector = carrier.findMetalDetector() != null && StreamSupport.stream(carrier.getAllSensors())
                    .filter(BoreholeFragment::isActiveMetalDetector)
                    .count() == 1L;
            // Exactly one of the two flags must hold: one active magnetometer and one active metal
            // detector make both true, no active probe makes both false, and either case is
            // refused.
            if (hasOnlyMagnetometer == hasOnlyMetalDetector) {
                //show error or block if none or more than one probe is selected
                Toast.makeText(requireContext(), getString(R.string.npm_single_probe_required), Toast.LENGTH_LONG).show();
                return false;
            }

            // The carrier counts as changed when its type name differs from the name of the first
            // item, which is cast to VehicleEntity.
            boolean vehicleChanged = !data.getItems().isEmpty()
                    && !carrier.getVehicle().getTypeName().equals(((VehicleEntity) data.getItems().get(0)).getName());
            if (vehicleChanged) {
                // Probe names come from routes with a complete sensor track; only the first one is
                // compared, ignoring case, with the selected probe's name, so "MD1" and "md1"
                // match.
                final List<String> sampleProbesNames = StreamSupport.stream(data.getRoutes())
                        .filter(BoreholeFragment::hasSensorTrack)
                        .map(BoreholeFragment::getSensorTrackName)
                        .collect(Collectors.toList());
                String selectedName = "";
                boolean overrideProbe = false;
                if (!sampleProbesNames.isEmpty()) {
                    if (hasOnlyMagnetometer) {
                        selectedName = carrier.findMagnetometer().getDescriptor().getName();
                    } else {
                        selectedName = carrier.findMetalDetector().getDescriptor().getName();
                    }
                    if (!sampleProbesNames.get(0).equalsIgnoreCase(selectedName)) {
                        overrideProbe = true;
                    }
                }
                if (overrideProbe) {
                    showOverwriteWarning(sampleProbesNames.get(0), selectedName);
                    return false;
                }
            }

            // With SeposState enabled but not connected, recording is refused with a toast.
            if (SeposState.isEnabled() && !SeposState.isConnected()) {
                showSeposNotConnected();
                return false;
            }

            BoreholeContainer borehole = planView.getSelectedBorehole();
            if (borehole == null) {
                Toast.makeText(requireContext(), getString(R.string.no_borehole_selected), Toast.LENGTH_LONG).show();
                Logger2.tag("BoreholeFragment" + EventCategory.SYSTEM.getLabel())
                        .info("No borehole selected for measurement");
                return false;
            }
            Probe2 sensor = getCurrentSensor();
            if (sensor == null) {
                return false;
            }
            // Example: a metal detector borehole whose measurement info lists ids 1, 2 and 3 and
            // holds tracks for 1 and 2 still has 3 free, so no dialog is shown and true is
            // returned; with a magnetometer any existing track asks for an overwrite.
            boolean metalDetectorFull = !borehole.getSensorTracks().isEmpty()
                    && sensor.getType() == SensorType.METAL_DETECTOR
                    && findAvailableSensorId(borehole, null) == null;
            boolean magnetometerRecorded = !borehole.getSensorTracks().isEmpty() && sensor.getType() == SensorType.MAGNETOMETER;
            if (!metalDetectorFull && !magnetometerRecorded) {
                return true;
            }

            // Confirming overwrites the borehole; Cancel does nothing, and this call returns false
            // in both cases.
            final DialogInterface.OnClickListener listener = (dialog, which) -> onOverwriteConfirmed(borehole, dialog, which);
            final Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                new DialogBuilder(activity)
                        .setCancelCheck(() -> true)
                        .setTitle(R.string.warning)
                        .setMessage(getString(R.string.overwrite_borehole_question))
                        .setPositiveButton(R.string.overwrite, listener)
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        }
        return false;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // switchRow is assigned inside the expression so the switch is looked up within that row;
        // bindButtons uses both, so bindViews must run before it.
        compensationSwitch = (Switch) (switchRow = view.findViewById(R.id.compensation_row)).findViewById(R.id.compensation_switch);
    }

    @Override
    public void bindButtons(final View navbarLayout) {
        super.bindButtons(navbarLayout);
        // attachDrawer is posted to the navbar view's queue, so the drawer is attached after this
        // method returns.
        navbarLayout.post(this::attachDrawer);
        Vehicle carrier = CarrierManager.getInstance().getCarrierSystem();
        if (carrier == null) {
            Toast.makeText(requireContext(), getString(R.string.npm_no_system), Toast.LENGTH_LONG).show();
            Toast.makeText(getContext(), getString(R.string.npm_no_system),
                    Toast.LENGTH_SHORT).show();
        } else if (getCurrentSensorInfo() == null) {
            Toast.makeText(requireContext(), getString(R.string.npm_no_pos), Toast.LENGTH_LONG).show();
            Toast.makeText(getContext(), getString(R.string.npm_no_pos),
                    Toast.LENGTH_SHORT).show();
        }
        // GPS probes count whatever their state; magnetometers and metal detectors count only when
        // connected and ready.
        boolean hasGps = false;

        int activeMagnetometerCount = 0;
        int activeMetaldetectorCount = 0;

        if (carrier != null) {
            for (Probe2 probe : carrier.getAllSensors()) {
                if (probe.getType() == SensorType.GPS) {
                    hasGps = true;
                    continue;
                }
                if (probe.isConnected() && probe.isReady()) {
                    if (probe.getType() == SensorType.MAGNETOMETER) {
                        activeMagnetometerCount++;
                    } else if (probe.getType() == SensorType.METAL_DETECTOR) {
                        activeMetaldetectorCount++;
                    }
                }
            }
        }
        if (!hasGps && getNavigationHost().getNavigator() instanceof BoreholeToolbarController) {
            getNavigationHost().getNavigator().setGpsVisible(false);
        }
        final ToolbarController toolbar = getNavigationHost().getNavigator();
        if (toolbar != null) {
            toolbar.setNavigationClick(this::onViewClicked);
            toolbar.setGpsVisible(hasGps);
        }
        // checkSingleProbe runs when neither type has exactly one active probe: two magnetometers
        // and no metal detector trigger it, one magnetometer and two metal detectors do not.
        if ((activeMagnetometerCount > 1 || activeMagnetometerCount == 0)
                && (activeMetaldetectorCount > 1 || activeMetaldetectorCount == 0)) {
            final MeasurementErrorDialogHelper helper = getRenderer();
            if (helper != null) {
                helper.checkSingleProbe();
            }
        }
        switchRow.setVisibility(View.VISIBLE);
        // The stored switch state is applied before the listener is attached, so restoring it does
        // not call onCompensationToggled or write the preference again.
        if (preferences.getBoolean("show_bh_comp", false)) {
            compensationSwitch.setChecked(true);
            showCompensation = true;
            refreshMeasurementView();
        }
        compensationSwitch.setOnCheckedChangeListener(this::onCompensationToggled);
        // Relies on the view lifecycle owner and on measurementHost, so it must run after the view
        // exists.
        observeMediaItems();
    }

    public BoreholeMeasurementFragment getOsciFragment() {
        return osciFragment;
    }

    /**
     * The plan view is built once and returned again on later calls; it receives the scale lookup,
     * selection, lock, long-press and position callbacks and boreholeTrackHandler.
     */
    @Override
    public View createContentView() {
        if (planView == null) {
            planView = new BoreholePlanView(requireContext(),
                    getLifecycle(),
                    getFragmentHost().getFieldDescr(),
                    this::getLimitsFor,
                    this::onPlanLockChanged,
                    this::onBoreholeSelected,
                    this::onPlanLongPress, boreholeTrackHandler, this::toFieldPosition, this::openMapPicker, false,
                    new ToolbarProvider(this::getNavigationHost), new PlanProgressListener() {
                @Override
                public void onHideProgress() {
                    Context context = getContext();
                    // Progress updates reach the status bar only while the fragment is attached
                    // and has a context.
                    if (statusBar != null && context != null && !isDetached()) {
                        statusBar.hideProgress();
                    }
                }

                @Override
                public void onShowProgress(Integer reason) {
                    Context context = getContext();
                    if (statusBar != null && context != null && !isDetached()) {
                        statusBar.showMessage(context.getString(R.string.loading_map));
                    }
                }
            });
        }
        return planView;
    }

    public void observeMediaItems() {
        // The observer is tied to the view lifecycle, so it stops receiving lists when the view is
        // destroyed; each list goes to updateMediaItems.
        MediaRepository.INSTANCE.getMediaItems(measurementHost.getFieldDescription().getId())
                .observe(getViewLifecycleOwner(), list -> updateMediaItems(list));
    }

    private FieldPoint toFieldPosition(BoreholeEntity borehole) {
        return getFieldPositionOfBorehole(getTrackingConfig(), borehole);
    }

    /**
     * With a null borehole the result is (0, 0). Otherwise the source must be a FieldData,
     * because it is cast without a check.
     */
    public static FieldPoint getFieldPositionOfBorehole(SensorSource source, BoreholeEntity borehole) {
        // Example with geo position and rotation: the offset that toFieldPoint computes from the
        // borehole's geo position against the reference's geo position is added to the reference's
        // local position, so a reference at (10, 5) and an offset of (3, 4) give (13, 9). Without
        // a geo position or rotation the local x and y are copied. The geometry must be non-null.
        FieldPoint point = FieldPoint.of2d(0.0F, 0.0F);
        if (borehole != null) {
            FieldData data = (FieldData) source;
            GeoPosition position = borehole.getGeoPosition();
            Float rotation = data.getField().getRotation();
            BoreholeEntity template = data.getGeometry().getReferenceBorehole();
            if (position != null && rotation != null) {
                if (template != null && template.getGeoPosition() != null) {
                    // position keeps the original borehole's geo position; only the base that the
                    // offset is measured against and added to switches to the reference.
                    borehole = template;
                }
                FieldPoint offset = position.toFieldPoint(borehole.getGeoPosition(), rotation);
                point.setX(offset.getX() + borehole.getPosition().getX());
                point.setY(offset.getY() + borehole.getPosition().getY());
            } else {
                point.setX(borehole.getPosition().getX());
                point.setY(borehole.getPosition().getY());
            }
        }
        return point;
    }

    public void setUndoState(BoreholeCreationData data) {
        undoSnapshot = data;
        // Before the status bar exists only the field changes.
        if (statusBar != null) {
            statusBar.setButtonVisible(MeasurementBottomBar.ActionButton.UNDO, data != null);
        }
    }

    private void onViewClicked(final View view) {
        // Both buttons are ignored while a measurement is prepared or running; the number picker
        // also stays closed while a measurement fragment is registered.
        if (!measurementController.isIdle()) {
            return;
        }
        if (view.getId() == R.id.borehole_number_button) {
            if (osciFragment == null) {
                showIdPicker();
            }
        } else if (view.getId() == R.id.borehole_length_button) {
            if (planView != null) {
                final BoreholeContainer selection = planView.getSelectedBorehole();
                if (selection != null && selection.getBorehole() != null) {
                    editTrackLength(view.getContext(), selection.getBorehole());
                }
            }
        }
    }

    @Override
    public void onDownloadError() {
        // settingsPanel must exist; setMapVisible also stores false in the per-field preference.
        settingsPanel.setCheckedById(R.id.cb_map, false);
        setMapVisible(false);
    }

    @Override
    public void setButtonsFocusable(Boolean enabled) {
        super.setButtonsFocusable(enabled);
        View switchView = compensationSwitch;
        if (switchView != null) {
            switchView.setFocusable(enabled.booleanValue());
        }
        View plan = planView;
        if (plan != null) {
            plan.setFocusable(enabled.booleanValue());
        }
        if (statusBar != null) {
            statusBar.setButtonsFocusable(enabled);
        }
    }

    private void onCompensationToggled(CompoundButton button, boolean isChecked) {
        // Stored with apply, so the write happens in the background; the limits are recomputed
        // right away.
        preferences.edit()
                .putBoolean("show_bh_comp", isChecked)
                .apply();
        showCompensation = isChecked;
        refreshMeasurementView();
        Logger2.tag("BoreholeFragment" + EventCategory.CLICK.getLabel())
                .info("Switch compensation for BoreholePlan");
    }

    public BoreholePlanView getPlanView() {
        return planView;
    }

    /**
     * Returns Unit because the plan view takes it as a Kotlin function.
     */
    private Unit onBoreholeSelected(BoreholeContainer borehole) {
        selectBorehole(borehole);
        return Unit.INSTANCE;
    }

    /**
     * The track entity's getMdMeasurementAngle value serves as the sensor id that
     * findAvailableSensorId compares.
     */
    public static Integer getSensorId(SensorTrack track) {
        return track.getEntity().getMdMeasurementAngle();
    }

    public static boolean isValidId(Integer id) {
        return id != null;
    }

    public static List<Integer> getSensorIds(BoreholeContainer borehole) {
        // Tracks whose id is null are dropped, so the list can be shorter than the track list.
        return StreamSupport.stream(borehole.getSensorTracks())
                .map(BoreholeFragment::getSensorId)
                .filter(BoreholeFragment::isValidId)
                .collect(Collectors.toList());
    }

    /**
     * Returns null when the borehole has no measurement info or no items, when its main track's
     * probe is a magnetometer, or when it has as many tracks as items; with no tracks the first
     * item is returned. Otherwise the items are scanned from currentSensor's position, wrapping
     * round, for the first id no track uses: items [10, 20, 30], track ids 10 and 30 and
     * currentSensor 30 check 30, then 10, then return 20.
     */
    public static Integer findAvailableSensorId(BoreholeContainer borehole,
                                                Integer currentSensor) {
        if (borehole.getBorehole().getMeasurementInfo() == null
                || borehole.getBorehole().getMeasurementInfo().getItems().isEmpty()) {
            return null;
        }
        if (borehole.getSensorTrack() != null
                && borehole.getSensorTrack().getProbe() != null
                && borehole.getSensorTrack().getProbe().getType() == SensorType.MAGNETOMETER) {
            return null;
        }
        List<Integer> allIds = borehole.getBorehole().getMeasurementInfo().getItems();
        List<SensorTrack> tracks = borehole.getSensorTracks();
        if (!tracks.isEmpty()) {
            if (tracks.size() == allIds.size()) {
                return null;
            }
            int preIndex = 0;
            if (currentSensor != null && allIds.indexOf(currentSensor) != -1) {
                preIndex = allIds.indexOf(currentSensor);
            }
            List<Integer> presentIds = getSensorIds(borehole);
            for (int index = 0; index < allIds.size(); index++) {
                int wrappedIndex = (preIndex + index) % allIds.size();
                int lookup = allIds.get(wrappedIndex);
                if (!presentIds.contains(lookup)) {
                    return lookup;
                }
            }
        }
        // Reached with no tracks, or when every item id is already used although the counts differ
        // (for example items [10, 20] with track ids 10, 20, 10), giving the first item.
        return allIds.get(0);
    }

    /**
     * The visibility is stored per field name, under "MAP_VISIBLE" followed by the name; tiles are
     * refreshed only when the layer is shown. measurementHost must be non-null.
     */
    public final void setMapVisible(boolean checked) {
        if (planView != null) {
            planView.setMapLayerVisibility(checked);
            if (checked) {
                planView.updateMapTiles();
            }
        }
        Context context = getContext();
        if (context != null) {
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("MAP_VISIBLE" + measurementHost.getFieldDescr().getName(), checked)
                    .apply();
        }
    }

    /**
     * Same pattern as setMapVisible with the "MEDIA_VISIBLE" prefix and no tile refresh.
     */
    public final void setMediaVisible(boolean checked) {
        if (planView != null) {
            planView.setMediaItemsLayerVisibility(checked);
        }
        Context context = getContext();
        if (context != null) {
            androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("MEDIA_VISIBLE" + measurementHost.getFieldDescr().getName(), checked)
                    .apply();
        }
    }

    private void updateMediaItems(List<Provider> mediaItems) {
        if (planView == null) {
            //ignore all updates before the view is inflated for the first time
            return;
        }
        final MediaItemsLayer layer = planView.getMediaItemsLayer();
        if (layer == null) {
            return;
        }
        final SensorSource source = getTrackingConfig();
        // Items are placed relative to the archive's reference point, or null when no config or
        // state exists.
        layer.setItems(mediaItems, source == null || source.getState() == null ?
                null : source.getState().getReferencePoint());
    }

    /**
     * Redraws only with both archive state and field present, and through runOnUiThread, so it may
     * be called from any thread while the activity is alive.
     */
    public final void updateBoreholeView(FieldData data) {
        ArchiveEntry archive = data.getState();
        FieldEntity field = data.getField();
        if (archive != null && field != null) {
            final Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> drawBorehole(data, archive, field));
            }
        }
    }

    /**
     * Runs on the UI thread through updateBoreholeView; planView must be non-null by then.
     */
    private void drawBorehole(FieldData data, ArchiveEntry archive, FieldEntity field) {
        BoreholeFieldInfoEntity meta = data.getGeometry();
        // Without geometry, the defaults are no template, grid spacings of 1.0, not imported and DEFAULT
        // grid type. A missing rotation is 0.
        planView.updateFieldSpecificValues(archive.getReferencePoint(), field.getPosition(),
                field.getMeterPosition(), meta != null ? meta.getReferenceBorehole() : null,
                field.getRotation() == null ? 0.0F : field.getRotation().floatValue(), meta != null ? meta.getGridDistX() : 1.0F,
                meta != null ? meta.getGridDistY() : 1.0F, meta != null && meta.getPlantype() == ImportStatus.IMPORTED,
                meta != null ? meta.getPlantype() : ImportStatus.DEFAULT,
                data.getRoutes(), data.getMeasurements());
    }

    /**
     * Sets the mode for this drawer view through the layout, unlike lockDrawer, which sets it on
     * the drawer itself.
     */
    private void setDrawerLockedState(boolean locked) {
        if (drawerLayout != null && boreholeDrawer != null) {
            drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED, boreholeDrawer);
        }
    }

    private void showSeposNotConnected() {
        Toast.makeText(requireContext(), getString(R.string.SeposDetectorMissingMsg), Toast.LENGTH_LONG).show();
    }

    private Unit onPlanLockChanged() {
        // The drawer is locked whenever the controller is not idle.
        setDrawerLockedState(!measurementController.isIdle());
        return Unit.INSTANCE;
    }

    private Unit onPlanLongPress() {
        showMeasurementMenu();
        return Unit.INSTANCE;
    }

    private void attachDrawer() {
        // Without a drawer layout in the host nothing is attached and boreholeDrawer stays null.
        drawerLayout = getNavigationHost().getDrawerLayout();
        if (drawerLayout == null) {
            return;
        }
        boreholeDrawer = (BoreholeDrawer) LayoutInflater.from(drawerLayout.getContext())
                .inflate(R.layout.borehole_drawer, drawerLayout, false);
        boreholeDrawer.attach(this);
        // A selection made before the drawer existed is replayed so the drawer shows it.
        if (planView != null && planView.getSelectedBorehole() != null) {
            selectBorehole(planView.getSelectedBorehole());
        }
    }

    /**
     * Limit order: 10 without data or geometry; otherwise the geometry's view scale for the type;
     * when that is 0, the app setting, where "AUTO" means automatic and a number is parsed (an
     * unparsable one leaves 10). Any type other than MAGNETOMETER uses the metal detector values.
     */
    public static void updateMeasurementLimits(FieldData data, boolean compensated, SensorType type, ColorScale scale) {
        int limit = 10;
        if (data != null && data.getGeometry() != null) {
            int range;
            if (type == SensorType.MAGNETOMETER) {
                range = data.getGeometry().getMgViewScale();
            } else {
                range = data.getGeometry().getMdViewScale();
            }
            if (range == 0) {
                String setting;
                if (type == SensorType.MAGNETOMETER) {
                    setting = PrinotroApp.getInstance().getSettings().getMagnetometerScale();
                } else {
                    setting = PrinotroApp.getInstance().getSettings().getMetalDetectorScale();
                }
                if (setting.equals("AUTO")) {
                    limit = -1;
                } else {
                    try {
                        limit = Integer.parseInt(setting);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                limit = range;
            }
            // Example: uncompensated peaks 42 and -57 give value -57 and magnitude 57; with scales
            // "50", "100", "200" the limit becomes 100. With compensation 20 the same peaks
            // compare 62 with 37, so 42 + 20 = 62 is used. If no scale exceeds the maximum the
            // limit stays -1.
            if (limit == -1) {
                // automatic scale: take the first configured scale above the largest recorded value
                List<BoreholeContainer> boreholes = data.getRoutes();
                double maxValue = 0.0;
                if (boreholes != null && data.getRoutes().size() > 0) {
                    for (BoreholeContainer borehole : data.getRoutes()) {
                        if (borehole.getSensorTrack() != null) {
                            SensorTrackEntity entity = borehole.getSensorTrack().getEntity();
                            double value;
                            if (compensated) {
                                double compensation = entity.getCompensation();
                                value = (Math.abs(entity.getMaxPeakValue() + compensation) > Math.abs(entity.getMinPeakValue() + compensation)
                                        ? entity.getMaxPeakValue() : entity.getMinPeakValue()) + compensation;
                            } else {
                                value = Math.abs(entity.getMaxPeakValue()) > Math.abs(entity.getMinPeakValue())
                                        ? entity.getMaxPeakValue() : entity.getMinPeakValue();
                            }
                            // maxValue keeps the largest magnitude over all routes that have a
                            // sensor track.
                            maxValue = Math.max(Math.abs(value), Math.abs(maxValue));
                        }
                    }
                }
                List<String> scales;
                if (type == SensorType.MAGNETOMETER) {
                    scales = PrinotroApp.getInstance().getSettings().getMagnetometerScales();
                } else {
                    scales = PrinotroApp.getInstance().getSettings().getMetalDetectorScales();
                }
                for (int i = 0; i < scales.size(); i++) {
                    // Entries that do not parse are skipped; the first entry larger than the
                    // maximum wins, in list order.
                    try {
                        int parsed = Integer.parseInt(scales.get(i));
                        if (parsed > maxValue) {
                            limit = parsed;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // -1 can reach the scale when automatic mode finds no larger entry.
        scale.setMaxValue(limit);
    }

    public void refreshMeasurementView() {
        // Assumes that any tracking config is a FieldData. A null config still resets both
        // limits to 10.
        FieldData data = (FieldData) getTrackingConfig();
        updateMeasurementLimits(data, showCompensation, SensorType.MAGNETOMETER, magnetometerLimit);
        updateMeasurementLimits(data, showCompensation, SensorType.METAL_DETECTOR, metalDetectorLimit);
        // Color scales and metal detector visibility update only with routes and a plan view;
        // settingsPanel must exist then.
        if (data != null && data.getRoutes() != null && planView != null) {
            planView.updateColorScales(showCompensation);
            settingsPanel.updateMetalDetectorVisibility(data);
        }
    }

    /**
     * Updates the toolbar and the drawer with the selection and stores the selected number in the
     * geometry, which is written back through the repository; a null borehole is passed on to the
     * toolbar and drawer but nothing is stored.
     */
    public void selectBorehole(BoreholeContainer borehole) {
        NavigationHost host = getNavigationHost();
        if (host != null && host.getNavigator() instanceof BoreholeToolbarController) {
            ((BoreholeToolbarController) getNavigationHost().getNavigator()).setBorehole(borehole);
        }
        if (boreholeDrawer != null) {
            final BoreholeEntity current = getCurrentMeasurement(getTrackingConfig());
            // True when the selection is the geometry's reference borehole, compared by id.
            final boolean timeStampMatched = current != null && borehole != null
                    && current.getId() == borehole.getBorehole().getId();
            boreholeDrawer.showBorehole(borehole, timeStampMatched);
        }
        SensorSource source = getTrackingConfig();
        if (source instanceof FieldData && borehole != null && borehole.getBorehole() != null) {
            FieldData data = (FieldData) source;
            // The geometry must be non-null for any FieldData config here.
            data.getGeometry().setLastSelectedBoreholeNumber(borehole.getBorehole().getNumber());
            BoreholeRepository.getInstance().updateBoreholeInfo(data.getGeometry(), null);
        }
    }

    /**
     * Acts only when the auto-select-next setting is on and a plan view exists; the config must
     * then be a FieldData with geometry.
     */
    public final void selectNextBorehole() {
        if (!PrinotroApp.getInstance().getSettings().isAutoSelectNext()) {
            return;
        }
        if (planView != null) {
            int selectedBorehole = -1;
            if (planView.getSelectedBorehole() != null) {
                selectedBorehole = planView.getSelectedBorehole().getBorehole().getNumber();
            }
            int selectedId = -1;
            // In an INFINITE plan the next number is the current plus one, so with no selection
            // (-1) it asks for number 0.
            if (((FieldData) getTrackingConfig()).getGeometry().getPlantype() == ImportStatus.INFINITE) {
                selectedId = selectedBorehole + 1;
            } else {
                // Otherwise the first route in list order whose number is larger wins: numbers [3,
                // 1, 5] with 1 selected give 3, and with nothing selected the first route is
                // chosen. If none is larger the selection stays as it is.
                List<BoreholeContainer> data = ((FieldData) getTrackingConfig()).getRoutes();
                for (int i = 0; i < data.size(); i++) {
                    BoreholeContainer borehole = data.get(i);
                    int number = borehole.getBorehole().getNumber();
                    if (number > selectedBorehole) {
                        selectedId = number;
                        break;
                    }
                }
            }
            if (selectedId > -1) {
                Logger2.tag("BoreholeFragment" + EventCategory.SYSTEM.getLabel()).info("Select next Borehole %s", selectedId);
                planView.selectBoreholeNumber(selectedId);
            }
        }
    }

    public static String getSensorTrackName(BoreholeContainer borehole) {
        // Callers must filter with hasSensorTrack first, as startRecording does.
        return borehole.getSensorTrack().getProbe().getDescriptor().getName();
    }

    public static boolean hasSensorTrack(BoreholeContainer borehole) {
        return borehole.getSensorTrack() != null
                && borehole.getSensorTrack().getProbe() != null
                && borehole.getSensorTrack().getProbe().getDescriptor() != null;
    }

    private boolean isNotUndoneTrack(RankedMeasurement match) {
        // The measurement's getLastUpdate value is compared with the snapshot's grid item ids;
        // undoSnapshot must be non-null.
        return !ArraysKt.contains(undoSnapshot.getGridItemIds(), match.getLastUpdate());
    }

    private boolean isNotUndoneBorehole(BoreholeContainer piece) {
        // Kept when its borehole id is not among the snapshot's borehole ids; undoSnapshot must be
        // non-null.
        return !ArraysKt.contains(undoSnapshot.getBoreholeIds(), piece.getBorehole().getId());
    }

    public static boolean isActiveMagnetometer(Probe2 probe) {
        // Counts as active when connected and enabled; bindButtons counts connected and ready
        // probes instead.
        return probe.isConnected() && probe.isEnabled() && probe.getType() == SensorType.MAGNETOMETER;
    }

    public static boolean isActiveMetalDetector(Probe2 probe) {
        return probe.isConnected() && probe.isEnabled() && probe.getType() == SensorType.METAL_DETECTOR;
    }

    public void editTrackLength(final Context context, final BoreholeEntity entrySelection) {
        // Boreholes whose position source is PositionSource.SEPOS cannot be edited here; the
        // dialog starts at the current length in the current length unit, with the bounds 1.0 and
        // 200.0 passed to EditDialog.
        if (context != null && entrySelection.getPositionSource() != PositionSource.SEPOS) {
            new EditDialog(context, context.getString(R.string.borehole_length_setter),
                    context.getString(MeasurementFormatter.getInstance().getLengthUnit().getLabelRes()), Float.valueOf(entrySelection.getLength()),
                    1.0F, 200.0F, 2, measure -> onLengthSelected(entrySelection, measure)).show();
        }
    }

    private void onLengthSelected(BoreholeEntity entity, float length) {
        // The entity is changed in memory before it is stored, so the toolbar refresh already
        // shows the new length.
        entity.setLength(length);
        Logger2.tag("BoreholeFragment" + EventCategory.SYSTEM.getLabel())
                .info("Length set to: %s", length);
        if (getNavigationHost().getNavigator() instanceof BoreholeToolbarController) {
            ((BoreholeToolbarController) getNavigationHost().getNavigator()).refresh();
        }
        // Ids of 0 or below, such as the -1 given by create, mean not yet stored, so the borehole
        // is inserted; stored ones are updated and BoreholeLoadCallback then reloads the details.
        if (entity.getId() <= 0L) {
            BoreholeRepository.getInstance().insertNonPersistedBorehole(entity,
                    getFragmentHost());
        } else {
            BoreholeRepository.getInstance().updateBorehole(entity,
                    new BoreholeLoadCallback(this));
        }
    }

    @Override
    public void onButtonClick(MeasurementBottomBar.ActionButton id) {
        final Context context = getContext();
        // Every button is ignored without a context or plan view.
        if (context == null || planView == null) {
            return;
        }
        switch (id) {
            case SHOW: {
                // SHOW does nothing while a live measurement view is open.
                if (isOsciActive()) {
                    break;
                }
                if (planView.hasMultiSelection()) {
                    // With several boreholes selected, an inspection view opens only if at least
                    // one of them has a track.
                    final List<BoreholeContainer> multiselectionData = planView.getMultiselectionData();
                    Logger2.tag("BoreholeFragment" + EventCategory.SYSTEM.getLabel())
                            .info("Show Measurement Data of multiple Boreholes: " + multiselectionData.size());
                    boolean hasTrack = false;
                    for (BoreholeContainer trackContainer : multiselectionData) {
                        if (!trackContainer.getSensorTracks().isEmpty()) {
                            hasTrack = true;
                            break;
                        }
                    }
                    if (!hasTrack) {
                        Toast.makeText(requireContext(), getString(R.string.npm_no_recordings), Toast.LENGTH_LONG).show();
                        break;
                    }
                    openOsciFragment(null);
                    break;
                }
                if (planView.getSelectedBorehole() == null) {
                    Toast.makeText(requireContext(), getString(R.string.select_borehole_hint), Toast.LENGTH_LONG).show();
                    Logger2.tag("BoreholeFragment" + EventCategory.SYSTEM.getLabel()).info("Show - No Borehole selected");
                    break;
                }
                Logger2.tag("BoreholeFragment" + EventCategory.CLICK.getLabel()).info("Show Borehole Measurement");
                final Probe2 sensor = getCurrentSensor();
                // During a measurement SHOW opens the live view for the current sensor instead of
                // the recorded tracks.
                if (!measurementController.isIdle()) {
                    if (sensor != null) {
                        openOsciFragment(sensor);
                    }
                    break;
                }
                if (!planView.getSelectedBorehole().getSensorTracks().isEmpty()) {
                    Logger2.tag("BoreholeFragment" + EventCategory.SYSTEM.getLabel()).info("Start borehole osci");
                    openOsciFragment(null);
                } else {
                    Toast.makeText(requireContext(), getString(R.string.npm_no_recordings), Toast.LENGTH_LONG).show();
                    Logger2.tag("BoreholeFragment" + EventCategory.SYSTEM.getLabel()).info("No Measurements for this borehole");
                }
                break;
            }
            case DELETE: {
                final BoreholeContainer border = planView.getSelectedBorehole();
                // Numbers of 0 or below count as no selection.
                int pieceNr = border != null ? border.getBorehole().getNumber() : -1;
                if (border == null || pieceNr <= 0) {
                    Toast.makeText(requireContext(), getString(R.string.select_borehole_hint), Toast.LENGTH_LONG).show();
                    Logger2.tag("BoreholeFragment" + EventCategory.SYSTEM.getLabel()).info("Delete - Show hint no borehole Selected");
                    break;
                }
                String msg;
                if (!border.getSensorTracks().isEmpty()) {
                    msg = getString(R.string.delete_borehole_with_measurements, pieceNr);
                } else {
                    msg = getString(R.string.delete_borehole_question, pieceNr);
                }
                BoreholeEntity current = getCurrentMeasurement(getTrackingConfig());
                // If the borehole is the geometry's reference, the timestamp hint replaces the
                // message.
                if (current != null && border.getBorehole().getId() == current.getId()) {
                    msg = getString(R.string.delete_timestamp_hint, pieceNr);
                }
                DialogInterface.OnClickListener dialogListener = (dialog, res) -> deleteBoreholeConfirmed(border, dialog, res);
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
                        .setPositiveButton(R.string.delete, dialogListener)
                        .setNegativeButton(R.string.cancel, null);
                // The third button, which deletes only the tracks, appears only when the borehole
                // has measurements.
                if (border.getBorehole().hasMeasurements()) {
                    builder.setNeutralButton(R.string.osci_delete_sensortracks,
                            (dialog, res) -> deleteMeasurementsOnly(border, dialog, res));
                }
                builder.show();
                break;
            }
            case FIX_POSITION: {
                planView.centerOnUserPosition();
                break;
            }
            case UNDO: {
                // Undo needs a snapshot with at least one id; measurements and routes named in it
                // are filtered out of the config, the plan is reset and the track saved before the
                // repository undoes the insert. The undo state is cleared in every case, even when
                // nothing was undone.
                if (undoSnapshot != null && (undoSnapshot.getGridItemIds().length > 0 || undoSnapshot.getBoreholeIds().length > 0)) {
                    final SensorSource source = getTrackingConfig();
                    if (source instanceof FieldData) {
                        FieldData data = (FieldData) source;
                        data.setMeasurements(StreamSupport.stream(data.getMeasurements())
                                .filter(this::isNotUndoneTrack)
                                .collect(Collectors.toList()));
                        data.setRoutes(StreamSupport.stream(data.getRoutes())
                                .filter(this::isNotUndoneBorehole)
                                .collect(Collectors.toList()));
                        if (planView != null) {
                            planView.resetPlan();
                        }
                        measurementHost.saveCurrentTrack(false);
                    }
                    BoreholeRepository.getInstance().undoFieldGridInsert(undoSnapshot, measurementHost);
                }
                setUndoState(null);
                break;
            }
            default: {
                break;
            }
        }
    }

    public final void showIdPicker() {
        // The picker starts at the selected number, or null, and accepts 1 to 99999999; planView
        // must be non-null.
        Integer selectionId = null;
        if (planView.getSelectedBorehole() != null) {
            selectionId = planView.getSelectedBorehole().getBorehole().getNumber();
        }
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isDetached()) return;
        new IntegerDialog(activity, null, selectionId, 1, 99999999,
                this::onIdPicked).show();
    }

    private void onIdPicked(int pieceNo) {
        planView.selectBoreholeNumber(pieceNo);
    }

    private void onStopDialogOk(DialogInterface dialog) {
        // Runs as the dismiss listener, so it fires however the dialog closes; the current
        // borehole's data is then overwritten without a restart.
        dialogShowing = false;
        refreshCurrentTrack();
    }

    private void showStopDialog(final FragmentActivity activity, final String message) {
        new AlertDialog.Builder(activity).setTitle(R.string.hint)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(this::onStopDialogOk)
                .show();
    }

    private void onStopWithoutContinue(DialogInterface dialog, int res) {
        // Stopping here goes through the full stop path with USER_STOP_NO_CONTINUE.
        onStopMeasurement(StopReason.USER_STOP_NO_CONTINUE);
    }

    private void onRetryOverwrite(DialogInterface dialog, int res) {
        // Repeating overwrites the current borehole's data and closes the measurement view.
        refreshCurrentTrack();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        dialogShowing = false;
    }

    private void showSensorDialog(final FragmentActivity activity, final String message) {
        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(activity).setTitle(R.string.warning)
                .setMessage(message)
                .setPositiveButton(R.string.stop_measurement, this::onStopWithoutContinue)
                .setNegativeButton(R.string.repeat_measurement, this::onRetryOverwrite)
                .setOnDismissListener(this::onDialogDismissed)
                .setCancelable(false)
                .show();
    }

    public void overwriteBorehole(BoreholeContainer pieceData, boolean restartMeasurement) {
        // Nothing changes unless a plan view has a selection; both the given container and the
        // selected one are reset, which matters when they are different objects.
        if (pieceData == null || planView == null || planView.getSelectedBorehole() == null) {
            return;
        }
        pieceData.getBorehole().setMeasured(false);
        pieceData.setSensorTracks(new ArrayList<>());
        planView.getSelectedBorehole().getBorehole().setMeasured(false);
        planView.getSelectedBorehole().setSensorTracks(new ArrayList<>());
        BoreholeRepository.getInstance().deleteBoreholeWithData(getTrackingConfig().getState(),
                getTrackingConfig().getField(), pieceData.getBorehole(), measurementHost);
        // The restart is not done here; setLocked clicks the measurement toggle later when this is
        // true.
        pendingOverwrite.set(restartMeasurement);
    }

    @Override
    public void setLocked(boolean locked) {
        // Skips everything unless the config is a FieldData and a context exists; the settings
        // panel is bound before the plan view check, so it updates even without a plan.
        final SensorSource source = getTrackingConfig();
        if (!(source instanceof FieldData)) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (settingsPanel != null) {
            settingsPanel.bindFieldContext(source);
        }
        FieldData data = (FieldData) source;
        if (planView == null) {
            return;
        }
        updateBoreholeView(data);
        // When locking, the last selected number from the geometry becomes the pending selection,
        // replacing any earlier pending value.
        if (locked) {
            pendingBoreholeId = data.getGeometry().getLastSelectedBoreholeNumber();
        }
        // A pending number is applied once and cleared.
        if (pendingBoreholeId != null) {
            planView.selectBoreholeNumber(pendingBoreholeId);
            pendingBoreholeId = null;
        }
        refreshMeasurementView();

        if ((planView.getSelectedBorehole()) != null) {
            selectBorehole(planView.getSelectedBorehole());
        }
        // Consumes the flag set by overwriteBorehole with restart true and restarts through the
        // measurement toggle.
        if (pendingOverwrite.getAndSet(false) && toggleButton != null) {
            toggleButton.callOnClick();
        }
        // statusBar must be non-null here.
        statusBar.setButtonVisible(MeasurementBottomBar.ActionButton.UNDO, undoSnapshot != null);
    }

    public final void showOverwriteWarning(String msg, String selectedSensorName) {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isDetached()) return;

        // The message receives the recorded probe name and the selected one.
        final String fixedMsg = getString(R.string.npm_borehole_probe_conflict, msg, selectedSensorName);
        new AlertDialog.Builder(activity).setTitle(R.string.probe_conflict_title).setMessage(fixedMsg).setPositiveButton(R.string.ok, null).show();
    }

    private void showNoBoreholeWarning() {
        Toast.makeText(requireContext(), getString(R.string.no_borehole_selected), Toast.LENGTH_LONG).show();
    }

    @Override
    public void restartMeasurement() {
        super.restartMeasurement();
        // planView must be non-null; the selection is read after super.restartMeasurement.
        final BoreholeContainer selection = planView.getSelectedBorehole();
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        if (selection == null) {
            activity.runOnUiThread(this::showNoBoreholeWarning);
            Logger2.tag("BoreholeFragment" + EventCategory.SYSTEM.getLabel())
                    .info("Error -> No borehole selected for measurement");
            return;
        }
        if (getTrackingConfig() instanceof FieldData) {
            Probe2 sensor = getCurrentSensor();
            // A metal detector with a free sensor id on an already measured borehole measures
            // again. Otherwise boreholes with tracks are refused with only a log line; empty ones
            // start, and with NO_SEPOS and auto start off a non-metal-detector sensor gets its
            // track prepared first.
            if (!selection.getSensorTracks().isEmpty()
                    && sensor != null
                    && sensor.getType() == SensorType.METAL_DETECTOR
                    && findAvailableSensorId(selection, null) != null) {
                startMeasurement(selection.getBorehole());
            } else {
                if (!selection.getSensorTracks().isEmpty()) {
                    Logger2.tag("BoreholeFragment" + EventCategory.SYSTEM.getLabel())
                            .info("Error -> cant execute createTrack for borehole with existing sensortracks");
                } else if (getCurrentSensorInfo().getId() == SeposDistance.NO_SEPOS) {
                    Logger2.tag("BoreholeFragment" + EventCategory.CLICK.getLabel())
                            .info("Start Measurement without SEPOS");
                    if (!AppSettings.getInstance().isAutoStartEnabled() && sensor != null
                            && sensor.getType() != SensorType.METAL_DETECTOR) {
                        updateSensorTrack(selection.getBorehole(), null);
                    }
                    startMeasurement(selection.getBorehole());
                } else {
                    Logger2.tag("BoreholeFragment" + EventCategory.CLICK.getLabel())
                            .info("Start Measurement with SEPOS");
                    startMeasurement(selection.getBorehole());
                }
            }
        }
    }

    @Override
    public void onPassiveStateChanged(LinkNode node) {
        super.onPassiveStateChanged(node);
        // Link node handling runs only while a live measurement view is open and a borehole is
        // selected.
        if (isOsciActive()) {
            NavigationHost host = getNavigationHost();
            BoreholeToolbarController nav = host != null && host.getNavigator() instanceof BoreholeToolbarController
                    ? (BoreholeToolbarController) getNavigationHost().getNavigator() : null;
            BoreholeEntity selected = getPlanView().getSelectedBorehole() != null
                    ? getPlanView().getSelectedBorehole().getBorehole() : null;
            if (selected != null) {
                // While idle with an id other than NO_SEPOS, a start signal stores the node as the
                // pending link and prepares a sensor track; while recording, the node goes to
                // handleLinkNode.
                if (measurementController.getState() == MeasurementController.MeasurementState.Idle
                        && getCurrentSensorInfo().getId() != SeposDistance.NO_SEPOS && node.isStartDetected()) {
                    measurementController.setPendingLink(node);
                    updateSensorTrack(selected, null);
                } else if (measurementController.isRecording()
                        && getCurrentSensorInfo().getId() != SeposDistance.NO_SEPOS) {
                    handleLinkNode(node, nav, selected);
                }
            }
        }
    }

    /**
     * Example sequence: a start node in START triggers startAutoRecording once; later nodes
     * without start stop endDetector and, once it no longer reports active, count one detection.
     * An end node sets END_DETECTED with countdown 3; three following non-end nodes take it to 2,
     * 1 and 0, the third making it FINAL, and if that node has no start flag the measurement stops
     * with SEPOS_STOP.
     */
    public final void handleLinkNode(LinkNode node, BoreholeToolbarController nav, BoreholeEntity borehole) {
        endDetector.tick();
        if (node.isStartDetected()) {
            endDetector.start();
        }
        if (node.isEndDetected()) {
            detectionState = DetectionState.END_DETECTED;
            endCountdown = 3;
        } else if (!node.isEndDetected() && detectionState == DetectionState.END_DETECTED && --endCountdown == 0) {
            detectionState = DetectionState.FINAL_END_DETECTED;
            Logger2.tag("BoreholeFragment" + EventCategory.SYSTEM.getLabel()).debug("Final Borehole End Detected");
        }
        // Starts happen only in START state; getAndSet keeps a run of start nodes from starting
        // twice.
        if (node.isStartDetected() && detectionState == DetectionState.START && !measurementStarted.getAndSet(true)) {
            startAutoRecording();
        } else if (!node.isStartDetected()) {
            if (measurementStarted.get()) {
                endDetector.stop();
            }
            DetectionState state = detectionState;
            if (state == DetectionState.FINAL_END_DETECTED) {
                updateSensorTrackDistance(nav, borehole);
                measurementController.stopMeasurement(StopReason.SEPOS_STOP);
                endDetector.reset();
                BoreholeEndNotifier.getInstance().notifyEnd();
            } else if (state != DetectionState.END_DETECTED && !endDetector.isActive() && measurementStarted.getAndSet(false)) {
                detectionCount++;
                if (trackingEnabled) {
                    PrinotroApp.getInstance().getDetectionFeedback().play();
                }
                if (osciFragment != null) {
                    osciFragment.refreshColumns();
                }
                updateSensorTrackDistance(nav, borehole);
            }
        }
    }

    public final void updateSensorTrackDistance(BoreholeToolbarController nav, BoreholeEntity borehole) {
        Probe2 sensor = getCurrentSensor();
        // Depth is 0 without a sensor; a null borehole uses BOTTOM_TO_TOP.
        double depth = sensor != null ? BoreholeProcessor.calculateSensorOffset(
                sensor.getDescriptor(), getCurrentSensorInfo().getDistanceValue(), detectionCount,
                borehole != null ? borehole.getRecordDirection() : DepthDirection.BOTTOM_TO_TOP) : 0.0;
        if (nav != null) {
            nav.setDepthAndCount(depth, detectionCount);
        }
    }

    public void startBoreholeEdit() {
        // The config must be a FieldData or null.
        FieldData context = ((FieldData) getTrackingConfig());
        if (context == null || context.getField() == null) {
            return;
        }
        boolean pieceFileImported = context.getGeometry() != null
                && context.getGeometry().getPlantype() == ImportStatus.INFINITE;
        boolean hasTracks = context.getMeasurements().size() > 0;
        // Editing needs an INFINITE plan or at least one measurement.
        if (!pieceFileImported && !hasTracks) {
            Toast.makeText(requireContext(), getString(R.string.npm_select_field_to_edit), Toast.LENGTH_LONG).show();
            return;
        }
        planView.toggleSelectedInMultiSelection();
        planView.selectFirstBorehole();
    }

    public void selectBoreholeId(int boreholeId) {
        // The argument is a borehole number; the resulting selection, possibly null, is then
        // pushed to the toolbar and drawer.
        planView.selectBoreholeNumber(boreholeId);
        selectBorehole(planView.getSelectedBorehole());
    }

    public boolean openMapPicker() {
        final SensorSource source = getTrackingConfig();
        // Returns false without a config, state or field; otherwise the download check starts with
        // the bounds GeoMath computes from state and field.
        if (source == null || source.getState() == null || source.getField() == null) {
            return false;
        }
        final ArchiveEntry state = source.getState();
        final FieldEntity field = source.getField();
        new MapTileDownloadController(getContext(), this, this).checkAndStartDownload(state.getSize(), state.getAuthor(),
                GeoMath.computeBounds(state, field));
        return true;
    }

    public final void addPendingBorehole(BoreholeContainer borehole) {
        BoreholeFieldInfoEntity boreholeFile = ((FieldData) getTrackingConfig()).getGeometry();
        // Only INFINITE plans get a replacement: a new unsaved borehole with the same number and
        // position (id -1 from create) is drawn in place of the deleted one.
        if (boreholeFile != null && boreholeFile.getPlantype() == ImportStatus.INFINITE && borehole != null) {
            BoreholeContainer piece = new BoreholeContainer();
            piece.setBorehole(boreholeTrackHandler.create(borehole.getBorehole().getNumber(), borehole.getBorehole().getPosition()));
            piece.setSensorTrack(null);
            planView.addOrUpdateBoreholeView(piece, false);
            planView.postInvalidate();
        }
    }

    private void deleteBoreholeConfirmed(BoreholeContainer borehole, DialogInterface dialog, int res) {
        Logger2.tag("BoreholeFragment" + EventCategory.CLICK.getLabel())
                .info("DeleteBorehole");
        if (boreholeDrawer != null) {
            // The drawer is cleared before the delete, so it no longer shows the removed borehole.
            boreholeDrawer.showBorehole(null, false);
        }
        planView.resetGridFit();
        // The name is passed as entryId; the borehole is matched by id.
        deleteBoreholeTrack(getTrackingConfig(), borehole.getBorehole()
                .getName(), borehole.getBorehole().getId());
        addPendingBorehole(borehole);
    }

    private void deleteMeasurementsOnly(BoreholeContainer borehole, DialogInterface dialog, int res) {
        Logger2.tag("BoreholeFragment" + EventCategory.CLICK.getLabel())
                .info("DeleteBorehole measurements only");
        if (boreholeDrawer != null) {
            boreholeDrawer.showBorehole(null, false);
        }
        planView.resetGridFit();
        deleteMeasurements(getTrackingConfig(), borehole);
    }

    public void deleteMeasurements(final SensorSource source, final BoreholeContainer borehole) {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isDetached()) {
            return;
        }
        // The progress dialog is closed by the delete callback, or cancelled here when no track is
        // found.
        final ProgressDialog dialog = new DialogFactory(getContext()).createProgressDialog(null, getString(R.string.please_wait));
        dialog.show();
        if (borehole == null) {
            return;
        }
        List<SensorTrack> tracks = borehole.getSensorTracks();
        if (tracks != null && borehole.getBorehole() != null && tracks.size() != 0) {
            // Deletion runs through SensorTrackDeleter; its result goes to onSensorTracksDeleted.
            SensorTrackDeleter.INSTANCE.deleteAll(borehole,
                    success -> onSensorTracksDeleted(dialog, borehole, source, success));
            return;
        }
        dialog.cancel();
        Logger2.error("didn't find sensortrack to delete");
        PrinotroApp.getInstance().reportError(new IllegalArgumentException("didn't find sensortrack to delete"));
    }

    private Unit onSensorTracksDeleted(ProgressDialog dialog, BoreholeContainer borehole,
                                       SensorSource source, Boolean success) {
        dialog.dismiss();
        if (success) {
            // On success the local list is emptied, an open measurement view is reopened for the
            // borehole, and setLocked(false) redraws without restoring the last selected number.
            borehole.getSensorTracks().clear();
            if (getOsciFragment() != null && getOsciFragment().isAdded()) {
                closeMeasurementView();
                startMeasurement(borehole.getBorehole());
            }
            final BoreholeEntity current = getCurrentMeasurement(source);
            final boolean match = current != null && current.getId() == borehole.getBorehole().getId();
            boreholeDrawer.showBorehole(borehole, match);
            planView.resetGridFit();
            setLocked(false);
        } else {
            Logger2.error("cant delete sensortracks of borehole");
            PrinotroApp.getInstance().reportError(new IllegalArgumentException("cant delete sensortracks of borehole"));
        }
        return Unit.INSTANCE;
    }

    /**
     * Finds the borehole by id and the track by uuid, removes the track from the in-memory list
     * before the repository call, and puts it back if the delete fails.
     */
    public void deleteSensorTrack(final SensorSource source, final String entryId,
                                  final long boreholeId, final String trackId, final long timestamp) {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isDetached()) {
            return;
        }
        final ProgressDialog dialog = new DialogFactory(getContext()).createProgressDialog(null, getString(R.string.please_wait));
        dialog.show();
        final BoreholeContainer borehole = findBoreholeById(boreholeId, source);
        if (borehole == null) {
            dialog.cancel();
            return;
        }
        SensorTrack track = StreamSupport.stream(borehole.getSensorTracks())
                .filter(entry -> isSensorTrackNamed(trackId, entry))
                .findFirst().orElse(null);
        if (track == null || borehole.getBorehole() == null || track.getEntity() == null) {
            dialog.cancel();
            Logger2.error("didn't find sensortrack to delete");
            PrinotroApp.getInstance().reportError(new IllegalArgumentException("didn't find sensortrack to delete"));
            return;
        }
        borehole.getSensorTracks().remove(track);
        BoreholeRepository.getInstance().deleteSensorTrack(borehole.getBorehole(),
                track.getEntity(), new ResultCallback() {
                    @Override
                    public void onResult(DbResponse response) {
                        dialog.dismiss();
                        if (getOsciFragment() != null && getOsciFragment().isAdded()) {
                            closeMeasurementView();
                            startMeasurement(borehole.getBorehole());
                        }
                        planView.updateBorehole(borehole, null);
                        final BoreholeEntity current = getCurrentMeasurement(source);
                        final boolean match = current != null && current.getId() == borehole.getBorehole().getId();
                        boreholeDrawer.showBorehole(borehole, match);
                    }

                    @Override
                    public void onError(AppContext type, int code) {
                        dialog.dismiss();
                        // Restores the track removed above, so memory matches storage again.
                        borehole.getSensorTracks().add(track);
                        Logger2.error("cant delete sensortrack of borehole");
                        PrinotroApp.getInstance().reportError(new IllegalArgumentException("cant delete sensortrack of borehole"));
                    }
                });
    }

    private void invalidatePlan() {
        getButtonController().refresh();
    }

    /**
     * Removes the route with this id from the config and from the plan; if it was the geometry's
     * reference grid item, the reference and the field's geo position are cleared and both stored.
     * An id with no route changes nothing.
     */
    public void deleteBoreholeTrack(SensorSource source, String entryId, long trackTimestamp) {
        Logger2.tag("BoreholeFragment" + EventCategory.CLICK.getLabel())
                .info("Delete track with id %s", trackTimestamp);
        FieldData data = (FieldData) source;
        List<BoreholeContainer> boreholes = data.getRoutes();
        BoreholeContainer removeBorehole = null;
        for (BoreholeContainer borehole : boreholes) {
            if (borehole.getBorehole().getId() == trackTimestamp) {
                removeBorehole = borehole;
                break;
            }
        }
        if (removeBorehole != null) {
            boreholes.remove(removeBorehole);
            if (planView != null) {
                planView.removeBoreholeView(removeBorehole.getBorehole().getNumber());
                planView.selectBoreholeNumber(-1);
            }
            if (data.getGeometry().getReferenceGridItemId() != null
                    && data.getGeometry().getReferenceGridItemId() == removeBorehole.getBorehole().getId()) {
                BoreholeFieldInfoEntity boreholeFile = data.getGeometry();
                boreholeFile.setReferenceGridItemId(null);
                boreholeFile.setReferenceBorehole(null);
                data.getField().setGeoPosition(null);
                FieldService.getInstance().updateField(data.getField(), null);
                BoreholeRepository.getInstance().updateBoreholeInfo(boreholeFile, null);
            }
            BoreholeRepository.getInstance().deleteBorehole(source.getState(), source.getField(),
                    removeBorehole.getBorehole(), measurementHost);
            // The undo state is dropped, so an earlier grid insert can no longer be undone.
            setUndoState(null);
        }
    }

    public final boolean startAutoRecording() {
        // Starts only when a start was requested; the buttons refresh on the UI thread.
        if (measurementController.isStartRequested()) {
            measurementController.startMeasurement(getTrackingConfig(), true);
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(this::invalidatePlan);
            }
            return true;
        }
        return false;
    }

    public final void refreshCurrentTrack() {
        // The route whose id equals the config's timestamp is overwritten without restart; the
        // timestamp must be non-null. The view closes even if no route matches.
        List<BoreholeContainer> boreholes = ((FieldData) getTrackingConfig()).getRoutes();
        for (final BoreholeContainer piece : boreholes) {
            if (piece.getBorehole().getId() == getTrackingConfig().getTimestamp().longValue()) {
                overwriteBorehole(piece, false);
                break;
            }
        }
        closeMeasurementView();
    }

    public final Probe2 getCurrentSensor() {
        // A magnetometer is preferred; a metal detector is used only when the carrier has no
        // magnetometer.
        Probe2 sensor = null;
        Vehicle system = CarrierManager.getInstance().getCarrierSystem();
        if (system != null) {
            sensor = system.findMagnetometer();
            if (sensor == null) {
                sensor = system.findMetalDetector();
            }
        }
        return sensor;
    }

    public void updateSensorTrack(BoreholeEntity borehole, Integer lastSensorId) {
        // Does nothing unless a new measurement can be prepared. The order is stored on the config
        // before the measurement is created.
        if (measurementController.beginPreparing()) {
            FieldData data = (FieldData) getTrackingConfig();
            data.setOrder(lastSensorId);
            BoreholeRepository.getInstance().createMeasurement(borehole,
                    data.getGeometry(), CarrierManager.getInstance().getCarrierSystem(), lastSensorId, measurementHost);
        }
    }

    public final void showErrorMessage(final String msg) {
        if (dialogShowing) {
            // The flag is set before the dialog is posted to the UI thread, so a second call in
            // between returns early.
            return;
        }
        dialogShowing = true;
        final FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> showSensorDialog(activity, msg));
        }
    }

    public final void showStopMessage(final String msg) {
        if (dialogShowing) {
            // Same guard as showErrorMessage, sharing the one flag, so an error dialog also blocks
            // a stop dialog.
            return;
        }
        dialogShowing = true;
        final FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> showStopDialog(activity, msg));
        }
    }

    private void onOverwriteConfirmed(BoreholeContainer borehole, DialogInterface dialog, int res) {
        Logger2.tag("BoreholeFragment" + EventCategory.CLICK.getLabel())
                .info("Overwrite Borehole %s", borehole.getBorehole().getNumber());
        // Restart true, so setLocked will start measuring again.
        overwriteBorehole(borehole, true);
    }

    public BoreholeContainer findBoreholeById(Long timestamp,
                                              SensorSource source) {
        if (source instanceof FieldData && timestamp != null) {
            FieldData data = (FieldData) source;
            List<BoreholeContainer> boreholes = data.getRoutes();
            for (BoreholeContainer borehole : boreholes) {
                // Matches on the borehole id. A null id or a config that is not a FieldData
                // yields null.
                if (borehole.getBorehole().getId() == timestamp.longValue()) {
                    return borehole;
                }
            }
        }
        return null;
    }

    public static boolean isSensorTrackNamed(String trackName, SensorTrack entry) {
        return entry.getEntity() != null && entry.getEntity().getUuid() != null
                && entry.getEntity().getUuid().equals(trackName);
    }

    public BoreholeEntity getCurrentMeasurement(SensorSource source) {
        // The current measurement is the geometry's reference borehole, or null.
        if (source instanceof FieldData) {
            FieldData data = (FieldData) source;
            BoreholeFieldInfoEntity meta = data.getGeometry();
            if (meta != null) {
                return meta.getReferenceBorehole();
            }
        }
        return null;
    }

    public final void startMeasurement(BoreholeEntity borehole) {
        Logger2.info("Switch to Recording view");
        Activity activity = getActivity();
        if (borehole != null && activity != null && !activity.isFinishing()) {
            // With a measurement view already added only a toast appears; otherwise a live view
            // opens for the current sensor, if any.
            if (getOsciFragment() != null && getOsciFragment().isAdded()) {
                Toast.makeText(requireContext(), getString(R.string.measurement_view_open), Toast.LENGTH_LONG).show();
            } else {
                Probe2 sensor = getCurrentSensor();
                if (sensor != null) {
                    openOsciFragment(sensor);
                }
            }
        }
    }

    /**
     * Updates the plan for a reloaded borehole and decides the measurement view's next step. With
     * autoFinish on, no free metal detector id and the view not attached before the load, the view
     * closes and the next borehole is selected; otherwise the tracks load into the view, selecting
     * the next borehole afterwards only when the view was not attached. osciAttached then resets.
     */
    public void onBoreholeSelectionChanged(BoreholeContainer borehole, Integer sensorId) {
        BoreholePlanView view = planView;
        if (view == null) {
            return;
        }
        view.updateBorehole(borehole, sensorId);
        if (sensorId != null) {
            // A non-null sensor id makes the borehole the pending selection for the next
            // setLocked.
            pendingBoreholeId = borehole.getBorehole().getNumber();
        }
        refreshMeasurementView();
        if (getOsciFragment() != null) {
            Probe2 sensor = getCurrentSensor();
            Runnable runnable = null;
            boolean sensorAvailable = sensor != null && sensor.getType() == SensorType.METAL_DETECTOR
                    && findAvailableSensorId(borehole, null) != null;
            if (autoFinish && !sensorAvailable && !osciAttached) {
                NavigationHost host = getNavigationHost();
                if (host != null && !((Activity) host).isFinishing()) {
                    closeMeasurementView();
                }
                selectNextBorehole();
            } else {
                if (borehole.getSensorTrack() != null) {
                    BoreholeMeasurementFragment fragment = getOsciFragment();
                    if (!osciAttached) {
                        runnable = this::selectNextBorehole;
                    }
                    fragment.loadBoreholeTracks(borehole, runnable);
                }
                osciAttached = false;
            }
        }
        getButtonController().refresh();
    }

    public void closeMeasurementView() {
        boolean closed;
        // Closes only a measurement view that is added; its data and reference are cleared right
        // away and the back stack pop runs on the UI thread.
        if (getOsciFragment() != null && getOsciFragment().isAdded()) {
            getOsciFragment().clearOsciData();
            clearOsciFragment();
            closed = true;
        } else {
            closed = false;
        }
        if (closed) {
            final FragmentActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> popOsciFragment(activity));
            }
        }
    }

    public static void popOsciFragment(FragmentActivity activity) {
        try {
            // Pops up to and including the entry named after BoreholeMeasurementFragment; an
            // IllegalStateException from the fragment manager is ignored, leaving the stack as it
            // is.
            activity.getSupportFragmentManager().popBackStack(BoreholeMeasurementFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException ignored) {
        }
    }

    public void loadBoreholeDetails() {
        BoreholePlanView view = planView;
        if (view != null && view.getSelectedBorehole() != null && planView.getSelectedBorehole().getSensorTrack() != null) {
            // Recorded before the load, so onBoreholeSelectionChanged knows whether the view was already
            // open.
            updateOsciAttached();
            BoreholeContainer selected = planView.getSelectedBorehole();
            if (selected != null) {
                SensorSource source = getTrackingConfig();
                BoreholeFieldInfoEntity meta;
                float depth;
                // The surface offset comes from the geometry, 0 without one.
                if (source instanceof FieldData && (meta = ((FieldData) source).getGeometry()) != null) {
                    depth = meta.getDataSurfaceOffset();
                } else {
                    depth = 0.0F;
                }
                BoreholeRepository.getInstance().getBorehole(selected.getBorehole().getId(), depth, new ResultCallback() {
                    @Override
                    public void onResult(DbResponse response) {
                        // Only BOREHOLE_GET responses are handled; errors are ignored.
                        if (response.getType() == AppContext.BOREHOLE_GET) {
                            onBoreholeSelectionChanged((BoreholeContainer) response.getData(), null);
                            selectBorehole(planView.getSelectedBorehole());
                        }
                    }

                    @Override
                    public void onError(AppContext type, int code) {
                    }
                });
            }
        }
    }

    /**
     * Returns up to four other boreholes, nearest first, by distance in local x and y; ties keep
     * the one met first in the route list, and fewer come back when fewer exist.
     */
    public List<BoreholeContainer> findNearestBoreholes(BoreholeContainer borehole) {
        List<BoreholeContainer> nearest = new ArrayList<>();
        double x = borehole.getBorehole().getPosition().getX();
        double y = borehole.getBorehole().getPosition().getY();
        FieldData data = (FieldData) getTrackingConfig();
        List<BoreholeContainer> candidates = new ArrayList<>(data.getRoutes());
        // The borehole itself is removed from the candidates.
        candidates.remove(borehole);
        // repeatedly takes the closest remaining borehole, at most four of them
        while (nearest.size() < 4) {
            BoreholeContainer closest = null;
            double minDistance = Double.MAX_VALUE;
            for (BoreholeContainer candidate : candidates) {
                double distance = FieldGeoUtils.distance(candidate.getBorehole().getPosition().getX(),
                        candidate.getBorehole().getPosition().getY(), (float) x, (float) y);
                if (distance < minDistance) {
                    minDistance = distance;
                    closest = candidate;
                }
            }
            if (closest == null) {
                return nearest;
            }
            nearest.add(closest);
            candidates.remove(closest);
        }
        return nearest;
    }

    /**
     * With a sensor a live view is created; without one an inspection view gets the ids of the
     * tracks to show: all tracks of a multi-selection as MAGNETOMETER, all tracks of a borehole
     * with measurement info as METAL_DETECTOR, otherwise the single track with its probe's type.
     */
    public final void openOsciFragment(Probe2 sensor) {
        final FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final BoreholeMeasurementFragment fragment;
        if (sensor != null) {
            fragment = BoreholeMeasurementFragment.factory.createForProbe(osciListener, osciCallbacks, sensor,
                    getCurrentSensorInfo() != null && getCurrentSensorInfo().getId() != SeposDistance.NO_SEPOS);
        } else {
            List<Long> trackIds = new ArrayList<>();
            SensorType type;
            if (planView.hasMultiSelection()) {
                for (BoreholeContainer borehole : planView.getMultiselectionData()) {
                    for (SensorTrack track : borehole.getSensorTracks()) {
                        trackIds.add(track.getEntity().getId());
                    }
                }
                type = SensorType.MAGNETOMETER;
            } else {
                if (planView.getSelectedBorehole() == null) {
                    Logger2.error("No selection specified for OsciBoreholeFragment in InspectionMode");
                    return;
                }
                if (planView.getSelectedBorehole().getBorehole().getMeasurementInfo() != null) {
                    for (SensorTrack track : planView.getSelectedBorehole().getSensorTracks()) {
                        trackIds.add(track.getEntity().getId());
                    }
                    type = SensorType.METAL_DETECTOR;
                } else {
                    trackIds.add(planView.getSelectedBorehole().getSensorTrack().getEntity().getId());
                    type = planView.getSelectedBorehole().getSensorTrack().getProbe().getType();
                }
            }
            fragment = BoreholeMeasurementFragment.factory.create(osciListener,
                    CollectionsKt.toLongArray(trackIds), type);
        }
        // The activity must be a NavigationDrawerActivity; the fragment is shown on the UI thread.
        activity.runOnUiThread(() -> ((NavigationDrawerActivity) activity).showFragment(fragment, true));
    }

    public final void clearOsciFragment() {
        osciFragment = null;
    }

    public void updateOsciAttached() {
        Fragment fragment = osciFragment;
        // Counts as attached only while the fragment reports isAdded().
        osciAttached = fragment != null && fragment.isAdded();
    }

    public final boolean isOsciActive() {
        // Live means added and reporting a live measurement, not just registered.
        return getOsciFragment() != null && getOsciFragment().isAdded() && getOsciFragment().isLiveMeasurement();
    }

    private Unit showPieceMenu(final ContextAction action) {
        // Each menu action maps to a button handler or a plan call; a null action does nothing.
        if (action != null) {
            switch (action) {
                case ShowOsciView:
                    onButtonClick(MeasurementBottomBar.ActionButton.SHOW);
                    break;
                case AddToMultiSelect:
                // Starting and extending a multi-selection both toggle the selected borehole.
                case StartMultiSelect:
                    if (planView != null) {
                        planView.toggleSelectedInMultiSelection();
                    }
                    break;
                case StopMultiSelect:
                    if (planView != null) {
                        planView.clearMultiSelection();
                    }
                    break;
                case AddBoreholes:
                    if (planView != null) {
                        planView.showAddBoreholesMenu();
                    }
                    break;
                case DeleteBorehole:
                    onButtonClick(MeasurementBottomBar.ActionButton.DELETE);
                    break;
                case ShowBoreholeDetails:
                    // drawerLayout and boreholeDrawer must both be set, as attachDrawer does.
                    drawerLayout.openDrawer(boreholeDrawer);
                    break;
                case UndoEdit:
                    onButtonClick(MeasurementBottomBar.ActionButton.UNDO);
                    break;
                case FixUserPosition:
                case UnfixUserPosition:
                    onButtonClick(MeasurementBottomBar.ActionButton.FIX_POSITION);
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    public final void showMeasurementMenu() {
        final Context context = getContext();
        // No menu while a measurement view is added.
        if (context == null || isDetached() || getOsciFragment() != null && getOsciFragment().isAdded()) {
            return;
        }
        final List<ContextAction> entries = new ArrayList<>();
        entries.add(ContextAction.ShowOsciView);
        if (!planView.hasMultiSelection()) {
            entries.add(ContextAction.StartMultiSelect);
        } else {
            entries.add(ContextAction.AddToMultiSelect);
            entries.add(ContextAction.StopMultiSelect);
        }
        if (getStatusBar().isButtonVisible(MeasurementBottomBar.ActionButton.UNDO)) {
            entries.add(ContextAction.UndoEdit);
        }
        entries.add(ContextAction.AddBoreholes);
        entries.add(ContextAction.DeleteBorehole);
        // Lock mode 0 is DrawerLayout.LOCK_MODE_UNLOCKED, so the details entry appears only while
        // the drawer can open.
        if (boreholeDrawer != null && drawerLayout.getDrawerLockMode(boreholeDrawer) == 0) {
            entries.add(ContextAction.ShowBoreholeDetails);
        }
        if (getStatusBar().isGpsFollowing()) {
            entries.add(ContextAction.UnfixUserPosition);
        } else {
            entries.add(ContextAction.FixUserPosition);
        }
        ContextAction.Companion.showActionDialog(context, entries, this::showPieceMenu);
    }
}
