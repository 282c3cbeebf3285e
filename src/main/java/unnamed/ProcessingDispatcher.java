package unnamed;

import android.os.Handler;
import android.os.Looper;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * Processes a just recorded surface track off the main thread: its positions and statistics are
 * computed from the recorded data with the active carrier system, the track and its sensor tracks
 * are stored, and the callback gets SURFACE_TRACK_PROCESS with whether the track could be processed.
 */
public final class ProcessingDispatcher {
    private static ProcessingDispatcher instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ProcessingDispatcher getInstance() {
        if (instance == null) {
            instance = new ProcessingDispatcher();
        }
        return instance;
    }

    public void process(final FieldEntity field, final MarkerRepository repository, final MeasurementData2 measurementData,
                        final ResultCallback callback) {
        final Vehicle vehicle = CarrierManager.getInstance().getCarrierSystem();
        AppExecutors.INSTANCE.getExecutor().execute(() -> {
            boolean processed = RawDataProcessor.processRawDataSurfaceTrack(field, repository, vehicle, measurementData);
            if (processed) {
                RecordStore store = PrinotroApp.getInstance().getDatabase().getSurfaceTrackDao();
                store.updateTrack(repository.getTrack());
                for (MarkerItem sensorTrack : repository.getSensorTracks()) {
                    store.updateSensorTrack(sensorTrack.getSensorTrack());
                }
            }
            if (callback != null) {
                mainHandler.post(() -> callback.onResult(new DbResponse<>(AppContext.SURFACE_TRACK_PROCESS, processed)));
            }
        });
    }
}
