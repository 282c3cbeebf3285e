/*
 * Stores and queries field measurement points and lines in a Room-managed SQLite database through
 * one RoomDatabase. The constructor builds the insert, delete and update adapters and three
 * reusable delete statements, all tied to that database. Each write opens its own transaction, and
 * it commits only when no step throws. Readers bind arguments into pooled RoomSQLiteQuery objects,
 * turn cursor rows into value objects, and close the cursor and release the query in finally.
 * getSensorTrack runs its whole read in one transaction and fills point and probe relations
 * through loadPoints and loadProbes, which split keys into batches of at most 999.
 */
package unnamed;

import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Every public method acquires its own query or statement and releases it before returning, so
 * callers may invoke them in any order. The adapters and prepared statements are created once in
 * the constructor and reused on every call.
 */
public final class FieldMeasurementDao implements FieldMeasurementRepository {
   /**
    * Shared by every adapter, prepared statement and query in this class. Its beginTransaction,
    * setTransactionSuccessful and endTransaction calls wrap each write and the whole of
    * getSensorTrack.
    */
   public final RoomDatabase __db;

   /**
    * Writes one row per point into field_measurement_points. Its bind method must fill the 18
    * positions in exactly the column order named in its createQuery, so a new column has to be
    * added to both in the same place.
    */
   public final EntityInsertionAdapter<FieldMeasurementPoint> __insertionAdapterOfFieldMeasurementPoint;

   /**
    * Writes one row per line into field_measurement_lines. Its 13 bind positions follow the column
    * order in its createQuery.
    */
   public final EntityInsertionAdapter<FieldMeasurementLine> __insertionAdapterOfFieldMeasurementLine;

   /**
    * Deletes points by their id alone; every other field of the entity passed in is ignored.
    */
   public final EntityDeletionOrUpdateAdapter<FieldMeasurementPoint> __deletionAdapterOfFieldMeasurementPoint;

   /**
    * Deletes lines by id alone, in the same way as the point deletion adapter.
    */
   public final EntityDeletionOrUpdateAdapter<FieldMeasurementLine> __deletionAdapterOfFieldMeasurementLine;

   /**
    * Rewrites all 18 columns of the point row whose id equals the entity's id. Position 19 binds
    * that same id for the WHERE clause.
    */
   public final EntityDeletionOrUpdateAdapter<FieldMeasurementPoint> __updateAdapterOfFieldMeasurementPoint;

   /**
    * Rewrites all 13 columns of the line row with the entity's id. Position 14 binds the id for
    * the WHERE clause.
    */
   public final EntityDeletionOrUpdateAdapter<FieldMeasurementLine> __updateAdapterOfFieldMeasurementLine;

   /**
    * One instance per DAO. The anonymous adapters reach it through getDateConverter, and the
    * readers call it directly for the time and startTime columns.
    */
   public final DateConverter __dateConverter = new DateConverter();

   /**
    * Used only in getSensorTrack, where it turns the recordDirection column into the value set on
    * SensorTrack2.
    */
   public final IntegerWrapperConverter __enumConverter = new IntegerWrapperConverter();

   /**
    * Used only in getSensorTrack, where it turns the dataPositioning column into the value set on
    * SensorTrack2.
    */
   public final PositionSourceConverter __typeConverter = new PositionSourceConverter();

   /**
    * The three shared delete statements each take a single sensorTrackId argument. Each one is
    * acquired, bound, run and released within one method call.
    */
   public final SharedSQLiteStatement __preparedStmtOfDeleteLinesEqBySensorTrack;

   public final SharedSQLiteStatement __preparedStmtOfDeletePointsBySensorTrack;

   public final SharedSQLiteStatement __preparedStmtOfDeleteLinesBySensorTrack;

   /**
    * Runs no SQL itself. It only builds the adapters and shared statements that supply query text
    * and binding logic for the methods below.
    */
   public FieldMeasurementDao(final RoomDatabase __db) {
      this.__db = __db;
      // Positions 1 to 12 bind trackId through unit, 13 binds the id, 14 and 15 bind the pixel,
      // and 16 to 18 bind the meter point. This matches the column list in createQuery below.
      this.__insertionAdapterOfFieldMeasurementPoint = new EntityInsertionAdapter<FieldMeasurementPoint>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, FieldMeasurementPoint entity) {
            statement.bindLong(1, entity.getTrackId());
            statement.bindLong(2, entity.getSensorTrackId());
            statement.bindDouble(3, entity.getWidthRadius());
            statement.bindLong(4, entity.getFieldId());
            statement.bindLong(5, entity.getProbeId());
            // Sensor types are stored as the int from Converters.toInt and turned back by
            // toSensorType in every reader, so the two must stay inverse for every SensorType
            // value.
            final int _tmp = Converters.fromSensorType(entity.getSensorType());
            statement.bindLong(6, _tmp);
            statement.bindDouble(7, entity.getValue1());
            statement.bindDouble(8, entity.getValue2());
            statement.bindDouble(9, entity.getValue3());
            statement.bindDouble(10, entity.getValue4());
            // The time goes through the DAO's own DateConverter. A null result is stored as SQL
            // NULL rather than as a number.
            final Long _tmp_1 = getDateConverter(FieldMeasurementDao.this).toTimestamp(entity.getTime());
            if (_tmp_1 == null) {
               statement.bindNull(11);
            } else {
               statement.bindLong(11, _tmp_1);
            }
            // A null unit becomes SQL NULL, and the readers turn it back into a null String.
            if (entity.getUnit() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, entity.getUnit());
            }
            statement.bindLong(13, entity.getId());
            // The pixel is stored in two columns. A null pixel writes NULL to both, and the
            // readers rebuild a null ScreenPoint only when both columns are NULL, so a null pixel
            // comes back as null.
            final ScreenPoint _tmpPixel = entity.getPixel();
            if (_tmpPixel != null) {
               statement.bindDouble(14, _tmpPixel.getX());
               statement.bindDouble(15, _tmpPixel.getY());
            } else {
               statement.bindNull(14);
               statement.bindNull(15);
            }
            // The meter point is spread over three columns, and a null point writes NULL to all
            // three. The readers return null only when all three are NULL.
            final FieldPoint _tmpMeterPoint = entity.getMeterPoint();
            if (_tmpMeterPoint != null) {
               statement.bindDouble(16, _tmpMeterPoint.getX());
               statement.bindDouble(17, _tmpMeterPoint.getY());
               statement.bindDouble(18, _tmpMeterPoint.getZ());
            } else {
               statement.bindNull(16);
               statement.bindNull(17);
               statement.bindNull(18);
            }
         }

         @Override
         public String createQuery() {
            // nullif(?, 0) sends an id of 0 as NULL, while any other id is inserted as given. OR
            // ABORT makes a constraint failure throw instead of replacing or skipping the row.
            return "INSERT OR ABORT INTO `field_measurement_points` (`trackId`,`sensorTrackId`,`widthRadius`,`fieldId`,`probeId`,`sensorType`,`value1`,`value2`,`value3`,`value4`,`time`,`unit`,`id`,`pixel_x`,`pixel_y`,`meterX`,`meterY`,`meterZ`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
         }
      };
      // Positions 1 to 7 bind fieldId through startTime, 8 binds the id (passed through nullif in
      // the insert) and 9 binds widthRadius. Positions 10 to 13 bind the start and end screen
      // points.
      this.__insertionAdapterOfFieldMeasurementLine = new EntityInsertionAdapter<FieldMeasurementLine>(__db) {
         @Override
         public void bind(SupportSQLiteStatement statement, FieldMeasurementLine entity) {
            statement.bindLong(1, entity.getFieldId());
            statement.bindLong(2, entity.getTrackId());
            statement.bindLong(3, entity.getSensorTrackId());
            final int _tmp = Converters.fromSensorType(entity.getSensorType());
            statement.bindLong(4, _tmp);
            statement.bindDouble(5, entity.getMinVisualizationValue());
            statement.bindDouble(6, entity.getMaxVisualizationValue());
            // startTime gets the same treatment as the point time: the converter's null result is
            // stored as SQL NULL.
            final Long _tmp_1 = getDateConverter(FieldMeasurementDao.this).toTimestamp(entity.getStartTime());
            if (_tmp_1 == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, _tmp_1);
            }
            statement.bindLong(8, entity.getId());
            statement.bindDouble(9, entity.getWidthRadius());
            // Start and end are stored as separate column pairs. Each pair is written as NULL,
            // NULL when its point is null, which is the form the line reader maps back to a null
            // ScreenPoint.
            final ScreenPoint _tmpStart = entity.getStart();
            if (_tmpStart != null) {
               statement.bindDouble(10, _tmpStart.getX());
               statement.bindDouble(11, _tmpStart.getY());
            } else {
               statement.bindNull(10);
               statement.bindNull(11);
            }
            final ScreenPoint _tmpEnd = entity.getEnd();
            if (_tmpEnd != null) {
               statement.bindDouble(12, _tmpEnd.getX());
               statement.bindDouble(13, _tmpEnd.getY());
            } else {
               statement.bindNull(12);
               statement.bindNull(13);
            }
         }

         @Override
         public String createQuery() {
            return "INSERT OR ABORT INTO `field_measurement_lines` (`fieldId`,`trackId`,`sensorTrackId`,`sensorType`,`minVisualizationValue`,`maxVisualizationValue`,`startTime`,`id`,`widthRadius`,`start_x`,`start_y`,`end_x`,`end_y`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
         }
      };
      // Binds only the entity id into the single placeholder of its DELETE.
      this.__deletionAdapterOfFieldMeasurementPoint = new EntityDeletionOrUpdateAdapter<FieldMeasurementPoint>(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `field_measurement_points` WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, FieldMeasurementPoint entity) {
            statement.bindLong(1, entity.getId());
         }
      };
      this.__deletionAdapterOfFieldMeasurementLine = new EntityDeletionOrUpdateAdapter<FieldMeasurementLine>(__db) {
         @Override
         public String createQuery() {
            return "DELETE FROM `field_measurement_lines` WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, FieldMeasurementLine entity) {
            statement.bindLong(1, entity.getId());
         }
      };
      this.__updateAdapterOfFieldMeasurementPoint = new EntityDeletionOrUpdateAdapter<FieldMeasurementPoint>(__db) {
         @Override
         public String createQuery() {
            // The id is in the SET list as well as the WHERE clause. OR ABORT makes a constraint
            // failure throw rather than being ignored.
            return "UPDATE OR ABORT `field_measurement_points` SET `trackId` = ?,`sensorTrackId` = ?,`widthRadius` = ?,`fieldId` = ?,`probeId` = ?,`sensorType` = ?,`value1` = ?,`value2` = ?,`value3` = ?,`value4` = ?,`time` = ?,`unit` = ?,`id` = ?,`pixel_x` = ?,`pixel_y` = ?,`meterX` = ?,`meterY` = ?,`meterZ` = ? WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, FieldMeasurementPoint entity) {
            statement.bindLong(1, entity.getTrackId());
            statement.bindLong(2, entity.getSensorTrackId());
            statement.bindDouble(3, entity.getWidthRadius());
            statement.bindLong(4, entity.getFieldId());
            statement.bindLong(5, entity.getProbeId());
            final int _tmp = Converters.fromSensorType(entity.getSensorType());
            statement.bindLong(6, _tmp);
            statement.bindDouble(7, entity.getValue1());
            statement.bindDouble(8, entity.getValue2());
            statement.bindDouble(9, entity.getValue3());
            statement.bindDouble(10, entity.getValue4());
            final Long _tmp_1 = getDateConverter(FieldMeasurementDao.this).toTimestamp(entity.getTime());
            if (_tmp_1 == null) {
               statement.bindNull(11);
            } else {
               statement.bindLong(11, _tmp_1);
            }
            if (entity.getUnit() == null) {
               statement.bindNull(12);
            } else {
               statement.bindString(12, entity.getUnit());
            }
            statement.bindLong(13, entity.getId());
            final ScreenPoint _tmpPixel = entity.getPixel();
            if (_tmpPixel != null) {
               statement.bindDouble(14, _tmpPixel.getX());
               statement.bindDouble(15, _tmpPixel.getY());
            } else {
               statement.bindNull(14);
               statement.bindNull(15);
            }
            final FieldPoint _tmpMeterPoint = entity.getMeterPoint();
            if (_tmpMeterPoint != null) {
               statement.bindDouble(16, _tmpMeterPoint.getX());
               statement.bindDouble(17, _tmpMeterPoint.getY());
               statement.bindDouble(18, _tmpMeterPoint.getZ());
            } else {
               statement.bindNull(16);
               statement.bindNull(17);
               statement.bindNull(18);
            }
            // Position 19 is the WHERE id. Position 13 already bound the same value, so the row
            // keeps its own key.
            statement.bindLong(19, entity.getId());
         }
      };
      this.__updateAdapterOfFieldMeasurementLine = new EntityDeletionOrUpdateAdapter<FieldMeasurementLine>(__db) {
         @Override
         public String createQuery() {
            // Same layout as the point update: every column is rewritten and the trailing
            // placeholder selects the row by id.
            return "UPDATE OR ABORT `field_measurement_lines` SET `fieldId` = ?,`trackId` = ?,`sensorTrackId` = ?,`sensorType` = ?,`minVisualizationValue` = ?,`maxVisualizationValue` = ?,`startTime` = ?,`id` = ?,`widthRadius` = ?,`start_x` = ?,`start_y` = ?,`end_x` = ?,`end_y` = ? WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement statement, FieldMeasurementLine entity) {
            statement.bindLong(1, entity.getFieldId());
            statement.bindLong(2, entity.getTrackId());
            statement.bindLong(3, entity.getSensorTrackId());
            final int _tmp = Converters.fromSensorType(entity.getSensorType());
            statement.bindLong(4, _tmp);
            statement.bindDouble(5, entity.getMinVisualizationValue());
            statement.bindDouble(6, entity.getMaxVisualizationValue());
            final Long _tmp_1 = getDateConverter(FieldMeasurementDao.this).toTimestamp(entity.getStartTime());
            if (_tmp_1 == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, _tmp_1);
            }
            statement.bindLong(8, entity.getId());
            statement.bindDouble(9, entity.getWidthRadius());
            final ScreenPoint _tmpStart = entity.getStart();
            if (_tmpStart != null) {
               statement.bindDouble(10, _tmpStart.getX());
               statement.bindDouble(11, _tmpStart.getY());
            } else {
               statement.bindNull(10);
               statement.bindNull(11);
            }
            final ScreenPoint _tmpEnd = entity.getEnd();
            if (_tmpEnd != null) {
               statement.bindDouble(12, _tmpEnd.getX());
               statement.bindDouble(13, _tmpEnd.getY());
            } else {
               statement.bindNull(12);
               statement.bindNull(13);
            }
            // Position 14 selects the row. It carries the same id that position 8 writes into the
            // SET list.
            statement.bindLong(14, entity.getId());
         }
      };
      // In SQLite `==` is the same comparison as `=`, so this statement deletes the same rows as
      // the one built for __preparedStmtOfDeleteLinesBySensorTrack.
      this.__preparedStmtOfDeleteLinesEqBySensorTrack = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "DELETE FROM field_measurement_lines WHERE sensorTrackId == ?";
            return _query;
          }
      };
      this.__preparedStmtOfDeletePointsBySensorTrack = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            // Removes every point row of one sensor track, whatever its field or sensor type.
            final String _query = "DELETE FROM field_measurement_points WHERE sensorTrackId = ?";
            return _query;
          }
      };
      this.__preparedStmtOfDeleteLinesBySensorTrack = new SharedSQLiteStatement(__db) {
         @Override
         public String createQuery() {
            final String _query = "DELETE FROM field_measurement_lines WHERE sensorTrackId = ?";
            return _query;
          }
      };
   }

   @Override
   public List<FieldMeasurementPoint> getPointsBySensorTrackId(final long sensorTrackId) {
      final String _sql = "SELECT * FROM field_measurement_points WHERE field_measurement_points.sensorTrackId = ? ORDER BY field_measurement_points.time ASC";
      // The query has one argument slot. It is released in finally after the cursor is closed,
      // which returns it to Room's pool.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, sensorTrackId);
      // Room's check that this blocking call is not made from inside a suspending transaction. It
      // runs before the query so a misuse fails before touching the database.
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are found by name. getColumnIndexOrThrow throws when a named column is
        // missing from the table, before any row is read.
        final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
        final int _cursorIndexOfSensorTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorTrackId");
        final int _cursorIndexOfWidthRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "widthRadius");
        final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
        final int _cursorIndexOfProbeId = CursorUtil.getColumnIndexOrThrow(_cursor, "probeId");
        final int _cursorIndexOfSensorType = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorType");
        final int _cursorIndexOfValue1 = CursorUtil.getColumnIndexOrThrow(_cursor, "value1");
        final int _cursorIndexOfValue2 = CursorUtil.getColumnIndexOrThrow(_cursor, "value2");
        final int _cursorIndexOfValue3 = CursorUtil.getColumnIndexOrThrow(_cursor, "value3");
        final int _cursorIndexOfValue4 = CursorUtil.getColumnIndexOrThrow(_cursor, "value4");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfPixelX = CursorUtil.getColumnIndexOrThrow(_cursor, "pixel_x");
        final int _cursorIndexOfPixelY = CursorUtil.getColumnIndexOrThrow(_cursor, "pixel_y");
        final int _cursorIndexOfMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "meterX");
        final int _cursorIndexOfMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "meterY");
        final int _cursorIndexOfMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meterZ");
        // The row count only sizes the list. Items are appended in cursor order, which is the
        // query's time order.
        final List<FieldMeasurementPoint> _result = new ArrayList<FieldMeasurementPoint>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final FieldMeasurementPoint _item;
          final long _tmpTrackId;
          _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
          final long _tmpSensorTrackId;
          _tmpSensorTrackId = _cursor.getLong(_cursorIndexOfSensorTrackId);
          final float _tmpWidthRadius;
          _tmpWidthRadius = _cursor.getFloat(_cursorIndexOfWidthRadius);
          final long _tmpFieldId;
          _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
          final long _tmpProbeId;
          _tmpProbeId = _cursor.getLong(_cursorIndexOfProbeId);
          final SensorType _tmpSensorType;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSensorType);
          // The stored int goes back through Converters.toSensorType, the reverse of the
          // conversion the insert adapter applies.
          _tmpSensorType = Converters.toSensorType(_tmp);
          final double _tmpValue1;
          _tmpValue1 = _cursor.getDouble(_cursorIndexOfValue1);
          final double _tmpValue2;
          _tmpValue2 = _cursor.getDouble(_cursorIndexOfValue2);
          final double _tmpValue3;
          _tmpValue3 = _cursor.getDouble(_cursorIndexOfValue3);
          final double _tmpValue4;
          _tmpValue4 = _cursor.getDouble(_cursorIndexOfValue4);
          final Date _tmpTime;
          final Long _tmp_1;
          // A NULL time is handed to toDate as a null Long rather than as 0.
          if (_cursor.isNull(_cursorIndexOfTime)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfTime);
          }
          _tmpTime = __dateConverter.toDate(_tmp_1);
          final String _tmpUnit;
          if (_cursor.isNull(_cursorIndexOfUnit)) {
            _tmpUnit = null;
          } else {
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
          }
          final ScreenPoint _tmpPixel;
          // The ScreenPoint is null only when both pixel columns are NULL. If just one of them is
          // NULL, a point is still built from the two reads.
          if (_cursor.isNull(_cursorIndexOfPixelX) && _cursor.isNull(_cursorIndexOfPixelY)) {
            _tmpPixel = null;
          } else {
            final float _tmpPixelX;
            _tmpPixelX = _cursor.getFloat(_cursorIndexOfPixelX);
            final float _tmpPixelY;
            _tmpPixelY = _cursor.getFloat(_cursorIndexOfPixelY);
            _tmpPixel = new ScreenPoint(_tmpPixelX, _tmpPixelY);
          }
          final FieldPoint _tmpMeterPoint;
          // The meter point is null only when all three meter columns are NULL. Otherwise it is
          // built from three getFloat reads.
          if (_cursor.isNull(_cursorIndexOfMeterX) && _cursor.isNull(_cursorIndexOfMeterY) && _cursor.isNull(_cursorIndexOfMeterZ)) {
            _tmpMeterPoint = null;
          } else {
            final float _tmpMeterX;
            _tmpMeterX = _cursor.getFloat(_cursorIndexOfMeterX);
            final float _tmpMeterY;
            _tmpMeterY = _cursor.getFloat(_cursorIndexOfMeterY);
            final float _tmpMeterZ;
            _tmpMeterZ = _cursor.getFloat(_cursorIndexOfMeterZ);
            _tmpMeterPoint = new FieldPoint(_tmpMeterX, _tmpMeterY, _tmpMeterZ);
          }
          // The constructor order differs from the column order: fieldId, probeId and the values
          // come first, and trackId, sensorTrackId, pixel and widthRadius come last.
          _item = new FieldMeasurementPoint(_tmpFieldId,_tmpProbeId,_tmpSensorType,_tmpValue1,_tmpValue2,_tmpValue3,_tmpValue4,_tmpTime,_tmpUnit,_tmpMeterPoint,_tmpTrackId,_tmpSensorTrackId,_tmpPixel,_tmpWidthRadius);
          final long _tmpElapsed;
          // The id column is not a constructor argument. It is applied afterwards through
          // setElapsed.
          _tmpElapsed = _cursor.getLong(_cursorIndexOfId);
          _item.setElapsed(_tmpElapsed);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
   }

   @Override
   public void insertPoints(final Collection<FieldMeasurementPoint> list) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
        // If any insert throws, __db.setTransactionSuccessful() is skipped and __db.endTransaction() still runs in finally.
        __insertionAdapterOfFieldMeasurementPoint.insert(list);
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
   }

   @Override
   public void deleteLinesEqBySensorTrackId(final long sensorTrackId) {
      __db.assertNotSuspendingTransaction();
      // The statement is acquired outside the try, so release runs only for a statement that was
      // actually acquired. Releasing it in finally after endTransaction hands it back even when
      // the delete throws.
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLinesEqBySensorTrack.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, sensorTrackId);
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
        __preparedStmtOfDeleteLinesEqBySensorTrack.release(_stmt);
      }
   }

   @Override
   public PixelTrackRecord[] getDistinctPixelPositions(final long fieldId,
       final SensorType sensorType, final Set<Long> trackIds,
       final Set<Long> sensorTrackIds) {
      final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT DISTINCT field_measurement_points.pixel_x, field_measurement_points.pixel_y,field_measurement_points.trackId, field_measurement_points.sensorTrackId FROM field_measurement_points WHERE (field_measurement_points.trackId in (");
      // One placeholder is added per element. An empty set produces "in ()", which SQLite accepts
      // and which matches no row, so with both sets empty the result is an empty array.
      final int _inputSize = trackIds.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")     OR field_measurement_points.sensorTrackId in (");
      final int _inputSize_1 = sensorTrackIds.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
      _stringBuilder.append(")   )   AND field_measurement_points.fieldId = ");
      _stringBuilder.append("?");
      _stringBuilder.append("  AND field_measurement_points.sensorType == ");
      _stringBuilder.append("?");
      // The `id % 7 == 0` test keeps only rows whose id divides evenly by 7. For example, ids 7,
      // 14 and 21 pass and 8 does not.
      _stringBuilder.append("   AND field_measurement_points.id % 7 == 0 ORDER BY field_measurement_points.trackId, field_measurement_points.sensorTrackId, field_measurement_points.time ASC");
      final String _sql = _stringBuilder.toString();
      // Example: two track ids and one sensor track id give 1 + 2 + 1 + 1 = 5 arguments. Positions
      // 1 and 2 hold the track ids, 3 the sensor track id, 4 the fieldId and 5 the sensor type.
      final int _argCount = 1 + _inputSize + 1 + _inputSize_1;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      // Elements are bound in the set's iteration order. A null element binds NULL, and "trackId
      // in (NULL)" is never true, so a null id matches nothing.
      for (Long _item : trackIds) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item);
        }
        _argIndex++;
      }
      // The index is set explicitly so the sensor track ids start right after the trackIds block.
      // In the example above this is position 3.
      _argIndex = 1 + _inputSize;
      for (Long _item_1 : sensorTrackIds) {
        if (_item_1 == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindLong(_argIndex, _item_1);
        }
        _argIndex++;
      }
      // fieldId follows both id blocks, at position 1 + 2 + 1 = 4 in the example. The sensor type
      // comes next at position 5.
      _argIndex = 1 + _inputSize + _inputSize_1;
      _statement.bindLong(_argIndex, fieldId);
      _argIndex = 1 + _inputSize + 1 + _inputSize_1;
      final int _tmp = Converters.fromSensorType(sensorType);
      _statement.bindLong(_argIndex, _tmp);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // The array is sized to the row count and filled in cursor order through _index.
        final PixelTrackRecord[] _result = new PixelTrackRecord[_cursor.getCount()];
        int _index = 0;
        while (_cursor.moveToNext()) {
          final PixelTrackRecord _item_2;
          final ScreenPoint _tmpPixel;
          // Columns are read by position, in the SELECT order: 0 pixel_x, 1 pixel_y, 2 trackId, 3
          // sensorTrackId. A point with both pixel columns NULL gives a null ScreenPoint in the
          // record.
          if (_cursor.isNull(0) && _cursor.isNull(1)) {
            _tmpPixel = null;
          } else {
            final float _tmpPixelX;
            _tmpPixelX = _cursor.getFloat(0);
            final float _tmpPixelY;
            _tmpPixelY = _cursor.getFloat(1);
            _tmpPixel = new ScreenPoint(_tmpPixelX, _tmpPixelY);
          }
          final long _tmpTrackId;
          _tmpTrackId = _cursor.getLong(2);
          final long _tmpSensorTrackId;
          _tmpSensorTrackId = _cursor.getLong(3);
          _item_2 = new PixelTrackRecord(_tmpPixel,_tmpTrackId,_tmpSensorTrackId);
          _result[_index] = _item_2;
          _index ++;
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
   }

   @Override
   public void deletePoints(final Collection<FieldMeasurementPoint> list) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
        __deletionAdapterOfFieldMeasurementPoint.handleMultiple(list);
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
   }

   @Override
   public void deleteLinesBySensorTrackId(final long sensorTrackId) {
      __db.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLinesBySensorTrack.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, sensorTrackId);
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
        __preparedStmtOfDeleteLinesBySensorTrack.release(_stmt);
      }
   }

   @Override
   public void insertLines(final Collection<FieldMeasurementLine> list) {
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
        __insertionAdapterOfFieldMeasurementLine.insert(list);
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
   }

   @Override
   public List<MetricsSnapshot> getPointsInRect(final long fieldId, final SensorType st,
       final float minX, final float minY, final float maxX, final float maxY) {
      // visualizationValue is value1 when the sensor type's stored int equals 1, and value4
      // otherwise. Rows are sorted by its absolute value, so values -5, 2 and 3 come back as 2, 3,
      // -5.
      final String _sql = "SELECT field_measurement_points.pixel_x AS pixel_x, field_measurement_points.pixel_y AS pixel_y,CASE ? WHEN 1 THEN field_measurement_points.value1 ELSE field_measurement_points.value4 END as visualizationValue, field_measurement_points.widthRadius, field_measurement_points.trackId, field_measurement_points.sensorTrackId, surface_sensor_tracks.compensation, field_measurement_points.sensorType FROM field_measurement_points, surface_sensor_tracks WHERE field_measurement_points.fieldId = ? AND pixel_x >= ? AND pixel_x <= ? AND pixel_y >= ? AND pixel_y <= ? AND field_measurement_points.sensorType == ? AND surface_sensor_tracks.id = field_measurement_points.sensorTrackId ORDER BY ABS(visualizationValue) ASC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
      int _argIndex = 1;
      // The sensor type is bound twice: position 1 feeds the CASE and position 7 the sensorType
      // filter. Both must be the same converted int.
      final int _tmp = Converters.fromSensorType(st);
      _statement.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _statement.bindLong(_argIndex, fieldId);
      _argIndex = 3;
      // Bounds are bound in the order the SQL compares them (minX, maxX, then minY, maxY), not in
      // the method's parameter order (minX, minY, maxX, maxY).
      _statement.bindDouble(_argIndex, minX);
      _argIndex = 4;
      _statement.bindDouble(_argIndex, maxX);
      _argIndex = 5;
      _statement.bindDouble(_argIndex, minY);
      _argIndex = 6;
      _statement.bindDouble(_argIndex, maxY);
      _argIndex = 7;
      final int _tmp_1 = Converters.fromSensorType(st);
      _statement.bindLong(_argIndex, _tmp_1);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<MetricsSnapshot> _result = new ArrayList<MetricsSnapshot>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final MetricsSnapshot _item;
          final double _tmpVisualizationValue;
          // Columns are read by position in the SELECT order: 0 and 1 pixel, 2 visualizationValue,
          // 3 widthRadius, 4 trackId, 5 sensorTrackId, 6 compensation, 7 sensorType.
          _tmpVisualizationValue = _cursor.getDouble(2);
          final float _tmpWidthRadius;
          _tmpWidthRadius = _cursor.getFloat(3);
          final long _tmpTrackId;
          _tmpTrackId = _cursor.getLong(4);
          final long _tmpSensorTrackId;
          _tmpSensorTrackId = _cursor.getLong(5);
          final double _tmpCompensation;
          _tmpCompensation = _cursor.getDouble(6);
          final SensorType _tmpSensorType;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(7);
          _tmpSensorType = Converters.toSensorType(_tmp_2);
          final ScreenPoint _tmpPixel;
          if (_cursor.isNull(0) && _cursor.isNull(1)) {
            _tmpPixel = null;
          } else {
            final float _tmpPixelX;
            _tmpPixelX = _cursor.getFloat(0);
            final float _tmpPixelY;
            _tmpPixelY = _cursor.getFloat(1);
            _tmpPixel = new ScreenPoint(_tmpPixelX, _tmpPixelY);
          }
          // MetricsSnapshot receives the pixel first and the sensor type last, so its argument
          // order differs from the column order read above.
          _item = new MetricsSnapshot(_tmpPixel,_tmpVisualizationValue,_tmpWidthRadius,_tmpCompensation,_tmpTrackId,_tmpSensorTrackId,_tmpSensorType);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
   }

   @Override
   public SensorTrack2 getSensorTrack(final long sensorTrackId) {
      // surfacetracks.id is renamed trackId so it does not clash with surface_sensor_tracks.id.
      // The names looked up below depend on these aliases.
      final String _sql = "SELECT surface_sensor_tracks.*, surfacetracks.id_number, surfacetracks.id as trackId, surfacetracks.length, surfacetracks.recordDirection as recordDirection, surfacetracks.dataPositioning FROM surface_sensor_tracks, surfacetracks WHERE surface_sensor_tracks.id == ?   AND surface_sensor_tracks.surfacetrackId == surfacetracks.id";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, sensorTrackId);
      __db.assertNotSuspendingTransaction();
      __db.beginTransaction();
      try {
        // The main query and both relation loads all run between __db.beginTransaction() and __db.endTransaction().
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSurfacetrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "surfacetrackId");
          final int _cursorIndexOfProbeId = CursorUtil.getColumnIndexOrThrow(_cursor, "probeId");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
          final int _cursorIndexOfMeasurementCount = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementCount");
          final int _cursorIndexOfMeasurementsPerMeter = CursorUtil.getColumnIndexOrThrow(_cursor, "measurementsPerMeter");
          final int _cursorIndexOfMinPeakValue = CursorUtil.getColumnIndexOrThrow(_cursor, "minPeakValue");
          final int _cursorIndexOfMaxPeakValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maxPeakValue");
          final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
          final int _cursorIndexOfIdNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_number");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
          final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
          final int _cursorIndexOfRecordDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "recordDirection");
          final int _cursorIndexOfDataPositioning = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPositioning");
          // One map is keyed by sensor track id and the other by probe id. Each list created here
          // is the same list that loadPoints or loadProbes later fills and that the result
          // receives.
          final LongSparseArray<ArrayList<FieldMeasurementPoint>> _collectionPoints = new LongSparseArray<ArrayList<FieldMeasurementPoint>>();
          final LongSparseArray<ArrayList<Probe2>> _collectionProbes = new LongSparseArray<ArrayList<Probe2>>();
          // Collect the relation keys first, then load the related rows in bulk
          while (_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              // A key seen on several rows gets only one list, so all rows sharing it share the
              // loaded points.
              if (_collectionPoints.get(_tmpKey) == null) {
                _collectionPoints.put(_tmpKey, new ArrayList<FieldMeasurementPoint>());
              }
            }
            if (!_cursor.isNull(_cursorIndexOfProbeId)) {
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfProbeId);
              // A probe id repeated across rows also maps to a single list, which loadProbes fills
              // once.
              if (_collectionProbes.get(_tmpKey_1) == null) {
                _collectionProbes.put(_tmpKey_1, new ArrayList<Probe2>());
              }
            }
          }
          // Rewinds the cursor, because the key loop left it past the last row. The row is read
          // again with moveToFirst below.
          _cursor.moveToPosition(-1);
          // Each loader issues its own SELECT ... IN query over the collected keys and returns at
          // once when no key was collected.
          loadPoints(_collectionPoints);
          loadProbes(_collectionProbes);
          final SensorTrack2 _result;
          // Only the first row becomes the result; any further rows only contributed keys to the
          // maps.
          if (_cursor.moveToFirst()) {
            final int _tmpIdNumber;
            _tmpIdNumber = _cursor.getInt(_cursorIndexOfIdNumber);
            final long _tmpTrackId;
            _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            final float _tmpLength;
            _tmpLength = _cursor.getFloat(_cursorIndexOfLength);
            final MarkerItem _tmpSensorTrack;
            // A MarkerItem is built unless every surface_sensor_tracks column is
            // NULL.
            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSurfacetrackId) && _cursor.isNull(_cursorIndexOfProbeId) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfCompensation) && _cursor.isNull(_cursorIndexOfMeasurementCount) && _cursor.isNull(_cursorIndexOfMeasurementsPerMeter) && _cursor.isNull(_cursorIndexOfMinPeakValue) && _cursor.isNull(_cursorIndexOfMaxPeakValue) && _cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
              _tmpSensorTrack = null;
            } else {
              final SurfaceSensorTrackEntity _tmpTrack;
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSurfacetrackId) && _cursor.isNull(_cursorIndexOfProbeId) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfCompensation) && _cursor.isNull(_cursorIndexOfMeasurementCount) && _cursor.isNull(_cursorIndexOfMeasurementsPerMeter) && _cursor.isNull(_cursorIndexOfMinPeakValue) && _cursor.isNull(_cursorIndexOfMaxPeakValue) && _cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
                _tmpTrack = null;
              } else {
                final long _tmpSurfacetrackId;
                // surfacetrackId is read with getLong directly, while probeId and uuid keep a NULL
                // column as null.
                _tmpSurfacetrackId = _cursor.getLong(_cursorIndexOfSurfacetrackId);
                final Long _tmpProbeId;
                if (_cursor.isNull(_cursorIndexOfProbeId)) {
                  _tmpProbeId = null;
                } else {
                  _tmpProbeId = _cursor.getLong(_cursorIndexOfProbeId);
                }
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                  _tmpUuid = null;
                } else {
                  _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                _tmpTrack = new SurfaceSensorTrackEntity(_tmpSurfacetrackId,_tmpProbeId,_tmpUuid);
                // These columns are not constructor arguments of SurfaceSensorTrackEntity, so they
                // are applied through setters after it is built.
                _tmpTrack.setId(_cursor.getLong(_cursorIndexOfId));
                _tmpTrack.setCompensation(_cursor.getDouble(_cursorIndexOfCompensation));
                _tmpTrack.setMeasurementCount(_cursor.getInt(_cursorIndexOfMeasurementCount));
                _tmpTrack.setMeasurementsPerMeter(_cursor.getFloat(_cursorIndexOfMeasurementsPerMeter));
                _tmpTrack.setMinPeakValue(_cursor.getDouble(_cursorIndexOfMinPeakValue));
                _tmpTrack.setMaxPeakValue(_cursor.getDouble(_cursorIndexOfMaxPeakValue));
                final String _tmpAdditionalJsonData;
                if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
                  _tmpAdditionalJsonData = null;
                } else {
                  _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
                }
                _tmpTrack.setAdditionalJsonData(_tmpAdditionalJsonData);
              }
              // Probes are looked up by the row's probeId. The list falls back to an empty one
              // when probeId is NULL or no ProbeEntity row had that id, so setProbes is given a
              // list on this path.
              ArrayList<Probe2> _tmpProbes = null;
              if (!_cursor.isNull(_cursorIndexOfProbeId)) {
                _tmpProbes = _collectionProbes.get(_cursor.getLong(_cursorIndexOfProbeId));
              }
              if (_tmpProbes == null) {
                _tmpProbes = new ArrayList<Probe2>();
              }
              _tmpSensorTrack = new MarkerItem();
              _tmpSensorTrack.setSensorTrack(_tmpTrack);
              _tmpSensorTrack.setProbes(_tmpProbes);
            }
            // Points are keyed by the sensor track id. An empty list is used when the id is NULL
            // or loadPoints found no point for it.
            ArrayList<FieldMeasurementPoint> _tmpPoints = null;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpPoints = _collectionPoints.get(_cursor.getLong(_cursorIndexOfId));
            }
            if (_tmpPoints == null) {
              _tmpPoints = new ArrayList<FieldMeasurementPoint>();
            }
            // SensorTrack2 is built even when _tmpSensorTrack is null. Its id number, track id and
            // length come straight from the surfacetracks columns of the row.
            _result = new SensorTrack2(_tmpSensorTrack,_tmpIdNumber,_tmpTrackId,_tmpLength);
            final Integer _tmpRecordDirection;
            if (_cursor.isNull(_cursorIndexOfRecordDirection)) {
              _tmpRecordDirection = null;
            } else {
              _tmpRecordDirection = _cursor.getInt(_cursorIndexOfRecordDirection);
            }
            // A NULL recordDirection is passed to fromInteger as null, not as 0.
            _result.setRecordDirection(__enumConverter.fromInteger(_tmpRecordDirection));
            final Integer _tmpDataPositioning;
            if (_cursor.isNull(_cursorIndexOfDataPositioning)) {
              _tmpDataPositioning = null;
            } else {
              _tmpDataPositioning = _cursor.getInt(_cursorIndexOfDataPositioning);
            }
            // dataPositioning follows the same rule: a NULL column reaches toPositionSource as
            // null.
            _result.setDataPositioning(__typeConverter.toPositionSource(_tmpDataPositioning));
            _result.setPoints(_tmpPoints);
          } else {
            _result = null;
          }
          // Reached only after the result is built. If mapping throws, this call is skipped and
          // the outer finally still calls __db.endTransaction().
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
   public Long findNearestTrackId(final long fieldId, final float x, final float y,
       final SensorType st, final float toleranceInMeters) {
      // Example: x = 100, y = 50 and tolerance 10 keep pixel_x from 90 to 110 and pixel_y from 40
      // to 60. A point at (95, 52) ranks with (100-95)² + (50-52)² = 29 and beats one at (104, 56)
      // with 16 + 36 = 52. The squared distance gives the same order as the true distance without
      // a square root.
      final String _sql = "SELECT trackId FROM field_measurement_points WHERE field_measurement_points.fieldId = ? AND field_measurement_points.sensorType == ? AND field_measurement_points.id % 13 == 0 AND pixel_x >= (? - ?) AND pixel_x <= (? + ?) AND pixel_y >= (? - ?) AND pixel_y <= (? + ?) ORDER BY ((? - field_measurement_points.pixel_x)*(? - field_measurement_points.pixel_x)+(? - field_measurement_points.pixel_y)*(? - field_measurement_points.pixel_y)) ASC LIMIT 1";
      // Fourteen slots: 1 fieldId, 2 sensor type, 3 to 10 the box bounds as (x, tolerance) and (y,
      // tolerance) pairs, and 11 to 14 the coordinates in the distance terms.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 14);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, fieldId);
      _argIndex = 2;
      final int _tmp = Converters.fromSensorType(st);
      _statement.bindLong(_argIndex, _tmp);
      _argIndex = 3;
      _statement.bindDouble(_argIndex, x);
      _argIndex = 4;
      // The tolerance is subtracted from and added to the pixel coordinates directly, with no
      // conversion between units.
      _statement.bindDouble(_argIndex, toleranceInMeters);
      _argIndex = 5;
      _statement.bindDouble(_argIndex, x);
      _argIndex = 6;
      _statement.bindDouble(_argIndex, toleranceInMeters);
      _argIndex = 7;
      _statement.bindDouble(_argIndex, y);
      _argIndex = 8;
      _statement.bindDouble(_argIndex, toleranceInMeters);
      _argIndex = 9;
      _statement.bindDouble(_argIndex, y);
      _argIndex = 10;
      _statement.bindDouble(_argIndex, toleranceInMeters);
      _argIndex = 11;
      _statement.bindDouble(_argIndex, x);
      _argIndex = 12;
      _statement.bindDouble(_argIndex, x);
      _argIndex = 13;
      _statement.bindDouble(_argIndex, y);
      _argIndex = 14;
      _statement.bindDouble(_argIndex, y);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final Long _result;
        // LIMIT 1 leaves at most one row, and a NULL trackId in it is returned as null, just like
        // no row at all.
        if(_cursor.moveToFirst()) {
          final Long _tmp_1;
          if (_cursor.isNull(0)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(0);
          }
          _result = _tmp_1;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
   }

   @Override
   public PixelBounds getPixelBounds(final long fieldId) {
      // An aggregate without GROUP BY yields exactly one row. For a field with no points, that row
      // holds NULL in all four columns.
      final String _sql = "SELECT MIN(field_measurement_points.pixel_x) AS minX,MAX(field_measurement_points.pixel_x) AS maxX,MIN(field_measurement_points.pixel_y) AS minY,MAX(field_measurement_points.pixel_y) AS maxY FROM field_measurement_points WHERE fieldId = ?";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, fieldId);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final PixelBounds _result;
        if(_cursor.moveToFirst()) {
          final int _tmpMinX;
          // The four bounds are read with getInt by position, in the SELECT order minX, maxX,
          // minY, maxY, which is also PixelBounds' argument order.
          _tmpMinX = _cursor.getInt(0);
          final int _tmpMaxX;
          _tmpMaxX = _cursor.getInt(1);
          final int _tmpMinY;
          _tmpMinY = _cursor.getInt(2);
          final int _tmpMaxY;
          _tmpMaxY = _cursor.getInt(3);
          _result = new PixelBounds(_tmpMinX,_tmpMaxX,_tmpMinY,_tmpMaxY);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
   }

   @Override
   public List<LineSegment> getLinesInArea(final long fieldId, final float minX, final float minY,
       final float maxX, final float maxY, final SensorType sensorType) {
      // The join keeps only lines whose sensorTrackId has a surface_sensor_tracks row.
      // field_measurement_lines.* brings every line column, so the lookups below find them by
      // name.
      final String _sql = "SELECT field_measurement_lines.*, surface_sensor_tracks.compensation FROM field_measurement_lines, surface_sensor_tracks WHERE fieldId = ? AND surface_sensor_tracks.id = field_measurement_lines.sensorTrackId AND sensorType = ? AND ((start_x >= ? AND start_x <= ? AND start_y >= ? AND start_y <= ?)OR (end_x >= ? AND end_x <= ? AND end_y >= ? AND end_y <= ?)) ORDER BY sensorTrackId ASC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 10);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, fieldId);
      _argIndex = 2;
      final int _tmp = Converters.fromSensorType(sensorType);
      _statement.bindLong(_argIndex, _tmp);
      _argIndex = 3;
      // Positions 3 to 6 test the start point and 7 to 10 the end point. Each group is bound as
      // minX, maxX, minY, maxY to match the comparisons.
      _statement.bindDouble(_argIndex, minX);
      _argIndex = 4;
      _statement.bindDouble(_argIndex, maxX);
      _argIndex = 5;
      _statement.bindDouble(_argIndex, minY);
      _argIndex = 6;
      _statement.bindDouble(_argIndex, maxY);
      _argIndex = 7;
      _statement.bindDouble(_argIndex, minX);
      _argIndex = 8;
      _statement.bindDouble(_argIndex, maxX);
      _argIndex = 9;
      _statement.bindDouble(_argIndex, minY);
      _argIndex = 10;
      _statement.bindDouble(_argIndex, maxY);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
        final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
        final int _cursorIndexOfSensorTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorTrackId");
        final int _cursorIndexOfSensorType = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorType");
        final int _cursorIndexOfMinVisualizationValue = CursorUtil.getColumnIndexOrThrow(_cursor, "minVisualizationValue");
        final int _cursorIndexOfMaxVisualizationValue = CursorUtil.getColumnIndexOrThrow(_cursor, "maxVisualizationValue");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfWidthRadius = CursorUtil.getColumnIndexOrThrow(_cursor, "widthRadius");
        final int _cursorIndexOfStartX = CursorUtil.getColumnIndexOrThrow(_cursor, "start_x");
        final int _cursorIndexOfStartY = CursorUtil.getColumnIndexOrThrow(_cursor, "start_y");
        final int _cursorIndexOfEndX = CursorUtil.getColumnIndexOrThrow(_cursor, "end_x");
        final int _cursorIndexOfEndY = CursorUtil.getColumnIndexOrThrow(_cursor, "end_y");
        final int _cursorIndexOfCompensation = CursorUtil.getColumnIndexOrThrow(_cursor, "compensation");
        final List<LineSegment> _result = new ArrayList<LineSegment>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final LineSegment _item;
          final long _tmpFieldId;
          _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
          final long _tmpTrackId;
          _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
          final long _tmpSensorTrackId;
          _tmpSensorTrackId = _cursor.getLong(_cursorIndexOfSensorTrackId);
          final SensorType _tmpSensorType;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfSensorType);
          _tmpSensorType = Converters.toSensorType(_tmp_1);
          final double _tmpMinVisualizationValue;
          _tmpMinVisualizationValue = _cursor.getDouble(_cursorIndexOfMinVisualizationValue);
          final double _tmpMaxVisualizationValue;
          _tmpMaxVisualizationValue = _cursor.getDouble(_cursorIndexOfMaxVisualizationValue);
          final Date _tmpStartTime;
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfStartTime)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfStartTime);
          }
          _tmpStartTime = __dateConverter.toDate(_tmp_2);
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final float _tmpWidthRadius;
          _tmpWidthRadius = _cursor.getFloat(_cursorIndexOfWidthRadius);
          final double _tmpCompensation;
          _tmpCompensation = _cursor.getDouble(_cursorIndexOfCompensation);
          final ScreenPoint _tmpStart;
          // Start and end each become null only when both of their columns are NULL, the same rule
          // the line adapters use when writing a null point.
          if (_cursor.isNull(_cursorIndexOfStartX) && _cursor.isNull(_cursorIndexOfStartY)) {
            _tmpStart = null;
          } else {
            final float _tmpStartX;
            _tmpStartX = _cursor.getFloat(_cursorIndexOfStartX);
            final float _tmpStartY;
            _tmpStartY = _cursor.getFloat(_cursorIndexOfStartY);
            _tmpStart = new ScreenPoint(_tmpStartX, _tmpStartY);
          }
          final ScreenPoint _tmpEnd;
          if (_cursor.isNull(_cursorIndexOfEndX) && _cursor.isNull(_cursorIndexOfEndY)) {
            _tmpEnd = null;
          } else {
            final float _tmpEndX;
            _tmpEndX = _cursor.getFloat(_cursorIndexOfEndX);
            final float _tmpEndY;
            _tmpEndY = _cursor.getFloat(_cursorIndexOfEndY);
            _tmpEnd = new ScreenPoint(_tmpEndX, _tmpEndY);
          }
          // LineSegment takes the id first and the compensation last, in an order unlike the
          // column order.
          _item = new LineSegment(_tmpId,_tmpFieldId,_tmpTrackId,_tmpSensorTrackId,_tmpSensorType,_tmpStart,_tmpEnd,_tmpMinVisualizationValue,_tmpMaxVisualizationValue,_tmpWidthRadius,_tmpStartTime,_tmpCompensation);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
   }

   @Override
   public void deletePointsBySensorTrackId(final long sensorTrackId) {
      __db.assertNotSuspendingTransaction();
      final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePointsBySensorTrack.acquire();
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, sensorTrackId);
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
        __preparedStmtOfDeletePointsBySensorTrack.release(_stmt);
      }
   }

   @Override
   public List<MeasurementPoint> getMeasurementValues(final long sensorTrackId) {
      final String _sql = "SELECT field_measurement_points.value1,field_measurement_points.value2,field_measurement_points.value3,field_measurement_points.value4,field_measurement_points.meterX,field_measurement_points.meterY,field_measurement_points.meterZ FROM field_measurement_points WHERE field_measurement_points.sensorTrackId = ? ORDER BY field_measurement_points.time ASC";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, sensorTrackId);
      __db.assertNotSuspendingTransaction();
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<MeasurementPoint> _result = new ArrayList<MeasurementPoint>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final MeasurementPoint _item;
          final double _tmpValue1;
          // Columns are read by position: 0 to 3 are value1 to value4, and 4 to 6 are meterX,
          // meterY and meterZ.
          _tmpValue1 = _cursor.getDouble(0);
          final double _tmpValue2;
          _tmpValue2 = _cursor.getDouble(1);
          final double _tmpValue3;
          _tmpValue3 = _cursor.getDouble(2);
          final double _tmpValue4;
          _tmpValue4 = _cursor.getDouble(3);
          final float _tmpX;
          _tmpX = _cursor.getFloat(4);
          final float _tmpY;
          _tmpY = _cursor.getFloat(5);
          final float _tmpZ;
          _tmpZ = _cursor.getFloat(6);
          _item = new MeasurementPoint(_tmpValue1,_tmpValue2,_tmpValue3,_tmpValue4,_tmpX,_tmpY,_tmpZ);
          _result.add(_item);
        }
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
   }

   /**
    * Fills the probe lists in map with ProbeEntity rows whose id is one of the map's keys. Returns
    * at once when map.isEmpty() is true.
    */
   public final void loadProbes(final LongSparseArray<ArrayList<Probe2>> map) {
      if (map.isEmpty()) {
        return;
      }
      // Split into batches of at most 999 bind parameters
      if (map.size() > 999) {
        // Example: 2500 keys produce calls with 999, 999 and then 502 keys. Each sub-call takes
        // the direct path below because its map holds at most 999 keys. The inner maps hold the
        // caller's own lists, so filling them fills map.
        LongSparseArray<ArrayList<Probe2>> _tmpInnerMap = new LongSparseArray<ArrayList<Probe2>>(999);
        int _tmpIndex = 0;
        int _mapIndex = 0;
        final int _limit = map.size();
        while (_mapIndex < _limit) {
          _tmpInnerMap.put(map.keyAt(_mapIndex), map.valueAt(_mapIndex));
          _mapIndex++;
          _tmpIndex++;
          if (_tmpIndex == 999) {
            loadProbes(_tmpInnerMap);
            _tmpInnerMap = new LongSparseArray<ArrayList<Probe2>>(999);
            _tmpIndex = 0;
          }
        }
        // A final partial batch is loaded only when it holds at least one key, so an exact
        // multiple of 999 makes no empty call.
        if(_tmpIndex > 0) {
          loadProbes(_tmpInnerMap);
        }
        return;
      }
      final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("SELECT `id`,`deviceId`,`uuid`,`dataPos`,`checked`,`xPosition`,`yPosition`,`zPosition`,`isSending`,`temporaryLabel`,`sensorConfigid`,`sensorConfigsensorName`,`sensorConfigunit`,`sensorConfigbottomChassisHeight`,`sensorConfigcableSeposMarkerToUpperCoilDistance`,`sensorConfigsamplesPerSecond`,`sensorConfigsensorBase`,`sensorConfigtrackWidth`,`sensorConfigcoilRadius`,`sensorConfigmechanicalTubeLength`,`sensorConfigsensorType`,`sensorConfigvisible` FROM `ProbeEntity` WHERE `id` IN (");
      final int _inputSize = map.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      // Exactly one argument per key, bound in the map's key order.
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (int i = 0; i < map.size(); i++) {
        final long _item = map.keyAt(i);
        _stmt.bindLong(_argIndex, _item);
        _argIndex ++;
      }
      final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
      try {
        // The key column is found by name. If it is missing, the method returns and every list
        // stays empty.
        final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
        if (_itemKeyIndex == -1) {
          return;
        }
        // These fixed positions follow the SELECT column order above. Reordering that list
        // requires changing these indexes as well.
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
        final int _cursorIndexOfId_1 = 10;
        final int _cursorIndexOfSensorName = 11;
        final int _cursorIndexOfUnit = 12;
        final int _cursorIndexOfBottomChassisHeight = 13;
        final int _cursorIndexOfCableSeposMarkerToUpperCoilDistance = 14;
        final int _cursorIndexOfSamplesPerSecond = 15;
        final int _cursorIndexOfSensorBase = 16;
        final int _cursorIndexOfTrackWidth = 17;
        final int _cursorIndexOfCoilRadius = 18;
        final int _cursorIndexOfMechanicalTubeLength = 19;
        final int _cursorIndexOfSensorType = 20;
        final int _cursorIndexOfVisible = 21;
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_itemKeyIndex)) {
            final long _tmpKey = _cursor.getLong(_itemKeyIndex);
            // Rows whose id is not a key of map are skipped. Each matching row adds one Probe2 to
            // the list of its id.
            final ArrayList<Probe2> _tmpRelation = map.get(_tmpKey);
            if (_tmpRelation != null) {
              final Probe2 _item_1;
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
              // Stored integers are turned into booleans by testing for non-zero, so any value
              // other than 0 reads as true.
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
              final SensorConfig _tmpSensorConfig;
              // SensorConfig is null only when all twelve sensorConfig columns are NULL. In that
              // case the probe is built with a null config.
              if (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfSensorName) && _cursor.isNull(_cursorIndexOfUnit) && _cursor.isNull(_cursorIndexOfBottomChassisHeight) && _cursor.isNull(_cursorIndexOfCableSeposMarkerToUpperCoilDistance) && _cursor.isNull(_cursorIndexOfSamplesPerSecond) && _cursor.isNull(_cursorIndexOfSensorBase) && _cursor.isNull(_cursorIndexOfTrackWidth) && _cursor.isNull(_cursorIndexOfCoilRadius) && _cursor.isNull(_cursorIndexOfMechanicalTubeLength) && _cursor.isNull(_cursorIndexOfSensorType) && _cursor.isNull(_cursorIndexOfVisible)) {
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
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfSensorType);
                _tmpSensorType = Converters.toSensorType(_tmp_2);
                final boolean _tmpVisible;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfVisible);
                _tmpVisible = _tmp_3 != 0;
                _tmpSensorConfig = new SensorConfig(_tmpSensorName,_tmpSensorType,_tmpUnit,_tmpBottomChassisHeight,_tmpCableSeposMarkerToUpperCoilDistance,_tmpSamplesPerSecond,_tmpSensorBase,_tmpTrackWidth,_tmpCoilRadius,_tmpMechanicalTubeLength,_tmpVisible);
                final long _tmpId_1;
                // The config id is not a constructor argument of SensorConfig, so it is set after
                // the object is built.
                _tmpId_1 = _cursor.getLong(_cursorIndexOfId_1);
                _tmpSensorConfig.setId(_tmpId_1);
              }
              _item_1 = new Probe2(_tmpDeviceId,_tmpDataPos,_tmpChecked,_tmpXPosition,_tmpYPosition,_tmpZPosition,_tmpIsSending,_tmpTemporaryLabel,_tmpSensorConfig,_tmpUuid);
              // The probe id is kept nullable and applied through setId after construction.
              final Long _tmpId;
              if (_cursor.isNull(_cursorIndexOfId)) {
                _tmpId = null;
              } else {
                _tmpId = _cursor.getLong(_cursorIndexOfId);
              }
              _item_1.setId(_tmpId);
              _tmpRelation.add(_item_1);
            }
          }
        }
      } finally {
        _cursor.close();
      }
   }

   /**
    * Fills each list in map with the field_measurement_points rows whose sensorTrackId equals the
    * list's key, returning at once for an empty map. Rows are appended in the order the cursor
    * returns them; the query has no ORDER BY.
    */
   public final void loadPoints(final LongSparseArray<ArrayList<FieldMeasurementPoint>> map) {
      if (map.isEmpty()) {
        return;
      }
      // Split into batches of at most 999 bind parameters
      if (map.size() > 999) {
        // Example: 1000 keys give one call with 999 keys and one with 1. Both calls share the
        // caller's lists, so all results land in map.
        LongSparseArray<ArrayList<FieldMeasurementPoint>> _tmpInnerMap = new LongSparseArray<ArrayList<FieldMeasurementPoint>>(999);
        int _tmpIndex = 0;
        int _mapIndex = 0;
        final int _limit = map.size();
        while (_mapIndex < _limit) {
          _tmpInnerMap.put(map.keyAt(_mapIndex), map.valueAt(_mapIndex));
          _mapIndex++;
          _tmpIndex++;
          if (_tmpIndex == 999) {
            loadPoints(_tmpInnerMap);
            _tmpInnerMap = new LongSparseArray<ArrayList<FieldMeasurementPoint>>(999);
            _tmpIndex = 0;
          }
        }
        if(_tmpIndex > 0) {
          loadPoints(_tmpInnerMap);
        }
        return;
      }
      final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      // Selects the same 18 columns, in the same order, that the point insert adapter writes. The
      // fixed indexes below rely on that order.
      _stringBuilder.append("SELECT `trackId`,`sensorTrackId`,`widthRadius`,`fieldId`,`probeId`,`sensorType`,`value1`,`value2`,`value3`,`value4`,`time`,`unit`,`id`,`pixel_x`,`pixel_y`,`meterX`,`meterY`,`meterZ` FROM `field_measurement_points` WHERE `sensorTrackId` IN (");
      final int _inputSize = map.size();
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")");
      final String _sql = _stringBuilder.toString();
      final int _argCount = 0 + _inputSize;
      final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      for (int i = 0; i < map.size(); i++) {
        final long _item = map.keyAt(i);
        _stmt.bindLong(_argIndex, _item);
        _argIndex ++;
      }
      final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
      try {
        // The key is found by name as sensorTrackId. A missing column ends the load with every
        // list left empty.
        final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sensorTrackId");
        if (_itemKeyIndex == -1) {
          return;
        }
        final int _cursorIndexOfTrackId = 0;
        final int _cursorIndexOfSensorTrackId = 1;
        final int _cursorIndexOfWidthRadius = 2;
        final int _cursorIndexOfFieldId = 3;
        final int _cursorIndexOfProbeId = 4;
        final int _cursorIndexOfSensorType = 5;
        final int _cursorIndexOfValue1 = 6;
        final int _cursorIndexOfValue2 = 7;
        final int _cursorIndexOfValue3 = 8;
        final int _cursorIndexOfValue4 = 9;
        final int _cursorIndexOfTime = 10;
        final int _cursorIndexOfUnit = 11;
        final int _cursorIndexOfId = 12;
        final int _cursorIndexOfPixelX = 13;
        final int _cursorIndexOfPixelY = 14;
        final int _cursorIndexOfMeterX = 15;
        final int _cursorIndexOfMeterY = 16;
        final int _cursorIndexOfMeterZ = 17;
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_itemKeyIndex)) {
            final long _tmpKey = _cursor.getLong(_itemKeyIndex);
            // Only rows whose sensorTrackId is a key of this batch are added; rows for other keys
            // are skipped.
            final ArrayList<FieldMeasurementPoint> _tmpRelation = map.get(_tmpKey);
            if (_tmpRelation != null) {
              final FieldMeasurementPoint _item_1;
              final long _tmpTrackId;
              _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
              final long _tmpSensorTrackId;
              _tmpSensorTrackId = _cursor.getLong(_cursorIndexOfSensorTrackId);
              final float _tmpWidthRadius;
              _tmpWidthRadius = _cursor.getFloat(_cursorIndexOfWidthRadius);
              final long _tmpFieldId;
              _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
              final long _tmpProbeId;
              _tmpProbeId = _cursor.getLong(_cursorIndexOfProbeId);
              final SensorType _tmpSensorType;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfSensorType);
              _tmpSensorType = Converters.toSensorType(_tmp);
              final double _tmpValue1;
              _tmpValue1 = _cursor.getDouble(_cursorIndexOfValue1);
              final double _tmpValue2;
              _tmpValue2 = _cursor.getDouble(_cursorIndexOfValue2);
              final double _tmpValue3;
              _tmpValue3 = _cursor.getDouble(_cursorIndexOfValue3);
              final double _tmpValue4;
              _tmpValue4 = _cursor.getDouble(_cursorIndexOfValue4);
              final Date _tmpTime;
              final Long _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTime)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getLong(_cursorIndexOfTime);
              }
              _tmpTime = __dateConverter.toDate(_tmp_1);
              final String _tmpUnit;
              if (_cursor.isNull(_cursorIndexOfUnit)) {
                _tmpUnit = null;
              } else {
                _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
              }
              final ScreenPoint _tmpPixel;
              if (_cursor.isNull(_cursorIndexOfPixelX) && _cursor.isNull(_cursorIndexOfPixelY)) {
                _tmpPixel = null;
              } else {
                final float _tmpPixelX;
                _tmpPixelX = _cursor.getFloat(_cursorIndexOfPixelX);
                final float _tmpPixelY;
                _tmpPixelY = _cursor.getFloat(_cursorIndexOfPixelY);
                _tmpPixel = new ScreenPoint(_tmpPixelX, _tmpPixelY);
              }
              final FieldPoint _tmpMeterPoint;
              if (_cursor.isNull(_cursorIndexOfMeterX) && _cursor.isNull(_cursorIndexOfMeterY) && _cursor.isNull(_cursorIndexOfMeterZ)) {
                _tmpMeterPoint = null;
              } else {
                final float _tmpMeterX;
                _tmpMeterX = _cursor.getFloat(_cursorIndexOfMeterX);
                final float _tmpMeterY;
                _tmpMeterY = _cursor.getFloat(_cursorIndexOfMeterY);
                final float _tmpMeterZ;
                _tmpMeterZ = _cursor.getFloat(_cursorIndexOfMeterZ);
                _tmpMeterPoint = new FieldPoint(_tmpMeterX, _tmpMeterY, _tmpMeterZ);
              }
              // Built in the same way as in getPointsBySensorTrackId, so both paths give equal
              // objects for the same row.
              _item_1 = new FieldMeasurementPoint(_tmpFieldId,_tmpProbeId,_tmpSensorType,_tmpValue1,_tmpValue2,_tmpValue3,_tmpValue4,_tmpTime,_tmpUnit,_tmpMeterPoint,_tmpTrackId,_tmpSensorTrackId,_tmpPixel,_tmpWidthRadius);
              final long _tmp_2;
              // The row id is applied through setElapsed, as in getPointsBySensorTrackId.
              _tmp_2 = _cursor.getLong(_cursorIndexOfId);
              _item_1.setElapsed(_tmp_2);
              _tmpRelation.add(_item_1);
            }
          }
        }
      } finally {
        _cursor.close();
      }
   }

   /**
    * Static accessor through which the anonymous adapters, written with FieldMeasurementDao.this,
    * reach the DAO's DateConverter.
    */
   public static DateConverter getDateConverter(final FieldMeasurementDao dao) {
     return dao.__dateConverter;
   }

   /**
    * Returns an empty list, so Room is asked to supply no converter instances for this DAO. The
    * converters it uses are created in its own fields.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
