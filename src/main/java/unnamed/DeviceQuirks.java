/*
 * Checks the device manufacturer against one fixed name, lowercased independently of locale.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public class DeviceQuirks {
	public static boolean isMeizuDevice() {
		return Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu");
	}
}
