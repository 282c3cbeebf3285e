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

  private final EntityInsertionAdapter<ImportSensorFieldEntity> __insertionAdapterOfImportSensorFieldEntity;

  private final DateConverter __dateConverter = new DateConverter();

  public MeasurementStoreImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImportSensorFieldEntity = new EntityInsertionAdapter<ImportSensorFieldEntity>(__db) {
      @Override
      public String createQuery() {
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
    __db.beginTransaction();
    try {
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
}
