package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import androidx.sqlite.db.SupportSQLiteDatabase;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.database.PrinotroDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Database operations of surface fields: the field row, its contour, its field paths and its surface
 * tracks. The operations run on one background thread, in the order they are made (a contour is reset
 * before its new points go in, and a reload after a field update sees them); each result reaches the
 * callback on the main thread as a {@link DbResponse} of the operation's {@link AppContext}.
 */
public class EventBus {
    private static EventBus instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor executor = Executors.newSingleThreadExecutor();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    private PrinotroDatabase database() {
        return PrinotroApp.getInstance().getDatabase();
    }

    /** Runs the work in the background and hands its result to the callback (if any) on the main thread. */
    private <T> void run(final AppContext type, final Callable<T> work, final ResultCallback callback) {
        executor.execute(() -> {
            try {
                final T result = work.call();
                if (callback != null) {
                    mainHandler.post(() -> callback.onResult(new DbResponse<>(type, result)));
                }
            } catch (Exception e) {
                Logger2.e(e, "EventBus: %s failed", type.name());
                if (callback != null) {
                    mainHandler.post(() -> callback.onError(type, -1));
                }
            }
        });
    }

    // --- field ---

    public void updateField(final FieldEntity field, ResultCallback callback) {
        run(AppContext.FIELD_UPDATE, () -> {
            database().getFieldDao().update(field);
            return field;
        }, callback);
    }

    /** Updates the fields of a project; the project id is the one the fields belong to. */
    public void saveFields(final List<FieldEntity> fields, final long projectId) {
        run(AppContext.FIELD_UPDATE, () -> {
            for (FieldEntity field : fields) {
                if (field.getProjectId() == projectId) {
                    database().getFieldDao().update(field);
                }
            }
            return fields;
        }, null);
    }

    /**
     * Updates the field. When its path offset changed, the answer is the field's stored paths, so the
     * host draws them again; otherwise it is the field.
     */
    public void updateFieldAndPaths(final FieldEntity field, final boolean pathOffsetChanged, ResultCallback callback) {
        run(AppContext.FIELD_UPDATE, () -> {
            database().getFieldDao().update(field);
            if (pathOffsetChanged) {
                return loadPaths(field.getId());
            }
            return field;
        }, callback);
    }

    // --- contour ---

    public void updateContourEntity(final ContourEntity contour, ResultCallback callback) {
        run(AppContext.FIELD_UPDATE_SURFACE_INFO, () -> {
            database().getFieldDao().updateFieldInfo(contour);
            return contour;
        }, callback);
    }

    /** Drops the contour points of the contour's field and stores the contour settings. */
    public void resetContour(final ContourEntity contour, ResultCallback callback) {
        run(AppContext.FIELD_UPDATE_SURFACE_INFO, () -> {
            database().getContourPointDao().deleteContourPointsByFieldId(contour.getFieldId());
            database().getFieldDao().updateFieldInfo(contour);
            return contour;
        }, callback);
    }

    public void insertContourPoints(final List<ContourPoint> points, ResultCallback callback) {
        run(AppContext.FIELD_UPDATE_SURFACE_INFO, () -> {
            database().getContourPointDao().insertContourPoints(points);
            return points;
        }, callback);
    }

    public void deleteContourPoints(final List<ContourPoint> points, ResultCallback callback) {
        run(AppContext.FIELD_UPDATE_SURFACE_INFO, () -> {
            database().getContourPointDao().deleteContourPoints(points);
            return points;
        }, callback);
    }

    /** Stores the GNSS vertices of a contour in place of the field's earlier ones and answers with the stored rows (with their ids). */
    public void save(final List<GeoContourPoint> vertices, ResultCallback callback) {
        final List<GeoContourPoint> given = new ArrayList<>(vertices);
        run(AppContext.FIELD_UPDATE_SURFACE_INFO, () -> {
            if (given.isEmpty()) return given;
            database().getContourPointDao().deleteGeoContourPointsByFieldId(given.get(0).getFieldId());
            database().getContourPointDao().replaceGeoContourPoints(given);
            return database().getContourPointDao().findGeoContourPointsByFieldId(given.get(0).getFieldId());
        }, callback);
    }

    public void delete(final List<GeoContourPoint> vertices, ResultCallback callback) {
        run(AppContext.FIELD_UPDATE_SURFACE_INFO, () -> {
            database().getContourPointDao().deleteGeoContourPoints(vertices);
            return vertices;
        }, callback);
    }

    // --- field paths ---

    /** Inserts or updates the field paths and answers with their row ids, in list order. */
    public void publish(final List<ProbeResult> paths, ResultCallback callback) {
        run(AppContext.FIELD_UPSERT_PATHS, () -> {
            SupportSQLiteDatabase db = database().getOpenHelper().getWritableDatabase();
            long[] ids = new long[paths.size()];
            db.beginTransaction();
            try {
                for (int i = 0; i < paths.size(); i++) {
                    ids[i] = writePath(db, paths.get(i).getFieldId(), paths.get(i));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return ids;
        }, callback);
    }

    /**
     * Lays parallel field paths over the contour and replaces the stored paths of the field with them.
     * The contour is given in field meters with its base line on the y axis; the paths run along y,
     * one swath of the carrier less the path overlap (or, without a carrier, of one sensor's effect width) apart, the first
     * half a swath from the base line, each clipped to the contour. The answer is the new path list.
     */
    public void calculatePaths(final long fieldId, final List<FieldPoint> contour, final Vehicle carrier,
                               final ContourEntity contourEntity, final boolean hasGnssReference,
                               final boolean positionReference, ResultCallback callback) {
        run(AppContext.FIELD_REPLACE_PATHS, () -> {
            float swath = carrier != null ? carrier.getCarrierWidth() : 0f;
            if (swath > 0f && hasGnssReference && contourEntity != null) {
                // neighbouring paths overlap by the field's path overlap, as Vehicle.getAdjustedWidth takes it off
                swath = Math.max(0.1f, swath - contourEntity.getPathOverlap());
            }
            if (swath <= 0f && contourEntity != null) {
                swath = contourEntity.getOneSensorEffectWidth();
            }
            List<ProbeResult> paths = layPaths(contour, swath);
            SupportSQLiteDatabase db = database().getOpenHelper().getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete("field_paths", "fieldId = ?", new Object[]{fieldId});
                for (ProbeResult path : paths) {
                    path.fieldId = fieldId;
                    path.setId(writePath(db, fieldId, path));
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return paths;
        }, callback);
    }

    /** Paths along y at x = swath/2, 3*swath/2, ... while part of the contour's x extent is uncovered, clipped to the contour (the last one, past its edge, to the edge); the caller sets their field. */
    public static List<ProbeResult> layPaths(List<FieldPoint> contour, float swath) {
        List<ProbeResult> paths = new ArrayList<>();
        if (contour == null || contour.size() < 3 || swath <= 0f) {
            return paths;
        }
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        for (FieldPoint p : contour) {
            minX = Math.min(minX, p.getX());
            maxX = Math.max(maxX, p.getX());
        }
        for (int strip = 0; minX + strip * swath < maxX - 1e-3f; strip++) { // less than 1 mm left over is float rounding
            float x = minX + (strip + 0.5f) * swath;
            float clipX = Math.min(x, maxX);
            float low = Float.MAX_VALUE;
            float high = -Float.MAX_VALUE;
            for (int i = 0; i < contour.size(); i++) {
                FieldPoint a = contour.get(i);
                FieldPoint b = contour.get((i + 1) % contour.size());
                if ((a.getX() <= clipX && b.getX() >= clipX) || (b.getX() <= clipX && a.getX() >= clipX)) {
                    float y = a.getX() == b.getX() ? Math.min(a.getY(), b.getY())
                            : a.getY() + (b.getY() - a.getY()) * (clipX - a.getX()) / (b.getX() - a.getX());
                    float y2 = a.getX() == b.getX() ? Math.max(a.getY(), b.getY()) : y;
                    low = Math.min(low, y);
                    high = Math.max(high, y2);
                }
            }
            if (high > low) {
                paths.add(new ProbeResult(0L, FieldPoint.of2d(x, low), FieldPoint.of2d(x, high)));
            }
        }
        return paths;
    }

    private long writePath(SupportSQLiteDatabase db, long fieldId, ProbeResult path) {
        ContentValues values = new ContentValues();
        if (path.getId() > 0) {
            values.put("id", path.getId());
        }
        values.put("fieldId", fieldId);
        values.put("linkedTrackId", path.getTrackId());
        values.put("start_meterX", path.getStart().getX());
        values.put("start_meterY", path.getStart().getY());
        values.put("start_meterZ", path.getStart().getZ());
        values.put("end_meterX", path.getEnd().getX());
        values.put("end_meterY", path.getEnd().getY());
        values.put("end_meterZ", path.getEnd().getZ());
        return db.insert("field_paths", SQLiteDatabase.CONFLICT_REPLACE, values);
    }

    private List<ProbeResult> loadPaths(long fieldId) {
        List<ProbeResult> paths = new ArrayList<>();
        try (android.database.Cursor cursor = database().query(
                "SELECT id, start_meterX, start_meterY, start_meterZ, end_meterX, end_meterY, end_meterZ, linkedTrackId"
                        + " FROM field_paths WHERE fieldId = ? ORDER BY start_meterX", new Object[]{fieldId})) {
            while (cursor.moveToNext()) {
                FieldPoint start = FieldPoint.of3d(cursor.getFloat(1), cursor.getFloat(2), cursor.getFloat(3));
                FieldPoint end = FieldPoint.of3d(cursor.getFloat(4), cursor.getFloat(5), cursor.getFloat(6));
                ProbeResult path = new ProbeResult(fieldId, start, end);
                path.setId(cursor.getLong(0));
                if (!cursor.isNull(7)) {
                    path.setTrackId(cursor.getLong(7));
                }
                paths.add(path);
            }
        }
        return paths;
    }

    // --- surface tracks ---

    public void saveTrack(final SurfaceTrack track, ResultCallback callback) {
        run(AppContext.SURFACE_TRACK_UPDATE, () -> {
            database().getSurfaceTrackDao().updateTrack(track);
            return track;
        }, callback);
    }

    /** Answers with the number itself when no other track of the field has it, else with the next free number. */
    public void findFreeTrackNumber(final SurfaceTrack track, final int number, ResultCallback callback) {
        run(AppContext.SURFACE_TRACK_CHECK_NUMBER, () -> {
            RecordStore tracks = database().getSurfaceTrackDao();
            if (!tracks.hasTrackNumber(track.getFieldId(), number)) {
                return number;
            }
            return (int) tracks.nextTrackNumber(track.getFieldId());
        }, callback);
    }

    /** Creates the next surface track of the field for the carrier; answers with it as SURFACE_TRACK_CREATE_AUTOSPLIT. */
    public void createSurfaceTrack(long fieldId, Vehicle carrier, ScrollDirection direction, ProbeResult path, ResultCallback callback) {
        new SaveMeasurementTask(AppContext.SURFACE_TRACK_CREATE_AUTOSPLIT, callback, fieldId, carrier, java.util.UUID.randomUUID().toString(), path, direction)
                .executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    /** Creates the next surface track of the field of the context; answers as SURFACE_TRACK_CREATE. */
    public void startTrack(FieldContext context, Vehicle carrier, ScrollDirection direction, ProbeResult path, ResultCallback callback) {
        new SaveMeasurementTask(AppContext.SURFACE_TRACK_CREATE, callback, context.getField().getId(), carrier, java.util.UUID.randomUUID().toString(), path, direction)
                .executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    public void deleteSurfaceTrack(ArchiveEntry project, FieldEntity field, final long trackId, ResultCallback callback) {
        run(AppContext.SURFACE_TRACK_DELETE, () -> {
            database().getSurfaceTrackDao().deleteTrack(database().getSurfaceTrackDao().findById(trackId));
            return trackId;
        }, callback);
    }
}
