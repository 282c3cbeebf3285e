/*
 * Suppresses or resumes layout on a ViewGroup. From Android Q on it calls suppressLayout directly;
 * on older releases it uses a guarded call whose NoSuchMethodError is remembered in a static flag.
 * createImpl wraps a ViewGroup in a ViewGroupVisibilityListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewGroup;

public class SuspendLayoutHelper {

    public static boolean suppressLayoutSupported = true;

    // Calls suppressLayout directly and stops trying once the method turns out to be missing.
    @SuppressLint("NewApi")
    public static void suppressLayoutCompat(ViewGroup layout, boolean suppress) {
        if(!suppressLayoutSupported) return;

        try {
            layout.suppressLayout(suppress);
        } catch(NoSuchMethodError e) {
            suppressLayoutSupported = false;
        }
    }

    public static void setSuppressLayout(ViewGroup layout, boolean suppress) {
        // From Q on suppressLayout is public API, so the flag is bypassed.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            layout.suppressLayout(suppress);
        } else {
            suppressLayoutCompat(layout, suppress);
        }
    }

    public static ViewVisibilityListener createImpl(ViewGroup view) {
        return new ViewGroupVisibilityListener(view);
    }
}
