package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room implementation of MapOverlayDao: the map overlays of a project (`mapOverlays`; their circles,
 * polylines, texts and points go with them through ON DELETE CASCADE).
 */
public final class MapOverlayDaoImpl implements MapOverlayDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByProjectId;

  private final EntityInsertionAdapter<MapOverlay> __insertionAdapterOfMapOverlay;

  public MapOverlayDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMapOverlay = new EntityInsertionAdapter<MapOverlay>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `mapOverlays` (`projectId`,`name`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MapOverlay value) {
        stmt.bindLong(1, value.getProjectId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByProjectId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM mapOverlays WHERE projectId = ?";
      }
    };
  }

  @Override
  public int deleteByProjectId(final long projectId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProjectId.acquire();
    _stmt.bindLong(1, projectId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByProjectId.release(_stmt);
    }
  }

  @Override
  public long insertOverlay(final MapOverlay overlay) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfMapOverlay.insertAndReturnId(overlay);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MapOverlay getOverlay(final long id) {
    final List<MapOverlay> _list = query("SELECT * FROM mapOverlays WHERE id = ?", id);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<MapOverlay> getByProjectId(final long projectId) {
    return query("SELECT * FROM mapOverlays WHERE projectId = ?", projectId);
  }

  private List<MapOverlay> query(final String sql, final long key) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    _statement.bindLong(1, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<MapOverlay> _result = new ArrayList<MapOverlay>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MapOverlay _item = new MapOverlay(_cursor.getLong(_cursorIndexOfProjectId),
            _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
