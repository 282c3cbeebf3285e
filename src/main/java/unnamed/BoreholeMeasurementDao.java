/*
 * Stores and reads borehole measurement points in the borehole_measurement_points table for the
 * TrackStore interface, using Room's runtime helpers. Writes go through the insertion and update
 * adapters, which bind a TrackSummary into sixteen columns in one fixed order, or through two
 * shared statements that shift or delete many rows at once. Reads walk a cursor and rebuild
 * TrackSummary objects with the reverse mapping. getTrackInfo joins a sensor track with its
 * borehole and then calls populateProbes to attach probe rows. Each overridden method first
 * asserts it is not inside a suspending transaction. Every write, and getTrackInfo, runs in a
 * transaction that is ended in a finally block, so a failure rolls the whole call back.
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class BoreholeMeasurementDao implements TrackStore {
    /**
     * Turns the entity's Date into the nullable Long stored in the time column, and back again. It
     * is shared by both adapters and getPoints, so all three use the same encoding.
     */
    public final DateConverter dateConverter = new DateConverter();
    /**
     * Used only in getTrackInfo, to turn the nullable recordDirection integer of the boreholes row
     * into a scroll direction.
     */
    public final IntegerWrapperConverter recordDirectionConverter = new IntegerWrapperConverter();
    public final RoomDatabase database;
    public final EntityInsertionAdapter<TrackSummary> insertionAdapter;
    /**
     * A shared statement compiles its SQL once. Each use acquires the statement, binds it, and
     * must release it afterwards so the next call can reuse it.
     */
    public final SharedSQLiteStatement shiftMetersStatement;
    public final EntityDeletionOrUpdateAdapter<TrackSummary> updateAdapter;
    public final SharedSQLiteStatement deleteBySensorTrackStatement;

    public BoreholeMeasurementDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TrackSummary>(database) {
            @Override
            public String createQuery() {
                // A conflict aborts the insert. nullif(?, 0) means an entity whose id is still 0
                // is written with a NULL id instead of 0.
                return "INSERT OR ABORT INTO `borehole_measurement_points` (`boreholeId`,`sensorTrackId`,`mechanicalDepth`,`fieldId`,`probeId`,`sensorType`,`value1`,`value2`,`value3`,`value4`,`time`,`unit`,`id`,`meterX`,`meterY`,`meterZ`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, TrackSummary trackSummary) {
                // Placeholders are bound by position and must follow the column list above.
                // getStartTime2 fills boreholeId, getEndTime fills sensorTrackId and getSpeed
                // fills mechanicalDepth; getPoints reads these three columns back into the last
                // three constructor arguments.
                supportSQLiteStatement.bindLong(1, trackSummary.getStartTime2());
                supportSQLiteStatement.bindLong(2, trackSummary.getEndTime());
                supportSQLiteStatement.bindDouble(3, trackSummary.getSpeed());
                supportSQLiteStatement.bindLong(4, trackSummary.getFieldId());
                supportSQLiteStatement.bindLong(5, trackSummary.getProbeId());
                // The sensor type is stored as an integer. getPoints turns it back with
                // Converters.toSensorType, so the two conversions must stay inverse.
                supportSQLiteStatement.bindLong(6, Converters.fromSensorType(trackSummary.getSensorType()));
                supportSQLiteStatement.bindDouble(7, trackSummary.getValue1());
                supportSQLiteStatement.bindDouble(8, trackSummary.getValue2());
                supportSQLiteStatement.bindDouble(9, trackSummary.getValue3());
                supportSQLiteStatement.bindDouble(10, trackSummary.getValue4());
                // A null Date is bound as NULL explicitly. getPoints passes a NULL time back to
                // dateConverter as null.
                Long timestamp = BoreholeMeasurementDao.this.dateConverter.toTimestamp(trackSummary.getDate());
                if (timestamp == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindLong(11, timestamp.longValue());
                }
                if (trackSummary.getUnit() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, trackSummary.getUnit());
                }
                // This value fills the nullif placeholder, so an id of 0 becomes NULL.
                supportSQLiteStatement.bindLong(13, trackSummary.getId());
                // A missing point writes NULL into all three meter columns, which getPoints reads
                // back as a null point.
                FieldPoint point = trackSummary.getPoint();
                if (point != null) {
                    supportSQLiteStatement.bindDouble(14, point.getX());
                    supportSQLiteStatement.bindDouble(15, point.getY());
                    supportSQLiteStatement.bindDouble(16, point.getZ());
                    // Returning here skips the NULL bindings below. The statement has only sixteen
                    // placeholders.
                    return;
                }
                supportSQLiteStatement.bindNull(14);
                supportSQLiteStatement.bindNull(15);
                supportSQLiteStatement.bindNull(16);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<TrackSummary>(database) {
            @Override
            public String createQuery() {
                // Sets the same sixteen columns in the same order as the insert, plus a
                // seventeenth placeholder for the WHERE match. Unlike the insert, id is bound as
                // is, with no nullif.
                return "UPDATE OR ABORT `borehole_measurement_points` SET `boreholeId` = ?,`sensorTrackId` = ?,`mechanicalDepth` = ?,`fieldId` = ?,`probeId` = ?,`sensorType` = ?,`value1` = ?,`value2` = ?,`value3` = ?,`value4` = ?,`time` = ?,`unit` = ?,`id` = ?,`meterX` = ?,`meterY` = ?,`meterZ` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, TrackSummary trackSummary) {
                supportSQLiteStatement.bindLong(1, trackSummary.getStartTime2());
                supportSQLiteStatement.bindLong(2, trackSummary.getEndTime());
                supportSQLiteStatement.bindDouble(3, trackSummary.getSpeed());
                supportSQLiteStatement.bindLong(4, trackSummary.getFieldId());
                supportSQLiteStatement.bindLong(5, trackSummary.getProbeId());
                supportSQLiteStatement.bindLong(6, Converters.fromSensorType(trackSummary.getSensorType()));
                supportSQLiteStatement.bindDouble(7, trackSummary.getValue1());
                supportSQLiteStatement.bindDouble(8, trackSummary.getValue2());
                supportSQLiteStatement.bindDouble(9, trackSummary.getValue3());
                supportSQLiteStatement.bindDouble(10, trackSummary.getValue4());
                Long timestamp = BoreholeMeasurementDao.this.dateConverter.toTimestamp(trackSummary.getDate());
                if (timestamp == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindLong(11, timestamp.longValue());
                }
                if (trackSummary.getUnit() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, trackSummary.getUnit());
                }
                // The row's id is written back into itself, so the key does not change. Position
                // 17 below selects the row.
                supportSQLiteStatement.bindLong(13, trackSummary.getId());
                FieldPoint point = trackSummary.getPoint();
                if (point != null) {
                    supportSQLiteStatement.bindDouble(14, point.getX());
                    supportSQLiteStatement.bindDouble(15, point.getY());
                    supportSQLiteStatement.bindDouble(16, point.getZ());
                } else {
                    supportSQLiteStatement.bindNull(14);
                    supportSQLiteStatement.bindNull(15);
                    supportSQLiteStatement.bindNull(16);
                }
                supportSQLiteStatement.bindLong(17, trackSummary.getId());
            }
        };
        this.shiftMetersStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Adds the bound offsets to every point of one borehole. A NULL coordinate stays
                // NULL, because NULL plus a number is NULL in SQL. Example: offsets (1, 0, -2)
                // move a point at (10, 5, -3) to (11, 5, -5).
                return "UPDATE borehole_measurement_points SET meterX = meterX + ?, meterY = meterY + ?, meterZ = meterZ + ? WHERE boreholeId = ?";
            }
        };
        this.deleteBySensorTrackStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every point recorded for one sensor track and leaves other tracks of the
                // same borehole untouched.
                return "DELETE FROM borehole_measurement_points WHERE sensorTrackId = ?";
            }
        };
    }

    @Override
    public List<TrackSummary> getPoints(long sensorTrackId) {
        // Higher meterZ values come first. SQLite sorts NULL as the smallest value, so points with
        // a NULL meterZ come last.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM borehole_measurement_points WHERE borehole_measurement_points.sensorTrackId = ? ORDER BY meterZ DESC", 1);
        acquire.bindLong(1, sensorTrackId);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Column indices are looked up by name once, before the loop, so the mapping does not
            // depend on the table's column order. A missing column throws.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "boreholeId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "sensorTrackId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "mechanicalDepth");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "fieldId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "probeId");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "sensorType");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "value1");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "value2");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "value3");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "value4");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "time");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "unit");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "meterX");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "meterY");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "meterZ");
            // Sized with the row count. No rows gives an empty list, never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                long j2 = query.getLong(columnIndexOrThrow2);
                float f = query.getFloat(columnIndexOrThrow3);
                long j3 = query.getLong(columnIndexOrThrow4);
                long j4 = query.getLong(columnIndexOrThrow5);
                SensorType sensorType = Converters.toSensorType(query.getInt(columnIndexOrThrow6));
                double d = query.getDouble(columnIndexOrThrow7);
                double d2 = query.getDouble(columnIndexOrThrow8);
                double d3 = query.getDouble(columnIndexOrThrow9);
                double d4 = query.getDouble(columnIndexOrThrow10);
                // A NULL time is passed to the converter as null instead of being read as 0.
                Date date = this.dateConverter.toDate(query.isNull(columnIndexOrThrow11) ? null : Long.valueOf(query.getLong(columnIndexOrThrow11)));
                String string = query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12);
                // The three coordinates are read before the NULL check below. A row where only
                // some of them are NULL still gets a FieldPoint, using getFloat's value for the
                // NULL columns.
                float f2 = query.getFloat(columnIndexOrThrow14);
                float f3 = query.getFloat(columnIndexOrThrow15);
                float f4 = query.getFloat(columnIndexOrThrow16);
                // Constructor order differs from column order. fieldId, probeId, sensorType,
                // point, the four values, date and unit come first, then boreholeId, sensorTrackId
                // and mechanicalDepth.
                TrackSummary trackSummary = new TrackSummary(j3, j4, sensorType, (query.isNull(columnIndexOrThrow14) && query.isNull(columnIndexOrThrow15) && query.isNull(columnIndexOrThrow16)) ? null : new FieldPoint(f2, f3, f4), d, d2, d3, d4, date, string, j, j2, f);
                // The id column is not a constructor argument; it is set afterwards through
                // setElapsed.
                trackSummary.setElapsed(query.getLong(columnIndexOrThrow13));
                arrayList.add(trackSummary);
            }
            return arrayList;
        } finally {
            // Runs on success and on exceptions alike. The cursor is closed and the query object
            // goes back to Room's pool.
            query.close();
            acquire.release();
        }
    }

    @Override
    public void insertPoints(Collection<TrackSummary> points) {
        // All rows are inserted in one transaction. If any row aborts, setTransactionSuccessful is
        // skipped and endTransaction rolls back the rows already inserted in this call.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(points);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public boolean hasTrack(long fieldId) {
        boolean z = false;
        // EXISTS yields exactly one row holding 0 or 1, which becomes the boolean below.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM borehole_measurement_points WHERE fieldId = ?)", 1);
        acquire.bindLong(1, fieldId);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            if (query.moveToFirst()) {
                if (query.getInt(0) != 0) {
                    z = true;
                }
            }
            return z;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public void updatePoints(Collection<TrackSummary> points) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Each entity is matched by its id inside one transaction. An entity whose id matches
            // no row changes nothing, and a failing row rolls back the whole batch.
            this.updateAdapter.handleMultiple(points);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Sample getSample(long sensorTrackId, float depth) {
        // The id is compared with boreholeId. The depth is negated before comparing, so a depth of
        // 2.5 selects points with meterZ below -2.5. An aggregate without GROUP BY returns one
        // row, so with no matching points a Sample is still built, from NULL columns.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT MAX(value1) as max, MIN(value1) as min FROM borehole_measurement_points WHERE boreholeId = ? AND meterZ < (? * -1)", 2);
        acquire.bindLong(1, sensorTrackId);
        acquire.bindDouble(2, depth);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Column 0 is the maximum and column 1 the minimum of value1, passed to Sample in that
            // order.
            return query.moveToFirst() ? new Sample(query.getDouble(0), query.getDouble(1)) : null;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public OsciDataModel getTrackInfo(long trackId) {
        // The comma join with the WHERE clause pairs the track with its borehole. The aliases bhId
        // and recordDirection give the borehole columns the names looked up below. A track without
        // a matching borehole yields no row.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT borehole_sensor_tracks.*, boreholes.id_number, boreholes.id as bhId, boreholes.length, boreholes.dataLength, boreholes.recordDirection as recordDirection, boreholes.meterX, boreholes.meterY, boreholes.meterZ FROM borehole_sensor_tracks, boreholes WHERE borehole_sensor_tracks.id == ?   AND borehole_sensor_tracks.boreholeId == boreholes.id", 1);
        acquire.bindLong(1, trackId);
        this.database.assertNotSuspendingTransaction();
        // The track row and the probe rows read by populateProbes are read inside one transaction,
        // so both see the same database state.
        this.database.beginTransaction();
        try {
            Cursor query = DBUtil.query(this.database, acquire, true, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "boreholeId");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "probeId");
                int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "uuid");
                int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "compensation");
                int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "measurementCount");
                int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "measurementsPerMeter");
                int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "minPeakValue");
                int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "maxPeakValue");
                int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "peakValueFilterDepth");
                int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "mdMeasurementAngle");
                int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "additionalJsonData");
                int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "id_number");
                int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "bhId");
                int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "length");
                int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "dataLength");
                int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "recordDirection");
                int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "meterX");
                int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "meterY");
                int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "meterZ");
                // First pass: each distinct non-NULL probeId becomes a key with an empty list, for
                // populateProbes to fill.
                LongSparseArray<ArrayList<Probe2>> longSparseArray = new LongSparseArray<>();
                while (query.moveToNext()) {
                    if (!query.isNull(columnIndexOrThrow3)) {
                        long j = query.getLong(columnIndexOrThrow3);
                        if (longSparseArray.get(j) == null) {
                            longSparseArray.put(j, new ArrayList<>());
                        }
                    }
                }
                // Rewinds the cursor so the mapping pass below can start from the first row again.
                query.moveToPosition(-1);
                populateProbes(longSparseArray);
                OsciDataModel osciDataModel = null;
                // Only the first joined row is mapped. With no row, the method returns null.
                if (query.moveToFirst()) {
                    int i = query.getInt(columnIndexOrThrow13);
                    long j2 = query.getLong(columnIndexOrThrow14);
                    float f = query.getFloat(columnIndexOrThrow15);
                    float f2 = query.getFloat(columnIndexOrThrow16);
                    SensorTrack2 sensorTrack2;
                    // When all twelve track columns are NULL, no track object is built and the
                    // model gets a null track.
                    if (query.isNull(columnIndexOrThrow) && query.isNull(columnIndexOrThrow2) && query.isNull(columnIndexOrThrow3) && query.isNull(columnIndexOrThrow4) && query.isNull(columnIndexOrThrow5) && query.isNull(columnIndexOrThrow6) && query.isNull(columnIndexOrThrow7) && query.isNull(columnIndexOrThrow8) && query.isNull(columnIndexOrThrow9) && query.isNull(columnIndexOrThrow10) && query.isNull(columnIndexOrThrow11) && query.isNull(columnIndexOrThrow12)) {
                        sensorTrack2 = null;
                    } else {
                        // Only boreholeId, probeId and uuid go through the constructor. The other
                        // columns are set one by one below.
                        SensorTrackEntity sensorTrackEntity = (query.isNull(columnIndexOrThrow) && query.isNull(columnIndexOrThrow2) && query.isNull(columnIndexOrThrow3) && query.isNull(columnIndexOrThrow4) && query.isNull(columnIndexOrThrow5) && query.isNull(columnIndexOrThrow6) && query.isNull(columnIndexOrThrow7) && query.isNull(columnIndexOrThrow8) && query.isNull(columnIndexOrThrow9) && query.isNull(columnIndexOrThrow10) && query.isNull(columnIndexOrThrow11) && query.isNull(columnIndexOrThrow12)) ? null : new SensorTrackEntity(query.getLong(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : Long.valueOf(query.getLong(columnIndexOrThrow3)), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                        if (sensorTrackEntity != null) {
                            sensorTrackEntity.setId(query.getLong(columnIndexOrThrow));
                            sensorTrackEntity.setCompensation(query.getDouble(columnIndexOrThrow5));
                            sensorTrackEntity.setMeasurementCount(query.getInt(columnIndexOrThrow6));
                            sensorTrackEntity.setMeasurementsPerMeter(query.getFloat(columnIndexOrThrow7));
                            sensorTrackEntity.setMinPeakValue(query.getDouble(columnIndexOrThrow8));
                            sensorTrackEntity.setMaxPeakValue(query.getDouble(columnIndexOrThrow9));
                            sensorTrackEntity.setPeakValueFilterDepth(query.getInt(columnIndexOrThrow10));
                            sensorTrackEntity.setMdMeasurementAngle(query.isNull(columnIndexOrThrow11) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow11)));
                            sensorTrackEntity.setAdditionalJsonData(query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12));
                        }
                        // Looks up the probes loaded for this track's probeId. A NULL probeId, or
                        // an id not in the map, falls back to an empty list, so setProbes never
                        // receives null.
                        ArrayList<Probe2> arrayList = !query.isNull(columnIndexOrThrow3) ? longSparseArray.get(query.getLong(columnIndexOrThrow3)) : null;
                        if (arrayList == null) {
                            arrayList = new ArrayList<>();
                        }
                        sensorTrack2 = new SensorTrack2();
                        sensorTrack2.setTrackEntity(sensorTrackEntity);
                        sensorTrack2.setProbes(arrayList);
                    }
                    // The borehole position is null only when all three meter columns are NULL.
                    FieldPoint meterPoint = (query.isNull(columnIndexOrThrow18) && query.isNull(columnIndexOrThrow19) && query.isNull(columnIndexOrThrow20)) ? null : new FieldPoint(query.getFloat(columnIndexOrThrow18), query.getFloat(columnIndexOrThrow19), query.getFloat(columnIndexOrThrow20));
                    OsciDataModel osciDataModel2 = new OsciDataModel(sensorTrack2, i, j2, f, f2);
                    // A NULL recordDirection is passed on as null rather than read as 0.
                    Integer valueOf = query.isNull(columnIndexOrThrow17) ? null : Integer.valueOf(query.getInt(columnIndexOrThrow17));
                    osciDataModel2.setRecordDirection(this.recordDirectionConverter.toScrollDirection(valueOf));
                    osciDataModel2.setPoint(meterPoint);
                    osciDataModel = osciDataModel2;
                }
                // The transaction is marked successful only after mapping has finished. An
                // exception before this point makes endTransaction roll back.
                this.database.setTransactionSuccessful();
                return osciDataModel;
            } finally {
                query.close();
                acquire.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void shiftPoints(long trackId, float addX, float addY, float addZ) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction starts and released only
        // after it ends, so it stays held for the whole update.
        SupportSQLiteStatement acquire = this.shiftMetersStatement.acquire();
        acquire.bindDouble(1, addX);
        acquire.bindDouble(2, addY);
        acquire.bindDouble(3, addZ);
        // The trackId argument fills the boreholeId placeholder, so every point of that borehole
        // is shifted.
        acquire.bindLong(4, trackId);
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.shiftMetersStatement.release(acquire);
        }
    }

    @Override
    public void deleteTrack(final long id) {
        this.database.assertNotSuspendingTransaction();
        // Placeholder 1 is matched against sensorTrackId.
        SupportSQLiteStatement acquire = this.deleteBySensorTrackStatement.acquire();
        acquire.bindLong(1, id);
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteBySensorTrackStatement.release(acquire);
        }
    }

    /**
     * Fills the list stored under each key, in place, with Probe2 objects built from the
     * ProbeEntity rows whose id equals that key. Keys without a matching row keep their list
     * unchanged. An empty map returns at once without querying.
     */
    public final void populateProbes(LongSparseArray<ArrayList<Probe2>> longSparseArray) {
        if (longSparseArray.isEmpty()) {
            return;
        }
        // Query in batches of at most 999 keys
        if (longSparseArray.size() > 999) {
            LongSparseArray<ArrayList<Probe2>> longSparseArray2 = new LongSparseArray<>(999);
            int size = longSparseArray.size();
            int i2 = 0;
            for (int i3 = 0; i3 < size; i3++) {
                longSparseArray2.put(longSparseArray.keyAt(i3), longSparseArray.valueAt(i3));
                i2++;
                if (i2 == 999) {
                    populateProbes(longSparseArray2);
                    longSparseArray2 = new LongSparseArray<>(999);
                    i2 = 0;
                }
            }
            // Queries the final partial batch. When the key count is an exact multiple of 999,
            // nothing is left over.
            if (i2 > 0) {
                populateProbes(longSparseArray2);
                return;
            }
            return;
        }
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("SELECT `id`,`deviceId`,`uuid`,`dataPos`,`checked`,`xPosition`,`yPosition`,`zPosition`,`isSending`,`temporaryLabel`,`sensorConfigid`,`sensorConfigsensorName`,`sensorConfigunit`,`sensorConfigbottomChassisHeight`,`sensorConfigcableSeposMarkerToUpperCoilDistance`,`sensorConfigsamplesPerSecond`,`sensorConfigsensorBase`,`sensorConfigtrackWidth`,`sensorConfigcoilRadius`,`sensorConfigmechanicalTubeLength`,`sensorConfigsensorType`,`sensorConfigvisible` FROM `ProbeEntity` WHERE `id` IN (");
        int size2 = longSparseArray.size();
        // Writes one comma-separated "?" per key inside the IN list.
        StringUtil.appendPlaceholders(newStringBuilder, size2);
        newStringBuilder.append(")");
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(newStringBuilder.toString(), size2 + 0);
        int i4 = 1;
        for (int i5 = 0; i5 < longSparseArray.size(); i5++) {
            acquire.bindLong(i4, longSparseArray.keyAt(i5));
            i4++;
        }
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // If the result has no id column, the method returns without filling any list; the
            // finally block still closes the cursor.
            int columnIndex = CursorUtil.getColumnIndex(query, "id");
            if (columnIndex == -1) {
                return;
            }
            while (query.moveToNext()) {
                if (!query.isNull(columnIndex)) {
                    ArrayList<Probe2> arrayList = longSparseArray.get(query.getLong(columnIndex));
                    if (arrayList != null) {
                        // Columns are read by fixed position, matching the SELECT list above: 0
                        // id, 1 deviceId, 2 uuid, 3 dataPos, 4 checked, 5 to 7 the positions, 8
                        // isSending, 9 temporaryLabel, 10 to 21 the sensorConfig columns.
                        long j = query.getLong(1);
                        String string = query.isNull(2) ? null : query.getString(2);
                        int i6 = query.getInt(3);
                        boolean z2 = query.getInt(4) != 0;
                        Integer valueOf = query.isNull(5) ? null : Integer.valueOf(query.getInt(5));
                        Integer valueOf2 = query.isNull(6) ? null : Integer.valueOf(query.getInt(6));
                        Integer valueOf3 = query.isNull(7) ? null : Integer.valueOf(query.getInt(7));
                        boolean z3 = query.getInt(8) != 0;
                        String string2 = query.isNull(9) ? null : query.getString(9);
                        // The SensorConfig is null only when all twelve sensorConfig columns are
                        // NULL. Its constructor takes sensorName, sensorType from column 20, unit,
                        // then columns 13 to 19 and visible.
                        SensorConfig sensorConfig = (query.isNull(10) && query.isNull(11) && query.isNull(12) && query.isNull(13) && query.isNull(14) && query.isNull(15) && query.isNull(16) && query.isNull(17) && query.isNull(18) && query.isNull(19) && query.isNull(20) && query.isNull(21)) ? null : new SensorConfig(query.isNull(11) ? null : query.getString(11), Converters.toSensorType(query.getInt(20)), query.isNull(12) ? null : query.getString(12), query.getFloat(13), query.getFloat(14), query.getFloat(15), query.getFloat(16), query.getFloat(17), query.getFloat(18), query.getFloat(19), query.getInt(21) != 0);
                        if (sensorConfig != null) {
                            sensorConfig.setId(query.getLong(10));
                        }
                        // Constructor order: deviceId, dataPos, checked, the three positions,
                        // isSending, temporaryLabel, config and uuid.
                        Probe2 probe = new Probe2(j, i6, z2, valueOf, valueOf2, valueOf3, z3, string2, sensorConfig, string);
                        // The probe id is set separately and may be null.
                        probe.setId(query.isNull(0) ? null : Long.valueOf(query.getLong(0)));
                        arrayList.add(probe);
                    }
                }
            }
        } finally {
            query.close();
        }
    }

    /**
     * This DAO registers no extra type converters, so an empty list is returned.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
