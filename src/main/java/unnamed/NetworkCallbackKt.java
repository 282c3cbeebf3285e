/*
 * Registers a callback for the system's default network on the given ConnectivityManager, after
 * throwing if either argument is null.
 */
package unnamed;

import android.net.ConnectivityManager;

public final class NetworkCallbackKt {
    public static final void registerDefaultNetworkCallback(ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback networkCallback) {
        Intrinsics.checkNotNullParameter(connectivityManager, "<this>");
        Intrinsics.checkNotNullParameter(networkCallback, "networkCallback");
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }
}
