/*
 * Stores MediaRecord objects as rows of the tiles table and TileRequest objects as rows of the
 * track_tiles link table, all on one Room database. Each write opens a transaction, marks it
 * successful only after the statement returns, and ends it in finally, so a failure rolls the
 * write back. Each read binds its arguments into a pooled RoomSQLiteQuery, opens a cursor, and
 * turns every row into a MediaRecord with the same column mapping. It then closes the cursor and
 * releases the query, even if an exception is thrown.
 */
package unnamed;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class TileDao implements TileStore {
  /**
   * The database that every adapter, shared statement and query in this class runs on.
   */
  public final RoomDatabase __db;

  /**
   * Inserts MediaRecord rows into tiles; used by insertTile.
   */
  public final EntityInsertionAdapter<MediaRecord> __insertionAdapterOfTile;

  /**
   * Inserts TileRequest rows into track_tiles; used by insertTrackTiles.
   */
  public final EntityInsertionAdapter<TileRequest> __insertionAdapterOfTileRequest;

  /**
   * Deletes a tiles row by its id. No method shown here calls it.
   */
  public final EntityDeletionOrUpdateAdapter<MediaRecord> __deletionAdapterOfTile;

  /**
   * Rewrites every column of a tiles row matched by id. No method shown here calls it.
   */
  public final EntityDeletionOrUpdateAdapter<MediaRecord> __updateAdapterOfTile;

  /**
   * A reusable DELETE by fieldId, used only by deleteTilesByField.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByField;

  public TileDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTile = new EntityInsertionAdapter<MediaRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound record number of 0 into NULL for id, so a new record leaves the key
        // to the database. OR ABORT makes a constraint conflict fail the statement with an
        // exception.
        return "INSERT OR ABORT INTO `tiles` (`id`,`fieldId`,`tilePathPrefix`,`compTilePathPrefix`,`fillTilePathPrefix`,`anchorPos_x`,`anchorPos_y`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MediaRecord entity) {
        // Bind positions follow the column list: record number to id, timestamp to fieldId, base,
        // compensated and title names to the three path prefixes, then the source coordinates to
        // anchorPos_x and anchorPos_y.
        statement.bindLong(1, entity.getRecordNumber());
        statement.bindLong(2, entity.getTimestamp());
        if (entity.getBaseName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBaseName());
        }
        if (entity.getCompensatedName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCompensatedName());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        // A null source stores NULL in both anchor columns, which the readers below turn back into
        // a null anchor.
        final TileCoords _tmpAnchorPos = entity.getSource();
        if (_tmpAnchorPos != null) {
          statement.bindLong(6, _tmpAnchorPos.getX());
          statement.bindLong(7, _tmpAnchorPos.getY());
        } else {
          statement.bindNull(6);
          statement.bindNull(7);
        }
      }
    };
    this.__insertionAdapterOfTileRequest = new EntityInsertionAdapter<TileRequest>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a conflicting link row is replaced rather than raising an error, so
        // inserting the same pair again does not fail.
        return "INSERT OR REPLACE INTO `track_tiles` (`trackId`,`tileId`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final TileRequest entity) {
        statement.bindLong(1, entity.getTrackId());
        statement.bindLong(2, entity.getTileId());
      }
    };
    this.__deletionAdapterOfTile = new EntityDeletionOrUpdateAdapter<MediaRecord>(__db) {
      @Override
      public String createQuery() {
        // Only the record number is bound, so the other fields of the passed MediaRecord have no
        // effect on which row is deleted.
        return "DELETE FROM `tiles` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MediaRecord entity) {
        statement.bindLong(1, entity.getRecordNumber());
      }
    };
    this.__updateAdapterOfTile = new EntityDeletionOrUpdateAdapter<MediaRecord>(__db) {
      @Override
      public String createQuery() {
        // The record number is bound twice: as the new id at position 1 and as the WHERE key at
        // position 8. The row keeps its id, and a record whose id has no row updates nothing.
        return "UPDATE OR ABORT `tiles` SET `id` = ?,`fieldId` = ?,`tilePathPrefix` = ?,`compTilePathPrefix` = ?,`fillTilePathPrefix` = ?,`anchorPos_x` = ?,`anchorPos_y` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final MediaRecord entity) {
        statement.bindLong(1, entity.getRecordNumber());
        statement.bindLong(2, entity.getTimestamp());
        if (entity.getBaseName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBaseName());
        }
        if (entity.getCompensatedName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCompensatedName());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        final TileCoords _tmpAnchorPos = entity.getSource();
        if (_tmpAnchorPos != null) {
          statement.bindLong(6, _tmpAnchorPos.getX());
          statement.bindLong(7, _tmpAnchorPos.getY());
        } else {
          statement.bindNull(6);
          statement.bindNull(7);
        }
        // Position 8 is the WHERE id placeholder, the last of the eight parameters.
        statement.bindLong(8, entity.getRecordNumber());
      }
    };
    this.__preparedStmtOfDeleteByField = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same text is returned each time, so the statement can be compiled once and reused.
        final String _query = "DELETE FROM tiles WHERE fieldId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertTile(final MediaRecord tile) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // instead of proceeding.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row. If the insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back.
      final long _result = __insertionAdapterOfTile.insertAndReturnId(tile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTrackTiles(final Collection<TileRequest> tileRequests) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All requests go in one transaction, so a failure partway rolls back every link inserted by
      // this call. An empty collection commits nothing.
      __insertionAdapterOfTileRequest.insert(tileRequests);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MediaRecord findTile(final long fieldId, final int x, final int y) {
    // LIMIT 1 returns at most one tile even if several share the same field and anchor.
    final String _sql = "SELECT * FROM tiles WHERE fieldId = ? AND anchorPos_x = ? AND anchorPos_y = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fieldId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, x);
    _argIndex = 3;
    _statement.bindLong(_argIndex, y);
    __db.assertNotSuspendingTransaction();
    // The false argument means the cursor is not wrapped in a cancellation signal; the query
    // simply runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if a column is missing from the result, so a schema without
      // one of these columns fails here rather than reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfTilePathPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "tilePathPrefix");
      final int _cursorIndexOfCompTilePathPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "compTilePathPrefix");
      final int _cursorIndexOfFillTilePathPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "fillTilePathPrefix");
      final int _cursorIndexOfAnchorPosX = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorPos_x");
      final int _cursorIndexOfAnchorPosY = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorPos_y");
      final MediaRecord _result;
      // No matching row leaves the result null, so callers must handle a missing tile.
      if (_cursor.moveToFirst()) {
        final long _tmpFieldId;
        _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
        final String _tmpTilePathPrefix;
        if (_cursor.isNull(_cursorIndexOfTilePathPrefix)) {
          _tmpTilePathPrefix = null;
        } else {
          _tmpTilePathPrefix = _cursor.getString(_cursorIndexOfTilePathPrefix);
        }
        final String _tmpCompTilePathPrefix;
        if (_cursor.isNull(_cursorIndexOfCompTilePathPrefix)) {
          _tmpCompTilePathPrefix = null;
        } else {
          _tmpCompTilePathPrefix = _cursor.getString(_cursorIndexOfCompTilePathPrefix);
        }
        final String _tmpFillTilePathPrefix;
        if (_cursor.isNull(_cursorIndexOfFillTilePathPrefix)) {
          _tmpFillTilePathPrefix = null;
        } else {
          _tmpFillTilePathPrefix = _cursor.getString(_cursorIndexOfFillTilePathPrefix);
        }
        final TileCoords _tmpAnchorPos;
        // The anchor becomes null only when both columns are NULL; a row with just one NULL still
        // gets TileCoords.
        if (!(_cursor.isNull(_cursorIndexOfAnchorPosX) && _cursor.isNull(_cursorIndexOfAnchorPosY))) {
          final int _tmpX;
          final int _tmpY;
          _tmpX = _cursor.getInt(_cursorIndexOfAnchorPosX);
          _tmpY = _cursor.getInt(_cursorIndexOfAnchorPosY);
          _tmpAnchorPos = new TileCoords(_tmpX,_tmpY);
        } else  {
          _tmpAnchorPos = null;
        }
        // The constructor takes fillTilePathPrefix before compTilePathPrefix, the reverse of the
        // column order, so swapping these arguments would mix up the two paths.
        _result = new MediaRecord(_tmpFieldId,_tmpAnchorPos,_tmpTilePathPrefix,_tmpFillTilePathPrefix,_tmpCompTilePathPrefix);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The id is not a constructor argument, so it is set afterwards through setRecordNumber.
        _result.setRecordNumber(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the query returns the query to Room's pool only after
      // it is no longer read.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isTileUsed(final long tileId) {
    // EXISTS always yields exactly one row holding 0 or 1, so the value is read from column 0
    // without a name lookup.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM track_tiles WHERE tileId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // Only reached if the cursor is unexpectedly empty; it treats that as unused.
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaRecord> getTilesInRange(final long fieldId, final int maxY, final int minY,
      final int maxX, final int minX) {
    // All four bounds are inclusive. For example, minX 0, maxX 2, minY 0, maxY 1 matches anchors
    // with x in 0..2 and y in 0..1, six positions in all. If a minimum exceeds its maximum, the
    // result is empty.
    final String _sql = "SELECT * FROM tiles WHERE fieldId = ? AND anchorPos_x <= ? AND anchorPos_x >= ? AND anchorPos_y >= ? AND anchorPos_y <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // Parameters arrive as maxY, minY, maxX, minX but are bound in the SQL's order: maxX, minX,
    // minY, maxY. Reordering either side would silently change the range.
    _statement.bindLong(_argIndex, fieldId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, maxX);
    _argIndex = 3;
    _statement.bindLong(_argIndex, minX);
    _argIndex = 4;
    _statement.bindLong(_argIndex, minY);
    _argIndex = 5;
    _statement.bindLong(_argIndex, maxY);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfTilePathPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "tilePathPrefix");
      final int _cursorIndexOfCompTilePathPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "compTilePathPrefix");
      final int _cursorIndexOfFillTilePathPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "fillTilePathPrefix");
      final int _cursorIndexOfAnchorPosX = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorPos_x");
      final int _cursorIndexOfAnchorPosY = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorPos_y");
      // Sized from the row count so the list does not grow while it is filled.
      final List<MediaRecord> _result = new ArrayList<MediaRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaRecord _item;
        final long _tmpFieldId;
        _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
        final String _tmpTilePathPrefix;
        if (_cursor.isNull(_cursorIndexOfTilePathPrefix)) {
          _tmpTilePathPrefix = null;
        } else {
          _tmpTilePathPrefix = _cursor.getString(_cursorIndexOfTilePathPrefix);
        }
        final String _tmpCompTilePathPrefix;
        if (_cursor.isNull(_cursorIndexOfCompTilePathPrefix)) {
          _tmpCompTilePathPrefix = null;
        } else {
          _tmpCompTilePathPrefix = _cursor.getString(_cursorIndexOfCompTilePathPrefix);
        }
        final String _tmpFillTilePathPrefix;
        if (_cursor.isNull(_cursorIndexOfFillTilePathPrefix)) {
          _tmpFillTilePathPrefix = null;
        } else {
          _tmpFillTilePathPrefix = _cursor.getString(_cursorIndexOfFillTilePathPrefix);
        }
        final TileCoords _tmpAnchorPos;
        if (!(_cursor.isNull(_cursorIndexOfAnchorPosX) && _cursor.isNull(_cursorIndexOfAnchorPosY))) {
          final int _tmpX;
          final int _tmpY;
          _tmpX = _cursor.getInt(_cursorIndexOfAnchorPosX);
          _tmpY = _cursor.getInt(_cursorIndexOfAnchorPosY);
          _tmpAnchorPos = new TileCoords(_tmpX,_tmpY);
        } else  {
          _tmpAnchorPos = null;
        }
        _item = new MediaRecord(_tmpFieldId,_tmpAnchorPos,_tmpTilePathPrefix,_tmpFillTilePathPrefix,_tmpCompTilePathPrefix);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setRecordNumber(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteTilesByField(final long fieldId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so the next
    // caller can reuse it even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByField.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fieldId);
    __db.beginTransaction();
    try {
      // Removes every tile of the field in one statement. Links in track_tiles are not touched
      // here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByField.release(_stmt);
    }
  }

  @Override
  public List<MediaRecord> getTilesByField(final long fieldId) {
    // Returns all tiles of one field in the order the database yields them, or an empty list when
    // there are none.
    final String _sql = "SELECT * FROM tiles WHERE fieldId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fieldId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfTilePathPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "tilePathPrefix");
      final int _cursorIndexOfCompTilePathPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "compTilePathPrefix");
      final int _cursorIndexOfFillTilePathPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "fillTilePathPrefix");
      final int _cursorIndexOfAnchorPosX = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorPos_x");
      final int _cursorIndexOfAnchorPosY = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorPos_y");
      final List<MediaRecord> _result = new ArrayList<MediaRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaRecord _item;
        final long _tmpFieldId;
        _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
        final String _tmpTilePathPrefix;
        if (_cursor.isNull(_cursorIndexOfTilePathPrefix)) {
          _tmpTilePathPrefix = null;
        } else {
          _tmpTilePathPrefix = _cursor.getString(_cursorIndexOfTilePathPrefix);
        }
        final String _tmpCompTilePathPrefix;
        if (_cursor.isNull(_cursorIndexOfCompTilePathPrefix)) {
          _tmpCompTilePathPrefix = null;
        } else {
          _tmpCompTilePathPrefix = _cursor.getString(_cursorIndexOfCompTilePathPrefix);
        }
        final String _tmpFillTilePathPrefix;
        if (_cursor.isNull(_cursorIndexOfFillTilePathPrefix)) {
          _tmpFillTilePathPrefix = null;
        } else {
          _tmpFillTilePathPrefix = _cursor.getString(_cursorIndexOfFillTilePathPrefix);
        }
        final TileCoords _tmpAnchorPos;
        if (!(_cursor.isNull(_cursorIndexOfAnchorPosX) && _cursor.isNull(_cursorIndexOfAnchorPosY))) {
          final int _tmpX;
          final int _tmpY;
          _tmpX = _cursor.getInt(_cursorIndexOfAnchorPosX);
          _tmpY = _cursor.getInt(_cursorIndexOfAnchorPosY);
          _tmpAnchorPos = new TileCoords(_tmpX,_tmpY);
        } else  {
          _tmpAnchorPos = null;
        }
        _item = new MediaRecord(_tmpFieldId,_tmpAnchorPos,_tmpTilePathPrefix,_tmpFillTilePathPrefix,_tmpCompTilePathPrefix);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setRecordNumber(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaRecord> getTilesByTrack(final long trackId) {
    // An inner join through track_tiles: a tile is returned once for each link row naming this
    // track. tiles.* keeps the unqualified column names used by the index lookups below.
    final String _sql = "SELECT tiles.* FROM track_tiles, tiles WHERE track_tiles.trackId = ? AND tiles.id = track_tiles.tileId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trackId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfTilePathPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "tilePathPrefix");
      final int _cursorIndexOfCompTilePathPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "compTilePathPrefix");
      final int _cursorIndexOfFillTilePathPrefix = CursorUtil.getColumnIndexOrThrow(_cursor, "fillTilePathPrefix");
      final int _cursorIndexOfAnchorPosX = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorPos_x");
      final int _cursorIndexOfAnchorPosY = CursorUtil.getColumnIndexOrThrow(_cursor, "anchorPos_y");
      final List<MediaRecord> _result = new ArrayList<MediaRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MediaRecord _item;
        final long _tmpFieldId;
        _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
        final String _tmpTilePathPrefix;
        if (_cursor.isNull(_cursorIndexOfTilePathPrefix)) {
          _tmpTilePathPrefix = null;
        } else {
          _tmpTilePathPrefix = _cursor.getString(_cursorIndexOfTilePathPrefix);
        }
        final String _tmpCompTilePathPrefix;
        if (_cursor.isNull(_cursorIndexOfCompTilePathPrefix)) {
          _tmpCompTilePathPrefix = null;
        } else {
          _tmpCompTilePathPrefix = _cursor.getString(_cursorIndexOfCompTilePathPrefix);
        }
        final String _tmpFillTilePathPrefix;
        if (_cursor.isNull(_cursorIndexOfFillTilePathPrefix)) {
          _tmpFillTilePathPrefix = null;
        } else {
          _tmpFillTilePathPrefix = _cursor.getString(_cursorIndexOfFillTilePathPrefix);
        }
        final TileCoords _tmpAnchorPos;
        if (!(_cursor.isNull(_cursorIndexOfAnchorPosX) && _cursor.isNull(_cursorIndexOfAnchorPosY))) {
          final int _tmpX;
          final int _tmpY;
          _tmpX = _cursor.getInt(_cursorIndexOfAnchorPosX);
          _tmpY = _cursor.getInt(_cursorIndexOfAnchorPosY);
          _tmpAnchorPos = new TileCoords(_tmpX,_tmpY);
        } else  {
          _tmpAnchorPos = null;
        }
        _item = new MediaRecord(_tmpFieldId,_tmpAnchorPos,_tmpTilePathPrefix,_tmpFillTilePathPrefix,_tmpCompTilePathPrefix);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setRecordNumber(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room reads this list to find type converters; this table needs none, so it is always empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
