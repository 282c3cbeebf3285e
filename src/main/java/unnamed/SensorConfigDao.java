/*
 * Room-style data access for sensor configurations stored in the SensorConfigEntity table. The
 * constructor prepares insert, delete and update adapters plus two shared delete statements, all
 * bound to the same database. Reads run a SELECT, look up each column's index once, then map rows
 * into SensorConfig objects, converting the sensor type integer through Converters and the visible
 * flag from 0/1. Each read and insert path first asserts it is not inside a suspending
 * transaction, and both readers release their cursor and pooled query in a finally block.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SensorConfigDao implements SensorConfigDataSource {
    public final RoomDatabase db;
    public final EntityInsertionAdapter<SensorConfig> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<SensorConfig> deletionAdapter;
    public final EntityDeletionOrUpdateAdapter<SensorConfig> updateAdapter;
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByIdStatement;

    public SensorConfigDao(RoomDatabase db) {
        this.db = db;
        // Binds the twelve columns in the same order as the INSERT column list; a mismatch there
        // would store values in the wrong columns without any error.
        insertionAdapter = new EntityInsertionAdapter<SensorConfig>(db) {
            @Override
            public void bind(SupportSQLiteStatement statement, SensorConfig entity) {
                // Bound through nullif(?, 0), so an id of 0 is written as NULL. If id is the
                // table's integer primary key, SQLite then assigns a new one, while a nonzero id
                // targets that row.
                statement.bindLong(1, entity.getId());
                if (entity.getSensorName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSensorName());
                }
                if (entity.getUnit() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getUnit());
                }
                statement.bindDouble(4, entity.getBottomChassisHeight());
                statement.bindDouble(5, entity.getCableSeposMarkerToUpperCoilDistance());
                statement.bindDouble(6, entity.getSamplesPerSecond());
                statement.bindDouble(7, entity.getSensorBase());
                statement.bindDouble(8, entity.getTrackWidth());
                statement.bindDouble(9, entity.getCoilRadius());
                statement.bindDouble(10, entity.getMechanicalTubeLength());
                // The sensor type is stored as the integer from Converters.fromSensorType and read
                // back with Converters.toSensorType, so the two must stay inverse.
                statement.bindLong(11, Converters.fromSensorType(entity.getSensorType()));
                // Booleans are stored as 1 or 0, and the readers treat any nonzero value as true.
                statement.bindLong(12, (long) (entity.isVisible() ? 1 : 0));
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row already holding the same id, or another unique value, is
                // removed and the new one written in its place, so inserting an existing config
                // overwrites it.
                return "INSERT OR REPLACE INTO `SensorConfigEntity` (`id`,`sensorName`,`unit`,`bottomChassisHeight`,`cableSeposMarkerToUpperCoilDistance`,`samplesPerSecond`,`sensorBase`,`trackWidth`,`coilRadius`,`mechanicalTubeLength`,`sensorType`,`visible`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Deletes by id alone; the other fields of the passed entity are ignored.
        deletionAdapter = new EntityDeletionOrUpdateAdapter<SensorConfig>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `SensorConfigEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SensorConfig entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<SensorConfig>(db) {
            @Override
            public void bind(SupportSQLiteStatement statement, SensorConfig entity) {
                // Parameters 1 to 12 mirror the insert binding for the SET list, and parameter 13
                // repeats the id for the WHERE clause, so the id is rewritten to its own value.
                statement.bindLong(1, entity.getId());
                if (entity.getSensorName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getSensorName());
                }
                if (entity.getUnit() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getUnit());
                }
                statement.bindDouble(4, entity.getBottomChassisHeight());
                statement.bindDouble(5, entity.getCableSeposMarkerToUpperCoilDistance());
                statement.bindDouble(6, entity.getSamplesPerSecond());
                statement.bindDouble(7, entity.getSensorBase());
                statement.bindDouble(8, entity.getTrackWidth());
                statement.bindDouble(9, entity.getCoilRadius());
                statement.bindDouble(10, entity.getMechanicalTubeLength());
                statement.bindLong(11, Converters.fromSensorType(entity.getSensorType()));
                statement.bindLong(12, (long) (entity.isVisible() ? 1 : 0));
                statement.bindLong(13, entity.getId());
            }

            @Override
            public String createQuery() {
                // OR ABORT undoes just this statement on a constraint violation and raises an
                // error. Unlike insert, no nullif is applied, so an id of 0 is written as 0 and
                // only matches a row with id 0.
                return "UPDATE OR ABORT `SensorConfigEntity` SET `id` = ?,`sensorName` = ?,`unit` = ?,`bottomChassisHeight` = ?,`cableSeposMarkerToUpperCoilDistance` = ?,`samplesPerSecond` = ?,`sensorBase` = ?,`trackWidth` = ?,`coilRadius` = ?,`mechanicalTubeLength` = ?,`sensorType` = ?,`visible` = ? WHERE `id` = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM sensorconfigentity";
            }
        };
        deleteByIdStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // IS rather than = makes a NULL parameter match rows whose id is NULL as well.
                return "DELETE FROM sensorconfigentity WHERE id IS ?";
            }
        };
    }

    @Override
    public SensorConfig findByName(String name) {
        // IS ? lets a null name find rows with a NULL sensorName, which = would never match. LIMIT
        // 1 without ORDER BY leaves it to SQLite which of several same-named rows is returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sensorconfigentity WHERE sensorName IS ? LIMIT 1", 1);
        if (name == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, name);
        }
        // Throws if a suspending transaction is active, so this blocking query is not mixed into
        // one.
        db.assertNotSuspendingTransaction();
        SensorConfig result = null;
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            // Column indexes are resolved by name once, before any row is read, and throw if a
            // column is absent, so the mapping does not depend on the order of SELECT * columns.
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int sensorNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sensorName");
            int unitColumn = CursorUtil.getColumnIndexOrThrow(cursor, "unit");
            int bottomChassisHeightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bottomChassisHeight");
            int cableDistanceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cableSeposMarkerToUpperCoilDistance");
            int samplesPerSecondColumn = CursorUtil.getColumnIndexOrThrow(cursor, "samplesPerSecond");
            int sensorBaseColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sensorBase");
            int trackWidthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "trackWidth");
            int coilRadiusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "coilRadius");
            int mechanicalTubeLengthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mechanicalTubeLength");
            int sensorTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sensorType");
            int visibleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "visible");
            // Only the first row is read; when there is none, the method returns null.
            if (cursor.moveToFirst()) {
                String sensorName = cursor.isNull(sensorNameColumn) ? null : cursor.getString(sensorNameColumn);
                String unit = cursor.isNull(unitColumn) ? null : cursor.getString(unitColumn);
                // Values bound as doubles are read back as floats, so they come back at float
                // precision.
                float bottomChassisHeight = cursor.getFloat(bottomChassisHeightColumn);
                float cableDistance = cursor.getFloat(cableDistanceColumn);
                float samplesPerSecond = cursor.getFloat(samplesPerSecondColumn);
                float sensorBase = cursor.getFloat(sensorBaseColumn);
                float trackWidth = cursor.getFloat(trackWidthColumn);
                float coilRadius = cursor.getFloat(coilRadiusColumn);
                float mechanicalTubeLength = cursor.getFloat(mechanicalTubeLengthColumn);
                SensorType sensorType = Converters.toSensorType(cursor.getInt(sensorTypeColumn));
                boolean visible = cursor.getInt(visibleColumn) != 0;
                // The constructor takes sensorType second, not in column order. The id is not a
                // constructor argument and is set afterwards.
                result = new SensorConfig(sensorName, sensorType, unit, bottomChassisHeight, cableDistance, samplesPerSecond, sensorBase, trackWidth, coilRadius, mechanicalTubeLength, visible);
                result.setId(cursor.getLong(idColumn));
            }
        } finally {
            // The cursor is closed and the pooled query returned even on failure; the query object
            // must not be touched after release.
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public void insertAll(List<SensorConfig> list) {
        // All entities go in one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch; an empty list commits nothing.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertionAdapter.insert(list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<SensorConfig> getAll() {
        // Sorted by name descending; SQLite puts NULL names last in descending order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM sensorconfigentity ORDER BY sensorName DESC", 0);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        List<SensorConfig> list;
        try {
            int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int sensorNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sensorName");
            int unitColumn = CursorUtil.getColumnIndexOrThrow(cursor, "unit");
            int bottomChassisHeightColumn = CursorUtil.getColumnIndexOrThrow(cursor, "bottomChassisHeight");
            int cableDistanceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cableSeposMarkerToUpperCoilDistance");
            int samplesPerSecondColumn = CursorUtil.getColumnIndexOrThrow(cursor, "samplesPerSecond");
            int sensorBaseColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sensorBase");
            int trackWidthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "trackWidth");
            int coilRadiusColumn = CursorUtil.getColumnIndexOrThrow(cursor, "coilRadius");
            int mechanicalTubeLengthColumn = CursorUtil.getColumnIndexOrThrow(cursor, "mechanicalTubeLength");
            int sensorTypeColumn = CursorUtil.getColumnIndexOrThrow(cursor, "sensorType");
            int visibleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "visible");
            // Sized from the row count; an empty table yields an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String sensorName = cursor.isNull(sensorNameColumn) ? null : cursor.getString(sensorNameColumn);
                String unit = cursor.isNull(unitColumn) ? null : cursor.getString(unitColumn);
                float bottomChassisHeight = cursor.getFloat(bottomChassisHeightColumn);
                float cableDistance = cursor.getFloat(cableDistanceColumn);
                float samplesPerSecond = cursor.getFloat(samplesPerSecondColumn);
                float sensorBase = cursor.getFloat(sensorBaseColumn);
                float trackWidth = cursor.getFloat(trackWidthColumn);
                float coilRadius = cursor.getFloat(coilRadiusColumn);
                float mechanicalTubeLength = cursor.getFloat(mechanicalTubeLengthColumn);
                SensorType sensorType = Converters.toSensorType(cursor.getInt(sensorTypeColumn));
                boolean visible = cursor.getInt(visibleColumn) != 0;
                SensorConfig config = new SensorConfig(sensorName, sensorType, unit, bottomChassisHeight, cableDistance, samplesPerSecond, sensorBase, trackWidth, coilRadius, mechanicalTubeLength, visible);
                // Each row is mapped exactly as in findByName, so a column change must be made in
                // both readers.
                config.setId(cursor.getLong(idColumn));
                list.add(config);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }

    /**
     * Returns an empty list: no type converter classes are declared for this DAO.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
