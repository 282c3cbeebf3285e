/*
 * Reads and writes annotation rows in the `annotations` table and their timestamped modification
 * entries in `annotationsmod`, converting between column values and Annotation objects. Two
 * insertion adapters, built in the constructor, hold the INSERT statements and bind an entity's
 * fields to numbered parameters. The converter fields turn types, text locations, contours and
 * dates into storable numbers or strings and back. getAnnotationsByProject reads a project's
 * annotations and then, in the same transaction, loads each one's modification entries through the
 * chunking relationship fetcher, matching them by annotation id. getAnnotationsByProjectAsync
 * reads the same rows ordered by zOrder as a coroutine, without modification entries.
 */
package unnamed;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import android.database.Cursor;
import android.os.CancellationSignal;

import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AnnotationType;
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TextLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method goes through the single RoomDatabase passed to the constructor. The blocking
 * methods assert they are not inside a suspending transaction and open a transaction of their own.
 * If an exception is thrown, that transaction ends without being marked successful and its changes
 * are rolled back.
 */
public final class AnnotationDaoImpl implements AnnotationDao {
  public final RoomDatabase __db;
  
  /**
   * Prepared once per DAO. Its parameters 1 to 30 must stay in step with the column list in
   * createQuery, because bind addresses parameters by position only.
   */
  public final EntityInsertionAdapter<Annotation> __insertionAdapterOfAnnotation;
  
  /**
   * Writes modification entries. With INSERT OR REPLACE, a row that collides with an existing key
   * replaces that row instead of failing.
   */
  public final EntityInsertionAdapter<TimestampedEntry> __insertionAdapterOfAnnotationMod;
  
  /**
   * The converters are instance fields, so the same objects serve every bind and every row read.
   * Each read path calls the from-method that matches the to-method used when binding.
   */
  public final AnnotationTypeConverter __annotationTypeConverter = new AnnotationTypeConverter();
  
  public final TextLocationMapper __textLocationConverter = new TextLocationMapper();
  
  public final ComplexContourConverter __complexContourConverter = new ComplexContourConverter();
  
  public final DateConverter __dateConverter = new DateConverter();

  public AnnotationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnnotation = new EntityInsertionAdapter<Annotation>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 goes through nullif and reaches the table as NULL rather than 0, so the
        // database can pick the key for an annotation whose id is still 0. OR ABORT makes a
        // constraint violation fail the statement with an exception.
        return "INSERT OR ABORT INTO `annotations` (`projectId`,`uuid`,`type`,`width`,`height`,`angle`,`opacity`,`borderColor`,`borderThickness`,`zOrder`,`text`,`textFontSize`,`textColor`,`textFontFamily`,`textLocation`,`drawBoundingBox`,`fillColor`,`complexContour`,`additionalJsonData`,`id`,`primarymeterX`,`primarymeterY`,`primarymeterZ`,`secondarymeterX`,`secondarymeterY`,`secondarymeterZ`,`left`,`top`,`right`,`bottom`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Annotation entity) {
        // Nullable values are bound with bindNull when absent, because the string and number bind
        // methods take non-null values. Primitives such as projectId and the sizes are bound
        // directly.
        statement.bindLong(1, entity.getProjectId());
        if (entity.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUuid());
        }
        // The type is stored as the integer from the converter. A null from the converter becomes
        // a NULL column, and reading passes that null back into fromNumberRep.
        final Integer _tmp = __annotationTypeConverter.toNumberRep(entity.getType());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        statement.bindDouble(4, entity.getWidth());
        statement.bindDouble(5, entity.getHeight());
        statement.bindDouble(6, entity.getAngle());
        statement.bindDouble(7, entity.getOpacity());
        statement.bindLong(8, entity.getBorderColor());
        statement.bindDouble(9, entity.getBorderThickness());
        statement.bindLong(10, entity.getZOrder());
        if (entity.getText() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getText());
        }
        statement.bindDouble(12, entity.getTextFontSize());
        statement.bindLong(13, entity.getTextColor());
        if (entity.getTextFontFamily() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getTextFontFamily());
        }
        final Integer _tmp_1 = __textLocationConverter.toNumberRep(entity.getTextLocation());
        if (_tmp_1 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_1);
        }
        // Booleans are stored as 1 or 0. Reading treats any non-zero value as true.
        final int _tmp_2 = entity.isDrawBoundingBox() ? 1 : 0;
        statement.bindLong(16, _tmp_2);
        statement.bindLong(17, entity.getFillColor());
        // The contour is stored as JSON text made by the converter, and the read paths parse it
        // back with fromJson.
        final String _tmp_3 = __complexContourConverter.toJson(entity.getComplexContour());
        if (_tmp_3 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_3);
        }
        if (entity.getAdditionalJsonData() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getAdditionalJsonData());
        }
        statement.bindLong(20, entity.getId());
        // A missing coordinate writes NULL into all three of its columns. Reading restores null
        // only when X, Y and Z are all NULL, so this all-or-nothing write is what lets a null
        // meter survive a round trip.
        final Coordinate _tmpPrimaryMeter = entity.getPrimaryMeter();
        if (_tmpPrimaryMeter != null) {
          statement.bindDouble(21, _tmpPrimaryMeter.getX());
          statement.bindDouble(22, _tmpPrimaryMeter.getY());
          statement.bindDouble(23, _tmpPrimaryMeter.getZ());
        } else {
          statement.bindNull(21);
          statement.bindNull(22);
          statement.bindNull(23);
        }
        final Coordinate _tmpSecondaryMeter = entity.getSecondaryMeter();
        if (_tmpSecondaryMeter != null) {
          statement.bindDouble(24, _tmpSecondaryMeter.getX());
          statement.bindDouble(25, _tmpSecondaryMeter.getY());
          statement.bindDouble(26, _tmpSecondaryMeter.getZ());
        } else {
          statement.bindNull(24);
          statement.bindNull(25);
          statement.bindNull(26);
        }
        // Absent bounds follow the same all-NULL pattern on write. The read paths, however, always
        // construct a Bounds2 from the four columns and never return null for it.
        final Bounds2 _tmpBounds = entity.getBounds();
        if (_tmpBounds != null) {
          statement.bindDouble(27, _tmpBounds.getLeft());
          statement.bindDouble(28, _tmpBounds.getTop());
          statement.bindDouble(29, _tmpBounds.getRight());
          statement.bindDouble(30, _tmpBounds.getBottom());
        } else {
          statement.bindNull(27);
          statement.bindNull(28);
          statement.bindNull(29);
          statement.bindNull(30);
        }
      }
    };
    this.__insertionAdapterOfAnnotationMod = new EntityInsertionAdapter<TimestampedEntry>(__db) {
      @Override
      public String createQuery() {
        // As with annotations, an id of 0 becomes NULL through nullif, so a new entry can get its
        // key from the database.
        return "INSERT OR REPLACE INTO `annotationsmod` (`id`,`entityId`,`time`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TimestampedEntry entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getEntityId());
        // The date is stored as the converter's long timestamp, or as NULL when the converter
        // returns null.
        final Long _tmp = __dateConverter.toTimestamp(entity.getTime());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
      }
    };
  }

  /**
   * Fills the lists already placed in _map, which is keyed by annotation id, with the
   * annotationsmod rows whose entityId equals a key. The caller owns the lists: this method adds
   * to them in place and returns nothing, so a key with no matching rows keeps its empty list.
   */
  public final void __fetchRelationshipannotationsmodAsTimestampedEntry(
      final LongSparseArray<ArrayList<TimestampedEntry>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are queried in chunks of 999 keys.
    if (_map.size() > 999) {
      // Each chunk copies key/list pairs into a smaller map that points at the same list objects,
      // so the recursive call fills the caller's lists directly. 999 matches SQLite's
      // long-standing default limit on bound parameters in one statement. For 2500 keys the loop
      // makes calls with 999, then 999, then 502 keys; the last call comes from the leftover check
      // after the loop.
      LongSparseArray<ArrayList<TimestampedEntry>> _tmpInnerMap = new LongSparseArray<ArrayList<TimestampedEntry>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipannotationsmodAsTimestampedEntry(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<TimestampedEntry>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipannotationsmodAsTimestampedEntry(_tmpInnerMap);
      }
      // Returns here because every key has already been handled by the chunked recursive calls.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`entityId`,`time` FROM `annotationsmod` WHERE `entityId` IN (");
    final int _inputSize = _map.size();
    // One ? placeholder is appended per key, and keys are bound in the map's index order starting
    // at parameter 1. For example, a map of 3 keys gives IN (?,?,?).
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
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "entityId");
      // Without an entityId column in the result nothing can be matched, so the lists are left as
      // they are.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions are valid because the SELECT names id, entityId and time in that order.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfEntityId = 1;
      final int _cursorIndexOfTime = 2;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<TimestampedEntry> _tmpRelation = _map.get(_tmpKey);
        // Rows whose entityId is not a key in this map are skipped.
        if (_tmpRelation != null) {
          final long _tmpEntityId;
          _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfTime)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfTime);
          }
          final Date _tmpTime;
          // A NULL time column reaches the converter as null, and the converter decides the
          // resulting Date.
          _tmpTime = __dateConverter.fromTimestamp(_tmp);
          TimestampedEntry _item_1;
          _item_1 = new TimestampedEntry(_tmpEntityId,_tmpTime);
          // The id is set after construction because the constructor takes only the entity id and
          // the time.
          _item_1.setId(_cursor.getLong(_cursorIndexOfId));
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns every annotation of the project, each paired with its modification entries. The rows
   * are read in two passes over one cursor. The first pass collects each annotation id as a key
   * with an empty list, the relationship fetcher then fills those lists, and the second pass
   * builds the objects and attaches the list for each id. Both queries run in one transaction, so
   * the modification entries match the same state of the annotations table.
   */
  @Override
  public List<AnnotationWithModifiers> getAnnotationsByProject(final long projectId) {
    // IS behaves like = here, since the bound projectId is a long and never NULL. There is no
    // ORDER BY, so the row order is whatever the database returns.
    final String _sql = "SELECT * FROM annotations WHERE projectId IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projectId);
    // This is a blocking call, and the assertion rejects use inside a suspending transaction
    // before the explicit transaction starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Column indexes are looked up by name once, before the loops. A missing column throws
        // instead of reading the wrong position.
        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
        final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
        final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "angle");
        final int _cursorIndexOfOpacity = CursorUtil.getColumnIndexOrThrow(_cursor, "opacity");
        final int _cursorIndexOfBorderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "borderColor");
        final int _cursorIndexOfBorderThickness = CursorUtil.getColumnIndexOrThrow(_cursor, "borderThickness");
        final int _cursorIndexOfZOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "zOrder");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfTextFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "textFontSize");
        final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
        final int _cursorIndexOfTextFontFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "textFontFamily");
        final int _cursorIndexOfTextLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "textLocation");
        final int _cursorIndexOfDrawBoundingBox = CursorUtil.getColumnIndexOrThrow(_cursor, "drawBoundingBox");
        final int _cursorIndexOfFillColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fillColor");
        final int _cursorIndexOfComplexContour = CursorUtil.getColumnIndexOrThrow(_cursor, "complexContour");
        final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfPrimaryMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "primarymeterX");
        final int _cursorIndexOfPrimaryMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "primarymeterY");
        final int _cursorIndexOfPrimaryMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "primarymeterZ");
        final int _cursorIndexOfSecondaryMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "secondarymeterX");
        final int _cursorIndexOfSecondaryMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "secondarymeterY");
        final int _cursorIndexOfSecondaryMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "secondarymeterZ");
        final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
        final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
        final int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
        final int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
        // Keyed by annotation id. A duplicate id reuses the existing list, so each id maps to
        // exactly one list.
        final LongSparseArray<ArrayList<TimestampedEntry>> _collectionAnnotationsmod = new LongSparseArray<ArrayList<TimestampedEntry>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<TimestampedEntry> _tmpRelation = _collectionAnnotationsmod.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<TimestampedEntry>();
            _collectionAnnotationsmod.put(_tmpKey, _tmpRelation);
          }
        }
        // Rewinds to before the first row, so the second loop's moveToNext starts again at row 0.
        _cursor.moveToPosition(-1);
        __fetchRelationshipannotationsmodAsTimestampedEntry(_collectionAnnotationsmod);
        // Sized by the row count, giving one result per annotation row.
        final List<AnnotationWithModifiers> _result = new ArrayList<AnnotationWithModifiers>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final AnnotationWithModifiers _item;
          final long _tmpProjectId;
          _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
          final String _tmpUuid;
          if (_cursor.isNull(_cursorIndexOfUuid)) {
            _tmpUuid = null;
          } else {
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
          }
          final Integer _tmpType;
          if (_cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getInt(_cursorIndexOfType);
          }
          final AnnotationType _tmpType_1;
          _tmpType_1 = __annotationTypeConverter.fromNumberRep(_tmpType);
          final float _tmpWidth;
          _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
          final float _tmpHeight;
          _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
          final float _tmpAngle;
          _tmpAngle = _cursor.getFloat(_cursorIndexOfAngle);
          final float _tmpOpacity;
          _tmpOpacity = _cursor.getFloat(_cursorIndexOfOpacity);
          final int _tmpBorderColor;
          _tmpBorderColor = _cursor.getInt(_cursorIndexOfBorderColor);
          final float _tmpBorderThickness;
          _tmpBorderThickness = _cursor.getFloat(_cursorIndexOfBorderThickness);
          final int _tmpZOrder;
          _tmpZOrder = _cursor.getInt(_cursorIndexOfZOrder);
          final String _tmpText;
          if (_cursor.isNull(_cursorIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          final float _tmpTextFontSize;
          _tmpTextFontSize = _cursor.getFloat(_cursorIndexOfTextFontSize);
          final int _tmpTextColor;
          _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
          final String _tmpTextFontFamily;
          if (_cursor.isNull(_cursorIndexOfTextFontFamily)) {
            _tmpTextFontFamily = null;
          } else {
            _tmpTextFontFamily = _cursor.getString(_cursorIndexOfTextFontFamily);
          }
          final Integer _tmpTextLocation;
          if (_cursor.isNull(_cursorIndexOfTextLocation)) {
            _tmpTextLocation = null;
          } else {
            _tmpTextLocation = _cursor.getInt(_cursorIndexOfTextLocation);
          }
          final TextLocation _tmpTextLocation_1;
          _tmpTextLocation_1 = __textLocationConverter.fromNumberRep(_tmpTextLocation);
          final boolean _tmpDrawBoundingBox;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfDrawBoundingBox);
          _tmpDrawBoundingBox = _tmp != 0;
          final int _tmpFillColor;
          _tmpFillColor = _cursor.getInt(_cursorIndexOfFillColor);
          final ComplexContour _tmpComplexContour;
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfComplexContour)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfComplexContour);
          }
          _tmpComplexContour = __complexContourConverter.fromJson(_tmp_1);
          final String _tmpAdditionalJsonData;
          if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
            _tmpAdditionalJsonData = null;
          } else {
            _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
          }
          final Coordinate _tmpPrimaryMeter;
          final boolean _tmp_2;
          // The meter counts as absent only when X, Y and Z are all NULL. If X is non-NULL, the Y
          // and Z checks are skipped and a Coordinate is built. For example, X = 1.5 with Y and Z
          // NULL yields a Coordinate rather than null.
          if (_cursor.isNull(_cursorIndexOfPrimaryMeterX)) {
            _tmp_2 = _cursor.isNull(_cursorIndexOfPrimaryMeterY)
                    && _cursor.isNull(_cursorIndexOfPrimaryMeterZ);
          }
          else {
            _tmp_2 = false;
          }
          if (_tmp_2) {
            _tmpPrimaryMeter = null;
          } else {
            final float _tmpX;
            _tmpX = _cursor.getFloat(_cursorIndexOfPrimaryMeterX);
            final float _tmpY;
            _tmpY = _cursor.getFloat(_cursorIndexOfPrimaryMeterY);
            final float _tmpZ;
            _tmpZ = _cursor.getFloat(_cursorIndexOfPrimaryMeterZ);
            _tmpPrimaryMeter = new Coordinate(_tmpX,_tmpY,_tmpZ);
          }
          final Coordinate _tmpSecondaryMeter;
          final boolean _tmp_3;
          if (_cursor.isNull(_cursorIndexOfSecondaryMeterX)) {
            _tmp_3 = _cursor.isNull(_cursorIndexOfSecondaryMeterY)
                    && _cursor.isNull(_cursorIndexOfSecondaryMeterZ);
          }
          else {
            _tmp_3 = false;
          }
          if (_tmp_3) {
            _tmpSecondaryMeter = null;
          } else {
            final float _tmpX_1;
            _tmpX_1 = _cursor.getFloat(_cursorIndexOfSecondaryMeterX);
            final float _tmpY_1;
            _tmpY_1 = _cursor.getFloat(_cursorIndexOfSecondaryMeterY);
            final float _tmpZ_1;
            _tmpZ_1 = _cursor.getFloat(_cursorIndexOfSecondaryMeterZ);
            _tmpSecondaryMeter = new Coordinate(_tmpX_1,_tmpY_1,_tmpZ_1);
          }
          final float _tmpLeft;
          _tmpLeft = _cursor.getFloat(_cursorIndexOfLeft);
          final float _tmpTop;
          _tmpTop = _cursor.getFloat(_cursorIndexOfTop);
          final float _tmpRight;
          _tmpRight = _cursor.getFloat(_cursorIndexOfRight);
          final float _tmpBottom;
          _tmpBottom = _cursor.getFloat(_cursorIndexOfBottom);
          final Bounds2 _tmpBounds;
          _tmpBounds = new Bounds2(_tmpLeft,_tmpTop,_tmpRight,_tmpBottom);
          final Annotation _tmpAnnotation;
          _tmpAnnotation = new Annotation(_tmpProjectId,_tmpUuid,_tmpType_1,_tmpPrimaryMeter,_tmpSecondaryMeter,_tmpWidth,_tmpHeight,_tmpAngle,_tmpOpacity,_tmpBorderColor,_tmpBorderThickness,_tmpZOrder,_tmpText,_tmpTextFontSize,_tmpTextColor,_tmpTextFontFamily,_tmpTextLocation_1,_tmpDrawBoundingBox,_tmpFillColor,_tmpComplexContour,_tmpBounds,_tmpAdditionalJsonData);
          // The id column is applied after construction because the Annotation constructor does
          // not take it.
          _tmpAnnotation.setId(_cursor.getLong(_cursorIndexOfId));
          ArrayList<TimestampedEntry> _tmpAnnotationsmodCollection;
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpAnnotationsmodCollection = _collectionAnnotationsmod.get(_tmpKey_1);
          // Falls back to an empty list so a result never carries a null modification list.
          // Normally every id already has a list from the first pass.
          if (_tmpAnnotationsmodCollection == null) {
            _tmpAnnotationsmodCollection = new ArrayList<TimestampedEntry>();
          }
          _item = new AnnotationWithModifiers(_tmpAnnotation,_tmpAnnotationsmodCollection);
          _result.add(_item);
        }
        // Marking success before returning lets endTransaction commit. If any step above throws,
        // the transaction ends without this mark.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The cursor is closed and the query released before the transaction ends, on both success
        // and failure.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspending read of a project's annotations sorted by zOrder, without modification entries. The
   * returned Object follows Kotlin's suspend calling convention: it is either the result list or a
   * marker that the coroutine has suspended and will resume through the continuation.
   */
  @Override
  public Object getAnnotationsByProjectAsync(final long projectId,
      final Continuation<? super List<? extends Annotation>> result) {
    final String _sql = "SELECT * FROM annotations WHERE projectId IS ? ORDER BY zOrder";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projectId);
    // The signal is passed to the query so that cancelling the calling coroutine can abort the
    // running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument means no surrounding transaction is opened, unlike in
    // getAnnotationsByProject.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Annotation>>() {
      @Override
      public List<Annotation> call() {
        // The statement is released in this callable's finally block, after its rows are read,
        // because the callable is what uses it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "angle");
          final int _cursorIndexOfOpacity = CursorUtil.getColumnIndexOrThrow(_cursor, "opacity");
          final int _cursorIndexOfBorderColor = CursorUtil.getColumnIndexOrThrow(_cursor, "borderColor");
          final int _cursorIndexOfBorderThickness = CursorUtil.getColumnIndexOrThrow(_cursor, "borderThickness");
          final int _cursorIndexOfZOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "zOrder");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfTextFontSize = CursorUtil.getColumnIndexOrThrow(_cursor, "textFontSize");
          final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
          final int _cursorIndexOfTextFontFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "textFontFamily");
          final int _cursorIndexOfTextLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "textLocation");
          final int _cursorIndexOfDrawBoundingBox = CursorUtil.getColumnIndexOrThrow(_cursor, "drawBoundingBox");
          final int _cursorIndexOfFillColor = CursorUtil.getColumnIndexOrThrow(_cursor, "fillColor");
          final int _cursorIndexOfComplexContour = CursorUtil.getColumnIndexOrThrow(_cursor, "complexContour");
          final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPrimaryMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "primarymeterX");
          final int _cursorIndexOfPrimaryMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "primarymeterY");
          final int _cursorIndexOfPrimaryMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "primarymeterZ");
          final int _cursorIndexOfSecondaryMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "secondarymeterX");
          final int _cursorIndexOfSecondaryMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "secondarymeterY");
          final int _cursorIndexOfSecondaryMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "secondarymeterZ");
          final int _cursorIndexOfLeft = CursorUtil.getColumnIndexOrThrow(_cursor, "left");
          final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
          final int _cursorIndexOfRight = CursorUtil.getColumnIndexOrThrow(_cursor, "right");
          final int _cursorIndexOfBottom = CursorUtil.getColumnIndexOrThrow(_cursor, "bottom");
          final List<Annotation> _result = new ArrayList<Annotation>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Annotation _item;
            final long _tmpProjectId;
            _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            final AnnotationType _tmpType_1;
            _tmpType_1 = __annotationTypeConverter.fromNumberRep(_tmpType);
            final float _tmpWidth;
            _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
            final float _tmpHeight;
            _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
            final float _tmpAngle;
            _tmpAngle = _cursor.getFloat(_cursorIndexOfAngle);
            final float _tmpOpacity;
            _tmpOpacity = _cursor.getFloat(_cursorIndexOfOpacity);
            final int _tmpBorderColor;
            _tmpBorderColor = _cursor.getInt(_cursorIndexOfBorderColor);
            final float _tmpBorderThickness;
            _tmpBorderThickness = _cursor.getFloat(_cursorIndexOfBorderThickness);
            final int _tmpZOrder;
            _tmpZOrder = _cursor.getInt(_cursorIndexOfZOrder);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final float _tmpTextFontSize;
            _tmpTextFontSize = _cursor.getFloat(_cursorIndexOfTextFontSize);
            final int _tmpTextColor;
            _tmpTextColor = _cursor.getInt(_cursorIndexOfTextColor);
            final String _tmpTextFontFamily;
            if (_cursor.isNull(_cursorIndexOfTextFontFamily)) {
              _tmpTextFontFamily = null;
            } else {
              _tmpTextFontFamily = _cursor.getString(_cursorIndexOfTextFontFamily);
            }
            final Integer _tmpTextLocation;
            if (_cursor.isNull(_cursorIndexOfTextLocation)) {
              _tmpTextLocation = null;
            } else {
              _tmpTextLocation = _cursor.getInt(_cursorIndexOfTextLocation);
            }
            final TextLocation _tmpTextLocation_1;
            _tmpTextLocation_1 = __textLocationConverter.fromNumberRep(_tmpTextLocation);
            final boolean _tmpDrawBoundingBox;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDrawBoundingBox);
            _tmpDrawBoundingBox = _tmp != 0;
            final int _tmpFillColor;
            _tmpFillColor = _cursor.getInt(_cursorIndexOfFillColor);
            final ComplexContour _tmpComplexContour;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfComplexContour)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfComplexContour);
            }
            _tmpComplexContour = __complexContourConverter.fromJson(_tmp_1);
            final String _tmpAdditionalJsonData;
            if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
              _tmpAdditionalJsonData = null;
            } else {
              _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
            }
            final Coordinate _tmpPrimaryMeter;
            final boolean _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPrimaryMeterX)) {
              _tmp_2 = _cursor.isNull(_cursorIndexOfPrimaryMeterY)
                       && _cursor.isNull(_cursorIndexOfPrimaryMeterZ);
            } else {
              _tmp_2 = false;
            }
            if (_tmp_2) {
              _tmpPrimaryMeter = null;
            } else {
              final float _tmpX;
              _tmpX = _cursor.getFloat(_cursorIndexOfPrimaryMeterX);
              final float _tmpY;
              _tmpY = _cursor.getFloat(_cursorIndexOfPrimaryMeterY);
              final float _tmpZ;
              _tmpZ = _cursor.getFloat(_cursorIndexOfPrimaryMeterZ);
              _tmpPrimaryMeter = new Coordinate(_tmpX,_tmpY,_tmpZ);
            }
            final Coordinate _tmpSecondaryMeter;
            final boolean _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSecondaryMeterX)) {
              _tmp_3 = _cursor.isNull(_cursorIndexOfSecondaryMeterY)
                       && _cursor.isNull(_cursorIndexOfSecondaryMeterZ);
            } else {
              _tmp_3 = false;
            }
            if (_tmp_3) {
              _tmpSecondaryMeter = null;
            } else {
              final float _tmpX_1;
              _tmpX_1 = _cursor.getFloat(_cursorIndexOfSecondaryMeterX);
              final float _tmpY_1;
              _tmpY_1 = _cursor.getFloat(_cursorIndexOfSecondaryMeterY);
              final float _tmpZ_1;
              _tmpZ_1 = _cursor.getFloat(_cursorIndexOfSecondaryMeterZ);
              _tmpSecondaryMeter = new Coordinate(_tmpX_1,_tmpY_1,_tmpZ_1);
            }
            final float _tmpLeft;
            _tmpLeft = _cursor.getFloat(_cursorIndexOfLeft);
            final float _tmpTop;
            _tmpTop = _cursor.getFloat(_cursorIndexOfTop);
            final float _tmpRight;
            _tmpRight = _cursor.getFloat(_cursorIndexOfRight);
            final float _tmpBottom;
            _tmpBottom = _cursor.getFloat(_cursorIndexOfBottom);
            final Bounds2 _tmpBounds;
            _tmpBounds = new Bounds2(_tmpLeft,_tmpTop,_tmpRight,_tmpBottom);
            _item = new Annotation(_tmpProjectId,_tmpUuid,_tmpType_1,_tmpPrimaryMeter,_tmpSecondaryMeter,_tmpWidth,_tmpHeight,_tmpAngle,_tmpOpacity,_tmpBorderColor,_tmpBorderThickness,_tmpZOrder,_tmpText,_tmpTextFontSize,_tmpTextColor,_tmpTextFontFamily,_tmpTextLocation_1,_tmpDrawBoundingBox,_tmpFillColor,_tmpComplexContour,_tmpBounds,_tmpAdditionalJsonData);
            _item.setId(_cursor.getLong(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, result);
  }

  /**
   * Inserts one annotation and returns the row id the database reports for it. With OR ABORT a
   * constraint violation throws, and the transaction then ends without success, so nothing is
   * kept.
   */
  @Override
  public long insertAnnotation(final Annotation annotation) {
    __db.assertNotSuspendingTransaction();
    long _result;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfAnnotation.insertAndReturnId(annotation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  /**
   * Stores one modification entry. A conflicting key replaces the existing row rather than
   * throwing.
   */
  @Override
  public void insertAnnotationMod(final TimestampedEntry annotationModification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnnotationMod.insert(annotationModification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An empty list means no converter instances have to be supplied from outside. Every converter
   * used here is created by this class itself.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
