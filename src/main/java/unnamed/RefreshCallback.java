/*
 * Rebuilds the fragment's device list from the vehicle returned after a probe removal, skipping
 * this while the fragment is being removed.
 */
package unnamed;

public class RefreshCallback implements ResultCallback {

    private final BluetoothDeviceFragment fragment;

    public RefreshCallback(BluetoothDeviceFragment parent) {
        this.fragment=parent;
    }

    @Override
    public void onStatusChanged(AppContext type, int status) {

    }

    @Override
    public void onResult(DbResponse response) {
        if (!fragment.isRemoving()) {
            fragment.updateDeviceList((Vehicle) response.getResult());
        }
    }
}
