/*
 * Reads and writes DeviceEntity rows and loads each device's ProbeEntity rows, mapping columns to
 * and from DeviceInfo, Device, Probe2 and SensorConfig by fixed parameter and column positions.
 * The insert, update and delete methods each open a transaction, mark it successful only after the
 * statement runs, and end it in a finally block, so a failing statement rolls back.
 * getDevicesByVehicleId reads the matching devices in one transaction in three steps. A first
 * cursor pass collects device IDs into a map of empty probe lists, fetchProbes fills those lists
 * with one IN query per batch of at most 999 IDs, and a second pass over the rewound cursor builds
 * the Device objects.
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
import java.util.Collections;
import java.util.List;

public final class DeviceDao_Impl implements DeviceDao {
    /**
     * The database every statement, query and transaction in this class runs against.
     */
    public final RoomDatabase db;
    public final EntityInsertionAdapter<DeviceInfo> insertionAdapterOfDeviceInfo;
    public final EntityDeletionOrUpdateAdapter<DeviceInfo> deletionAdapterOfDeviceInfo;
    public final EntityDeletionOrUpdateAdapter<DeviceInfo> updateAdapterOfDeviceInfo;
    /**
     * Shared statements are compiled once and reused; each use must acquire one and release it
     * afterwards, as deleteById does.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByAddressStatement;
    public final SharedSQLiteStatement deleteByIdStatement;

    public DeviceDao_Impl(RoomDatabase database) {
        db = database;
        // Parameter positions 1 to 6 follow the column list of the INSERT below, so the order of
        // these binds must match it.
        insertionAdapterOfDeviceInfo = new EntityInsertionAdapter<DeviceInfo>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DeviceInfo device) {
                statement.bindLong(1, device.getId());
                if (device.getVehicleId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, device.getVehicleId());
                }
                if (device.getDeviceName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, device.getDeviceName());
                }
                if (device.getConnectorAddress() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, device.getConnectorAddress());
                }
                // The connection type is stored as the number ConnectionTypeConverter gives, and
                // isPaired as 1 or 0.
                statement.bindLong(5, ConnectionTypeConverter.toValue(device.getConnectionType()));
                statement.bindLong(6, device.isPaired() ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, so a DeviceInfo whose id is still 0 is
                // inserted without an explicit id. OR REPLACE makes a row with an existing key
                // replace the old one instead of failing.
                return "INSERT OR REPLACE INTO `DeviceEntity` (`id`,`vehicleId`,`deviceName`,`connectorAddress`,`connectionType`,`isPaired`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        // Deletion matches on the id alone, so the other fields of the passed DeviceInfo are
        // ignored.
        deletionAdapterOfDeviceInfo = new EntityDeletionOrUpdateAdapter<DeviceInfo>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DeviceEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DeviceInfo device) {
                statement.bindLong(1, device.getId());
            }
        };
        // Binds the six SET values in the same order as the insert, then the id again as parameter
        // 7 for the WHERE clause, so the row keeps its id.
        updateAdapterOfDeviceInfo = new EntityDeletionOrUpdateAdapter<DeviceInfo>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DeviceInfo device) {
                statement.bindLong(1, device.getId());
                if (device.getVehicleId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, device.getVehicleId());
                }
                if (device.getDeviceName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, device.getDeviceName());
                }
                if (device.getConnectorAddress() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, device.getConnectorAddress());
                }
                statement.bindLong(5, ConnectionTypeConverter.toValue(device.getConnectionType()));
                statement.bindLong(6, device.isPaired() ? 1 : 0);
                statement.bindLong(7, device.getId());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict abort this statement instead of replacing
                // rows.
                return "UPDATE OR ABORT `DeviceEntity` SET `id` = ?,`vehicleId` = ?,`deviceName` = ?,`connectorAddress` = ?,`connectionType` = ?,`isPaired` = ? WHERE `id` = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM deviceEntity";
            }
        };
        deleteByAddressStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // IS rather than = lets a null vehicleId parameter match rows that have no
                // vehicle; LIKE compares the address as a pattern.
                return "DELETE FROM deviceentity WHERE connectorAddress LIKE ? AND vehicleId IS ?";
            }
        };
        deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM deviceentity WHERE id IS ?";
            }
        };
    }

    @Override
    public int deleteById(long id) {
        // Room's guard against running this blocking call inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByIdStatement.acquire();
        statement.bindLong(1, id);
        db.beginTransaction();
        int rows;
        try {
            // Returns the number of rows deleted, which is 0 when no row has that id.
            rows = statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The statement is released after the transaction ends, even when the delete throws,
            // so it returns to the shared pool.
            deleteByIdStatement.release(statement);
        }
        return rows;
    }

    @Override
    public int deleteDevice(DeviceInfo device) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        int rows;
        try {
            // handle returns the count of rows affected, 0 when no row has the device's id.
            rows = deletionAdapterOfDeviceInfo.handle(device);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rows;
    }

    @Override
    public int updateDevice(DeviceInfo device) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        int rows;
        try {
            // The result is the number of updated rows; a device whose id is not in the table
            // yields 0 without an error.
            rows = updateAdapterOfDeviceInfo.handle(device);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rows;
    }

    @Override
    public long insertDevice(DeviceInfo device) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        long rowId;
        try {
            // insertAndReturnId returns the row id SQLite reports for the inserted or replacing
            // row.
            rowId = insertionAdapterOfDeviceInfo.insertAndReturnId(device);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    @Override
    public List<Device> getDevicesByVehicleId(long vehicleId) {
        // IS matches the bound id exactly; because a long is always bound, rows with a null
        // vehicleId are not returned.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM deviceentity WHERE vehicleId IS ? ", 1);
        query.bindLong(1, vehicleId);
        db.assertNotSuspendingTransaction();
        // The device query and the probe queries in fetchProbes share this transaction, so both
        // read the same database state.
        db.beginTransaction();
        List<Device> result;
        try {
            Cursor cursor = DBUtil.query(db, query, true, null);
            try {
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int vehicleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vehicleId");
                int deviceNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceName");
                int connectorAddressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectorAddress");
                int connectionTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connectionType");
                int isPairedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isPaired");
                // Keys are device IDs and values are the lists fetchProbes fills. A duplicate id
                // gets only one list, because the get check below skips IDs already present.
                LongSparseArray<ArrayList<Probe2>> probesByDevice = new LongSparseArray<>();
                while (cursor.moveToNext()) {
                    if (!cursor.isNull(idIndex)) {
                        long deviceId = cursor.getLong(idIndex);
                        if (probesByDevice.get(deviceId) == null) {
                            probesByDevice.put(deviceId, new ArrayList<>());
                        }
                    }
                }
                // Rewinds to before the first row so the second loop's moveToNext starts again at
                // row 0.
                cursor.moveToPosition(-1);
                fetchProbes(probesByDevice);
                result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    DeviceInfo deviceInfo;
                    // A row whose six columns are all null yields a Device with null info; it is
                    // still added to the result with an empty probe list.
                    if (cursor.isNull(idIndex) && cursor.isNull(vehicleIdIndex) && cursor.isNull(deviceNameIndex)
                            && cursor.isNull(connectorAddressIndex) && cursor.isNull(connectionTypeIndex)
                            && cursor.isNull(isPairedIndex)) {
                        deviceInfo = null;
                    } else {
                        Long deviceVehicleId = cursor.isNull(vehicleIdIndex) ? null : Long.valueOf(cursor.getLong(vehicleIdIndex));
                        String deviceName = cursor.isNull(deviceNameIndex) ? null : cursor.getString(deviceNameIndex);
                        String connectorAddress = cursor.isNull(connectorAddressIndex) ? null : cursor.getString(connectorAddressIndex);
                        Transport connectionType = ConnectionTypeConverter.fromValue(cursor.getInt(connectionTypeIndex));
                        boolean paired = cursor.getInt(isPairedIndex) != 0;
                        deviceInfo = new DeviceInfo(connectorAddress, connectionType, deviceName, paired, deviceVehicleId);
                        // The id is not a constructor argument, so it is set afterwards.
                        deviceInfo.setId(cursor.getLong(idIndex));
                    }
                    ArrayList<Probe2> probes;
                    if (!cursor.isNull(idIndex)) {
                        probes = probesByDevice.get(cursor.getLong(idIndex));
                    } else {
                        probes = null;
                    }
                    // Every Device gets a non-null probe list, empty when the id was null or had
                    // no list.
                    if (probes == null) {
                        probes = new ArrayList<>();
                    }
                    Device device = new Device();
                    device.setInfo(deviceInfo);
                    device.setProbes(probes);
                    result.add(device);
                }
                db.setTransactionSuccessful();
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * The map's lists are filled in place; the map itself is not changed, and callers read the
     * probes from the same list objects.
     */
    public final void fetchProbes(LongSparseArray<ArrayList<Probe2>> probesByDevice) {
        if (probesByDevice.isEmpty()) {
            return;
        }
        // Large maps are queried in chunks of 999 keys.
        if (probesByDevice.size() > 999) {
            LongSparseArray<ArrayList<Probe2>> chunk = new LongSparseArray<>(999);
            int size = probesByDevice.size();
            int index = 0;
            int chunkSize = 0;
            while (index < size) {
                chunk.put(probesByDevice.keyAt(index), probesByDevice.valueAt(index));
                index++;
                if (++chunkSize == 999) {
                    fetchProbes(chunk);
                    chunk = new LongSparseArray<>(999);
                    chunkSize = 0;
                }
            }
            // Queries the remainder that did not fill a whole batch.
            if (chunkSize > 0) {
                fetchProbes(chunk);
            }
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        // The later reads use fixed column indexes 0 to 21, which rely on exactly this column
        // order.
        builder.append("SELECT `id`,`deviceId`,`uuid`,`dataPos`,`checked`,`xPosition`,`yPosition`,`zPosition`,`isSending`,`temporaryLabel`,`sensorConfigid`,`sensorConfigsensorName`,`sensorConfigunit`,`sensorConfigbottomChassisHeight`,`sensorConfigcableSeposMarkerToUpperCoilDistance`,`sensorConfigsamplesPerSecond`,`sensorConfigsensorBase`,`sensorConfigtrackWidth`,`sensorConfigcoilRadius`,`sensorConfigmechanicalTubeLength`,`sensorConfigsensorType`,`sensorConfigvisible` FROM `ProbeEntity` WHERE `deviceId` IN (");
        int count = probesByDevice.size();
        // Appends one comma-separated placeholder per key, for example three keys give "?,?,?",
        // and the query is acquired with the same count.
        StringUtil.appendPlaceholders(builder, count);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), count);
        int argIndex = 1;
        for (int i = 0; i < probesByDevice.size(); i++) {
            query.bindLong(argIndex, probesByDevice.keyAt(i));
            argIndex++;
        }
        // No transaction is opened here; when called from getDevicesByVehicleId this runs inside
        // that method's transaction.
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            int deviceIdIndex = CursorUtil.getColumnIndex(cursor, "deviceId");
            // If the result has no deviceId column, nothing is added to any list, and the finally
            // block still closes the cursor.
            if (deviceIdIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                if (!cursor.isNull(deviceIdIndex)) {
                    // Rows are attached only to IDs present in this map; any other deviceId is
                    // skipped.
                    ArrayList<Probe2> probes = probesByDevice.get(cursor.getLong(deviceIdIndex));
                    if (probes != null) {
                        // Index 1 is the same deviceId column found by name above.
                        long deviceId = cursor.getLong(1);
                        String uuid = cursor.isNull(2) ? null : cursor.getString(2);
                        int dataPos = cursor.getInt(3);
                        boolean checked = cursor.getInt(4) != 0;
                        Integer xPosition = cursor.isNull(5) ? null : Integer.valueOf(cursor.getInt(5));
                        Integer yPosition = cursor.isNull(6) ? null : Integer.valueOf(cursor.getInt(6));
                        Integer zPosition = cursor.isNull(7) ? null : Integer.valueOf(cursor.getInt(7));
                        boolean sending = cursor.getInt(8) != 0;
                        String temporaryLabel = cursor.isNull(9) ? null : cursor.getString(9);
                        SensorConfig sensorConfig;
                        // The sensor config is null only when all twelve of its columns, 10 to 21,
                        // are null; otherwise it is built, with the numeric columns read as floats
                        // and the type converted from its stored int.
                        if (cursor.isNull(10) && cursor.isNull(11) && cursor.isNull(12) && cursor.isNull(13)
                                && cursor.isNull(14) && cursor.isNull(15) && cursor.isNull(16) && cursor.isNull(17)
                                && cursor.isNull(18) && cursor.isNull(19) && cursor.isNull(20) && cursor.isNull(21)) {
                            sensorConfig = null;
                        } else {
                            String sensorName = cursor.isNull(11) ? null : cursor.getString(11);
                            String unit = cursor.isNull(12) ? null : cursor.getString(12);
                            float bottomChassisHeight = cursor.getFloat(13);
                            float markerToCoilDistance = cursor.getFloat(14);
                            float samplesPerSecond = cursor.getFloat(15);
                            float sensorBase = cursor.getFloat(16);
                            float trackWidth = cursor.getFloat(17);
                            float coilRadius = cursor.getFloat(18);
                            float mechanicalTubeLength = cursor.getFloat(19);
                            SensorType sensorType = Converters.toSensorType(cursor.getInt(20));
                            boolean visible = cursor.getInt(21) != 0;
                            sensorConfig = new SensorConfig(sensorName, sensorType, unit, bottomChassisHeight,
                                    markerToCoilDistance, samplesPerSecond, sensorBase, trackWidth, coilRadius,
                                    mechanicalTubeLength, visible);
                            // Column 10 holds the config's id, set after construction because the
                            // constructor does not take it.
                            sensorConfig.setId(cursor.getLong(10));
                        }
                        Probe2 probe = new Probe2(deviceId, dataPos, checked, xPosition, yPosition, zPosition,
                                sending, temporaryLabel, sensorConfig, uuid);
                        // The probe id stays null when column 0 is null, and a non-null value is
                        // boxed.
                        probe.setId(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)));
                        probes.add(probe);
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * No type converter classes need registering for this DAO; the converters it uses are called
     * statically.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
