package unnamed;

/** Limits the app applies to what users enter. */
public final class AppConstants {
    /** A user name must be shorter than this. */
    public static final Integer MAX_USER_NAME_LENGHT = 20;

    private AppConstants() {
    }
}
