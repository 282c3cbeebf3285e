package unnamed;

/** Told when an auto-split measurement starts and once its new surface track was created. */
public interface MeasurementCallback {
    void onStart();

    void onTrackCreated(MarkerRepository track);
}
