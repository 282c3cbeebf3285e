package unnamed;

/**
 * Told while a probe is moved on the geometry view and when the move ends.
 */
public interface ProbeUpdateListener {
    void onUpdateStarted(Probe2 probe);

    void onUpdateFinished();
}
