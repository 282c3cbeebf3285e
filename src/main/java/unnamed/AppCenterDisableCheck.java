/*
 * Reports whether a service is switched off by the APP_CENTER_DISABLE instrumentation argument.
 * The argument is a comma-separated list of service names, and the entry "All" matches every
 * service.
 */
package unnamed;

import android.os.Bundle;

public class AppCenterDisableCheck {
    public static boolean isServiceDisabled(String serviceName) {
        try {
            Bundle arguments = InstrumentationArguments.getArguments();
            String appCenterConfig = arguments.getString("APP_CENTER_DISABLE");
            // With no argument set, every service counts as enabled.
            if (appCenterConfig == null)
                return false;
            String[] values = appCenterConfig.split(",");
            for(String value : values) {
                String service = value.trim();
                // Each entry is trimmed and then compared case-sensitively. For example, "Push,
                // Crashes" disables "Crashes" but not "crashes".
                if (service.equals("All") || service.equals(serviceName))
                    return true;
            }
            return false;
        } catch (LinkageError | IllegalStateException e) {
            // avoid exception when calling this method in non-instrumented environment
            AppLogger.debug("AppCenter", "Cannot read instrumentation variables in a non-test environment.");
            // If the argument lookup throws LinkageError or IllegalStateException, the service
            // counts as enabled.
            return false;
        }
    }
}
