package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Bluetooth readiness before a recording starts: tells whether Bluetooth still has to be switched
 * on, and asks the user to switch it on.
 */
public final class ActivityHelper {
    public static final ActivityHelper INSTANCE = new ActivityHelper();

    private ActivityHelper() {
    }

    /** True when the device has Bluetooth but it is off, so it must be prepared first. */
    public boolean isBluetoothOff(Activity activity) {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        return bluetooth != null && !bluetooth.isEnabled();
    }

    /** Asks the user to switch Bluetooth on. */
    public void prepare(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2004);
    }
}
