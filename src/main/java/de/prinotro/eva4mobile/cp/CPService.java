/*
 * Runs a bound and started Android service that finds a Bluetooth LE device advertising
 * SERVICE_UUID, sends it one command (cancel, info or renew) and turns the reply into a stored
 * expiry time and a state shown in a notification. A command arrives through onStartCommand or
 * startCommand and is kept in command. The service then scans or reconnects, and gattCallback
 * binds the two characteristics. writeRunnable and readRunnable then run a write-then-poll cycle
 * on handler. onCharacteristicRead checks the reply against challengeByte, updates expiryTime and
 * the SharedPreferences copy, and closes the link. Every setState call redraws the single
 * notification and tells PrinotroApp that the state changed.
 */
package de.prinotro.eva4mobile.cp;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;

import androidx.core.app.NotificationCompat;


import de.prinotro.eva4mobile.common.PrinotroApp;

import java.math.BigInteger;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import unnamed.BleScanner;
import unnamed.CpResponse;
import unnamed.DeviceIdentifier;
import unnamed.DrawableIds3;
import unnamed.FieldGeoUtils;
import unnamed.PayloadCodec;
import unnamed.ResourceIds7;

/**
 * Every field and helper is public, so bound clients reach it through LocalBinder and can call
 * startCommand, suspend, resume or handleClientCancel directly.
 */
public class CPService extends Service {

    public static final String TAG = CPService.class.getSimpleName();

    public static final UUID SERVICE_UUID = UUID.fromString("4c0cd988-737a-492d-9727-4f4f2746f802");
    
    /* Characteristics used for writing requests and reading responses */
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("2ac093c3-dba1-4d89-85cd-dd71db3fd02e");
    public static final UUID READ_CHARACTERISTIC_UUID = UUID.fromString("14d71630-a02c-4872-9b04-18007b86a337");

    /**
     * Handed out by onBind. Clients cast it to LocalBinder and call getService to reach this same
     * instance.
     */
    public final IBinder binder = new LocalBinder();
    
    public class LocalBinder extends Binder {
        public CPService getService() {
            return CPService.this;
        }
    }

    /**
     * Both stay null until bindCharacteristics runs. readValue and writeRequest do nothing while
     * they are null.
     */
    public BluetoothGattCharacteristic readCharacteristic, writeCharacteristic;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt gatt;
    public BleScanner scanner;
    public ScanCallback scanCallback;
    /**
     * Set from the nonce of the outgoing request in writeRequest. A reply is accepted only if its
     * nonce equals this value plus 7, after which validateResponse overwrites it with a random
     * byte.
     */
    public byte challengeByte;
    /**
     * deviceAddress remembers the last device connectToDevice opened, so the next command can
     * reconnect without scanning. command holds the action string of the current request and
     * selects the branches in writeRequest and in the GATT callbacks.
     */
    public String  deviceAddress,
                    command = null;
    /**
     * Renewal length in hours, sent with a renew request. The default 0xa (10 hours) applies until
     * loadConfigByte replaces it.
     */
    public byte configByte = 0xa;
    
    /**
     * Always one of the STATE_* constants. It is written only through setState so the notification
     * and the app stay in step.
     */
    public int state = 0;
    /**
     * Expiry in SystemClock.elapsedRealtime milliseconds. Zero or below means no active period,
     * and -1 is what loadStoredExpiry returns when nothing is stored.
     */
    public long expiryTime = -1L;
    
    /**
     * Tracks the GATT link as reported by onConnectionStateChange. writeRequest clears it when a
     * write cannot be started.
     */
    public boolean connected = false;
    
    private static final int
        STATE_NONE                  = 0,
        STATE_SCANNING_FOR_DEVICES  = 1,
        STATE_CONNECTING            = 2,
        STATE_CONNECTED             = 3,
        STATE_CP_ERROR              = 4,
        STATE_CP_SUCCESS            = 5,
        STATE_CP_NOT_RESPONDING     = 7,
        STATE_CP_BLOCKED            = 8;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * service. Polling, writes and the countdown all run there.
     */
    public final Handler handler = new Handler();
    /**
     * Shared by startForeground and NotificationManager.notify, so both paths replace the same
     * notification.
     */
    private final static int NOTIFICATION_ID = 180205;
    
    /**
     * Posted once a minute while a success countdown is shown. It reloads the stored expiry and
     * redraws the notification.
     */
    public final Runnable expiryRunnable = this::onTimeout;

    
    public final Runnable
            readRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Reposts itself every 2 seconds only while a read cannot be started, for
                        // example before readCharacteristic is bound. Once a read starts, the
                        // answer comes back through onCharacteristicRead.
                        if (!readValue())
                            handler.postDelayed(this, 2000);
                    }
                },
            writeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        writeRequest();
                        // The device gets 2 seconds to handle the request before the first read of
                        // the response characteristic.
                        handler.postDelayed(readRunnable, 2000);
                    }
                };

    
    public final void scheduleWrite() {
        // Posting instead of calling directly keeps the write off the GATT callback thread that
        // calls bindCharacteristics and onto handler's looper.
        handler.post(writeRunnable);
    }
    
    
    
    private void onTimeout() {
        loadExpiry();
        updateNotification(getState(), false);
    }
    
    /** The app went to the background: pending dongle reads and writes stop. */
    public void suspend() {
        cancelCallbacks();
    }

    /** The app is in front again: the stored expiry is read again and the notification updated. */
    public void resume() {
        loadExpiry();
        updateNotification();
    }

    /**
     * Stops only the write and read cycle. expiryRunnable keeps running, so the countdown goes on
     * after suspend.
     */
    public final void cancelCallbacks() {
        handler.removeCallbacks(writeRunnable);
        handler.removeCallbacks(readRunnable);
    }

    
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Reading getService first reuses a service table already cached for this gatt.
            // discoverServices is needed only when it is absent, and its result arrives in
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                setState(STATE_CONNECTED);
                
                // Attempts to discover services after successful connection.
                BluetoothGattService service = CPService.this.gatt.getService(SERVICE_UUID);
                
                if (service != null) { // devices ble services was already loaded
                    bindCharacteristics(service);
                } else {
                    CPService.this.gatt.discoverServices();
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                
                // On disconnect, cancel and info fall back to whatever expiry is stored, so state
                // becomes success or none. An interrupted renew returns to none.
                switch (command) {
                    case "de.prinotro.eva4mobile.CP_CANCEL":
                        loadExpiry();
                        break;
                        
                    case "de.prinotro.eva4mobile.CP_INFO":
                        loadExpiry();
                        break;
                        
                    case "de.prinotro.eva4mobile.CP_RENEW":
                        setState(STATE_NONE);
                        break;

                    default:
                        break;
                }
                
                // Drops any pending write or read, since both would target a link that is gone.
                cancelCallbacks();
            }
        }
        
        
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Binds only the first service whose UUID equals SERVICE_UUID. A failed discovery
                // leaves the characteristics unbound, so no write starts.
                Iterator<BluetoothGattService> it = gatt.getServices().iterator();
                
                while (it.hasNext()) {
                    BluetoothGattService next = it.next();
                    
                    if (next.getUuid().equals(SERVICE_UUID)) {
                        bindCharacteristics(next);
                        break;
                    }
                }
            }
        }
        
        
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (characteristic.getUuid().equals(READ_CHARACTERISTIC_UUID)) {
                    readCharacteristic = characteristic;
                    
                    CpResponse response;
                    
                    try {
                        // Any exception from decoding or parsing counts the same as an invalid
                        // reply.
                        response = CpResponse.parse(PayloadCodec.decode(readCharacteristic.getValue()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        response = null;
                    }
                    
                    // Order matters: validateResponse replaces challengeByte when it accepts a
                    // reply, so each reply is checked against the nonce of the request it answers.
                    if (response == null || !validateResponse(response)) {   // unreadable or invalid response
                        clearStoredId();

                        // A failed reply clears the stored expiry. For cancel, state drops to none
                        // without an error, because the period is gone either way.
                        setState((!command.equals("de.prinotro.eva4mobile.CP_CANCEL"))
                                ? STATE_CP_ERROR
                                : STATE_NONE);

                        disconnectGatt();
                        closeGatt();
                        
                    } else {
                        if (isSuccessCode(response)) {
                            switch (command) {
                                case "de.prinotro.eva4mobile.CP_CANCEL":
                                    clearStoredId();
                                    setState(STATE_NONE);
                                    break;
                                    
                                case "de.prinotro.eva4mobile.CP_RENEW":
                                    // Renew treats configByte as hours. With the default 10: 10 *
                                    // 60 * 60 * 1000 = 36,000,000 ms added to the current elapsed
                                    // time. The sum stays in int range for any positive byte
                                    // value, since 127 hours is 457,200,000 ms.
                                    expiryTime = SystemClock.elapsedRealtime()
                                            + ((configByte * 60) * 60) * 1000;
                                    
                                    storeExpiry(expiryTime);
                                    setState(STATE_CP_SUCCESS);
                                    break;
                                    
                                case "de.prinotro.eva4mobile.CP_INFO":
                                    byte[] minutesBytes = new byte[4];
                                    // The first four payload bytes are read as a signed big-endian
                                    // integer of minutes. For bytes 00 00 00 5A that is 90
                                    // minutes, or 5,400,000 ms until expiry.
                                    System.arraycopy(response.getPayload(), 0, minutesBytes, 0, 4);
                                    BigInteger minutes = new BigInteger(minutesBytes);
                                    
                                    expiryTime = SystemClock.elapsedRealtime() + (minutes.intValue() * 60) * 1000;
                                    
                                    storeExpiry(expiryTime);
                                    setState(STATE_CP_SUCCESS);
                                    break;

                                default:
                                    clearStoredId();
                                    setState(STATE_CP_ERROR);
                                    return;
                            }
                        } else {
                            // Response code 50 is the only failure with its own state (blocked).
                            // Every other non-48 code maps to the error state.
                            switch (response.getCode()) {
                                case 49:
                                    setState(STATE_CP_ERROR);
                                    break;
                                    
                                case 50:
                                    setState(STATE_CP_BLOCKED);
                                    break;
                                    
                                case 51:
                                    setState(STATE_CP_ERROR);
                                    break;
                                    
                                case 52:
                                    setState(STATE_CP_ERROR);
                                    break;
                                    
                                default:
                                    setState(STATE_CP_ERROR);
                                    break;
                            }
                            
                            // Any failure code also clears the stored expiry and the remembered
                            // address, so the next command starts with a fresh scan.
                            clearStoredId();
                        }
                        
                        // One command is one exchange: after any valid reply the link is dropped
                        // and the GATT object is released.
                        disconnectGatt();
                        closeGatt();
                    }
                }
            }
        }


        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }


    };


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final boolean connectToDevice(String deviceAddress) {
        // Returns false when the adapter is missing, the address is null or no device object can
        // be obtained. startCommand then falls back to scanning.
        if (bluetoothAdapter != null && deviceAddress != null) {
            // Previously connected device. Try to reconnect.
            if (deviceAddress.equals(this.deviceAddress) && gatt != null) {
                // Already connected to this device: the characteristics are already bound, so the
                // new request is written at once without reconnecting.
                if (connected) {
                    scheduleWrite();
                    setState(STATE_CONNECTED);

                    return true;
                }

                // Reuses the existing GATT object. On success, onConnectionStateChange binds the
                // characteristics and schedules the write.
                if (gatt.connect()) {
                    setState(STATE_CONNECTING);
                    return true;
                }
                
                return false;
            }

            final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(deviceAddress);
            
            if (device == null) {
                return false;
            }
            
            // We want to directly connect to the device, so we are setting the autoConnect
            // parameter to false.
            setState(STATE_CONNECTING);
            // deviceAddress is saved only after connectGatt has been called, so a failed
            // getRemoteDevice leaves the old address in place.
            gatt = device.connectGatt(this, false, gattCallback);
            
            this.deviceAddress = deviceAddress;
            return true;
        }

        return false;
    }

    
    public final void startScan() {
        // Guards against starting a second scan. It also covers initBluetooth having left scanner
        // null.
        if (scanner == null || scanner.isScanning()) {
            // there is no scanner available
            // or it's already scanning
            return;
        }

        setState(STATE_SCANNING_FOR_DEVICES);

        scanCallback = new ScanCallback() {
            /*
            * Callback when a BLE advertisement has been found.
            */
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                final BluetoothDevice device = result.getDevice();

                // Results that arrive after the state has moved on, such as while connecting, are
                // ignored. This stops one advertisement burst from starting several connections.
                if (getState() != STATE_SCANNING_FOR_DEVICES) {
                    return;
                }

                if (result.getScanRecord() == null || result.getScanRecord().getServiceUuids() == null) {
                    return;
                }

                List<UUID> deviceServices = StreamSupport.stream(result.getScanRecord().getServiceUuids())
                                                         .map(ParcelUuid::getUuid)
                                                         .collect(Collectors.toList());
                // A device counts as a match only when its scan record lists SERVICE_UUID among
                // its advertised service UUIDs. The address and name play no part.
                boolean isKnownDevice = deviceServices.contains(SERVICE_UUID);
                
                if (isKnownDevice) {
                    // Scanning stops before the connection attempt and is not restarted if
                    // connectToDevice returns false.
                    scanner.scan(false, scanCallback);
                    connectToDevice(device.getAddress());
                }
            }


            /**
            * Callback when batch results are delivered.
            *
            * @param results List of scan results that are previously scanned.
            */
            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
            }


            /**
            * Callback when scan could not be started.
            *
            * @param errorCode Error code (one of SCAN_FAILED_*) for scan failure.
            */
            @Override
            public void onScanFailed(int errorCode) {
                // callback failed
                if (getState() <= STATE_SCANNING_FOR_DEVICES) {
                    // Retries the scan only while state is none or scanning, so a failure after a
                    // connection has started is not retried.
                    startScan();
                }

                super.onScanFailed(errorCode);
            }
        };

        scanner.scan(true, scanCallback);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void handleClientCancel() {
        // The notification is redrawn first with the current state. The state assignment at the
        // end then redraws it again through setState.
        updateNotification();
        if (scanner != null && scanCallback != null && scanner.isScanning()) {
            scanner.scan(false, scanCallback);
        }
        cleanup();
        deviceAddress = null;
        
        // After aborting a cancel or info, the stored expiry is shown again. An aborted renew, or
        // an abort with no command, shows none.
        if (command != null && !command.equals("de.prinotro.eva4mobile.CP_RENEW")) {
            loadExpiry();
            
        } else {
            setState(STATE_NONE);
        }
    }


    public int getState() {
        return state;
    }


    /**
     * Reads the response from the read characteristic.
     *
     * @return Returns true if the read-operation was successfully initiated, or false on error.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final boolean readValue() {
        if (bluetoothAdapter == null ||
                gatt == null ||
                readCharacteristic == null) {
            return false;
        }

        // True only means the read was queued. The value is delivered later to
        // onCharacteristicRead.
        return gatt.readCharacteristic(readCharacteristic);
    }


    public final boolean validateResponse(CpResponse response) {
        try {
            // the response has to answer the challenge incremented by 7
            if (response.getNonce() != challengeByte + 0x07) {
                return false;
            }

            // pick a new random challenge
            SecureRandom r = new SecureRandom();
            byte[] challenge = new byte[1];
            r.nextBytes(challenge);
            challengeByte = challenge[0];

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public final boolean isSuccessCode(CpResponse response) {
        // Only code 48 counts as success.
        switch (response.getCode()) {
            case 48:
                return true;

            default:
                return false;
        }
    }

    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void writeRequest() {
        if (bluetoothAdapter == null || writeCharacteristic == null || gatt == null)
            return;
        
        final DeviceIdentifier identifier;
        
        // Request codes are 50 for cancel, 49 for info and 48 for renew. Only renew carries
        // configByte, and the others send 0. The device identifier is the Android ID from
        // Settings.Secure. Any other command writes nothing.
        switch (command) {
            default:
                return;
    
            case "de.prinotro.eva4mobile.CP_CANCEL":
                identifier = new DeviceIdentifier(
                        (byte) 50,
                        Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                                  Settings.Secure.ANDROID_ID), (byte)0x0);
                break;

            case "de.prinotro.eva4mobile.CP_INFO":
                identifier = new DeviceIdentifier(
                        (byte) 49,
                        Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                                  Settings.Secure.ANDROID_ID), (byte)0x0);
                break;

            case "de.prinotro.eva4mobile.CP_RENEW":
                identifier = new DeviceIdentifier(
                        (byte) 48,
                        Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                                  Settings.Secure.ANDROID_ID), configByte);
                break;
        }

        // Recorded before the write so that validateResponse can match the reply against it.
        challengeByte = identifier.getNonce();

        writeCharacteristic.setValue(PayloadCodec.encode(identifier.toBytes()));


        // When the write cannot be queued, state goes back as it does on disconnect. readRunnable
        // is still posted by writeRunnable, so polling carries on until the link closes or
        // callbacks are cancelled.
        if (!gatt.writeCharacteristic(writeCharacteristic)) {
            switch (command) {
                case "de.prinotro.eva4mobile.CP_CANCEL":
                case "de.prinotro.eva4mobile.CP_INFO":
                    loadExpiry();
                    break;

                case "de.prinotro.eva4mobile.CP_RENEW":
                    setState(STATE_NONE);
                    break;
            }

            connected = false;
        }
    }


    /**
     * Attempt to initialize the low-energy {@link BluetoothManager} and {@link BluetoothAdapter} that are required to
     * communicate using the BLE-stack of the device.
     *
     * @return Returns true on success, false on error.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final boolean initBluetooth() {
        // check if we have a manager object
        if (bluetoothManager == null) {

            // ask the os for its bluetooth manager service
            bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);

            // the service is not available
            if (bluetoothManager == null) {
                // Without a BluetoothManager, startCommand gives up before any scan or connection.
                return false;
            }
        }

        // ask if we have a usable bluetooth adapter
        this.bluetoothAdapter = bluetoothManager.getAdapter();

        // the adapter has no chance to be useful
        if (this.bluetoothAdapter == null) {
            this.scanner = null;

            return false;
        }

        // Each call builds a new BleScanner, and startCommand calls this for every command.
        this.scanner = new BleScanner(bluetoothAdapter);
        
        return true;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void disconnectGatt() {
        if (bluetoothAdapter == null || gatt == null) {
            return;
        }

        // Cancels classic discovery on the adapter before the disconnect. The disconnect outcome
        // comes through onConnectionStateChange.
        bluetoothAdapter.cancelDiscovery();
        gatt.disconnect();
    }

    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void cleanup() {
        cancelCallbacks();
        disconnectGatt();
        closeGatt();
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void closeGatt() {
        if (gatt == null) {
            return;
        }

        // Clearing the field afterwards makes later calls no-ops and forces connectToDevice to
        // build a new connection.
        gatt.close();
        gatt = null;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public boolean startCommand(String cpCommand) {
        // Loaded before anything else so a renew request sends the device code currently in
        // settings.
        loadConfigByte();
        command = cpCommand;
        
        if (!initBluetooth()) {
            return false;
        }
        
        // Scans when no device is remembered or the reconnect cannot start.
        if (deviceAddress == null || !connectToDevice(deviceAddress)) {
            startScan();
        }
        
        return true;
    }


    public final void bindCharacteristics(BluetoothGattService service) {
        // Either lookup may return null if the service lacks that characteristic. writeRequest and
        // readValue then do nothing.
        readCharacteristic = service.getCharacteristic(READ_CHARACTERISTIC_UUID);
        writeCharacteristic = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);

        scheduleWrite();
    }


    public final void loadExpiry() {
        // Stored values of zero or below, including the -1 that means nothing is stored, lead to
        // state none.
        this.expiryTime = loadStoredExpiry();
        
        if (this.expiryTime > 0) {
            // When the stored expiry lies more than 24 hours (86,400,000 ms) behind the current
            // elapsed time, it is replaced by one 24 hours ahead and stored again. For example,
            // 90,000,000 ms in the past gives now + 86,400,000.
            if ((SystemClock.elapsedRealtime() - this.expiryTime) > (60 * 60) * 24 * 1000) {
                this.expiryTime = SystemClock.elapsedRealtime() + (60 * 60) * 24 * 1000;
                storeExpiry(this.expiryTime);
            }
            
            setState(STATE_CP_SUCCESS);
        } else {
            setState(STATE_NONE);
        }
    }
    
    
    public final void loadConfigByte() {
        // Takes the element at index 3 of the array derived from the settings device code, so that
        // array must hold at least four bytes.
        configByte = FieldGeoUtils.toBytes(PrinotroApp.getInstance().getSettings().getDeviceCode())[3];
    }


    public final long loadStoredExpiry() {
        SharedPreferences sharedPref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        
        if (sharedPref == null) {
            return -1;
        }
        
        // The expiry lives under the key "_id" in preferences named after the package, the same
        // key storeExpiry writes and clearStoredId removes.
        final String expiryString = sharedPref.getString("_id", null);
        
        if (expiryString == null) {
            return -1;
        }
        
        ByteBuffer buffer = ByteBuffer.wrap(
                PayloadCodec.decode(Base64.decode(expiryString, Base64.NO_PADDING)));

        try {
            // Reads the first eight decoded bytes as a big-endian long. Fewer than eight bytes
            // throws BufferUnderflowException and yields -1.
            return buffer.getLong();
        } catch (BufferUnderflowException e) {
            return -1;
        }
    }
    

    public final void storeExpiry(long expiryTime) {
        // The long fills the first eight bytes of a 16-byte zeroed buffer, which is then encoded
        // and written as unpadded Base64, the form loadStoredExpiry reads back.
        byte[] expiryBytes = PayloadCodec.encode(
                ByteBuffer.allocate(16).putLong(0, expiryTime).array());
        
        String expiryString = Base64.encodeToString(expiryBytes, Base64.NO_PADDING);
        
        SharedPreferences sharedPref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        
        if (sharedPref != null) {
            sharedPref.edit()
                    .putString("_id", expiryString)
                    .apply();
        }
    }


    @Override
    public boolean onUnbind(Intent intent) {
        // cleanup already closes gatt, so the second closeGatt finds it null and returns.
        cleanup();

        closeGatt();

        return super.onUnbind(intent);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The state reflects the stored expiry before the binding client can read getState.
        loadExpiry();
        return binder;
    }
    
    
    /**
     * Clears both the remembered device and the stored expiry, so the next command rescans and the
     * old period is gone.
     */
    public final void clearStoredId() {
        deviceAddress = null;

        SharedPreferences sharedPref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        
        if (sharedPref != null) {
            sharedPref.edit()
                      .remove("_id")
                      .apply();
        }
    }


    public final void setState(int state) {
        // Every change rebuilds the notification without foreground and notifies the app, so
        // callers need no separate redraw.
        this.state = state;
        updateNotification(state, false);
        PrinotroApp.getInstance().notifyStateChanged();
    }


    /**
     * Creates a {@link NotificationCompat.Action} that is used as an action within a notification.
     *
     * @param icon An icon for the action.
     * @param title A readable title for the action.
     * @param command A command that is given to the service.
     *
     * @return Returns the built {@link NotificationCompat.Action}.
     */
    public final NotificationCompat.Action buildActionIntent(int icon, String title, String command) {
        Intent intent = new Intent(this, CPService.class);
        intent.setAction(command);
        
        // All actions share request code 0, but they target different actions, so Android keeps
        // their pending intents separate. FLAG_IMMUTABLE keeps the action from being changed by
        // the receiver.
        PendingIntent renewPendingIntent = PendingIntent.getService(this, 0, intent
                , PendingIntent.FLAG_IMMUTABLE);
        
        return new NotificationCompat.Action(icon, title, renewPendingIntent);
    }

    
    public void clearNotification() {
        // Stops the countdown so it does not post the notification again after it is cancelled.
        if (handler != null) {
            handler.removeCallbacks(expiryRunnable);
        }
        
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
        }
    }
    
    
    public void updateNotification() {
        updateNotification(getState(), false);
    }
    
    
    /**
     * Shows or updates the service notification for the given state.
     */
    public final void updateNotification(int state, boolean forceForeground) {
        // The default text is a string resource chosen from the state code. The success branch
        // below replaces it with the remaining time.
        int labelResourceId = FieldGeoUtils.getSymbolForCode(state);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "veva4_notifications")
                .setContentTitle(getString(ResourceIds7.notificationTitle) + " - " + getString(ResourceIds7.notificationSubtitle))
                .setContentText(getString(labelResourceId))
                .setOnlyAlertOnce(true);

        // check if we should show renew action
        if (state == STATE_CP_ERROR
                || state == STATE_CP_NOT_RESPONDING
                || state == STATE_NONE
                || state == STATE_CP_BLOCKED) {

            // None and blocked offer "renew", while error and not-responding offer "retry". All of
            // them send the renew command.
            int labelRid = (state == STATE_NONE || state == STATE_CP_BLOCKED)
                    ? ResourceIds7.actionRenew
                    : ResourceIds7.actionRetry;

            builder.addAction(buildActionIntent(DrawableIds3.iconRenew, getString(labelRid), "de.prinotro.eva4mobile.CP_RENEW"));
        }

        // update countdown with current time remaining
        long currentTime = SystemClock.elapsedRealtime();
        long timeDiff;
        
        // make sure we have a valid expiry time
        if (state == STATE_CP_SUCCESS && (timeDiff = expiryTime - currentTime) >= 0) {
            // show a dynamic remaining-time-message
            builder.setContentText(getString(ResourceIds7.remainingTime, FieldGeoUtils.formatDuration(timeDiff)));

            builder.addAction(buildActionIntent(DrawableIds3.iconCancel, getString(ResourceIds7.actionCancel), "de.prinotro.eva4mobile.CP_CANCEL"));

            // refresh the countdown every minute
            handler.removeCallbacks(expiryRunnable);
            handler.postDelayed(expiryRunnable, 60000);
        }
        else {
            handler.removeCallbacks(null);
            handler.removeCallbacks(expiryRunnable);

            // A success state whose expiry has passed becomes not-responding. setState redraws
            // once without foreground, and the recursive call redraws again so that
            // forceForeground is kept.
            if (state == STATE_CP_SUCCESS) {
                setState(STATE_CP_NOT_RESPONDING);
                updateNotification(getState(), forceForeground);
                return;
            }
        }
        
        // While a device is being found or used, an abort action sends CP_CLIENT_CANCEL, which
        // onStartCommand routes to handleClientCancel.
        if (state == STATE_CONNECTED || state == STATE_CONNECTING || state == STATE_SCANNING_FOR_DEVICES) {
            builder.addAction(buildActionIntent(DrawableIds3.iconAbort, getString(ResourceIds7.actionAbort)
                    , "de.prinotro.eva4mobile.CP_CLIENT_CANCEL"));
        }
        
        builder.setSmallIcon(DrawableIds3.iconNotification);
        
        // Only onCreate asks for foreground. The ongoing flag keeps that notification from being
        // swiped away.
        if (forceForeground) {
            builder.setOngoing(true);

            startForeground(NOTIFICATION_ID, builder.build());
        }
        else {
            NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            
            if (nm != null) {
                nm.notify(NOTIFICATION_ID, builder.build());
            }
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // CP_CLIENT_CANCEL aborts the current exchange. Any other non-null action is taken as a
        // command for the device, including those sent by the notification actions.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("de.prinotro.eva4mobile.CP_CLIENT_CANCEL")) {
                handleClientCancel();
            } else {
                startCommand(intent.getAction());
                updateNotification();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
    
    
    @Override
    public void onCreate() {
        super.onCreate();

        // Puts the service in the foreground with the initial state before any command runs.
        updateNotification(this.state, true);
    }

    
    @Override
    public void onDestroy() {
        // The notification and countdown go first. cleanup then drops pending GATT work and closes
        // the connection.
        clearNotification();
        cleanup();
        super.onDestroy();
    }
    
    
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
}
