/*
 * Base for fragments that run a measurement. It wires the status bar, the toggle and record
 * buttons and the shared measurement controller, and turns incoming data points into subclass
 * callbacks. onCreate resolves the container fragment, the controller and the trackers and fills
 * the detector tables. The view binding methods attach to the controller, and onDestroyView
 * detaches again. onResult dispatches points by type, and control markers feed handleStartStop,
 * which starts through tryStartRecording's checks before the subclass's startRecording.
 * handleResultUpdate compares a loaded result with the current carrier and can open a dialog that
 * switches carrier systems.
 */
package unnamed;

import android.app.Activity;
import de.prinotro.eva4mobile.common.PrinotroApp;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.LongSparseArray;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import java8.util.stream.StreamSupport;

/**
 * Base implementation for fragments which support measurement.
 */
public abstract class MeasurementFragmentBase extends BaseFragment implements View.OnClickListener, ResultCallback4, Handler.Callback, MeasurementBottomBar.ButtonListener {

    /**
     * Shared by all instances. The static block builds it once from the default locale's number
     * format, with at most seven fraction digits and no grouping.
     */
    public static DecimalFormat decimalFormat;

    /**
     * Keyed by probe id and filled by refreshTargets with active, ready metal detectors of the
     * current carrier. onResult uses it to find the probe for a MatchRecord. This class only adds
     * or replaces entries, never removes them.
     */
    public final LongSparseArray<Probe2> metalDetectorTargets = new LongSparseArray<>();
    /**
     * Same as the metal detector table, but for magnetometers and PowerOfTenUnit points.
     */
    public final LongSparseArray<Probe2> magnetometerTargets = new LongSparseArray<>();
    public MeasurementContainerFragment measurementHost;
    public MeasurementController measurementController;
    /**
     * Set by the first data point that arrives while connected, so the connected message shows
     * once. tryStartRecording clears it when it triggers a reconnect.
     */
    public boolean warningShown = false;
    /**
     * Kept so handleMessage can cancel the previous toast before showing the next one.
     */
    public Toast toast;
    public MeasurementErrorDialogHelper overlayRenderer;
    public DataTracker dataTracker;
    public DistanceTracker distanceTracker;
    /**
     * Timestamp of the last track point that had coordinates. Starts at 0.
     */
    public long lastTimestamp;
    public ImageView toggleButton;
    public ImageView recordButton;
    public MeasurementBottomBar statusBar;
    public MapButtonController buttonController;
    /**
     * Mirrors whether the latest LinkNode reported LinkMode.PASSIVE. It is read by the SEPOS check
     * in handleResultUpdate.
     */
    public boolean passiveMode = false;

    static {
        decimalFormat = (DecimalFormat) NumberFormat.getInstance();
        decimalFormat.setMaximumFractionDigits(7);
        decimalFormat.setGroupingUsed(false);
    }

    /**
     * A device without info is never counted. Otherwise it counts when its address contains a
     * colon or its transport is SIMULATED.
     */
    public static boolean isSimulatedSample(Device group) {
        return group.getInfo() != null && (group.getInfo().getAddress().contains(":") || group.getInfo().getTransport() == Transport.SIMULATED);
    }

    /**
     * Observer body for the carrier data. A null carrier, or one whose vehicle id still equals
     * vehicleID, is ignored. Once the id differs, it refreshes the detector tables and, on
     * MeasurementFragment, the user position. It then removes this fragment's observers, so it
     * acts once per switch.
     */
    private void onTargetChanged(Long vehicleID, Vehicle carrier) {
        if (carrier != null && !vehicleID.equals(carrier.getVehicle().getId())) {
            refreshTargets();

            if (this instanceof MeasurementFragment) {
                ((MeasurementFragment) this).refreshUserPosition();
            }
            CarrierManager.getInstance().getCarrierData().removeObservers(this);
        }
    }

    /**
     * currentCarrier is the recorded carrier system and nextCarrier is the one active before the
     * switch. A custom recorded vehicle loses its custom flag, takes vehicelID as its name and is
     * saved before the switch.
     */
    private void onReplaceConfirmed(final Vehicle currentCarrier, final String vehicelID, final Vehicle nextCarrier, DialogInterface dialogInterface, int i) {
        if (currentCarrier.getVehicle().isCustom()) {
            currentCarrier.getVehicle().setCustom(false);
            currentCarrier.getVehicle().setName(vehicelID);
            GeometryManager.getInstance().updateVehicle(currentCarrier.getVehicle(), null);
        }
        // The id is captured before the switch so the observer can recognise the first update that
        // carries a different vehicle.
        Long oldVehicleId = nextCarrier.getVehicle().getId();
        // The observer is registered before the switch is requested. An update still carrying the
        // old id is skipped by onTargetChanged.
        CarrierManager.getInstance().getCarrierData().observe(this, carrier -> {
            onTargetChanged(oldVehicleId, carrier);

        });
        CarrierManager.getInstance().switchCarrierSystem(currentCarrier);
    }

    /**
     * Null when no container fragment is set.
     */
    public SensorSource getTrackingConfig() {
        if (measurementHost != null) {
            return measurementHost.getCurrentTrack();
        }
        return null;
    }

    public abstract View createContentView();

    /** True when SEPOS detectors are switched on in the settings. */
    public boolean hasSeposSupport() {
        return PrinotroApp.getInstance().getSettings().isSeposEnabled();
    }

    /**
     * Null when CarrierManager has no carrier system.
     */
    public SensorPositionHolder getCurrentSensorInfo() {
        return CarrierManager.getInstance().getCarrierSystem() != null ? CarrierManager.getInstance().getCarrierSystem().getVehicle().getSensorInfo() : null;
    }

    /**
     * Creates the primary fragment to be displayed.
     */
    public abstract BaseFragment createPrimaryFragment();

    /**
     * Creates the secondary fragment to be displayed
     */
    public abstract BaseFragment createSecondaryFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails if the parent is not a MeasurementContainerFragment. A null parent leaves
        // measurementHost null.
        measurementHost = (MeasurementContainerFragment) getParentFragment();
        measurementController = PrinotroApp.getInstance().getMeasurementController();
        dataTracker = new DataTracker(getActivity(), this);
        dataTracker.setUnit(PrinotroApp.getInstance().getPreferences().getMeasurementUnit());
        distanceTracker = new DistanceTracker(1.0);
        // Filled here so detector readings can be matched to probes before the first recording
        // starts.
        refreshTargets();
    }

    /**
     * Evaluate the received result and see if the vehicle parameters are matching
     */
    public boolean handleResultUpdate(Vehicle carrierSystem, FieldContext result) {
        boolean geometryMatching = false;
        // A null result, or one without samples, returns false and shows no dialog.
        if (result != null && result.getSamples() != null && result.getSamples().size() != 0) {

            // Only the first vehicle of the result is compared. A result without vehicles never
            // counts as a mismatch.
            boolean vehicleMismatch = result.getVehicles().size() != 0 && !carrierSystem.getVehicle().getId().equals(result.getVehicles().get(0).getId());
            boolean widthMismatch;
            boolean offsetMismatch;

            if (vehicleMismatch) {
                // Width and offset are compared only when the vehicle ids differ, each with a
                // tolerance argument of 0.01. The offset check applies only to
                // MeasurementFragment, and both need the result's own carrier system.
                widthMismatch = result.getCarrierSystem() != null && !FieldGeoUtils.isWithin(result.getCarrierSystem().getWidth(), carrierSystem.getWidth(), 0.01f);

                offsetMismatch = this instanceof MeasurementFragment && result.getCarrierSystem() != null && !FieldGeoUtils.isWithin(result.getCarrierSystem().getVehicle().getSensorInfo().getOffset(), carrierSystem.getVehicle().getSensorInfo().getOffset(), 0.01f);
            } else {
                widthMismatch = false;
                offsetMismatch = false;
            }
            SensorPositionHolder sensorPosition = carrierSystem.getVehicle().getSensorInfo();
            // Fires for a FIELD_SEPOS result handled in passive mode when the sensor position is
            // not EXTERNAL. It shows a status message and forces a false return.
            boolean isNotExternal = result.getProcedure().getType() == MeasurementType.FIELD_SEPOS && passiveMode && (sensorPosition).getSensorPosition() != SeposDistance.EXTERNAL;
            if (isNotExternal) {
                statusBar.showMessageDelayed(this.getString(R.string.sepos_not_external));
            }

            // Examples: matching ids give true unless the SEPOS check fired. Different ids with
            // width and offset inside tolerance give true. Different ids with a width mismatch
            // give false.
            geometryMatching = (!vehicleMismatch || (!widthMismatch && !offsetMismatch)) && !isNotExternal;

            // The dialog opens only when the result carries its own carrier system to compare
            // against.
            if (!geometryMatching && result.getCarrierSystem() != null) {
                showConfirmDialog(carrierSystem, result.getCarrierSystem(), widthMismatch, offsetMismatch);
            }


        }
        return geometryMatching;
    }

    public void onStopMeasurement(StopReason stopReason) {
		// Passes false for both flags that restartMeasurement sets. getButtonController is null
		// until bindButtons has run.
		CarrierManager.getInstance().applyProbeFlags(false, false);
		getButtonController().onStart();		
	}

    /**
     * isStop true asks for a stop, false for a start. The checks below run in order, and the first
     * one that applies ends the call.
     */
    public void handleStartStop(boolean isStop) {
        Activity activity = getActivity();
        // Ignored once the fragment has no live activity or is detached.
        if (activity == null || activity.isFinishing() || isDetached()) {
            return;
        }
        // Outside RECORD mode a press only switches the container to tab 1.
        if (measurementHost != null && measurementHost.getMode() != ContainerMode.RECORD) {
            measurementHost.selectTab(1);
            return;
        }
        // Neither start nor stop happens while a LinRefFieldFragment is saving.
        if (this instanceof LinRefFieldFragment && ((LinRefFieldFragment) this).isSaving()) {
            return;
        }
        // A MeasurementFragment in READY state shows its post-measurement dialog and cancels the
        // preparation, whatever isStop is.
        if (this instanceof MeasurementFragment && ((MeasurementFragment) this).getState() == MeasurementState.READY) {
            ((MeasurementFragment) this).showPostMeasurementDialog();
            measurementController.cancelPreparation();
            return;
        }
        if (this instanceof BoreholeFragment) {
            // For a borehole, a stop request also marks the end as reached before the stop further
            // down.
            if (isStop) {
                ((BoreholeFragment) this).endReached = true;
            }

            // A start while the fragment returned by getOsciFragment is shown ends that view
            // instead. It calls finish when canFinish is true and no SEPOS position is set, and
            // otherwise closes the measurement view.
            if (!isStop && ((BoreholeFragment) this).getOsciFragment() != null && ((BoreholeFragment) this).getOsciFragment().isShown()) {
                boolean hasSepos = getCurrentSensorInfo() != null
                        && getCurrentSensorInfo().getSensorPosition() != SeposDistance.NO_SEPOS;

                if (((BoreholeFragment) this).getOsciFragment().canFinish() && !hasSepos) {
                    ((BoreholeFragment) this).getOsciFragment().finish();
                } else {
                    ((BoreholeFragment) this).closeMeasurementView();
                }
                return;
            }
        }
        if (isStop) {
            measurementController.stopMeasurement(StopReason.USER_STOP);
        } else if (isResumed() && tryStartRecording()) {
            restartMeasurement();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_measurement_base;
    }

    @Override
    public void bindViews(View toolboxContainer) {
        // The status bar is created first because later steps and callbacks post messages to it.
        statusBar = new MeasurementBottomBar(toolboxContainer, this);
        FrameLayout frameLayout = toolboxContainer.findViewById(R.id.content_container);
        // Emptying the container keeps recreated views from stacking content views.
        frameLayout.removeAllViews();
        frameLayout.addView(createContentView());
        toggleButton = toolboxContainer.findViewById(R.id.button_toggle_geometry);
        recordButton = toolboxContainer.findViewById(R.id.button_record);
        // The helper is reused across view recreation until onDestroyView clears it.
        if (overlayRenderer == null) {
            overlayRenderer = new MeasurementErrorDialogHelper(this);
        }
        // Whenever the carrier status is anything but READY, both buttons are hidden.
        if (isMeasuring()) {
            toggleButton.setVisibility(View.GONE);
            recordButton.setVisibility(View.GONE);
        }
    }

    /** The buttons are bound once the views are: BaseFragment calls setupViews after bindViews. */
    @Override
    public void setupViews(View toolboxContainer) {
        bindButtons(toolboxContainer);
    }

    public void bindButtons(View toolboxContainer) {
        // The toggle button goes through DebouncedClickListener with 1000L, while the record
        // button reaches onClick directly. The button controller then sets their initial state.
        toggleButton.setOnClickListener(new DebouncedClickListener(1000L, this));
        recordButton.setOnClickListener(this);
        buttonController = new MapButtonController(this, toggleButton, recordButton);
        buttonController.refresh();
        // Paired with detachView in onDestroyView.
        measurementController.attachView(this);
    }

    @Override
    public void onDestroyView() {
        // Detaching first stops the controller from calling into views that are being torn down.
        measurementController.detachView(this);
        if (overlayRenderer != null) {
            // The pending GPS check is cancelled and the helper dropped, so bindViews builds a new
            // one for the next view.
            overlayRenderer.cancelGpsCheck();
            overlayRenderer = null;
        }
        super.onDestroyView();
    }

    /**
     * Returns true only when every precondition holds and the subclass's startRecording returns
     * true. Each failed check returns false, most of them after a status message.
     */
    public final boolean tryStartRecording() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // When Bluetooth is allowed but switched off, the activity helper is asked to prepare it
        // and the start is refused.
        if (PrinotroApp.getInstance().getPreferences().isBluetoothAllowed() && ActivityHelper.INSTANCE.isBluetoothOff(activity)) {
            ActivityHelper.INSTANCE.prepare(activity);
            getStatusBar().showMessageDelayed(getString(R.string.status_ble_not_ready));
            return false;
        }
        // A missing track or a missing connection refuses the start. Only the missing connection
        // triggers a reconnect and clears warningShown, so onResult shows the connected message
        // again.
        if (measurementHost.getCurrentTrack() == null || !measurementController.isConnected()) {
            if (!measurementController.isConnected()) {
                statusBar.showMessageDelayed(this.getString(R.string.status_start_still_connecting));
                CarrierManager.getInstance().reconnectAll();
                warningShown = false;
            }
            return false;
        }
        Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        if (carrierSystem == null) {
            return false;
        }
        // The controller must be idle. Any other state is logged by name and refuses the start.
        if (!measurementController.isIdle()) {
            statusBar.showMessageDelayed(this.getString(R.string.ble_error_devices_not_ready));
            Logger2.withTag("MeasurementFrag" + EventCategory.SYSTEM.getLabel()).debug("Not ready to record. Measurement state is " + measurementController.getState().name());
            return false;
        }

        return startRecording(carrierSystem);
    }

    public abstract void onSampleTaken(String simpleName, long measuredTime);

    public abstract void onProgressUpdate(String name, long time);

    public abstract void onRecordingStarted();

    public abstract void onRecordingStopped();

    public abstract void onPausedChanged(boolean isPaused);

    public abstract void onMeasurementFinished();

    public abstract boolean startRecording(Vehicle linkGroup);

    public abstract void setLocked(boolean isLocked);

    public abstract void onModeChanged(int mode, boolean forced);

    @Override
    public void onClick(View v) {
        if (v == toggleButton) {
            // Check if the carrier is resolved and ready before the user may start a track
            if (CarrierManager.getInstance().getCarrierSystem() != null && CarrierManager.getInstance().getCarrierStatus() == GeometryManager.Status.READY) {
                Logger2.withTag("MeasurementFragment" + EventCategory.CLICK.getLabel()).info("PAUSE isInRecordMode(%s) isMeasurementPaused (%s)", measurementController.isRecording(), measurementController.isPaused());
                // Any non-idle controller state counts as recording, so a tap then stops. When the
                // controller is idle, a tap starts.
                boolean isInRecordMode = !measurementController.isIdle();
                handleStartStop(isInRecordMode);
            } else {
                // Without a carrier, or with a status other than READY, the current status is
                // shown as an error toast.
                CarrierManager.getInstance().showErrorToast(v.getContext(), CarrierManager.getInstance().getCarrierStatus());
            }
        } else if (v == recordButton) {
            // Flips between pause and resume, but only with a ready carrier. Otherwise the tap
            // does nothing.
            if (CarrierManager.getInstance().getCarrierSystem() != null && CarrierManager.getInstance().getCarrierStatus() == GeometryManager.Status.READY) {
                if (measurementController.isPaused()) {
                    measurementController.resume();
                } else {
                    measurementController.pause();
                }
                updateControls(measurementController.isPaused());
            }
        }
    }

    /**
     * Before bindViews nothing changes. A button becomes focusable only when isFreeRotation is
     * true and the button is enabled.
     */
    public void setButtonsFocusable(Boolean isFreeRotation) {
        if (toggleButton != null) {
            toggleButton.setFocusable(isFreeRotation && toggleButton.isEnabled());
            recordButton.setFocusable(isFreeRotation && recordButton.isEnabled());
        }
    }

    /**
     * Does nothing after onDestroyView has dropped the helper.
     */
    public void forwardMagnetometer(PowerOfTenUnit dataPoint, Probe2 device) {
        if (overlayRenderer != null) {
            overlayRenderer.onProbeChanged(dataPoint, device);
        }
    }


    @Override
    public void onResult(DataPoint point) {
        // The connected message shows only for the first non-null point after warningShown was
        // cleared.
        if (point != null && !warningShown
                && measurementController.isConnected()) {
            statusBar.hideProgress();
            statusBar.showMessageDelayed(this.getString(R.string.measuring_started_ble_connected));
            warningShown = true;
        }
        if (point instanceof TrackPoint) {
            TrackPoint trackPoint = (TrackPoint) point;
            dataTracker.addPoint(trackPoint);
            if (trackPoint.hasCoordinates()) {
                // The time step is the gap in ms divided by 1000. Example: points stamped 10000
                // and 12500 give 2.5. The first such point measures from lastTimestamp 0.
                distanceTracker.updateDistance(trackPoint.getLatitude(), trackPoint.getLongitude(), (trackPoint.getTimestamp() - lastTimestamp) / 1000f);
                lastTimestamp = trackPoint.getTimestamp();
            }
            // Every track point reaches onDistanceSample, with or without coordinates.
            onDistanceSample(trackPoint);
        } else if (point instanceof Marker) {
            onSeriesUpdate((Marker) point);
        } else if (point instanceof MatchRecord) {
            MatchRecord mdPoint = (MatchRecord) point;
            Probe2 detector = metalDetectorTargets.get(mdPoint.getProbeId());
            // Readings are dropped unless the controller is recording and the probe id is in the
            // table built by refreshTargets.
            if (measurementController.isRecording() && detector != null) {
                forwardMetalDetector(mdPoint, detector);
            }
        } else if (point instanceof PowerOfTenUnit) {
            PowerOfTenUnit maPoint = (PowerOfTenUnit) point;
            Probe2 magnetometer = magnetometerTargets.get(maPoint.getProbeId());
            if (measurementController.isRecording() && magnetometer != null) {
                forwardMagnetometer(maPoint, magnetometer);
            }
        } else if (point instanceof LinkNode) {
            LinkNode sePoint = (LinkNode) point;
            onPassiveStateChanged(sePoint);
        } else if (point instanceof EnumValueHolder) {
            EnumValueHolder symbolHolder = (EnumValueHolder) point;
            // Control markers start or stop through the same path as the toggle button. Other
            // marker values are ignored.
            switch ((SequenceMarker) symbolHolder.getValue()) {
                case CONTROL_MEASUREMENT_STOP:
                    handleStartStop(true);
                    break;
                case CONTROL_MEASUREMENT_START:
                    handleStartStop(false);
                    break;
            }

        }
    }

    public void forwardMetalDetector(MatchRecord dataPoint, Probe2 device) {
        if (overlayRenderer != null) {
            overlayRenderer.onProbeEvent(dataPoint, device);
        }
    }

    public abstract void onSeriesUpdate(Marker dataPoint);

    public abstract void onDistanceSample(TrackPoint point);

    public void onPassiveStateChanged(LinkNode point) {
        // Any mode other than PASSIVE clears passiveMode.
        passiveMode = point.getMode() == LinkMode.PASSIVE;
        if (overlayRenderer != null) {
            overlayRenderer.onSeposStatusChanged(point);
        }
    }

    
    /**
     * The second flag passed to applyProbeFlags is true only for BoreholeFragment.
     */
    public void restartMeasurement() {
        refreshTargets();
        CarrierManager.getInstance().applyProbeFlags(true, this instanceof BoreholeFragment);
    }
    
    /**
     * Entries are added or replaced by probe id. Probes stored by earlier calls stay even if they
     * are no longer active or ready.
     */
    public void refreshTargets() {
        // Loop through all components and expose the devices to be used for the overlays
        Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        if (carrierSystem != null) {
            for (Probe2 child : carrierSystem.getAllSensors()) {
                if (child.isActive() && child.isReady()) {
                    // A probe enters at most one table, chosen by its type. Other types are
                    // skipped.
                    if (SensorType.METAL_DETECTOR == (child.getSensorType())) {
                        metalDetectorTargets.put(child.getId(), child);
                    } else {
                        if (SensorType.MAGNETOMETER == child.getSensorType()) {
                            magnetometerTargets.put(child.getId(), child);
                        }
                    }
                }
            }
        }
    }

    /**
     * Every carrier status other than READY counts as measuring.
     */
    public boolean isMeasuring() {
        switch (CarrierManager.getInstance().getCarrierStatus()) {
            case READY:
                return false;
        }
        return true;
    }

    

    /**
     * The paused flag is not read here; the button controller is simply refreshed.
     */
    public void updateControls(boolean isMeasurementPaused) {
        buttonController.refresh();
    }

    /**
     * An INVALID unit gives a fixed message. Otherwise the message names the unit formatter's unit
     * and the tracker's unit, and INTERNAL is shown with the calibrated label.
     */
    public void showErrorDialog() {

        String msg = dataTracker.getUnit() == MeasurementUnit.INVALID ? getString(R.string.measurement_invalid_meas_unit_error) : String.format(getString(R.string.measurement_different_unit_error_format), dataTracker.getUnitFormatter().getName(requireContext()),
                dataTracker.getUnit() == MeasurementUnit.INTERNAL ? requireContext().getString(R.string.measurement_unit_calibrated) : dataTracker.getUnit().getName(requireContext()));

        Activity activity = getActivity();
        // No dialog is shown once the activity is gone or finishing.
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.measurement_unit_error_title)
                    .setMessage(msg)
                    .setPositiveButton(getString(R.string.ok), null)
                    .show();
        }
    }

    /**
     * carrierSystem is the current carrier and recordingSystem the one stored with the result.
     * Each mismatch line is formatted with the current value first. Nothing is shown once the
     * fragment is detached.
     */
    public final void showConfirmDialog(Vehicle carrierSystem, Vehicle recordingSystem, boolean widthMismatch, boolean offsetMismatch) {
        if (isDetached()) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        if (widthMismatch) {
            builder.append(String.format(getString(R.string.vehicle_compare_non_matching_width_format), carrierSystem.getWidth(), recordingSystem.getWidth()));
        }
        if (offsetMismatch) {
            builder.append(String.format(getString(R.string.vehicle_compare_non_matching_offset_format), carrierSystem.getVehicle().getSensorInfo().getOffset(), recordingSystem.getVehicle().getSensorInfo().getOffset()));
        }

        builder.append("\n");
        final String vehicleID;
        
        // Overwriting is offered only if every condition holds. The recorded system has groups,
        // its first group has info, its filtered sensors are not empty, and at least one group
        // passes isSimulatedSample.
        boolean overwrite = !recordingSystem.getGroups().isEmpty() && recordingSystem.getGroups().get(0).getInfo() != null && !recordingSystem.getFilteredSensors().isEmpty() && StreamSupport.stream(recordingSystem.getGroups()).anyMatch(group -> isSimulatedSample(group));
        
        // A custom recorded vehicle is labelled from the track's state display name and field
        // name, which requires a tracking config. Other vehicles use their own name.
        if (recordingSystem.getVehicle().isCustom()) {
            vehicleID = getString(R.string.vehicle_compare_original_custom_format, getTrackingConfig().getState().getDisplayName(), getTrackingConfig().getField().getName());
        } else {
            vehicleID = recordingSystem.getVehicle().getName();
        }
        if (overwrite) {
            builder.append(String.format(getString(R.string.vehicle_compare_overwrite_format), vehicleID));
        }


        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity)
                    .setTitle(R.string.vehicle_compare_title)
                    .setMessage(builder.toString());
            // With overwriting, OK runs onReplaceConfirmed and Cancel does nothing. Without it,
            // the dialog only informs.
            if (overwrite) {
                alertBuilder.setNegativeButton(R.string.button_cancel, null)
                        .setPositiveButton(R.string.button_ok, (dialogInterface, i) -> {
                            onReplaceConfirmed(recordingSystem, vehicleID, carrierSystem, dialogInterface, i);
                        });
            } else {
                alertBuilder.setPositiveButton(R.string.ok, null);
            }
            alertBuilder.show();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages arriving without a live activity are reported as handled but otherwise ignored.
        if (isDetached() || (getActivity() == null || getActivity().isFinishing())) {
            return true;
        }
        String warningText = getString(R.string.geometry_check_abort_due_to);
        boolean showWarning = false;
        switch (message.what) {
            // GPS signal quality too low
            case 360:
                // Besides the warning, a running measurement gets a reconnect of all devices and
                // is stopped with GPS_QUALITY_TOO_LOW.
                if (measurementController != null && !measurementController.isIdle()) {
                    CarrierManager.getInstance().reconnectAll();
                    measurementController.stopMeasurement(StopReason.GPS_QUALITY_TOO_LOW);
                }
                warningText += "\n" + getString(R.string.status_gps_quality_too_low);
                showWarning = true;
                break;
            // The other two codes only append their hint, the sensor disconnect hint or the GPS
            // signal lost text.
            case 365:
                warningText += "\n" + getString(R.string.status_sensor_disconnect_hint);
                showWarning = true;
                break;
            case 380:
                warningText += "\n" + getString(R.string.status_gps_signal_lost);
                showWarning = true;
                break;
        }
        if (showWarning) {
            // The previous toast is cancelled so warnings replace each other instead of queueing.
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(getActivity(), warningText, Toast.LENGTH_SHORT);
            toast.show();
            return true;
        }
        // Any other message code returns false, leaving the message unhandled.
        return false;
    }

    public MeasurementErrorDialogHelper getRenderer() {
        return overlayRenderer;
    }

    public LongSparseArray<Probe2> getMagnetometerTargets() {
        return magnetometerTargets;
    }

    public MeasurementContainerFragment getFragmentHost() {
        return measurementHost;
    }

    public MapButtonController getButtonController() {
        return buttonController;
    }

    public MeasurementBottomBar getStatusBar() {
        return statusBar;
    }

    
}
