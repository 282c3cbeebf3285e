/*
 * Stand-in for Xamarin.Android's mono.android.Runtime (the Mono runtime and the managed assemblies
 * are not available here). register() records which managed type backs a Java peer class and which
 * native methods it binds; the managed side's work for those natives is done by the host (under
 * Robolectric: the shadows of the peers in stubs/shadows).
 */
package mono.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class Runtime {
	private static final Map<Class<?>, String> managedTypes = new LinkedHashMap<>();
	private static final Map<Class<?>, String> methods = new LinkedHashMap<>();

	private Runtime() {
	}

	/**
	 * Registers the managed type {@code typeName} for the Java peer {@code peer}. {@code md} holds one
	 * newline-terminated entry per native method ({@code name:signature:handler:invoker}).
	 */
	public static synchronized void register(String typeName, Class<?> peer, String md) {
		managedTypes.put(peer, typeName);
		methods.put(peer, md);
	}

	/** The managed type registered for {@code peer}, or null. */
	public static synchronized String getManagedType(Class<?> peer) {
		return managedTypes.get(peer);
	}

	/** True when {@code peer} registered the native method {@code name}. */
	public static synchronized boolean isRegistered(Class<?> peer, String name) {
		String md = methods.get(peer);
		if (md == null) {
			return false;
		}
		for (String entry : md.split("\n")) {
			if (entry.startsWith(name + ":")) {
				return true;
			}
		}
		return false;
	}
}
