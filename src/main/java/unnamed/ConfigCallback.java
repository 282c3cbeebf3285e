/*
 * After a device is removed from the setup dialog, uploads the kept device info and probe list
 * again at the kept sensor position once removal reports back.
 */
package unnamed;

import java.util.List;

import kotlin.Pair;

public class ConfigCallback implements ResultCallback {

    private final BluetoothDeviceFragment fragment;
    private final Pair<? extends DeviceInfo, ? extends List<? extends Probe2>> pair;
    private final SensorPositionHolder position;

    public ConfigCallback(BluetoothDeviceFragment parent, Pair<? extends DeviceInfo, ? extends List<? extends Probe2>> pair, SensorPositionHolder position) {
        this.fragment=parent;
        this.pair=pair;
        this.position=position;
    }

    @Override
    public void onStatusChanged(AppContext type, int status) {

    }

    @Override
    public void onResult(DbResponse response) {
        // The response content is ignored; only its arrival triggers the upload.
        CarrierManager.getInstance().uploadProbes(this.pair,this.position,null);
    }
}
