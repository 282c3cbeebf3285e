package unnamed;

/** Receives the result of a database operation and, before it, its progress events. */
public interface ResultCallback {
    void onResult(DbResponse<?> response);

    /** A progress event of the operation: its type and the number of the current step. */
    default void onStatusChanged(AppContext type, int status) {
    }

    default void onEvent(AppContext type, int status) {
        onStatusChanged(type, status);
    }

    default void onError(AppContext type, int status) {
        onStatusChanged(type, status);
    }
}
