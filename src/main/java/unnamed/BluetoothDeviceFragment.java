/*
 * Shows the devices of the current vehicle together with bonded, discovered and optionally
 * internal devices, and lets the user pair, connect, reconnect, remove or configure them.
 * updateDeviceList rebuilds the shared devices list and hands it to the RecyclerView adapter. A
 * broadcast receiver registered in onStart and unregistered in onStop feeds discovery, name and
 * bond events into that list. Click and long-click handlers act through the CarrierManager
 * singleton. Configuration text picked in a dialog comes back through onActivityResult under
 * request code 2005 and is written to the device on a background thread. bindViews and setupViews
 * must run before any list update, because most paths use adapter and statusView without null
 * checks.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;

/**
 * fragment to show a list of bluetooth devices found
 */
public class BluetoothDeviceFragment extends BaseFragment implements Callback, ResultCallback, ConnectionListener {

    /**
     * Prefix for tagged log entries, joined with an event category or its label.
     */
    public static final String TAG = BluetoothDeviceFragment.class.getSimpleName();
    /**
     * Rows shown in the list. Entries are only added through addOrUpdateDevice, which matches by
     * address, so each address appears at most once. updateDeviceList clears and refills this
     * list, and the receiver and click handlers change it in place.
     */
    public final List<Device> devices = new ArrayList<>();
    /**
     * Unbonded devices reported during discovery, keyed by address. They survive list rebuilds and
     * are merged back in until refreshDevices clears them.
     */
    public final Map<String, Device> pendingDevices = new HashMap<>();
    public DeviceAdapter adapter;
    /**
     * Read from the application settings in onStart. When true, updateDeviceList appends a
     * synthetic internal device unless the manager already holds it as a probe.
     */
    public boolean showInternalDevice = false;
    /**
     * Address picked for sending configuration. It is set before the config source dialog opens
     * and reset to null by onActivityResult.
     */
    public String pendingSendAddress = null;
    /**
     * Set once the receiver is registered, so onStop only unregisters a receiver that was actually
     * registered.
     */
    public boolean receiverRegistered = false;
    /**
     * Observes the carrier data LiveData; each new Vehicle value rebuilds the list.
     */
    public final Observer<Vehicle> carrierUpdateListener = this::updateDeviceList;
    public RecyclerView deviceList;
    public View statusView;
    /**
     * Handles discovery, name and bond broadcasts. Actions not listed in the switch, such as the
     * USB and adapter-state actions in the filter, fall through with no effect.
     */
    public final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.verbose("Bluetooth State Change %s", action);
            // getString, Toast and the list code below need a live activity, so late broadcasts
            // are dropped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (action) {
                case BluetoothDevice.ACTION_FOUND: {
                    // Bonded devices are already listed from getBondedDevices, so they are only
                    // marked active. Unbonded ones are created, remembered in pendingDevices and
                    // merged without force, so an existing row keeps its object and only takes the
                    // new name.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    boolean isPaired = false;
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        isPaired = true;
                        for (Device devEntry : devices) {
                            if (devEntry.getInfo().getAddress().equals(device.getAddress())) {
                                devEntry.setActive(true);
                                break;
                            }
                        }
                    }
                    if (!isPaired) {
                        Device entry = createDevice(false, device);
                        entry.setActive(true);
                        pendingDevices.put(device.getAddress(), entry);
                        addOrUpdateDevice(entry, false);
                    }
                    adapter.setDevices(devices);
                    break;
                }
                case BluetoothDevice.ACTION_NAME_CHANGED: {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                    // Every row with the matching address takes the new name.
                    for (Device entry : devices) {
                        if (entry.getInfo().getAddress().equals(device.getAddress())) {
                            entry.getInfo().setName(name);
                        }
                    }
                    adapter.setDevices(devices);
                    break;
                }
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED: {
                    setStatusText(null, false);
                    break;
                }
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED: {
                    setStatusText(getString(R.string.searching), true);
                    break;
                }
                // Bond changes are told apart by the pair of new and previous states. The error
                // value is the default when an extra is missing, and it matches none of the named
                // pairs.
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED: {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                    int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
                    if (bondState == BluetoothDevice.BOND_BONDED &&
                            previousBondState == BluetoothDevice.BOND_BONDING) {
                        // Bonding finished (BONDING to BONDED). The new device replaces any row
                        // with that address, and it is connected unless a connection is already in
                        // progress or established.
                        Device entry = createDevice(true, device);
                        entry.setActive(true);
                        Logger.tagged(TAG + EventCategory.EVENT).info("New bonded device %s", device.getAddress());
                        setStatusText(null, false);
                        addOrUpdateDevice(entry, true);
                        if (!(connectionManager.getConnectionState(entry) == ConnectionState.CONNECTING
                                || connectionManager.getConnectionState(entry) == ConnectionState.CONNECTED)) {
                            connectDevice(entry, true);
                        }
                        adapter.setDevices(devices);
                    } else if (bondState == BluetoothDevice.BOND_NONE &&
                            previousBondState == BluetoothDevice.BOND_BONDED) {
                        // Bond removed (BONDED to NONE). The probe with this address is removed,
                        // and the list is rebuilt from the returned vehicle unless the fragment is
                        // being removed.
                        Logger.tagged(TAG + EventCategory.EVENT).info("Removed bonding for device %s", device.getAddress());
                        connectionManager.removeProbeById(device.getAddress(), true, new ResultCallback() {
                            @Override
                            public void onStatusChanged(AppContext type, int status) {

                            }

                            @Override
                            public void onResult(DbResponse response) {
                                if (!isRemoving()) {
                                    updateDeviceList((Vehicle) response.getResult());
                                    setStatusText(null, false);
                                }
                            }
                        });
                    } else if (bondState == BluetoothDevice.BOND_NONE &&
                            previousBondState == BluetoothDevice.BOND_BONDING) {
                        // Bonding failed (BONDING to NONE). The status is hidden and a failure
                        // toast is shown.
                        setStatusText(null, false);
                        Toast.makeText(getActivity(), getString(R.string.bond_failed), Toast.LENGTH_LONG).show();
                        adapter.setDevices(devices);
                    } else {
                        // Any other transition, for example NONE to BONDING, shows the bonding
                        // status.
                        setStatusText(getString(R.string.bonding), true);
                    }
                    break;
                }
            }
        }
    };
    public final CarrierManager connectionManager = CarrierManager.getInstance();
    /**
     * Null on hardware without Bluetooth, which the null checks in startDiscovery, connectDevice,
     * bindViews and sendConfiguration cover.
     */
    public final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Runs on the UI thread through onConnectionStateChanged. A new connection rebuilds the whole
     * list so the connected device is marked active; any other state only redraws the current
     * rows. The status line is hidden in every case.
     */
    private void handleConnectionState(ConnectionState state) {
        if (state == ConnectionState.CONNECTED) {
            updateDeviceList(null);
        } else {
            adapter.setDevices(devices);
        }
        setStatusText(null, false);
    }

    //region Device List-Action Events

    private Unit handleListAction(ContextAction option) {
        // Handles picks from the list-level action dialog. Each action is forwarded to the parent
        // VehicleFragment and is ignored when the fragment has another parent. It returns Unit
        // because it is passed as a Kotlin function.
        if (option != null) {
            switch (option) {
                case HintDevicesList:
                    if (getParentFragment() instanceof VehicleFragment) {
                        ((VehicleFragment) getParentFragment()).showDialog();
                    }
                    break;

                case ScanForDevices:
                    if (getParentFragment() instanceof VehicleFragment) {
                        ((VehicleFragment) getParentFragment()).discoverDevices();
                    }
                    break;
                case AddSimulatedDevice:
                    if (getParentFragment() instanceof VehicleFragment) {
                        ((VehicleFragment) getParentFragment()).showDevicePicker();
                    }
                    break;
            }
        }
        return Unit.INSTANCE;
    }

    private void onPairConfirmed(Device device, DialogInterface dialog, int which) {
        // The bond result arrives later as ACTION_BOND_STATE_CHANGED in bluetoothReceiver, which
        // hides this status or connects the device.
        Logger.tagged(TAG + EventCategory.CLICK.getLabel()).info("Pair with Bluetooth device (%s and add to vehicle", device.getInfo().getName().trim());
        pairWithDevice(device);
        setStatusText(getString(R.string.pairing, device.getInfo().getName()), true);
    }

    private void onUnpairClicked(Device device, DialogInterface dialog, int which) {
        // Only redraws here. The row itself goes away when the bond-removed broadcast rebuilds the
        // list.
        removeBond(device);
        adapter.notifyDataSetChanged();
    }

    private void onSendConfigClicked(Device device, DialogInterface dialog, int which) {
        // The address must be stored before the dialog opens, because onActivityResult under
        // request code 2005 reads it to know where to send.
        pendingSendAddress = device.getInfo().getAddress();
        DeviceConfigDialogs.INSTANCE.showConfigSourceDialog(getContext(), 2005, this, null);
    }

    /**
     * Keyboard counterpart of the long-click dialog buttons. It applies the chosen action to this
     * device, and list-level actions go to the parent VehicleFragment as in handleListAction.
     */
    private Unit handleDeviceAction(Device device, ContextAction option) {
        if (option != null) {
            switch (option) {
                case HintDevicesList:
                    if (getParentFragment() instanceof VehicleFragment) {
                        ((VehicleFragment) getParentFragment()).showDialog();
                    }
                    break;

                case ScanForDevices:
                    if (getParentFragment() instanceof VehicleFragment) {
                        ((VehicleFragment) getParentFragment()).discoverDevices();
                    }
                    break;
                case UnpairDevice:
                    removeBond(device);
                    adapter.notifyDataSetChanged();
                    break;
                case RemoveSimDevice:
                    CarrierManager.getInstance().removeProbe(device, null);
                    break;
                case SendConfiguration:
                    pendingSendAddress = device.getInfo().getAddress();
                    DeviceConfigDialogs.INSTANCE.showConfigSourceDialog(getContext(), 2005, this, null);
                    break;
                case AddSimulatedDevice:
                    if (getParentFragment() instanceof VehicleFragment) {
                        ((VehicleFragment) getParentFragment()).showDevicePicker();
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * The setup dialog's callback removes the device's probes and then re-uploads the returned
     * info and probes at the chosen position, through ConfigCallback.
     */
    public void showDeviceDetails(Device device) {
        if (getContext() != null) {
            new DeviceSetupDialog(getContext(), device, (pair, pos) -> {

                return removeDeviceAndNotify(device,pair,pos);
            }).show();
        }
    }

    private Unit removeDeviceAndNotify(Device device, Pair<? extends DeviceInfo, ? extends List<? extends Probe2>> pair, SensorPositionHolder pos) {
        // Upload happens only after removal reports back, so the old probes are gone before the
        // new ones arrive.
        CarrierManager.getInstance().removeProbe(device, new ConfigCallback(this, pair, pos));
        return Unit.INSTANCE;
    }

    //endregion

    //region Ui Feedback

    public void setStatusText(String text, boolean statisShown) {
        // Passing false hides the view and ignores the text. While the view is visible and no scan
        // runs, onDeviceClick ignores taps.
        if (statisShown) {
            ((TextView) statusView.findViewById(R.id.status_label)).setText(text);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    //endregion

    public void removeBond(Device device) {
        // The connection is dropped before unbonding. removeBond is not public SDK API, so it is
        // looked up and invoked by reflection, and any failure ends in an error toast.
        connectionManager.disconnectDevice(device.getInfo().getAddress());
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(device.getInfo().getAddress());
        if (bluetoothDevice != null) {
            try {
                Method m = bluetoothDevice.getClass().getMethod("removeBond", (Class[]) null);
                m.invoke(bluetoothDevice, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), getString(R.string.on_unpair_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void bindViews(View root) {
        deviceList = root.findViewById(R.id.device_list);
        statusView = root.findViewById(R.id.status_view);
        // Shows the searching status for a scan that began before this view was bound.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            setStatusText(getString(R.string.searching), true);
        }
    }

    @Override
    public void setupViews(View root) {
        // The adapter is created only here, and later calls to adapter.setDevices rely on it.
        // Observing with this fragment as lifecycle owner ties the carrier subscription to the
        // fragment's lifecycle.
        adapter = new DeviceAdapter(this::onDeviceClick, this::onDeviceLongClick, this::showDeviceListMenu);
        deviceList.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceList.setAdapter(adapter);
        CarrierManager.getInstance().getCarrierData().observe(this, carrierUpdateListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_list;
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResult(boolean result) {

    }

    @Override
    public void onResult(DbResponse response) {
        // Only carrier system updates change the list; every other response type is ignored.
        switch (response.getType()) {
            case CARRIER_SYSTEM_UPDATE: {
                updateDeviceList((Vehicle) (response.getResult()));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The action list is shown only with a hardware keyboard. Without one, this menu does nothing.
     */
    public Unit showDeviceListMenu() {
        List<ContextAction> options = new ArrayList<>();
        options.add(ContextAction.HintDevicesList);
        options.add(ContextAction.ScanForDevices);
        options.add(ContextAction.AddSimulatedDevice);
        if (FieldGeoUtils.hasHardwareKeyboard(getResources())) {
            ContextAction.Companion.showActionDialog(getContext(), options, this::handleListAction);
        }
        return Unit.INSTANCE;
    }

    public Unit onDeviceClick(Device device) {
        // A visible status with no scan running means pairing, bonding or connecting is in
        // progress, so taps are ignored until it finishes.
        if (statusView.getVisibility() == View.VISIBLE && !bluetoothAdapter.isDiscovering()) {
            return Unit.INSTANCE;
        }
        if (device.getInfo().getTransport() == Transport.SIMULATED) {
            showDeviceDetails(device);
            return Unit.INSTANCE;
        }
        // Registers for connection state changes so onConnectionStateChanged can refresh the list.
        // onPause removes the listener again.
        connectionManager.addManagerListener(this);
        if (connectionManager.getConnectionState(device) == ConnectionState.CONNECTING) {
            return Unit.INSTANCE;
        }
        // BLE devices connect at once with no pairing dialog. There is no return here, so
        // execution continues into the probe checks below.
        if (device.getInfo().getTransport() == Transport.BLE) {
            setStatusText(null, false);
            addOrUpdateDevice(device, true);
            if (!(connectionManager.getConnectionState(device) == ConnectionState.CONNECTING
                    || connectionManager.getConnectionState(device) == ConnectionState.CONNECTED)) {
                setStatusText(getString(R.string.pairing, device.getInfo().getName()), true);
                connectDevice(device, true);
            }
            adapter.setDevices(devices);
        } else if (!device.isPaired()) {
            // Unbonded classic devices need a confirmed pairing first; bonding then continues
            // through the bond-state broadcast.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setTitle(R.string.pair_device_title);
            builder.setMessage(getString(R.string.pair_with_device_x, device.getInfo().getName().trim(), device.getInfo().getAddress()));
            builder.setPositiveButton(R.string.pair, (dialog, which) -> onPairConfirmed(device, dialog, which));
            builder.create().show();
            return Unit.INSTANCE;
        }
        // For a device the manager already holds, an idle connection (NONE) is reconnected
        // silently. Any other state opens the connection dialog, which offers Reconnect only after
        // a failed or lost connection.
        if (connectionManager.hasProbe(device)) {
            if (connectionManager.getConnectionState(device) == ConnectionState.NONE) {
                connectionManager.reconnectProbe(device);
                Logger.tagged(TAG + EventCategory.CLICK.getLabel()).info("Reconnect to Device %s", device.getInfo().getName());
            } else {
                boolean forReconnect = connectionManager.getConnectionState(device) == ConnectionState.CONNECTION_FAILED
                        || connectionManager.getConnectionState(device) == ConnectionState.CONNECTION_LOST;
                showConnectDialog(getContext(), device, forReconnect);
            }
        } else {
            // For a device the manager does not hold yet, a connection starts only from NONE,
            // CONNECTION_FAILED or CONNECTION_LOST. Any leftover connection for the address is
            // dropped first.
            if (connectionManager.getConnectionState(device) == ConnectionState.NONE
                    || connectionManager.getConnectionState(device) == ConnectionState.CONNECTION_FAILED
                    || connectionManager.getConnectionState(device) == ConnectionState.CONNECTION_LOST) {
                connectionManager.disconnectDevice(device.getInfo().getAddress());
                setStatusText(getString(R.string.pairing, device.getInfo().getName()), true);
                connectDevice(device, true);
                Logger.tagged(TAG + EventCategory.CLICK.getLabel()).info("Add paired ConnectionDevice (%s) vehicle", device.getInfo().getName());
            }
        }

        return Unit.INSTANCE;
    }

    public Unit onDeviceLongClick(Device device) {
        // Two UIs are prepared at once: the options list for a hardware keyboard and an
        // AlertDialog for touch. The builder stays null for unbonded Bluetooth and BLE devices and
        // for other transports, so they get no dialog.
        androidx.appcompat.app.AlertDialog.Builder builder = null;
        List<ContextAction> options = new ArrayList<>();
        options.add(ContextAction.HintDevicesList);
        options.add(ContextAction.ScanForDevices);
        options.add(ContextAction.AddSimulatedDevice);
        connectionManager.addManagerListener(this);
        switch (device.getInfo().getTransport()) {
            case BLE:
            case BLUETOOTH:
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                if (!pairedDevices.isEmpty()) {
                    for (BluetoothDevice paired : pairedDevices) {
                        // The dialog is offered only if the adapter reports this address as
                        // bonded, with buttons to unpair, send configuration or cancel.
                        if (paired.getAddress().equals(device.getInfo().getAddress())) {
                            builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                            options.add(ContextAction.UnpairDevice);
                            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismissDialog(dialog, which));
                            builder.setPositiveButton(R.string.remove_device, (dialogInterface, i) -> onUnpairClicked(device, dialogInterface, i));
                            options.add(ContextAction.SendConfiguration);
                            builder.setNeutralButton(R.string.send_configuration, (dialogInterface, i) -> onSendConfigClicked(device, dialogInterface, i));
                            builder.setTitle(R.string.delete_device_title);
                            builder.setMessage(getString(R.string.delete_device_msg, device.getInfo().getName(), device.getInfo().getAddress()));
                        }
                    }
                }
                break;
            case SIMULATED:
                options.add(ContextAction.RemoveSimDevice);
                builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                builder.setTitle(R.string.remove_device);
                builder.setMessage(getString(R.string.delete_sim_device_msg, device.getInfo().getName()));
                builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismissSimulatedDialog(dialog,which));
                builder.setPositiveButton(R.string.remove_device, (dialog, which) -> removeSimulatedDevice(device,dialog,which));
                break;
            default:
                break;
        }
        // With a hardware keyboard the action list is used, and the builder is ignored even when
        // it was built.
        if (FieldGeoUtils.hasHardwareKeyboard(getResources())) {
            ContextAction.Companion.showActionDialog(getContext(), options, action1 -> handleDeviceAction(device, action1));
        } else if (builder != null) {
            builder.create().show();
        }
        return Unit.INSTANCE;
    }

    public static void dismissSimulatedDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Removes the probe with no result callback, so this method itself does not rebuild the list.
     */
    public static void removeSimulatedDevice(Device device, DialogInterface dialog, int which) {
        CarrierManager.getInstance().removeProbe(device, null);
    }

    /**
     * Discovery is cancelled before bonding starts. If createBond returns false or throws, the
     * status is hidden and the failure toast is shown. Success is only reported later through the
     * bond-state broadcast.
     */
    public void pairWithDevice(Device device) {
        setStatusText(getString(R.string.bonding), true);
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(device.getInfo().getAddress());
        if (bluetoothDevice != null) {
            try {
                if (!bluetoothDevice.createBond()) {
                    setStatusText(null, false);
                    Toast.makeText(getActivity(), getString(R.string.bond_failed), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                setStatusText(null, false);
                Toast.makeText(getActivity(), getString(R.string.bond_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Buttons are chosen by state. Reconnect occupies the negative slot after a failed or lost
     * connection. Otherwise Add sensor appears there only when the first probe is not GPS, COMPASS
     * or OTHER. Cancel and Remove are always present.
     */
    public void showConnectDialog(Context context, Device device, boolean isReconnect) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.device_connection_title, device.getInfo().getName().trim()));
        builder.setMessage(getString(R.string.device_connection_message));
        if (isReconnect) {
            builder.setNegativeButton(R.string.reconnect, (dialog, which) -> onReconnectClicked(device, dialog, which));
        } else {
            if (device.getProbes().size() > 0
                    && device.getProbes().get(0).getSensorType() != SensorType.GPS
                    && device.getProbes().get(0).getSensorType() != SensorType.COMPASS
                    && device.getProbes().get(0).getSensorType() != SensorType.OTHER) {
                builder.setNegativeButton(R.string.add_sensor, (dialog, which) -> onAddProbeClicked(device, dialog, which));
            }
        }
        builder.setNeutralButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.remove_device, (dialog, which) -> onRemoveClicked(device, dialog, which));
        builder.create().show();

    }

    private void onAddProbeClicked(Device device, DialogInterface dialog, int which) {
        showProbeTypeDialog(device);
    }

    /**
     * The sensor wizard opens only when all probes share one type, seeded from the first probe.
     * For example, types [A, A] open it for A, while [A, B] or no probes show nothing.
     */
    public void showProbeTypeDialog(Device device) {
        boolean different = false;
        SensorType type = null;
        for (Probe2 probe : device.getProbes()) {
            if (type == null) {
                type = probe.getSensorType();
            } else {
                if (probe.getSensorType() != type) {
                    different = true;
                    break;
                }
            }
        }
        if (!different && type != null) {
            WizardSetSensorFragment dialog = WizardSetSensorFragment.newInstance(type, device.getProbes().get(0));
            dialog.setCallback((config1, sensorPosition, modified) -> onProbeConfigured(device, config1, sensorPosition, modified));
            // The wizard is shown only while the activity is alive, because its fragment manager
            // is needed.
            if (getActivity() != null && !getActivity().isFinishing()) {
                dialog.show(getActivity().getSupportFragmentManager(), "tag");
            }
        }
    }

    private void onProbeConfigured(Device device, SensorConfig config, SensorPositionHolder sensorPosition, int modified) {
        // A null config from the wizard leaves everything unchanged.
        if (config != null) {
            updateAfterReconfig(config, sensorPosition, device);
        }
    }

    /**
     * Copies the current carrier system, switches to the copy with the new sensor position and
     * reconnects it. When the device's timestamp is above 0, it then applies the config to each
     * probe and stores it. The local connectionManager is the same singleton as the field.
     */
    public void updateAfterReconfig(SensorConfig config, SensorPositionHolder sensorPosition, Device device) {
        Logger.debug("Update after Reconfig");
        CarrierManager connectionManager = CarrierManager.getInstance();
        Vehicle system = connectionManager.getCarrierSystem();
        GeometryManager.getInstance().copyCarrierSystem(system, null, false, true, new ResultCallback() {
            @Override
            public void onStatusChanged(AppContext type, int status) {

            }

            @Override
            public void onResult(DbResponse response) {
                // Only a copy response carries the new vehicle; other response types are ignored.
                if (response.getType() == AppContext.CARRIER_SYSTEM_COPY) {
                    Vehicle updated = (Vehicle) response.getResult();
                    updated.getVehicle().setPosition(sensorPosition);
                    connectionManager.switchCarrierSystem(updated);
                    connectionManager.connectCarrierSystem(sensorPosition);
                    if (device.getInfo().getTimestamp() > 0) {
                        for (Probe2 probe : device.getProbes()) {
                            probe.configure(config);
                            GeometryManager.getInstance().updateProbe(probe, null);
                            Logger.verbose("Update Probe %s", probe.getName());
                        }
                    }
                }
            }
        });
    }

    private void onReconnectClicked(Device device, DialogInterface dialog, int which) {
        Logger.tagged(TAG + EventCategory.CLICK.getLabel()).info("Reconnect to (%s)", device.getInfo().getName());
        // Reconnects every probe in the manager, not only this device.
        connectionManager.reconnectAll();
    }

    private void onRemoveClicked(Device device, DialogInterface dialogInterface, int which) {
        Logger.tagged(TAG + EventCategory.CLICK.getLabel()).info("Remove ConnectionDevice (%s) from vehicle", device.getInfo().getName());
        // RefreshCallback rebuilds the list from the vehicle returned after removal.
        connectionManager.removeProbe(device, new RefreshCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Settings come from the string extra. When it is missing or empty, the returned content
        // URI is read line by line, each line ending in '\n'; for example, lines "a" and "b" give
        // "a\nb\n". Without a pending address or data the result is dropped; a file that cannot be
        // read is reported and nothing is sent.
        if (requestCode == 2005) {
            if (data != null && pendingSendAddress != null) {
                String deviceSettings = data.getStringExtra("EXTRA_DEVICE_SETTINGS_STRING_KEY");
                if (deviceSettings == null || deviceSettings.isEmpty()) {
                    try {
                        if (getActivity() != null && getActivity().getContentResolver() != null) {
                            StringBuilder stringBuilder = new StringBuilder();
                            InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                stringBuilder.append(line);
                                stringBuilder.append('\n');
                            }
                            deviceSettings = stringBuilder.toString();
                        }
                    } catch (IOException e) {
                        Logger.logException(e);
                        showSendFailedToast();
                        // The address is cleared on every path that reaches a send or a read
                        // error, so a later result needs a new selection.
                        pendingSendAddress = null;
                        return;
                    }
                }
                sendConfiguration(pendingSendAddress, deviceSettings);
                pendingSendAddress = null;
            }
        } else {
            // Other request codes go to the base fragment.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // IllegalArgumentException from unregistering is caught and printed.
        if (getActivity() != null && receiverRegistered) {
            {
                try {
                    getActivity().unregisterReceiver(bluetoothReceiver);
                }catch (IllegalArgumentException iex){
                    iex.printStackTrace();
                    new StringBuilder().append("Error on unregister:").append(iex.getMessage());
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Pairs with addManagerListener in the click handlers, so state callbacks stop while the
        // fragment is not in the foreground.
        connectionManager.removeManagerListener(this);
        super.onPause();
    }

    public void registerBluetoothReceiver(Activity activity) {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The USB and adapter-state actions are registered, but onReceive has no case for them.
        filter.addAction("de.prinotro.eva4mobile.usb.USB_PERMISSION");
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        if (activity != null && !activity.isFinishing()) {
            activity.registerReceiver(bluetoothReceiver, filter);
            receiverRegistered=true;
        }

    }

    /**
     * Merges by address and reports whether the list changed. With an existing row for address X
     * and force false, a non-empty new name such as "P1" is copied into that row, the row is kept,
     * and the result is false. With force true, the row is replaced and the result is true.
     * Without a matching row, the device is appended and the result is true.
     */
    public boolean addOrUpdateDevice(Device device, boolean force) {
        int index = -1;
        for (int i = 0; i < devices.size(); i++) {
            Device entry = devices.get(i);
            if (entry.getInfo().getAddress().equals(device.getInfo().getAddress())) {
                index = i;
                if (!force && device.getInfo().getName() != null && !device.getInfo().getName().isEmpty()) {
                    entry.getInfo().setName(device.getInfo().getName());
                }
                break;
            }
        }
        if (index > -1) {
            if (force) {
                devices.set(index, device);
                return true;
            }
        } else {
            devices.add(device);
            return true;
        }
        return false;
    }

    public Device createDevice(boolean isBonded, BluetoothDevice device) {
        // Devices without a reported name are listed under their address.
        String name = device.getName();
        if (name == null) {
            name = device.getAddress();
        }
        Device dev = new Device();
        dev.setInfo(new DeviceInfo());
        dev.getInfo().setAddress(device.getAddress());
        dev.getInfo().setBonded(isBonded);
        dev.getInfo().setType(Transport.BLUETOOTH);
        dev.getInfo().setName(name);
        // Registers the new entry with the manager in state NONE, so connection-state checks on it
        // find an idle device.
        connectionManager.setProbeState(ConnectionState.NONE, dev);
        return dev;
    }

    /**
     * Builds the internal device with the fixed address "INTERNAL", marked bonded and idle.
     */
    public Device createInternalDevice() {
        String name = getString(R.string.internal_dev_name);
        Device dev = new Device();
        dev.setInfo(new DeviceInfo());
        dev.getInfo().setAddress("INTERNAL");
        dev.getInfo().setBonded(true);
        dev.getInfo().setType(Transport.INTERNAL);
        dev.getInfo().setName(name);
        connectionManager.setProbeState(ConnectionState.NONE, dev);
        return dev;
    }

    public void refreshDevices() {
        // Clearing found devices first means only results of the new scan show up as unbonded
        // rows.
        pendingDevices.clear();
        updateDeviceList(null);
        startDiscovery();
    }

    public void startDiscovery() {
        // A running scan is cancelled and restarted. All rows are marked inactive first, and
        // ACTION_FOUND marks them active again as the devices answer.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        if (adapter != null && !devices.isEmpty()) {
            for (Device entry : devices) {
                entry.setActive(false);
            }
            adapter.setDevices(devices);
        }
        if (bluetoothAdapter != null) {
            bluetoothAdapter.startDiscovery();
        }
    }

    public void connectDevice(Device device, boolean perm) {
        // Discovery is cancelled before connecting, because an ongoing scan slows Bluetooth
        // connections.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        connectionManager.connectDevice(device, perm, getActivity());
    }

    @Override
    public void onStatusChanged(AppContext type, int status) {

    }

    @Override
    public void onWarning(String dev, String msg) {
    }

    @Override
    public void onEvent(final ProbeException exception, String msg) {
    }

    @Override
    public void onInfo(String dev, String msg) {
    }

    @Override
    public void onConnectionStateChanged(String device, ConnectionState state) {
        // State changes are handed to the UI thread, where the list and status views are changed.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> handleConnectionState(state));
        }
    }

    @Override
    public void onDataReceived(String device, LowLevelCode data) {
        // Every low-level code received is logged as an error; nothing else is done with it.
        Logger.error("Device Error %s", data.name());
    }

    @Override
    public void onStart() {
        // The setting is read before the list is built, and the receiver is registered afterwards.
        super.onStart();
        if (getContext() != null) {
            showInternalDevice = PrinotroApp.getInstance().getSettings().isShowInternalDevice();
        }
        updateDeviceList(null);
        if (getActivity() != null && !getActivity().isFinishing()) {
            registerBluetoothReceiver(getActivity());
        }

    }

    /**
     * Rebuilds the list in a fixed order. The vehicle's devices come first, without force. Bonded
     * devices the manager does not hold as probes come next and replace rows with the same
     * address. Discovered unbonded devices follow without force, then the internal device. The
     * list is cleared before the activity check, so a finishing activity leaves it empty with no
     * redraw.
     */
    public void updateDeviceList(Vehicle system) {
        devices.clear();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (system == null) {
            // A null argument means the manager's current carrier system.
            system = connectionManager.getCarrierSystem();
        }
        if (system != null) {
            for (Device entry : system.getGroups()) {
                // Only devices that are currently connected are marked active.
                if (CarrierManager.getInstance().getConnectionState(entry) == ConnectionState.CONNECTED) {
                    entry.setActive(true);
                }
                addOrUpdateDevice(entry, false);
            }
        }

        // Stays empty when there is no adapter, so only vehicle, pending and internal devices
        // appear.
        Set<BluetoothDevice> pairedDevices = new HashSet<>();
        if (bluetoothAdapter != null) {
            pairedDevices = bluetoothAdapter.getBondedDevices();
        }
        for (BluetoothDevice device : pairedDevices) {
            boolean known = false;
            Device entry = createDevice(true, device);
            // Bonded devices the manager already holds are skipped, so the vehicle's own entry and
            // its probes stay in the row.
            if (connectionManager.hasProbe(entry)) {
                known = true;
            }
            if (!known) {
                addOrUpdateDevice(entry, true);
            }
        }

        for (Device device : pendingDevices.values()) {
            addOrUpdateDevice(device, false);
        }
        if (showInternalDevice) {
            Device entry = createInternalDevice();
            if (!connectionManager.hasProbe(entry)) {
                addOrUpdateDevice(entry, true);
            }
        }


        adapter.setDevices(devices);

    }

    /**
     * Nothing is sent without an adapter. Otherwise sending runs on its own thread, because socket
     * connect and write block.
     */
    public void sendConfiguration(final String address, final String configuration) {
        if (bluetoothAdapter == null) {
            return;
        }

        Thread sendThread = new Thread(() -> sendConfigToDevice(address, configuration));
        sendThread.start();
    }

    /**
     * Sends through the existing BluetoothConnection when the address is connected. Otherwise it
     * opens an insecure RFCOMM socket to the device's first advertised UUID and writes the text
     * bytes. With no UUIDs nothing is sent and no toast appears. Toasts are posted to the main
     * looper from this thread.
     */
    private void sendConfigToDevice(String address, String configuration) {
        OutputStream socketOut = null;
        BluetoothSocket bluetoothSocket = null;
        try {
            ProbeDataSource connection = CarrierManager.getInstance().getDeviceConnections().get(address);
            if (connection instanceof BluetoothConnection &&
                    CarrierManager.getInstance().getConnectionStateById(address) == ConnectionState.CONNECTED) {
                ((BluetoothConnection) connection).write(configuration);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    new Handler(Looper.getMainLooper()).post(this::showConfigSentToast);
                }
            } else {
                final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                if (device != null) {
                    ParcelUuid[] uuid = device.getUuids();
                    if (uuid != null && uuid.length > 0) {
                        bluetoothSocket = device.createInsecureRfcommSocketToServiceRecord(uuid[0].getUuid());
                        if (bluetoothSocket.isConnected()) {
                            Logger.error("closing old socket");
                            bluetoothSocket.close();
                        }
                        bluetoothSocket.connect();
                        socketOut = bluetoothSocket.getOutputStream();
                        socketOut.write(configuration.getBytes());
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            new Handler(Looper.getMainLooper()).post(this::showSocketSentToast);
                        }

                    }
                }
            }
        } catch (IOException e) {
            Logger.logException(e);
            if (getActivity() != null && !getActivity().isFinishing()) {
                new Handler(Looper.getMainLooper()).post(this::showSendFailedToast);
            }
        } finally {
            // The stream is closed before the socket. Close errors are only logged, so they do not
            // hide the earlier result.
            try {
                if (socketOut != null) {
                    socketOut.close();
                }
                if (bluetoothSocket != null) {
                    bluetoothSocket.close();
                }
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }

    private void showConfigSentToast() {
        // Toast for a send through the existing connection, using the activity's application
        // context.
        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.device_config_sent), Toast.LENGTH_SHORT).show();
    }

    private void showSocketSentToast() {
        // Toast for a send over a new socket; it shows the same text as the connection path.
        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.device_config_sent), Toast.LENGTH_SHORT).show();
    }

    private void showSendFailedToast() {
        // Uses the application instance as context, so the failure toast needs no activity.
        Toast.makeText(PrinotroApp.getInstance(), getString(R.string.device_config_sent_failed), Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes the flag straight to the adapter's setSelectable. Before setupViews has created the
     * adapter, the call does nothing.
     */
    public void setAdapterBusy(boolean busy) {
        if (adapter != null) {
            adapter.setSelectable(busy);
        }
    }

}
