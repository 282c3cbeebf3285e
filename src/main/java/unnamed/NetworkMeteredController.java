/*
 * Applies the unmetered-network constraint: b tells whether a work spec needs an unmetered
 * network, and c tells whether a network state fails that need.
 */
package unnamed;

import android.os.Build;

/**
 * Controller for keeping track of Networks that are metered.
 */
public final class NetworkMeteredController extends mu<NetworkState> {

    public NetworkMeteredController(qu<NetworkState> tracker) {
        super(tracker);
        Intrinsics.checkNotNullParameter(tracker, "tracker");
    }

    @Override
    public boolean b(gl3 workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        yw1 requiredNetworkRequestCompat = workSpec.j.d();
        // TEMPORARILY_UNMETERED counts only on SDK 30 and up, and any other requirement returns
        // false.
        return (requiredNetworkRequestCompat == yw1.UNMETERED
                || (Build.VERSION.SDK_INT >= 30 & requiredNetworkRequestCompat == yw1.TEMPORARILY_UNMETERED));
    }

    @Override
    public boolean c(NetworkState value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return !value.isConnected() || value.isMetered();
    }
}
