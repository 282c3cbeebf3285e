/*
 * Keeps a process-wide record of the active carrier system (a Vehicle), one data source per device
 * keyed by the device's address, and one ErrorDialogManager per device that receives the
 * connection callbacks this class relays. switchCarrierSystem is the central step: it stops
 * devices the new system no longer has, stores the last active id, and feeds GeometryManager's
 * observed Vehicle through carrierMapper into carrierData. createDeviceConnection builds a source
 * for a device's transport, and registerConnection files it in deviceConnections,
 * connectionManagers and managerListeners; disconnectDevice and clearConnections empty those maps
 * again. Data points go through dispatchEvent to the measurement controller and then to
 * eventListeners. Connection failures stop any measurement and open a retry/continue/back dialog
 * that dialogShowing keeps to one at a time.
 */
package unnamed;

import kotlin.Pair;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.Optional;
import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import kotlin.Pair;
import kotlin.Unit;

public class CarrierManager implements ConnectionListener {

    /**
     * Receivers of each data point that dispatchEvent passes on. Being copy-on-write, a listener
     * can be added or removed while notifyEventListeners is iterating.
     */
    public final List<ResultCallback4> eventListeners = new CopyOnWriteArrayList<>();
    /**
     * Targets for the ConnectionListener callbacks this class receives. registerConnection adds
     * one ErrorDialogManager per device address here.
     */
    public final List<ConnectionListener> managerListeners = new CopyOnWriteArrayList<>();
    /**
     * Data source per device, keyed by the device info's address; that address is the keyId passed
     * through all the connection methods.
     */
    public final Map<String, ProbeDataSource> deviceConnections = new ConcurrentHashMap<>();
    /**
     * ErrorDialogManager per address, also held in managerListeners; disconnectDevice removes it
     * from both.
     */
    public final Map<String, ErrorDialogManager> connectionManagers = new ConcurrentHashMap<>();
    /**
     * Last state recorded per address. A missing entry reads as NONE in getConnectionState.
     */
    public final Map<String, ConnectionState> connectionStates = new ConcurrentHashMap<>();
    /**
     * Publishes the active carrier system after carrierMapper has refreshed it; its one source is
     * replaced whenever the carrier system changes.
     */
    public final MediatorLiveData<Vehicle> carrierData = new MediatorLiveData<>();
    /**
     * Bound to updateCarrierSystem. It runs on a switch and on each LiveData emission, so probe
     * links, connected flags and the stored carrierSystem follow every new Vehicle object.
     */
    public final Function<Vehicle, Vehicle> carrierMapper;
    /**
     * True while the connection-failed dialog is up. The getAndSet in showConnectionFailedDialog
     * lets only one caller show it, and each of its three buttons clears it.
     */
    public final AtomicBoolean dialogShowing = new AtomicBoolean(false);
    /**
     * Field info given to every system passing through updateCarrierSystem, and to the current one
     * by setPosition.
     */
    public ContourEntity position;
    public Vehicle carrierSystem;
    /**
     * Non-null only while the active system has no SEPOS. The stored reference is what
     * removeEventListener later needs to match.
     */
    public ResultCallback4 hwButtonListener;
    /**
     * Observed LiveData for the active vehicle id, kept so it can be detached from carrierData on
     * the next change.
     */
    public LiveData<Vehicle> carrierSource;
    /**
     * Set by confirming the not-configured dialog; nothing in this class sets it back to false.
     */
    public boolean configConfirmed;

    public CarrierManager() {
        this.carrierMapper = this::updateCarrierSystem;

        // -1 means no system was active, which switchCarrierSystem stores when switched to null.
        // Load errors are ignored, leaving no system active.
        long lastCarrierSystemId = PrinotroApp.getInstance().getSettings().getLastActiveVehicleId();
        Logger2.d("Last Active Carrier System: %s", lastCarrierSystemId);
        if (lastCarrierSystemId != -1) {
            GeometryManager.getInstance().loadCarrierSystem(lastCarrierSystemId, new ResultCallback() {
                @Override
                public void onError(AppContext context, int status) {

                }

                @Override
                public void onResult(DbResponse result) {
                    switchCarrierSystem((Vehicle) result.getData());
                }
            });
        }
    }

    public static volatile CarrierManager instance;
    public static final Object lock = new Object();
    public static final String logTag = "mo";

    public static CarrierManager getInstance() {
        // Double-checked locking; the volatile field lets the unlocked first check see only a
        // fully built instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CarrierManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs for each Vehicle object that becomes active, whether from a switch or from the database
     * LiveData, and returns the same object so it can serve as the mapper.
     */
    private Vehicle updateCarrierSystem(Vehicle carrierSystem) {
        if (carrierSystem != null) {
            carrierSystem.setFieldInfo(position);
            for (Device device : carrierSystem.getGroups()) {
                // Points an existing source at this fresh Device object so it reports into the
                // current instance.
                ProbeDataSource connection = deviceConnections.get(device.getInfo().getAddress());
                if (connection != null) {
                    connection.setProbe(device);
                }
                // the probes take their device's connection state
                for (Probe2 probe : device.getProbes()) {
                    probe.setConnected(connectionStates.get(device.getInfo().getAddress()) == ConnectionState.CONNECTED);
                }
            }
            // without SEPOS the SEPOS start/stop signal acts as a hardware button
            if (carrierSystem.getVehicle().getPosition().getSensorPosition() == SeposDistance.NO_SEPOS) {
                // Registered at most once; the null check keeps a second emission of a no-SEPOS
                // system from adding another reference.
                if (hwButtonListener == null) {
                    hwButtonListener = CarrierManager::handleHardwareEvent;
                    Logger2.tag("SEPOS_AS_HW" + EventCategory.EVENT.getLabel())
                            .i("Register SEPOS START/STOP as HW-Button evaluator");
                    addEventListener(hwButtonListener);
                }
            }
            else {
                // A system that now has a SEPOS position stops treating its start/stop signal as a
                // button.
                if (hwButtonListener != null) {
                    removeEventListener(hwButtonListener);
                    hwButtonListener = null;
                    Logger2.tag("SEPOS_AS_HW" + EventCategory.EVENT.getLabel())
                            .i("Remove SEPOS START/STOP as HW-Button evaluator");
                }
            }
        }
        else {
            // Losing the active system also drops the evaluator.
            if (hwButtonListener != null) {
                removeEventListener(hwButtonListener);
                hwButtonListener = null;
                Logger2.tag("SEPOS_AS_HW" + EventCategory.EVENT.getLabel())
                        .i("Remove SEPOS START/STOP as HW-Button evaluator");
            }
        }
        // Assigned here rather than in switchCarrierSystem, so LiveData emissions also replace the
        // stored object.
        this.carrierSystem = carrierSystem;
        return carrierSystem;
    }

    /**
     * Looks up the system stored under id 1337, the id createTestCarrierSystem assigns. If it
     * exists it is undeleted and renamed; if not, a new one is built and inserted. Either way it
     * becomes active and each device gets a registered source before callback runs.
     */
    public void loadOrCreateCarrierSystem(Context context, ResultCallback callback) {
        // A null context falls back to a fixed English name.
        String name = context != null
                ? context.getString(StringRes.simulatedCarrierSystem)
                : "Simulated Carrier System";
        GeometryManager.getInstance().loadCarrierSystem(1337, new ResultCallback() {
            @Override
            public void onError(AppContext context, int status) {
                callback.onError(context, status);
            }

            @Override
            public void onResult(DbResponse result) {
                // A response for any other operation is dropped and callback never runs.
                if (result.getOperation() != AppContext.CARRIER_SYSTEM_GET) return;
                if (result.getData() != null) {
                    Vehicle carrierSystem = (Vehicle) result.getData();
                    carrierSystem.getVehicle().setDeleted(false);
                    carrierSystem.getVehicle().setName(name);
                    // An error from this update reaches neither callback method; on success
                    // callback receives the update's response.
                    GeometryManager.getInstance().updateVehicle(carrierSystem.getVehicle(), new ResultCallback() {
                        @Override
                        public void onError(AppContext context, int status) {
                        }

                        @Override
                        public void onResult(DbResponse result) {
                            switchCarrierSystem(carrierSystem);
                            for (Device device : carrierSystem.getGroups()) {
                                ProbeDataSource deviceConnection = createDeviceConnection(device, device.getInfo().getTransport());
                                registerConnection(deviceConnection);
                            }
                            callback.onResult(result);
                        }
                    });
                }
                else {
                    delegateTestConnection(CarrierManager.this, name, new ResultCallback() {
                        @Override
                        public void onError(AppContext context, int status) {
                            callback.onError(context, status);
                        }

                        @Override
                        public void onResult(DbResponse result) {
                            // A null result, which createTestCarrierSystem sends when no
                            // magnetometer config exists, or another operation reaches neither
                            // callback method.
                            if (result != null && result.getOperation() == AppContext.CARRIER_SYSTEM_INSERT) {
                                Vehicle carrierSystem = (Vehicle) result.getData();
                                switchCarrierSystem(carrierSystem);
                                for (Device device : carrierSystem.getGroups()) {
                                    ProbeDataSource deviceConnection = createDeviceConnection(device, device.getInfo().getTransport());
                                    registerConnection(deviceConnection);
                                }
                                callback.onResult(result);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Example: moving from system A to a reloaded A with the same uuid keeps the LiveData source
     * but still stops devices whose addresses are gone; moving from A to B also replaces the
     * source and maps B at once.
     */
    public void switchCarrierSystem(Vehicle carrierSystem) {
        boolean carrierChanged;
        // A null on either side counts as a change, so switching to null always detaches the
        // current source.
        if (this.carrierSystem == null || carrierSystem == null) {
            carrierChanged = true;
        } else
            carrierChanged = !this.carrierSystem.getVehicle().getUuid().equals(carrierSystem.getVehicle().getUuid());

        if (carrierChanged) {
            if (this.carrierSource != null)
                carrierData.removeSource(this.carrierSource);
        }
        // Only when both systems exist; switching to null clears every connection further down
        // instead.
        if (this.carrierSystem != null && carrierSystem != null) {
            // stop connections of devices that are not part of the new carrier system
            List<String> newIds = StreamSupport.stream(carrierSystem.getGroups())
                    .map(CarrierManager::getProbeId)
                    .collect(Collectors.toList());
            StreamSupport.stream(this.carrierSystem.getGroups())
                    .map(CarrierManager::getProbeIdOf)
                    .filter(keyId -> notInList(newIds, keyId))
                    .forEach(this::disconnectDevice);
        }
        // The stored id is what the constructor reloads at startup; -1 stands for none.
        PrinotroApp.getInstance().getSettings().setLastActiveVehicleId(carrierSystem != null ? carrierSystem.getVehicle().getId() : -1);
        if (carrierSystem == null) {
            // Must run before carrierSystem is set to null, since clearConnections does nothing
            // without an active system.
            clearConnections();
            this.carrierSystem = null;
        }
        if (carrierChanged && carrierSystem != null) {
            // Applied directly so fields and probe states are current before the first LiveData
            // emission arrives.
            carrierMapper.apply(carrierSystem);
            this.carrierSource = GeometryManager.getInstance().observeCarrierSystem(carrierSystem.getVehicle().getId());
            // Each later emission runs updateLiveData, which maps the new object again.
            carrierData.addSource(this.carrierSource, this::updateLiveData);
        }
    }

    /** The carrier system of the field that opens becomes the active one; none (the field closes) keeps the active one. */
    public void setCarrier(Vehicle carrierSystem) {
        if (carrierSystem != null) {
            switchCarrierSystem(carrierSystem);
        }
    }

    /**
     * Matches by address only, so a different Device object with the same address counts. Without
     * an active system the answer is false.
     */
    public boolean hasProbe(Device device) {
        if (carrierSystem != null) {
            for (Device probeEntity : carrierSystem.getGroups()) {
                if (probeEntity.getInfo().getAddress().equals(device.getInfo().getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds, in memory, a vehicle with the fixed id 1337 and two simulated devices, one with four
     * magnetometer probes and one with a GPS base station, then saves them through GeometryManager
     * and hands its result to res.
     */
    public final void createTestCarrierSystem(String name, final ResultCallback res) {
        Logger2.i("Test Connection");
        Logger2.d("Insert Test Carrier System into db");

        String carrierId = UUID.randomUUID().toString();
        SensorPositionHolder phone = new SensorPositionHolder();
        VehicleEntity carrierSystem = new VehicleEntity(carrierId, name, phone);
        carrierSystem.setId(1337L);
        HashMap<DeviceInfo, List<Probe2>> deviceWithFields = new HashMap<>();
        DeviceInfo deviceInfo = new DeviceInfo("CONNECT MG", Transport.SIMULATED, "VX-1", true, -1L);
        // Without any magnetometer config nothing is saved and res gets onResult(null).
        if (SensorsHelper.INSTANCE.findConfigsByType(SensorType.MAGNETOMETER).isEmpty()) {
            Logger2.e("Error could not create dummy carrier system");
            res.onResult(null);
            return;
        }
        SensorConfig field = SensorsHelper.INSTANCE.findConfigsByType(SensorType.MAGNETOMETER).get(0);
        List<Probe2> fields = new ArrayList<>();
        // four magnetometer probes in a row, 50 apart
        int value = -75;
        for (int i = 0; i < 4; i++) {
            Probe2 p = new Probe2();
            p.setUuid(UUID.randomUUID().toString());
            p.setActive(true);
            p.setEnabled(true);
            p.setNumber(i + 1);
            p.setX(value);
            p.setY(0);
            p.setZ(Placement.fromHeight(field.getHeight()));
            p.setSensorConfig(field);
            p.setShape(FieldGeoUtils.createShape(p));
            // x runs -75, -25, 25, 75, so the row is symmetric about 0.
            value += 50;
            fields.add(p);
        }
        deviceWithFields.put(deviceInfo, fields);
        DeviceInfo deviceInfo2 = new DeviceInfo("CONNECT GPS", Transport.SIMULATED, "Simulator-GPS", true, -1L);
        SensorConfig sensor = SensorsHelper.INSTANCE.findConfigsByType(SensorType.GPS).get(0);
        // The base station sits at the origin, all three coordinates 0.
        Probe2 baseStation = new Probe2(-1, 1, sensor);
        baseStation.setUuid(UUID.randomUUID().toString());
        baseStation.setX(0);
        baseStation.setY(0);
        baseStation.setZ(0);
        baseStation.setEnabled(true);

        fields = new ArrayList<>();
        fields.add(baseStation);
        deviceWithFields.put(deviceInfo2, fields);

        // The base station's config is set to type GPS and named GPS before the save.
        baseStation.getSensorConfig().setSensorType(SensorType.GPS);
        baseStation.getSensorConfig().setName("GPS");
        GeometryManager.getInstance().saveCarrierSystem(carrierSystem, deviceWithFields, new ResultCallback() {
            @Override
            public void onError(AppContext context, int status) {
                res.onError(context, status);
            }

            @Override
            public void onResult(DbResponse result) {
                res.onResult(result);
            }
        });
    }

    /**
     * Connects a device that is no probe of the carrier system yet: its probes are found from what
     * it sends, and once they are configured it joins the carrier system.
     */
    public void connectDevice(Device device, boolean log, android.app.Activity activity) {
        addDummyProbes(device, log, (BaseActivity) activity);
    }

    public void addDummyProbes(Device device, boolean log, BaseActivity callback) {
        Logger2.d("Adding Dummy Probes");
        List<Probe2> fields = new ArrayList<>();
        // The bound is inclusive, so 17 blank probes are made, each with only a fresh uuid, and
        // handed to DeviceProbeConnector.
        for (int i = 0; i <= 16; i++) {
            Probe2 p = new Probe2();
            p.setUuid(UUID.randomUUID().toString());
            fields.add(p);
        }
        new DeviceProbeConnector(device, fields, log, callback).reset();
    }

    /**
     * Returns READY as soon as one data probe qualifies; otherwise decides from the flags
     * collected. Example: GPS plus an active, enabled magnetometer gives READY; GPS alone gives
     * NO_DATA_PROBES if every probe has a position, else DEVICES_HAVE_NO_POSITION.
     */
    public GeometryManager.Status getCarrierStatus() {
        if (carrierSystem != null) {
            if (!carrierSystem.getGroups().isEmpty()) {
                boolean needsPos = false, needsMag = false;
                for (Probe2 f : carrierSystem.getAllSensors()) {
                    // Any enabled, active probe whose type is none of COMPASS, GPS, GPR or OTHER
                    // counts as a data probe.
                    if (f.isEnabled() && f.isActive()
                            && (f.getSensorType() != SensorType.COMPASS) && (f.getSensorType() != SensorType.GPS)
                            && (f.getSensorType() != SensorType.GPR) && f.getSensorType() != SensorType.OTHER)
                        return GeometryManager.Status.READY;
                    // GPR probes and inactive or disabled data probes set neither flag.
                    if (f.getSensorType() == SensorType.GPS)
                        needsPos = true;
                    else if (f.getSensorType() == SensorType.COMPASS || f.getSensorType() == SensorType.OTHER)
                        needsMag = true;
                }
                // With neither flag set, e.g. only disabled magnetometers, the result is
                // DEVICES_HAVE_NO_POSITION even when all positions exist.
                return !(needsMag || needsPos) || carrierSystem.getProbesWithoutPosition().size() != 0
                        ? GeometryManager.Status.DEVICES_HAVE_NO_POSITION
                        : GeometryManager.Status.NO_DATA_PROBES;
            }
            // A system with no devices at all.
            return GeometryManager.Status.DEVICES_NOT_ADDED;
        }
        return GeometryManager.Status.NO_CARRIER_SYSTEM_SELECTED;
    }

    /**
     * Only DEVICES_NOT_ADDED and DEVICES_HAVE_NO_POSITION open a dialog; a null activity or any
     * other status does nothing. OK leads to onConfigConfirmed, cancel only dismisses.
     */
    public void showNotConfiguredDialog(NavigationDrawerActivity fragmentmainactivity, GeometryManager.Status status) {
        if (fragmentmainactivity != null) {
            if (status == GeometryManager.Status.DEVICES_NOT_ADDED
                    || status == GeometryManager.Status.DEVICES_HAVE_NO_POSITION) {
                int description = (status == GeometryManager.Status.DEVICES_NOT_ADDED)
                        ? StringRes.devicesNotAdded
                        : StringRes.devicesHaveNoPosition;
                new androidx.appcompat.app.AlertDialog.Builder(fragmentmainactivity)
                        .setTitle(StringRes.carrierSystemNotConfigured)
                        .setMessage(description)
                        .setPositiveButton(StringRes.ok, (dialog, which) -> onConfigConfirmed(fragmentmainactivity, dialog, which))
                        .setNegativeButton(StringRes.cancel, CarrierManager::dismissDialog)
                        .create()
                        .show();
                Logger2.tag(logTag + EventCategory.EVENT.getLabel()).i("Show Carrier System not fully Configured Dialog");
            }
        }
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Does something only while the active system has a simulated group; value is passed to
     * startPosLoop of each SimulatedGNSSDataManager of its devices.
     */
    public void setProbeSensitivity(int value) {
        if (this.carrierSystem != null && carrierSystem.hasSimulatedGroup()) {
            for (Device device : carrierSystem.getGroups()) {
                ProbeDataSource connection = deviceConnections.get(device.getInfo().getAddress());
                if (connection instanceof SimulatedGNSSDataManager) {
                    ((SimulatedGNSSDataManager) connection).startPosLoop(value);
                }
            }
        }
    }

    /**
     * Same scope as setProbeSensitivity; active goes to setRunning of each
     * SimulatedGNSSDataManager.
     */
    public void setProbeEnabled(boolean active) {
        if (this.carrierSystem != null && carrierSystem.hasSimulatedGroup()) {
            for (Device probe : carrierSystem.getGroups()) {
                ProbeDataSource connection = deviceConnections.get(probe.getInfo().getAddress());
                if (connection instanceof SimulatedGNSSDataManager) {
                    ((SimulatedGNSSDataManager) connection).setRunning(active);
                }
            }
        }
    }

    public void applyProbeFlags(boolean acoustic, boolean optical) {
        if (this.carrierSystem != null && carrierSystem.hasSimulatedGroup()) {
            for (Device probe : carrierSystem.getGroups()) {
                ProbeDataSource connection = deviceConnections.get(probe.getInfo().getAddress());
                if (connection instanceof SimulatedMeasurementStreamer) {
                    // only the first simulated streamer is configured
                    ((SimulatedMeasurementStreamer) connection).configure(acoustic, optical);
                    return;
                }
            }
        }
    }

    /**
     * Same scope as setProbeSensitivity; each SimulatedGNSSDataManager gets stopPosLoop.
     */
    public void stopProbes() {
        if (this.carrierSystem != null && carrierSystem.hasSimulatedGroup()) {
            for (Device probe : carrierSystem.getGroups()) {
                ProbeDataSource connection = deviceConnections.get(probe.getInfo().getAddress());
                if (connection instanceof SimulatedGNSSDataManager) {
                    ((SimulatedGNSSDataManager) connection).stopPosLoop();
                }
            }
        }
    }

    /**
     * Unlike the methods around it, this walks every registered source, with or without an active
     * system, and calls refreshConstants on each SimulatedMeasurementStreamer.
     */
    public void stopDevices() {
        for (ProbeDataSource connection : deviceConnections.values()) {
            if (connection instanceof SimulatedMeasurementStreamer) {
                ((SimulatedMeasurementStreamer) connection).refreshConstants();
            }
        }
    }

    /**
     * Same scope as setProbeSensitivity; each SimulatedGNSSDataManager gets reloadFirstFix.
     */
    public void startProbeScans() {
        if (this.carrierSystem != null && carrierSystem.hasSimulatedGroup()) {
            for (Device probe : carrierSystem.getGroups()) {
                ProbeDataSource connection = deviceConnections.get(probe.getInfo().getAddress());
                if (connection instanceof SimulatedGNSSDataManager) {
                    ((SimulatedGNSSDataManager) connection).reloadFirstFix();
                }
            }
        }
    }

    /**
     * Kept even with no active system, so the next system passing through updateCarrierSystem
     * receives it.
     */
    public void setPosition(ContourEntity position) {
        this.position = position;
        if (this.carrierSystem != null) {
            this.carrierSystem.setFieldInfo(position);
            // The current system's cache is dropped after its field info changes.
            this.carrierSystem.clearCache();
        }
    }

    private void onRetryClicked(DialogInterface dialog, int id) {
        // Reconnects before dismissing manager dialogs; the reconnect keeps existing manager
        // entries, so the dismissal still reaches them.
        reconnectAll();
        stopConnectionManagers();
        Logger2.tag(logTag + EventCategory.CLICK.getLabel()).i("RETRY - Try to reconnect to all devices");
        dialogShowing.set(false);
    }

    private void onContinueClicked(DialogInterface dialog, int id) {
        // Dialogs are dismissed first: clearConnections empties managerListeners, after which
        // stopConnectionManagers would find nothing to dismiss.
        stopConnectionManagers();

        clearConnections();
        Logger2.tag(logTag + EventCategory.CLICK.getLabel()).i("CONTINUE - Continue without Connection");
        dialogShowing.set(false);
    }

    /**
     * Sets configConfirmed, which hasConfirmedConfig reports, and then hides the action bar.
     */
    private void onConfigConfirmed(NavigationDrawerActivity fragmentmainactivity, DialogInterface dialog, int id) {
        // Only the dialog's OK button leads here.
        dialog.dismiss();
        configConfirmed = true;
        fragmentmainactivity.hideActionBar();
    }

    private void onCancelConnection(androidx.appcompat.app.AppCompatActivity fragmentmainactivity, DialogInterface dialog, int id) {
        // Sound playback is released whichever branch follows.
        SoundPlayer.getInstance().release();
        // When idle, a navigation drawer activity returns to the carrier system screen; otherwise
        // a two-second snackbar announces the stop and the running measurement ends with
        // CARRIER_SYSTEM_DISCONNECT.
        if (PrinotroApp.getInstance().getMeasurementController().getState() == MeasurementController.MeasurementState.Idle) {
            if (fragmentmainactivity instanceof NavigationDrawerActivity) {
                ((NavigationDrawerActivity) fragmentmainactivity).showFragment(new CarrierSystemFragment());
            }
        }
        else {

            Snackbar fancy = new SnackbarBuilder(fragmentmainactivity.getLifecycle(), fragmentmainactivity)
                    .setText(StringRes.measurementStopped)
                    .setDuration(2000)
                    .setCancelable(false)
                    .build();
            fancy.setAutoDismiss(true);
            fancy.show();
            PrinotroApp.getInstance().getMeasurementController().stopMeasurement(StopReason.CARRIER_SYSTEM_DISCONNECT);
        }
        // Same order as onContinueClicked, for the same reason.
        stopConnectionManagers();

        clearConnections();
        Logger2.tag(logTag + EventCategory.CLICK.getLabel()).i("Back to Overview - Cancel connection to carrier system");
        dialogShowing.set(false);
    }

    public static void reset() {
        // The new instance's constructor reloads the last active system id; connections held by
        // the replaced instance are not cleared here.
        instance = null;
        instance = new CarrierManager();
    }

    /**
     * Drops every manager, source and state entry, but only while a system is active.
     */
    public void clearConnections() {
        if (carrierSystem != null) {
            synchronized (managerListeners) {
                // Removing while iterating is allowed because the copy-on-write list iterates a
                // snapshot; clear then empties it anyway.
                for (ConnectionListener manager : managerListeners) {
                    removeManagerListener(manager);
                }
                managerListeners.clear();
            }
            synchronized (connectionManagers) {
                connectionManagers.clear();
            }
            synchronized (deviceConnections) {
                for (ProbeDataSource connection : deviceConnections.values()) {
                    // Each source gets onUpdate before the map is emptied, as disconnectDevice
                    // does for a single one.
                    connection.onUpdate();
                }
                deviceConnections.clear();
            }
            connectionStates.clear();
        }
    }

    /**
     * READY, or any status not listed, leaves message at 0 and shows nothing. DEVICES_NOT_ADDED
     * and DEVICES_HAVE_NO_POSITION share one text.
     */
    public void showErrorToast(Context context, GeometryManager.Status status) {
        int message = 0;
        switch (status) {
            case NO_CARRIER_SYSTEM_SELECTED:
                message = StringRes.noCarrierSystemSelected;
                break;
            case DEVICES_NOT_ADDED:
                message = StringRes.devicesNotConfigured;
                break;
            case DEVICES_HAVE_NO_POSITION:
                message = StringRes.devicesNotConfigured;
                break;
            case NO_DATA_PROBES:
                message = StringRes.noDataProbes;
                break;
        }
        if (message != 0) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only with an active system where every device is CONNECTING or CONNECTED and also has a
     * live source; a system with no devices gives true. getConnectionState may record CONNECTED as
     * a side effect.
     */
    public boolean isAllConnected() {
        if (carrierSystem != null) {
            for (Device device : carrierSystem.getGroups()) {
                ConnectionState state = getConnectionState(device);
                if (state == ConnectionState.CONNECTING || state == ConnectionState.CONNECTED) {
                    if (!isConnected(device)) {
                        return false;
                    }
                }
                else {
                    return false;
                }
            }
        }
        else {
            return false;
        }
        return true;
    }

    /**
     * Stops the device's source, takes it out of the in-memory groups, then deletes it in storage;
     * callback receives a CARRIER_SYSTEM_UPDATE response with the updated system. With no active
     * system nothing happens and callback is never called.
     */
    public void removeProbe(final Device device, final ResultCallback callback) {
        if (carrierSystem != null) {
            setProbeState(ConnectionState.DISCONNECTED, device);
            disconnectDevice(device.getInfo().getAddress());
            carrierSystem.getGroups().remove(device);
            KtCarrierSystemManager.INSTANCE.deleteDevice(device, (updatedCarrierSystem) -> notifyCarrierUpdate(callback, updatedCarrierSystem));
        }
    }

    /**
     * The address match ignores case, and only the first match is removed. With saveChanges the
     * device is marked inactive before removal. An unknown id leaves callback uncalled.
     */
    public void removeProbeById(String id, boolean saveChanges, final ResultCallback callback) {
        if (carrierSystem != null) {
            Optional<Device> probeToDelete = StreamSupport.stream(carrierSystem.getGroups())
                    .filter((device) -> matchesId(id, device))
                    .findFirst();
            if (probeToDelete.isPresent()) {
                if (saveChanges) {
                    probeToDelete.get().setActive(false);
                }
                removeProbe(probeToDelete.get(), callback);
            }
        }
    }

    public void disconnectCarrierSystem() {
        if (carrierSystem != null) {
            // After removal through GeometryManager, the null switch clears every connection and
            // stores -1 as the last active id.
            GeometryManager.getInstance().removeVehicle(carrierSystem.getVehicle(), null, true);
            switchCarrierSystem(null);
        }
    }

    public void uploadProbes(Pair<? extends DeviceInfo, ? extends List<? extends Probe2>> newInfo, SensorPositionHolder holder, final ResultCallback callback) {
        // Without an active system the upload is skipped and callback never runs.
        if (carrierSystem == null) return;
        // The device info is tagged with the active vehicle's id before it is inserted.
        newInfo.getFirst().setVehicleId(carrierSystem.getVehicle().getId());
        KtCarrierSystemManager.INSTANCE.insertDeviceAndProbes((Pair) newInfo,
                (carrierSystem) -> attachCarrierSystem(holder, callback, carrierSystem));
    }

    /**
     * Returns Unit so it can serve as the Kotlin callback of insertDeviceAndProbes. Reuses each
     * device's existing source and registers one only where missing.
     */
    private Unit attachCarrierSystem(SensorPositionHolder holder, final ResultCallback callback, Vehicle carrierSystem) {
        switchCarrierSystem(carrierSystem);
        for (Device device : carrierSystem.getGroups()) {
            ProbeDataSource connection = deviceConnections.get(device.getInfo().getAddress());
            if (connection == null) {
                connection = createDeviceConnection(device, device.getInfo().getTransport());
                registerConnection(connection);
            }
            // Called inside the loop, so a holder is applied once per device, and not at all for a
            // system without devices.
            if (holder != null) {
                connectCarrierSystem(holder);
                if (connection instanceof SimulatedMeasurementStreamer) {
                    // Simulated streamers are enabled only when the position is not NO_SEPOS.
                    boolean enable = this.carrierSystem.getVehicle().getPosition().getSensorPosition() != SeposDistance.NO_SEPOS;
                    ((SimulatedMeasurementStreamer) connection).setEnabled(enable);
                }
            }
        }
        notifyCarrierUpdate(callback, carrierSystem);
        return Unit.INSTANCE;
    }

    /**
     * InternalDataManager counts as connected without a connection object; any other source needs
     * getConnection to be non-null.
     */
    public boolean isConnected(Device device) {
        boolean hasDeviceConnection = deviceConnections.containsKey(device.getInfo().getAddress());
        if (hasDeviceConnection) {
            ProbeDataSource connection = deviceConnections.get(device.getInfo().getAddress());
            if (connection instanceof InternalDataManager) {
                return true;
            }
            return connection != null && connection.getConnection() != null;
        }
        return false;
    }

    public boolean hasConfirmedConfig() {
        return configConfirmed;
    }

    public void showConnectionFailedDialog() {
        // The measurement is stopped even when the dialog is then skipped.
        if (!PrinotroApp.getInstance().getMeasurementController().isIdle()) {
            PrinotroApp.getInstance().getMeasurementController().stopMeasurement(StopReason.CARRIER_SYSTEM_DISCONNECT);
        }
        final androidx.appcompat.app.AppCompatActivity fragmentmainactivity = PrinotroApp.getInstance().getCurrentActivity();
        // getAndSet is last in the chain, so the flag is only taken when an activity can show the
        // dialog; a second caller returns here while one is up.
        if (fragmentmainactivity == null || fragmentmainactivity.isFinishing() || dialogShowing.getAndSet(true)) {
            return;
        }
        stopConnectionManagers();

        // An empty name is formatted into the message when no system is active.
        String carrierSystemName = CarrierManager.getInstance().getCarrierSystem() != null ?
                CarrierManager.getInstance().getCarrierSystem().getVehicle().getName() : "";
        String connectionFailedMessage = String.format(
                fragmentmainactivity.getString(StringRes.connectionFailedMessage), carrierSystemName);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragmentmainactivity)
                .setTitle(StringRes.connectionFailed)
                .setMessage(connectionFailedMessage)
                .setCancelable(false)
                .setPositiveButton(StringRes.retry, this::onRetryClicked)
                .setNeutralButton(StringRes.continueWithoutConnection, this::onContinueClicked)
                .setNegativeButton(StringRes.backToOverview, (dialog, which) -> onCancelConnection(fragmentmainactivity, dialog, which));

        // The dialog is created and shown on the UI thread through DialogPresenter.
        fragmentmainactivity.runOnUiThread(() -> showDialog(builder, fragmentmainactivity));
        Logger2.tag(logTag + EventCategory.CLICK.getLabel()).i("Connection failed - try again");
    }

    public static void showDialog(androidx.appcompat.app.AlertDialog.Builder builder, androidx.appcompat.app.AppCompatActivity fragmentmainactivity) {
        DialogPresenter p = new DialogPresenter(builder.create());
        p.show(fragmentmainactivity);
    }

    /**
     * Builds a source for each device with the same address. If one is already registered for that
     * address, registerConnection does not store or wire the new source.
     */
    public void reconnectProbe(Device device) {
        if (this.carrierSystem != null) {
            for (Device probe : carrierSystem.getGroups()) {
                if (device.getInfo().getAddress().equals(probe.getInfo().getAddress())) {
                    registerConnection(createDeviceConnection(probe, device.getInfo().getTransport()));
                }
            }
        }
    }

    /**
     * Devices recorded as CONNECTING or CONNECTED that still have a live source are re-linked to
     * their current Device object; all others get a new source registered.
     */
    public void reconnectAll() {
        if (carrierSystem != null) {
            for (Device device : carrierSystem.getGroups()) {
                ConnectionState state = getConnectionState(device);
                ProbeDataSource connection;
                if (state == ConnectionState.CONNECTING || state == ConnectionState.CONNECTED) {
                    if (isConnected(device)) {
                        connection = deviceConnections.get(device.getInfo().getAddress());
                        connection.setProbe(device);
                    }
                    else {
                        connection = createDeviceConnection(device, device.getInfo().getTransport());
                        registerConnection(connection);
                    }
                }
                else {
                    connection = createDeviceConnection(device, device.getInfo().getTransport());
                    registerConnection(connection);
                }
                if (connection instanceof SimulatedMeasurementStreamer) {
                    // More than eight probes marks the streamer as a matrix: 16 probes gives true,
                    // 8 gives false.
                    boolean isMatrix = device.getProbes().size() > 8;
                    ((SensorInfoStreamer) connection).setMatrix(isMatrix);
                }
            }
        }
    }

    /**
     * Returns null for SIMULATED when the device or its probe list is null or empty, and for any
     * transport without a case here.
     */
    public ProbeDataSource createDeviceConnection(Device device, Transport transport) {
        ProbeDataSource connection = null;
        switch (transport) {
            case BLE:
                connection = new BleDataManager(device);
                break;
            case BLUETOOTH:
                connection = new BluetoothConnection(device);
                break;
            case INTERNAL:
                connection = new InternalDataManager(device, PrinotroApp.getInstance().getApplicationContext());
                break;

            case SIMULATED:
                // the simulator is chosen by the type of the first probe
                if (device != null && device.getProbes() != null && !device.getProbes().isEmpty()) {
                    switch (device.getProbes().get(0).getSensorType()) {
                        case COMPASS:
                            connection = new SimulatedCompassDataManager(device);
                            break;
                        case MAGNETOMETER:
                            connection = new SimulatedMagnetometerDataManager(device);
                            break;
                        case METAL_DETECTOR:
                            connection = new SimulatedMetalDetectorDataManager(device);
                            break;
                        default:
                            connection = new SimulatedGNSSDataManager(device);
                            break;
                    }
                }
                break;
        }
        return connection;
    }

    /**
     * Removes the manager, source and state entry for the address; a null keyId only logs.
     */
    public void disconnectDevice(String keyId) {
        Logger2.tag(logTag + EventCategory.EVENT).i("Stop Manager, Observer and Connection State for %s", keyId);
        if (keyId != null && connectionManagers.containsKey(keyId)) {
            removeManagerListener(connectionManagers.get(keyId));
            connectionManagers.remove(keyId);
        }
        if (keyId != null && deviceConnections.containsKey(keyId)) {
            ProbeDataSource connection = deviceConnections.get(keyId);
            synchronized (deviceConnections) {
                deviceConnections.remove(keyId);
            }
            if (connection != null) {
                if (connection instanceof SimulatedCompassDataManager) {
                    // Compass simulators were added as event listeners in registerConnection, so
                    // they are detached here too.
                    removeEventListener((SimulatedCompassDataManager) connection);
                }
                // onUpdate is called after the source has left the map.
                connection.onUpdate();
            }
        }
        if (keyId != null && connectionStates.containsKey(keyId)) {
            connectionStates.remove(keyId);
        }
    }

    public void registerConnection(ProbeDataSource connection) {
        // Reads the active system's position, so a simulated streamer can only be registered while
        // a carrier system is active.
        if (connection instanceof SimulatedMeasurementStreamer) {
            boolean enabled = carrierSystem.getVehicle().getPosition().getSensorPosition() != SeposDistance.NO_SEPOS;
            ((SimulatedMeasurementStreamer) connection).setEnabled(enabled);
        }
        if (connection instanceof SimulatedCompassDataManager) {
            addEventListener((SimulatedCompassDataManager) connection);
        }
        String keyId = connection.getProbe().getInfo().getAddress();
        // The first source for an address wins; a later one for the same address is neither stored
        // nor given the listener.
        if (!deviceConnections.containsKey(keyId)) {
            connection.setListener(this::dispatchEvent);
            // Each newly stored source gets dispatchEvent as its data listener and starts with
            // onActiveChanged(false).
            connection.onActiveChanged(false);
            deviceConnections.put(keyId, connection);
        }
        // setCallback(this) routes the source's connection events into this class's
        // ConnectionListener methods, which relay them to the new manager.
        if (!connectionManagers.containsKey(keyId)) {
            ErrorDialogManager dialog = new ErrorDialogManager(connection.getProbe());
            connection.setCallback(this);
            connectionManagers.put(keyId, dialog);
            addManagerListener(dialog);
        }
    }

    /**
     * A missing or NONE entry is upgraded to CONNECTED, and recorded, when a source exists for the
     * address. Example: after registerConnection but before any state callback, this returns
     * CONNECTED.
     */
    public ConnectionState getConnectionState(Device device) {
        ConnectionState state = ConnectionState.NONE;
        if (connectionStates.containsKey(device.getInfo().getAddress())) {
            state = connectionStates.get(device.getInfo().getAddress());
        }
        if (state == ConnectionState.NONE) {
            if (hasDeviceConnection(device.getInfo().getAddress())) {
                state = ConnectionState.CONNECTED;
                setProbeState(state, device);
            }
        }
        return state;
    }

    /**
     * Same fallback as getConnectionState, but recording through setStateById, which also updates
     * the probes' connected flags.
     */
    public ConnectionState getConnectionStateById(String keyId) {
        ConnectionState state = ConnectionState.NONE;
        if (connectionStates.containsKey(keyId)) {
            state = connectionStates.get(keyId);
        }
        if (state == ConnectionState.NONE) {
            if (hasDeviceConnection(keyId)) {
                state = ConnectionState.CONNECTED;
                setStateById(state, keyId);
            }
        }
        return state;
    }

    /**
     * Records only the map entry; unlike setStateById, probe flags stay as they are.
     */
    public void setProbeState(ConnectionState state, Device device) {
        connectionStates.put(device.getInfo().getAddress(), state);
    }

    public void setStateById(ConnectionState state, String keyId) {
        connectionStates.put(keyId, state);
        // the probes of the active carrier system's device follow its connection
        if (carrierSystem != null) {
            for (Device device : carrierSystem.getGroups()) {
                if (device.getInfo().getAddress().equals(keyId)) {
                    for (Probe2 probe : device.getProbes()) {
                        probe.setConnected(state == ConnectionState.CONNECTED);
                    }
                }
            }
        }
    }

    public void addEventListener(ResultCallback4 listener) {
        // Null and already added listeners are ignored.
        if (listener == null || eventListeners.contains(listener))
            return;
        eventListeners.add(listener);
    }

    public void addManagerListener(ConnectionListener listener) {
        if (managerListeners.contains(listener))
            return;
        managerListeners.add(listener);
    }

    public void removeEventListener(ResultCallback4 listener) {
        if (listener != null) {
            eventListeners.remove(listener);
        }
    }

    public void removeManagerListener(ConnectionListener listener) {
        managerListeners.remove(listener);
    }

    /**
     * Locks the list as clearConnections and stopConnectionManagers do; the loop itself walks a
     * snapshot. The three methods that follow relay their callbacks the same way.
     */
    @Override
    public void onEvent(ProbeException exception, String keyId) {
        synchronized (managerListeners) {
            for (ConnectionListener manager : managerListeners) {
                manager.onEvent(exception, keyId);
            }
        }
    }

    @Override
    public void onDataReceived(String keyId, LowLevelCode code) {
        synchronized (managerListeners) {
            for (ConnectionListener manager : managerListeners) {
                manager.onDataReceived(keyId, code);
            }
        }
    }

    @Override
    public void onInfo(String keyId, String info) {
        synchronized (managerListeners) {
            for (ConnectionListener manager : managerListeners) {
                manager.onInfo(keyId, info);
            }
        }
    }

    @Override
    public void onWarning(String keyId, String warning) {
        synchronized (managerListeners) {
            for (ConnectionListener manager : managerListeners) {
                manager.onWarning(keyId, warning);
            }
        }
    }

    /**
     * Failures show the retry dialog unless the current fragment is a VehicleFragment. Other
     * activity types always show the dialog.
     */
    @Override
    public void onConnectionStateChanged(String keyId, ConnectionState state) {
        androidx.appcompat.app.AppCompatActivity fragmentmainactivity = PrinotroApp.getInstance().getCurrentActivity();
        // A null current activity skips the dialog, and showConnectionFailedDialog skips it again
        // while one is already showing.
        if (state == ConnectionState.CONNECTION_FAILED || state == ConnectionState.CONNECTION_LOST) {
            if (fragmentmainactivity != null
                    && !(fragmentmainactivity instanceof NavigationDrawerActivity
                    && ((NavigationDrawerActivity) fragmentmainactivity).getCurrentFragment() instanceof VehicleFragment)) {
                stopConnectionManagers();

                // The failed device's entries are dropped, so its state reads NONE and a retry
                // through reconnectAll registers a new source for it.
                disconnectDevice(keyId);
                showConnectionFailedDialog();
            }
        }

        synchronized (managerListeners) {
            for (ConnectionListener manager : managerListeners) {
                manager.onConnectionStateChanged(keyId, state);
                // Runs once per listener; with no manager listeners the state is never recorded.
                setStateById(state, keyId);
            }
        }
    }

    public final boolean hasDeviceConnection(String keyId) {
        return deviceConnections.containsKey(keyId);
    }

    public final void stopConnectionManagers() {
        synchronized (managerListeners) {
            for (ConnectionListener manager : managerListeners) {
                if (manager instanceof ErrorDialogManager) {
                    ((ErrorDialogManager) manager).dismissDialogsOnUi();

                }
            }
        }
    }

    /**
     * A null entry is ignored. Listeners are only notified when a measurement controller exists,
     * and after it has recorded the entry.
     */
    public final void dispatchEvent(DataPoint entry) {
        if (entry == null)
            return;
        MeasurementController measurementController = PrinotroApp.getInstance().getMeasurementController();
        if (measurementController != null) {
            measurementController.recordEntry(entry);
            notifyEventListeners(entry);
        }
    }

    public final void notifyEventListeners(DataPoint entry) {
        StreamSupport.stream(eventListeners)
                .forEach((listener) -> notifyEventListenersStatic(entry, listener));
    }

    public Vehicle getCarrierSystem() {
        return carrierSystem;
    }

    public Map<String, ProbeDataSource> getDeviceConnections() {
        return deviceConnections;
    }

    public Map<String, ErrorDialogManager> getConnectionManagers() {
        return connectionManagers;
    }

    public List<ConnectionListener> getManagerListeners() {
        return managerListeners;
    }

    public LiveData<Vehicle> getCarrierData() {
        return carrierData;
    }

    public boolean isDialogShowing() {
        return dialogShowing.get();
    }

    public void saveCarrierSystem() {
        if (carrierSystem != null) {
            // A LinkedHashMap keeps the devices in the system's order.
            Map<DeviceInfo, List<Probe2>> groups = new LinkedHashMap<>();
            for (Device device : carrierSystem.getGroups()) {
                groups.put(device.getInfo(), device.getProbes());
            }
            GeometryManager.getInstance().saveCarrierSystem(getCarrierSystem().getVehicle(), groups, new ResultCallback() {
                @Override
                public void onError(AppContext context, int status) {

                }

                @Override
                public void onResult(DbResponse result) {
                    // A reloaded system with the same uuid keeps its LiveData source; only devices
                    // that vanished are stopped.
                    switchCarrierSystem((Vehicle) result.getData());
                }
            });
        }
    }

    /**
     * Restarts the timer only for a registered source that isConnected accepts; unknown addresses
     * do nothing.
     */
    public void connectDevice(String keyId) {
        ProbeDataSource dataSource = deviceConnections.get(keyId);
        if (dataSource != null && isConnected(dataSource.getProbe())) {
            dataSource.restartTimer();
        }
    }

    public void connectCarrierSystem(SensorPositionHolder holder) {
        if (this.carrierSystem != null) {
            // The holder is stored on the active vehicle and saved without a callback; a null
            // holder is logged as "null".
            this.carrierSystem.getVehicle().setPosition(holder);
            Logger2.d("Connect Sepos to Carrier system %s", holder != null ? holder.getSensorPosition().name() : "null");
            GeometryManager.getInstance().updateVehicle(this.carrierSystem.getVehicle(), null);
        }
    }

    /**
     * Only a PASSIVE link node with an active signal counts; it sends the same broadcast to
     * NavigationDrawerActivity's key event receiver that a hardware key press leads to.
     */
    public static void handleHardwareEvent(DataPoint event) {
        if (event instanceof LinkNode) {
            LinkNode node = (LinkNode) event;
            if (node.getMode() == LinkMode.PASSIVE && node.isSignalActive()) {
                Logger2.tag("SEPOS_AS_HW" + EventCategory.INPUT.getLabel())
                        .i("Signal detected");
                Intent intent = new Intent(PrinotroApp.getInstance(), NavigationDrawerActivity.KeyEventReceiver.class);
                intent.setAction("de.prinotro.eva4mobile.key_event_rec_tr");
                PrinotroApp.getInstance().sendBroadcast(intent);
            }
        }
    }

    private void updateLiveData(Vehicle carrierSystem) {
        // Called on each emission of carrierSource; the Vehicle is mapped first, so carrierData
        // only ever carries refreshed objects.
        this.carrierData.setValue(this.carrierMapper.apply(carrierSystem));
    }

    public static boolean matchesId(String id, Device device) {
        return device.getInfo().getAddress().equalsIgnoreCase(id);
    }

    /**
     * Returns Unit so it can serve as a Kotlin callback; a null callback is skipped.
     */
    public static Unit notifyCarrierUpdate(final ResultCallback callback, Vehicle carrierSystem) {
        if (callback != null) {
            callback.onResult(new DbResponse<>(AppContext.CARRIER_SYSTEM_UPDATE, carrierSystem));
        }
        return Unit.INSTANCE;
    }

    public static void notifyEventListenersStatic(DataPoint entry, ResultCallback4 listener) {
        listener.onResult(entry);
    }

    public static String getProbeIdOf(Device device) {
        // Same address as getProbeId.
        return device.getInfo().getAddress();
    }

    public static boolean notInList(List<String> newIds, String keyId) {
        return !newIds.contains(keyId);
    }

    public static String getProbeId(Device device) {
        return device.getInfo().getAddress();
    }

    public static void delegateTestConnection(CarrierManager carrierManager, String name, ResultCallback result) {
        carrierManager.createTestCarrierSystem(name, result);
    }

    // needed by GeoRefFieldFragment
    /** Opens a connection to each device of the carrier system that has none, so a measuring screen receives data. */
    public void initialize() {
        // Devices that already have a live source keep it and are only re-linked.
        reconnectAll();
    }

    // needed by BoreholeDrawer
    /** Whether the device with the carrier system's GNSS receiver is connected, so positions arrive to navigate by. */
    public boolean isNavigationReady() {
        if (carrierSystem == null) {
            return false;
        }
        Probe2 gps = carrierSystem.findGpsSensor();
        Device device = gps != null ? carrierSystem.findGroupOf(gps) : null;
        // Needs both a CONNECTED state, recorded or derived, and a live source.
        return device != null && getConnectionState(device) == ConnectionState.CONNECTED && isConnected(device);
    }

    // needed by BoreholeDrawer
    /** Closes the connection of each device of the carrier system and opens it again. */
    public void resetCarrierSystem() {
        if (carrierSystem != null) {
            for (Device device : carrierSystem.getGroups()) {
                disconnectDevice(getProbeId(device));
            }
        }
        // Every source was removed above, so reconnectAll registers a new one for each device.
        reconnectAll();
    }
}
