/*
 * Stores and loads Probe2 rows in the probeentity table through a RoomDatabase. Each row holds the
 * probe's own fields plus twelve sensorConfig-prefixed columns that carry an embedded
 * SensorConfig. The constructor builds three entity adapters (insert, delete, update) and two
 * shared statements, all tied to the same database. Each write method wraps one adapter or
 * statement call in a transaction. Each read method binds its arguments into a pooled query, walks
 * the cursor and rebuilds Probe2 objects column by column. Writers and readers must agree on
 * column names and encodings: booleans as 1 or 0, sensor types through Converters, and an absent
 * config as twelve NULLs.
 */
package unnamed;

import android.database.Cursor;

import androidx.annotation.NonNull;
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
import java.util.Collections;
import java.util.List;

/**
 * Implements ProbeDao. Every public method first asserts that it is not running inside a
 * suspending transaction, so none of them may be called from one.
 */
public final class ProbeDaoImpl implements ProbeDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against. It also
   * supplies the begin, success and end transaction calls that wrap each write.
   */
  public final RoomDatabase __db;

  /**
   * Writes a whole Probe2 as one row and owns the 22-column insert statement with its binding
   * logic.
   */
  public final EntityInsertionAdapter<Probe2> __insertionAdapterOfProbe;

  /**
   * Deletes rows by matching only the id column of each given Probe2; no other field takes part.
   */
  public final EntityDeletionOrUpdateAdapter<Probe2> __deletionAdapterOfProbe;

  /**
   * Rewrites every column of the row whose id matches the given Probe2, including the embedded
   * config columns.
   */
  public final EntityDeletionOrUpdateAdapter<Probe2> __updateAdapterOfProbe;

  /**
   * Holds a no-argument statement that removes every row of the table.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Holds a one-argument statement that deletes by id. deleteById acquires and releases it around
   * each call, so it is reused across calls.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ProbeDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The field order in bind below must match the column list in this query, because parameters
    // are bound by position from 1 to 22.
    this.__insertionAdapterOfProbe = new EntityInsertionAdapter<Probe2>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, a row whose unique key (such as id) already exists is removed and the
        // new row is written in its place, so the insert does not fail.
        return "INSERT OR REPLACE INTO `ProbeEntity` (`id`,`deviceId`,`uuid`,`dataPos`,`checked`,`xPosition`,`yPosition`,`zPosition`,`isSending`,`temporaryLabel`,`sensorConfigid`,`sensorConfigsensorName`,`sensorConfigunit`,`sensorConfigbottomChassisHeight`,`sensorConfigcableSeposMarkerToUpperCoilDistance`,`sensorConfigsamplesPerSecond`,`sensorConfigsensorBase`,`sensorConfigtrackWidth`,`sensorConfigcoilRadius`,`sensorConfigmechanicalTubeLength`,`sensorConfigsensorType`,`sensorConfigvisible`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills parameters 1 to 22 from the entity. Nullable object fields become SQL NULL, booleans
      // become 1 or 0, and the embedded config is spread over parameters 11 to 22.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Probe2 entity) {
        // A null id is bound as SQL NULL, so the stored key then comes from how the table treats
        // NULL in that column rather than from the entity.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        // deviceId is a primitive long here, so it is always bound as a number and never stored as
        // NULL by this class.
        statement.bindLong(2, entity.getDeviceId());
        if (entity.getUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUuid());
        }
        statement.bindLong(4, entity.getDataPos());
        // Booleans are stored as integers: true is 1 and false is 0. The readers below treat any
        // nonzero value as true.
        final int _tmp = entity.isChecked() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // The nullable Integer positions are bound with bindLong, which widens the int. A null
        // position stays NULL, so readers can restore null instead of 0.
        if (entity.getXPosition() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getXPosition());
        }
        if (entity.getYPosition() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getYPosition());
        }
        if (entity.getZPosition() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getZPosition());
        }
        final int _tmp_1 = entity.isSending() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        // The temporary label is optional: a null label is stored as NULL, and readers return it
        // as null.
        if (entity.getTemporaryLabel() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getTemporaryLabel());
        }
        // Reads the config once so that the null check and every getter below use the same object.
        final SensorConfig _tmpSensorConfig = entity.getSensorConfig();
        if (_tmpSensorConfig != null) {
          // When a config is present, its id is always bound as a number, so a stored config never
          // has a NULL sensorConfigid. That keeps the readers' all-columns-null test false for it.
          statement.bindLong(11, _tmpSensorConfig.getId());
          if (_tmpSensorConfig.getSensorName() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, _tmpSensorConfig.getSensorName());
          }
          if (_tmpSensorConfig.getUnit() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpSensorConfig.getUnit());
          }
          // The float getters are widened to double for binding, and the readers narrow them back
          // with getFloat. A float value therefore round-trips unchanged; for example, 0.25f is
          // stored as 0.25 and read back as 0.25f.
          statement.bindDouble(14, _tmpSensorConfig.getBottomChassisHeight());
          statement.bindDouble(15, _tmpSensorConfig.getCableSeposMarkerToUpperCoilDistance());
          statement.bindDouble(16, _tmpSensorConfig.getSamplesPerSecond());
          statement.bindDouble(17, _tmpSensorConfig.getSensorBase());
          statement.bindDouble(18, _tmpSensorConfig.getTrackWidth());
          statement.bindDouble(19, _tmpSensorConfig.getCoilRadius());
          statement.bindDouble(20, _tmpSensorConfig.getMechanicalTubeLength());
          // The sensor type is stored as the number returned by Converters.fromSensorType. Readers
          // decode it with Converters.toSensorType, so those two must stay inverses of each other.
          statement.bindLong(21, Converters.fromSensorType(_tmpSensorConfig.getSensorType()));
          // Visibility uses the same 1 or 0 encoding as checked and isSending.
          final int _tmp_2 = (_tmpSensorConfig.isVisible()) ? 1 : 0;
          statement.bindLong(22, _tmp_2);
        } else {
          // All twelve config columns get NULL when there is no config. Readers rebuild a null
          // SensorConfig only when every one of them is NULL, so writing only some of them as NULL
          // would come back as a non-null config.
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
        }
      }
    };
    // Only the id is bound, so the other fields of the passed Probe2 may hold any values and are
    // ignored.
    this.__deletionAdapterOfProbe = new EntityDeletionOrUpdateAdapter<Probe2>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // This uses = rather than IS. A Probe2 whose id is null binds NULL, matches no row and
        // counts as zero deletions.
        return "DELETE FROM `ProbeEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Probe2 entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // Binds 23 parameters: the 22 new column values in the same order as the insert, then the id
    // again for the WHERE clause.
    this.__updateAdapterOfProbe = new EntityDeletionOrUpdateAdapter<Probe2>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR ABORT, a constraint violation (for example a changed value clashing with a
        // unique column) aborts the statement and throws, instead of replacing other rows the way
        // the insert does.
        return "UPDATE OR ABORT `ProbeEntity` SET `id` = ?,`deviceId` = ?,`uuid` = ?,`dataPos` = ?,`checked` = ?,`xPosition` = ?,`yPosition` = ?,`zPosition` = ?,`isSending` = ?,`temporaryLabel` = ?,`sensorConfigid` = ?,`sensorConfigsensorName` = ?,`sensorConfigunit` = ?,`sensorConfigbottomChassisHeight` = ?,`sensorConfigcableSeposMarkerToUpperCoilDistance` = ?,`sensorConfigsamplesPerSecond` = ?,`sensorConfigsensorBase` = ?,`sensorConfigtrackWidth` = ?,`sensorConfigcoilRadius` = ?,`sensorConfigmechanicalTubeLength` = ?,`sensorConfigsensorType` = ?,`sensorConfigvisible` = ? WHERE `id` = ?";
      }

      // Parameters 1 to 22 mirror the insert binding exactly. Any change to one bind method must
      // be made in the other as well, or the columns shift.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Probe2 entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindLong(2, entity.getDeviceId());
        if (entity.getUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUuid());
        }
        statement.bindLong(4, entity.getDataPos());
        final int _tmp = entity.isChecked() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getXPosition() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getXPosition());
        }
        if (entity.getYPosition() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getYPosition());
        }
        if (entity.getZPosition() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getZPosition());
        }
        final int _tmp_1 = entity.isSending() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        if (entity.getTemporaryLabel() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getTemporaryLabel());
        }
        // Same config handling as the insert: a present config fills parameters 11 to 22 and an
        // absent one nulls all twelve.
        final SensorConfig _tmpSensorConfig = entity.getSensorConfig();
        if (_tmpSensorConfig != null) {
          statement.bindLong(11, _tmpSensorConfig.getId());
          if (_tmpSensorConfig.getSensorName() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, _tmpSensorConfig.getSensorName());
          }
          if (_tmpSensorConfig.getUnit() == null) {
            statement.bindNull(13);
          } else {
            statement.bindString(13, _tmpSensorConfig.getUnit());
          }
          statement.bindDouble(14, _tmpSensorConfig.getBottomChassisHeight());
          statement.bindDouble(15, _tmpSensorConfig.getCableSeposMarkerToUpperCoilDistance());
          statement.bindDouble(16, _tmpSensorConfig.getSamplesPerSecond());
          statement.bindDouble(17, _tmpSensorConfig.getSensorBase());
          statement.bindDouble(18, _tmpSensorConfig.getTrackWidth());
          statement.bindDouble(19, _tmpSensorConfig.getCoilRadius());
          statement.bindDouble(20, _tmpSensorConfig.getMechanicalTubeLength());
          statement.bindLong(21, Converters.fromSensorType(_tmpSensorConfig.getSensorType()));
          final int _tmp_2 = (_tmpSensorConfig.isVisible()) ? 1 : 0;
          statement.bindLong(22, _tmp_2);
        } else {
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
          statement.bindNull(18);
          statement.bindNull(19);
          statement.bindNull(20);
          statement.bindNull(21);
          statement.bindNull(22);
        }
        // Parameter 23 is the WHERE id. Binding the same id as parameter 1 means the row keeps its
        // key. A null id binds NULL here, id = NULL matches nothing, and the update then touches
        // zero rows.
        if (entity.getId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getId());
        }
      }
    };
    // Removes every row in the table. The lower-case probeentity names the same table as
    // `ProbeEntity`, because SQLite table names are case-insensitive.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM probeentity";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // IS behaves like = for the non-null long that deleteById binds, so only rows with exactly
        // that id are deleted.
        final String _query = "DELETE FROM probeentity WHERE id IS ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one probe inside its own transaction and returns the row id the insertion adapter
   * reports for the written row.
   */
  @Override
  public long insertOne(@NonNull final Probe2 probe) {
    __db.assertNotSuspendingTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in the
    // finally block rolls the insert back.
    __db.beginTransaction();
    try {
      // Because of OR REPLACE, a probe whose id already exists yields the id of the freshly
      // written row rather than an error.
      final long _result = __insertionAdapterOfProbe.insertAndReturnId(probe);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes each given probe by its id in one transaction, so either all the deletes commit or, on
   * an exception, none do. The number of removed rows is not reported.
   */
  @Override
  public void deleteAll(@NonNull final Probe2... probes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the id-only delete once per element. An element with a null id removes
      // nothing and does not stop the others.
      this.__deletionAdapterOfProbe.handleMultiple(probes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows were removed for this probe's id: 1 when a row with that id exists, 0
   * when the id is null or has no row.
   */
  @Override
  public int deleteOne(@NonNull final Probe2 probe) {
    // _total starts at 0 and gains the single adapter result, so the return value equals that
    // count.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfProbe.handle(probe);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row that has the probe's id and returns the number of rows changed, which
   * is 0 when no row has that id.
   */
  @Override
  public int updateOne(@NonNull final Probe2 probe) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the affected-row count from the UPDATE, which is what the caller receives.
      _total +=__updateAdapterOfProbe.handle(probe);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates every probe in the list inside one transaction and returns the summed count of changed
   * rows. For example, three probes where one id is unknown return 2. If any update throws, the
   * earlier ones in the same call are rolled back.
   */
  @Override
  public int updateAll(@NonNull final List<Probe2> probes) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfProbe.handleMultiple(probes);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row with the given id and returns the number of rows removed, at most 1 when id is
   * unique.
   */
  @Override
  public int deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. It must be given back with release in the
    // finally block so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction starts; only the execute step runs inside it.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of rows the DELETE removed, which becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so it is returned to the pool even when
      // executeUpdateDelete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Inserts all probes in one transaction and returns their row ids in argument order. For
   * example, three probes give a three-element array whose first entry belongs to probes[0]. If
   * one insert throws, none of them is kept.
   */
  @Override
  public Long[] insertAll(@NonNull final Probe2... probes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long[] _result = __insertionAdapterOfProbe.insertAndReturnIdsArrayBox(probes);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Loads every probe whose id is among the given ids. Order follows the database, since the query
   * has no ORDER BY, and an id without a row adds nothing.
   */
  @Override
  public List<Probe2> getByIds(final Long... ids) {
    // The IN list gets one placeholder per id because the count is known only at call time. For
    // three ids the SQL becomes SELECT * FROM probeentity WHERE id IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM probeentity WHERE id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids, since the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    // The query is borrowed from a pool with room for _argCount bindings and is released in the
    // finally block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in argument order. A null id binds NULL, which IN never
    // matches, so it contributes no row.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs the read without a transaction of its own. The cursor it returns must be closed in the
    // finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // SELECT * does not matter. A missing column throws here rather than partway through the
      // rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfDataPos = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPos");
      final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
      final int _cursorIndexOfXPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "xPosition");
      final int _cursorIndexOfYPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "yPosition");
      final int _cursorIndexOfZPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "zPosition");
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      final int _cursorIndexOfTemporaryLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "temporaryLabel");
      // The embedded config id is looked up under its prefixed name, kept apart from the probe's
      // own id column.
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigid");
      final int _cursorIndexOfSensorName = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsensorName");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigunit");
      final int _cursorIndexOfBottomChassisHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigbottomChassisHeight");
      final int _cursorIndexOfCableSeposMarkerToUpperCoilDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigcableSeposMarkerToUpperCoilDistance");
      final int _cursorIndexOfSamplesPerSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsamplesPerSecond");
      final int _cursorIndexOfSensorBase = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsensorBase");
      final int _cursorIndexOfTrackWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigtrackWidth");
      final int _cursorIndexOfCoilRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigcoilRadius");
      final int _cursorIndexOfMechanicalTubeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigmechanicalTubeLength");
      final int _cursorIndexOfSensorType = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsensorType");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigvisible");
      // The list is sized to the row count so it does not regrow while filling.
      final List<Probe2> _result = new ArrayList<Probe2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final int _tmpDataPos;
        _tmpDataPos = _cursor.getInt(_cursorIndexOfDataPos);
        final boolean _tmpChecked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfChecked);
        // Any nonzero stored value reads as true: 1 or 2 both give true, and 0 gives false.
        _tmpChecked = _tmp != 0;
        final Integer _tmpXPosition;
        // isNull is checked first because getInt cannot return null. Without the check, a NULL
        // position would come back as a number instead of null.
        if (_cursor.isNull(_cursorIndexOfXPosition)) {
          _tmpXPosition = null;
        } else {
          _tmpXPosition = _cursor.getInt(_cursorIndexOfXPosition);
        }
        final Integer _tmpYPosition;
        if (_cursor.isNull(_cursorIndexOfYPosition)) {
          _tmpYPosition = null;
        } else {
          _tmpYPosition = _cursor.getInt(_cursorIndexOfYPosition);
        }
        final Integer _tmpZPosition;
        if (_cursor.isNull(_cursorIndexOfZPosition)) {
          _tmpZPosition = null;
        } else {
          _tmpZPosition = _cursor.getInt(_cursorIndexOfZPosition);
        }
        final boolean _tmpSending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSending);
        _tmpSending = _tmp_1 != 0;
        final String _tmpTemporaryLabel;
        if (_cursor.isNull(_cursorIndexOfTemporaryLabel)) {
          _tmpTemporaryLabel = null;
        } else {
          _tmpTemporaryLabel = _cursor.getString(_cursorIndexOfTemporaryLabel);
        }
        final SensorConfig _tmpSensorConfig;
        // The embedded sensor config is absent only when all of its columns are null
        final boolean _isNull = _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfSensorName) && _cursor.isNull(_cursorIndexOfUnit) && _cursor.isNull(_cursorIndexOfBottomChassisHeight) && _cursor.isNull(_cursorIndexOfCableSeposMarkerToUpperCoilDistance) && _cursor.isNull(_cursorIndexOfSamplesPerSecond) && _cursor.isNull(_cursorIndexOfSensorBase) && _cursor.isNull(_cursorIndexOfTrackWidth) && _cursor.isNull(_cursorIndexOfCoilRadius) && _cursor.isNull(_cursorIndexOfMechanicalTubeLength) && _cursor.isNull(_cursorIndexOfSensorType) && _cursor.isNull(_cursorIndexOfIsVisible);
        if (_isNull) {
          _tmpSensorConfig = null;
        } else {
          // Once any config column is non-null the whole config is built. Its float columns are
          // then read with getFloat, without a per-column NULL check.
          final String _tmpSensorName;
          if (_cursor.isNull(_cursorIndexOfSensorName)) {
            _tmpSensorName = null;
          } else {
            _tmpSensorName = _cursor.getString(_cursorIndexOfSensorName);
          }
          final String _tmpUnit;
          if (_cursor.isNull(_cursorIndexOfUnit)) {
            _tmpUnit = null;
          } else {
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
          }
          final float _tmpBottomChassisHeight;
          _tmpBottomChassisHeight = _cursor.getFloat(_cursorIndexOfBottomChassisHeight);
          final float _tmpCableSeposMarkerToUpperCoilDistance;
          _tmpCableSeposMarkerToUpperCoilDistance = _cursor.getFloat(_cursorIndexOfCableSeposMarkerToUpperCoilDistance);
          final float _tmpSamplesPerSecond;
          _tmpSamplesPerSecond = _cursor.getFloat(_cursorIndexOfSamplesPerSecond);
          final float _tmpSensorBase;
          _tmpSensorBase = _cursor.getFloat(_cursorIndexOfSensorBase);
          final float _tmpTrackWidth;
          _tmpTrackWidth = _cursor.getFloat(_cursorIndexOfTrackWidth);
          final float _tmpCoilRadius;
          _tmpCoilRadius = _cursor.getFloat(_cursorIndexOfCoilRadius);
          final float _tmpMechanicalTubeLength;
          _tmpMechanicalTubeLength = _cursor.getFloat(_cursorIndexOfMechanicalTubeLength);
          final SensorType _tmpSensorType;
          // Decodes the stored number with Converters.toSensorType, the inverse of the converter
          // used when binding.
          _tmpSensorType = Converters.toSensorType(_cursor.getInt(_cursorIndexOfSensorType));
          final boolean _tmpIsVisible;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsVisible);
          _tmpIsVisible = _tmp_2 != 0;
          // The SensorConfig constructor takes no id, so the config id is assigned right after
          // with setId.
          _tmpSensorConfig = new SensorConfig(_tmpSensorName,_tmpSensorType,_tmpUnit,_tmpBottomChassisHeight,_tmpCableSeposMarkerToUpperCoilDistance,_tmpSamplesPerSecond,_tmpSensorBase,_tmpTrackWidth,_tmpCoilRadius,_tmpMechanicalTubeLength,_tmpIsVisible);
          _tmpSensorConfig.setId(_cursor.getLong(_cursorIndexOfId_1));
        }
        final Probe2 _item_1;
        // Probe2 is built without its id. The id is read separately and applied with setId, which
        // keeps null for a NULL column.
        _item_1 = new Probe2(_tmpDeviceId,_tmpDataPos,_tmpChecked,_tmpXPosition,_tmpYPosition,_tmpZPosition,_tmpSending,_tmpTemporaryLabel,_tmpSensorConfig,_tmpUuid);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item_1.setId(_tmpId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, so the query goes back to the
      // pool only once its result is no longer read.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every probe row as a Probe2, decoded the same way as in getByIds. An empty table gives
   * an empty list.
   */
  @Override
  public List<Probe2> getAll() {
    final String _sql = "SELECT * FROM probeentity";
    // The query has no parameters, so the pooled query is acquired with zero bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfDataPos = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPos");
      final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
      final int _cursorIndexOfXPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "xPosition");
      final int _cursorIndexOfYPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "yPosition");
      final int _cursorIndexOfZPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "zPosition");
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      final int _cursorIndexOfTemporaryLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "temporaryLabel");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigid");
      final int _cursorIndexOfSensorName = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsensorName");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigunit");
      final int _cursorIndexOfBottomChassisHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigbottomChassisHeight");
      final int _cursorIndexOfCableSeposMarkerToUpperCoilDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigcableSeposMarkerToUpperCoilDistance");
      final int _cursorIndexOfSamplesPerSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsamplesPerSecond");
      final int _cursorIndexOfSensorBase = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsensorBase");
      final int _cursorIndexOfTrackWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigtrackWidth");
      final int _cursorIndexOfCoilRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigcoilRadius");
      final int _cursorIndexOfMechanicalTubeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigmechanicalTubeLength");
      final int _cursorIndexOfSensorType = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsensorType");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigvisible");
      final List<Probe2> _result = new ArrayList<Probe2>(_cursor.getCount());
      // Each iteration rebuilds one Probe2 from the current row. On an empty cursor moveToNext
      // returns false at once and the list stays empty.
      while (_cursor.moveToNext()) {
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final int _tmpDataPos;
        _tmpDataPos = _cursor.getInt(_cursorIndexOfDataPos);
        final boolean _tmpChecked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfChecked);
        _tmpChecked = _tmp != 0;
        final Integer _tmpXPosition;
        if (_cursor.isNull(_cursorIndexOfXPosition)) {
          _tmpXPosition = null;
        } else {
          _tmpXPosition = _cursor.getInt(_cursorIndexOfXPosition);
        }
        final Integer _tmpYPosition;
        if (_cursor.isNull(_cursorIndexOfYPosition)) {
          _tmpYPosition = null;
        } else {
          _tmpYPosition = _cursor.getInt(_cursorIndexOfYPosition);
        }
        final Integer _tmpZPosition;
        if (_cursor.isNull(_cursorIndexOfZPosition)) {
          _tmpZPosition = null;
        } else {
          _tmpZPosition = _cursor.getInt(_cursorIndexOfZPosition);
        }
        final boolean _tmpSending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSending);
        _tmpSending = _tmp_1 != 0;
        final String _tmpTemporaryLabel;
        if (_cursor.isNull(_cursorIndexOfTemporaryLabel)) {
          _tmpTemporaryLabel = null;
        } else {
          _tmpTemporaryLabel = _cursor.getString(_cursorIndexOfTemporaryLabel);
        }
        final SensorConfig _tmpSensorConfig;
        // The embedded sensor config is absent only when all of its columns are null
        final boolean _isNull = _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfSensorName) && _cursor.isNull(_cursorIndexOfUnit) && _cursor.isNull(_cursorIndexOfBottomChassisHeight) && _cursor.isNull(_cursorIndexOfCableSeposMarkerToUpperCoilDistance) && _cursor.isNull(_cursorIndexOfSamplesPerSecond) && _cursor.isNull(_cursorIndexOfSensorBase) && _cursor.isNull(_cursorIndexOfTrackWidth) && _cursor.isNull(_cursorIndexOfCoilRadius) && _cursor.isNull(_cursorIndexOfMechanicalTubeLength) && _cursor.isNull(_cursorIndexOfSensorType) && _cursor.isNull(_cursorIndexOfIsVisible);
        if (_isNull) {
          _tmpSensorConfig = null;
        } else {
          final String _tmpSensorName;
          if (_cursor.isNull(_cursorIndexOfSensorName)) {
            _tmpSensorName = null;
          } else {
            _tmpSensorName = _cursor.getString(_cursorIndexOfSensorName);
          }
          final String _tmpUnit;
          if (_cursor.isNull(_cursorIndexOfUnit)) {
            _tmpUnit = null;
          } else {
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
          }
          final float _tmpBottomChassisHeight;
          _tmpBottomChassisHeight = _cursor.getFloat(_cursorIndexOfBottomChassisHeight);
          final float _tmpCableSeposMarkerToUpperCoilDistance;
          _tmpCableSeposMarkerToUpperCoilDistance = _cursor.getFloat(_cursorIndexOfCableSeposMarkerToUpperCoilDistance);
          final float _tmpSamplesPerSecond;
          _tmpSamplesPerSecond = _cursor.getFloat(_cursorIndexOfSamplesPerSecond);
          final float _tmpSensorBase;
          _tmpSensorBase = _cursor.getFloat(_cursorIndexOfSensorBase);
          final float _tmpTrackWidth;
          _tmpTrackWidth = _cursor.getFloat(_cursorIndexOfTrackWidth);
          final float _tmpCoilRadius;
          _tmpCoilRadius = _cursor.getFloat(_cursorIndexOfCoilRadius);
          final float _tmpMechanicalTubeLength;
          _tmpMechanicalTubeLength = _cursor.getFloat(_cursorIndexOfMechanicalTubeLength);
          final SensorType _tmpSensorType;
          _tmpSensorType = Converters.toSensorType(_cursor.getInt(_cursorIndexOfSensorType));
          final boolean _tmpIsVisible;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsVisible);
          _tmpIsVisible = _tmp_2 != 0;
          _tmpSensorConfig = new SensorConfig(_tmpSensorName,_tmpSensorType,_tmpUnit,_tmpBottomChassisHeight,_tmpCableSeposMarkerToUpperCoilDistance,_tmpSamplesPerSecond,_tmpSensorBase,_tmpTrackWidth,_tmpCoilRadius,_tmpMechanicalTubeLength,_tmpIsVisible);
          // setId runs only in this branch, so a null config never receives an id.
          _tmpSensorConfig.setId(_cursor.getLong(_cursorIndexOfId_1));
        }
        final Probe2 _item;
        _item = new Probe2(_tmpDeviceId,_tmpDataPos,_tmpChecked,_tmpXPosition,_tmpYPosition,_tmpZPosition,_tmpSending,_tmpTemporaryLabel,_tmpSensorConfig,_tmpUuid);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        // The id is set after construction because the Probe2 constructor does not take it.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally also runs when a column lookup throws, so the cursor and pooled query
      // are never left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the probes whose deviceId equals the argument, in database order, or an empty list
   * when none match.
   */
  @Override
  public List<Probe2> getByDeviceId(final long deviceId) {
    // deviceId IS ? with a bound long matches the same rows as =, since the argument cannot be
    // NULL.
    final String _sql = "SELECT * FROM probeentity WHERE deviceId IS ?";
    // One binding slot is requested for the single deviceId parameter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfDataPos = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPos");
      final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
      final int _cursorIndexOfXPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "xPosition");
      final int _cursorIndexOfYPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "yPosition");
      final int _cursorIndexOfZPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "zPosition");
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      final int _cursorIndexOfTemporaryLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "temporaryLabel");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigid");
      final int _cursorIndexOfSensorName = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsensorName");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigunit");
      final int _cursorIndexOfBottomChassisHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigbottomChassisHeight");
      final int _cursorIndexOfCableSeposMarkerToUpperCoilDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigcableSeposMarkerToUpperCoilDistance");
      final int _cursorIndexOfSamplesPerSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsamplesPerSecond");
      final int _cursorIndexOfSensorBase = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsensorBase");
      final int _cursorIndexOfTrackWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigtrackWidth");
      final int _cursorIndexOfCoilRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigcoilRadius");
      final int _cursorIndexOfMechanicalTubeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigmechanicalTubeLength");
      final int _cursorIndexOfSensorType = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsensorType");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigvisible");
      final List<Probe2> _result = new ArrayList<Probe2>(_cursor.getCount());
      // The row decoding is the same as in getAll; only the filter on deviceId differs.
      while (_cursor.moveToNext()) {
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final int _tmpDataPos;
        _tmpDataPos = _cursor.getInt(_cursorIndexOfDataPos);
        final boolean _tmpChecked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfChecked);
        _tmpChecked = _tmp != 0;
        final Integer _tmpXPosition;
        if (_cursor.isNull(_cursorIndexOfXPosition)) {
          _tmpXPosition = null;
        } else {
          _tmpXPosition = _cursor.getInt(_cursorIndexOfXPosition);
        }
        final Integer _tmpYPosition;
        if (_cursor.isNull(_cursorIndexOfYPosition)) {
          _tmpYPosition = null;
        } else {
          _tmpYPosition = _cursor.getInt(_cursorIndexOfYPosition);
        }
        final Integer _tmpZPosition;
        if (_cursor.isNull(_cursorIndexOfZPosition)) {
          _tmpZPosition = null;
        } else {
          _tmpZPosition = _cursor.getInt(_cursorIndexOfZPosition);
        }
        final boolean _tmpSending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSending);
        _tmpSending = _tmp_1 != 0;
        final String _tmpTemporaryLabel;
        if (_cursor.isNull(_cursorIndexOfTemporaryLabel)) {
          _tmpTemporaryLabel = null;
        } else {
          _tmpTemporaryLabel = _cursor.getString(_cursorIndexOfTemporaryLabel);
        }
        final SensorConfig _tmpSensorConfig;
        // The embedded sensor config is absent only when all of its columns are null
        final boolean _isNull = _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfSensorName) && _cursor.isNull(_cursorIndexOfUnit) && _cursor.isNull(_cursorIndexOfBottomChassisHeight) && _cursor.isNull(_cursorIndexOfCableSeposMarkerToUpperCoilDistance) && _cursor.isNull(_cursorIndexOfSamplesPerSecond) && _cursor.isNull(_cursorIndexOfSensorBase) && _cursor.isNull(_cursorIndexOfTrackWidth) && _cursor.isNull(_cursorIndexOfCoilRadius) && _cursor.isNull(_cursorIndexOfMechanicalTubeLength) && _cursor.isNull(_cursorIndexOfSensorType) && _cursor.isNull(_cursorIndexOfIsVisible);
        if (_isNull) {
          _tmpSensorConfig = null;
        } else {
          final String _tmpSensorName;
          if (_cursor.isNull(_cursorIndexOfSensorName)) {
            _tmpSensorName = null;
          } else {
            _tmpSensorName = _cursor.getString(_cursorIndexOfSensorName);
          }
          final String _tmpUnit;
          if (_cursor.isNull(_cursorIndexOfUnit)) {
            _tmpUnit = null;
          } else {
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
          }
          final float _tmpBottomChassisHeight;
          _tmpBottomChassisHeight = _cursor.getFloat(_cursorIndexOfBottomChassisHeight);
          final float _tmpCableSeposMarkerToUpperCoilDistance;
          _tmpCableSeposMarkerToUpperCoilDistance = _cursor.getFloat(_cursorIndexOfCableSeposMarkerToUpperCoilDistance);
          final float _tmpSamplesPerSecond;
          _tmpSamplesPerSecond = _cursor.getFloat(_cursorIndexOfSamplesPerSecond);
          final float _tmpSensorBase;
          _tmpSensorBase = _cursor.getFloat(_cursorIndexOfSensorBase);
          final float _tmpTrackWidth;
          _tmpTrackWidth = _cursor.getFloat(_cursorIndexOfTrackWidth);
          final float _tmpCoilRadius;
          _tmpCoilRadius = _cursor.getFloat(_cursorIndexOfCoilRadius);
          final float _tmpMechanicalTubeLength;
          _tmpMechanicalTubeLength = _cursor.getFloat(_cursorIndexOfMechanicalTubeLength);
          final SensorType _tmpSensorType;
          _tmpSensorType = Converters.toSensorType(_cursor.getInt(_cursorIndexOfSensorType));
          final boolean _tmpIsVisible;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsVisible);
          _tmpIsVisible = _tmp_2 != 0;
          _tmpSensorConfig = new SensorConfig(_tmpSensorName,_tmpSensorType,_tmpUnit,_tmpBottomChassisHeight,_tmpCableSeposMarkerToUpperCoilDistance,_tmpSamplesPerSecond,_tmpSensorBase,_tmpTrackWidth,_tmpCoilRadius,_tmpMechanicalTubeLength,_tmpIsVisible);
          _tmpSensorConfig.setId(_cursor.getLong(_cursorIndexOfId_1));
        }
        final Probe2 _item;
        _item = new Probe2(_tmpDeviceId,_tmpDataPos,_tmpChecked,_tmpXPosition,_tmpYPosition,_tmpZPosition,_tmpSending,_tmpTemporaryLabel,_tmpSensorConfig,_tmpUuid);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        // A NULL id column gives a probe with a null id, which the id-matching delete and update
        // above then cannot target.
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
   * Returns the probes attached to the device that deviceentity records for the given vehicle, or
   * an empty list when none match.
   */
  @Override
  public List<Probe2> getByVehicleId(final long vehicleId) {
    // The subquery is used as a single value. If several devices share that vehicleId, SQLite
    // compares against the first row it yields. If none do, it yields NULL, and deviceId IS NULL
    // then matches only probes with a NULL deviceId, which this class never writes because it
    // always binds deviceId as a number.
    final String _sql = "SELECT * FROM probeentity WHERE deviceId IS (SELECT deviceId FROM deviceentity WHERE vehicleId IS ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The vehicle id is bound to the only placeholder, the one inside the subquery.
    _statement.bindLong(_argIndex, vehicleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfDataPos = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPos");
      final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
      final int _cursorIndexOfXPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "xPosition");
      final int _cursorIndexOfYPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "yPosition");
      final int _cursorIndexOfZPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "zPosition");
      final int _cursorIndexOfIsSending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSending");
      final int _cursorIndexOfTemporaryLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "temporaryLabel");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigid");
      final int _cursorIndexOfSensorName = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsensorName");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigunit");
      final int _cursorIndexOfBottomChassisHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigbottomChassisHeight");
      final int _cursorIndexOfCableSeposMarkerToUpperCoilDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigcableSeposMarkerToUpperCoilDistance");
      final int _cursorIndexOfSamplesPerSecond = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsamplesPerSecond");
      final int _cursorIndexOfSensorBase = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsensorBase");
      final int _cursorIndexOfTrackWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigtrackWidth");
      final int _cursorIndexOfCoilRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigcoilRadius");
      final int _cursorIndexOfMechanicalTubeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigmechanicalTubeLength");
      final int _cursorIndexOfSensorType = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigsensorType");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorConfigvisible");
      final List<Probe2> _result = new ArrayList<Probe2>(_cursor.getCount());
      // Rows are decoded exactly as in the other readers, so a change to the column set must be
      // made in all four loops.
      while (_cursor.moveToNext()) {
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        final int _tmpDataPos;
        _tmpDataPos = _cursor.getInt(_cursorIndexOfDataPos);
        final boolean _tmpChecked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfChecked);
        _tmpChecked = _tmp != 0;
        final Integer _tmpXPosition;
        if (_cursor.isNull(_cursorIndexOfXPosition)) {
          _tmpXPosition = null;
        } else {
          _tmpXPosition = _cursor.getInt(_cursorIndexOfXPosition);
        }
        final Integer _tmpYPosition;
        if (_cursor.isNull(_cursorIndexOfYPosition)) {
          _tmpYPosition = null;
        } else {
          _tmpYPosition = _cursor.getInt(_cursorIndexOfYPosition);
        }
        final Integer _tmpZPosition;
        if (_cursor.isNull(_cursorIndexOfZPosition)) {
          _tmpZPosition = null;
        } else {
          _tmpZPosition = _cursor.getInt(_cursorIndexOfZPosition);
        }
        final boolean _tmpSending;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSending);
        _tmpSending = _tmp_1 != 0;
        final String _tmpTemporaryLabel;
        if (_cursor.isNull(_cursorIndexOfTemporaryLabel)) {
          _tmpTemporaryLabel = null;
        } else {
          _tmpTemporaryLabel = _cursor.getString(_cursorIndexOfTemporaryLabel);
        }
        final SensorConfig _tmpSensorConfig;
        // The embedded sensor config is absent only when all of its columns are null
        final boolean _isNull = _cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfSensorName) && _cursor.isNull(_cursorIndexOfUnit) && _cursor.isNull(_cursorIndexOfBottomChassisHeight) && _cursor.isNull(_cursorIndexOfCableSeposMarkerToUpperCoilDistance) && _cursor.isNull(_cursorIndexOfSamplesPerSecond) && _cursor.isNull(_cursorIndexOfSensorBase) && _cursor.isNull(_cursorIndexOfTrackWidth) && _cursor.isNull(_cursorIndexOfCoilRadius) && _cursor.isNull(_cursorIndexOfMechanicalTubeLength) && _cursor.isNull(_cursorIndexOfSensorType) && _cursor.isNull(_cursorIndexOfIsVisible);
        if (_isNull) {
          _tmpSensorConfig = null;
        } else {
          final String _tmpSensorName;
          if (_cursor.isNull(_cursorIndexOfSensorName)) {
            _tmpSensorName = null;
          } else {
            _tmpSensorName = _cursor.getString(_cursorIndexOfSensorName);
          }
          final String _tmpUnit;
          if (_cursor.isNull(_cursorIndexOfUnit)) {
            _tmpUnit = null;
          } else {
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
          }
          final float _tmpBottomChassisHeight;
          _tmpBottomChassisHeight = _cursor.getFloat(_cursorIndexOfBottomChassisHeight);
          final float _tmpCableSeposMarkerToUpperCoilDistance;
          _tmpCableSeposMarkerToUpperCoilDistance = _cursor.getFloat(_cursorIndexOfCableSeposMarkerToUpperCoilDistance);
          final float _tmpSamplesPerSecond;
          _tmpSamplesPerSecond = _cursor.getFloat(_cursorIndexOfSamplesPerSecond);
          final float _tmpSensorBase;
          _tmpSensorBase = _cursor.getFloat(_cursorIndexOfSensorBase);
          final float _tmpTrackWidth;
          _tmpTrackWidth = _cursor.getFloat(_cursorIndexOfTrackWidth);
          final float _tmpCoilRadius;
          _tmpCoilRadius = _cursor.getFloat(_cursorIndexOfCoilRadius);
          final float _tmpMechanicalTubeLength;
          _tmpMechanicalTubeLength = _cursor.getFloat(_cursorIndexOfMechanicalTubeLength);
          final SensorType _tmpSensorType;
          // The same converter is used for every reader, so a sensor type written by insert or
          // update reads back as the same value.
          _tmpSensorType = Converters.toSensorType(_cursor.getInt(_cursorIndexOfSensorType));
          final boolean _tmpIsVisible;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsVisible);
          _tmpIsVisible = _tmp_2 != 0;
          _tmpSensorConfig = new SensorConfig(_tmpSensorName,_tmpSensorType,_tmpUnit,_tmpBottomChassisHeight,_tmpCableSeposMarkerToUpperCoilDistance,_tmpSamplesPerSecond,_tmpSensorBase,_tmpTrackWidth,_tmpCoilRadius,_tmpMechanicalTubeLength,_tmpIsVisible);
          _tmpSensorConfig.setId(_cursor.getLong(_cursorIndexOfId_1));
        }
        final Probe2 _item;
        _item = new Probe2(_tmpDeviceId,_tmpDataPos,_tmpChecked,_tmpXPosition,_tmpYPosition,_tmpZPosition,_tmpSending,_tmpTemporaryLabel,_tmpSensorConfig,_tmpUuid);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        // The id is applied last, after the full object and its config have been built from the
        // row.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query is released, matching the other readers.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no converter instances. Converters is only called through its
   * static methods, so nothing has to be supplied for it.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
