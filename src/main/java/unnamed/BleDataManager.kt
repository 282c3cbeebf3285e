/*
 * Bridges a Bluetooth LE GATT peripheral to a stream reader. Each notification from the device's
 * notify characteristic is written into a piped stream, and a DataReaderThread reads the other
 * end. onActiveChanged builds the pipe and reader, then connects on an IO coroutine. GattCallback
 * then runs the connection through these steps: service lookup or discovery with a 10-second
 * timeout job, setupCharacteristics, an MTU request, and onMtuChanged, which enables notifications
 * and reports CONNECTED. onUpdate and onPoll tear down the reader, pipes and GATT, and the
 * connecting flag, job and bluetoothGatt are written from the caller, coroutines and GATT
 * callbacks alike.
 */
package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import de.prinotro.eva4mobile.common.PrinotroApp
import java.io.IOException
import java.io.PipedInputStream
import java.io.PipedOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class BleDataManager(val device: Device) : ProbeDataSource(device) {

    /**
     * Assigned only in connect(); closeConnection disconnects and closes it but keeps the
     * reference.
     */
    private var bluetoothGatt: BluetoothGatt? = null
    private var outputCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Notify source found in setupCharacteristics; onMtuChanged subscribes to it through its
     * client config descriptor.
     */
    private var inputCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Write end of the pipe, fed from onCharacteristicChanged on the GATT callback thread;
     * replaced on every onActiveChanged.
     */
    private var pipeOutput: PipedOutputStream? = null
    private var pipeInput: PipedInputStream? = null
    private var lastReceivedTime = 0L

    private val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    private val gattCallback = GattCallback(device)
    /**
     * Set true when connectGatt is issued, back to false by closeConnection or when the
     * characteristics are missing.
     */
    private var connecting = AtomicBoolean(false)
    /**
     * Service-discovery timeout coroutine; cancelled when the service is found or the connection
     * is closed.
     */
    private var job: Job? = null

    /**
     * Each call creates a new pipe pair and reader thread. The GATT connect is launched on
     * Defaults.getSecondary(), so this returns before the connection exists.
     */
    override fun onActiveChanged(active: Boolean) {
        pipeOutput = PipedOutputStream()
        // The pipe holds 4096 bytes, so if the reader thread falls behind, writes in
        // onCharacteristicChanged wait for it to drain.
        pipeInput = PipedInputStream(pipeOutput, 4096)
        callback?.onConnectionStateChanged(
            device.info.address,
            ConnectionState.CONNECTING
        )
        connection = DataReaderThread(
            PrinotroApp.instance.getSettings(),
            this,
            pipeInput,
            listener
        )
        connection?.start()
        if (running) timer.start()
        // Runs off the caller thread; when Bluetooth is off, the failure arrives through the
        // callback rather than as an exception.
        PrinotroApp.instance.appScope.launch(Dispatchers.IO) {
            connect()
        }
    }

    override fun onUpdate() {
        callback?.onConnectionStateChanged(
            device.info.address,
            ConnectionState.DISCONNECTED,
        )
        // Closing pipeOutput after cancelling the reader lets a read blocked on pipeInput reach
        // end of stream once the buffered bytes are used up.
        connection?.cancel()
        try {
            pipeOutput?.close()
            pipeInput?.close()
        } catch (exc: IOException) {
            Logger2.error(exc)
        }
        closeConnection()
    }

    override fun onPoll() {
        callback?.onConnectionStateChanged(
            device.info.address,
            ConnectionState.CONNECTION_FAILED
        )
        Logger2.forTag("BleDataManager" + LogCategory.SYSTEM).info("BLE Connection failed %s", device.info.name)
        connection?.cancel()
        try {
            pipeOutput?.close()
            pipeInput?.close()
        } catch (exc: IOException) {
            Logger2.error(exc)
        }
        // Unlike onUpdate, this path also stops the timer before closing the GATT connection.
        timer.stop()
        closeConnection()
    }

    override fun onConnect() {
        // Only reported while running; otherwise the call has no effect.
        if (running) {
            callback?.onWarning(
                device.info.address,
                device.info.name
            )
            Logger2.forTag("BleDataManager" + LogCategory.SYSTEM)
                .info("Package Lost %s", device.info.name)
        }
    }

    override fun onDisconnect() {
        if (running) {
            callback?.onInfo(
                device.info.address,
                device.info.name
            )
            Logger2.forTag("BleDataManager" + LogCategory.SYSTEM).info(
                "Some probes are not sending. Device: %s",
                device.info.name
            )
        }
    }

    /**
     * Both characteristics must be present to go on. On success, the flow continues in
     * onMtuChanged after the 512-byte MTU request. On failure, CONNECTION_FAILED is reported but
     * the GATT connection stays open.
     */
    private fun setupCharacteristics(service: BluetoothGattService) {
        inputCharacteristic = service.getCharacteristic(GattUuids.NOTIFY_CHARACTERISTIC_UUID)
        outputCharacteristic = service.getCharacteristic(GattUuids.WRITE_CHARACTERISTIC_UUID)

        if (inputCharacteristic != null && outputCharacteristic != null) {
            bluetoothGatt?.requestMtu(512)
        } else {
            Logger2.forTag("BleDataManager" + LogCategory.SYSTEM)
                .warning("Error with characteristics. device %s...", device.info.name)
            callback?.onConnectionStateChanged(
                device.info.address,
                ConnectionState.CONNECTION_FAILED,
            )
            connecting.set(false)
        }
    }

    private fun closeConnection() {
        // Cancels the timeout job first, so it cannot fire later and report a failure for a
        // connection already closed.
        job?.cancel()
        bluetoothGatt?.disconnect()
        bluetoothGatt?.close()
        Logger2.debug("closeConnection")
        connecting.set(false)
    }

    @SuppressLint("MissingPermission")
    private fun connect() {
        // Connects only when an adapter exists and is in STATE_ON; autoConnect false asks for a
        // direct connection attempt now instead of waiting for the device.
        bluetoothAdapter?.let { adapter ->
            if (adapter.state == BluetoothAdapter.STATE_ON) {
                connecting.set(true)
                bluetoothGatt = adapter
                    .getRemoteDevice(device.info.address)
                    .connectGatt(
                        PrinotroApp.instance,
                        false,
                        gattCallback
                    )
                return
            }
        }
        callback?.onConnectionStateChanged(
            device.info.address,
            ConnectionState.CONNECTION_FAILED,
        )
        Logger2.forTag("BleDataManager" + LogCategory.SYSTEM).info("Bluetooth not on")
    }

    @SuppressLint("MissingPermission")
    inner class GattCallback(private val device: Device) : BluetoothGattCallback() {

        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            // Only the connected and disconnected states are acted on; status is not checked, so a
            // failed connect reported as disconnected just leads to DISCONNECTED.
            when (newState) {
                BluetoothGatt.STATE_CONNECTED -> {
                    Logger2.forTag("BleDataManager" + LogCategory.SYSTEM)
                        .warning("Connected to %s...", device.info.name)
                    callback?.onConnectionStateChanged(
                        device.info.address,
                        ConnectionState.CONNECTING,
                    )
                    Logger2.debug("Connected to GATT server")
                    // If the service is already cached on the connection, discovery and its
                    // timeout are skipped.
                    gatt?.getService(GattUuids.SERVICE_UUID)?.let {
                        Logger2.debug("Skipping service discovery")
                        setupCharacteristics(it)
                    } ?: run {
                        Logger2.debug("Start service discovery")
                        // Unless onServicesDiscovered cancels it first, this waits 10,000 ms, then
                        // closes the connection and reports CONNECTION_FAILED. yield() stops it if
                        // it was cancelled at the last moment.
                        job = PrinotroApp.instance.appScope.launch(Dispatchers.IO) {
                            delay(10000)
                            yield()
                            closeConnection()
                            Logger2.forTag("BleDataManager" + LogCategory.SYSTEM)
                                .warning("Timout for device %s...", device.info.name)
                            callback?.onConnectionStateChanged(
                                device.info.address,
                                ConnectionState.CONNECTION_FAILED,
                            )
                        }
                        gatt?.discoverServices()
                    }
                }
                BluetoothGatt.STATE_DISCONNECTED -> {
                    Logger2.forTag("BleDataManager" + LogCategory.SYSTEM)
                        .warning("Disconnected device %s...", device.info.name)
                    callback?.onConnectionStateChanged(
                        device.info.address,
                        ConnectionState.DISCONNECTED,
                    )
                    // closeConnection is moved onto a coroutine instead of running inside the GATT
                    // callback.
                    PrinotroApp.instance.appScope.launch {
                        closeConnection()
                    }
                }
            }
            super.onConnectionStateChange(gatt, status, newState)
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
        ) {
            // Records the time in milliseconds of every notification, even one with a null value.
            lastReceivedTime = System.currentTimeMillis()
            characteristic?.value?.let {
                try {
                    // Each notification payload is written whole; an IOException, such as after
                    // the pipes are closed, is logged and the bytes are dropped.
                    pipeOutput?.write(it)
                } catch (exc: IOException) {
                    Logger2.error(exc)
                }
            }
            super.onCharacteristicChanged(gatt, characteristic)
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int,
        ) {
            Logger2.debug("onCharacteristicWrite success " + (status == BluetoothGatt.GATT_SUCCESS))
            super.onCharacteristicWrite(gatt, characteristic, status)
        }

        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int,
        ) {
            Logger2.debug("onDescriptorWrite success: " + (status == BluetoothGatt.GATT_SUCCESS))
            super.onDescriptorWrite(gatt, descriptor, status)
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            // On a failed discovery or a missing service nothing happens here, so the timeout job
            // reports the failure after 10 seconds.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                (gatt?.services ?: emptyList()).let {
                    Logger2.debug("onServicesDiscovered %s", it.toString())
                    it.forEach { service ->
                        if (service.uuid == GattUuids.SERVICE_UUID) {
                             job?.cancel()
                            setupCharacteristics(service)
                            // Returns at the first matching service; setupCharacteristics then
                            // requests the MTU.
                            return
                        }
                    }
                }
            }
        }

        /**
         * Acts whatever the status, so a rejected MTU request still subscribes. CONNECTED is
         * reported right after writeDescriptor is issued, before onDescriptorWrite confirms it,
         * and that callback only logs.
         */
        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            super.onMtuChanged(gatt, mtu, status)
            inputCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            gatt?.setCharacteristicNotification(inputCharacteristic, true)
            val descriptor = inputCharacteristic?.getDescriptor(GattUuids.CLIENT_CONFIG_DESCRIPTOR_UUID)
            descriptor?.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt?.writeDescriptor(descriptor)
            Logger2.debug("Subscribed for notifications on inputCharacteristic")
            callback?.onConnectionStateChanged(device.info.address, ConnectionState.CONNECTED)
        }
    }

    companion object
}
