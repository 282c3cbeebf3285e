/*
 * Stores and finds the sensor fields imported into a field in the `import_sensorfields` table
 * through Room. The constructor builds one insertion adapter whose bind step maps each entity
 * field to a numbered placeholder, null values becoming SQL NULL. `insert` runs that adapter
 * inside its own transaction. `findSensorField` runs a one-row query and builds the entity from
 * the cursor by column name.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room implementation of MeasurementStore: the sensor fields imported into a field
 * (`import_sensorfields`).
 */
public final class MeasurementStoreImpl implements MeasurementStore {
  private final RoomDatabase __db;

  /**
   * Reused for every insert; it holds the SQL and the binding of one entity to it.
   */
  private final EntityInsertionAdapter<ImportSensorFieldEntity> __insertionAdapterOfImportSensorFieldEntity;

  private final DateConverter __dateConverter = new DateConverter();

  public MeasurementStoreImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImportSensorFieldEntity = new EntityInsertionAdapter<ImportSensorFieldEntity>(__db) {
      @Override
      public String createQuery() {
        // With `nullif(?, 0)`, an id of 0 is stored as NULL, so SQLite assigns a new row id. With
        // OR ABORT, a constraint conflict fails the insert instead of replacing the row.
        return "INSERT OR ABORT INTO `import_sensorfields` (`id`,`fieldId`,`uuid`,`sensorName`,`sensorRecordingHeight`,`dataGapSize`,`lastModified`,`additionalJsonData`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImportSensorFieldEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFieldId());
        if (value.getUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUuid());
        }
        if (value.getSensorName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSensorName());
        }
        if (value.getSensorRecordingHeight() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getSensorRecordingHeight());
        }
        if (value.getDataGapSize() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getDataGapSize());
        }
        // The last-modified date is stored as a long through the DateConverter, and a null result
        // binds NULL.
        final Long _tmpLastModified = __dateConverter.fromDate(value.getLastModified());
        if (_tmpLastModified == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmpLastModified);
        }
        if (value.getAdditionalFields() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAdditionalFields());
        }
      }
    };
  }

  @Override
  public long insert(final ImportSensorFieldEntity entity) {
    __db.assertNotSuspendingTransaction();
    // The insert is committed only if `setTransactionSuccessful` is reached. If the adapter
    // throws, `endTransaction` in the finally block rolls it back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gave the new row.
      final long _result = __insertionAdapterOfImportSensorFieldEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // needed by BoreholeFieldExporter, SurfaceFieldExporter
  @Override
  public ImportSensorFieldEntity findSensorField(final long fieldId, final String sensorName, final double sensorRecordingHeight) {
    // The height is stored as a float, so it is matched within a tenth of a millimetre.
    final String _sql = "SELECT * FROM import_sensorfields WHERE fieldId = ? AND sensorName = ? AND ABS(sensorRecordingHeight - ?) < 0.0001 LIMIT 1";
    // A null sensor name binds NULL, and `sensorName = NULL` is never true in SQL, so the query
    // then finds no row and the method returns null. A height of 1.2 matches a stored 1.20005 but
    // not 1.2002.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, fieldId);
    if (sensorName == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, sensorName);
    }
    _statement.bindDouble(3, sensorRecordingHeight);
    __db.assertNotSuspendingTransaction();
    final android.database.Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // Columns are looked up by name, so their order in the table does not matter. The recording
      // height and gap size are read back as floats.
      final ImportSensorFieldEntity _result = new ImportSensorFieldEntity(
          _cursor.getLong(_cursor.getColumnIndexOrThrow("fieldId")),
          _cursor.isNull(_cursor.getColumnIndexOrThrow("uuid")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("uuid")),
          _cursor.isNull(_cursor.getColumnIndexOrThrow("sensorName")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("sensorName")),
          _cursor.isNull(_cursor.getColumnIndexOrThrow("sensorRecordingHeight")) ? null : _cursor.getFloat(_cursor.getColumnIndexOrThrow("sensorRecordingHeight")),
          _cursor.isNull(_cursor.getColumnIndexOrThrow("dataGapSize")) ? null : _cursor.getFloat(_cursor.getColumnIndexOrThrow("dataGapSize")),
          __dateConverter.toDate(_cursor.isNull(_cursor.getColumnIndexOrThrow("lastModified")) ? null : _cursor.getLong(_cursor.getColumnIndexOrThrow("lastModified"))));
      // The id and the extra JSON are not constructor parameters, so they are set after
      // construction.
      _result.setId(_cursor.getLong(_cursor.getColumnIndexOrThrow("id")));
      _result.setAdditionalFields(_cursor.isNull(_cursor.getColumnIndexOrThrow("additionalJsonData")) ? null : _cursor.getString(_cursor.getColumnIndexOrThrow("additionalJsonData")));
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
