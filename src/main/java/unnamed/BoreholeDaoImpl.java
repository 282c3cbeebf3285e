/*
 * Stores and loads boreholes, their sensor tracks and their modification times through Room on one
 * shared RoomDatabase. The constructor builds one insert, update or delete adapter per statement
 * shape, and the write methods hand entities to these adapters, mostly inside a transaction of
 * their own. Reads run SQL, then turn cursor rows into entities, with readBoreholes shared by
 * every borehole query. The same converter instances encode values in the bind methods and decode
 * them in the read paths, so both directions stay in step. getBoreholes builds containers from two
 * kinds of reads, and getFieldDate joins the modification table to the borehole table.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of BoreholeDao: boreholes (`boreholes`, change times in `boreholesmod`) and
 * their sensor tracks (`borehole_sensor_tracks`).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BoreholeDaoImpl implements BoreholeDao {
  // The database that every adapter, shared statement, query and transaction in this class is
  // bound to.
  private final RoomDatabase __db;

  // Inserts full borehole rows; a conflict aborts the statement rather than replacing the row.
  private final EntityInsertionAdapter<BoreholeEntity> __insertionAdapterOfBoreholeEntity;

  private final EntityInsertionAdapter<SensorTrackEntity> __insertionAdapterOfSensorTrackEntity;

  // Inserts rows into boreholesmod with OR REPLACE, so a conflicting row is overwritten instead of
  // failing the insert.
  private final EntityInsertionAdapter<BoreholeModEntity> __insertionAdapterOfBoreholeModEntity;

  // Rewrites every column of a borehole row, matched by id; handle returns the number of rows
  // changed.
  private final EntityDeletionOrUpdateAdapter<BoreholeEntity> __updateAdapterOfBoreholeEntity;

  private final EntityDeletionOrUpdateAdapter<SensorTrackEntity> __deletionAdapterOfSensorTrackEntity;

  private final EntityDeletionOrUpdateAdapter<BoreholeEntity> __deletionAdapterOfBoreholeEntity;

  // Compiled once and reused by deleteBoreholesByFieldId through acquire and release, not compiled
  // on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBoreholesByFieldId;

  // Turns Date values into Long column values and back, for both borehole times and modification
  // times.
  private final DateConverter __dateConverter = new DateConverter();

  private final ValueStateConverter __valueStateConverter = new ValueStateConverter();

  private final IntegerWrapperConverter __recordDirectionConverter = new IntegerWrapperConverter();

  private final PositionSourceConverter __positionSourceConverter = new PositionSourceConverter();

  // Turns the measurement-info IntegerList into a single string column and parses it back on read.
  private final IntListConverter __intListConverter = new IntListConverter();

  // The adapters and the shared statement only keep the database reference and their SQL here, so
  // building this DAO runs no query.
  public BoreholeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBoreholeEntity = new EntityInsertionAdapter<BoreholeEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL for an id of 0, and SQLite puts a new rowid in place of NULL
        // for an integer primary key, so an unsaved entity with id 0 gets a generated id. The 26
        // placeholders must stay in the column order used by bind.
        return "INSERT OR ABORT INTO `boreholes` (`id`,`fieldId`,`vehicleId`,`uuid`,`comment`,`length`,`dataLength`,`seposMarkerCount`,`startTime`,`endTime`,`state`,`recordDirection`,`dataPositioning`,`inclAngle`,`planeAngle`,`hasMeasurements`,`mdMeasurementAngles`,`additionalBoreholeJsonData`,`id_number`,`id_suffix`,`meterX`,`meterY`,`meterZ`,`latitude`,`longitude`,`heightAbvEllipsoid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BoreholeEntity value) {
        // Each bind index matches the placeholder of the same position in createQuery; adding a
        // column means changing both and the update adapter too.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFieldId());
        // Nullable wrapper fields are bound as SQL NULL, because bindLong cannot take a null Long.
        if (value.getVehicleId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getVehicleId());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUuid());
        }
        if (value.getComment() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getComment());
        }
        stmt.bindDouble(6, value.getLength());
        stmt.bindDouble(7, value.getDataLength());
        stmt.bindLong(8, value.getSeposMarkerCount());
        // A null Date gives a null Long from the converter, which is then stored as NULL in
        // startTime.
        final Long _tmpTrackStart = __dateConverter.fromDate(value.getTrackStart());
        if (_tmpTrackStart == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmpTrackStart);
        }
        final Long _tmpTrackEnd = __dateConverter.fromDate(value.getTrackEnd());
        if (_tmpTrackEnd == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmpTrackEnd);
        }
        final Integer _tmpValueState = __valueStateConverter.fromValueState(value.getValueState());
        if (_tmpValueState == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmpValueState);
        }
        // The direction is stored as its integer code, and readBoreholes turns it back with
        // DepthDirection.fromCode; a null direction is stored as NULL.
        final Integer _tmpRecordDirection = value.getRecordDirection() == null ? null : value.getRecordDirection().getCode();
        if (_tmpRecordDirection == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmpRecordDirection);
        }
        final Integer _tmpPositionSource = __positionSourceConverter.toInteger(value.getPositionSource());
        if (_tmpPositionSource == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmpPositionSource);
        }
        stmt.bindDouble(14, value.getInclination());
        stmt.bindDouble(15, value.getPlaneAngle());
        // SQLite has no boolean column type, so true is stored as 1 and false as 0; on read any
        // value other than 0 counts as true.
        final int _tmpMeasured = value.isMeasured() ? 1 : 0;
        stmt.bindLong(16, _tmpMeasured);
        // The converter's string form of the list goes into mdMeasurementAngles, and parseIntList
        // reads it back from the same column.
        final String _tmpMeasurementInfo = __intListConverter.formatIntList(value.getMeasurementInfo());
        if (_tmpMeasurementInfo == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmpMeasurementInfo);
        }
        if (value.getAdditionalJsonData() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAdditionalJsonData());
        }
        // The version number is spread over id_number and id_suffix. When it is null both columns
        // are NULL, and readBoreholes reads a NULL id_number back as a null VersionNumber.
        // Example: number 3 with suffix "b" binds 3 and "b".
        final VersionNumber _tmpVersionNumber = value.getVersionNumber();
        if (_tmpVersionNumber != null) {
          stmt.bindLong(19, _tmpVersionNumber.getNumber());
          if (_tmpVersionNumber.getSuffix() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpVersionNumber.getSuffix());
          }
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        // A null position writes NULL to all three meter columns, which is the only case
        // readBoreholes reads back as a null FieldPoint.
        final FieldPoint _tmpPosition = value.getPosition();
        if (_tmpPosition != null) {
          stmt.bindDouble(21, _tmpPosition.getX());
          stmt.bindDouble(22, _tmpPosition.getY());
          stmt.bindDouble(23, _tmpPosition.getZ());
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        // Same rule as the position: a null GeoPosition writes three NULLs, and three NULLs read
        // back as null.
        final GeoPosition _tmpGeoPosition = value.getGeoPosition();
        if (_tmpGeoPosition != null) {
          stmt.bindDouble(24, _tmpGeoPosition.getLatitude());
          stmt.bindDouble(25, _tmpGeoPosition.getLongitude());
          stmt.bindDouble(26, _tmpGeoPosition.getHeightAbvEllipsoid());
        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
        }
      }
    };
    this.__insertionAdapterOfSensorTrackEntity = new EntityInsertionAdapter<SensorTrackEntity>(__db) {
      @Override
      public String createQuery() {
        // Same nullif rule for the id as the borehole insert, so a track with id 0 gets a
        // generated id.
        return "INSERT OR ABORT INTO `borehole_sensor_tracks` (`id`,`boreholeId`,`probeId`,`uuid`,`compensation`,`measurementCount`,`measurementsPerMeter`,`minPeakValue`,`maxPeakValue`,`peakValueFilterDepth`,`mdMeasurementAngle`,`additionalJsonData`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SensorTrackEntity value) {
        // The order of the binds matches the column list in createQuery; boreholeId is stored as
        // given and the value is not checked here.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBoreholeId());
        if (value.getProbeId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getProbeId());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUuid());
        }
        stmt.bindDouble(5, value.getCompensation());
        stmt.bindLong(6, value.getMeasurementCount());
        stmt.bindDouble(7, value.getMeasurementsPerMeter());
        stmt.bindDouble(8, value.getMinPeakValue());
        stmt.bindDouble(9, value.getMaxPeakValue());
        stmt.bindLong(10, value.getPeakValueFilterDepth());
        // mdMeasurementAngle is a nullable wrapper, so it is bound as NULL when unset.
        if (value.getMdMeasurementAngle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getMdMeasurementAngle());
        }
        if (value.getAdditionalJsonData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAdditionalJsonData());
        }
      }
    };
    this.__insertionAdapterOfBoreholeModEntity = new EntityInsertionAdapter<BoreholeModEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an event that clashes with an existing row replaces it, so recording a
        // change does not abort.
        return "INSERT OR REPLACE INTO `boreholesmod` (`id`,`entityId`,`time`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BoreholeModEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEntityId());
        // The change time goes through the same date converter that getFieldDate uses to read
        // MAX(time) back.
        final Long _tmp = __dateConverter.fromDate(value.getTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
      }
    };
    this.__updateAdapterOfBoreholeEntity = new EntityDeletionOrUpdateAdapter<BoreholeEntity>(__db) {
      @Override
      public String createQuery() {
        // The 27th placeholder is the WHERE id; the SET id is bound from the same getId, so the
        // row keeps its id.
        return "UPDATE OR ABORT `boreholes` SET `id` = ?,`fieldId` = ?,`vehicleId` = ?,`uuid` = ?,`comment` = ?,`length` = ?,`dataLength` = ?,`seposMarkerCount` = ?,`startTime` = ?,`endTime` = ?,`state` = ?,`recordDirection` = ?,`dataPositioning` = ?,`inclAngle` = ?,`planeAngle` = ?,`hasMeasurements` = ?,`mdMeasurementAngles` = ?,`additionalBoreholeJsonData` = ?,`id_number` = ?,`id_suffix` = ?,`meterX` = ?,`meterY` = ?,`meterZ` = ?,`latitude` = ?,`longitude` = ?,`heightAbvEllipsoid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BoreholeEntity value) {
        // Placeholders 1 to 26 are bound exactly as in the insert adapter, so a borehole written
        // through either path is stored the same way.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFieldId());
        if (value.getVehicleId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getVehicleId());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUuid());
        }
        if (value.getComment() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getComment());
        }
        stmt.bindDouble(6, value.getLength());
        stmt.bindDouble(7, value.getDataLength());
        stmt.bindLong(8, value.getSeposMarkerCount());
        final Long _tmpTrackStart = __dateConverter.fromDate(value.getTrackStart());
        if (_tmpTrackStart == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmpTrackStart);
        }
        final Long _tmpTrackEnd = __dateConverter.fromDate(value.getTrackEnd());
        if (_tmpTrackEnd == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmpTrackEnd);
        }
        final Integer _tmpValueState = __valueStateConverter.fromValueState(value.getValueState());
        if (_tmpValueState == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmpValueState);
        }
        final Integer _tmpRecordDirection = value.getRecordDirection() == null ? null : value.getRecordDirection().getCode();
        if (_tmpRecordDirection == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmpRecordDirection);
        }
        final Integer _tmpPositionSource = __positionSourceConverter.toInteger(value.getPositionSource());
        if (_tmpPositionSource == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmpPositionSource);
        }
        stmt.bindDouble(14, value.getInclination());
        stmt.bindDouble(15, value.getPlaneAngle());
        final int _tmpMeasured = value.isMeasured() ? 1 : 0;
        stmt.bindLong(16, _tmpMeasured);
        final String _tmpMeasurementInfo = __intListConverter.formatIntList(value.getMeasurementInfo());
        if (_tmpMeasurementInfo == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmpMeasurementInfo);
        }
        if (value.getAdditionalJsonData() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getAdditionalJsonData());
        }
        final VersionNumber _tmpVersionNumber = value.getVersionNumber();
        if (_tmpVersionNumber != null) {
          stmt.bindLong(19, _tmpVersionNumber.getNumber());
          if (_tmpVersionNumber.getSuffix() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpVersionNumber.getSuffix());
          }
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
        }
        final FieldPoint _tmpPosition = value.getPosition();
        if (_tmpPosition != null) {
          stmt.bindDouble(21, _tmpPosition.getX());
          stmt.bindDouble(22, _tmpPosition.getY());
          stmt.bindDouble(23, _tmpPosition.getZ());
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        final GeoPosition _tmpGeoPosition = value.getGeoPosition();
        if (_tmpGeoPosition != null) {
          stmt.bindDouble(24, _tmpGeoPosition.getLatitude());
          stmt.bindDouble(25, _tmpGeoPosition.getLongitude());
          stmt.bindDouble(26, _tmpGeoPosition.getHeightAbvEllipsoid());
        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
        }
        // Binds the WHERE clause. An entity whose id matches no row updates nothing, and handle
        // then returns 0.
        stmt.bindLong(27, value.getId());
      }
    };
    this.__deletionAdapterOfSensorTrackEntity = new EntityDeletionOrUpdateAdapter<SensorTrackEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed track play no part in the
        // delete.
        return "DELETE FROM `borehole_sensor_tracks` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SensorTrackEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfBoreholeEntity = new EntityDeletionOrUpdateAdapter<BoreholeEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone; any other field values of the passed borehole are ignored.
        return "DELETE FROM `boreholes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BoreholeEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteBoreholesByFieldId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every borehole of a field in one statement; it binds only the field id and
        // touches no other table in the shown SQL.
        return "DELETE FROM boreholes WHERE fieldId = ?";
      }
    };
  }

  // Inserts one borehole in its own transaction and returns the new row id. If the insert throws,
  // setTransactionSuccessful is never reached, so endTransaction rolls back.
  @Override
  public long insert(final BoreholeEntity borehole) {
    // Throws if called from inside a suspending Room transaction, where this blocking call must
    // not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfBoreholeEntity.insertAndReturnId(borehole);
      // The transaction has to be marked successful before endTransaction in the finally block, or
      // the insert is rolled back even though the id was returned.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as insert, for one sensor track; returns the generated or given row
  // id.
  @Override
  public long insertSensorTrack(final SensorTrackEntity sensorTrack) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSensorTrackEntity.insertAndReturnId(sensorTrack);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one borehole matched by id and returns how many rows changed, 0 or 1 for a unique id.
  @Override
  public int update(final BoreholeEntity borehole) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfBoreholeEntity.handle(borehole);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Records one modification event. Callers must pass a time, because getFieldDate only sees
  // events whose entityId matches a borehole of the field.
  @Override
  public void insertUpdateEvent(final BoreholeModEntity event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBoreholeModEntity.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Delegates to update and drops its row count, so the caller cannot tell whether a row matched.
  @Override
  public void updateBorehole(final BoreholeEntity borehole) {
    update(borehole);
  }

  // Deletes one track by id and returns the number of rows removed.
  @Override
  public int deleteSensorTrack(final SensorTrackEntity sensorTrack) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfSensorTrackEntity.handle(sensorTrack);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes all given tracks in one transaction; handleMultiple adds up the rows removed, so 3
  // tracks of which 1 is already gone returns 2. If one delete throws, all are rolled back.
  @Override
  public int deleteTracks(final Collection<SensorTrackEntity> sensorTracks) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfSensorTrackEntity.handleMultiple(sensorTracks);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of boreholes deleted for the field, 0 when it has none.
  @Override
  public int deleteBoreholesByFieldId(final long fieldId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and bound with the field id; it must be
    // handed back with release after use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBoreholesByFieldId.acquire();
    _stmt.bindLong(1, fieldId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is handed back on both success and
      // failure, and later calls can acquire it again.
      __preparedStmtOfDeleteBoreholesByFieldId.release(_stmt);
    }
  }

  // Looks up one borehole by id and returns null when no row has that id.
  @Override
  public BoreholeEntity getBorehole(final long id) {
    final String _sql = "SELECT * FROM boreholes WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is not made cancellable; the null is the cancellation
    // signal that goes with it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<BoreholeEntity> _list = readBoreholes(_cursor);
      // readBoreholes returns an empty list when no row matches, which becomes null here;
      // otherwise the first row is returned.
      return _list.isEmpty() ? null : _list.get(0);
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // All boreholes of one field in database row order, with no ORDER BY; an unknown field gives an
  // empty list.
  @Override
  public List<BoreholeEntity> getBoreholeEntities(final long fieldId) {
    final String _sql = "SELECT * FROM boreholes WHERE fieldId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, fieldId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readBoreholes(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BoreholeEntity> getEmptyBoreholes(final long fieldId) {
    // Only boreholes whose hasMeasurements flag was stored as 0, meaning isMeasured was false when
    // written.
    final String _sql = "SELECT * FROM boreholes WHERE fieldId = ? AND hasMeasurements = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, fieldId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readBoreholes(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a LiveData that runs the query again whenever the boreholes table is reported changed;
  // no query runs until it is observed.
  @Override
  public LiveData<List<BoreholeEntity>> getBoreholeEntitiesLive(final long fieldId) {
    final String _sql = "SELECT * FROM boreholes WHERE fieldId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, fieldId);
    // Naming "boreholes" here ties invalidation to that table, so changes to sensor tracks alone
    // do not refresh this list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"boreholes"}, false, new Callable<List<BoreholeEntity>>() {
      @Override
      public List<BoreholeEntity> call() throws Exception {
        // The one bound statement is queried again on every refresh, so it cannot be released
        // after the first run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readBoreholes(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when this callable is finalized, because every
        // refresh of the LiveData needs it.
        _statement.release();
      }
    });
  }

  // Returns the latest modification time among the field's boreholes, using events whose entityId
  // matches a borehole id of that field.
  @Override
  public Date getFieldDate(final long fieldId) {
    // MAX is an aggregate, so the query returns one row even with no matches; that row then holds
    // NULL.
    final String _sql = "SELECT MAX(boreholesmod.time) FROM boreholesmod INNER JOIN boreholes ON boreholes.id = boreholesmod.entityId WHERE boreholes.fieldId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, fieldId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Date _result;
      // moveToFirst guards against an empty cursor. Normally the single aggregate row exists, and
      // a NULL in it turns into a null Long before conversion.
      if (_cursor.moveToFirst()) {
        // Example: events at times 100 and 250 for boreholes of the field give 250, which the
        // converter turns into a Date.
        final Long _tmp = _cursor.isNull(0) ? null : _cursor.getLong(0);
        _result = __dateConverter.toDate(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps every remaining row of the cursor to a BoreholeEntity, reading the columns by name rather
  // than by position. It does not close the cursor; each caller does that.
  private List<BoreholeEntity> readBoreholes(final Cursor _cursor) {
    // Column indexes are found once before the loop. getColumnIndexOrThrow throws if the query did
    // not return a column, so every caller must select all borehole columns.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
    final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
    final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
    final int _cursorIndexOfDataLength = CursorUtil.getColumnIndexOrThrow(_cursor, "dataLength");
    final int _cursorIndexOfSeposMarkerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "seposMarkerCount");
    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
    final int _cursorIndexOfRecordDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "recordDirection");
    final int _cursorIndexOfDataPositioning = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPositioning");
    final int _cursorIndexOfInclAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "inclAngle");
    final int _cursorIndexOfPlaneAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "planeAngle");
    final int _cursorIndexOfHasMeasurements = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMeasurements");
    final int _cursorIndexOfMdMeasurementAngles = CursorUtil.getColumnIndexOrThrow(_cursor, "mdMeasurementAngles");
    final int _cursorIndexOfAdditionalBoreholeJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalBoreholeJsonData");
    final int _cursorIndexOfIdNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_number");
    final int _cursorIndexOfIdSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "id_suffix");
    final int _cursorIndexOfMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "meterX");
    final int _cursorIndexOfMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "meterY");
    final int _cursorIndexOfMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meterZ");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
    final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
    // getCount is only a capacity hint; the list grows as rows are added.
    final List<BoreholeEntity> _result = new ArrayList<BoreholeEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final BoreholeEntity _item;
      final long _tmpId = _cursor.getLong(_cursorIndexOfId);
      final long _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
      // Nullable columns are checked with isNull first, so NULL becomes null instead of the 0 the
      // primitive getters would return.
      final Long _tmpVehicleId = _cursor.isNull(_cursorIndexOfVehicleId) ? null : _cursor.getLong(_cursorIndexOfVehicleId);
      final String _tmpUuid = _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid);
      final String _tmpComment = _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment);
      final float _tmpLength = _cursor.getFloat(_cursorIndexOfLength);
      final float _tmpDataLength = _cursor.getFloat(_cursorIndexOfDataLength);
      final int _tmpSeposMarkerCount = _cursor.getInt(_cursorIndexOfSeposMarkerCount);
      final Date _tmpTrackStart = __dateConverter.toDate(_cursor.isNull(_cursorIndexOfStartTime) ? null : _cursor.getLong(_cursorIndexOfStartTime));
      final Date _tmpTrackEnd = __dateConverter.toDate(_cursor.isNull(_cursorIndexOfEndTime) ? null : _cursor.getLong(_cursorIndexOfEndTime));
      // A NULL state passes null into the converter, which then decides the ValueState.
      final ValueState _tmpValueState = __valueStateConverter.toValueState(_cursor.isNull(_cursorIndexOfState) ? null : _cursor.getInt(_cursorIndexOfState));
      // Mirrors getCode on write: NULL stays null, and any other value is looked up with fromCode.
      final DepthDirection _tmpRecordDirection = _cursor.isNull(_cursorIndexOfRecordDirection) ? null : DepthDirection.fromCode(_cursor.getInt(_cursorIndexOfRecordDirection));
      final PositionSource _tmpPositionSource = __positionSourceConverter.toPositionSource(_cursor.isNull(_cursorIndexOfDataPositioning) ? null : _cursor.getInt(_cursorIndexOfDataPositioning));
      final float _tmpInclination = _cursor.getFloat(_cursorIndexOfInclAngle);
      final float _tmpPlaneAngle = _cursor.getFloat(_cursorIndexOfPlaneAngle);
      final boolean _tmpMeasured = _cursor.getInt(_cursorIndexOfHasMeasurements) != 0;
      final IntegerList _tmpMeasurementInfo = __intListConverter.parseIntList(_cursor.isNull(_cursorIndexOfMdMeasurementAngles) ? null : _cursor.getString(_cursorIndexOfMdMeasurementAngles));
      final String _tmpAdditionalJsonData = _cursor.isNull(_cursorIndexOfAdditionalBoreholeJsonData) ? null : _cursor.getString(_cursorIndexOfAdditionalBoreholeJsonData);
      // The suffix is read only when id_number is not NULL. Example: id_number 3 with a NULL
      // id_suffix gives VersionNumber(3, null), while a NULL id_number gives a null VersionNumber
      // whatever the suffix holds.
      final VersionNumber _tmpVersionNumber = _cursor.isNull(_cursorIndexOfIdNumber) ? null : new VersionNumber(_cursor.getInt(_cursorIndexOfIdNumber), _cursor.isNull(_cursorIndexOfIdSuffix) ? null : _cursor.getString(_cursorIndexOfIdSuffix));
      // The position is null only when all three meter columns are NULL; if any one has a value,
      // all three are read with getFloat.
      final FieldPoint _tmpPosition = (_cursor.isNull(_cursorIndexOfMeterX) && _cursor.isNull(_cursorIndexOfMeterY) && _cursor.isNull(_cursorIndexOfMeterZ)) ? null : new FieldPoint(_cursor.getFloat(_cursorIndexOfMeterX), _cursor.getFloat(_cursorIndexOfMeterY), _cursor.getFloat(_cursorIndexOfMeterZ));
      final GeoPosition _tmpGeoPosition = (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) ? null : new GeoPosition(_cursor.getDouble(_cursorIndexOfLatitude), _cursor.getDouble(_cursorIndexOfLongitude), _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid));
      // fieldId and uuid go through the constructor, and the rest of the state is set afterwards
      // through setters, including the id.
      _item = new BoreholeEntity(_tmpFieldId, _tmpUuid);
      _item.setId(_tmpId);
      _item.setVehicleId(_tmpVehicleId);
      _item.setComment(_tmpComment);
      _item.setLength(_tmpLength);
      _item.setDataLength(_tmpDataLength);
      _item.setSeposMarkerCount(_tmpSeposMarkerCount);
      _item.setTrackStart(_tmpTrackStart);
      _item.setTrackEnd(_tmpTrackEnd);
      _item.setValueState(_tmpValueState);
      _item.setRecordDirection(_tmpRecordDirection);
      _item.setPositionSource(_tmpPositionSource);
      _item.setInclination(_tmpInclination);
      _item.setPlaneAngle(_tmpPlaneAngle);
      _item.setMeasured(_tmpMeasured);
      _item.setMeasurementInfo(_tmpMeasurementInfo);
      _item.setAdditionalJsonData(_tmpAdditionalJsonData);
      _item.setVersionNumber(_tmpVersionNumber);
      _item.setPosition(_tmpPosition);
      _item.setGeoPosition(_tmpGeoPosition);
      _result.add(_item);
    }
    return _result;
  }

  // Inserts the list in one transaction and returns the row ids in the same order as the input. A
  // conflict in any element aborts and rolls back the whole batch.
  @Override
  public List<Long> insertAll(final List<BoreholeEntity> boreholes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfBoreholeEntity.insertAndReturnIdsList(boreholes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates every borehole in one transaction and returns the total rows changed. Example: 3
  // entities of which 1 has an unknown id returns 2.
  @Override
  public int updateAll(final List<BoreholeEntity> boreholes) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfBoreholeEntity.handleMultiple(boreholes);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes one borehole by id and returns 1 if it existed, otherwise 0.
  @Override
  public int delete(final BoreholeEntity borehole) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __deletionAdapterOfBoreholeEntity.handle(borehole);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes all boreholes whose id is in the array in one statement and returns how many rows
  // went.
  @Override
  public int deleteByIds(final long[] ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM boreholes WHERE id IN (");
    // One placeholder is added per id. Example: {4, 7} builds "DELETE FROM boreholes WHERE id IN
    // (?,?)" and binds 4 at index 1 and 7 at index 2.
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(")");
    // The SQL depends on the length of the array, so it is compiled on each call instead of
    // through a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    for (long _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // All tracks of one borehole in row order, with no ORDER BY; an unknown borehole id gives an
  // empty list.
  @Override
  public List<SensorTrackEntity> getSensorTracks(final long boreholeId) {
    final String _sql = "SELECT * FROM borehole_sensor_tracks WHERE boreholeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, boreholeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // As in readBoreholes, the indexes are found by name once before the loop, and a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBoreholeId = CursorUtil.getColumnIndexOrThrow(_cursor, "boreholeId");
      final int _cursorIndexOfProbeId = CursorUtil.getColumnIndexOrThrow(_cursor, "probeId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
      final int _cursorIndexOfMeasurementCount = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementCount");
      final int _cursorIndexOfMeasurementsPerMeter = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementsPerMeter");
      final int _cursorIndexOfMinPeakValue = CursorUtil.getColumnIndexOrThrow(_cursor, "minPeakValue");
      final int _cursorIndexOfMaxPeakValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPeakValue");
      final int _cursorIndexOfPeakValueFilterDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "peakValueFilterDepth");
      final int _cursorIndexOfMdMeasurementAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "mdMeasurementAngle");
      final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
      final List<SensorTrackEntity> _result = new ArrayList<SensorTrackEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // boreholeId, probeId and uuid go through the constructor, and the remaining fields are
        // set afterwards with setters.
        final SensorTrackEntity _item = new SensorTrackEntity(_cursor.getLong(_cursorIndexOfBoreholeId),
            _cursor.isNull(_cursorIndexOfProbeId) ? null : _cursor.getLong(_cursorIndexOfProbeId),
            _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid));
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setCompensation(_cursor.getDouble(_cursorIndexOfCompensation));
        _item.setMeasurementCount(_cursor.getInt(_cursorIndexOfMeasurementCount));
        _item.setMeasurementsPerMeter(_cursor.getFloat(_cursorIndexOfMeasurementsPerMeter));
        _item.setMinPeakValue(_cursor.getDouble(_cursorIndexOfMinPeakValue));
        _item.setMaxPeakValue(_cursor.getDouble(_cursorIndexOfMaxPeakValue));
        _item.setPeakValueFilterDepth(_cursor.getInt(_cursorIndexOfPeakValueFilterDepth));
        // A NULL angle stays null instead of the 0 that getInt would return.
        _item.setMdMeasurementAngle(_cursor.isNull(_cursorIndexOfMdMeasurementAngle) ? null : _cursor.getInt(_cursorIndexOfMdMeasurementAngle));
        _item.setAdditionalJsonData(_cursor.isNull(_cursorIndexOfAdditionalJsonData) ? null : _cursor.getString(_cursorIndexOfAdditionalJsonData));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an immutable empty list, so callers cannot add to it.
  public static List<Class<?>> emptyClasses() {
    return Collections.emptyList();
  }

  // Builds one container per borehole of the field, with all of that borehole's tracks attached.
  // It runs one query for the boreholes and then one track query per borehole, so 3 boreholes make
  // 4 queries, with no transaction around them.
  @Override
  public List<BoreholeContainer> getBoreholes(final long fieldId) {
    // The first sensor track also stands as the borehole's single (magnetometer) track.
    final List<BoreholeContainer> _result = new ArrayList<>();
    // Uses the plain entity query, so containers follow the borehole row order.
    for (BoreholeEntity _entity : getBoreholeEntities(fieldId)) {
      final BoreholeContainer _container = new BoreholeContainer();
      _container.setBorehole(_entity);
      for (SensorTrackEntity _trackEntity : getSensorTracks(_entity.getId())) {
        final SensorTrack _track = new SensorTrack();
        _track.setEntity(_trackEntity);
        // Adds to the list the container returns, so getSensorTracks must hand back a mutable
        // list.
        _container.getSensorTracks().add(_track);
      }
      // A borehole with no tracks leaves setSensorTrack uncalled, so that container keeps whatever
      // single track it started with.
      if (!_container.getSensorTracks().isEmpty()) {
        _container.setSensorTrack(_container.getSensorTracks().get(0));
      }
      _result.add(_container);
    }
    return _result;
  }

  // needed by RawDataBoreholeProcessingWorker
  @Override
  public int updateSensorTrack(final SensorTrackEntity sensorTrack) {
    // Writes through the writable database's own update call instead of an adapter, and returns
    // the number of rows changed.
    __db.assertNotSuspendingTransaction();
    // id is not among the values, so the row keeps its id; all other track columns are
    // overwritten. Null wrapper values are stored as NULL.
    final android.content.ContentValues _values = new android.content.ContentValues();
    _values.put("boreholeId", sensorTrack.getBoreholeId());
    _values.put("probeId", sensorTrack.getProbeId());
    _values.put("uuid", sensorTrack.getUuid());
    _values.put("compensation", sensorTrack.getCompensation());
    _values.put("measurementCount", sensorTrack.getMeasurementCount());
    _values.put("measurementsPerMeter", sensorTrack.getMeasurementsPerMeter());
    _values.put("minPeakValue", sensorTrack.getMinPeakValue());
    _values.put("maxPeakValue", sensorTrack.getMaxPeakValue());
    _values.put("peakValueFilterDepth", sensorTrack.getPeakValueFilterDepth());
    _values.put("mdMeasurementAngle", sensorTrack.getMdMeasurementAngle());
    _values.put("additionalJsonData", sensorTrack.getAdditionalJsonData());
    // CONFLICT_ABORT matches the OR ABORT used by the adapters, and "id = ?" picks the row by the
    // track's id.
    return __db.getOpenHelper().getWritableDatabase().update("borehole_sensor_tracks",
        android.database.sqlite.SQLiteDatabase.CONFLICT_ABORT, _values, "id = ?", new Object[]{sensorTrack.getId()});
  }
}
