/*
 * Room data access object bound to one database, holding three prepared SQL pieces: an
 * insert-or-replace adapter for GeoRefPoint rows, a delete-by-id adapter, and a shared statement
 * that deletes all rows of a field. Each bind method writes entity values by parameter position,
 * so its order must match the column list in its query.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class GeoRefPointDao implements GeoRefDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<GeoRefPoint> __insertionAdapterOfGeoRefPoint;

    public final EntityDeletionOrUpdateAdapter<GeoRefPoint> __deletionAdapterOfGeoRefPoint;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByField;

    public GeoRefPointDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGeoRefPoint = new EntityInsertionAdapter<GeoRefPoint>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL for the id column, and OR REPLACE overwrites
                // any existing row that has the same key.
                return "INSERT OR REPLACE INTO `geo_ref_points` (`id`,`fieldId`,`comment`,`latitude`,`longitude`,`heightAbvEllipsoid`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final GeoRefPoint entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getFieldId());
                // A null comment is written as SQL NULL rather than passed to bindString.
                if (entity.getComment() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getComment());
                }
                // The nested position is split into three columns; with no position all three are
                // stored as NULL.
                final GeoPosition _tmpPoint = entity.getPoint();
                if (_tmpPoint != null) {
                    statement.bindDouble(4, _tmpPoint.getLatitude());
                    statement.bindDouble(5, _tmpPoint.getLongitude());
                    statement.bindDouble(6, _tmpPoint.getHeightAbvEllipsoid());
                } else {
                    statement.bindNull(4);
                    statement.bindNull(5);
                    statement.bindNull(6);
                }
            }
        };
        this.__deletionAdapterOfGeoRefPoint = new EntityDeletionOrUpdateAdapter<GeoRefPoint>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `geo_ref_points` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final GeoRefPoint entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteByField = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // IS instead of = lets a NULL bound for fieldId match rows whose fieldId is NULL
                // as well.
                final String _query = "DELETE FROM geo_ref_points WHERE fieldId IS ?";
                return _query;
            }
        };
    }

    /**
     * No type converters are needed, since every column is bound as a plain long, string or
     * double.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
}
