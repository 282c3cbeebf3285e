/*
 * Implements ProjectDao on a Room database: it inserts, updates and deletes projects rows, records
 * projectsmod rows, rewrites targets rows, and reads projects and fields back into objects. Each
 * read maps cursor columns to objects by name, and treats a group of position columns that are all
 * NULL as a null position. Reads that need related rows make two passes over one cursor. The first
 * pass collects keys into LongSparseArray maps of empty lists, a loadX helper fills those same
 * lists from another table, and the second pass builds the results around the filled lists.
 * Adapters and shared statements are built once in the constructor and reused by every call. The
 * public blocking methods refuse the main thread, and the query methods close their cursor and
 * release their query in finally blocks.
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
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One instance is bound to one database. Every adapter, shared statement and query in this class
 * runs against that database.
 */
@SuppressWarnings("unchecked")
public final class ProjectDaoImpl implements ProjectDao {
  /**
   * The database that every adapter, statement and query below runs against. The methods that open
   * transactions begin and end them on this object.
   */
  public final RoomDatabase database;

  /**
   * Inserts one projects row from an ArchiveEntry. insert() calls it and returns the row id it
   * reports.
   */
  public final EntityInsertionAdapter<ArchiveEntry> projectInsertionAdapter;

  /**
   * Writes projectsmod rows from ProjectUpdateEvent objects. save() is the only method here that
   * uses it.
   */
  public final EntityInsertionAdapter<ProjectUpdateEvent> projectModInsertionAdapter;

  /**
   * Turns Date values into Long for binding and Long values back into Date when reading. This one
   * instance decodes every createdAt and time column read in this class, whether from projects,
   * projectsmod, fields or users.
   */
  public final DateConverter dateConverter = new DateConverter();

  /**
   * Decodes the nullable procedure integer of fields rows, both in listItemsFor and in the
   * observeItems query.
   */
  public final ProcedureConverter procedureConverter = new ProcedureConverter();

  /**
   * Decodes the nullable contourType integer of surface_field_info rows; loadContourEntities is
   * its only user.
   */
  public final ContourTypeConverter contourTypeConverter = new ContourTypeConverter();

  /**
   * Deletes a projects row whose id equals the entry's getSize(). deleteProject uses it.
   */
  public final EntityDeletionOrUpdateAdapter<ArchiveEntry> projectDeletionAdapter;

  /**
   * Rewrites all twelve columns of a projects row, matched on getSize(). updateProject uses it.
   */
  public final EntityDeletionOrUpdateAdapter<ArchiveEntry> projectUpdateAdapter;

  /**
   * Rewrites all thirty-nine columns of a targets row, matched on getId().
   */
  public final EntityDeletionOrUpdateAdapter<Target2> targetUpdateAdapter;

  /**
   * Reusable compiled statement that deletes every projectsmod row for one entityId.
   */
  public final SharedSQLiteStatement deleteModsStatement;

  /**
   * Reusable statement that deletes projects rows by uuid.
   */
  public final SharedSQLiteStatement deleteByUuidStatement;

  /**
   * Reusable statement that deletes projects rows by id. deleteById borrows it.
   */
  public final SharedSQLiteStatement deleteByIdStatement;

  /**
   * Builds each adapter and shared statement once. Each anonymous subclass supplies only its SQL
   * and, for adapters, which getter fills which numbered placeholder. Placeholder positions must
   * stay in step with the column lists in the SQL strings: if a column moves in one and not the
   * other, values are silently written into the wrong column.
   */
  public ProjectDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.projectInsertionAdapter = new EntityInsertionAdapter<ArchiveEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entry whose getSize() is 0 is inserted
        // without an explicit id. OR ABORT makes a constraint conflict fail the statement with an
        // exception instead of replacing the existing row.
        return "INSERT OR ABORT INTO `projects` (`id`,`name`,`uuid`,`originator`,`description`,`exported`,`createdAt`,`importPath`,`additionalJsonData`,`latitude`,`longitude`,`heightAbvEllipsoid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArchiveEntry value) {
        // Placeholder 1 is the id column, filled from getSize(). Placeholders 2 to 12 follow the
        // order of the INSERT column list.
        stmt.bindLong(1, value.getSize());
        // Each nullable String is bound as NULL when it is absent, because the framework's
        // bindString rejects a null argument.
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthor());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileName());
        }
        if (value.getArchivePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getArchivePath());
        }
        final int _tmp;
        // exported is stored as an integer: true becomes 1 and false becomes 0.
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // createdAt passes through dateConverter first. If the converter returns null, the column
        // is bound as NULL.
        final Long _tmp_1 = dateConverter.toLong(value.getDate());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getHash() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHash());
        }
        // The three position columns are written as a group. A null state sets all three to NULL;
        // otherwise all three get the position's doubles. This matches the readers below, which
        // return a null position only when all three columns are NULL.
        final GeoPosition _tmpState = value.getState();
        if (_tmpState != null) {
          stmt.bindDouble(10, _tmpState.getLatitude());
          stmt.bindDouble(11, _tmpState.getLongitude());
          stmt.bindDouble(12, _tmpState.getHeightAbvEllipsoid());
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
      }
    };
    this.projectModInsertionAdapter = new EntityInsertionAdapter<ProjectUpdateEvent>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a conflicting projectsmod row instead of failing. As in the
        // projects insert, nullif sends an id of 0 as NULL.
        return "INSERT OR REPLACE INTO `projectsmod` (`id`,`entityId`,`time`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProjectUpdateEvent value) {
        // Binds id, entityId and the converted time in the order of the column list. The time is
        // bound as NULL when the converter gives null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEntityId());
        final Long _tmp = dateConverter.toLong(value.getTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
      }
    };
    this.projectDeletionAdapter = new EntityDeletionOrUpdateAdapter<ArchiveEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `projects` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArchiveEntry value) {
        // Only the key is bound: the getSize() value fills the single WHERE id = ? placeholder.
        stmt.bindLong(1, value.getSize());
      }
    };
    this.projectUpdateAdapter = new EntityDeletionOrUpdateAdapter<ArchiveEntry>(__db) {
      @Override
      public String createQuery() {
        // Uses thirteen placeholders: twelve for the SET list and a last one for the WHERE clause.
        return "UPDATE OR ABORT `projects` SET `id` = ?,`name` = ?,`uuid` = ?,`originator` = ?,`description` = ?,`exported` = ?,`createdAt` = ?,`importPath` = ?,`additionalJsonData` = ?,`latitude` = ?,`longitude` = ?,`heightAbvEllipsoid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArchiveEntry value) {
        // Placeholders 1 to 12 are bound exactly as in the insertion adapter, so both adapters
        // must change together whenever a column is added.
        stmt.bindLong(1, value.getSize());
        if (value.getKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKey());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthor());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileName());
        }
        if (value.getArchivePath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getArchivePath());
        }
        final int _tmp;
        _tmp = value.isEnabled() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final Long _tmp_1 = dateConverter.toLong(value.getDate());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        if (value.getHash() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHash());
        }
        final GeoPosition _tmpState = value.getState();
        if (_tmpState != null) {
          stmt.bindDouble(10, _tmpState.getLatitude());
          stmt.bindDouble(11, _tmpState.getLongitude());
          stmt.bindDouble(12, _tmpState.getHeightAbvEllipsoid());
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        // Placeholder 13 repeats getSize() for WHERE id = ?. Placeholder 1 gets the same value, so
        // this statement never changes a row's id. It only rewrites the other columns of the row
        // that has that id.
        stmt.bindLong(13, value.getSize());
      }
    };
    this.targetUpdateAdapter = new EntityDeletionOrUpdateAdapter<Target2>(__db) {
      @Override
      public String createQuery() {
        // Thirty-nine SET placeholders come first, then the WHERE id placeholder at position 40.
        return "UPDATE OR ABORT `targets` SET `id` = ?,`projectId` = ?,`name` = ?,`uuid` = ?,`sensorName` = ?,`sensorType` = ?,`status` = ?,`phi` = ?,`theta` = ?,`depth` = ?,`evaluationDepthTop` = ?,`evaluationDepthBottom` = ?,`extremumMag` = ?,`extremumMd` = ?,`magneticMoment` = ?,`fieldName` = ?,`fieldUUID` = ?,`remark` = ?,`filter_name` = ?,`automatic` = ?,`compensation` = ?,`lsq` = ?,`eval_bounds_x1` = ?,`eval_bounds_x2` = ?,`eval_bounds_y1` = ?,`eval_bounds_y2` = ?,`depth_confirmed` = ?,`quantity_confirmed` = ?,`costs_confirmed` = ?,`type_confirmed` = ?,`additionalJsonData` = ?,`meterX` = ?,`meterY` = ?,`meterZ` = ?,`latitude` = ?,`longitude` = ?,`heightAbvEllipsoid` = ?,`id_number` = ?,`id_suffix` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Target2 value) {
        // The primitive id and projectId are bound directly at positions 1 and 2, with no NULL
        // case.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getProjectId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUuid());
        }
        if (value.getSensorName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSensorName());
        }
        // sensorType is stored as the long value that the static Converters.fromSensorType
        // returns.
        stmt.bindLong(6, Converters.fromSensorType(value.getSensorType()));
        // status passes through OptionalIntConverter.toInteger. A null result is bound as NULL.
        final Integer _tmp = OptionalIntConverter.toInteger(value.getStatus());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        // The doubles from phi through magneticMoment are bound as they are, at positions 8 to 15.
        stmt.bindDouble(8, value.getPhi());
        stmt.bindDouble(9, value.getTheta());
        stmt.bindDouble(10, value.getDepth());
        stmt.bindDouble(11, value.getEvaluationDepthTop());
        stmt.bindDouble(12, value.getEvaluationDepthBottom());
        stmt.bindDouble(13, value.getExtremumMag());
        stmt.bindDouble(14, value.getExtremumMd());
        stmt.bindDouble(15, value.getMagneticMoment());
        if (value.getFieldName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getFieldName());
        }
        if (value.getFieldUuid() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFieldUuid());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRemark());
        }
        if (value.getFilterName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getFilterName());
        }
        final Integer _tmp_1;
        // automatic is a Boolean with three states: null binds NULL, true binds 1 and false binds
        // 0.
        _tmp_1 = value.getAutomatic() == null ? null : (value.getAutomatic() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_1);
        }
        // The doubles from compensation through costs_confirmed fill positions 21 to 29 without
        // conversion.
        stmt.bindDouble(21, value.getCompensation());
        stmt.bindDouble(22, value.getLsq());
        stmt.bindDouble(23, value.getEvalBoundsX1());
        stmt.bindDouble(24, value.getEvalBoundsX2());
        stmt.bindDouble(25, value.getEvalBoundsY1());
        stmt.bindDouble(26, value.getEvalBoundsY2());
        stmt.bindDouble(27, value.getDepthConfirmed());
        stmt.bindDouble(28, value.getQuantityConfirmed());
        stmt.bindDouble(29, value.getCostsConfirmed());
        if (value.getTypeConfirmed() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getTypeConfirmed());
        }
        if (value.getAdditionalJsonData() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getAdditionalJsonData());
        }
        // meterX, meterY and meterZ are written from getMeterPosition() as one group. All three
        // are NULL when the position is null.
        final Coordinate _tmpMeterPosition = value.getMeterPosition();
        if (_tmpMeterPosition != null) {
          stmt.bindDouble(32, _tmpMeterPosition.getX());
          stmt.bindDouble(33, _tmpMeterPosition.getY());
          stmt.bindDouble(34, _tmpMeterPosition.getZ());
        } else {
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
        }
        // The three geo columns follow the same rule, using getGeoPosition().
        final GeoPosition _tmpPosition = value.getGeoPosition();
        if (_tmpPosition != null) {
          stmt.bindDouble(35, _tmpPosition.getLatitude());
          stmt.bindDouble(36, _tmpPosition.getLongitude());
          stmt.bindDouble(37, _tmpPosition.getHeightAbvEllipsoid());
        } else {
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
        }
        // getLabel() fills id_number and id_suffix. A null label sets both to NULL. A label with a
        // null suffix keeps its number and sets only the suffix to NULL.
        final VersionNumber _tmpIdNumber = value.getLabel();
        if (_tmpIdNumber != null) {
          stmt.bindLong(38, _tmpIdNumber.getNumber());
          if (_tmpIdNumber.getSuffix() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmpIdNumber.getSuffix());
          }
        } else {
          stmt.bindNull(38);
          stmt.bindNull(39);
        }
        // Position 40 is the WHERE id = ? key. It holds the same getId() value bound at position
        // 1.
        stmt.bindLong(40, value.getId());
      }
    };
    this.deleteModsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches entityId with =, so binding NULL would delete no rows.
        final String _query = "DELETE FROM projectsmod WHERE entityId = ?";
        return _query;
      }
    };
    this.deleteByUuidStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS treats NULL as a comparable value, so binding NULL deletes the rows whose uuid is
        // NULL.
        final String _query = "DELETE FROM projects WHERE uuid IS ?";
        return _query;
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses IS in the same way as the uuid statement, so a NULL binding targets rows whose id
        // is NULL.
        final String _query = "DELETE FROM projects WHERE id IS ?";
        return _query;
      }
    };
  }

  @Override
  public ProjectEntity findByName(final String name) {
    // Uses IS ?, so a null name finds a project whose name is NULL. LIMIT 1 keeps one of several
    // matches, and because there is no ORDER BY, which one is left to SQLite.
    final String _sql = "SELECT * FROM projects WHERE name IS ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Throws if called on the main thread, unless the database was built to allow queries there.
    database.assertNotMainThread();
    // The cursor is opened without a copy, and the finally block below must close it.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name, so SELECT * still maps correctly if the table's
      // column order differs. A missing column throws IllegalArgumentException here, before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfOriginator = CursorUtil.getColumnIndexOrThrow(_cursor, "originator");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfExported = CursorUtil.getColumnIndexOrThrow(_cursor, "exported");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfImportPath = CursorUtil.getColumnIndexOrThrow(_cursor, "importPath");
      final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
      final ProjectEntity _result;
      // A query with no matching row returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfUuid);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final Date _tmpDate;
        _tmpDate = dateConverter.toDate(_tmp);
        final GeoPosition _tmpState;
        // A GeoPosition is built unless all three position columns are NULL. If only some are
        // NULL, the rest are read with getDouble, which gives 0.0 for NULL on the platform cursor.
        // For example, latitude NULL, longitude 8.5 and height NULL give GeoPosition(0.0, 8.5,
        // 0.0).
        if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) {
          _tmpState = null;
        } else {
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final double _tmpHeightAbvEllipsoid;
          _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
          _tmpState = new GeoPosition(_tmpLatitude,_tmpLongitude,_tmpHeightAbvEllipsoid);
        }
        // The constructor takes the name column, the uuid column and createdAt as a Date. The id
        // and the remaining columns are set afterwards through setters.
        _result = new ProjectEntity(_tmpKey,_tmpAuthor,_tmpDate);
        // The id column is read with getLong and passed to setSize(), the getter that the insert,
        // update and delete adapters bind as the id.
        _result.setSize(_cursor.getLong(_cursorIndexOfId));
        final String _tmpFileName;
        // originator feeds setFileName, description feeds setArchivePath, importPath feeds
        // setTitle, and additionalJsonData feeds setHash. The write adapters bind the matching
        // getters to the same columns, so a round trip keeps each value in its place.
        if (_cursor.isNull(_cursorIndexOfOriginator)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfOriginator);
        }
        _result.setFileName(_tmpFileName);
        final String _tmpArchivePath;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpArchivePath = null;
        } else {
          _tmpArchivePath = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setArchivePath(_tmpArchivePath);
        final boolean _tmpEnabled;
        // exported is read as an int, and any non-zero value counts as true, so 1, 2 and -1 all
        // read as enabled.
        _tmpEnabled = _cursor.getInt(_cursorIndexOfExported) != 0;
        _result.setEnabled(_tmpEnabled);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfImportPath)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfImportPath);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfAdditionalJsonData);
        }
        _result.setHash(_tmpHash);
        _result.setState(_tmpState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when reading throws. release returns the
      // RoomSQLiteQuery to Room's shared pool, so _statement must not be touched afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ProjectEntity> getAll() {
    // Sorts by newest createdAt first. SQLite ranks NULL below every value, so projects without a
    // createdAt come last.
    final String _sql = "SELECT * FROM projects ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfOriginator = CursorUtil.getColumnIndexOrThrow(_cursor, "originator");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfExported = CursorUtil.getColumnIndexOrThrow(_cursor, "exported");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfImportPath = CursorUtil.getColumnIndexOrThrow(_cursor, "importPath");
      final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
      // The list is presized to the row count. An empty table gives an empty list, never null.
      final List<ProjectEntity> _result = new ArrayList<ProjectEntity>(_cursor.getCount());
      // Each row is mapped column by column in the same way as in findByName.
      while(_cursor.moveToNext()) {
        final ProjectEntity _item;
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfUuid);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final Date _tmpDate;
        _tmpDate = dateConverter.toDate(_tmp);
        final GeoPosition _tmpState;
        if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) {
          _tmpState = null;
        } else {
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final double _tmpHeightAbvEllipsoid;
          _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
          _tmpState = new GeoPosition(_tmpLatitude,_tmpLongitude,_tmpHeightAbvEllipsoid);
        }
        _item = new ProjectEntity(_tmpKey,_tmpAuthor,_tmpDate);
        _item.setSize(_cursor.getLong(_cursorIndexOfId));
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfOriginator)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfOriginator);
        }
        _item.setFileName(_tmpFileName);
        final String _tmpArchivePath;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpArchivePath = null;
        } else {
          _tmpArchivePath = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.setArchivePath(_tmpArchivePath);
        final boolean _tmpEnabled;
        _tmpEnabled = _cursor.getInt(_cursorIndexOfExported) != 0;
        _item.setEnabled(_tmpEnabled);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfImportPath)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfImportPath);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfAdditionalJsonData);
        }
        _item.setHash(_tmpHash);
        _item.setState(_tmpState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Date dateOf(final long id) {
    // With no ORDER BY, if several projectsmod rows share this entityId, the returned time is from
    // whichever row SQLite yields first.
    final String _sql = "SELECT time FROM projectsmod WHERE entityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final Date _result;
      // No matching row gives null. A NULL time is passed to dateConverter.toDate as null.
      if (_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = dateConverter.toDate(_tmp);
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
  public ProjectEntity findById(final long id) {
    // Uses the same mapping as findByName, but keyed on the numeric id with =.
    final String _sql = "SELECT * FROM projects WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfOriginator = CursorUtil.getColumnIndexOrThrow(_cursor, "originator");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfExported = CursorUtil.getColumnIndexOrThrow(_cursor, "exported");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfImportPath = CursorUtil.getColumnIndexOrThrow(_cursor, "importPath");
      final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
      final ProjectEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfUuid);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final Date _tmpDate;
        _tmpDate = dateConverter.toDate(_tmp);
        final GeoPosition _tmpState;
        if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) {
          _tmpState = null;
        } else {
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final double _tmpHeightAbvEllipsoid;
          _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
          _tmpState = new GeoPosition(_tmpLatitude,_tmpLongitude,_tmpHeightAbvEllipsoid);
        }
        _result = new ProjectEntity(_tmpKey,_tmpAuthor,_tmpDate);
        _result.setSize(_cursor.getLong(_cursorIndexOfId));
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfOriginator)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfOriginator);
        }
        _result.setFileName(_tmpFileName);
        final String _tmpArchivePath;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpArchivePath = null;
        } else {
          _tmpArchivePath = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setArchivePath(_tmpArchivePath);
        final boolean _tmpEnabled;
        _tmpEnabled = _cursor.getInt(_cursorIndexOfExported) != 0;
        _result.setEnabled(_tmpEnabled);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfImportPath)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfImportPath);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfAdditionalJsonData);
        }
        _result.setHash(_tmpHash);
        _result.setState(_tmpState);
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
  public boolean containsUuid(final String uuid) {
    // Checks the uuid column. EXISTS always yields one row holding 0
    // or 1. A null uuid never matches because of =, so the result is then false.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM projects WHERE uuid = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final boolean _result;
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

  @Override
  public Project findSummaryById(final long id) {
    // Reads one projects row and, inside a single transaction, every projectsmod row whose
    // entityId equals that row's id, so both reads see the same state of the database.
    final String _sql = "SELECT * FROM projects WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotMainThread();
    // Nothing is written here. The transaction only groups the two reads, and endTransaction in
    // the outer finally ends it whether or not setTransactionSuccessful was reached.
    database.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(database, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfOriginator = CursorUtil.getColumnIndexOrThrow(_cursor, "originator");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfExported = CursorUtil.getColumnIndexOrThrow(_cursor, "exported");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
        final int _cursorIndexOfImportPath = CursorUtil.getColumnIndexOrThrow(_cursor, "importPath");
        final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
        // Maps each projects id to an empty list, which loadUpdateEvents then fills in place.
        // Because of LIMIT 1, the map holds at most one key.
        final LongSparseArray<ArrayList<ProjectUpdateEvent>> _collectionUpdates = new LongSparseArray<ArrayList<ProjectUpdateEvent>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfId);
          if (_collectionUpdates.get(_tmpKey) == null) {
            _collectionUpdates.put(_tmpKey, new ArrayList<ProjectUpdateEvent>());
          }
        }
        // Rewinds to before the first row so that the building pass below starts again at row one.
        _cursor.moveToPosition(-1);
        // Must run after the key pass and before the building pass. Afterwards, each list in the
        // map holds that project's projectsmod rows.
        loadUpdateEvents(_collectionUpdates);
        final Project _result;
        if (_cursor.moveToFirst()) {
          final ProjectEntity _entity;
          final String _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpAuthor;
          if (_cursor.isNull(_cursorIndexOfUuid)) {
            _tmpAuthor = null;
          } else {
            _tmpAuthor = _cursor.getString(_cursorIndexOfUuid);
          }
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
          }
          final Date _tmpDate;
          _tmpDate = dateConverter.toDate(_tmp);
          final GeoPosition _tmpState;
          if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) {
            _tmpState = null;
          } else {
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpHeightAbvEllipsoid;
            _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
            _tmpState = new GeoPosition(_tmpLatitude,_tmpLongitude,_tmpHeightAbvEllipsoid);
          }
          _entity = new ProjectEntity(_tmpKey_1,_tmpAuthor,_tmpDate);
          _entity.setSize(_cursor.getLong(_cursorIndexOfId));
          final String _tmpFileName;
          if (_cursor.isNull(_cursorIndexOfOriginator)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _cursor.getString(_cursorIndexOfOriginator);
          }
          _entity.setFileName(_tmpFileName);
          final String _tmpArchivePath;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpArchivePath = null;
          } else {
            _tmpArchivePath = _cursor.getString(_cursorIndexOfDescription);
          }
          _entity.setArchivePath(_tmpArchivePath);
          final boolean _tmpEnabled;
          _tmpEnabled = _cursor.getInt(_cursorIndexOfExported) != 0;
          _entity.setEnabled(_tmpEnabled);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfImportPath)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfImportPath);
          }
          _entity.setTitle(_tmpTitle);
          final String _tmpHash;
          if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
            _tmpHash = null;
          } else {
            _tmpHash = _cursor.getString(_cursorIndexOfAdditionalJsonData);
          }
          _entity.setHash(_tmpHash);
          _entity.setState(_tmpState);
          // Looks up the events by the same id again. Every row read here added its key in the
          // first pass, so the empty-list fallback is reached only if that key is absent.
          final ArrayList<ProjectUpdateEvent> _tmpUpdates_1 = _collectionUpdates.get(_cursor.getLong(_cursorIndexOfId));
          _result = new Project(_entity,_tmpUpdates_1 != null ? _tmpUpdates_1 : new ArrayList<ProjectUpdateEvent>());
        } else {
          _result = null;
        }
        // Marks the transaction successful before returning, so that endTransaction commits rather
        // than rolls back.
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<FieldListEntry> listItemsFor(final long projectId) {
    // Reads every fields row of one project, newest createdAt first. Each row is paired with the
    // users rows whose id equals its userId, all inside one transaction.
    final String _sql = "SELECT * FROM fields WHERE projectId = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projectId);
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(database, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
        final int _cursorIndexOfActiveOverlayId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeOverlayId");
        final int _cursorIndexOfAnnotationsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationsVisible");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
        final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfProcedure = CursorUtil.getColumnIndexOrThrow(_cursor, "procedure");
        final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
        final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
        final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
        final int _cursorIndexOfDeletionInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "deletionInProgress");
        final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
        final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
        final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
        final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "meterX");
        final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "meterY");
        final int _cursorIndexOfZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meterZ");
        final int _cursorIndexOfRefLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_latitude");
        final int _cursorIndexOfRefLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_longitude");
        final int _cursorIndexOfRefHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_heightAbvEllipsoid");
        // The map is keyed by userId. Several fields with the same user share one key and
        // therefore one list.
        final LongSparseArray<ArrayList<CurrentUser>> _collectionUsers = new LongSparseArray<ArrayList<CurrentUser>>();
        while (_cursor.moveToNext()) {
          // A row with a NULL userId adds no key, and its entry later gets a new empty users list.
          if (_cursor.isNull(_cursorIndexOfUserId)) {
            continue;
          }
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfUserId);
          if (_collectionUsers.get(_tmpKey) == null) {
            _collectionUsers.put(_tmpKey, new ArrayList<CurrentUser>());
          }
        }
        // Rewinds the cursor, then fills each user list from the users table. A userId with no
        // users row keeps its empty list.
        _cursor.moveToPosition(-1);
        loadCurrentUsers(_collectionUsers);
        final List<FieldListEntry> _result = new ArrayList<FieldListEntry>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final FieldListEntry _item;
          final FieldEntity _entity;
          // The FieldEntity is null only when all twenty-two columns are NULL. A row that is only
          // partly NULL still produces an entity.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfActiveOverlayId) && _cursor.isNull(_cursorIndexOfAnnotationsVisible) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfProcedure) && _cursor.isNull(_cursorIndexOfOrientation) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfAdditionalJsonData) && _cursor.isNull(_cursorIndexOfDeletionInProgress) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid) && _cursor.isNull(_cursorIndexOfX) && _cursor.isNull(_cursorIndexOfY) && _cursor.isNull(_cursorIndexOfZ) && _cursor.isNull(_cursorIndexOfRefLatitude) && _cursor.isNull(_cursorIndexOfRefLongitude) && _cursor.isNull(_cursorIndexOfRefHeightAbvEllipsoid)) {
            _entity = null;
          } else {
            final long _tmpProjectId;
            // projectId and userId are read as primitive longs, so a NULL in either arrives as 0.
            _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Date _tmpDate;
            _tmpDate = dateConverter.toDate(_tmp);
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfName);
            }
            final GeoPosition _tmpGeoPosition;
            if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) {
              _tmpGeoPosition = null;
            } else {
              final double _tmpLatitude;
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
              final double _tmpLongitude;
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
              final double _tmpHeightAbvEllipsoid;
              _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
              _tmpGeoPosition = new GeoPosition(_tmpLatitude,_tmpLongitude,_tmpHeightAbvEllipsoid);
            }
            final Coordinate _tmpMeterPosition;
            // The meter columns become a Coordinate read as floats, or null when all three are
            // NULL.
            if (_cursor.isNull(_cursorIndexOfX) && _cursor.isNull(_cursorIndexOfY) && _cursor.isNull(_cursorIndexOfZ)) {
              _tmpMeterPosition = null;
            } else {
              final float _tmpX;
              _tmpX = _cursor.getFloat(_cursorIndexOfX);
              final float _tmpY;
              _tmpY = _cursor.getFloat(_cursorIndexOfY);
              final float _tmpZ;
              _tmpZ = _cursor.getFloat(_cursorIndexOfZ);
              _tmpMeterPosition = new Coordinate(_tmpX,_tmpY,_tmpZ);
            }
            final GeoPosition _tmpRefGeoPosition;
            // The ref_ columns form a second GeoPosition under the same rule: null only when all
            // three are NULL.
            if (_cursor.isNull(_cursorIndexOfRefLatitude) && _cursor.isNull(_cursorIndexOfRefLongitude) && _cursor.isNull(_cursorIndexOfRefHeightAbvEllipsoid)) {
              _tmpRefGeoPosition = null;
            } else {
              final double _tmpRef_latitude;
              _tmpRef_latitude = _cursor.getDouble(_cursorIndexOfRefLatitude);
              final double _tmpRef_longitude;
              _tmpRef_longitude = _cursor.getDouble(_cursorIndexOfRefLongitude);
              final double _tmpRef_heightAbvEllipsoid;
              _tmpRef_heightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfRefHeightAbvEllipsoid);
              _tmpRefGeoPosition = new GeoPosition(_tmpRef_latitude,_tmpRef_longitude,_tmpRef_heightAbvEllipsoid);
            }
            // The constructor takes projectId, userId, the uuid column, the name column and
            // createdAt. The id is set immediately afterwards.
            _entity = new FieldEntity(_tmpProjectId,_tmpUserId,_tmpKey,_tmpAuthor,_tmpDate);
            _entity.setId(_cursor.getLong(_cursorIndexOfId));
            final Long _tmpActiveOverlayId;
            if (_cursor.isNull(_cursorIndexOfActiveOverlayId)) {
              _tmpActiveOverlayId = null;
            } else {
              _tmpActiveOverlayId = _cursor.getLong(_cursorIndexOfActiveOverlayId);
            }
            _entity.setActiveOverlayId(_tmpActiveOverlayId);
            final Integer _tmpAnnotationsVisible;
            if (_cursor.isNull(_cursorIndexOfAnnotationsVisible)) {
              _tmpAnnotationsVisible = null;
            } else {
              _tmpAnnotationsVisible = _cursor.getInt(_cursorIndexOfAnnotationsVisible);
            }
            // annotationsVisible keeps three states: NULL stays null, 0 is false and any other
            // integer is true. deletionInProgress below uses the same rule.
            final Boolean _tmpRef_annotationsVisible;
            if (_tmpAnnotationsVisible == null) {
              _tmpRef_annotationsVisible = null;
            } else {
              _tmpRef_annotationsVisible = _tmpAnnotationsVisible != 0;
            }
            _entity.setAnnotationsVisible(_tmpRef_annotationsVisible);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfProcedure)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfProcedure);
            }
            // procedureConverter receives null when the procedure column is NULL.
            _entity.setProcedure(procedureConverter.toProcedure(_tmp_1));
            final Float _tmpOrientation;
            if (_cursor.isNull(_cursorIndexOfOrientation)) {
              _tmpOrientation = null;
            } else {
              _tmpOrientation = _cursor.getFloat(_cursorIndexOfOrientation);
            }
            _entity.setOrientation(_tmpOrientation);
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            _entity.setComment(_tmpComment);
            final String _tmpAdditionalJsonData;
            if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
              _tmpAdditionalJsonData = null;
            } else {
              _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
            }
            _entity.setAdditionalJsonData(_tmpAdditionalJsonData);
            final Integer _tmpDeletionInProgress;
            if (_cursor.isNull(_cursorIndexOfDeletionInProgress)) {
              _tmpDeletionInProgress = null;
            } else {
              _tmpDeletionInProgress = _cursor.getInt(_cursorIndexOfDeletionInProgress);
            }
            final Boolean _tmpRef_deletionInProgress;
            if (_tmpDeletionInProgress == null) {
              _tmpRef_deletionInProgress = null;
            } else {
              _tmpRef_deletionInProgress = _tmpDeletionInProgress != 0;
            }
            _entity.setDeletionInProgress(_tmpRef_deletionInProgress);
            _entity.setGeoPosition(_tmpGeoPosition);
            _entity.setMeterPosition(_tmpMeterPosition);
            _entity.setRefGeoPosition(_tmpRefGeoPosition);
          }
          // The users list is looked up by userId. With a NULL userId the lookup is skipped, and
          // the entry gets a new empty list.
          final ArrayList<CurrentUser> _tmpUsers_1 = !_cursor.isNull(_cursorIndexOfUserId) ? _collectionUsers.get(_cursor.getLong(_cursorIndexOfUserId)) : null;
          final ArrayList<CurrentUser> _tmpUsers = _tmpUsers_1 != null ? _tmpUsers_1 : new ArrayList<CurrentUser>();
          _item = new FieldListEntry(_entity);
          // Fields that share a userId receive the same ArrayList instance, so a change to one
          // entry's users shows up in the others.
          _item.setUsers(_tmpUsers);
          _result.add(_item);
        }
        database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public boolean isNameTaken(final String name) {
    // Unlike findByName, this uses =, so a null name is never reported as taken, even when a
    // project has a NULL name.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM projects WHERE name = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final boolean _result;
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

  @Override
  public int deleteProject(final ArchiveEntry project) {
    database.assertNotMainThread();
    int _total = 0;
    // The handle call runs inside this transaction. If it throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the delete back.
    database.beginTransaction();
    try {
      // Deletes the project row whose id equals getSize(). It
      // returns the number of rows removed, 0 or 1, and leaves the projectsmod rows for that id
      // alone.
      _total +=projectDeletionAdapter.handle(project);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long insert(final ArchiveEntry project) {
    // Like every write here, this throws on the main thread before opening a transaction.
    database.assertNotMainThread();
    long _result = 0;
    database.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the new row. Under OR ABORT, a conflict throws
      // instead of returning.
      _result=projectInsertionAdapter.insertAndReturnId(project);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void save(final ProjectUpdateEvent projectUpdate) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      // The row id of the new projectsmod row is not returned. A conflicting row is replaced
      // because of OR REPLACE.
      projectModInsertionAdapter.insert(projectUpdate);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int updateProject(final ArchiveEntry project) {
    database.assertNotMainThread();
    int _total = 0;
    database.beginTransaction();
    try {
      // Rewrites the project row matched by getSize() and returns
      // how many rows changed, 0 when no row has that id.
      _total +=projectUpdateAdapter.handle(project);
      database.setTransactionSuccessful();
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public boolean hasProjects() {
    // Gives 1 as soon as projects holds any row, and 0 for an empty table.
    final String _sql = "SELECT EXISTS(SELECT * FROM projects)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final boolean _result;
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

  @Override
  public LiveData<List<TargetMapFieldData>> observeItems(final long fieldId) {
    // The parameter is bound to projectId, so the stream lists the fields of the project with that
    // id, newest first.
    final String _sql = "SELECT * FROM fields WHERE projectId = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fieldId);
    // The LiveData re-runs call() whenever contour_points, surface_field_info or fields change.
    // Changes to projects do not trigger it. Passing true makes the runs use the database's
    // transaction executor.
    return database.getInvalidationTracker().createLiveData(new String[] {"contour_points",
        "surface_field_info","fields"}, true, new Callable<List<TargetMapFieldData>>() {
      // Runs again on each invalidation and reuses the same bound _statement, which is why the
      // statement is not released at the end of this method.
      @Override
      public List<TargetMapFieldData> call() {
        // Both related loads and the cursor read happen inside this transaction, so one emitted
        // list reflects one state of the three tables.
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfActiveOverlayId = CursorUtil.getColumnIndexOrThrow(_cursor, "activeOverlayId");
            final int _cursorIndexOfAnnotationsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "annotationsVisible");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfProcedure = CursorUtil.getColumnIndexOrThrow(_cursor, "procedure");
            final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
            final int _cursorIndexOfDeletionInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "deletionInProgress");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
            final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "meterX");
            final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "meterY");
            final int _cursorIndexOfZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meterZ");
            final int _cursorIndexOfRefLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_latitude");
            final int _cursorIndexOfRefLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_longitude");
            final int _cursorIndexOfRefHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_heightAbvEllipsoid");
            // Two maps are keyed by field id: one collects contour_points rows and the other
            // collects surface_field_info rows.
            final LongSparseArray<ArrayList<ContourPoint>> _collectionPoints = new LongSparseArray<ArrayList<ContourPoint>>();
            final LongSparseArray<ArrayList<ContourEntity>> _collectionContours = new LongSparseArray<ArrayList<ContourEntity>>();
            while (_cursor.moveToNext()) {
              // A row with a NULL id adds no key to either map, and later gets empty point and
              // contour lists.
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                if (_collectionPoints.get(_tmpKey) == null) {
                  _collectionPoints.put(_tmpKey, new ArrayList<ContourPoint>());
                }
              }
              if (!_cursor.isNull(_cursorIndexOfId)) {
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                if (_collectionContours.get(_tmpKey_1) == null) {
                  _collectionContours.put(_tmpKey_1, new ArrayList<ContourEntity>());
                }
              }
            }
            // Rewinds the cursor, then fills both maps before the building pass reads them.
            _cursor.moveToPosition(-1);
            loadContourPoints(_collectionPoints);
            loadContourEntities(_collectionContours);
            final List<TargetMapFieldData> _result = new ArrayList<TargetMapFieldData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final TargetMapFieldData _item;
              final FieldEntity _tmpField;
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfProjectId) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfActiveOverlayId) && _cursor.isNull(_cursorIndexOfAnnotationsVisible) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUuid) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfProcedure) && _cursor.isNull(_cursorIndexOfOrientation) && _cursor.isNull(_cursorIndexOfComment) && _cursor.isNull(_cursorIndexOfAdditionalJsonData) && _cursor.isNull(_cursorIndexOfDeletionInProgress) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid) && _cursor.isNull(_cursorIndexOfX) && _cursor.isNull(_cursorIndexOfY) && _cursor.isNull(_cursorIndexOfZ) && _cursor.isNull(_cursorIndexOfRefLatitude) && _cursor.isNull(_cursorIndexOfRefLongitude) && _cursor.isNull(_cursorIndexOfRefHeightAbvEllipsoid)) {
                _tmpField = null;
              } else {
                final long _tmpProjectId;
                _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                final Date _tmpDate;
                _tmpDate = dateConverter.toDate(_tmp);
                final String _tmpKey_2;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                  _tmpKey_2 = null;
                } else {
                  _tmpKey_2 = _cursor.getString(_cursorIndexOfUuid);
                }
                final String _tmpAuthor;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpAuthor = null;
                } else {
                  _tmpAuthor = _cursor.getString(_cursorIndexOfName);
                }
                final GeoPosition _tmpGeoPosition;
                if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) {
                  _tmpGeoPosition = null;
                } else {
                  final double _tmpLatitude;
                  _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                  final double _tmpLongitude;
                  _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                  final double _tmpHeightAbvEllipsoid;
                  _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
                  _tmpGeoPosition = new GeoPosition(_tmpLatitude,_tmpLongitude,_tmpHeightAbvEllipsoid);
                }
                final Coordinate _tmpMeterPosition;
                if (_cursor.isNull(_cursorIndexOfX) && _cursor.isNull(_cursorIndexOfY) && _cursor.isNull(_cursorIndexOfZ)) {
                  _tmpMeterPosition = null;
                } else {
                  final float _tmpX;
                  _tmpX = _cursor.getFloat(_cursorIndexOfX);
                  final float _tmpY;
                  _tmpY = _cursor.getFloat(_cursorIndexOfY);
                  final float _tmpZ;
                  _tmpZ = _cursor.getFloat(_cursorIndexOfZ);
                  _tmpMeterPosition = new Coordinate(_tmpX,_tmpY,_tmpZ);
                }
                final GeoPosition _tmpRefGeoPosition;
                if (_cursor.isNull(_cursorIndexOfRefLatitude) && _cursor.isNull(_cursorIndexOfRefLongitude) && _cursor.isNull(_cursorIndexOfRefHeightAbvEllipsoid)) {
                  _tmpRefGeoPosition = null;
                } else {
                  final double _tmpRef_latitude;
                  _tmpRef_latitude = _cursor.getDouble(_cursorIndexOfRefLatitude);
                  final double _tmpRef_longitude;
                  _tmpRef_longitude = _cursor.getDouble(_cursorIndexOfRefLongitude);
                  final double _tmpRef_heightAbvEllipsoid;
                  _tmpRef_heightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfRefHeightAbvEllipsoid);
                  _tmpRefGeoPosition = new GeoPosition(_tmpRef_latitude,_tmpRef_longitude,_tmpRef_heightAbvEllipsoid);
                }
                _tmpField = new FieldEntity(_tmpProjectId,_tmpUserId,_tmpKey_2,_tmpAuthor,_tmpDate);
                _tmpField.setId(_cursor.getLong(_cursorIndexOfId));
                final Long _tmpActiveOverlayId;
                if (_cursor.isNull(_cursorIndexOfActiveOverlayId)) {
                  _tmpActiveOverlayId = null;
                } else {
                  _tmpActiveOverlayId = _cursor.getLong(_cursorIndexOfActiveOverlayId);
                }
                _tmpField.setActiveOverlayId(_tmpActiveOverlayId);
                final Integer _tmpAnnotationsVisible;
                if (_cursor.isNull(_cursorIndexOfAnnotationsVisible)) {
                  _tmpAnnotationsVisible = null;
                } else {
                  _tmpAnnotationsVisible = _cursor.getInt(_cursorIndexOfAnnotationsVisible);
                }
                final Boolean _tmpRef_annotationsVisible;
                if (_tmpAnnotationsVisible == null) {
                  _tmpRef_annotationsVisible = null;
                } else {
                  _tmpRef_annotationsVisible = _tmpAnnotationsVisible != 0;
                }
                _tmpField.setAnnotationsVisible(_tmpRef_annotationsVisible);
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfProcedure)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfProcedure);
                }
                _tmpField.setProcedure(procedureConverter.toProcedure(_tmp_1));
                final Float _tmpOrientation;
                if (_cursor.isNull(_cursorIndexOfOrientation)) {
                  _tmpOrientation = null;
                } else {
                  _tmpOrientation = _cursor.getFloat(_cursorIndexOfOrientation);
                }
                _tmpField.setOrientation(_tmpOrientation);
                final String _tmpComment;
                if (_cursor.isNull(_cursorIndexOfComment)) {
                  _tmpComment = null;
                } else {
                  _tmpComment = _cursor.getString(_cursorIndexOfComment);
                }
                _tmpField.setComment(_tmpComment);
                final String _tmpAdditionalJsonData;
                if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
                  _tmpAdditionalJsonData = null;
                } else {
                  _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
                }
                _tmpField.setAdditionalJsonData(_tmpAdditionalJsonData);
                final Integer _tmpDeletionInProgress;
                if (_cursor.isNull(_cursorIndexOfDeletionInProgress)) {
                  _tmpDeletionInProgress = null;
                } else {
                  _tmpDeletionInProgress = _cursor.getInt(_cursorIndexOfDeletionInProgress);
                }
                final Boolean _tmpRef_deletionInProgress;
                if (_tmpDeletionInProgress == null) {
                  _tmpRef_deletionInProgress = null;
                } else {
                  _tmpRef_deletionInProgress = _tmpDeletionInProgress != 0;
                }
                _tmpField.setDeletionInProgress(_tmpRef_deletionInProgress);
                _tmpField.setGeoPosition(_tmpGeoPosition);
                _tmpField.setMeterPosition(_tmpMeterPosition);
                _tmpField.setRefGeoPosition(_tmpRefGeoPosition);
              }
              // Points and contours are looked up by the field's id. A field missing from a map
              // gets a new empty list.
              final ArrayList<ContourPoint> _tmpPoints_1 = !_cursor.isNull(_cursorIndexOfId) ? _collectionPoints.get(_cursor.getLong(_cursorIndexOfId)) : null;
              final ArrayList<ContourPoint> _tmpPoints = _tmpPoints_1 != null ? _tmpPoints_1 : new ArrayList<ContourPoint>();
              final ArrayList<ContourEntity> _tmpContours_1 = !_cursor.isNull(_cursorIndexOfId) ? _collectionContours.get(_cursor.getLong(_cursorIndexOfId)) : null;
              final ArrayList<ContourEntity> _tmpContours = _tmpContours_1 != null ? _tmpContours_1 : new ArrayList<ContourEntity>();
              _item = new TargetMapFieldData(_tmpField,_tmpPoints,_tmpContours);
              _result.add(_item);
            }
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      @Override
      public void finalize() {
        // The query is released only when the callable is finalized, because every re-run reads
        // through the same bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public int deleteById(final Long projectID) {
    database.assertNotMainThread();
    // Borrows the shared compiled statement. It is bound before the transaction begins and
    // returned in the finally block.
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    // A null projectID binds NULL, and with IS ? that deletes the rows whose id is NULL.
    if (projectID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, projectID);
    }
    database.beginTransaction();
    try {
      // Returns the number of rows deleted, or 0 when nothing matched.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      // Returns the statement to deleteByIdStatement for reuse, whether or not the delete threw.
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public ProjectEntity findByUuid(final String identifier) {
    // Works like findByName but on uuid. IS ? lets a null identifier find a row with a NULL uuid.
    final String _sql = "SELECT * FROM projects WHERE uuid IS ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (identifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identifier);
    }
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfOriginator = CursorUtil.getColumnIndexOrThrow(_cursor, "originator");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfExported = CursorUtil.getColumnIndexOrThrow(_cursor, "exported");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfImportPath = CursorUtil.getColumnIndexOrThrow(_cursor, "importPath");
      final int _cursorIndexOfAdditionalJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalJsonData");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "heightAbvEllipsoid");
      final ProjectEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAuthor;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpAuthor = null;
        } else {
          _tmpAuthor = _cursor.getString(_cursorIndexOfUuid);
        }
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
        }
        final Date _tmpDate;
        _tmpDate = dateConverter.toDate(_tmp);
        final GeoPosition _tmpState;
        if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) {
          _tmpState = null;
        } else {
          final double _tmpLatitude;
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
          final double _tmpHeightAbvEllipsoid;
          _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
          _tmpState = new GeoPosition(_tmpLatitude,_tmpLongitude,_tmpHeightAbvEllipsoid);
        }
        _result = new ProjectEntity(_tmpKey,_tmpAuthor,_tmpDate);
        _result.setSize(_cursor.getLong(_cursorIndexOfId));
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfOriginator)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfOriginator);
        }
        _result.setFileName(_tmpFileName);
        final String _tmpArchivePath;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpArchivePath = null;
        } else {
          _tmpArchivePath = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.setArchivePath(_tmpArchivePath);
        final boolean _tmpEnabled;
        _tmpEnabled = _cursor.getInt(_cursorIndexOfExported) != 0;
        _result.setEnabled(_tmpEnabled);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfImportPath)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfImportPath);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfAdditionalJsonData);
        }
        _result.setHash(_tmpHash);
        _result.setState(_tmpState);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Appends each field's contour_points rows to the list stored under its fieldId in _map. Keys
   * that have no rows keep their lists unchanged.
   */
  public final void loadContourPoints(final LongSparseArray<ArrayList<ContourPoint>> _map) {
    // An empty map returns at once, which also avoids building an IN () clause with no
    // placeholders.
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks of at most 999 keys, the SQLite bind parameter limit.
    if (_map.size() > 999) {
      // For example, 2500 keys are sent as chunks of 999, 999 and 502. Each chunk is loaded by a
      // recursive call that takes the direct path below.
      LongSparseArray<ArrayList<ContourPoint>> _tmpInnerMap = new LongSparseArray<ArrayList<ContourPoint>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Each chunk holds the caller's own list objects, so rows loaded for a chunk land in the
        // original map's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadContourPoints(_tmpInnerMap);
          _tmpIndex = 0;
          _tmpInnerMap = new LongSparseArray<ArrayList<ContourPoint>>(999);
        }
      }
      // Sends the last, partial chunk when keys are left over after the full ones.
      if (_tmpIndex > 0) {
        loadContourPoints(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list gets one placeholder per key, and the keys are bound below in keyAt order.
    _stringBuilder.append("SELECT `id`,`fieldId`,`meterX`,`meterY`,`meterZ` FROM `contour_points` WHERE `fieldId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // If the result lacks a fieldId column, the method returns and leaves every list unfilled.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "fieldId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Columns are read by their position in the SELECT list above.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfFieldId = 1;
      final int _cursorIndexOfX = 2;
      final int _cursorIndexOfY = 3;
      final int _cursorIndexOfZ = 4;
      while (_cursor.moveToNext()) {
        // A row with a NULL fieldId, or with a fieldId that is not a key in _map, is skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<ContourPoint> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null){
            final long _tmpFieldId;
            _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
            final FieldPoint _tmpPoint;
            // A FieldPoint is built unless all three coordinates are NULL. Otherwise the
            // ContourPoint gets a null point.
            if (_cursor.isNull(_cursorIndexOfX) && _cursor.isNull(_cursorIndexOfY) && _cursor.isNull(_cursorIndexOfZ)) {
              _tmpPoint = null;
            } else {
              final float _tmpX;
              _tmpX = _cursor.getFloat(_cursorIndexOfX);
              final float _tmpY;
              _tmpY = _cursor.getFloat(_cursorIndexOfY);
              final float _tmpZ;
              _tmpZ = _cursor.getFloat(_cursorIndexOfZ);
              _tmpPoint = new FieldPoint(_tmpX,_tmpY,_tmpZ);
            }
            final ContourPoint _item_1;
            _item_1 = new ContourPoint(_tmpFieldId,_tmpPoint);
            _item_1.setId(_cursor.getLong(_cursorIndexOfId));
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends projectsmod rows to the list stored under each entityId key. findSummaryById uses it.
   */
  public final void loadUpdateEvents(final LongSparseArray<ArrayList<ProjectUpdateEvent>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks of at most 999 keys, the SQLite bind parameter limit.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<ProjectUpdateEvent>> _tmpInnerMap = new LongSparseArray<ArrayList<ProjectUpdateEvent>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadUpdateEvents(_tmpInnerMap);
          _tmpIndex = 0;
          _tmpInnerMap = new LongSparseArray<ArrayList<ProjectUpdateEvent>>(999);
        }
      }
      if (_tmpIndex > 0) {
        loadUpdateEvents(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list holds one placeholder per key, and the keys are bound below in keyAt order.
    _stringBuilder.append("SELECT `id`,`entityId`,`time` FROM `projectsmod` WHERE `entityId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // If the result lacks an entityId column, the method returns and leaves every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "entityId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Columns are read by their position in the SELECT list above.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfEntityId = 1;
      final int _cursorIndexOfTime = 2;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose entityId is not a key in _map is skipped.
        final ArrayList<ProjectUpdateEvent> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null){
          final ProjectUpdateEvent _item_1;
          final long _tmpEntityId;
          _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfTime)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfTime);
          }
          final Date _tmpTime;
          _tmpTime = dateConverter.toDate(_tmp);
          // Each event is built from its entityId and time, and its id is set afterwards.
          _item_1 = new ProjectUpdateEvent(_tmpEntityId,_tmpTime);
          _item_1.setId(_cursor.getLong(_cursorIndexOfId));
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends surface_field_info rows, as ContourEntity objects, to the list stored under each
   * fieldId key. observeItems uses it.
   */
  public final void loadContourEntities(final LongSparseArray<ArrayList<ContourEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks of at most 999 keys, the SQLite bind parameter limit.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<ContourEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ContourEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadContourEntities(_tmpInnerMap);
          _tmpIndex = 0;
          _tmpInnerMap = new LongSparseArray<ArrayList<ContourEntity>>(999);
        }
      }
      if (_tmpIndex > 0) {
        loadContourEntities(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list holds one placeholder per key, and the keys are bound below in keyAt order.
    _stringBuilder.append("SELECT `id`,`fieldId`,`mgViewScale`,`mdViewScale`,`mgCompViewScale`,`mdCompViewScale`,`compensated`,`lastWaypointNumber`,`oneSensorEffectWidth`,`pathOverlap`,`contourType`,`startPointIndex` FROM `surface_field_info` WHERE `fieldId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // If the result lacks a fieldId column, the method returns and leaves every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "fieldId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Columns are read by their position in the SELECT list above.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfFieldId = 1;
      final int _cursorIndexOfMgViewScale = 2;
      final int _cursorIndexOfMdViewScale = 3;
      final int _cursorIndexOfMgCompViewScale = 4;
      final int _cursorIndexOfMdCompViewScale = 5;
      final int _cursorIndexOfCompensated = 6;
      final int _cursorIndexOfLastWaypointNumber = 7;
      final int _cursorIndexOfOneSensorEffectWidth = 8;
      final int _cursorIndexOfPathOverlap = 9;
      final int _cursorIndexOfContourType = 10;
      final int _cursorIndexOfStartPointIndex = 11;
      while (_cursor.moveToNext()) {
        // A row with a NULL fieldId, or with a fieldId that is not in _map, is skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<ContourEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null){
            final ContourEntity _item_1;
            final long _tmpFieldId;
            _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
            final int _tmpMgViewScale;
            _tmpMgViewScale = _cursor.getInt(_cursorIndexOfMgViewScale);
            final int _tmpMdViewScale;
            _tmpMdViewScale = _cursor.getInt(_cursorIndexOfMdViewScale);
            final float _tmpOneSensorEffectWidth;
            _tmpOneSensorEffectWidth = _cursor.getFloat(_cursorIndexOfOneSensorEffectWidth);
            final ContourSetting _tmpContourSetting;
            // ContourSetting is null only when both contourType and startPointIndex are NULL. If
            // only startPointIndex is NULL, getInt reads it as 0.
            if (_cursor.isNull(_cursorIndexOfContourType) && _cursor.isNull(_cursorIndexOfStartPointIndex)) {
              _tmpContourSetting = null;
            } else {
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfContourType)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfContourType);
              }
              // contourTypeConverter receives null when the contourType column is NULL.
              final ContourType _tmpType = contourTypeConverter.toContourType(_tmp);
              _tmpContourSetting = new ContourSetting(_tmpType);
              _tmpContourSetting.setStartPointIndex(_cursor.getInt(_cursorIndexOfStartPointIndex));
            }
            // The constructor takes fieldId, the two view scales and the sensor effect width. The
            // remaining columns are set afterwards through setters.
            _item_1 = new ContourEntity(_tmpFieldId,_tmpMgViewScale,_tmpMdViewScale,_tmpOneSensorEffectWidth);
            _item_1.setId(_cursor.getLong(_cursorIndexOfId));
            _item_1.setMgCompViewScale(_cursor.getInt(_cursorIndexOfMgCompViewScale));
            _item_1.setMdCompViewScale(_cursor.getInt(_cursorIndexOfMdCompViewScale));
            final boolean _tmpCompensated;
            // compensated counts as true for any non-zero integer.
            _tmpCompensated = _cursor.getInt(_cursorIndexOfCompensated) != 0;
            _item_1.setCompensated(_tmpCompensated);
            _item_1.setLastWaypointNumber(_cursor.getInt(_cursorIndexOfLastWaypointNumber));
            _item_1.setPathOverlap(_cursor.getFloat(_cursorIndexOfPathOverlap));
            _item_1.setContourSetting(_tmpContourSetting);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends users rows to the list stored under the matching users id. listItemsFor calls it with
   * userId keys.
   */
  public final void loadCurrentUsers(final LongSparseArray<ArrayList<CurrentUser>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split into chunks of at most 999 keys, the SQLite bind parameter limit.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<CurrentUser>> _tmpInnerMap = new LongSparseArray<ArrayList<CurrentUser>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadCurrentUsers(_tmpInnerMap);
          _tmpIndex = 0;
          _tmpInnerMap = new LongSparseArray<ArrayList<CurrentUser>>(999);
        }
      }
      if (_tmpIndex > 0) {
        loadCurrentUsers(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list holds one placeholder per key, and the keys are bound below in keyAt order.
    _stringBuilder.append("SELECT `id`,`name`,`active`,`deleted`,`createdAt` FROM `users` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // Keyed on the users id column. If that column is missing, the method returns and leaves
      // every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Columns are read by their position in the SELECT list above.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfActive = 2;
      final int _cursorIndexOfDeleted = 3;
      final int _cursorIndexOfCreatedAt = 4;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<CurrentUser> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null){
            final CurrentUser _item_1;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            final Date _tmpCreatedAt;
            _tmpCreatedAt = dateConverter.toDate(_tmp);
            // The constructor takes the name and createdAt, and the id is set afterwards.
            _item_1 = new CurrentUser(_tmpName,_tmpCreatedAt);
            _item_1.setId(_cursor.getLong(_cursorIndexOfId));
            final boolean _tmpActive;
            // active and deleted each count as true for any non-zero integer.
            _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
            _item_1.setActive(_tmpActive);
            final boolean _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            _item_1.setDeleted(_tmpDeleted);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns Collections.emptyList(), a shared immutable list, so adding to it throws
   * UnsupportedOperationException.
   */
  public static List<Class<?>> emptyClassList() {
    final List<Class<?>> EMPTY = Collections.emptyList();
    return EMPTY;
  }
}
