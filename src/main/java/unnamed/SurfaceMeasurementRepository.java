package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import de.prinotro.eva4mobile.database.PrinotroDatabase;
import java.util.List;

/**
 * Stores the planned paths of surface fields (`field_paths`), each linked to the surface track
 * recorded along it.
 */
public class SurfaceMeasurementRepository {
    private final PrinotroDatabase database;

    public SurfaceMeasurementRepository(PrinotroDatabase database) {
        this.database = database;
    }

    /**
     * Inserts or replaces the paths in one transaction and sets their row ids. The linked track is
     * the surface track set on the path, else its linked track id; a missing end point is stored
     * as NULL.
     */
    public void save(List<ProbeResult> paths) {
        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            for (ProbeResult path : paths) {
                ContentValues values = new ContentValues();
                if (path.getId() > 0) {
                    values.put("id", path.getId());
                }
                values.put("fieldId", path.getFieldId());
                values.put("linkedTrackId", path.getSurfaceTrackId() != null ? path.getSurfaceTrackId() : path.getTrackId());
                putPoint(values, "start_", path.getStart());
                putPoint(values, "end_", path.getEnd());
                path.setId(db.insert("field_paths", SQLiteDatabase.CONFLICT_REPLACE, values));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void putPoint(ContentValues values, String prefix, FieldPoint point) {
        if (point == null) {
            values.putNull(prefix + "meterX");
            values.putNull(prefix + "meterY");
            values.putNull(prefix + "meterZ");
        } else {
            values.put(prefix + "meterX", point.getX());
            values.put(prefix + "meterY", point.getY());
            values.put(prefix + "meterZ", point.getZ());
        }
    }
}
