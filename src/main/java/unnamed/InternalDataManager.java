package unnamed;

import android.content.Context;

/**
 * Data source of a device built into the phone (Transport.INTERNAL). It needs no link: it is
 * connected as soon as it is activated and sends no probe data of its own.
 */
public class InternalDataManager extends ProbeDataSource {
    public final Context context;

    public InternalDataManager(Device device, Context context) {
        super(device);
        this.context = context;
    }

    @Override
    public void onActiveChanged(boolean active) {
        if (callback != null) {
            callback.onConnectionStateChanged(probe.getInfo().getAddress(), ConnectionState.CONNECTED);
        }
    }

    @Override
    public void onUpdate() {
        timer.stop();
        if (callback != null) {
            callback.onConnectionStateChanged(probe.getInfo().getAddress(), ConnectionState.NONE);
        }
    }

    @Override
    public void onConnect() {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onPoll() {
    }
}
