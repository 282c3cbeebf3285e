package unnamed;

/**
 * Receives the state of a copy-protection command (the CPService STATE_* values).
 */
public interface StateCallback {
    void onStateChanged(int state);
}
