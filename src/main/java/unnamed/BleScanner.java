/*
 * Starts or stops a low-latency Bluetooth LE scan filtered to the CPService.SERVICE_UUID service,
 * with results going to the given ScanCallback, and keeps a flag saying whether a scan was last
 * started. Stopping must use the same callback that started the scan, because stopScan identifies
 * the scan by it.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import de.prinotro.eva4mobile.cp.CPService;

import java.util.ArrayList;
import java.util.List;

public class BleScanner {
    public final BluetoothAdapter adapter;
    public boolean scanning;

    public BleScanner(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public void scan(boolean enable, ScanCallback callback) {
        final BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // getBluetoothLeScanner returns null while Bluetooth is off; the call is then ignored and
        // scanning keeps its old value.
        if(scanner == null) {
            return;
        }

        if(enable) {
            final ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            List<ScanFilter> filters = new ArrayList<>();
            filters.add(new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString(CPService.SERVICE_UUID.toString()))
                    .build());
            scanning = true;
            scanner.startScan(filters, settings, callback);
        } else {
            scanning = false;
            scanner.stopScan(callback);
        }
    }

    public boolean isScanning() {
        return scanning;
    }
}
