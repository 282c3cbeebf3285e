package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Callable;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * Field operations of the project overview and the measurement screens. Each call runs its database
 * work on the app's executor and hands the result to the callback on the main thread, as a DbResponse
 * tagged with the operation. A null callback is allowed.
 */
public class FieldService {
    private static final FieldService INSTANCE = new FieldService();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FieldService getInstance() {
        return INSTANCE;
    }

    private FieldDao fieldDao() {
        return PrinotroApp.getInstance().getDatabase().getFieldDao();
    }

    private <T> void run(final AppContext type, final ResultCallback callback, final Callable<T> work) {
        AppExecutors.INSTANCE.getExecutor().execute(() -> {
            T result;
            try {
                result = work.call();
            } catch (Exception e) {
                Logger2.error("FieldService " + type + " failed: " + e.getMessage());
                if (callback != null) mainHandler.post(() -> callback.onError(type, -1));
                return;
            }
            if (callback != null) mainHandler.post(() -> callback.onResult(new DbResponse<>(type, result)));
        });
    }

    /** Inserts a new field of the project for the user; the response carries the stored FieldEntity. */
    public void createField(final long projectId, final long userId, final String name, ResultCallback callback) {
        run(AppContext.FIELD_CREATE, callback, () -> {
            FieldEntity field = new FieldEntity(projectId, userId, UUID.randomUUID().toString(), name, new Date());
            field.setProcedure(MeasurementType.NONE);
            field.setId(fieldDao().insertField(field));
            return field;
        });
    }

    /** Stores the changed field row; the response carries the field. */
    public void updateField(final FieldEntity field, ResultCallback callback) {
        run(AppContext.FIELD_UPDATE, callback, () -> {
            fieldDao().update(field);
            return field;
        });
    }

    /** Sets the measurement procedure of the field and stores it; the response carries the field. */
    public void setProcedure(final FieldEntity field, final MeasurementType procedure, ResultCallback callback) {
        run(AppContext.FIELD_SET_PROCEDURE, callback, () -> {
            field.setProcedure(procedure);
            fieldDao().update(field);
            // a surface field starts with its default contour row (view scales, effect width, no contour type yet)
            if ((procedure == MeasurementType.FIELD_GPS || procedure == MeasurementType.FIELD_NO_GPS || procedure == MeasurementType.FIELD_SEPOS)
                    && fieldDao().getFieldWithChildren(field.getId()).getFieldInfos().isEmpty()) {
                ContourEntity contour = E4X2Importer.createDefaultFieldInfo(PrinotroApp.getInstance().getSettings(), field.getId());
                contour.setContourSetting(new ContourSetting(ContourType.NOT_SET));
                fieldDao().insertContour(contour);
            }
            // a new borehole field gets its default plan info, as an imported one does
            if (procedure == MeasurementType.BOREHOLE && !fieldDao().findFieldInfo(field.getId()).isPresent()) {
                fieldDao().insertFieldInfo(E4X2Importer.createDefaultSurfaceInfo(PrinotroApp.getInstance().getSettings(), field.getId()));
            }
            return field;
        });
    }

    /** Stores the field as it is opened for measuring; the response carries the field. */
    public void openField(final FieldEntity field, ResultCallback callback) {
        updateField(field, callback);
    }

    /** Reads the field of the project again; the response carries the stored FieldEntity. */
    public void refreshField(final long projectId, final long fieldId, ResultCallback callback) {
        run(AppContext.FIELD_GET, callback, () -> {
            FieldEntity field = fieldDao().findById(fieldId);
            return field != null && field.getProjectId() == projectId ? field : null;
        });
    }

    // needed by FieldEvaluationFragment
    /**
     * The value range of the field's readings per sensor type: the largest absolute peak of its
     * sensor tracks, raw and with each track's compensation taken off. surface picks the surface
     * tracks, else the borehole tracks. The response carries a ScaleTable.
     */
    public void requestScaleTable(final long fieldId, final boolean surface, ResultCallback callback) {
        run(surface ? AppContext.FIELD_GET_SURFACE_FIELD : AppContext.FIELD_GET_BOREHOLE_FIELD, callback, () -> {
            String tracks = surface
                    ? "surface_sensor_tracks s JOIN surfacetracks t ON s.surfacetrackId = t.id"
                    : "borehole_sensor_tracks s JOIN boreholes t ON s.boreholeId = t.id";
            java.util.List<ScaleTable.ScaleEntry> entries = new java.util.ArrayList<>();
            try (android.database.Cursor cursor = PrinotroApp.getInstance().getDatabase().query("SELECT p.sensorConfigsensorType, "
                    + "MAX(MAX(ABS(s.minPeakValue), ABS(s.maxPeakValue))), "
                    + "MAX(MAX(ABS(s.minPeakValue - s.compensation), ABS(s.maxPeakValue - s.compensation))) "
                    + "FROM " + tracks + " JOIN ProbeEntity p ON s.probeId = p.id "
                    + "WHERE t.fieldId = ? AND p.sensorConfigsensorType IS NOT NULL GROUP BY p.sensorConfigsensorType", new Object[]{fieldId})) {
                while (cursor.moveToNext()) {
                    entries.add(new ScaleTable.ScaleEntry(Converters.toSensorType(cursor.getInt(0)), cursor.getDouble(1), cursor.getDouble(2)));
                }
            }
            return new ScaleTable(entries);
        });
    }

    // needed by BoreholeEvaluationFragment
    /**
     * Reads what the evaluation of a borehole field shows: the project, the field with its
     * boreholes and grid items, and the carrier systems its boreholes were measured with. The
     * response carries a FeatureEvent.
     */
    public void loadBoreholeContext(final long projectId, final long fieldId, ResultCallback callback) {
        run(AppContext.FIELD_GET_BOREHOLE_FIELD, callback, () -> {
            de.prinotro.eva4mobile.database.PrinotroDatabase db = PrinotroApp.getInstance().getDatabase();
            FeatureData data = FeatureData.load(db, fieldId);
            java.util.List<VehicleEntity> vehicles = new java.util.ArrayList<>();
            java.util.Set<Long> vehicleIds = new java.util.HashSet<>();
            for (BoreholeContainer borehole : data.getBoreholes()) {
                Long vehicleId = borehole.getBorehole().getVehicleId();
                Vehicle vehicle = vehicleId != null && vehicleIds.add(vehicleId) ? db.getVehicleDao().findById(vehicleId) : null;
                if (vehicle != null) {
                    vehicles.add(vehicle.getVehicle());
                }
            }
            return new FeatureEvent(db.getProjectDao().getById(projectId), data, vehicles);
        });
    }
}
