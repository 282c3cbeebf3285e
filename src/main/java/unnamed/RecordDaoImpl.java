/*
 * Reads and writes the media item rows of `mediaitems` and their change records in
 * `mediaitemsmod`, through Room's SQLite access. Each write runs its own transaction through an
 * adapter built once in the constructor. Each read binds its id into a pooled RoomSQLiteQuery,
 * maps the rows through readMedia, and closes the cursor and releases the statement in finally.
 * findChildrenById pairs each item with its change records through a second, batched IN query.
 * observeAllById returns LiveData that runs its query again whenever `mediaitems` changes.
 */
package unnamed;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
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
 * Room implementation of RecordDao: the media items of a project (`mediaitems`) and their change
 * times (`mediaitemsmod`).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordDaoImpl implements RecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MediaEntity> __insertionAdapterOfMediaEntity;

  private final EntityInsertionAdapter<MediaUpdateEvent> __insertionAdapterOfMediaUpdateEvent;

  // Deletion matches on the id alone; the other fields of the passed entity play no part.
  private final EntityDeletionOrUpdateAdapter<MediaEntity> __deletionAdapterOfMediaEntity;

  private final EntityDeletionOrUpdateAdapter<MediaEntity> __updateAdapterOfMediaEntity;

  // Turns the Date of timestamp and time columns into the Long that is stored, and back.
  private final DateConverter __dateConverter = new DateConverter();

  public RecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaEntity = new EntityInsertionAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw. nullif turns an id of 0 into NULL, so a new
        // item gets its id from the database, and insert returns that id.
        return "INSERT OR ABORT INTO `mediaitems` (`id`,`projectId`,`projectUUID`,`fieldId`,`uuid`,`timestamp`,`remark`,`fileName`,`path`,`additionalJsonData`,`latitude`,`longitude`,`heightAbvEllipsoid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        // Positions 1 to 13 follow the column order of the query above. bindLong takes a primitive
        // and bindString takes no null, so each nullable value binds NULL explicitly.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getProjectId());
        if (value.getProjectUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProjectUuid());
        }
        if (value.getFieldId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFieldId());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUuid());
        }
        final Long _tmpTimestamp = __dateConverter.fromDate(value.getTimestamp());
        if (_tmpTimestamp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpTimestamp);
        }
        if (value.getRemark() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRemark());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPath());
        }
        if (value.getAdditionalJsonData() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdditionalJsonData());
        }
        // A missing location stores NULL in all three columns, which readMedia turns back into a
        // null location.
        final GeoPosition _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          stmt.bindDouble(11, _tmpLocation.getLatitude());
          stmt.bindDouble(12, _tmpLocation.getLongitude());
          stmt.bindDouble(13, _tmpLocation.getHeightAbvEllipsoid());
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    this.__insertionAdapterOfMediaUpdateEvent = new EntityInsertionAdapter<MediaUpdateEvent>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a change record that clashes with an existing row on a unique column
        // overwrite that row instead of failing. An id of 0 still becomes NULL, which adds a new
        // record.
        return "INSERT OR REPLACE INTO `mediaitemsmod` (`id`,`entityId`,`time`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaUpdateEvent value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEntityId());
        final Long _tmp = __dateConverter.fromDate(value.getTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
      }
    };
    this.__deletionAdapterOfMediaEntity = new EntityDeletionOrUpdateAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        // An id with no row deletes nothing and raises no error.
        return "DELETE FROM `mediaitems` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMediaEntity = new EntityDeletionOrUpdateAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten from the entity, the id included. The WHERE clause binds the
        // same id again at position 14, so the id itself never changes.
        return "UPDATE OR ABORT `mediaitems` SET `id` = ?,`projectId` = ?,`projectUUID` = ?,`fieldId` = ?,`uuid` = ?,`timestamp` = ?,`remark` = ?,`fileName` = ?,`path` = ?,`additionalJsonData` = ?,`latitude` = ?,`longitude` = ?,`heightAbvEllipsoid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getProjectId());
        if (value.getProjectUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProjectUuid());
        }
        if (value.getFieldId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFieldId());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUuid());
        }
        final Long _tmpTimestamp = __dateConverter.fromDate(value.getTimestamp());
        if (_tmpTimestamp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpTimestamp);
        }
        if (value.getRemark() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRemark());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFileName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPath());
        }
        if (value.getAdditionalJsonData() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAdditionalJsonData());
        }
        final GeoPosition _tmpLocation = value.getLocation();
        if (_tmpLocation != null) {
          stmt.bindDouble(11, _tmpLocation.getLatitude());
          stmt.bindDouble(12, _tmpLocation.getLongitude());
          stmt.bindDouble(13, _tmpLocation.getHeightAbvEllipsoid());
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        stmt.bindLong(14, value.getId());
      }
    };
  }

  @Override
  public void insertAll(final Collection<MediaEntity> items) {
    // Every write follows this pattern. If a statement throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back. For example, when the third of five items breaks a
    // constraint, insertAll stores none of them.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final MediaEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfMediaEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MediaEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, which is dropped here; an entity whose id has
      // no row changes nothing.
      __updateAdapterOfMediaEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MediaEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with update, the count of deleted rows is dropped.
      __deletionAdapterOfMediaEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void applyChange(final MediaUpdateEvent change) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaUpdateEvent.insert(change);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MediaEntity findById(final long id) {
    final String _sql = "SELECT * FROM mediaitems WHERE id = ?";
    // The statement is taken from Room's pool with one argument and must be released in finally to
    // go back to it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MediaEntity> _list = readMedia(_cursor);
      // The id is the primary key, so at most one row matches; null when none does.
      return _list.isEmpty() ? null : _list.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaEntity> findAllById(final long id) {
    // The id here is a project id; the result holds every media item of that project, or is empty.
    final String _sql = "SELECT * FROM mediaitems WHERE projectId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readMedia(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Date getDateById(final long id) {
    // The id is a media item id. If several change records carry it, only the first row the cursor
    // returns is read; with none the result is null.
    final String _sql = "SELECT time FROM mediaitemsmod WHERE entityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        // A NULL time is handed to the converter as null rather than read as 0.
        return __dateConverter.toDate(_cursor.isNull(0) ? null : _cursor.getLong(0));
      }
      return null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countById(final long id) {
    // COUNT always yields one row, so the 0 fallback is only a guard.
    final String _sql = "SELECT COUNT(*) FROM mediaitems WHERE projectId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaItemEntity> findChildrenById(final long id) {
    // Same rows as findAllById, but each item comes with the list of its change records.
    final String _sql = "SELECT * FROM mediaitems WHERE projectId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    // The transaction lets the item query and the change-record query see the same state of both
    // tables.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final List<MediaEntity> _media = readMedia(_cursor);
        // Each item gets an empty list up front, so an item without change records ends with an
        // empty list, not null. The relation query appends to these same lists.
        final LongSparseArray<ArrayList<MediaUpdateEvent>> _collectionEvents = new LongSparseArray<ArrayList<MediaUpdateEvent>>();
        for (MediaEntity _item : _media) {
          _collectionEvents.put(_item.getId(), new ArrayList<MediaUpdateEvent>());
        }
        __fetchRelationshipmediaitemsmod(_collectionEvents);
        final List<MediaItemEntity> _result = new ArrayList<MediaItemEntity>(_media.size());
        for (MediaEntity _item : _media) {
          // The list is looked up by item id and holds the records whose entityId equals that id.
          _result.add(new MediaItemEntity(_item, _collectionEvents.get(_item.getId())));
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
  public LiveData<List<MediaEntity>> observeAllById(final long id) {
    final String _sql = "SELECT * FROM mediaitems WHERE projectId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // Room re-runs the callable whenever `mediaitems` is invalidated while the LiveData is
    // observed. false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"mediaitems"}, false, new Callable<List<MediaEntity>>() {
      @Override
      public List<MediaEntity> call() throws Exception {
        // The statement is not released here, because every re-run binds and uses it again.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readMedia(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back only when the callable itself is collected, after the
        // LiveData is gone.
        _statement.release();
      }
    });
  }

  // Column indexes are looked up by name once per cursor, so the column order of SELECT * doesn't
  // matter. getColumnIndexOrThrow throws when a column is missing.
  private List<MediaEntity> readMedia(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
    final int _cursorIndexOfProjectUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "projectUUID");
    final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
    final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
    final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
    final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
    final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
    // getCount sizes the list, so adding the rows never grows it.
    final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final MediaEntity _item;
      final long _tmpId = _cursor.getLong(_cursorIndexOfId);
      final long _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
      final String _tmpProjectUuid = _cursor.isNull(_cursorIndexOfProjectUUID) ? null : _cursor.getString(_cursorIndexOfProjectUUID);
      final Long _tmpFieldId = _cursor.isNull(_cursorIndexOfFieldId) ? null : _cursor.getLong(_cursorIndexOfFieldId);
      final String _tmpUuid = _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid);
      final Date _tmpTimestamp = __dateConverter.toDate(_cursor.isNull(_cursorIndexOfTimestamp) ? null : _cursor.getLong(_cursorIndexOfTimestamp));
      final String _tmpRemark = _cursor.isNull(_cursorIndexOfRemark) ? null : _cursor.getString(_cursorIndexOfRemark);
      final String _tmpFileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
      final String _tmpPath = _cursor.isNull(_cursorIndexOfPath) ? null : _cursor.getString(_cursorIndexOfPath);
      final String _tmpAdditionalJsonData = _cursor.isNull(_cursorIndexOfAdditionalJsonData) ? null : _cursor.getString(_cursorIndexOfAdditionalJsonData);
      // A location is null only when all three columns are NULL. For example, a row with latitude
      // 52.1 but NULL longitude and height still gets a GeoPosition, read from all three columns.
      final GeoPosition _tmpLocation = (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) ? null : new GeoPosition(_cursor.getDouble(_cursorIndexOfLatitude), _cursor.getDouble(_cursorIndexOfLongitude), _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid));
      // The constructor takes project, project uuid, timestamp, remark and uuid, in that order;
      // the other values are set afterwards.
      _item = new MediaEntity(_tmpProjectId, _tmpProjectUuid, _tmpTimestamp, _tmpRemark, _tmpUuid);
      _item.setId(_tmpId);
      _item.setFieldId(_tmpFieldId);
      _item.setFileName(_tmpFileName);
      _item.setPath(_tmpPath);
      _item.setAdditionalJsonData(_tmpAdditionalJsonData);
      _item.setLocation(_tmpLocation);
      _result.add(_item);
    }
    return _result;
  }

  // Appends to each list in _map the change records whose entityId is its key, with one IN query
  // per batch of keys.
  private void __fetchRelationshipmediaitemsmod(final LongSparseArray<ArrayList<MediaUpdateEvent>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits bound parameters to MAX_BIND_PARAMETER_CNT (999), so larger maps are split and
    // handled by recursion. For example, 2100 keys give batches of 999, 999 and 102.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      LongSparseArray<ArrayList<MediaUpdateEvent>> _tmpInnerMap = new LongSparseArray<ArrayList<MediaUpdateEvent>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The inner map holds the same list objects as _map, so records fetched per batch land in
        // the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipmediaitemsmod(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<MediaUpdateEvent>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last, partly filled batch; it is skipped when the keys divide evenly into full
      // batches.
      if (_tmpIndex > 0) {
        __fetchRelationshipmediaitemsmod(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`entityId`,`time` FROM `mediaitemsmod` WHERE `entityId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    for (int i = 0; i < _inputSize; i++) {
      // Parameters are 1-based, while keyAt counts from 0.
      _stmt.bindLong(i + 1, _map.keyAt(i));
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      while (_cursor.moveToNext()) {
        // Column 1 is entityId. The null check skips any row whose key is not in this map.
        final ArrayList<MediaUpdateEvent> _tmpRelation = _map.get(_cursor.getLong(1));
        if (_tmpRelation != null) {
          // The record is built from entityId and time; its own id comes from column 0 afterwards.
          final MediaUpdateEvent _item_1 = new MediaUpdateEvent(_cursor.getLong(1), __dateConverter.toDate(_cursor.isNull(2) ? null : _cursor.getLong(2)));
          _item_1.setId(_cursor.getLong(0));
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // Collections.emptyList is shared and immutable, so callers can't add to the returned list.
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
