package unnamed;

/**
 * Told when a plan starts and ends a longer load, to show and hide a progress indicator.
 */
public interface PlanProgressListener {
    void onShowProgress(Integer reason);

    void onHideProgress();
}
