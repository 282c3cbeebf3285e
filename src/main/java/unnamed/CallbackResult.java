package unnamed;

/**
 * The outcome handed to a {@link ResultCallback3}: whether the operation succeeded, with its
 * message.
 */
public class CallbackResult {
    public final boolean success;
    public final String message;

    public CallbackResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
