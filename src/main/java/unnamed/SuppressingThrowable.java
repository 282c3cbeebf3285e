package unnamed;

/**
 * Records suppressed exceptions natively when the Android SDK level supports it.
 */
public class SuppressingThrowable extends SuppressStrategy {

    @Override
    public void recordSuppressed(Throwable cause, Throwable exception) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.recordSuppressed(cause, exception);
        }
    }

    public final boolean isSdkAtLeast(int minimalSdk) {
        Integer sdk = SdkVersionHolder.sdkInt;
        // An unknown level counts as new enough, so addSuppressed is attempted.
        return sdk == null ? true : sdk >= minimalSdk;
    }

    /**
     * Holds the Android SDK level read by reflection; null when it is unavailable or not positive.
     */
    public static final class SdkVersionHolder {
        public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();

        public static final Integer sdkInt;

        static {
            Integer value;
            try {
                // Reflection keeps this class loadable where android.os.Build is absent. Any
                // failure yields null.
                Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                value = field instanceof Integer ? (Integer) field : null;
            } catch (Throwable e) {
                value = null;
            }
            sdkInt = value != null && value > 0 ? value : null;
        }
    }
}
