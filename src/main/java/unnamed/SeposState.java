package unnamed;

/**
 * Whether SEPOS (the depth encoder of a borehole probe) is in use for the running borehole
 * measurement, whether it is connected, and how many start points it has counted.
 */
public final class SeposState {
    private static volatile boolean enabled;
    private static volatile boolean connected;
    private static volatile int count;

    private SeposState() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        SeposState.enabled = enabled;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static int getCount() {
        return count;
    }
}
