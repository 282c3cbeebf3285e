package unnamed;

import android.content.Context;

/**
 * The device's current language.
 */
public final class DeviceLocale {
    private DeviceLocale() {
    }

    /**
     * The two-letter language code of the first locale of the configuration, e.g. "de".
     */
    public static String languageCode(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
