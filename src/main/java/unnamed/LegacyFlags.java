/*
 * Holds one global mutable flag that isEnabled reads back.
 */
package unnamed;

@Deprecated
public class LegacyFlags {

	public static boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}
}
