/*
 * Stand-in for Xamarin.Android's mono.android.TypeManager (the Mono runtime is not available here).
 * Activate() creates the managed counterpart of a Java peer; here it checks that the peer's class
 * was registered with Runtime and remembers the activation.
 */
package mono.android;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class TypeManager {
	private static final Map<Object, String> activated = Collections.synchronizedMap(new WeakHashMap<>());

	private TypeManager() {
	}

	/**
	 * Activates the managed type {@code typeName} for {@code instance}, with the constructor given by
	 * {@code signature} and {@code parameterList} (empty: the parameterless one).
	 */
	public static void Activate(String typeName, String signature, Object instance, Object[] parameterList) {
		if (!typeName.equals(Runtime.getManagedType(instance.getClass()))) {
			throw new IllegalStateException("Managed type not registered: " + typeName);
		}
		activated.put(instance, typeName);
	}

	/** True when Activate() was called for {@code instance}. */
	public static boolean isActivated(Object instance) {
		return activated.containsKey(instance);
	}
}
