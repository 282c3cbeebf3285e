package unnamed;

/** Progress of a save or render task: a percentage (-1 when a save ends) and whether the step succeeded or finished. */
public interface ProgressCallback {
    void onProgress(int progress, boolean success);

    default void update(int progress, boolean success) {
        onProgress(progress, success);
    }
}
