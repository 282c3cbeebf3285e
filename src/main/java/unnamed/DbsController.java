package unnamed;

/**
 * Loads what the measurement container needs to open a field: the project, the field with its
 * contour, paths and tracks, the field's targets and the carrier system it was measured with.
 */
public class DbsController {
    private static DbsController instance;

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

    /** Answers FIELD_GET_BOREHOLE_FIELD with the field's components as {@link BoreholeFieldData}. */
    public void loadBoreholeField(long projectId, long fieldId, final ResultCallback callback) {
        new LoadTrackDataTask(AppContext.FIELD_GET_BOREHOLE_FIELD, new ResultCallback() {
            @Override
            public void onResult(DbResponse<?> response) {
                ControllerComponents components = (ControllerComponents) response.getData();
                if (callback != null) {
                    callback.onResult(new DbResponse<>(AppContext.FIELD_GET_BOREHOLE_FIELD,
                            components != null ? new BoreholeFieldData(components) : null));
                }
            }
        }, projectId, fieldId).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    // needed by OscilloscopeTrackFragment
    /** Answers FIELD_MEAS_OSCI_DATA with the sensor tracks of trackIds, cut into segments for the oscilloscope. */
    public void loadOsciData(long[] trackIds, boolean skipDirection, ResultCallback callback) {
        new SensorTrackTask(AppContext.FIELD_MEAS_OSCI_DATA, callback, trackIds, skipDirection)
                .executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }
}
