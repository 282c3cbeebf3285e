/*
 * Holds one public static, non-final resource id that callers can read or reassign.
 */
package unnamed;

public final class ResourceLayout {
	public static int layoutResId = 2130968965;
}
