/*
 * Enables or disables one app component through PackageManager, without killing the app, and logs
 * the outcome.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ComponentToggle {

    public static final String TAG = LogUtil.createTag("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class<?> componentClass,
            boolean enabled) {
        try {
            // Set whether component is enabled or not
            PackageManager pm = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, componentClass.getName());
            // Only the explicit ENABLED or DISABLED state is ever set, never DEFAULT, so after
            // this call the manifest's own enabled value no longer applies to the component.
            int newState = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            // The last parameter prevents killing of the app after PackageManager.setComponentEnabledSetting
            pm.setComponentEnabledSetting(componentName, newState, PackageManager.DONT_KILL_APP);
            LogUtil.get().debug(TAG, componentClass.getName() + " " + (enabled ? "enabled" : "disabled"));
        } catch (Exception e) {
            // Any failure, such as a class that is not a declared component, is logged with its
            // exception and swallowed, so callers get no signal.
            LogUtil.get().error(TAG, componentClass.getName() + "could not be " + (enabled ? "enabled" : "disabled"), e);
        }
    }
}
