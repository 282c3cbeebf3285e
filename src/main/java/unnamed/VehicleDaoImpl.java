/*
 * Stores and loads vehicles in a Room database and builds each vehicle together with its devices
 * and their probes. Writes go through insertion, update and deletion adapters or through shared
 * prepared statements, and each write runs in its own transaction. Each read that returns Vehicle
 * objects runs its query in a transaction and first collects the ids of the rows it found. It
 * passes those ids to a device loader, which collects device ids and passes them to a probe
 * loader; only after that are rows turned into Vehicle objects. Rows are removed either by a real
 * DELETE or by a soft delete that sets the deleted flag, and getAll leaves flagged rows out.
 */
package unnamed;

import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class VehicleDaoImpl implements VehicleDao {
  /**
   * The database that every adapter, shared statement and query in this class runs against; each
   * method makes its transaction calls on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes all six columns with INSERT OR REPLACE, so a row that collides on a unique or primary
   * key is replaced rather than causing a failure.
   */
  private final EntityInsertionAdapter<VehicleEntity> __insertionAdapterOfVehicleEntity;

  /**
   * Removes one row matched by its id; the id is the only value bound.
   */
  private final EntityDeletionOrUpdateAdapter<VehicleEntity> __deletionAdapterOfVehicleEntity;

  /**
   * Rewrites all six columns of the row that has the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<VehicleEntity> __updateAdapterOfVehicleEntity;

  /**
   * Each shared statement holds one fixed SQL string. acquire() hands it out and release() must
   * hand it back, which is why the methods that use them call release() in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The ByUuid statements match uuid with LIKE; the ById delete matches id with LIKE, and the ById
   * mark matches id with =.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUuid;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * The markDeleted statements only set deleted to 1 and leave the rows in place, whereas the
   * Delete statements remove rows.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkAllDeleted;

  private final SharedSQLiteStatement __preparedStmtOfMarkDeletedByUuid;

  private final SharedSQLiteStatement __preparedStmtOfMarkDeletedById;

  /**
   * Builds every adapter and shared statement once. Each holds only its SQL and its bind logic,
   * and the methods below reuse them on every call.
   */
  public VehicleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVehicleEntity = new EntityInsertionAdapter<VehicleEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets the bind indexes used in bind(): 1 id, 2 uuid, 3 name, 4
        // deleted, 5 sepos, 6 configuredDistance.
        return "INSERT OR REPLACE INTO `VehicleEntity` (`id`,`uuid`,`name`,`deleted`,`sepos`,`configuredDistance`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // The boolean is stored as 1 or 0, and the readers turn any nonzero value back into true.
        final int _tmp = value.isDeleted() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // A null position sends both sepos and configuredDistance down the same bindNull path used for
        // every other null field. The readers rebuild a null position only when both columns come
        // back null.
        final SensorPositionHolder _tmpPosition = value.getPosition();
        if (_tmpPosition != null) {
          // The converter can return null for a non-null holder. Then only column 5 takes the bindNull
          // path, and the offset in column 6 is still written.
          final Integer _tmp_1 = SensorTypeConverter.fromSeposDistance(_tmpPosition.getSensorPosition());
          if (_tmp_1 == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindLong(5, _tmp_1);
          }
          stmt.bindDouble(6, _tmpPosition.getOffset());
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
        }
      }
    };
    this.__deletionAdapterOfVehicleEntity = new EntityDeletionOrUpdateAdapter<VehicleEntity>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and id = NULL is never true in SQL, so handle() then deletes no
        // row and returns 0.
        return "DELETE FROM `VehicleEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfVehicleEntity = new EntityDeletionOrUpdateAdapter<VehicleEntity>(__db) {
      @Override
      public String createQuery() {
        // Takes seven parameters: the first six follow the insert order and the seventh is the id
        // in the WHERE clause. With OR ABORT, a constraint violation throws, so update() never
        // reaches setTransactionSuccessful() and endTransaction() rolls the change back.
        return "UPDATE OR ABORT `VehicleEntity` SET `id` = ?,`uuid` = ?,`name` = ?,`deleted` = ?,`sepos` = ?,`configuredDistance` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VehicleEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        final int _tmp = value.isDeleted() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // Splits the position across columns 5 and 6 exactly as the insertion adapter does, so
        // rows written by either adapter map back the same way in the readers.
        final SensorPositionHolder _tmpPosition = value.getPosition();
        if (_tmpPosition != null) {
          final Integer _tmp_1 = SensorTypeConverter.fromSeposDistance(_tmpPosition.getSensorPosition());
          if (_tmp_1 == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindLong(5, _tmp_1);
          }
          stmt.bindDouble(6, _tmpPosition.getOffset());
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
        }
        // Parameter 7 repeats the id for the WHERE clause. A null id matches no row, so the update
        // returns 0.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row, including rows already flagged as deleted.
        final String _query = "DELETE FROM VehicleEntity";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE treats the bound uuid as a pattern, so % and _ in it act as wildcards.
        final String _query = "DELETE FROM VehicleEntity WHERE uuid LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM VehicleEntity WHERE id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Flags every row as deleted but keeps it in the table.
        final String _query = "UPDATE VehicleEntity SET deleted = 1";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeletedByUuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE VehicleEntity SET deleted = 1 WHERE uuid LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDeletedById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches id with plain equality, so the bound long is compared as a number.
        final String _query = "UPDATE VehicleEntity SET deleted = 1 WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final VehicleEntity vehicle) {
    // Every write has the same shape. setTransactionSuccessful() is reached only when the work before it did not throw.
    // endTransaction() sits in finally and runs on every exit, including exceptions.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the rowid of the row just written; with OR REPLACE, that is the
      // new row that took the place of any conflicting one.
      final long _result = __insertionAdapterOfVehicleEntity.insertAndReturnId(vehicle);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final VehicleEntity vehicle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle() returns the number of rows removed, which is 0 when no row has the entity's id.
      _total += __deletionAdapterOfVehicleEntity.handle(vehicle);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final VehicleEntity vehicle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle() returns the number of rows changed. A constraint failure throws before
      // setTransactionSuccessful(), so endTransaction() rolls the update back.
      _total += __updateAdapterOfVehicleEntity.handle(vehicle);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Vehicle findByUuid(final String uuid) {
    // LIKE applies SQLite's default pattern rules, where % and _ are wildcards and ASCII case is
    // ignored. LIMIT 1 keeps only the first matching row.
    final String _sql = "SELECT * from VehicleEntity WHERE uuid LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid is bound as NULL. uuid LIKE NULL is never true, so the query finds no row and
    // the method returns null.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    // The vehicle query and the device and probe queries made by the relationship loaders all run
    // inside this one transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor is read twice below: once to gather ids for the device loader, then again to
      // map the row.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Columns are looked up by name because the query uses SELECT *. getColumnIndexOrThrow
        // fails at once if any of the six columns is missing.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
        final int _cursorIndexOfSepos = CursorUtil.getColumnIndexOrThrow(_cursor, "sepos");
        final int _cursorIndexOfConfiguredDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "configuredDistance");
        // Maps vehicle ids to the lists the device loader fills. Rows with a null id get no entry,
        // and the get() == null check keeps one list per id even if an id shows up twice.
        final LongSparseArray<ArrayList<Device>> _collectionGroups = new LongSparseArray<ArrayList<Device>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            if (_collectionGroups.get(_tmpKey) == null) {
              _collectionGroups.put(_tmpKey, new ArrayList<Device>());
            }
          }
        }
        // Rewinds the cursor, because the pass that gathered ids left it after the last row.
        _cursor.moveToPosition(-1);
        // Has to run before any row is mapped, because it fills the lists that are later attached
        // to each Vehicle.
        __fetchRelationshipDeviceAsGenericDevice(_collectionGroups);
        final Vehicle _result;
        // Maps only the first row; LIMIT 1 allows at most one.
        if (_cursor.moveToFirst()) {
          final VehicleEntity _tmpValue;
          // The entity is null only when all six columns are null. If any column has a value, an
          // object is built, and the other nullable fields stay null.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfSepos) && _cursor.isNull(_cursorIndexOfConfiguredDistance)) {
            _tmpValue = null;
          } else {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final SensorPositionHolder _tmpPosition;
            // A position is built when either column has a value. For example, a null sepos with
            // configuredDistance 1.5 still produces a holder: toSeposDistance receives null and
            // the offset is 1.5.
            if (!(_cursor.isNull(_cursorIndexOfSepos) && _cursor.isNull(_cursorIndexOfConfiguredDistance))) {
              final SeposDistance _tmpSensorPosition;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfSepos)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfSepos);
              }
              _tmpSensorPosition = SensorTypeConverter.toSeposDistance(_tmp);
              final float _tmpOffset;
              _tmpOffset = _cursor.getFloat(_cursorIndexOfConfiguredDistance);
              _tmpPosition = new SensorPositionHolder(_tmpSensorPosition,_tmpOffset);
            } else {
              _tmpPosition = null;
            }
            // The constructor takes only name and position, so id, uuid and deleted are set
            // afterwards through setters.
            _tmpValue = new VehicleEntity(_tmpName,_tmpPosition);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpValue.setId(_tmpId);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpValue.setUuid(_tmpUuid);
            final boolean _tmpDeleted;
            final int _tmp_1;
            // deleted is read as an int, and any nonzero value means true.
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            _tmpValue.setDeleted(_tmpDeleted);
          }
          final ArrayList<Device> _tmpGroupsCollection;
          // Looks up the device list with the same id that keyed the map. A null id falls back to
          // a new empty list, so groups is never null.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpGroupsCollection = _collectionGroups.get(_tmpKey_1);
          } else {
            _tmpGroupsCollection = null;
          }
          final ArrayList<Device> _tmpGroups;
          if (_tmpGroupsCollection == null) {
            _tmpGroups = new ArrayList<Device>();
          } else {
            _tmpGroups = _tmpGroupsCollection;
          }
          // A Vehicle is returned whenever a row exists, even if its entity came back null; null
          // is returned only when no row matched.
          _result = new Vehicle();
          _result.setVehicle(_tmpValue);
          _result.setGroups(_tmpGroups);
        } else {
          _result = null;
        }
        // setTransactionSuccessful() is reached only after the row is fully mapped. The inner finally closes the cursor
        // and calls release() on the statement before the outer finally runs endTransaction().
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Vehicle findById(final long id) {
    // The long id is bound as an integer and compared with LIKE, which compares the text forms of
    // both sides, so id 12 matches the row whose id is 12.
    final String _sql = "SELECT * from VehicleEntity WHERE id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // From here on the body follows findByUuid step for step, so any change to the row mapping has
    // to be repeated in each reader.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
        final int _cursorIndexOfSepos = CursorUtil.getColumnIndexOrThrow(_cursor, "sepos");
        final int _cursorIndexOfConfiguredDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "configuredDistance");
        final LongSparseArray<ArrayList<Device>> _collectionGroups = new LongSparseArray<ArrayList<Device>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            if (_collectionGroups.get(_tmpKey) == null) {
              _collectionGroups.put(_tmpKey, new ArrayList<Device>());
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipDeviceAsGenericDevice(_collectionGroups);
        final Vehicle _result;
        // When no row has the id, the cursor is empty, moveToFirst() fails and the method returns
        // null.
        if (_cursor.moveToFirst()) {
          final VehicleEntity _tmpValue;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfSepos) && _cursor.isNull(_cursorIndexOfConfiguredDistance)) {
            _tmpValue = null;
          } else {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final SensorPositionHolder _tmpPosition;
            if (!(_cursor.isNull(_cursorIndexOfSepos) && _cursor.isNull(_cursorIndexOfConfiguredDistance))) {
              final SeposDistance _tmpSensorPosition;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfSepos)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfSepos);
              }
              _tmpSensorPosition = SensorTypeConverter.toSeposDistance(_tmp);
              final float _tmpOffset;
              _tmpOffset = _cursor.getFloat(_cursorIndexOfConfiguredDistance);
              _tmpPosition = new SensorPositionHolder(_tmpSensorPosition,_tmpOffset);
            } else {
              _tmpPosition = null;
            }
            _tmpValue = new VehicleEntity(_tmpName,_tmpPosition);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpValue.setId(_tmpId);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpValue.setUuid(_tmpUuid);
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            _tmpValue.setDeleted(_tmpDeleted);
          }
          final ArrayList<Device> _tmpGroupsCollection;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpGroupsCollection = _collectionGroups.get(_tmpKey_1);
          } else {
            _tmpGroupsCollection = null;
          }
          final ArrayList<Device> _tmpGroups;
          if (_tmpGroupsCollection == null) {
            _tmpGroups = new ArrayList<Device>();
          } else {
            _tmpGroups = _tmpGroupsCollection;
          }
          _result = new Vehicle();
          _result.setVehicle(_tmpValue);
          _result.setGroups(_tmpGroups);
        } else {
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final long id) {
    // The id is bound before beginTransaction(). The shared statement is released in finally after endTransaction(), so it is
    // handed back even when s() throws and can be acquired by the next call.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, which is 0 when no row matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public LiveData<Vehicle> observeById(final long id) {
    // The statement is acquired and bound once here, and every run of call() reuses it.
    final String _sql = "SELECT * from VehicleEntity WHERE id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The invalidation tracker reruns call() after a change to any of these tables. DeviceEntity
    // and ProbeEntity are in the list because the result also carries the devices and probes that
    // the relationship loaders read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ProbeEntity",
        "DeviceEntity",
        "VehicleEntity"}, true, new Callable<Vehicle>() {
      @Override
      public Vehicle call() throws Exception {
        // Each run of call() opens its own transaction around the vehicle query and the
        // relationship loads.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfSepos = CursorUtil.getColumnIndexOrThrow(_cursor, "sepos");
            final int _cursorIndexOfConfiguredDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "configuredDistance");
            final LongSparseArray<ArrayList<Device>> _collectionGroups = new LongSparseArray<ArrayList<Device>>();
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                if (_collectionGroups.get(_tmpKey) == null) {
                  _collectionGroups.put(_tmpKey, new ArrayList<Device>());
                }
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipDeviceAsGenericDevice(_collectionGroups);
            final Vehicle _result;
            // Each run returns null once the row is gone, so after the row is deleted, observers
            // receive null.
            if (_cursor.moveToFirst()) {
              final VehicleEntity _tmpValue;
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfSepos) && _cursor.isNull(_cursorIndexOfConfiguredDistance)) {
                _tmpValue = null;
              } else {
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final SensorPositionHolder _tmpPosition;
                if (!(_cursor.isNull(_cursorIndexOfSepos) && _cursor.isNull(_cursorIndexOfConfiguredDistance))) {
                  final SeposDistance _tmpSensorPosition;
                  final Integer _tmp;
                  if (_cursor.isNull(_cursorIndexOfSepos)) {
                    _tmp = null;
                  } else {
                    _tmp = _cursor.getInt(_cursorIndexOfSepos);
                  }
                  _tmpSensorPosition = SensorTypeConverter.toSeposDistance(_tmp);
                  final float _tmpOffset;
                  _tmpOffset = _cursor.getFloat(_cursorIndexOfConfiguredDistance);
                  _tmpPosition = new SensorPositionHolder(_tmpSensorPosition,_tmpOffset);
                } else {
                  _tmpPosition = null;
                }
                _tmpValue = new VehicleEntity(_tmpName,_tmpPosition);
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null;
                } else {
                  _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _tmpValue.setId(_tmpId);
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                  _tmpUuid = null;
                } else {
                  _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpValue.setUuid(_tmpUuid);
                final boolean _tmpDeleted;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp_1 != 0;
                _tmpValue.setDeleted(_tmpDeleted);
              }
              final ArrayList<Device> _tmpGroupsCollection;
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                _tmpGroupsCollection = _collectionGroups.get(_tmpKey_1);
              } else {
                _tmpGroupsCollection = null;
              }
              final ArrayList<Device> _tmpGroups;
              if (_tmpGroupsCollection == null) {
                _tmpGroups = new ArrayList<Device>();
              } else {
                _tmpGroups = _tmpGroupsCollection;
              }
              _result = new Vehicle();
              _result.setVehicle(_tmpValue);
              _result.setGroups(_tmpGroups);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // release() on the statement is deferred to here because call() can run again with the same
      // statement. Calling it after a single read would leave nothing to rerun.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Vehicle> getAll() {
    // Leaves out soft-deleted rows and returns the rest with the highest id first. No arguments
    // are bound, so the argument count is 0.
    final String _sql = "SELECT * from VehicleEntity WHERE deleted = 0 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
        final int _cursorIndexOfSepos = CursorUtil.getColumnIndexOrThrow(_cursor, "sepos");
        final int _cursorIndexOfConfiguredDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "configuredDistance");
        final LongSparseArray<ArrayList<Device>> _collectionGroups = new LongSparseArray<ArrayList<Device>>();
        // This first pass only gathers ids for the device loader; no objects are built yet.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            if (_collectionGroups.get(_tmpKey) == null) {
              _collectionGroups.put(_tmpKey, new ArrayList<Device>());
            }
          }
        }
        // Without this rewind, the mapping loop below would start past the last row and return an
        // empty list.
        _cursor.moveToPosition(-1);
        __fetchRelationshipDeviceAsGenericDevice(_collectionGroups);
        // Sized to the row count up front. An empty table gives an empty list, never null, and for
        // an empty map the device loader returns immediately.
        final List<Vehicle> _result = new ArrayList<Vehicle>(_cursor.getCount());
        // Second pass over the same cursor, building one Vehicle per row in id-descending order.
        while (_cursor.moveToNext()) {
          final Vehicle _item;
          final VehicleEntity _tmpValue;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfSepos) && _cursor.isNull(_cursorIndexOfConfiguredDistance)) {
            _tmpValue = null;
          } else {
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final SensorPositionHolder _tmpPosition;
            if (!(_cursor.isNull(_cursorIndexOfSepos) && _cursor.isNull(_cursorIndexOfConfiguredDistance))) {
              final SeposDistance _tmpSensorPosition;
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfSepos)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfSepos);
              }
              _tmpSensorPosition = SensorTypeConverter.toSeposDistance(_tmp);
              final float _tmpOffset;
              _tmpOffset = _cursor.getFloat(_cursorIndexOfConfiguredDistance);
              _tmpPosition = new SensorPositionHolder(_tmpSensorPosition,_tmpOffset);
            } else {
              _tmpPosition = null;
            }
            _tmpValue = new VehicleEntity(_tmpName,_tmpPosition);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _tmpValue.setId(_tmpId);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            _tmpValue.setUuid(_tmpUuid);
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            _tmpValue.setDeleted(_tmpDeleted);
          }
          final ArrayList<Device> _tmpGroupsCollection;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            _tmpGroupsCollection = _collectionGroups.get(_tmpKey_1);
          } else {
            _tmpGroupsCollection = null;
          }
          final ArrayList<Device> _tmpGroups;
          if (_tmpGroupsCollection == null) {
            _tmpGroups = new ArrayList<Device>();
          } else {
            _tmpGroups = _tmpGroupsCollection;
          }
          _item = new Vehicle();
          _item.setVehicle(_tmpValue);
          _item.setGroups(_tmpGroups);
          // A row whose six columns are all null still adds a Vehicle, with a null entity and an
          // empty device list.
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean isVehicleUsed(final long vehicleId) {
    // Each EXISTS gives 0 or 1 and OR combines them, so column 0 is 1 when either table refers to
    // the vehicle. For example, vehicle 5 with a borehole but no surface track gives 0 OR 1 = 1,
    // which returns true.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM surfacetracks WHERE vehicleId = ?) OR EXISTS(SELECT 1 FROM boreholes WHERE vehicleId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The same id is bound to both placeholders, one for each subquery.
    _statement.bindLong(_argIndex, vehicleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, vehicleId);
    __db.assertNotSuspendingTransaction();
    // This read has no beginTransaction()/setTransactionSuccessful()/endTransaction() wrapping and passes false to DBUtil.query, where the other reads
    // pass true.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // A SELECT with no FROM clause yields one row, so the false branch only covers an empty
      // cursor.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A soft delete: the row stays, with deleted set to 1, so getAll drops it while findById and
   * observeById still return it. The result is the number of rows changed.
   */
  @Override
  public int markDeletedById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDeletedById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkDeletedById.release(_stmt);
    }
  }

  /**
   * Fills each list in _map, in place, with the DeviceEntity rows whose vehicleId equals that
   * list's key, loading each device's probes first.
   */
  private void __fetchRelationshipDeviceAsGenericDevice(
      final LongSparseArray<ArrayList<Device>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into batches that fit SQLite's bind-parameter limit.
    if (_map.size() > 999) {
      // Each batch stores references to the caller's lists, so devices added through a batch end
      // up in _map's lists. For example, 2500 keys give batches of 999, 999 and 502, and the last
      // batch is sent by the check after the loop.
      LongSparseArray<ArrayList<Device>> _tmpInnerMap = new LongSparseArray<ArrayList<Device>>(999);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipDeviceAsGenericDevice(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Device>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipDeviceAsGenericDevice(_tmpInnerMap);
      }
      return;
    }
    // Adds one ? per key inside IN (...); for three keys the clause reads IN (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`vehicleId`,`deviceName`,`connectorAddress`,`connectionType`,`isPaired` FROM `DeviceEntity` WHERE `vehicleId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in ascending order, because LongSparseArray keeps its keys sorted: argument
    // i+1 gets keyAt(i).
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // If the result has no vehicleId column, every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "vehicleId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed indexes follow the column order of the SELECT above, so reordering that list
      // means renumbering them.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfVehicleId = 1;
      final int _cursorIndexOfDeviceName = 2;
      final int _cursorIndexOfConnectorAddress = 3;
      final int _cursorIndexOfConnectionType = 4;
      final int _cursorIndexOfIsPaired = 5;
      // Maps device ids to lists that are filled with each device's probes before any Device is
      // built.
      final LongSparseArray<ArrayList<Probe2>> _collectionGroups = new LongSparseArray<ArrayList<Probe2>>();
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (_collectionGroups.get(_tmpKey) == null) {
            _collectionGroups.put(_tmpKey, new ArrayList<Probe2>());
          }
        }
      }
      _cursor.moveToPosition(-1);
      // Runs before the second pass so that each Device built below receives a filled probe list.
      __fetchRelationshipProbeAsGenericProbe2(_collectionGroups);
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
          // Rows whose vehicleId is not a key of this batch are skipped.
          final ArrayList<Device> _tmpRelation = _map.get(_tmpKey_1);
          if (_tmpRelation != null) {
            final Device _item_1;
            final DeviceInfo _tmpValue;
            // The DeviceInfo is null only when all six columns are null.
            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfVehicleId) && _cursor.isNull(_cursorIndexOfDeviceName) && _cursor.isNull(_cursorIndexOfConnectorAddress) && _cursor.isNull(_cursorIndexOfConnectionType) && _cursor.isNull(_cursorIndexOfIsPaired)) {
              _tmpValue = null;
            } else {
              final Long _tmpVehicleId;
              if (_cursor.isNull(_cursorIndexOfVehicleId)) {
                _tmpVehicleId = null;
              } else {
                _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
              }
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfDeviceName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfDeviceName);
              }
              final String _tmpConnectorAddress;
              if (_cursor.isNull(_cursorIndexOfConnectorAddress)) {
                _tmpConnectorAddress = null;
              } else {
                _tmpConnectorAddress = _cursor.getString(_cursorIndexOfConnectorAddress);
              }
              final Transport _tmpGsType;
              // connectionType is read as an int and mapped to a Transport by
              // ConnectionTypeConverter.
              _tmpGsType = ConnectionTypeConverter.fromValue(_cursor.getInt(_cursorIndexOfConnectionType));
              final boolean _tmpIsPaired;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfIsPaired);
              _tmpIsPaired = _tmp != 0;
              // vehicleId is kept as a nullable Long, while id is read as a primitive long and set
              // after the constructor.
              _tmpValue = new DeviceInfo(_tmpConnectorAddress,_tmpGsType,_tmpName,_tmpIsPaired,_tmpVehicleId);
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _tmpValue.setId(_tmpId);
            }
            final ArrayList<Probe2> _tmpProbesCollection;
            // A null device id gives an empty probe list.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _tmpProbesCollection = _collectionGroups.get(_tmpKey_2);
            } else {
              _tmpProbesCollection = null;
            }
            final ArrayList<Probe2> _tmpProbes;
            if (_tmpProbesCollection == null) {
              _tmpProbes = new ArrayList<Probe2>();
            } else {
              _tmpProbes = _tmpProbesCollection;
            }
            _item_1 = new Device();
            _item_1.setInfo(_tmpValue);
            _item_1.setProbes(_tmpProbes);
            // Appends the Device to the caller's list for that vehicle, so a vehicle with three
            // device rows gets three entries.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list in _map, in place, with the ProbeEntity rows whose deviceId equals that list's
   * key, using the same batching and IN (...) query as the device loader.
   */
  private void __fetchRelationshipProbeAsGenericProbe2(
      final LongSparseArray<ArrayList<Probe2>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into batches that fit SQLite's bind-parameter limit.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<Probe2>> _tmpInnerMap = new LongSparseArray<ArrayList<Probe2>>(999);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipProbeAsGenericProbe2(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Probe2>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipProbeAsGenericProbe2(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`deviceId`,`uuid`,`dataPos`,`checked`,`xPosition`,`yPosition`,`zPosition`,`isSending`,`temporaryLabel`,`sensorConfigid`,`sensorConfigsensorName`,`sensorConfigunit`,`sensorConfigbottomChassisHeight`,`sensorConfigcableSeposMarkerToUpperCoilDistance`,`sensorConfigsamplesPerSecond`,`sensorConfigsensorBase`,`sensorConfigtrackWidth`,`sensorConfigcoilRadius`,`sensorConfigmechanicalTubeLength`,`sensorConfigsensorType`,`sensorConfigvisible` FROM `ProbeEntity` WHERE `deviceId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Passes false to DBUtil.query, where the vehicle and device loaders pass true.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no deviceId column, every probe list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "deviceId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Indexes 0 to 21 follow the SELECT column order. Indexes 10 to 21 are the
      // sensorConfig-prefixed columns, so Name, Unit and the others here refer to
      // sensorConfigsensorName, sensorConfigunit and so on.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfDeviceId = 1;
      final int _cursorIndexOfUuid = 2;
      final int _cursorIndexOfDataPos = 3;
      final int _cursorIndexOfChecked = 4;
      final int _cursorIndexOfXPosition = 5;
      final int _cursorIndexOfYPosition = 6;
      final int _cursorIndexOfZPosition = 7;
      final int _cursorIndexOfIsSending = 8;
      final int _cursorIndexOfTemporaryLabel = 9;
      final int _cursorIndexOfSensorConfigId = 10;
      final int _cursorIndexOfName = 11;
      final int _cursorIndexOfUnit = 12;
      final int _cursorIndexOfBottomChassisHeight = 13;
      final int _cursorIndexOfCableSeposMarkerToUpperCoilDistance = 14;
      final int _cursorIndexOfSamplingFrequency = 15;
      final int _cursorIndexOfSensorBase = 16;
      final int _cursorIndexOfTrackWidth = 17;
      final int _cursorIndexOfCoilRadius = 18;
      final int _cursorIndexOfMechanicalTubeLength = 19;
      final int _cursorIndexOfType = 20;
      final int _cursorIndexOfIsVisible = 21;
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Probe2> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Probe2 _item_1;
            final long _tmpDeviceId;
            // deviceId, dataPos, checked and isSending are read as primitives, while uuid, the
            // three positions and temporaryLabel keep NULL as null.
            _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
            final String _tmpTempId;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpTempId = null;
            } else {
              _tmpTempId = _cursor.getString(_cursorIndexOfUuid);
            }
            final int _tmpDataPos;
            _tmpDataPos = _cursor.getInt(_cursorIndexOfDataPos);
            final boolean _tmpChecked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfChecked);
            _tmpChecked = _tmp != 0;
            final Integer _tmpPosX;
            if (_cursor.isNull(_cursorIndexOfXPosition)) {
              _tmpPosX = null;
            } else {
              _tmpPosX = _cursor.getInt(_cursorIndexOfXPosition);
            }
            final Integer _tmpPosY;
            if (_cursor.isNull(_cursorIndexOfYPosition)) {
              _tmpPosY = null;
            } else {
              _tmpPosY = _cursor.getInt(_cursorIndexOfYPosition);
            }
            final Integer _tmpPosZ;
            if (_cursor.isNull(_cursorIndexOfZPosition)) {
              _tmpPosZ = null;
            } else {
              _tmpPosZ = _cursor.getInt(_cursorIndexOfZPosition);
            }
            final boolean _tmpIsSending;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSending);
            _tmpIsSending = _tmp_1 != 0;
            final String _tmpTemporaryLabel;
            if (_cursor.isNull(_cursorIndexOfTemporaryLabel)) {
              _tmpTemporaryLabel = null;
            } else {
              _tmpTemporaryLabel = _cursor.getString(_cursorIndexOfTemporaryLabel);
            }
            final SensorConfig _tmpCurrentSettings;
            // SensorConfig is null only when all twelve sensorConfig columns are null; a single
            // non-null column is enough to build it.
            if (!(_cursor.isNull(_cursorIndexOfSensorConfigId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUnit) && _cursor.isNull(_cursorIndexOfBottomChassisHeight) && _cursor.isNull(_cursorIndexOfCableSeposMarkerToUpperCoilDistance) && _cursor.isNull(_cursorIndexOfSamplingFrequency) && _cursor.isNull(_cursorIndexOfSensorBase) && _cursor.isNull(_cursorIndexOfTrackWidth) && _cursor.isNull(_cursorIndexOfCoilRadius) && _cursor.isNull(_cursorIndexOfMechanicalTubeLength) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfIsVisible))) {
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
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
              _tmpSamplesPerSecond = _cursor.getFloat(_cursorIndexOfSamplingFrequency);
              final float _tmpSensorBase;
              _tmpSensorBase = _cursor.getFloat(_cursorIndexOfSensorBase);
              final float _tmpTrackWidth;
              _tmpTrackWidth = _cursor.getFloat(_cursorIndexOfTrackWidth);
              final float _tmpCoilRadius;
              _tmpCoilRadius = _cursor.getFloat(_cursorIndexOfCoilRadius);
              final float _tmpMechanicalTubeLength;
              _tmpMechanicalTubeLength = _cursor.getFloat(_cursorIndexOfMechanicalTubeLength);
              final SensorType _tmpSensorType;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfType);
              // The sensor type int is mapped by Converters.toSensorType, and visible is true for
              // any nonzero value.
              _tmpSensorType = Converters.toSensorType(_tmp_2);
              final boolean _tmpVisible;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsVisible);
              _tmpVisible = _tmp_3 != 0;
              // The config id is not a constructor argument, so it is set after construction.
              _tmpCurrentSettings = new SensorConfig(_tmpName,_tmpSensorType,_tmpUnit,_tmpBottomChassisHeight,_tmpCableSeposMarkerToUpperCoilDistance,_tmpSamplesPerSecond,_tmpSensorBase,_tmpTrackWidth,_tmpCoilRadius,_tmpMechanicalTubeLength,_tmpVisible);
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfSensorConfigId);
              _tmpCurrentSettings.setId(_tmpId);
            } else {
              _tmpCurrentSettings = null;
            }
            // The constructor takes the uuid last, as _tmpTempId. The probe id is set afterwards
            // and is null when its column is null.
            _item_1 = new Probe2(_tmpDeviceId,_tmpDataPos,_tmpChecked,_tmpPosX,_tmpPosY,_tmpPosZ,_tmpIsSending,_tmpTemporaryLabel,_tmpCurrentSettings,_tmpTempId);
            final Long _tmpId_1;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_1 = null;
            } else {
              _tmpId_1 = _cursor.getLong(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId_1);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns an immutable empty list, and any attempt to add to it throws.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
