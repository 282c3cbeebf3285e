/*
 * Stores and reads surface tracks, the per-probe sensor tracks that belong to them, and the
 * modification records that timestamp them, in SQLite through the Room library, as the RecordStore
 * implementation. The constructor prepares insert, update and delete adapters and shared
 * statements once, and each public write wraps one adapter or statement call in its own
 * transaction. Reads bind arguments into pooled RoomSQLiteQuery objects, walk the cursor and
 * rebuild entities, turning a group of embedded columns back into a value object only when at
 * least one of its columns is not NULL. findByKey assembles a track with its children by
 * collecting keys on a first cursor pass, then calling loadSensorTracks (which calls loadProbes)
 * and loadSensorTrackMods before it reads the row itself. Dates, record direction and positioning
 * cross the column boundary through converter fields that every method shares.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * All fields are final and set in the constructor, so an instance holds no per-call state of its
 * own: each method reads or writes the database directly, and each read returns newly built
 * objects.
 */
public final class SurfaceTrackDaoImpl implements RecordStore {
    /**
     * Database that every adapter, shared statement and query here is bound to; its
     * beginTransaction, setTransactionSuccessful and endTransaction calls bracket every write and
     * the reads that run more than one query.
     */
    public final RoomDatabase database;

    /**
     * Writes one surfacetracks row per SurfaceTrack by binding 25 values; insertTrack uses it and
     * hands back the row id it produces.
     */
    public final EntityInsertionAdapter<SurfaceTrack> surfaceTrackInsertionAdapter;

    /**
     * Writes surface_sensor_tracks rows; insertSensorTrack uses it for one entity and insertAll
     * for a whole collection inside a single transaction.
     */
    public final EntityInsertionAdapter<SurfaceSensorTrackEntity> surfaceSensorTrackInsertionAdapter;

    /**
     * Converts Date values to and from the Long held in the startTime, endTime and time columns; a
     * null from fromDate is bound as SQL NULL, and a NULL column read back is passed to toDate as
     * null.
     */
    public final DateConverter dateConverter = new DateConverter();

    /**
     * Writes surfacetracksmod rows with INSERT OR REPLACE, so a row that clashes on a uniqueness
     * constraint is replaced instead of making the insert fail; insert is its only caller here.
     */
    public final EntityInsertionAdapter<SurfaceTrackModifiedRecord> surfaceTrackModInsertionAdapter;

    /**
     * Deletes one surface_sensor_tracks row by the entity's id; deleteSensorTrack returns the row
     * count it reports.
     */
    public final EntityDeletionOrUpdateAdapter<SurfaceSensorTrackEntity> surfaceSensorTrackDeletionAdapter;

    /**
     * Maps the record direction to the Integer in the recordDirection column with
     * fromScrollDirection on writes, and back with toScrollDirection on every reader of that
     * column.
     */
    public final IntegerWrapperConverter recordDirectionConverter = new IntegerWrapperConverter();

    /**
     * Maps the positioning value to the Integer in the dataPositioning column with toInteger on
     * writes, and back with toPositionSource on reads.
     */
    public final PositionSourceConverter dataPositioningConverter = new PositionSourceConverter();

    /**
     * Deletes one surfacetracks row by the entity's id; deleteTrack returns the row count it
     * reports.
     */
    public final EntityDeletionOrUpdateAdapter<SurfaceTrack> surfaceTrackDeletionAdapter;

    /**
     * Rewrites every column of the surfacetracks row whose id equals the entity's id; updateTrack
     * returns the number of rows it changed.
     */
    public final EntityDeletionOrUpdateAdapter<SurfaceTrack> surfaceTrackUpdateAdapter;

    /**
     * Rewrites every column of the surface_sensor_tracks row whose id equals the entity's id;
     * updateSensorTrack returns the number of rows it changed.
     */
    public final EntityDeletionOrUpdateAdapter<SurfaceSensorTrackEntity> surfaceSensorTrackUpdateAdapter;

    /**
     * Shared statement that deletes surface tracks by uuid, compiled once and handed out through
     * acquire and release.
     */
    public final SharedSQLiteStatement deleteByUuidQuery;

    /**
     * Shared statement that deletes the modification records pointing at one track id.
     */
    public final SharedSQLiteStatement deleteModByEntityQuery;

    /**
     * Shared statement behind clearStartTime; keeping one instance lets repeated calls reuse the
     * same compiled SQL instead of compiling it again.
     */
    public final SharedSQLiteStatement clearStartTimeQuery;

    /**
     * Only builds objects; no SQL runs here. Each adapter pairs a SQL string with a bind method,
     * and the placeholder positions in the string must match the positions the bind method fills,
     * or values land in the wrong columns.
     */
    public SurfaceTrackDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.surfaceTrackInsertionAdapter = new EntityInsertionAdapter<SurfaceTrack>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a constraint conflict fail the statement with an exception
                // rather than overwrite the existing row. nullif(?, 0) turns an id of 0 into NULL,
                // so an entity whose id is still 0 gets a key chosen by SQLite, while a nonzero id
                // is inserted as given. The 25 columns are listed in the order bind fills
                // positions 1 to 25.
                return "INSERT OR ABORT INTO `surfacetracks` (`id`,`fieldId`,`vehicleId`,`uuid`,`comment`,`length`,`seposMarkerCount`,`startTime`,`endTime`,`recordDirection`,`dataPositioning`,`id_number`,`id_suffix`,`geo_startlatitude`,`geo_startlongitude`,`geo_startheightAbvEllipsoid`,`geo_endlatitude`,`geo_endlongitude`,`geo_endheightAbvEllipsoid`,`meter_startmeterX`,`meter_startmeterY`,`meter_startmeterZ`,`meter_endmeterX`,`meter_endmeterY`,`meter_endmeterZ`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 25 in the column order of the SQL above; primitives are
            // bound directly, and each object value is checked first so a Java null becomes SQL
            // NULL rather than a failed bind.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                    SurfaceTrack entity) {
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getFieldId());
                if (entity.getVehicleId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, entity.getVehicleId());
                }
                if (entity.getUuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getUuid());
                }
                if (entity.getComment() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getComment());
                }
                stmt.bindDouble(6, entity.getLength());
                stmt.bindLong(7, entity.getSeposMarkerCount());
                final Long _tmp;
                // The date goes through the converter first, and it is the converter's Long, not
                // the Date itself, that decides between NULL and a number; a null start time gives
                // NULL in column 8.
                _tmp = dateConverter.fromDate(entity.getStartTime());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = dateConverter.fromDate(entity.getEndTime());
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_1);
                }
                final Integer _tmp_2;
                // The direction is turned into an Integer by the shared converter; a null Integer
                // from the converter is stored as NULL in recordDirection.
                _tmp_2 = recordDirectionConverter.fromScrollDirection(entity.getRecordDirection());
                if (_tmp_2 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_2);
                }
                final Integer _tmp_3;
                // The positioning value is stored as the converter's Integer, or NULL when the
                // converter returns null.
                _tmp_3 = dataPositioningConverter.toInteger(entity.getDataPositioning());
                if (_tmp_3 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, _tmp_3);
                }
                // The track number is an embedded value spread over id_number and id_suffix. A
                // null number object writes NULL to both columns; a present one always writes its
                // number and writes NULL for the suffix only when the suffix itself is null, so a
                // number of 12 with no suffix stores 12 and NULL.
                final VersionNumber _tmpId = entity.getTrackNumber();
                if (_tmpId != null) {
                    stmt.bindLong(12, _tmpId.getNumber());
                    if (_tmpId.getSuffix() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpId.getSuffix());
                    }
                } else {
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                }
                // Each position group is written as three values or three NULLs. Readers treat a
                // group whose three columns are all NULL as an absent position, so a null geoStart
                // written here is read back as null.
                final GeoPosition _tmpGeoStart = entity.getGeoStart();
                if (_tmpGeoStart != null) {
                    stmt.bindDouble(14, _tmpGeoStart.getLatitude());
                    stmt.bindDouble(15, _tmpGeoStart.getLongitude());
                    stmt.bindDouble(16, _tmpGeoStart.getHeightAbvEllipsoid());
                } else {
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                }
                // The end position follows the same three-values-or-three-NULLs rule in columns 17
                // to 19.
                final GeoPosition _tmpGeoEnd = entity.getGeoEnd();
                if (_tmpGeoEnd != null) {
                    stmt.bindDouble(17, _tmpGeoEnd.getLatitude());
                    stmt.bindDouble(18, _tmpGeoEnd.getLongitude());
                    stmt.bindDouble(19, _tmpGeoEnd.getHeightAbvEllipsoid());
                } else {
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                }
                // Meter points are bound with bindDouble but the readers in this class take them
                // back with getFloat, so their coordinates return at float precision.
                final FieldPoint _tmpMeterStart = entity.getMeterStart();
                if (_tmpMeterStart != null) {
                    stmt.bindDouble(20, _tmpMeterStart.getX());
                    stmt.bindDouble(21, _tmpMeterStart.getY());
                    stmt.bindDouble(22, _tmpMeterStart.getZ());
                } else {
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                }
                // The end meter point fills columns 23 to 25 under the same all-or-nothing NULL
                // rule.
                final FieldPoint _tmpMeterEnd = entity.getMeterEnd();
                if (_tmpMeterEnd != null) {
                    stmt.bindDouble(23, _tmpMeterEnd.getX());
                    stmt.bindDouble(24, _tmpMeterEnd.getY());
                    stmt.bindDouble(25, _tmpMeterEnd.getZ());
                } else {
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                }
            }
        };
        // Insertion adapter for sensor tracks; like the track adapter it aborts on conflict rather
        // than replacing.
        this.surfaceSensorTrackInsertionAdapter = new EntityInsertionAdapter<SurfaceSensorTrackEntity>(__db) {
            @Override
            public String createQuery() {
                // Ten columns in bind order; nullif(?, 0) again lets a sensor track with id 0
                // receive a key chosen by SQLite.
                return "INSERT OR ABORT INTO `surface_sensor_tracks` (`id`,`surfacetrackId`,`probeId`,`uuid`,`compensation`,`measurementCount`,`measurementsPerMeter`,`minPeakValue`,`maxPeakValue`,`additionalJsonData`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            // surfacetrackId, compensation, measurementCount, measurementsPerMeter and both peak
            // values are primitives and are bound as given; probeId, uuid and additionalJsonData
            // are the values that may become NULL.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                    SurfaceSensorTrackEntity entity) {
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getSurfaceTrackId());
                if (entity.getProbeId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, entity.getProbeId());
                }
                if (entity.getUuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getUuid());
                }
                stmt.bindDouble(5, entity.getCompensation());
                stmt.bindLong(6, entity.getMeasurementCount());
                stmt.bindDouble(7, entity.getMeasurementsPerMeter());
                stmt.bindDouble(8, entity.getMinPeakValue());
                stmt.bindDouble(9, entity.getMaxPeakValue());
                if (entity.getAdditionalJsonData() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getAdditionalJsonData());
                }
            }
        };
        // Insertion adapter for modification records, the rows that dateOf, findByKey and
        // listByParent read times from.
        this.surfaceTrackModInsertionAdapter = new EntityInsertionAdapter<SurfaceTrackModifiedRecord>(__db) {
            @Override
            public String createQuery() {
                // REPLACE resolves a uniqueness conflict by removing the clashing row before
                // inserting, so storing a record whose nonzero id already exists overwrites that
                // record instead of throwing.
                return "INSERT OR REPLACE INTO `surfacetracksmod` (`id`,`entityId`,`time`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    SurfaceTrackModifiedRecord entity) {
                // An id of 0 becomes NULL through nullif, giving the record a fresh key; entityId
                // is bound as the track id the record belongs to.
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getEntityId());
                final Long _tmp;
                // A null time is stored as NULL; readers then pass null to toDate for that record.
                _tmp = dateConverter.fromDate(entity.getTime());
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }
            }
        };
        // Deletion adapters need only the key: bind writes the entity's id into the single WHERE
        // placeholder, and handle reports how many rows went away.
        this.surfaceSensorTrackDeletionAdapter = new EntityDeletionOrUpdateAdapter<SurfaceSensorTrackEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `surface_sensor_tracks` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    SurfaceSensorTrackEntity entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        // Same key-only pattern for tracks; a track whose id matches no row deletes nothing and
        // yields a count of 0.
        this.surfaceTrackDeletionAdapter = new EntityDeletionOrUpdateAdapter<SurfaceTrack>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `surfacetracks` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    SurfaceTrack entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
        // Update adapter for tracks, mirroring the insert adapter column for column.
        this.surfaceTrackUpdateAdapter = new EntityDeletionOrUpdateAdapter<SurfaceTrack>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT rewrites all 25 columns of the row whose id matches, including
                // id itself; a constraint conflict aborts the statement with an exception. The SET
                // list keeps the insert's column order so bind can mirror the insert, and the 26th
                // placeholder is the WHERE key.
                return "UPDATE OR ABORT `surfacetracks` SET `id` = ?,`fieldId` = ?,`vehicleId` = ?,`uuid` = ?,`comment` = ?,`length` = ?,`seposMarkerCount` = ?,`startTime` = ?,`endTime` = ?,`recordDirection` = ?,`dataPositioning` = ?,`id_number` = ?,`id_suffix` = ?,`geo_startlatitude` = ?,`geo_startlongitude` = ?,`geo_startheightAbvEllipsoid` = ?,`geo_endlatitude` = ?,`geo_endlongitude` = ?,`geo_endheightAbvEllipsoid` = ?,`meter_startmeterX` = ?,`meter_startmeterY` = ?,`meter_startmeterZ` = ?,`meter_endmeterX` = ?,`meter_endmeterY` = ?,`meter_endmeterZ` = ? WHERE `id` = ?";
            }

            // Positions 1 to 25 are bound exactly as in the insert adapter, including the NULL
            // handling for dates, converters and embedded groups; only position 26 is extra.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                    SurfaceTrack entity) {
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getFieldId());
                if (entity.getVehicleId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, entity.getVehicleId());
                }
                if (entity.getUuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getUuid());
                }
                if (entity.getComment() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getComment());
                }
                stmt.bindDouble(6, entity.getLength());
                stmt.bindLong(7, entity.getSeposMarkerCount());
                final Long _tmp;
                _tmp = dateConverter.fromDate(entity.getStartTime());
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
                final Long _tmp_1;
                _tmp_1 = dateConverter.fromDate(entity.getEndTime());
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_1);
                }
                final Integer _tmp_2;
                _tmp_2 = recordDirectionConverter.fromScrollDirection(entity.getRecordDirection());
                if (_tmp_2 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_2);
                }
                final Integer _tmp_3;
                _tmp_3 = dataPositioningConverter.toInteger(entity.getDataPositioning());
                if (_tmp_3 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, _tmp_3);
                }
                final VersionNumber _tmpId = entity.getTrackNumber();
                if (_tmpId != null) {
                    stmt.bindLong(12, _tmpId.getNumber());
                    if (_tmpId.getSuffix() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpId.getSuffix());
                    }
                } else {
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                }
                final GeoPosition _tmpGeoStart = entity.getGeoStart();
                if (_tmpGeoStart != null) {
                    stmt.bindDouble(14, _tmpGeoStart.getLatitude());
                    stmt.bindDouble(15, _tmpGeoStart.getLongitude());
                    stmt.bindDouble(16, _tmpGeoStart.getHeightAbvEllipsoid());
                } else {
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                }
                final GeoPosition _tmpGeoEnd = entity.getGeoEnd();
                if (_tmpGeoEnd != null) {
                    stmt.bindDouble(17, _tmpGeoEnd.getLatitude());
                    stmt.bindDouble(18, _tmpGeoEnd.getLongitude());
                    stmt.bindDouble(19, _tmpGeoEnd.getHeightAbvEllipsoid());
                } else {
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                }
                final FieldPoint _tmpMeterStart = entity.getMeterStart();
                if (_tmpMeterStart != null) {
                    stmt.bindDouble(20, _tmpMeterStart.getX());
                    stmt.bindDouble(21, _tmpMeterStart.getY());
                    stmt.bindDouble(22, _tmpMeterStart.getZ());
                } else {
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                }
                final FieldPoint _tmpMeterEnd = entity.getMeterEnd();
                if (_tmpMeterEnd != null) {
                    stmt.bindDouble(23, _tmpMeterEnd.getX());
                    stmt.bindDouble(24, _tmpMeterEnd.getY());
                    stmt.bindDouble(25, _tmpMeterEnd.getZ());
                } else {
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                }
                // Position 26 feeds the WHERE clause; because position 1 binds the same id, the
                // row keeps its key, and an entity whose id matches no row changes nothing, so
                // handle returns 0.
                stmt.bindLong(26, entity.getId());
            }
        };
        // Update adapter for sensor tracks, mirroring their insert adapter.
        this.surfaceSensorTrackUpdateAdapter = new EntityDeletionOrUpdateAdapter<SurfaceSensorTrackEntity>(__db) {
            @Override
            public String createQuery() {
                // Ten SET placeholders in insert order plus an eleventh for the WHERE id.
                return "UPDATE OR ABORT `surface_sensor_tracks` SET `id` = ?,`surfacetrackId` = ?,`probeId` = ?,`uuid` = ?,`compensation` = ?,`measurementCount` = ?,`measurementsPerMeter` = ?,`minPeakValue` = ?,`maxPeakValue` = ?,`additionalJsonData` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    SurfaceSensorTrackEntity entity) {
                stmt.bindLong(1, entity.getId());
                stmt.bindLong(2, entity.getSurfaceTrackId());
                if (entity.getProbeId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, entity.getProbeId());
                }
                if (entity.getUuid() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getUuid());
                }
                stmt.bindDouble(5, entity.getCompensation());
                stmt.bindLong(6, entity.getMeasurementCount());
                stmt.bindDouble(7, entity.getMeasurementsPerMeter());
                stmt.bindDouble(8, entity.getMinPeakValue());
                stmt.bindDouble(9, entity.getMaxPeakValue());
                if (entity.getAdditionalJsonData() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getAdditionalJsonData());
                }
                // The eleventh placeholder repeats the id as the key of the row to rewrite.
                stmt.bindLong(11, entity.getId());
            }
        };
        this.deleteByUuidQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Comparing with IS instead of = means a NULL argument matches rows whose uuid is
                // NULL, where = would match none.
                return "DELETE FROM surfacetracks WHERE uuid IS ?";
            }
        };
        this.deleteModByEntityQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Equality with entityId removes every modification record tied to one track id at
                // once.
                return "DELETE FROM surfacetracksmod WHERE entityId = ?";
            }
        };
        this.clearStartTimeQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets only startTime to NULL; endTime and the other columns of the matched row
                // stay as they were.
                return "UPDATE surfacetracks SET startTime = null WHERE id = ?";
            }
        };
    }

    /**
     * Deletes the tracks of one field in a single statement. Unlike clearStartTime it compiles a
     * new statement on each call, so it must close that statement itself when done.
     */
    @Override
    public void deleteSurfaceTracksByFieldId(long fieldId) {
        // Room check that throws when this blocking call is made from inside a suspending
        // transaction, where it would not run on that transaction's connection.
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.database.compileStatement("DELETE FROM surfacetracks WHERE fieldId = ?");
        _stmt.bindLong(1, fieldId);
        // The argument is bound before the transaction starts; only the execution needs to sit
        // inside it.
        this.database.beginTransaction();
        try {
            // The count of removed rows is discarded, so a field with no tracks completes quietly.
            _stmt.executeUpdateDelete();
            // Marking success before endTransaction is what commits the delete; if
            // executeUpdateDelete throws, this line is skipped and endTransaction rolls the delete
            // back.
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction runs on every path, then the statement is closed; an IOException from
            // close is caught and dropped so it cannot replace the outcome of the delete.
            this.database.endTransaction();
            try {
                _stmt.close();
            } catch (IOException ignored) {
            }
        }
    }

    // Clears the start time of the track with the given id.
    @Override
    public void clearStartTime(long id) {
        this.database.assertNotSuspendingTransaction();
        // acquire hands out the compiled statement held by clearStartTimeQuery; it goes back
        // through release in the finally block so the next call can reuse it.
        final SupportSQLiteStatement _stmt = this.clearStartTimeQuery.acquire();
        int _argIndex = 1;
        // The id is bound on every call because the same statement object is reused and would
        // otherwise carry the previous argument.
        _stmt.bindLong(_argIndex, id);
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // The transaction ends before the statement is released, and both happen even if the
            // update throws.
            this.database.endTransaction();
            this.clearStartTimeQuery.release(_stmt);
        }
    }

    /**
     * Adds one modification record in its own transaction; because the adapter uses REPLACE, a
     * record clashing with an existing one overwrites it instead of failing.
     */
    @Override
    public void insert(SurfaceTrackModifiedRecord it) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.surfaceTrackModInsertionAdapter.insert(it);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Answers whether the field has at least one surface track. SELECT EXISTS yields one row
     * holding 1 or 0, so the first value decides: a field with three tracks gives 1 and returns
     * true, a field with none gives 0 and returns false.
     */
    @Override
    public boolean exists(long fieldId) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM surfacetracks WHERE fieldId = ?)";
        // acquire takes a pooled query object sized for one argument; release in the finally block
        // returns it to the pool after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fieldId);
        this.database.assertNotSuspendingTransaction();
        // A single read with no transaction of its own; the false argument asks DBUtil not to copy
        // the cursor.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            boolean _result;
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                // Reached only if the cursor comes back without a row, and then reports false.
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Proposes the next track number for a field as one more than its largest id_number. With
     * numbers 3, 5 and 7 stored, MAX gives 7 and the method returns 8. As an aggregate, the query
     * returns one row even when the field has no tracks, in which case MAX and the sum are NULL.
     */
    @Override
    public long nextTrackNumber(long fieldItemId) {
        final String _sql = "SELECT MAX(id_number) + 1 FROM surfacetracks WHERE fieldId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fieldItemId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final long _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                // Used only when the cursor holds no row; the aggregate above normally provides
                // one.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Checks whether a field already uses a given id_number, whatever the suffix; a field holding
     * number 4 with any suffix returns true for idNumber 4 and false for 5. Arguments are bound in
     * placeholder order, fieldId first, then idNumber.
     */
    @Override
    public boolean hasTrackNumber(long fieldId, int idNumber) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM surfacetracks WHERE fieldId = ? AND id_number = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fieldId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, idNumber);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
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

    /**
     * Returns the newest modification time among all tracks of a field, or null when none of its
     * tracks has a modification record. The inner join drops records whose track row is gone, and
     * ORDER BY time DESC LIMIT 1 keeps the latest: times 100, 250 and 180 yield the Date for 250.
     */
    @Override
    public Date dateOf(Long fieldId) {
        final String _sql = "SELECT time FROM surfacetracksmod INNER JOIN surfacetracks ON surfacetracksmod.entityId = surfacetracks.id  WHERE fieldId IS ? ORDER BY time DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // fieldId is boxed and the SQL compares with IS, so a null argument is bound as NULL and
        // matches tracks whose fieldId is NULL instead of matching nothing.
        if (fieldId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, fieldId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final Date _result;
            if (_cursor.moveToFirst()) {
                final Long _tmp;
                // A NULL time is handed to toDate as null rather than read as a number.
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _result = dateConverter.toDate(_tmp);
            } else {
                // No matching record at all also gives null, so callers cannot tell it apart from
                // a record whose time is NULL.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts the whole collection in one transaction, so if any insert aborts the exception skips
     * setTransactionSuccessful and every row already written in this call is rolled back; an empty
     * collection just commits nothing.
     */
    @Override
    public void insertAll(Collection<SurfaceSensorTrackEntity> items) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.surfaceSensorTrackInsertionAdapter.insert(items);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Loads one track by id with its embedded values, or null when no row matches. Columns are
     * located by name, so the column order of SELECT * does not matter, but getColumnIndexOrThrow
     * throws if an expected column is missing from the table.
     */
    @Override
    public SurfaceTrack findById(long id) {
        final String _sql = "SELECT * FROM surfacetracks WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
            final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
            final int _cursorIndexOfTrackLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
            final int _cursorIndexOfSeposMarkerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "seposMarkerCount");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
            final int _cursorIndexOfRecordDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "recordDirection");
            final int _cursorIndexOfDataPositioning = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPositioning");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_number");
            final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "id_suffix");
            final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_startlatitude");
            final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_startlongitude");
            final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_startheightAbvEllipsoid");
            final int _cursorIndexOfLatitude_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_endlatitude");
            final int _cursorIndexOfLongitude_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_endlongitude");
            final int _cursorIndexOfHeightAbvEllipsoid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_endheightAbvEllipsoid");
            final int _cursorIndexOfMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_startmeterX");
            final int _cursorIndexOfMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_startmeterY");
            final int _cursorIndexOfMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_startmeterZ");
            final int _cursorIndexOfMeterX_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_endmeterX");
            final int _cursorIndexOfMeterY_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_endmeterY");
            final int _cursorIndexOfMeterZ_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_endmeterZ");
            final SurfaceTrack _result;
            // Only the first row is read; LIMIT 1 guarantees there is at most one.
            if (_cursor.moveToFirst()) {
                final long _tmpFieldId;
                _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
                final Long _tmpVehicleId;
                if (_cursor.isNull(_cursorIndexOfVehicleId)) {
                    _tmpVehicleId = null;
                } else {
                    _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
                }
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                final Integer _tmpRecordDirection;
                if (_cursor.isNull(_cursorIndexOfRecordDirection)) {
                    _tmpRecordDirection = null;
                } else {
                    _tmpRecordDirection = _cursor.getInt(_cursorIndexOfRecordDirection);
                }
                final ScrollDirection _result_1;
                _result_1 = recordDirectionConverter.toScrollDirection(_tmpRecordDirection);
                final VersionNumber _tmpVersionNumber;
                // The track number is null only when both of its columns are NULL; a row with
                // number 12 and a NULL suffix yields a number of 12 with a null suffix.
                if (_cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfSuffix)) {
                    _tmpVersionNumber = null;
                } else {
                    final int _tmpNumber;
                    _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                    final String _tmpSuffix;
                    if (_cursor.isNull(_cursorIndexOfSuffix)) {
                        _tmpSuffix = null;
                    } else {
                        _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
                    }
                    _tmpVersionNumber = new VersionNumber(_tmpNumber, _tmpSuffix);
                }
                final GeoPosition _tmpGeoStart;
                // A start position is built unless all three of its columns are NULL, matching the
                // writer, which stores either three values or three NULLs.
                if (_cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) {
                    _tmpGeoStart = null;
                } else {
                    final double _tmpLatitude;
                    _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                    final double _tmpLongitude;
                    _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                    final double _tmpHeightAbvEllipsoid;
                    _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
                    _tmpGeoStart = new GeoPosition(_tmpLatitude, _tmpLongitude, _tmpHeightAbvEllipsoid);
                }
                final GeoPosition _tmpGeoEnd;
                if (_cursor.isNull(_cursorIndexOfLatitude_1) && _cursor.isNull(_cursorIndexOfLongitude_1) && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid_1)) {
                    _tmpGeoEnd = null;
                } else {
                    final double _tmpLatitude_1;
                    _tmpLatitude_1 = _cursor.getDouble(_cursorIndexOfLatitude_1);
                    final double _tmpLongitude_1;
                    _tmpLongitude_1 = _cursor.getDouble(_cursorIndexOfLongitude_1);
                    final double _tmpHeightAbvEllipsoid_1;
                    _tmpHeightAbvEllipsoid_1 = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid_1);
                    _tmpGeoEnd = new GeoPosition(_tmpLatitude_1, _tmpLongitude_1, _tmpHeightAbvEllipsoid_1);
                }
                final FieldPoint _tmpMeterStart;
                // Meter coordinates are read with getFloat, so values stored from doubles come
                // back narrowed to float.
                if (_cursor.isNull(_cursorIndexOfMeterX) && _cursor.isNull(_cursorIndexOfMeterY) && _cursor.isNull(_cursorIndexOfMeterZ)) {
                    _tmpMeterStart = null;
                } else {
                    final float _tmpX;
                    _tmpX = _cursor.getFloat(_cursorIndexOfMeterX);
                    final float _tmpY;
                    _tmpY = _cursor.getFloat(_cursorIndexOfMeterY);
                    final float _tmpZ;
                    _tmpZ = _cursor.getFloat(_cursorIndexOfMeterZ);
                    _tmpMeterStart = new FieldPoint(_tmpX, _tmpY, _tmpZ);
                }
                final FieldPoint _tmpMeterEnd;
                if (_cursor.isNull(_cursorIndexOfMeterX_1) && _cursor.isNull(_cursorIndexOfMeterY_1) && _cursor.isNull(_cursorIndexOfMeterZ_1)) {
                    _tmpMeterEnd = null;
                } else {
                    final float _tmpX_1;
                    _tmpX_1 = _cursor.getFloat(_cursorIndexOfMeterX_1);
                    final float _tmpY_1;
                    _tmpY_1 = _cursor.getFloat(_cursorIndexOfMeterY_1);
                    final float _tmpZ_1;
                    _tmpZ_1 = _cursor.getFloat(_cursorIndexOfMeterZ_1);
                    _tmpMeterEnd = new FieldPoint(_tmpX_1, _tmpY_1, _tmpZ_1);
                }
                final SurfaceTrack _item;
                // The constructor takes the field id, vehicle id, uuid, track number and
                // direction; the key and the remaining columns are applied with setters
                // afterwards, so the object is only complete once the setter calls below have run.
                _item = new SurfaceTrack(_tmpFieldId, _tmpVehicleId, _tmpUuid, _tmpVersionNumber, _result_1);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpComment;
                if (_cursor.isNull(_cursorIndexOfComment)) {
                    _tmpComment = null;
                } else {
                    _tmpComment = _cursor.getString(_cursorIndexOfComment);
                }
                _item.setComment(_tmpComment);
                final float _tmpTrackLength;
                // length was stored with bindDouble and is read with getFloat, narrowing it to
                // float precision.
                _tmpTrackLength = _cursor.getFloat(_cursorIndexOfTrackLength);
                _item.setLength(_tmpTrackLength);
                final int _tmpSeposMarkerCount;
                _tmpSeposMarkerCount = _cursor.getInt(_cursorIndexOfSeposMarkerCount);
                _item.setSeposMarkerCount(_tmpSeposMarkerCount);
                final Long _tmpStartTime;
                if (_cursor.isNull(_cursorIndexOfStartTime)) {
                    _tmpStartTime = null;
                } else {
                    _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                }
                final Date _tmpStartTime_1;
                // A NULL start time becomes a null argument to toDate, the inverse of how the
                // adapters store a null start time.
                _tmpStartTime_1 = dateConverter.toDate(_tmpStartTime);
                _item.setStartTime(_tmpStartTime_1);
                final Long _tmpEndTime;
                if (_cursor.isNull(_cursorIndexOfEndTime)) {
                    _tmpEndTime = null;
                } else {
                    _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                }
                final Date _tmpEndTime_1;
                _tmpEndTime_1 = dateConverter.toDate(_tmpEndTime);
                _item.setEndTime(_tmpEndTime_1);
                final Integer _tmpDataPositioning;
                if (_cursor.isNull(_cursorIndexOfDataPositioning)) {
                    _tmpDataPositioning = null;
                } else {
                    _tmpDataPositioning = _cursor.getInt(_cursorIndexOfDataPositioning);
                }
                final PositionSource _result_2;
                // The positioning Integer, possibly null, goes through the same converter instance
                // the writers use, so reads and writes share one mapping.
                _result_2 = dataPositioningConverter.toPositionSource(_tmpDataPositioning);
                _item.setDataPositioning(_result_2);
                _item.setGeoStart(_tmpGeoStart);
                _item.setGeoEnd(_tmpGeoEnd);
                _item.setMeterStart(_tmpMeterStart);
                _item.setMeterEnd(_tmpMeterEnd);
                _result = _item;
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
     * Returns the track with the given id as a MarkerRepository holding the track, its sensor
     * tracks with their probes, and its modification records, or null when no row matches. The
     * main query and the relation queries run inside one transaction so parent and child rows are
     * read together, and the transaction is marked successful only after the result is built.
     */
    @Override
    public MarkerRepository findByKey(long key) {
        final String _sql = "SELECT * FROM surfacetracks WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, key);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The cursor is read twice, once to gather keys and once to build the result, so it
            // must stay open across the relation queries below.
            final Cursor _cursor = DBUtil.query(this.database, _statement, true, null);
            try {
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
                final int _cursorIndexOfVehicleId = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleId");
                final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
                final int _cursorIndexOfTrackLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
                final int _cursorIndexOfSeposMarkerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "seposMarkerCount");
                final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                final int _cursorIndexOfRecordDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "recordDirection");
                final int _cursorIndexOfDataPositioning = CursorUtil.getColumnIndexOrThrow(_cursor, "dataPositioning");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_number");
                final int _cursorIndexOfSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "id_suffix");
                final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_startlatitude");
                final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_startlongitude");
                final int _cursorIndexOfHeightAbvEllipsoid = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_startheightAbvEllipsoid");
                final int _cursorIndexOfLatitude_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_endlatitude");
                final int _cursorIndexOfLongitude_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_endlongitude");
                final int _cursorIndexOfHeightAbvEllipsoid_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "geo_endheightAbvEllipsoid");
                final int _cursorIndexOfMeterX = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_startmeterX");
                final int _cursorIndexOfMeterY = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_startmeterY");
                final int _cursorIndexOfMeterZ = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_startmeterZ");
                final int _cursorIndexOfMeterX_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_endmeterX");
                final int _cursorIndexOfMeterY_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_endmeterY");
                final int _cursorIndexOfMeterZ_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "meter_endmeterZ");
                // Both maps are keyed by track id and start with empty lists; the loaders append
                // into those same list objects, which is how the children reach the result without
                // being returned.
                final LongSparseArray<ArrayList<MarkerItem>> _collectionSensorTracks = new LongSparseArray<ArrayList<MarkerItem>>();
                final LongSparseArray<ArrayList<SurfaceTrackModifiedRecord>> _collectionSensorTrackModRecord = new LongSparseArray<ArrayList<SurfaceTrackModifiedRecord>>();
                // This first pass only registers keys; no entity is built yet. With LIMIT 1 there
                // is at most one key, but the pattern works for any row count.
                while (_cursor.moveToNext()) {
                    long _tmpKey;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        if (_collectionSensorTracks.get(_tmpKey) == null) {
                            _collectionSensorTracks.put(_tmpKey, new ArrayList<MarkerItem>());
                        }
                    }
                    // The modification map uses the same track id as its key, because modification
                    // records point at tracks through entityId.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        if (_collectionSensorTrackModRecord.get(_tmpKey) == null) {
                            _collectionSensorTrackModRecord.put(_tmpKey, new ArrayList<SurfaceTrackModifiedRecord>());
                        }
                    }
                }
                // Rewinds to before the first row so the cursor can be read again after the child
                // queries have filled the maps.
                _cursor.moveToPosition(-1);
                // Fills the lists with MarkerItems from surface_sensor_tracks; inside, loadProbes
                // attaches probes to each item. This must finish before the lists are read below.
                loadSensorTracks(_collectionSensorTracks);
                // Appends the modification records whose entityId matches the track id.
                loadSensorTrackMods(_collectionSensorTrackModRecord);
                final MarkerRepository _result;
                if (_cursor.moveToFirst()) {
                    final SurfaceTrack _tmpTrack;
                    // A row found by WHERE id = ? with a bound long has a non-NULL id, so this
                    // all-NULL test fails for any matched row and the branch below builds the
                    // track.
                    if (_cursor.isNull(_cursorIndexOfId)
                            && _cursor.isNull(_cursorIndexOfFieldId)
                            && _cursor.isNull(_cursorIndexOfVehicleId)
                            && _cursor.isNull(_cursorIndexOfUuid)
                            && _cursor.isNull(_cursorIndexOfComment)
                            && _cursor.isNull(_cursorIndexOfTrackLength)
                            && _cursor.isNull(_cursorIndexOfSeposMarkerCount)
                            && _cursor.isNull(_cursorIndexOfStartTime)
                            && _cursor.isNull(_cursorIndexOfEndTime)
                            && _cursor.isNull(_cursorIndexOfRecordDirection)
                            && _cursor.isNull(_cursorIndexOfDataPositioning)
                            && _cursor.isNull(_cursorIndexOfNumber)
                            && _cursor.isNull(_cursorIndexOfSuffix)
                            && _cursor.isNull(_cursorIndexOfLatitude)
                            && _cursor.isNull(_cursorIndexOfLongitude)
                            && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)
                            && _cursor.isNull(_cursorIndexOfLatitude_1)
                            && _cursor.isNull(_cursorIndexOfLongitude_1)
                            && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid_1)
                            && _cursor.isNull(_cursorIndexOfMeterX)
                            && _cursor.isNull(_cursorIndexOfMeterY)
                            && _cursor.isNull(_cursorIndexOfMeterZ)
                            && _cursor.isNull(_cursorIndexOfMeterX_1)
                            && _cursor.isNull(_cursorIndexOfMeterY_1)
                            && _cursor.isNull(_cursorIndexOfMeterZ_1)) {
                        _tmpTrack = null;
                    } else {
                        final long _tmpFieldId;
                        _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
                        final Long _tmpVehicleId;
                        if (_cursor.isNull(_cursorIndexOfVehicleId)) {
                            _tmpVehicleId = null;
                        } else {
                            _tmpVehicleId = _cursor.getLong(_cursorIndexOfVehicleId);
                        }
                        final String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        }
                        final Integer _tmpRecordDirection;
                        if (_cursor.isNull(_cursorIndexOfRecordDirection)) {
                            _tmpRecordDirection = null;
                        } else {
                            _tmpRecordDirection = _cursor.getInt(_cursorIndexOfRecordDirection);
                        }
                        final ScrollDirection _result_1;
                        _result_1 = recordDirectionConverter.toScrollDirection(_tmpRecordDirection);
                        final VersionNumber _tmpVersionNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfSuffix)) {
                            _tmpVersionNumber = null;
                        } else {
                            final int _tmpNumber;
                            _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                            final String _tmpSuffix;
                            if (_cursor.isNull(_cursorIndexOfSuffix)) {
                                _tmpSuffix = null;
                            } else {
                                _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
                            }
                            _tmpVersionNumber = new VersionNumber(_tmpNumber, _tmpSuffix);
                        }
                        final GeoPosition _tmpGeoStart;
                        if (_cursor.isNull(_cursorIndexOfLatitude)
                                && _cursor.isNull(_cursorIndexOfLongitude)
                                && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid)) {
                            _tmpGeoStart = null;
                        } else {
                            final double _tmpLatitude;
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                            final double _tmpLongitude;
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                            final double _tmpHeightAbvEllipsoid;
                            _tmpHeightAbvEllipsoid = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid);
                            _tmpGeoStart = new GeoPosition(_tmpLatitude, _tmpLongitude, _tmpHeightAbvEllipsoid);
                        }
                        final GeoPosition _tmpGeoEnd;
                        if (_cursor.isNull(_cursorIndexOfLatitude_1)
                                && _cursor.isNull(_cursorIndexOfLongitude_1)
                                && _cursor.isNull(_cursorIndexOfHeightAbvEllipsoid_1)) {
                            _tmpGeoEnd = null;
                        } else {
                            final double _tmpLatitude_1;
                            _tmpLatitude_1 = _cursor.getDouble(_cursorIndexOfLatitude_1);
                            final double _tmpLongitude_1;
                            _tmpLongitude_1 = _cursor.getDouble(_cursorIndexOfLongitude_1);
                            final double _tmpHeightAbvEllipsoid_1;
                            _tmpHeightAbvEllipsoid_1 = _cursor.getDouble(_cursorIndexOfHeightAbvEllipsoid_1);
                            _tmpGeoEnd = new GeoPosition(_tmpLatitude_1, _tmpLongitude_1, _tmpHeightAbvEllipsoid_1);
                        }
                        final FieldPoint _tmpMeterStart;
                        if (_cursor.isNull(_cursorIndexOfMeterX)
                                && _cursor.isNull(_cursorIndexOfMeterY)
                                && _cursor.isNull(_cursorIndexOfMeterZ)) {
                            _tmpMeterStart = null;
                        } else {
                            final float _tmpX;
                            _tmpX = _cursor.getFloat(_cursorIndexOfMeterX);
                            final float _tmpY;
                            _tmpY = _cursor.getFloat(_cursorIndexOfMeterY);
                            final float _tmpZ;
                            _tmpZ = _cursor.getFloat(_cursorIndexOfMeterZ);
                            _tmpMeterStart = new FieldPoint(_tmpX, _tmpY, _tmpZ);
                        }
                        final FieldPoint _tmpMeterEnd;
                        if (_cursor.isNull(_cursorIndexOfMeterX_1)
                                && _cursor.isNull(_cursorIndexOfMeterY_1)
                                && _cursor.isNull(_cursorIndexOfMeterZ_1)) {
                            _tmpMeterEnd = null;
                        } else {
                            final float _tmpX_1;
                            _tmpX_1 = _cursor.getFloat(_cursorIndexOfMeterX_1);
                            final float _tmpY_1;
                            _tmpY_1 = _cursor.getFloat(_cursorIndexOfMeterY_1);
                            final float _tmpZ_1;
                            _tmpZ_1 = _cursor.getFloat(_cursorIndexOfMeterZ_1);
                            _tmpMeterEnd = new FieldPoint(_tmpX_1, _tmpY_1, _tmpZ_1);
                        }
                        // Same two-stage construction as findById: constructor arguments first,
                        // then the key and the other columns through setters.
                        _tmpTrack = new SurfaceTrack(_tmpFieldId, _tmpVehicleId, _tmpUuid, _tmpVersionNumber, _result_1);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _tmpTrack.setId(_tmpId);
                        final String _tmpComment;
                        if (_cursor.isNull(_cursorIndexOfComment)) {
                            _tmpComment = null;
                        } else {
                            _tmpComment = _cursor.getString(_cursorIndexOfComment);
                        }
                        _tmpTrack.setComment(_tmpComment);
                        final float _tmpTrackLength;
                        _tmpTrackLength = _cursor.getFloat(_cursorIndexOfTrackLength);
                        _tmpTrack.setLength(_tmpTrackLength);
                        final int _tmpSeposMarkerCount;
                        _tmpSeposMarkerCount = _cursor.getInt(_cursorIndexOfSeposMarkerCount);
                        _tmpTrack.setSeposMarkerCount(_tmpSeposMarkerCount);
                        final Long _tmpStartTime;
                        if (_cursor.isNull(_cursorIndexOfStartTime)) {
                            _tmpStartTime = null;
                        } else {
                            _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                        }
                        final Date _tmpStartTime_1;
                        _tmpStartTime_1 = dateConverter.toDate(_tmpStartTime);
                        _tmpTrack.setStartTime(_tmpStartTime_1);
                        final Long _tmpEndTime;
                        if (_cursor.isNull(_cursorIndexOfEndTime)) {
                            _tmpEndTime = null;
                        } else {
                            _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        }
                        final Date _tmpEndTime_1;
                        _tmpEndTime_1 = dateConverter.toDate(_tmpEndTime);
                        _tmpTrack.setEndTime(_tmpEndTime_1);
                        final Integer _tmpDataPositioning;
                        if (_cursor.isNull(_cursorIndexOfDataPositioning)) {
                            _tmpDataPositioning = null;
                        } else {
                            _tmpDataPositioning = _cursor.getInt(_cursorIndexOfDataPositioning);
                        }
                        final PositionSource _result_2;
                        _result_2 = dataPositioningConverter.toPositionSource(_tmpDataPositioning);
                        _tmpTrack.setDataPositioning(_result_2);
                        _tmpTrack.setGeoStart(_tmpGeoStart);
                        _tmpTrack.setGeoEnd(_tmpGeoEnd);
                        _tmpTrack.setMeterStart(_tmpMeterStart);
                        _tmpTrack.setMeterEnd(_tmpMeterEnd);
                    }
                    // The sensor track list is fetched from the map by the row's id; when the id
                    // is NULL or no list was registered, a fresh empty list is used so the
                    // repository is given a list rather than null.
                    final ArrayList<MarkerItem> _tmpSensorTracksCollection;
                    final long _tmpKey_1;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                        _tmpSensorTracksCollection = _collectionSensorTracks.get(_tmpKey_1);
                    } else {
                        _tmpSensorTracksCollection = null;
                    }
                    final ArrayList<MarkerItem> _tmpSensorTracksCollection_1;
                    if (_tmpSensorTracksCollection == null) {
                        _tmpSensorTracksCollection_1 = new ArrayList<MarkerItem>();
                    } else {
                        _tmpSensorTracksCollection_1 = _tmpSensorTracksCollection;
                    }
                    // The modification list is resolved the same way, with an empty list standing
                    // in when no entry exists.
                    final ArrayList<SurfaceTrackModifiedRecord> _tmpSensorTrackModRecordCollection;
                    final long _tmpKey_2;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                        _tmpSensorTrackModRecordCollection = _collectionSensorTrackModRecord.get(_tmpKey_2);
                    } else {
                        _tmpSensorTrackModRecordCollection = null;
                    }
                    final ArrayList<SurfaceTrackModifiedRecord> _tmpSensorTrackModRecordCollection_1;
                    if (_tmpSensorTrackModRecordCollection == null) {
                        _tmpSensorTrackModRecordCollection_1 = new ArrayList<SurfaceTrackModifiedRecord>();
                    } else {
                        _tmpSensorTrackModRecordCollection_1 = _tmpSensorTrackModRecordCollection;
                    }
                    // The repository is assembled from the track and the two lists, which are the
                    // very objects the loaders filled.
                    _result = new MarkerRepository();
                    _result.setSurfaceTrack(_tmpTrack);
                    _result.setSensorTracks(_tmpSensorTracksCollection_1);
                    _result.setModifications(_tmpSensorTrackModRecordCollection_1);
                } else {
                    _result = null;
                }
                // Success is marked inside the inner try after everything is read; if a relation
                // query throws, the outer finally ends the transaction without it.
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the query returned to its pool before the outer finally
                // ends the transaction.
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts one sensor track and returns the row id SQLite assigned; this method does not write
     * that id back into the entity. A constraint conflict aborts the insert and the exception
     * propagates after the rollback.
     */
    @Override
    public long insertSensorTrack(SurfaceSensorTrackEntity it) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long _result;
            _result = this.surfaceSensorTrackInsertionAdapter.insertAndReturnId(it);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes the sensor track row with the entity's id and returns how many rows were removed: 1
     * when the id exists, 0 when it does not, assuming the ids are unique.
     */
    @Override
    public int deleteSensorTrack(SurfaceSensorTrackEntity it) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int _total = 0;
            _total += this.surfaceSensorTrackDeletionAdapter.handle(it);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Lists one summary per joined row for a field, flattening each track, its sensor track,
     * probe, vehicle and modification time into a SurfaceTrackSummary. Runs in a transaction so
     * the list is read from one consistent state.
     */
    @Override
    public List<SurfaceTrackSummary> listByParent(long fieldId) {
        // The inner joins drop a track with no sensor track, a sensor track whose probeId or the
        // track's vehicleId finds no row, and NULL keys. The LEFT JOIN keeps tracks without
        // modification records (time NULL) but repeats a row per record: two sensor tracks and
        // three records give six summaries.
        final String _sql = "SELECT surface_sensor_tracks.id as surfaceSensorTrackId,surface_sensor_tracks.uuid as sensorTrackUUID,surface_sensor_tracks.additionalJsonData as additionalJsonData,surfacetracks.uuid as surfaceTrackUUID,VehicleEntity.uuid as vehicleUUID,ProbeEntity.uuid as probeUUID,ProbeEntity.temporaryLabel as probeLabel,ProbeEntity.zPosition as probeHeight,ProbeEntity.sensorConfigcoilRadius as mdCoilRadius,ProbeEntity.sensorConfigsensorname as sensorName,ProbeEntity.sensorConfigsensorType as sensorType,surfacetracks.id_number,surfacetracks.id_suffix,surfacetracks.startTime as surfaceTrackStartTime,surfacetracks.endTime as surfaceTrackEndTime,surfacetracks.meter_startmeterX as start_meterX,surfacetracks.meter_startmeterY as start_meterY,surfacetracks.meter_startmeterZ as start_meterZ,surfacetracks.meter_endmeterX as end_meterX,surfacetracks.meter_endmeterY as end_meterY,surfacetracks.meter_endmeterZ as end_meterZ,surfacetracks.geo_startlatitude as geo_startlatitude,surfacetracks.geo_startlongitude as geo_startlongitude,surfacetracks.geo_startheightAbvEllipsoid as geo_startheightAbvEllipsoid,surfacetracks.geo_endlatitude as geo_endlatitude,surfacetracks.geo_endlongitude as geo_endlongitude,surfacetracks.geo_endheightAbvEllipsoid as geo_endheightAbvEllipsoid,surfacetracks.comment as surfaceTrackComment,surfacetracks.recordDirection,surfacetracks.id as surfaceTrackId,surfacetracks.dataPositioning,surfacetracks.seposMarkerCount,surfacetracks.length,surfacetracksmod.time as surfacetrackModTime FROM surfacetracks INNER JOIN surface_sensor_tracks ON surface_sensor_tracks.surfacetrackId = surfacetracks.id INNER JOIN ProbeEntity ON ProbeEntity.id = surface_sensor_tracks.probeId INNER JOIN VehicleEntity ON VehicleEntity.id = surfacetracks.vehicleId LEFT JOIN surfacetracksmod ON surfacetracksmod.entityId = surfacetracks.id WHERE surfacetracks.fieldId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fieldId);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
            try {
                // The list is presized from getCount, which runs the query to learn how many rows
                // it yields.
                final List<SurfaceTrackSummary> _result = new ArrayList<SurfaceTrackSummary>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Long _tmpSurfaceSensorTrackId;
                    // Columns are read by position in the SELECT list, not by name: 0 to 2 the
                    // sensor track, 3 and 4 the track and vehicle uuids, 5 to 10 the probe, 11 and
                    // 12 the track number, 13 and 14 the times, 15 to 20 the meter points, 21 to
                    // 26 the geo points, 27 to 33 comment to modification time. Reordering the
                    // SELECT without renumbering shifts every value.
                    if (_cursor.isNull(0)) {
                        _tmpSurfaceSensorTrackId = null;
                    } else {
                        _tmpSurfaceSensorTrackId = _cursor.getLong(0);
                    }
                    final String _tmpSensorTrackUUID;
                    if (_cursor.isNull(1)) {
                        _tmpSensorTrackUUID = null;
                    } else {
                        _tmpSensorTrackUUID = _cursor.getString(1);
                    }
                    final String _tmpAdditionalJsonData;
                    if (_cursor.isNull(2)) {
                        _tmpAdditionalJsonData = null;
                    } else {
                        _tmpAdditionalJsonData = _cursor.getString(2);
                    }
                    final String _tmpSurfaceTrackUUID;
                    if (_cursor.isNull(3)) {
                        _tmpSurfaceTrackUUID = null;
                    } else {
                        _tmpSurfaceTrackUUID = _cursor.getString(3);
                    }
                    final String _tmpVehicleUUID;
                    if (_cursor.isNull(4)) {
                        _tmpVehicleUUID = null;
                    } else {
                        _tmpVehicleUUID = _cursor.getString(4);
                    }
                    final String _tmpProbeUUID;
                    if (_cursor.isNull(5)) {
                        _tmpProbeUUID = null;
                    } else {
                        _tmpProbeUUID = _cursor.getString(5);
                    }
                    final String _tmpProbeLabel;
                    if (_cursor.isNull(6)) {
                        _tmpProbeLabel = null;
                    } else {
                        _tmpProbeLabel = _cursor.getString(6);
                    }
                    final Float _tmpProbeHeight;
                    if (_cursor.isNull(7)) {
                        _tmpProbeHeight = null;
                    } else {
                        _tmpProbeHeight = _cursor.getFloat(7);
                    }
                    final Float _tmpCoilRadius;
                    if (_cursor.isNull(8)) {
                        _tmpCoilRadius = null;
                    } else {
                        _tmpCoilRadius = _cursor.getFloat(8);
                    }
                    final String _tmpSensorName;
                    if (_cursor.isNull(9)) {
                        _tmpSensorName = null;
                    } else {
                        _tmpSensorName = _cursor.getString(9);
                    }
                    final SensorType _tmpSensorType;
                    // The sensor type at position 10 is converted by the static
                    // Converters.toSensorType, not by one of this class's converter fields.
                    _tmpSensorType = Converters.toSensorType(_cursor.getInt(10));
                    final Long _tmpSurfaceTrackStartTime;
                    // Positions 11 and 12 are skipped here and read later for the track number.
                    if (_cursor.isNull(13)) {
                        _tmpSurfaceTrackStartTime = null;
                    } else {
                        _tmpSurfaceTrackStartTime = _cursor.getLong(13);
                    }
                    final Date _tmpStartTime;
                    _tmpStartTime = dateConverter.toDate(_tmpSurfaceTrackStartTime);
                    final Long _tmpSurfaceTrackEndTime;
                    if (_cursor.isNull(14)) {
                        _tmpSurfaceTrackEndTime = null;
                    } else {
                        _tmpSurfaceTrackEndTime = _cursor.getLong(14);
                    }
                    final Date _tmpEndTime;
                    _tmpEndTime = dateConverter.toDate(_tmpSurfaceTrackEndTime);
                    final String _tmpSurfaceTrackComment;
                    if (_cursor.isNull(27)) {
                        _tmpSurfaceTrackComment = null;
                    } else {
                        _tmpSurfaceTrackComment = _cursor.getString(27);
                    }
                    final Integer _tmpRecordDirection;
                    if (_cursor.isNull(28)) {
                        _tmpRecordDirection = null;
                    } else {
                        _tmpRecordDirection = _cursor.getInt(28);
                    }
                    final ScrollDirection _tmpRecordDirection_1;
                    _tmpRecordDirection_1 = recordDirectionConverter.toScrollDirection(_tmpRecordDirection);
                    final Long _tmpSurfaceTrackId;
                    if (_cursor.isNull(29)) {
                        _tmpSurfaceTrackId = null;
                    } else {
                        _tmpSurfaceTrackId = _cursor.getLong(29);
                    }
                    final Integer _tmpDataPositioning;
                    if (_cursor.isNull(30)) {
                        _tmpDataPositioning = null;
                    } else {
                        _tmpDataPositioning = _cursor.getInt(30);
                    }
                    final PositionSource _tmpDataPositioning_1;
                    _tmpDataPositioning_1 = dataPositioningConverter.toPositionSource(_tmpDataPositioning);
                    final Integer _tmpSeposMarkers;
                    if (_cursor.isNull(31)) {
                        _tmpSeposMarkers = null;
                    } else {
                        _tmpSeposMarkers = _cursor.getInt(31);
                    }
                    final Float _tmpLength;
                    if (_cursor.isNull(32)) {
                        _tmpLength = null;
                    } else {
                        _tmpLength = _cursor.getFloat(32);
                    }
                    final Long _tmpSurfaceTrackModTime;
                    // A track with no modification record reaches this column as NULL through the
                    // LEFT JOIN, giving a null modification time.
                    if (_cursor.isNull(33)) {
                        _tmpSurfaceTrackModTime = null;
                    } else {
                        _tmpSurfaceTrackModTime = _cursor.getLong(33);
                    }
                    final Date _tmpSurfaceTrackModTime_1;
                    _tmpSurfaceTrackModTime_1 = dateConverter.toDate(_tmpSurfaceTrackModTime);
                    final VersionNumber _tmpStartVersionNumber;
                    // The track number comes from positions 11 and 12 and is null only when both
                    // are NULL, the same rule the entity readers use.
                    if (_cursor.isNull(11) && _cursor.isNull(12)) {
                        _tmpStartVersionNumber = null;
                    } else {
                        final int _tmpNumber;
                        _tmpNumber = _cursor.getInt(11);
                        final String _tmpSuffix;
                        if (_cursor.isNull(12)) {
                            _tmpSuffix = null;
                        } else {
                            _tmpSuffix = _cursor.getString(12);
                        }
                        _tmpStartVersionNumber = new VersionNumber(_tmpNumber, _tmpSuffix);
                    }
                    final FieldPoint _tmpMeterStart;
                    // Meter points come from positions 15 to 17 and 18 to 20 and are read as
                    // float, under the all-three-NULL rule.
                    if (_cursor.isNull(15) && _cursor.isNull(16) && _cursor.isNull(17)) {
                        _tmpMeterStart = null;
                    } else {
                        final float _tmpX;
                        _tmpX = _cursor.getFloat(15);
                        final float _tmpY;
                        _tmpY = _cursor.getFloat(16);
                        final float _tmpZ;
                        _tmpZ = _cursor.getFloat(17);
                        _tmpMeterStart = new FieldPoint(_tmpX, _tmpY, _tmpZ);
                    }
                    final FieldPoint _tmpMeterEnd;
                    if (_cursor.isNull(18) && _cursor.isNull(19) && _cursor.isNull(20)) {
                        _tmpMeterEnd = null;
                    } else {
                        final float _tmpX_1;
                        _tmpX_1 = _cursor.getFloat(18);
                        final float _tmpY_1;
                        _tmpY_1 = _cursor.getFloat(19);
                        final float _tmpZ_1;
                        _tmpZ_1 = _cursor.getFloat(20);
                        _tmpMeterEnd = new FieldPoint(_tmpX_1, _tmpY_1, _tmpZ_1);
                    }
                    final GeoPosition _tmpGeoStart;
                    // Geo positions come from positions 21 to 23 and 24 to 26, read as double.
                    if (_cursor.isNull(21) && _cursor.isNull(22) && _cursor.isNull(23)) {
                        _tmpGeoStart = null;
                    } else {
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(21);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(22);
                        final double _tmpHeightAbvEllipsoid;
                        _tmpHeightAbvEllipsoid = _cursor.getDouble(23);
                        _tmpGeoStart = new GeoPosition(_tmpLatitude, _tmpLongitude, _tmpHeightAbvEllipsoid);
                    }
                    final GeoPosition _tmpGeoEnd;
                    if (_cursor.isNull(24) && _cursor.isNull(25) && _cursor.isNull(26)) {
                        _tmpGeoEnd = null;
                    } else {
                        final double _tmpLatitude_1;
                        _tmpLatitude_1 = _cursor.getDouble(24);
                        final double _tmpLongitude_1;
                        _tmpLongitude_1 = _cursor.getDouble(25);
                        final double _tmpHeightAbvEllipsoid_1;
                        _tmpHeightAbvEllipsoid_1 = _cursor.getDouble(26);
                        _tmpGeoEnd = new GeoPosition(_tmpLatitude_1, _tmpLongitude_1, _tmpHeightAbvEllipsoid_1);
                    }
                    // The constructor's argument order differs from the column order, so each
                    // value is passed by its variable, not by its position in the row.
                    final SurfaceTrackSummary _item = new SurfaceTrackSummary(_tmpSurfaceSensorTrackId, _tmpSensorTrackUUID, _tmpSurfaceTrackUUID, _tmpVehicleUUID, _tmpProbeUUID, _tmpProbeLabel, _tmpProbeHeight, _tmpCoilRadius, _tmpSensorName, _tmpSensorType, _tmpStartTime, _tmpEndTime, _tmpMeterStart, _tmpMeterEnd, _tmpStartVersionNumber, _tmpSurfaceTrackComment, _tmpLength, _tmpSeposMarkers, _tmpRecordDirection_1, _tmpSurfaceTrackId, _tmpSurfaceTrackModTime_1, _tmpDataPositioning_1, _tmpAdditionalJsonData, _tmpGeoStart, _tmpGeoEnd);
                    _result.add(_item);
                }
                // Marked successful only after every row has been turned into a summary; an
                // exception during mapping leaves the transaction to end without it.
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Rewrites the sensor track row with the entity's id and returns the number of rows changed, 0
     * when no row has that id.
     */
    @Override
    public int updateSensorTrack(SurfaceSensorTrackEntity it) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int _total = 0;
            _total += this.surfaceSensorTrackUpdateAdapter.handle(it);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the largest id_number of a field, or null. SQLite sorts NULL below every number, so
     * DESC puts NULLs last: numbers 2, NULL and 9 give 9. Null comes back when the field has no
     * tracks, or when all its numbers are NULL.
     */
    @Override
    public Integer findOptionalValue(long fieldId) {
        final String _sql = "SELECT id_number FROM surfacetracks WHERE fieldId = ? ORDER BY id_number DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fieldId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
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
     * Deletes the track row with the entity's id and returns how many rows were removed, 0 when
     * the id is not stored.
     */
    @Override
    public int deleteTrack(SurfaceTrack it) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int _total = 0;
            _total += this.surfaceTrackDeletionAdapter.handle(it);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts one track and returns the row id SQLite assigned; an id of 0 lets SQLite choose the
     * key, while a conflict aborts the insert and rolls the transaction back.
     */
    @Override
    public long insertTrack(SurfaceTrack it) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long _result;
            _result = this.surfaceTrackInsertionAdapter.insertAndReturnId(it);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Rewrites the track row with the entity's id and returns the number of rows changed, 0 when
     * no row has that id.
     */
    @Override
    public int updateTrack(SurfaceTrack it) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int _total = 0;
            _total += this.surfaceTrackUpdateAdapter.handle(it);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Fills the given lists, keyed by ProbeEntity id, with a Probe2 built from each matching row.
     * loadSensorTracks calls it with the probe ids of the sensor tracks it is loading, so the
     * lists end up inside its MarkerItems.
     */
    public final void loadProbes(LongSparseArray<ArrayList<Probe2>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches of 999.
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<Probe2>> _tmpInnerMap = new LongSparseArray<ArrayList<Probe2>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            // Tracing 2500 keys: the inner map reaches 999 and is loaded, twice, and the final 502
            // are loaded by the remainder check below. The sub-maps hold the same list objects as
            // the caller's map, so results land in the caller's lists.
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadProbes(_tmpInnerMap);
                    // A new sub-map replaces the loaded one so keys of the next batch do not pile
                    // onto the previous batch.
                    _tmpInnerMap = new LongSparseArray<ArrayList<Probe2>>(999);
                    _tmpIndex = 0;
                }
            }
            // Loads the last, partial batch; skipped when the key count is an exact multiple of
            // 999.
            if (_tmpIndex > 0) {
                loadProbes(_tmpInnerMap);
            }
            return;
        }
        // Builds an IN list with one placeholder per key; with three keys the clause ends in
        // IN(?,?,?).
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`deviceId`,`uuid`,`dataPos`,`checked`,`xPosition`,`yPosition`,`zPosition`,`isSending`,`temporaryLabel`,`sensorConfigid`,`sensorConfigsensorName`,`sensorConfigunit`,`sensorConfigbottomChassisHeight`,`sensorConfigcableSeposMarkerToUpperCoilDistance`,`sensorConfigsamplesPerSecond`,`sensorConfigsensorBase`,`sensorConfigtrackWidth`,`sensorConfigcoilRadius`,`sensorConfigmechanicalTubeLength`,`sensorConfigsensorType`,`sensorConfigvisible` FROM `ProbeEntity` WHERE `id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in the map's index order, filling placeholders 1 to n.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // The key column is looked up by name; if it is absent the lists stay empty and the
            // method returns. The other columns use fixed positions matching the SELECT list.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            if (_itemKeyIndex == -1) {
                return;
            }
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
                // Rows with a NULL key cannot be matched to a list and are skipped.
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue;
                }
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                // A row whose id has no list in the map is ignored; otherwise the probe built from
                // it is appended to that id's list.
                final ArrayList<Probe2> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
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
                    // The sensor configuration is null only when all twelve of its columns are
                    // NULL; otherwise it is built from them, with NULL name or unit kept as null.
                    if (_cursor.isNull(_cursorIndexOfId_1)
                            && _cursor.isNull(_cursorIndexOfSensorName)
                            && _cursor.isNull(_cursorIndexOfUnit)
                            && _cursor.isNull(_cursorIndexOfBottomChassisHeight)
                            && _cursor.isNull(_cursorIndexOfCableSeposMarkerToUpperCoilDistance)
                            && _cursor.isNull(_cursorIndexOfSamplesPerSecond)
                            && _cursor.isNull(_cursorIndexOfSensorBase)
                            && _cursor.isNull(_cursorIndexOfTrackWidth)
                            && _cursor.isNull(_cursorIndexOfCoilRadius)
                            && _cursor.isNull(_cursorIndexOfMechanicalTubeLength)
                            && _cursor.isNull(_cursorIndexOfSensorType)
                            && _cursor.isNull(_cursorIndexOfVisible)) {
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
                        final boolean _tmpVisible;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfVisible);
                        _tmpVisible = _tmp_2 != 0;
                        _tmpSensorConfig = new SensorConfig(_tmpSensorName, _tmpSensorType, _tmpUnit, _tmpBottomChassisHeight, _tmpCableSeposMarkerToUpperCoilDistance, _tmpSamplesPerSecond, _tmpSensorBase, _tmpTrackWidth, _tmpCoilRadius, _tmpMechanicalTubeLength, _tmpVisible);
                        // The configuration's own id is applied with a setter because its
                        // constructor does not take one.
                        _tmpSensorConfig.setId(_cursor.getLong(_cursorIndexOfId_1));
                    }
                    final Probe2 _mappedChild;
                    _mappedChild = new Probe2(_tmpDeviceId, _tmpDataPos, _tmpChecked, _tmpXPosition, _tmpYPosition, _tmpZPosition, _tmpIsSending, _tmpTemporaryLabel, _tmpSensorConfig, _tmpUuid);
                    final Long _tmpSensorId;
                    // The probe's id is kept as a nullable Long and set after construction, since
                    // the constructor does not take it.
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpSensorId = null;
                    } else {
                        _tmpSensorId = _cursor.getLong(_cursorIndexOfId);
                    }
                    _mappedChild.setId(_tmpSensorId);
                    _tmpRelation.add(_mappedChild);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills the given lists, keyed by track id, with a MarkerItem per sensor track row, each
     * holding the sensor track and its probes. Probes are loaded from the same cursor's probe ids
     * before the items are built, and large key sets are batched like loadProbes.
     */
    public final void loadSensorTracks(LongSparseArray<ArrayList<MarkerItem>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches of 999.
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<MarkerItem>> _tmpInnerMap = new LongSparseArray<ArrayList<MarkerItem>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadSensorTracks(_tmpInnerMap);
                    _tmpIndex = 0;
                    _tmpInnerMap = new LongSparseArray<ArrayList<MarkerItem>>(999);
                }
            }
            if (_tmpIndex > 0) {
                loadSensorTracks(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects sensor tracks by their track id, the key of the caller's map.
        _stringBuilder.append("SELECT `id`,`surfacetrackId`,`probeId`,`uuid`,`compensation`,`measurementCount`,`measurementsPerMeter`,`minPeakValue`,`maxPeakValue`,`additionalJsonData` FROM `surface_sensor_tracks` WHERE `surfacetrackId` IN (");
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
        final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
        try {
            // surfacetrackId is the column that links a row to a list in the map; without it the
            // method returns with the lists untouched.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "surfacetrackId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfSurfaceTrackId = 1;
            final int _cursorIndexOfProbeId = 2;
            final int _cursorIndexOfUuid = 3;
            final int _cursorIndexOfCompensation = 4;
            final int _cursorIndexOfMeasurementCount = 5;
            final int _cursorIndexOfMeasurementsPerMeter = 6;
            final int _cursorIndexOfMinPeakValue = 7;
            final int _cursorIndexOfMaxPeakValue = 8;
            final int _cursorIndexOfAdditionalJsonData = 9;
            // Keyed by probe id; filled by loadProbes, which runs between the two passes over this
            // cursor.
            final LongSparseArray<ArrayList<Probe2>> _collectionProbes = new LongSparseArray<ArrayList<Probe2>>();
            // The first pass only registers probe ids; rows with a NULL probeId add nothing.
            while (_cursor.moveToNext()) {
                final long _tmpKey;
                if (!_cursor.isNull(_cursorIndexOfProbeId)) {
                    _tmpKey = _cursor.getLong(_cursorIndexOfProbeId);
                    if (_collectionProbes.get(_tmpKey) == null) {
                        _collectionProbes.put(_tmpKey, new ArrayList<Probe2>());
                    }
                }
            }
            // Rewinds so the second pass starts from the first row again.
            _cursor.moveToPosition(-1);
            // Must run before the second pass, which reads the probe lists this call fills.
            loadProbes(_collectionProbes);
            while (_cursor.moveToNext()) {
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue;
                }
                final long _tmpKey_1;
                _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
                final ArrayList<MarkerItem> _tmpRelation = _map.get(_tmpKey_1);
                if (_tmpRelation != null) {
                    final SurfaceSensorTrackEntity _tmpTrack;
                    // The sensor track is null only when all ten of its columns are NULL;
                    // otherwise it is rebuilt through its constructor and setters.
                    if (_cursor.isNull(_cursorIndexOfId)
                            && _cursor.isNull(_cursorIndexOfSurfaceTrackId)
                            && _cursor.isNull(_cursorIndexOfProbeId)
                            && _cursor.isNull(_cursorIndexOfUuid)
                            && _cursor.isNull(_cursorIndexOfCompensation)
                            && _cursor.isNull(_cursorIndexOfMeasurementCount)
                            && _cursor.isNull(_cursorIndexOfMeasurementsPerMeter)
                            && _cursor.isNull(_cursorIndexOfMinPeakValue)
                            && _cursor.isNull(_cursorIndexOfMaxPeakValue)
                            && _cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
                        _tmpTrack = null;
                    } else {
                        final long _tmpSurfacetrackId;
                        _tmpSurfacetrackId = _cursor.getLong(_cursorIndexOfSurfaceTrackId);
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
                        _tmpTrack = new SurfaceSensorTrackEntity(_tmpSurfacetrackId, _tmpProbeId, _tmpUuid);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _tmpTrack.setId(_tmpId);
                        final double _tmpCompensation;
                        _tmpCompensation = _cursor.getDouble(_cursorIndexOfCompensation);
                        _tmpTrack.setCompensation(_tmpCompensation);
                        final int _tmpMeasurementCount;
                        _tmpMeasurementCount = _cursor.getInt(_cursorIndexOfMeasurementCount);
                        _tmpTrack.setMeasurementCount(_tmpMeasurementCount);
                        final float _tmpMeasurementsPerMeter;
                        _tmpMeasurementsPerMeter = _cursor.getFloat(_cursorIndexOfMeasurementsPerMeter);
                        _tmpTrack.setMeasurementsPerMeter(_tmpMeasurementsPerMeter);
                        final double _tmpMinPeakValue;
                        _tmpMinPeakValue = _cursor.getDouble(_cursorIndexOfMinPeakValue);
                        _tmpTrack.setMinPeakValue(_tmpMinPeakValue);
                        final double _tmpMaxPeakValue;
                        _tmpMaxPeakValue = _cursor.getDouble(_cursorIndexOfMaxPeakValue);
                        _tmpTrack.setMaxPeakValue(_tmpMaxPeakValue);
                        final String _tmpAdditionalJsonData;
                        if (_cursor.isNull(_cursorIndexOfAdditionalJsonData)) {
                            _tmpAdditionalJsonData = null;
                        } else {
                            _tmpAdditionalJsonData = _cursor.getString(_cursorIndexOfAdditionalJsonData);
                        }
                        _tmpTrack.setAdditionalJsonData(_tmpAdditionalJsonData);
                    }
                    // The probe list is looked up by this row's probeId, so sensor tracks that
                    // share a probe receive the same list object; a NULL probeId, or an id
                    // loadProbes found no row for, gives a new empty list.
                    final ArrayList<Probe2> _tmpProbesCollection;
                    if (!_cursor.isNull(_cursorIndexOfProbeId)) {
                        _tmpProbesCollection = _collectionProbes.get(_cursor.getLong(_cursorIndexOfProbeId));
                    } else {
                        _tmpProbesCollection = null;
                    }
                    final ArrayList<Probe2> _tmpProbesCollection_1;
                    if (_tmpProbesCollection == null) {
                        _tmpProbesCollection_1 = new ArrayList<Probe2>();
                    } else {
                        _tmpProbesCollection_1 = _tmpProbesCollection;
                    }
                    // Each matching row adds one MarkerItem to the list of its track id, so a
                    // track with three sensor tracks ends up with three items.
                    final MarkerItem _item_1 = new MarkerItem();
                    _item_1.setSensorTrack(_tmpTrack);
                    _item_1.setProbes(_tmpProbesCollection_1);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills the given lists, keyed by track id, with the modification records whose entityId
     * matches, batching large key sets in groups of 999 like the other loaders.
     */
    public final void loadSensorTrackMods(
            LongSparseArray<ArrayList<SurfaceTrackModifiedRecord>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches of 999.
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<SurfaceTrackModifiedRecord>> _tmpInnerMap = new LongSparseArray<ArrayList<SurfaceTrackModifiedRecord>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadSensorTrackMods(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<SurfaceTrackModifiedRecord>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadSensorTrackMods(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects modification records by entityId, which holds the track id the caller's map is
        // keyed by.
        _stringBuilder.append("SELECT `id`,`entityId`,`time` FROM `surfacetracksmod` WHERE `entityId` IN (");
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
            // entityId links a record to a list; if the column is missing the method returns and
            // the lists stay empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "entityId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfEntityId = 1;
            final int _cursorIndexOfTime = 2;
            while (_cursor.moveToNext()) {
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue;
                }
                final long _tmpKey;
                _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<SurfaceTrackModifiedRecord> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final SurfaceTrackModifiedRecord _item_1;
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
                    // The record is built from its entityId and converted time, with its own id
                    // set afterwards; a NULL time gives a record with a null time.
                    _item_1 = new SurfaceTrackModifiedRecord(_tmpEntityId, _tmpTime);
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _item_1.setId(_tmpId);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Returns an immutable empty list of classes; Collections.emptyList rejects any attempt to add
     * to it.
     */
    public static List<Class<?>> noClasses() {
        return Collections.emptyList();
    }
}
