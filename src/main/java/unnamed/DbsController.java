package unnamed;

import android.os.Handler;
import android.os.Looper;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * Loads what the measurement container needs to open a field: the project, the field with its
 * contour, paths and tracks, the field's targets and the carrier system it was measured with.
 */
public class DbsController {
    private static DbsController instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DbsController getInstance() {
        if (instance == null) {
            instance = new DbsController();
        }
        return instance;
    }

    /** Answers FIELD_GET_SURFACE_FIELD with the field's {@link ControllerComponents}. */
    public void loadSurfaceField(long projectId, long fieldId, ResultCallback callback) {
        new LoadTrackDataTask(AppContext.FIELD_GET_SURFACE_FIELD, callback, projectId, fieldId)
                .executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    /**
     * Answers FIELD_GET_BOREHOLE_FIELD with the field as a {@link FeatureEvent}: the project and the
     * carrier systems of the field's components, and the borehole field's data loaded off the main thread.
     */
    public void loadBoreholeField(long projectId, final long fieldId, final ResultCallback callback) {
        new LoadTrackDataTask(AppContext.FIELD_GET_BOREHOLE_FIELD, new ResultCallback() {
            @Override
            public void onResult(DbResponse<?> response) {
                final ControllerComponents components = (ControllerComponents) response.getData();
                AppExecutors.INSTANCE.getExecutor().execute(() -> {
                    final FeatureEvent event = components != null
                            ? new FeatureEvent(components.getConfig(),
                                    FeatureData.load(PrinotroApp.getInstance().getDatabase(), fieldId), components.getListeners())
                            : null;
                    mainHandler.post(() -> {
                        if (callback != null) {
                            callback.onResult(new DbResponse<>(AppContext.FIELD_GET_BOREHOLE_FIELD, event));
                        }
                    });
                });
            }
        }, projectId, fieldId).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    /** Answers FIELD_MEAS_OSCI_DATA with the sensor tracks of trackIds, cut into segments for the oscilloscope. */
    public void loadOsciData(long[] trackIds, boolean skipDirection, ResultCallback callback) {
        new SensorTrackTask(AppContext.FIELD_MEAS_OSCI_DATA, callback, trackIds, skipDirection)
                .executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }
}
