package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.database.PrinotroDatabase;

/**
 * Project operations for the list and overview screens. Each call runs its database work on the
 * app's executor and hands the result to the callback on the main thread, as a DbResponse tagged
 * with the operation. A null callback is allowed (fire and forget).
 */
public class ProjectManager {
    private static final ProjectManager INSTANCE = new ProjectManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    private PrinotroDatabase database() {
        return PrinotroApp.getInstance().getDatabase();
    }

    private <T> void run(final AppContext type, final ResultCallback callback, final Callable<T> work) {
        AppExecutors.INSTANCE.getExecutor().execute(() -> {
            T result;
            try {
                result = work.call();
            } catch (Exception e) {
                Logger2.error("ProjectManager " + type + " failed: " + e.getMessage());
                if (callback != null) mainHandler.post(() -> callback.onError(type, -1));
                return;
            }
            if (callback != null) mainHandler.post(() -> callback.onResult(new DbResponse<>(type, result)));
        });
    }

    /** Inserts a new project with a fresh uuid; the response carries the stored ProjectEntity. */
    public void createProject(final String name, ResultCallback callback) {
        run(AppContext.PROJECT_CREATE, callback, () -> {
            ProjectEntity project = new ProjectEntity(name, UUID.randomUUID().toString(), new Date());
            project.setId(database().getProjectDao().insert(project));
            return project;
        });
    }

    /** All projects; the response carries a List of ProjectEntity. */
    public void loadProjects(ResultCallback callback) {
        run(AppContext.PROJECT_GET_ALL, callback, () -> database().getProjectDao().getAll());
    }

    /** Stores the changed project row; the response carries whether a row was changed. */
    public void updateProject(final ArchiveEntry project, ResultCallback callback) {
        run(AppContext.PROJECT_UPDATE, callback, () -> database().getProjectDao().update(project) > 0);
    }

    public void saveProject(final ArchiveEntry project, ResultCallback callback) {
        updateProject(project, callback);
    }

    /** The project with its field rows, targets and media items, as a ProbeBundle. */
    public void loadProject(final long projectId, ResultCallback callback) {
        run(AppContext.PROJECT_GET_OVERVIEW, callback, () -> {
            PrinotroDatabase db = database();
            List<FieldListEntry> fields = db.getProjectDao().getOverviewDetails(projectId);
            for (FieldListEntry entry : fields) {
                fillMeasurementDetails(db, entry);
            }
            return new ProbeBundle(db.getProjectDao().findById(projectId),
                    fields,
                    db.getTargetDao().getTargetsByProjectId(projectId),
                    new ArrayList<Object>(db.getRecordDao().findAllById(projectId)));
        });
    }

    /** Fills in the carrier systems and sensor types the field's tracks and boreholes were measured with. */
    private static void fillMeasurementDetails(PrinotroDatabase db, FieldListEntry entry) {
        Object[] fieldIds = {entry.getField().getId(), entry.getField().getId()};
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.query("SELECT DISTINCT name FROM VehicleEntity WHERE id IN "
                + "(SELECT vehicleId FROM surfacetracks WHERE fieldId = ? UNION SELECT vehicleId FROM boreholes WHERE fieldId = ?)", fieldIds)) {
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) names.add(cursor.getString(0));
            }
        }
        entry.setCarrierSystemNames(names);
        List<SensorType> types = new ArrayList<>();
        try (Cursor cursor = db.query("SELECT DISTINCT sensorConfigsensorType FROM ProbeEntity WHERE id IN "
                + "(SELECT s.probeId FROM surface_sensor_tracks s JOIN surfacetracks t ON s.surfacetrackId = t.id WHERE t.fieldId = ? "
                + "UNION SELECT b.probeId FROM borehole_sensor_tracks b JOIN boreholes h ON b.boreholeId = h.id WHERE h.fieldId = ?)", fieldIds)) {
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) types.add(Converters.toSensorType(cursor.getInt(0)));
            }
        }
        entry.setSensorTypes(types);
    }

    /** Deletes every target of the project; the response carries the number deleted. */
    public void deleteTargets(final long projectId, ResultCallback callback) {
        run(AppContext.PROJECT_DELETE_TARGETS, callback, () -> database().getTargetDao().deleteByProjectId(projectId));
    }

    /** Deletes every media item of the project with its file; the response carries the number deleted. */
    public void deleteMedia(final long projectId, ResultCallback callback) {
        run(AppContext.PROJECT_DELETE_MEDIA, callback, () -> {
            RecordDao dao = database().getRecordDao();
            List<MediaEntity> items = dao.findAllById(projectId);
            for (MediaEntity item : items) {
                if (item.getPath() != null) {
                    File file = new File(item.getPath());
                    if (file.exists() && !file.delete()) {
                        Logger2.error("Could not delete media file " + file);
                    }
                }
                dao.delete(item);
            }
            return items.size();
        });
    }

    /** Deletes one media item with its file. */
    public void deleteMediaItem(final MediaEntity item, ResultCallback callback) {
        run(AppContext.PROJECT_DELETE_MEDIA, callback, () -> {
            if (item.getPath() != null && !new File(item.getPath()).delete()) {
                Logger2.error("Could not delete media file " + item.getFileName());
            }
            database().getRecordDao().delete(item);
            return 1;
        });
    }

    public void getMediaItem(final long id, ResultCallback callback) {
        run(AppContext.MEDIA_ITEM_GET, callback, () -> database().getRecordDao().findById(id));
    }

    public void updateMediaItem(final MediaEntity mediaItem, ResultCallback callback) {
        run(AppContext.MEDIA_ITEM_UPDATE, callback, () -> {
            database().getRecordDao().update(mediaItem);
            return true;
        });
    }
}
