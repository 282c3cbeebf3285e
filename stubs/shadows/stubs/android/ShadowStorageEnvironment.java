package stubs.android;

import android.os.Build;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stands in for the device's "all files access" setting, which Robolectric leaves out: its
 * Environment.isExternalStorageManager() fails on the JVM. The answer is what the user chose in the
 * system's settings screen; by default the access is granted.
 */
@Implements(Environment.class)
public class ShadowStorageEnvironment extends ShadowEnvironment {
    public static boolean externalStorageManager = true;

    @Implementation(minSdk = Build.VERSION_CODES.R)
    protected static boolean isExternalStorageManager() {
        return externalStorageManager;
    }
}
