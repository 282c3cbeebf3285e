/*
 * Singleton exposing one static map from wake locks to string tags; as a WeakHashMap, it drops an
 * entry once its lock is garbage collected.
 */
package unnamed;

import android.os.PowerManager;

import java.util.WeakHashMap;

public final class WakeLockRegistry {
	public static final WakeLockRegistry instance = new WakeLockRegistry();
	public static final WeakHashMap<PowerManager.WakeLock, String> wakeLockTags = new WeakHashMap<>();
	/**
	 * Every call returns the same shared static map, whichever instance it is called on.
	 */
	public final WeakHashMap<PowerManager.WakeLock, String> getWakeLockTags() {
		return wakeLockTags;
	}
}
