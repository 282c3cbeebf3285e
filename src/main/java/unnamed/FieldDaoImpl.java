/*
 * Reads and writes fields and their settings in a Room database: the `fields` rows, the change
 * records in `fieldsmod`, and the per-field rows of `borehole_field_info` and
 * `surface_field_info`. The constructor builds one insertion or update/deletion adapter per table,
 * and each pairs an SQL statement with a bind method whose positions follow that statement's
 * column list. Each write method runs one adapter call inside a transaction. Each query acquires a
 * pooled statement, reads the cursor (field rows go through readFields) and releases both in
 * finally. Related rows are loaded in batches by three relationship fetchers that fill lists keyed
 * by field id, and the surface, borehole, measurement and vehicle lookups reach other DAOs of the
 * same database.
 */
package unnamed;

import de.prinotro.eva4mobile.database.PrinotroDatabase;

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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

/**
 * Room implementation of FieldDao: fields with their change times (`fieldsmod`) and their borehole
 * (`borehole_field_info`) and surface (`surface_field_info`) settings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FieldDaoImpl implements FieldDao {
  // The database every statement runs on; the lookups at the end cast it to the app's database
  // type to reach the other DAOs.
  private final RoomDatabase __db;

  // Writes new `fields` rows; its bind fills 22 positions in the order of the INSERT column list.
  private final EntityInsertionAdapter<FieldEntity> __insertionAdapterOfFieldEntity;

  // Writes `fieldsmod` change records; unlike the other inserts it replaces a conflicting row
  // instead of failing.
  private final EntityInsertionAdapter<FieldUpdateEvent> __insertionAdapterOfFieldUpdateEvent;

  private final EntityInsertionAdapter<BoreholeFieldInfoEntity> __insertionAdapterOfBoreholeFieldInfoEntity;

  private final EntityInsertionAdapter<ContourEntity> __insertionAdapterOfContourEntity;

  // Deletes a field by its id alone; no other value of the entity is looked at.
  private final EntityDeletionOrUpdateAdapter<FieldEntity> __deletionAdapterOfFieldEntity;

  // Rewrites every column of a field row, matched by id.
  private final EntityDeletionOrUpdateAdapter<FieldEntity> __updateAdapterOfFieldEntity;

  private final EntityDeletionOrUpdateAdapter<BoreholeFieldInfoEntity> __updateAdapterOfBoreholeFieldInfoEntity;

  private final EntityDeletionOrUpdateAdapter<ContourEntity> __updateAdapterOfContourEntity;

  // Turns a Date into the stored Long and back; used for createdAt and the fieldsmod time, and a
  // null result from it is bound as NULL.
  private final DateConverter __dateConverter = new DateConverter();

  // The procedure, plantype and contourType columns are stored as the integers these converters
  // give, and they are read back with the matching to-methods, so both directions of each
  // converter must agree.
  private final ProcedureConverter __procedureConverter = new ProcedureConverter();

  private final ImportStatusConverter __importStatusConverter = new ImportStatusConverter();

  private final ContourTypeConverter __contourTypeConverter = new ContourTypeConverter();

  // Builds every adapter once; each adapter keeps its SQL and reuses its compiled statement across
  // calls.
  public FieldDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFieldEntity = new EntityInsertionAdapter<FieldEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, so an entity not saved yet (id 0) leaves
        // the key to the table; OR ABORT turns a constraint conflict, such as an id already in
        // use, into an exception and undoes the statement.
        return "INSERT OR ABORT INTO `fields` (`id`,`projectId`,`userId`,`activeOverlayId`,`annotationsVisible`,`createdAt`,`uuid`,`name`,`procedure`,`orientation`,`comment`,`additionalJsonData`,`deletionInProgress`,`latitude`,`longitude`,`heightAbvEllipsoid`,`meterX`,`meterY`,`meterZ`,`ref_latitude`,`ref_longitude`,`ref_heightAbvEllipsoid`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FieldEntity value) {
        // Positions 1 to 22 follow the column list above one by one; a new column has to go into
        // the list and into this bind at the same place.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getProjectId());
        stmt.bindLong(3, value.getUserId());
        if (value.getActiveOverlayId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getActiveOverlayId());
        }
        // Booleans are stored three ways: true as 1, false as 0 and null as NULL; the readers take
        // any nonzero value as true.
        final Integer _tmpAnnotationsVisible = value.getAnnotationsVisible() == null ? null : (value.getAnnotationsVisible() ? 1 : 0);
        if (_tmpAnnotationsVisible == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmpAnnotationsVisible);
        }
        // createdAt goes through the date converter; the Long it returns is the value
        // getByProjectId sorts by.
        final Long _tmpCreatedAt = __dateConverter.fromDate(value.getCreatedAt());
        if (_tmpCreatedAt == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpCreatedAt);
        }
        if (value.getUuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        // The procedure is stored as the integer fromProcedure gives; the readers turn it back
        // with toProcedure.
        final Integer _tmpProcedure = __procedureConverter.fromProcedure(value.getProcedure());
        if (_tmpProcedure == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmpProcedure);
        }
        // The Float orientation is widened to double for binding and is read back with getFloat.
        if (value.getOrientation() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getOrientation());
        }
        if (value.getComment() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getComment());
        }
        if (value.getAdditionalJsonData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAdditionalJsonData());
        }
        final Integer _tmpDeletionInProgress = value.getDeletionInProgress() == null ? null : (value.getDeletionInProgress() ? 1 : 0);
        if (_tmpDeletionInProgress == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmpDeletionInProgress);
        }
        // The geo position spreads over three columns (14 to 16); a missing position writes all
        // three as NULL, and that is how the readers tell it is missing.
        final GeoPosition _tmpGeoPosition = value.getGeoPosition();
        if (_tmpGeoPosition != null) {
          stmt.bindDouble(14, _tmpGeoPosition.getLatitude());
          stmt.bindDouble(15, _tmpGeoPosition.getLongitude());
          stmt.bindDouble(16, _tmpGeoPosition.getHeightAbvEllipsoid());
        } else {
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // The meter position (x, y, z) fills positions 17 to 19 the same all-or-nothing way.
        final Coordinate _tmpMeterPosition = value.getMeterPosition();
        if (_tmpMeterPosition != null) {
          stmt.bindDouble(17, _tmpMeterPosition.getX());
          stmt.bindDouble(18, _tmpMeterPosition.getY());
          stmt.bindDouble(19, _tmpMeterPosition.getZ());
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        // The reference geo position fills ref_latitude, ref_longitude and ref_heightAbvEllipsoid
        // (positions 20 to 22).
        final GeoPosition _tmpRefGeoPosition = value.getRefGeoPosition();
        if (_tmpRefGeoPosition != null) {
          stmt.bindDouble(20, _tmpRefGeoPosition.getLatitude());
          stmt.bindDouble(21, _tmpRefGeoPosition.getLongitude());
          stmt.bindDouble(22, _tmpRefGeoPosition.getHeightAbvEllipsoid());
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
      }
    };
    this.__insertionAdapterOfFieldUpdateEvent = new EntityInsertionAdapter<FieldUpdateEvent>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: when the new row clashes with a stored one on a key or unique column, the
        // stored row is removed and this one written; an id of 0 again leaves the key to the
        // table.
        return "INSERT OR REPLACE INTO `fieldsmod` (`id`,`entityId`,`time`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FieldUpdateEvent value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getEntityId());
        // The change time goes through the date converter; a null result is stored as NULL, and
        // getModificationDate then reads it back as null.
        final Long _tmp = __dateConverter.fromDate(value.getTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
      }
    };
    this.__insertionAdapterOfBoreholeFieldInfoEntity = new EntityInsertionAdapter<BoreholeFieldInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Ids are handled as in the field insert; positions 1 to 20 follow this column list, where
        // numberingStartFrom takes the entity's start number and defaultBhIdentifierSuffix takes
        // its suffix.
        return "INSERT OR ABORT INTO `borehole_field_info` (`id`,`fieldId`,`defaultBoreholeLength`,`defaultInclinationAngle`,`defaultPlaneAngle`,`defaultZoffset`,`uiOnlyFieldWidth`,`uiOnlyFieldHeight`,`plantype`,`planNumbering`,`gridDistX`,`gridDistY`,`currGridRowLength`,`dataSurfaceOffset`,`mgViewScale`,`mdViewScale`,`referenceGridItemId`,`numberingStartFrom`,`defaultBhIdentifierSuffix`,`lastSelectedBoreholeNumber`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BoreholeFieldInfoEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFieldId());
        // The default length and angles, grid spacing, row length, offset, view scales and start
        // number are primitives and are always bound. Only the UI size, plan type, plan numbering,
        // reference grid item, suffix and last selected number can be NULL.
        stmt.bindDouble(3, value.getDefaultBoreholeLength());
        stmt.bindDouble(4, value.getDefaultInclinationAngle());
        stmt.bindDouble(5, value.getDefaultPlaneAngle());
        stmt.bindDouble(6, value.getDefaultZoffset());
        if (value.getUiOnlyFieldWidth() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getUiOnlyFieldWidth());
        }
        if (value.getUiOnlyFieldHeight() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getUiOnlyFieldHeight());
        }
        final Integer _tmpPlantype = __importStatusConverter.fromImportStatus(value.getPlantype());
        if (_tmpPlantype == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmpPlantype);
        }
        if (value.getPlanNumbering() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPlanNumbering());
        }
        stmt.bindDouble(11, value.getGridDistX());
        stmt.bindDouble(12, value.getGridDistY());
        stmt.bindLong(13, value.getCurrGridRowLength());
        stmt.bindDouble(14, value.getDataSurfaceOffset());
        stmt.bindLong(15, value.getMgViewScale());
        stmt.bindLong(16, value.getMdViewScale());
        // FeatureData.load looks for the borehole whose id equals this value; NULL means no
        // reference borehole is set.
        if (value.getReferenceGridItemId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getReferenceGridItemId());
        }
        stmt.bindLong(18, value.getStartNumber());
        if (value.getSuffix() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSuffix());
        }
        if (value.getLastSelectedBoreholeNumber() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getLastSelectedBoreholeNumber());
        }
      }
    };
    this.__insertionAdapterOfContourEntity = new EntityInsertionAdapter<ContourEntity>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 12 follow this column list; the embedded contour setting fills
        // contourType and startPointIndex.
        return "INSERT OR ABORT INTO `surface_field_info` (`id`,`fieldId`,`mgViewScale`,`mdViewScale`,`mgCompViewScale`,`mdCompViewScale`,`compensated`,`lastWaypointNumber`,`oneSensorEffectWidth`,`pathOverlap`,`contourType`,`startPointIndex`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContourEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFieldId());
        stmt.bindLong(3, value.getMgViewScale());
        stmt.bindLong(4, value.getMdViewScale());
        stmt.bindLong(5, value.getMgCompViewScale());
        stmt.bindLong(6, value.getMdCompViewScale());
        // compensated is a primitive boolean, so it is stored as 1 or 0 and never as NULL.
        final int _tmpCompensated = value.isCompensated() ? 1 : 0;
        stmt.bindLong(7, _tmpCompensated);
        stmt.bindLong(8, value.getLastWaypointNumber());
        stmt.bindDouble(9, value.getOneSensorEffectWidth());
        stmt.bindDouble(10, value.getPathOverlap());
        // Without a contour setting both of its columns are NULL, and the reader takes that as no
        // setting. With a setting, startPointIndex is always bound and contourType is NULL only
        // when the converter gives null.
        final ContourSetting _tmpContourSetting = value.getContourSetting();
        if (_tmpContourSetting != null) {
          final Integer _tmpContourType = __contourTypeConverter.fromContourType(_tmpContourSetting.getType());
          if (_tmpContourType == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmpContourType);
          }
          stmt.bindLong(12, _tmpContourSetting.getStartPointIndex());
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
      }
    };
    // Only the id is bound, so deleting an entity with stale values in its other fields still
    // removes the row with that id.
    this.__deletionAdapterOfFieldEntity = new EntityDeletionOrUpdateAdapter<FieldEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `fields` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FieldEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFieldEntity = new EntityDeletionOrUpdateAdapter<FieldEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is set, the id included; the id is bound to the same value as the WHERE id
        // at position 23, so the key stays the same. OR ABORT turns a constraint conflict into an
        // exception.
        return "UPDATE OR ABORT `fields` SET `id` = ?,`projectId` = ?,`userId` = ?,`activeOverlayId` = ?,`annotationsVisible` = ?,`createdAt` = ?,`uuid` = ?,`name` = ?,`procedure` = ?,`orientation` = ?,`comment` = ?,`additionalJsonData` = ?,`deletionInProgress` = ?,`latitude` = ?,`longitude` = ?,`heightAbvEllipsoid` = ?,`meterX` = ?,`meterY` = ?,`meterZ` = ?,`ref_latitude` = ?,`ref_longitude` = ?,`ref_heightAbvEllipsoid` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FieldEntity value) {
        // Positions 1 to 22 mirror the insert bind, so a column change has to be made in both.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getProjectId());
        stmt.bindLong(3, value.getUserId());
        if (value.getActiveOverlayId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getActiveOverlayId());
        }
        final Integer _tmpAnnotationsVisible = value.getAnnotationsVisible() == null ? null : (value.getAnnotationsVisible() ? 1 : 0);
        if (_tmpAnnotationsVisible == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmpAnnotationsVisible);
        }
        final Long _tmpCreatedAt = __dateConverter.fromDate(value.getCreatedAt());
        if (_tmpCreatedAt == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpCreatedAt);
        }
        if (value.getUuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUuid());
        }
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        final Integer _tmpProcedure = __procedureConverter.fromProcedure(value.getProcedure());
        if (_tmpProcedure == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmpProcedure);
        }
        if (value.getOrientation() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getOrientation());
        }
        if (value.getComment() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getComment());
        }
        if (value.getAdditionalJsonData() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAdditionalJsonData());
        }
        final Integer _tmpDeletionInProgress = value.getDeletionInProgress() == null ? null : (value.getDeletionInProgress() ? 1 : 0);
        if (_tmpDeletionInProgress == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmpDeletionInProgress);
        }
        final GeoPosition _tmpGeoPosition = value.getGeoPosition();
        if (_tmpGeoPosition != null) {
          stmt.bindDouble(14, _tmpGeoPosition.getLatitude());
          stmt.bindDouble(15, _tmpGeoPosition.getLongitude());
          stmt.bindDouble(16, _tmpGeoPosition.getHeightAbvEllipsoid());
        } else {
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        final Coordinate _tmpMeterPosition = value.getMeterPosition();
        if (_tmpMeterPosition != null) {
          stmt.bindDouble(17, _tmpMeterPosition.getX());
          stmt.bindDouble(18, _tmpMeterPosition.getY());
          stmt.bindDouble(19, _tmpMeterPosition.getZ());
        } else {
          stmt.bindNull(17);
          stmt.bindNull(18);
          stmt.bindNull(19);
        }
        final GeoPosition _tmpRefGeoPosition = value.getRefGeoPosition();
        if (_tmpRefGeoPosition != null) {
          stmt.bindDouble(20, _tmpRefGeoPosition.getLatitude());
          stmt.bindDouble(21, _tmpRefGeoPosition.getLongitude());
          stmt.bindDouble(22, _tmpRefGeoPosition.getHeightAbvEllipsoid());
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
        // Position 23 is the WHERE id; an entity whose id is not in the table changes no row.
        stmt.bindLong(23, value.getId());
      }
    };
    this.__updateAdapterOfBoreholeFieldInfoEntity = new EntityDeletionOrUpdateAdapter<BoreholeFieldInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column order as the borehole settings insert; the WHERE id is position 21, after
        // the 20 columns.
        return "UPDATE OR ABORT `borehole_field_info` SET `id` = ?,`fieldId` = ?,`defaultBoreholeLength` = ?,`defaultInclinationAngle` = ?,`defaultPlaneAngle` = ?,`defaultZoffset` = ?,`uiOnlyFieldWidth` = ?,`uiOnlyFieldHeight` = ?,`plantype` = ?,`planNumbering` = ?,`gridDistX` = ?,`gridDistY` = ?,`currGridRowLength` = ?,`dataSurfaceOffset` = ?,`mgViewScale` = ?,`mdViewScale` = ?,`referenceGridItemId` = ?,`numberingStartFrom` = ?,`defaultBhIdentifierSuffix` = ?,`lastSelectedBoreholeNumber` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BoreholeFieldInfoEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFieldId());
        stmt.bindDouble(3, value.getDefaultBoreholeLength());
        stmt.bindDouble(4, value.getDefaultInclinationAngle());
        stmt.bindDouble(5, value.getDefaultPlaneAngle());
        stmt.bindDouble(6, value.getDefaultZoffset());
        if (value.getUiOnlyFieldWidth() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getUiOnlyFieldWidth());
        }
        if (value.getUiOnlyFieldHeight() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getUiOnlyFieldHeight());
        }
        final Integer _tmpPlantype = __importStatusConverter.fromImportStatus(value.getPlantype());
        if (_tmpPlantype == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmpPlantype);
        }
        if (value.getPlanNumbering() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPlanNumbering());
        }
        stmt.bindDouble(11, value.getGridDistX());
        stmt.bindDouble(12, value.getGridDistY());
        stmt.bindLong(13, value.getCurrGridRowLength());
        stmt.bindDouble(14, value.getDataSurfaceOffset());
        stmt.bindLong(15, value.getMgViewScale());
        stmt.bindLong(16, value.getMdViewScale());
        if (value.getReferenceGridItemId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getReferenceGridItemId());
        }
        stmt.bindLong(18, value.getStartNumber());
        if (value.getSuffix() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSuffix());
        }
        if (value.getLastSelectedBoreholeNumber() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getLastSelectedBoreholeNumber());
        }
        stmt.bindLong(21, value.getId());
      }
    };
    this.__updateAdapterOfContourEntity = new EntityDeletionOrUpdateAdapter<ContourEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column order as the surface settings insert; the WHERE id is position 13, after the
        // 12 columns.
        return "UPDATE OR ABORT `surface_field_info` SET `id` = ?,`fieldId` = ?,`mgViewScale` = ?,`mdViewScale` = ?,`mgCompViewScale` = ?,`mdCompViewScale` = ?,`compensated` = ?,`lastWaypointNumber` = ?,`oneSensorEffectWidth` = ?,`pathOverlap` = ?,`contourType` = ?,`startPointIndex` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContourEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getFieldId());
        stmt.bindLong(3, value.getMgViewScale());
        stmt.bindLong(4, value.getMdViewScale());
        stmt.bindLong(5, value.getMgCompViewScale());
        stmt.bindLong(6, value.getMdCompViewScale());
        final int _tmpCompensated = value.isCompensated() ? 1 : 0;
        stmt.bindLong(7, _tmpCompensated);
        stmt.bindLong(8, value.getLastWaypointNumber());
        stmt.bindDouble(9, value.getOneSensorEffectWidth());
        stmt.bindDouble(10, value.getPathOverlap());
        final ContourSetting _tmpContourSetting = value.getContourSetting();
        if (_tmpContourSetting != null) {
          final Integer _tmpContourType = __contourTypeConverter.fromContourType(_tmpContourSetting.getType());
          if (_tmpContourType == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindLong(11, _tmpContourType);
          }
          stmt.bindLong(12, _tmpContourSetting.getStartPointIndex());
        } else {
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        stmt.bindLong(13, value.getId());
      }
    };
  }

  @Override
  public long insert(final FieldEntity field) {
    // Room's guard against calling this blocking method inside a suspending transaction on the
    // same thread.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert all-or-nothing: if the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back before the exception
    // leaves the method.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned, which is the new key when the entity came in with id
      // 0.
      final long _result = __insertionAdapterOfFieldEntity.insertAndReturnId(field);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Another name for insert, with the same transaction and the same returned row id.
  @Override
  public long insertField(final FieldEntity field) {
    return insert(field);
  }

  @Override
  public void insertUpdate(final FieldUpdateEvent update) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // No id is returned; a record with a clashing key replaces the stored one.
      __insertionAdapterOfFieldUpdateEvent.insert(update);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertFieldInfo(final BoreholeFieldInfoEntity fieldInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfBoreholeFieldInfoEntity.insertAndReturnId(fieldInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertContour(final ContourEntity contour) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfContourEntity.insertAndReturnId(contour);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final FieldEntity field) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed: 1 when the id existed and 0 when it did not.
      _total += __deletionAdapterOfFieldEntity.handle(field);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final FieldEntity field) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is 0 when no field has this id; an OR
      // ABORT failure comes out as an exception and is rolled back.
      _total += __updateAdapterOfFieldEntity.handle(field);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Does the same as update(FieldEntity), but the caller gets no changed-row count.
  @Override
  public void updateField(final FieldEntity field) {
    update(field);
  }

  @Override
  public int update(final BoreholeFieldInfoEntity fieldInfo) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Matches the borehole settings row by the entity's own id, not by its fieldId.
      _total += __updateAdapterOfBoreholeFieldInfoEntity.handle(fieldInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateFieldInfo(final ContourEntity fieldInfo) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Writes the surface_field_info row with this entity's id and returns how many rows changed.
      _total += __updateAdapterOfContourEntity.handle(fieldInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FieldEntity getById(final long id) {
    // Reads one field by its key; at most one row can match, and only the first row is read.
    final String _sql = "SELECT * FROM fields WHERE id = ?";
    // acquire takes a statement from Room's pool sized for one argument; the release in finally
    // gives it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor as SQLite returns it, and the null means no cancellation signal is
    // attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once; getColumnIndexOrThrow throws when a named
      // column is not in the result.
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
      final int _cursorIndexOfMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "meterX");
      final int _cursorIndexOfMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "meterY");
      final int _cursorIndexOfMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meterZ");
      final int _cursorIndexOfRefLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_latitude");
      final int _cursorIndexOfRefLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_longitude");
      final int _cursorIndexOfRefHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_heightAbvEllipsoid");
      final FieldEntity _result;
      // moveToFirst is false on an empty result, and the method then returns null, meaning there
      // is no such field.
      if (_cursor.moveToFirst()) {
          final long _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
          final long _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
          final Long _tmpActiveOverlayId = _cursor.isNull(_cursorIndexOfActiveOverlayId) ? null : _cursor.getLong(_cursorIndexOfActiveOverlayId);
          // Any nonzero stored value reads as true; NULL stays null.
          final Boolean _tmpAnnotationsVisible = _cursor.isNull(_cursorIndexOfAnnotationsVisible) ? null : _cursor.getInt(_cursorIndexOfAnnotationsVisible) != 0;
          final Date _tmpCreatedAt = __dateConverter.toDate(_cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getLong(_cursorIndexOfCreatedAt));
          final String _tmpUuid = _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid);
          final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
          final MeasurementType _tmpProcedure = __procedureConverter.toProcedure(_cursor.isNull(_cursorIndexOfProcedure) ? null : _cursor.getInt(_cursorIndexOfProcedure));
          final Float _tmpOrientation = _cursor.isNull(_cursorIndexOfOrientation) ? null : _cursor.getFloat(_cursorIndexOfOrientation);
          final String _tmpComment = _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment);
          final String _tmpAdditionalJsonData = _cursor.isNull(_cursorIndexOfAdditionalJsonData) ? null : _cursor.getString(_cursorIndexOfAdditionalJsonData);
          final Boolean _tmpDeletionInProgress = _cursor.isNull(_cursorIndexOfDeletionInProgress) ? null : _cursor.getInt(_cursorIndexOfDeletionInProgress) != 0;
          // A position is null only when all three of its columns are NULL; otherwise it is built
          // from the three columns.
          final GeoPosition _tmpGeoPosition = (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) ? null : new GeoPosition(_cursor.getDouble(_cursorIndexOfLatitude), _cursor.getDouble(_cursorIndexOfLongitude), _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid));
          final Coordinate _tmpMeterPosition = (_cursor.isNull(_cursorIndexOfMeterX) && _cursor.isNull(_cursorIndexOfMeterY) && _cursor.isNull(_cursorIndexOfMeterZ)) ? null : new Coordinate(_cursor.getFloat(_cursorIndexOfMeterX), _cursor.getFloat(_cursorIndexOfMeterY), _cursor.getFloat(_cursorIndexOfMeterZ));
          final GeoPosition _tmpRefGeoPosition = (_cursor.isNull(_cursorIndexOfRefLatitude) && _cursor.isNull(_cursorIndexOfRefLongitude) && _cursor.isNull(_cursorIndexOfRefHeightAbvEllipsoid)) ? null : new GeoPosition(_cursor.getDouble(_cursorIndexOfRefLatitude), _cursor.getDouble(_cursorIndexOfRefLongitude), _cursor.getDouble(_cursorIndexOfRefHeightAbvEllipsoid));
          // The constructor takes the project, user, uuid, name and creation time; the remaining
          // columns are set afterwards, starting with the id.
          _result = new FieldEntity(_tmpProjectId, _tmpUserId, _tmpUuid, _tmpName, _tmpCreatedAt);
          _result.setId(_tmpId);
          _result.setActiveOverlayId(_tmpActiveOverlayId);
          _result.setAnnotationsVisible(_tmpAnnotationsVisible);
          _result.setProcedure(_tmpProcedure);
          _result.setOrientation(_tmpOrientation);
          _result.setComment(_tmpComment);
          _result.setAdditionalJsonData(_tmpAdditionalJsonData);
          _result.setDeletionInProgress(_tmpDeletionInProgress);
          _result.setGeoPosition(_tmpGeoPosition);
          _result.setMeterPosition(_tmpMeterPosition);
          _result.setRefGeoPosition(_tmpRefGeoPosition);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally happens on every path,
      // including a throw while reading.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FieldEntity findById(final long id) {
    return getById(id);
  }

  @Override
  public List<FieldEntity> getByProjectId(final long projectId) {
    // Newest fields come first by the stored createdAt number; SQLite sorts NULL lowest, so with
    // DESC fields without a creation time come last.
    final String _sql = "SELECT * FROM fields WHERE projectId = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, projectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // readFields walks the rows from before the first one, which is where a fresh cursor starts.
      return readFields(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FieldEntity>> getFieldDescrByProjectIdLive(final long projectId) {
    // Same query as getByProjectId, but observed as LiveData.
    final String _sql = "SELECT * FROM fields WHERE projectId = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, projectId);
    // Room's invalidation tracker reruns call() whenever the fields table changes while the
    // LiveData is observed, and then posts the new list; false means the query does not run inside
    // a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"fields"}, false, new Callable<List<FieldEntity>>() {
      @Override
      public List<FieldEntity> call() throws Exception {
        // Runs on each recompute; the same bound statement is reused each time, so only the cursor
        // is closed here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readFields(_cursor);
        } finally {
          _cursor.close();
        }
      }

      // The statement belongs to the LiveData for its whole life and goes back to the pool only
      // when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<FieldWithChildren> getFieldsByProjectId(final long projectId) {
    // Loads each field of the project with its change records, borehole settings and surface
    // settings, newest first.
    final String _sql = "SELECT * FROM fields WHERE projectId = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, projectId);
    __db.assertNotSuspendingTransaction();
    // One transaction keeps the field rows and the three related reads consistent with each other.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final List<FieldEntity> _fields = readFields(_cursor);
        // Each field id gets an empty list first, and the fetchers add only to ids already in the
        // map, so a field with no related rows keeps an empty list and never null.
        final LongSparseArray<ArrayList<FieldUpdateEvent>> _collectionUpdates = new LongSparseArray<ArrayList<FieldUpdateEvent>>();
        final LongSparseArray<ArrayList<BoreholeFieldInfoEntity>> _collectionFieldInfos = new LongSparseArray<ArrayList<BoreholeFieldInfoEntity>>();
        for (FieldEntity _field : _fields) {
          _collectionUpdates.put(_field.getId(), new ArrayList<FieldUpdateEvent>());
          _collectionFieldInfos.put(_field.getId(), new ArrayList<BoreholeFieldInfoEntity>());
        }
        // One query per related table covers all fields at once: for fields 3 and 7 the fetch runs
        // WHERE entityId IN (?,?) with 3 and 7 bound, rather than one query per field.
        __fetchRelationshipfieldsmod(_collectionUpdates);
        __fetchRelationshipboreholeFieldInfo(_collectionFieldInfos);
        // Surface settings are gathered in their own map the same way.
        final LongSparseArray<ArrayList<ContourEntity>> _collectionSurfaceInfos = new LongSparseArray<ArrayList<ContourEntity>>();
        for (FieldEntity _field : _fields) {
          _collectionSurfaceInfos.put(_field.getId(), new ArrayList<ContourEntity>());
        }
        __fetchRelationshipsurfaceFieldInfo(_collectionSurfaceInfos);
        // The result keeps the order of the field rows, so it is newest first as well.
        final List<FieldWithChildren> _result = new ArrayList<FieldWithChildren>(_fields.size());
        for (FieldEntity _field : _fields) {
          final FieldWithChildren _item = new FieldWithChildren();
          _item.setFieldEntity(_field);
          _item.setUpdates(_collectionUpdates.get(_field.getId()));
          _item.setBoreholePlans(_collectionFieldInfos.get(_field.getId()));
          _item.setFieldInfos(_collectionSurfaceInfos.get(_field.getId()));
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
  public Date getModificationDate(final long fieldId) {
    // Only the first row is read; the result is null when the field has no change record or its
    // time is NULL.
    final String _sql = "SELECT time FROM fieldsmod WHERE entityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, fieldId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Date _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is time, the only column selected.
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

  @Override
  public boolean existsByUuid(final String uuid) {
    // EXISTS yields a single row holding 1 or 0; in SQL, uuid = NULL is never true, so a null uuid
    // returns false.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM fields WHERE uuid = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (uuid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst guards the read, and any nonzero value counts as true.
      return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FieldWithChildren getFieldWithChildren(final long fieldId) {
    // Reads one field with its change records, borehole settings and surface settings; the result
    // is null when the id has no row.
    final String _sql = "SELECT * FROM fields WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, fieldId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final List<FieldEntity> _fields = readFields(_cursor);
        FieldWithChildren _result = null;
        // An unknown id leaves the result null, but the transaction is still marked successful,
        // since nothing was written.
        if (!_fields.isEmpty()) {
          final FieldEntity _field = _fields.get(0);
          final LongSparseArray<ArrayList<FieldUpdateEvent>> _collectionUpdates = new LongSparseArray<ArrayList<FieldUpdateEvent>>();
          final LongSparseArray<ArrayList<BoreholeFieldInfoEntity>> _collectionFieldInfos = new LongSparseArray<ArrayList<BoreholeFieldInfoEntity>>();
          _collectionUpdates.put(_field.getId(), new ArrayList<FieldUpdateEvent>());
          _collectionFieldInfos.put(_field.getId(), new ArrayList<BoreholeFieldInfoEntity>());
          // Each fetch runs with only this field's id in its IN list.
          __fetchRelationshipfieldsmod(_collectionUpdates);
          __fetchRelationshipboreholeFieldInfo(_collectionFieldInfos);
          final LongSparseArray<ArrayList<ContourEntity>> _collectionSurfaceInfos = new LongSparseArray<ArrayList<ContourEntity>>();
          _collectionSurfaceInfos.put(_field.getId(), new ArrayList<ContourEntity>());
          __fetchRelationshipsurfaceFieldInfo(_collectionSurfaceInfos);
          _result = new FieldWithChildren();
          _result.setFieldEntity(_field);
          _result.setUpdates(_collectionUpdates.get(_field.getId()));
          _result.setBoreholePlans(_collectionFieldInfos.get(_field.getId()));
          _result.setFieldInfos(_collectionSurfaceInfos.get(_field.getId()));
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
  public Optional<BoreholeFieldInfoEntity> findFieldInfo(final long fieldId) {
    __db.assertNotSuspendingTransaction();
    // Reads the borehole_field_info rows of this one field; the first one is the answer.
    final LongSparseArray<ArrayList<BoreholeFieldInfoEntity>> _collectionFieldInfos = new LongSparseArray<ArrayList<BoreholeFieldInfoEntity>>();
    // The map is keyed by the requested id even when no field has that id; the result is then an
    // empty Optional.
    _collectionFieldInfos.put(fieldId, new ArrayList<BoreholeFieldInfoEntity>());
    __fetchRelationshipboreholeFieldInfo(_collectionFieldInfos);
    final ArrayList<BoreholeFieldInfoEntity> _infos = _collectionFieldInfos.get(fieldId);
    return _infos.isEmpty() ? Optional.<BoreholeFieldInfoEntity>empty() : Optional.of(_infos.get(0));
  }

  // Maps every row left on the cursor to a FieldEntity in cursor order, for the list queries and
  // the with-children reads; an empty cursor gives an empty list.
  private List<FieldEntity> readFields(final Cursor _cursor) {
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
    final int _cursorIndexOfMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "meterX");
    final int _cursorIndexOfMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "meterY");
    final int _cursorIndexOfMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meterZ");
    final int _cursorIndexOfRefLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_latitude");
    final int _cursorIndexOfRefLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_longitude");
    final int _cursorIndexOfRefHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_heightAbvEllipsoid");
    // Presized to getCount, the row count of the whole result.
    final List<FieldEntity> _result = new ArrayList<FieldEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final FieldEntity _item;
          final long _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpProjectId = _cursor.getLong(_cursorIndexOfProjectId);
          final long _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
          final Long _tmpActiveOverlayId = _cursor.isNull(_cursorIndexOfActiveOverlayId) ? null : _cursor.getLong(_cursorIndexOfActiveOverlayId);
          final Boolean _tmpAnnotationsVisible = _cursor.isNull(_cursorIndexOfAnnotationsVisible) ? null : _cursor.getInt(_cursorIndexOfAnnotationsVisible) != 0;
          final Date _tmpCreatedAt = __dateConverter.toDate(_cursor.isNull(_cursorIndexOfCreatedAt) ? null : _cursor.getLong(_cursorIndexOfCreatedAt));
          final String _tmpUuid = _cursor.isNull(_cursorIndexOfUuid) ? null : _cursor.getString(_cursorIndexOfUuid);
          final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
          final MeasurementType _tmpProcedure = __procedureConverter.toProcedure(_cursor.isNull(_cursorIndexOfProcedure) ? null : _cursor.getInt(_cursorIndexOfProcedure));
          final Float _tmpOrientation = _cursor.isNull(_cursorIndexOfOrientation) ? null : _cursor.getFloat(_cursorIndexOfOrientation);
          final String _tmpComment = _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment);
          final String _tmpAdditionalJsonData = _cursor.isNull(_cursorIndexOfAdditionalJsonData) ? null : _cursor.getString(_cursorIndexOfAdditionalJsonData);
          final Boolean _tmpDeletionInProgress = _cursor.isNull(_cursorIndexOfDeletionInProgress) ? null : _cursor.getInt(_cursorIndexOfDeletionInProgress) != 0;
          final GeoPosition _tmpGeoPosition = (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) ? null : new GeoPosition(_cursor.getDouble(_cursorIndexOfLatitude), _cursor.getDouble(_cursorIndexOfLongitude), _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid));
          final Coordinate _tmpMeterPosition = (_cursor.isNull(_cursorIndexOfMeterX) && _cursor.isNull(_cursorIndexOfMeterY) && _cursor.isNull(_cursorIndexOfMeterZ)) ? null : new Coordinate(_cursor.getFloat(_cursorIndexOfMeterX), _cursor.getFloat(_cursorIndexOfMeterY), _cursor.getFloat(_cursorIndexOfMeterZ));
          final GeoPosition _tmpRefGeoPosition = (_cursor.isNull(_cursorIndexOfRefLatitude) && _cursor.isNull(_cursorIndexOfRefLongitude) && _cursor.isNull(_cursorIndexOfRefHeightAbvEllipsoid)) ? null : new GeoPosition(_cursor.getDouble(_cursorIndexOfRefLatitude), _cursor.getDouble(_cursorIndexOfRefLongitude), _cursor.getDouble(_cursorIndexOfRefHeightAbvEllipsoid));
          // Built the same way as in getById, so the two mappings must change together.
          _item = new FieldEntity(_tmpProjectId, _tmpUserId, _tmpUuid, _tmpName, _tmpCreatedAt);
          _item.setId(_tmpId);
          _item.setActiveOverlayId(_tmpActiveOverlayId);
          _item.setAnnotationsVisible(_tmpAnnotationsVisible);
          _item.setProcedure(_tmpProcedure);
          _item.setOrientation(_tmpOrientation);
          _item.setComment(_tmpComment);
          _item.setAdditionalJsonData(_tmpAdditionalJsonData);
          _item.setDeletionInProgress(_tmpDeletionInProgress);
          _item.setGeoPosition(_tmpGeoPosition);
          _item.setMeterPosition(_tmpMeterPosition);
          _item.setRefGeoPosition(_tmpRefGeoPosition);
      _result.add(_item);
    }
    return _result;
  }

  // Fills each list in the map with the fieldsmod rows whose entityId is that list's key; an empty
  // map returns at once without touching the database.
  private void __fetchRelationshipfieldsmod(final LongSparseArray<ArrayList<FieldUpdateEvent>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are selected in a fixed order so the reads below can use positions: 0 is id, 1 is
    // entityId and 2 is time.
    _stringBuilder.append("SELECT `id`,`entityId`,`time` FROM `fieldsmod` WHERE `entityId` IN (");
    final int _inputSize = _map.size();
    // Adds one ? per key, joined by commas; three keys give ?,?,?.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    for (int i = 0; i < _inputSize; i++) {
      // Bind positions start at 1 while map indexes start at 0; LongSparseArray keeps its keys
      // sorted, so the keys bind in ascending order.
      _stmt.bindLong(i + 1, _map.keyAt(i));
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      while (_cursor.moveToNext()) {
        // A row whose entityId is not a key finds no list and is skipped.
        final ArrayList<FieldUpdateEvent> _tmpRelation = _map.get(_cursor.getLong(1));
        if (_tmpRelation != null) {
          final Date _tmpTime = __dateConverter.toDate(_cursor.isNull(2) ? null : _cursor.getLong(2));
          // The record is built from entityId and time, and its own id is set afterwards.
          final FieldUpdateEvent _item_1 = new FieldUpdateEvent(_cursor.getLong(1), _tmpTime);
          _item_1.setId(_cursor.getLong(0));
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // The same batching for surface_field_info rows, matched to the map by fieldId.
  private void __fetchRelationshipsurfaceFieldInfo(final LongSparseArray<ArrayList<ContourEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM `surface_field_info` WHERE `fieldId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    for (int i = 0; i < _inputSize; i++) {
      _stmt.bindLong(i + 1, _map.keyAt(i));
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfMgViewScale = CursorUtil.getColumnIndexOrThrow(_cursor, "mgViewScale");
      final int _cursorIndexOfMdViewScale = CursorUtil.getColumnIndexOrThrow(_cursor, "mdViewScale");
      final int _cursorIndexOfMgCompViewScale = CursorUtil.getColumnIndexOrThrow(_cursor, "mgCompViewScale");
      final int _cursorIndexOfMdCompViewScale = CursorUtil.getColumnIndexOrThrow(_cursor, "mdCompViewScale");
      final int _cursorIndexOfCompensated = CursorUtil.getColumnIndexOrThrow(_cursor, "compensated");
      final int _cursorIndexOfLastWaypointNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "lastWaypointNumber");
      final int _cursorIndexOfOneSensorEffectWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "oneSensorEffectWidth");
      final int _cursorIndexOfPathOverlap = CursorUtil.getColumnIndexOrThrow(_cursor, "pathOverlap");
      final int _cursorIndexOfContourType = CursorUtil.getColumnIndexOrThrow(_cursor, "contourType");
      final int _cursorIndexOfStartPointIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "startPointIndex");
      while (_cursor.moveToNext()) {
        final ArrayList<ContourEntity> _tmpRelation = _map.get(_cursor.getLong(_cursorIndexOfFieldId));
        if (_tmpRelation != null) {
          // The constructor takes the fieldId, the two view scales and the one-sensor effect
          // width; the rest is set afterwards.
          final ContourEntity _item_1 = new ContourEntity(_cursor.getLong(_cursorIndexOfFieldId), _cursor.getInt(_cursorIndexOfMgViewScale), _cursor.getInt(_cursorIndexOfMdViewScale), _cursor.getFloat(_cursorIndexOfOneSensorEffectWidth));
          _item_1.setId(_cursor.getLong(_cursorIndexOfId));
          _item_1.setMgCompViewScale(_cursor.getInt(_cursorIndexOfMgCompViewScale));
          _item_1.setMdCompViewScale(_cursor.getInt(_cursorIndexOfMdCompViewScale));
          _item_1.setCompensated(_cursor.getInt(_cursorIndexOfCompensated) != 0);
          _item_1.setLastWaypointNumber(_cursor.getInt(_cursorIndexOfLastWaypointNumber));
          _item_1.setPathOverlap(_cursor.getFloat(_cursorIndexOfPathOverlap));
          // The contour setting is null only when both contourType and startPointIndex are NULL.
          if (!(_cursor.isNull(_cursorIndexOfContourType) && _cursor.isNull(_cursorIndexOfStartPointIndex))) {
            // A NULL contourType with a stored start index still makes a setting, with whatever
            // type toContourType gives for null.
            final ContourSetting _tmpContourSetting = new ContourSetting(__contourTypeConverter.toContourType(_cursor.isNull(_cursorIndexOfContourType) ? null : _cursor.getInt(_cursorIndexOfContourType)));
            _tmpContourSetting.setStartPointIndex(_cursor.getInt(_cursorIndexOfStartPointIndex));
            _item_1.setContourSetting(_tmpContourSetting);
          }
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // The same batching for borehole_field_info rows, matched by fieldId; used by both with-children
  // reads and by findFieldInfo.
  private void __fetchRelationshipboreholeFieldInfo(final LongSparseArray<ArrayList<BoreholeFieldInfoEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM `borehole_field_info` WHERE `fieldId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    for (int i = 0; i < _inputSize; i++) {
      _stmt.bindLong(i + 1, _map.keyAt(i));
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfDefaultBoreholeLength = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultBoreholeLength");
      final int _cursorIndexOfDefaultInclinationAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultInclinationAngle");
      final int _cursorIndexOfDefaultPlaneAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultPlaneAngle");
      final int _cursorIndexOfDefaultZoffset = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultZoffset");
      final int _cursorIndexOfUiOnlyFieldWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "uiOnlyFieldWidth");
      final int _cursorIndexOfUiOnlyFieldHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "uiOnlyFieldHeight");
      final int _cursorIndexOfPlantype = CursorUtil.getColumnIndexOrThrow(_cursor, "plantype");
      final int _cursorIndexOfPlanNumbering = CursorUtil.getColumnIndexOrThrow(_cursor, "planNumbering");
      final int _cursorIndexOfGridDistX = CursorUtil.getColumnIndexOrThrow(_cursor, "gridDistX");
      final int _cursorIndexOfGridDistY = CursorUtil.getColumnIndexOrThrow(_cursor, "gridDistY");
      final int _cursorIndexOfCurrGridRowLength = CursorUtil.getColumnIndexOrThrow(_cursor, "currGridRowLength");
      final int _cursorIndexOfDataSurfaceOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "dataSurfaceOffset");
      final int _cursorIndexOfMgViewScale = CursorUtil.getColumnIndexOrThrow(_cursor, "mgViewScale");
      final int _cursorIndexOfMdViewScale = CursorUtil.getColumnIndexOrThrow(_cursor, "mdViewScale");
      final int _cursorIndexOfReferenceGridItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceGridItemId");
      final int _cursorIndexOfNumberingStartFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "numberingStartFrom");
      final int _cursorIndexOfDefaultBhIdentifierSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultBhIdentifierSuffix");
      final int _cursorIndexOfLastSelectedBoreholeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSelectedBoreholeNumber");
      while (_cursor.moveToNext()) {
        // Rows whose fieldId is not a key in the map are skipped.
        final ArrayList<BoreholeFieldInfoEntity> _tmpRelation = _map.get(_cursor.getLong(_cursorIndexOfFieldId));
        if (_tmpRelation != null) {
          final BoreholeFieldInfoEntity _item_1;
              final long _tmpId = _cursor.getLong(_cursorIndexOfId);
              final long _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
              final float _tmpDefaultBoreholeLength = _cursor.getFloat(_cursorIndexOfDefaultBoreholeLength);
              final float _tmpDefaultInclinationAngle = _cursor.getFloat(_cursorIndexOfDefaultInclinationAngle);
              final float _tmpDefaultPlaneAngle = _cursor.getFloat(_cursorIndexOfDefaultPlaneAngle);
              final float _tmpDefaultZoffset = _cursor.getFloat(_cursorIndexOfDefaultZoffset);
              // UI width and height stay null when their columns are NULL; the primitive columns
              // around them are read without a null check.
              final Float _tmpUiOnlyFieldWidth = _cursor.isNull(_cursorIndexOfUiOnlyFieldWidth) ? null : _cursor.getFloat(_cursorIndexOfUiOnlyFieldWidth);
              final Float _tmpUiOnlyFieldHeight = _cursor.isNull(_cursorIndexOfUiOnlyFieldHeight) ? null : _cursor.getFloat(_cursorIndexOfUiOnlyFieldHeight);
              final ImportStatus _tmpPlantype = __importStatusConverter.toImportStatus(_cursor.isNull(_cursorIndexOfPlantype) ? null : _cursor.getInt(_cursorIndexOfPlantype));
              final Integer _tmpPlanNumbering = _cursor.isNull(_cursorIndexOfPlanNumbering) ? null : _cursor.getInt(_cursorIndexOfPlanNumbering);
              final float _tmpGridDistX = _cursor.getFloat(_cursorIndexOfGridDistX);
              final float _tmpGridDistY = _cursor.getFloat(_cursorIndexOfGridDistY);
              final int _tmpCurrGridRowLength = _cursor.getInt(_cursorIndexOfCurrGridRowLength);
              final float _tmpDataSurfaceOffset = _cursor.getFloat(_cursorIndexOfDataSurfaceOffset);
              final int _tmpMgViewScale = _cursor.getInt(_cursorIndexOfMgViewScale);
              final int _tmpMdViewScale = _cursor.getInt(_cursorIndexOfMdViewScale);
              final Long _tmpReferenceGridItemId = _cursor.isNull(_cursorIndexOfReferenceGridItemId) ? null : _cursor.getLong(_cursorIndexOfReferenceGridItemId);
              // The numberingStartFrom column holds the start number; it is a primitive int and is
              // read without a null check.
              final int _tmpStartNumber = _cursor.getInt(_cursorIndexOfNumberingStartFrom);
              final String _tmpSuffix = _cursor.isNull(_cursorIndexOfDefaultBhIdentifierSuffix) ? null : _cursor.getString(_cursorIndexOfDefaultBhIdentifierSuffix);
              final Integer _tmpLastSelectedBoreholeNumber = _cursor.isNull(_cursorIndexOfLastSelectedBoreholeNumber) ? null : _cursor.getInt(_cursorIndexOfLastSelectedBoreholeNumber);
              // The constructor takes the field id, the four defaults, the grid spacing, the row
              // length, the plan type, the plan numbering and the two view scales. The id, UI
              // size, offset, reference, start number, suffix and last selection are set
              // afterwards.
              _item_1 = new BoreholeFieldInfoEntity(_tmpFieldId, _tmpDefaultBoreholeLength, _tmpDefaultInclinationAngle, _tmpDefaultPlaneAngle, _tmpDefaultZoffset, _tmpGridDistX, _tmpGridDistY, _tmpCurrGridRowLength, _tmpPlantype, _tmpPlanNumbering, _tmpMgViewScale, _tmpMdViewScale);
              _item_1.setId(_tmpId);
              _item_1.setUiOnlyFieldWidth(_tmpUiOnlyFieldWidth);
              _item_1.setUiOnlyFieldHeight(_tmpUiOnlyFieldHeight);
              _item_1.setDataSurfaceOffset(_tmpDataSurfaceOffset);
              _item_1.setReferenceGridItemId(_tmpReferenceGridItemId);
              _item_1.setStartNumber(_tmpStartNumber);
              _item_1.setSuffix(_tmpSuffix);
              _item_1.setLastSelectedBoreholeNumber(_tmpLastSelectedBoreholeNumber);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
      _stmt.release();
    }
  }

  // Returns the shared empty list, which cannot be changed.
  public static List<Class<?>> getNoClasses() {
    return Collections.emptyList();
  }

  @Override
  public FieldWithChildren findSurfaceFieldById(final long fieldId) {
    // The field is null when the id is unknown; the tracks and settings are still read for that
    // id.
    final FieldWithChildren _result = new FieldWithChildren();
    _result.setFieldEntity(getById(fieldId));
    final RecordStore _surfaceTracks = ((PrinotroDatabase) __db).getSurfaceTrackDao();
    final List<MarkerRepository> _tracks = new ArrayList<>();
    // Only the track ids are read here; each track is then loaded whole through the surface track
    // store, one lookup per row, so n tracks cost n + 1 queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM surfacetracks WHERE fieldId = ?", 1);
    _statement.bindLong(1, fieldId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      while (_cursor.moveToNext()) {
        // Tracks are added in the order the id query returns them.
        _tracks.add(_surfaceTracks.findByKey(_cursor.getLong(0)));
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    _result.setTracks(_tracks);
    // The surface settings of this one field come through the same batched fetcher, which gives an
    // empty list when the field has none.
    final LongSparseArray<ArrayList<ContourEntity>> _collectionSurfaceInfos = new LongSparseArray<ArrayList<ContourEntity>>();
    _collectionSurfaceInfos.put(fieldId, new ArrayList<ContourEntity>());
    __fetchRelationshipsurfaceFieldInfo(_collectionSurfaceInfos);
    _result.setFieldInfos(_collectionSurfaceInfos.get(fieldId));
    return _result;
  }

  @Override
  public FieldWithChildren findBoreholeFieldById(final long fieldId) {
    final FieldWithChildren _result = new FieldWithChildren();
    _result.setFieldEntity(getById(fieldId));
    // The boreholes, each with its sensor tracks, come from the borehole DAO; only the field and
    // the boreholes are set on this result.
    _result.setBoreholes(((PrinotroDatabase) __db).getBoreholeDao().getBoreholes(fieldId));
    return _result;
  }

  @Override
  public MeasurementData getMeasurementData(final long fieldId) {
    // Hands the whole load to MeasurementData.load with this same database.
    return MeasurementData.load((PrinotroDatabase) __db, fieldId);
  }

  @Override
  public List<VehicleEntity> getVehicles(final long fieldId) {
    // Collects the carrier systems used on this field's surface tracks and boreholes.
    final VehicleDao _vehicleDao = ((PrinotroDatabase) __db).getVehicleDao();
    final List<VehicleEntity> _result = new ArrayList<>();
    // UNION drops repeated ids, both within and across the two tables, so each carrier system is
    // looked up once: tracks with vehicles 2, 2 and 5 and boreholes with 5 and 9 give the ids 2, 5
    // and 9. Rows without a vehicle are filtered out first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT vehicleId FROM surfacetracks WHERE fieldId = ? AND vehicleId IS NOT NULL UNION SELECT vehicleId FROM boreholes WHERE fieldId = ? AND vehicleId IS NOT NULL", 2);
    // The same field id fills both placeholders, one for each SELECT.
    _statement.bindLong(1, fieldId);
    _statement.bindLong(2, fieldId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      while (_cursor.moveToNext()) {
        // Each id is resolved through the vehicle DAO; an id with no stored vehicle is skipped,
        // and the method returns the entity inside each Vehicle found.
        final Vehicle _vehicle = _vehicleDao.findById(_cursor.getLong(0));
        if (_vehicle != null) {
          _result.add(_vehicle.getVehicle());
        }
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }
}
