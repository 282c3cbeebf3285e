/*
 * Stores, deletes and reads a field's contour points in two Room tables: contour_points holds x, y
 * and z in meters and geo_contour_points holds latitude, longitude and ellipsoid height. The
 * constructor builds one adapter or statement per operation around the shared database, and every
 * write method runs its work between a begin and an end of a transaction on that database. Bulk
 * inserts and deletes go through entity adapters, deletes by field go through reusable statements
 * that are acquired, bound and released per call, and reads run pooled queries whose cursors are
 * turned back into entities. A position is stored as three nullable columns and rebuilt as null
 * only when all three are NULL.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ContourPointDaoImpl implements ContourPointDao {
    /**
     * Shared by every adapter and statement below; each transaction begins and ends on it.
     */
    public final RoomDatabase database;

    /**
     * Inserts with OR ABORT: a constraint conflict fails the statement instead of overwriting the
     * existing row.
     */
    public final EntityInsertionAdapter<ContourPoint> contourPointInsertionAdapter;

    public final EntityInsertionAdapter<GeoContourPoint> geoContourPointInsertionAdapter;

    /**
     * Same columns as the ABORT variant but with OR REPLACE, so a row that conflicts, such as one
     * with the same id, is removed and the new one written in its place.
     */
    public final EntityInsertionAdapter<GeoContourPoint> geoContourPointReplaceAdapter;

    /**
     * Deletes by primary key only; the other values of the entity play no part.
     */
    public final EntityDeletionOrUpdateAdapter<ContourPoint> contourPointDeletionAdapter;

    public final EntityDeletionOrUpdateAdapter<GeoContourPoint> geoContourPointDeletionAdapter;

    /**
     * Reusable compiled statement; each caller must acquire it and release it when done.
     */
    public final SharedSQLiteStatement deleteContourPointsByFieldStatement;

    public final SharedSQLiteStatement deleteGeoContourPointsByFieldStatement;

    public ContourPointDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.contourPointInsertionAdapter = new EntityInsertionAdapter<ContourPoint>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so the database can assign the key,
                // while an id such as 7 is written as 7.
                return "INSERT OR ABORT INTO `contour_points` (`id`,`fieldId`,`meterX`,`meterY`,`meterZ`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContourPoint value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getFieldId());
                final FieldPoint _tmpPosition = value.getPosition();
                // A null position writes NULL into all three coordinate columns; bind indexes
                // follow the column order of the query, id first.
                if (_tmpPosition != null) {
                    stmt.bindDouble(3, _tmpPosition.getX());
                    stmt.bindDouble(4, _tmpPosition.getY());
                    stmt.bindDouble(5, _tmpPosition.getZ());
                } else {
                    stmt.bindNull(3);
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                }
            }
        };
        this.geoContourPointInsertionAdapter = new EntityInsertionAdapter<GeoContourPoint>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `geo_contour_points` (`id`,`fieldId`,`latitude`,`longitude`,`heightAbvEllipsoid`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GeoContourPoint value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getFieldId());
                final GeoPosition _tmpPosition = value.getPosition();
                if (_tmpPosition != null) {
                    stmt.bindDouble(3, _tmpPosition.getLatitude());
                    stmt.bindDouble(4, _tmpPosition.getLongitude());
                    stmt.bindDouble(5, _tmpPosition.getHeightAbvEllipsoid());
                } else {
                    stmt.bindNull(3);
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                }
            }
        };
        this.geoContourPointReplaceAdapter = new EntityInsertionAdapter<GeoContourPoint>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `geo_contour_points` (`id`,`fieldId`,`latitude`,`longitude`,`heightAbvEllipsoid`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GeoContourPoint value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getFieldId());
                final GeoPosition _tmpPosition = value.getPosition();
                if (_tmpPosition != null) {
                    stmt.bindDouble(3, _tmpPosition.getLatitude());
                    stmt.bindDouble(4, _tmpPosition.getLongitude());
                    stmt.bindDouble(5, _tmpPosition.getHeightAbvEllipsoid());
                } else {
                    stmt.bindNull(3);
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                }
            }
        };
        this.contourPointDeletionAdapter = new EntityDeletionOrUpdateAdapter<ContourPoint>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `contour_points` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContourPoint value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.geoContourPointDeletionAdapter = new EntityDeletionOrUpdateAdapter<GeoContourPoint>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `geo_contour_points` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GeoContourPoint value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.deleteContourPointsByFieldStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With a bound long value, IS matches exactly as = would.
                final String _query = "DELETE FROM contour_points WHERE fieldId IS ?;";
                return _query;
            }
        };
        this.deleteGeoContourPointsByFieldStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM geo_contour_points WHERE fieldId IS ?;";
                return _query;
            }
        };
    }

    @Override
    public void insertContourPoints(final Collection<ContourPoint> points) {
        // Fails fast when called from inside a suspending Room transaction, since this call blocks
        // the thread.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All points go in one transaction: if any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls the whole batch back.
            this.contourPointInsertionAdapter.insert(points);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void replaceGeoContourPoints(final Collection<GeoContourPoint> points) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Conflicting rows are replaced rather than aborting, and the single transaction keeps
            // the batch all or nothing.
            this.geoContourPointReplaceAdapter.insert(points);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteContourPointsByFieldId(final long fieldId) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction starts and released in the
        // finally block after the transaction ends, so it is returned even when the delete throws.
        final SupportSQLiteStatement _stmt = this.deleteContourPointsByFieldStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, fieldId);
        this.database.beginTransaction();
        try {
            // The count of removed rows; a field with no points gives 0.
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.deleteContourPointsByFieldStatement.release(_stmt);
        }
    }

    @Override
    public int deleteGeoContourPointsByFieldId(final long fieldId) {
        this.database.assertNotSuspendingTransaction();
        // Same flow as deleteContourPointsByFieldId, against the geo_contour_points table.
        final SupportSQLiteStatement _stmt = this.deleteGeoContourPointsByFieldStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, fieldId);
        this.database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.deleteGeoContourPointsByFieldStatement.release(_stmt);
        }
    }

    @Override
    public int deleteContourPoints(final Collection<ContourPoint> points) {
        int _total = 0;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple runs the delete by id once per entity and sums the affected rows, so
            // ids absent from the table add 0 and an empty collection returns 0.
            _total += contourPointDeletionAdapter.handleMultiple(points);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteGeoContourPoints(final Collection<GeoContourPoint> points) {
        int _total = 0;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Counts only rows actually deleted, as in deleteContourPoints.
            _total += geoContourPointDeletionAdapter.handleMultiple(points);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ContourPoint> findContourPointsByFieldId(final long fieldId) {
        final String _sql = "SELECT * FROM contour_points WHERE fieldId IS ?";
        // Takes a query object with one bind slot from Room's pool; the finally block releases it
        // back after closing the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fieldId);
        this.database.assertNotSuspendingTransaction();
        // No cursor copy and no cancellation signal; the read runs without an explicit
        // transaction.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are resolved by name once before iterating; a missing column throws
            // rather than reading the wrong one.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
            final int _cursorIndexOfMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "meterX");
            final int _cursorIndexOfMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "meterY");
            final int _cursorIndexOfMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meterZ");
            // Presized to the row count; no matching rows gives an empty list, not null.
            final List<ContourPoint> _result = new ArrayList<ContourPoint>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpFieldId;
                _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
                final FieldPoint _tmpPosition;
                // Only a row whose three coordinates are all NULL maps to a null position; the
                // values were bound as doubles and are read back here as floats.
                if (_cursor.isNull(_cursorIndexOfMeterX) && _cursor.isNull(_cursorIndexOfMeterY) && _cursor.isNull(_cursorIndexOfMeterZ)) {
                    _tmpPosition = null;
                } else {
                    final float _tmpX;
                    _tmpX = _cursor.getFloat(_cursorIndexOfMeterX);
                    final float _tmpY;
                    _tmpY = _cursor.getFloat(_cursorIndexOfMeterY);
                    final float _tmpZ;
                    _tmpZ = _cursor.getFloat(_cursorIndexOfMeterZ);
                    _tmpPosition = new FieldPoint(_tmpX, _tmpY, _tmpZ);
                }
                final ContourPoint _item;
                _item = new ContourPoint(_tmpFieldId,_tmpPosition);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                // The id is not a constructor argument, so it is set after the entity is built.
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<GeoContourPoint> findGeoContourPointsByFieldId(final long fieldId) {
        final String _sql = "SELECT * FROM geo_contour_points WHERE fieldId IS ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fieldId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
            final List<GeoContourPoint> _result = new ArrayList<GeoContourPoint>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final long _tmpFieldId;
                _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
                final GeoPosition _tmpPosition;
                // Same all-NULL rule as for contour points, but coordinates are read as doubles,
                // matching how they were bound.
                if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) {
                    _tmpPosition = null;
                } else {
                    final double _tmpLatitude;
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    final double _tmpLongitude;
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                    final double _tmpHeightAbvEllipsoid;
                    _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
                    _tmpPosition = new GeoPosition(_tmpLatitude,_tmpLongitude,_tmpHeightAbvEllipsoid);
                }
                final GeoContourPoint _item;
                _item = new GeoContourPoint(_tmpFieldId,_tmpPosition);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list: this DAO needs no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
