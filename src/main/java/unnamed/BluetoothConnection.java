/*
 * Manages one RFCOMM Bluetooth link to a probe. onActiveChanged starts a ConnectThread that opens
 * the socket off the calling thread. onConnected then hands the input stream to a DataReaderThread
 * and starts the timer, and onUpdate or onPoll tear the link down. The socket and both streams are
 * shared fields: the connect thread writes them and the other methods close them. State changes go
 * to the inherited callback whenever one is set, and a failed connect ends in onPoll.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import lombok.SneakyThrows;

public class BluetoothConnection extends ProbeDataSource {

    public static final String TAG = "rd";
    /**
     * Both UUID constants hold the same value, so the secure and insecure paths open sockets to
     * the same service record.
     */
    public static final UUID INSECURE_UUID
            = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");


    public static final UUID SECURE_UUID
            = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Set from the system default adapter only by the Device constructor; the no-argument
     * constructor leaves it null, and ConnectThread.run dereferences it.
     */
    public BluetoothAdapter bluetoothAdapter;

    public BluetoothDevice device;
    public BluetoothSocket socket;
    public OutputStream outputStream;
    public InputStream inputStream;

    public ConnectThread connectThread;

    public BluetoothConnection() {
    }

    public BluetoothConnection(Device device) {
        super(device);
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void onConnect() {
        // Reported only while running, so notices arriving after the data source stopped are
        // dropped.
        if (running) {
            if (callback != null) {
                callback.onWarning(probe.getInfo().getAddress(), probe.getInfo().getName());
            }
            Logger2.tag(TAG + EventCategory.SYSTEM).warn("Package Lost %s", probe.getInfo().getName());
        }
    }

    @Override
    public void onDisconnect() {
        if (running) {
            if (callback != null) {
                callback.onInfo(probe.getInfo().getAddress(), probe.getInfo().getName());
            }

            Logger2.tag(TAG + EventCategory.SYSTEM).warn("Some probes are not sending. Device: %s", probe.getInfo().getName());
        }
    }

    /**
     * SneakyThrows lets an IOException from the stream escape without a throws clause. Nothing is
     * sent before the streams exist, and a newline ends each command, so "X" goes out as "X\n" in
     * the platform default charset.
     */
    @SneakyThrows
    public void write(String command) {
        if (outputStream != null) {
            command += "\n";
            outputStream.write(command.getBytes());
        }
    }

    /**
     * Handles a failed connection by reporting CONNECTION_FAILED, logging, then closing the socket
     * and both streams; each close has its own try, so one failing close does not skip the rest.
     */
    @Override
    public void onPoll() {
        String comment = "Connection failed";
        if (callback != null) {
            callback.onConnectionStateChanged(probe.getInfo().getAddress(), ConnectionState.CONNECTION_FAILED);
        }

        Logger2.tag(TAG + EventCategory.SYSTEM).error(comment + " %s", probe.getInfo().getName());

        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger2.exception(e);
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger2.exception(e);
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                Logger2.exception(e);
            }
        }
    }

    @Override
    public void onActiveChanged(boolean active) {
        Logger2.tag(TAG + EventCategory.SYSTEM).info("Service started");

        if (callback != null) {
            callback.onConnectionStateChanged(probe.getInfo().getAddress(), ConnectionState.CONNECTING);
        }

        // The active flag is passed on as the secure flag, choosing between secure and insecure
        // socket creation in ConnectThread.
        connectThread = new ConnectThread(active);

        connectThread.start();
    }

    @Override
    public void onUpdate() {
        Logger2.tag(TAG + EventCategory.SYSTEM).info("Stop Connection %s...", probe.getInfo().getName());


        timer.stop();

        if (callback != null) {
            callback.onConnectionStateChanged(probe.getInfo().getAddress(), ConnectionState.NONE);
        }

        // Cancelling the connect thread closes its socket, which aborts a connect() still blocked
        // in run; clearing the field drops the reference to that thread.
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if (connection != null) {
            connection.cancel();
        }
        // Streams are closed before the socket, each in its own try so a failing close does not
        // keep the socket open.
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                Logger2.exception(e);
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger2.exception(e);
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger2.exception(e);
            }
        }

        Logger2.debug("Bluetooth/Streams Closed");
    }

    public final void onConnected(DataReaderThread.Listener dataProcessor) {
        Logger2.tag(TAG + EventCategory.SYSTEM).info("Connected to %s...", probe.getInfo().getName());

        if (callback != null) {
            callback.onConnectionStateChanged(probe.getInfo().getAddress(), ConnectionState.CONNECTED);
        }

        // The reader consumes inputStream, so this may run only after ConnectThread has assigned
        // the streams.
        connection = new DataReaderThread(
                PrinotroApp.getInstance().getSettings(),
                this,
                inputStream,
                dataProcessor
        );
        connection.start();
        // The timer starts only for a running source; a link made while not running still reads
        // data but without the timer.
        if (running) {
            timer.start();
        }
    }

    /**
     * Opens the socket on its own thread because BluetoothSocket.connect blocks. The cancelled
     * flag and threadSocket are guarded by this thread object's lock, which cancel and run share.
     */
    public class ConnectThread extends Thread {
        public final boolean secure;
        private boolean cancelled;
        private BluetoothSocket threadSocket;

        public ConnectThread(boolean secure) {
            this.secure = secure;
        }

        /**
         * Closing the socket here makes a connect() blocked in run throw IOException, which run
         * then ignores because cancelled is already set.
         */
        public synchronized void cancel() {
            cancelled = true;
            if (threadSocket != null) {
                try {
                    threadSocket.close();
                } catch (IOException e) {
                    Logger2.exception(e);
                }
            }
        }

        @Override
        public void run() {
            // Discovery is stopped before connecting, since an ongoing scan slows the connection.
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }

            Logger2.tag(TAG + EventCategory.SYSTEM).info("Connecting to %s...", probe.getInfo().getName());

            device = bluetoothAdapter.getRemoteDevice(probe.getInfo().getAddress());

            try {
                BluetoothSocket created;
                if (secure) {
                    created = device.createRfcommSocketToServiceRecord(SECURE_UUID);
                } else {
                    created = device.createInsecureRfcommSocketToServiceRecord(INSECURE_UUID);
                }
                // Checking cancelled and publishing the socket under one lock means a cancel that
                // ran during socket creation closes it here, while a later cancel finds it in
                // threadSocket.
                synchronized (this) {
                    if (cancelled) {
                        created.close();
                        return;
                    }
                    threadSocket = created;
                    socket = created;
                }

                // connect() blocks outside the lock so that cancel can take the lock and close the
                // socket meanwhile.
                created.connect();

                synchronized (this) {
                    // Rechecked after the handshake so a cancelled link never publishes streams or
                    // starts a reader.
                    if (cancelled) {
                        return;
                    }
                    outputStream = created.getOutputStream();
                    inputStream = created.getInputStream();

                    // onConnected runs under the lock, so a concurrent cancel waits until the
                    // reader has started; without a listener the streams are set but no reader
                    // runs.
                    if (listener != null) {
                        onConnected(listener);
                    }
                }
            } catch (IOException e) {
                // An IOException after cancel is the expected result of the socket being closed
                // and is dropped; any other failure is logged and passed to onPoll.
                synchronized (this) {
                    if (cancelled) {
                        return;
                    }
                }
                Logger2.exception(e, "Failed in ConnectThread");
                onPoll();
            }
        }
    }
}
