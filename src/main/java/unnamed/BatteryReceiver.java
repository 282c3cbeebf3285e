package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import timber.log.Timber;

/**
 * Gets the sticky ACTION_BATTERY_CHANGED broadcast and writes the battery state to the log, so a
 * log sent with a report shows it.
 */
public final class BatteryReceiver extends BroadcastReceiver {

    public int level = -1;
    public boolean charging;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int newLevel = rawLevel < 0 || scale <= 0 ? -1 : rawLevel * 100 / scale;
        boolean newCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        // Only a change is logged; the broadcast comes often.
        if (newLevel != level || newCharging != charging) {
            level = newLevel;
            charging = newCharging;
            Timber.tag("Battery").i("level %d%%, charging %b", level, charging);
        }
    }
}
