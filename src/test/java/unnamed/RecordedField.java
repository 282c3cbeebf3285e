/*
 * Writes recorded-field test data straight into the app database through the writable SQLite
 * handle of its open helper. surface and borehole each insert a fields row through field and look
 * up the magnetometer probe with its vehicle. They then insert tracks or boreholes, one sensor
 * track each through sensorTrack, and readings built by reading whose value1 is an 80 nT Gaussian
 * peak centred at x 1 m, y 2 m. targets reads back the target names a search stored. No state is
 * kept between calls, so each call adds a new field with fresh UUIDs.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteDatabase;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.UUID;

/**
 * Test data: a field of a project with what a recording with the simulated carrier system's magnetometer
 * leaves in the database (tracks, sensor tracks and their readings, one anomaly of 80 nT at x 1 m, y 2 m),
 * where a recording can't serve: the simulated magnetometer reads a flat signal, which holds no target for
 * the target searches, and boreholes are not recorded here yet. The carrier system and the project must exist.
 */
public final class RecordedField {
    private RecordedField() {
    }

    /** A surface field with GPS: five tracks of 2 m, 0.5 m apart. Returns the field id. */
    public static long surface(String projectName, String fieldName) {
        SupportSQLiteDatabase db = PrinotroApp.getInstance().getDatabase().getOpenHelper().getWritableDatabase();
        long field = field(db, projectName, fieldName, MeasurementType.FIELD_GPS.getCode());
        // probe[0] is the probe id for the sensor tracks and readings, and probe[1] is the vehicle
        // id for the tracks.
        long[] probe = magnetometer(db);
        for (int track = 0; track < 5; track++) {
            ContentValues row = new ContentValues();
            row.put("fieldId", field);
            row.put("vehicleId", probe[1]);
            row.put("uuid", UUID.randomUUID().toString());
            row.put("length", 4.0);
            row.put("seposMarkerCount", 0);
            // Each track starts one minute after the previous one, and its readings follow 100 ms
            // apart, so times never overlap across tracks.
            row.put("startTime", 1_700_000_000_000L + track * 60_000L);
            row.put("id_number", track + 1);
            long trackId = db.insert("surfacetracks", SQLiteDatabase.CONFLICT_ABORT, row);
            long sensorTrack = sensorTrack(db, "surface_sensor_tracks", "surfacetrackId", trackId, probe[0]);
            // 41 readings per track, y from 0 to 4.0 m in 0.1 m steps at a fixed x of 0, 0.5, 1.0,
            // 1.5 or 2.0 m. The count matches measurementCount 41 written by sensorTrack. The peak
            // reads 80 nT on the track at x 1 m at y 2 m, and exp(-0.5) × 80 ≈ 48.5 nT on the
            // tracks at x 0.5 and 1.5 m.
            for (int i = 0; i <= 40; i++) {
                double x = track * 0.5;
                double y = i * 0.1;
                ContentValues point = reading(field, probe[0], sensorTrack, x, y, 0, 1_700_000_000_000L + track * 60_000L + i * 100);
                point.put("trackId", trackId);
                point.put("widthRadius", 0.25);
                db.insert("field_measurement_points", SQLiteDatabase.CONFLICT_ABORT, point);
            }
        }
        return field;
    }

    /** The boreholes' positions in metres: not in one line, as the borehole search asks. */
    private static final double[][] HOLES = {{0, 2}, {1, 2}, {0.5, 3}};

    /** A borehole field with three boreholes of 5 m about 1 m apart, the anomaly at 2 m depth by the second. Returns the field id. */
    public static long borehole(String projectName, String fieldName) {
        SupportSQLiteDatabase db = PrinotroApp.getInstance().getDatabase().getOpenHelper().getWritableDatabase();
        long field = field(db, projectName, fieldName, MeasurementType.BOREHOLE.getCode());
        long[] probe = magnetometer(db);
        // One borehole_field_info row holds the plan defaults for the field. Boreholes get their
        // own length and angles below.
        ContentValues plan = new ContentValues();
        plan.put("fieldId", field);
        plan.put("defaultBoreholeLength", 5.0);
        plan.put("defaultInclinationAngle", 0.0);
        plan.put("defaultPlaneAngle", 0.0);
        plan.put("defaultZoffset", 0.0);
        plan.put("uiOnlyFieldWidth", 4.0);
        plan.put("uiOnlyFieldHeight", 4.0);
        plan.put("gridDistX", 1.0);
        plan.put("gridDistY", 1.0);
        plan.put("currGridRowLength", 1);
        plan.put("dataSurfaceOffset", 0.0);
        plan.put("plantype", ImportStatus.IMPORTED.ordinal());
        db.insert("borehole_field_info", SQLiteDatabase.CONFLICT_ABORT, plan);
        for (int hole = 0; hole < 3; hole++) {
            ContentValues row = new ContentValues();
            row.put("fieldId", field);
            row.put("vehicleId", probe[1]);
            row.put("uuid", UUID.randomUUID().toString());
            row.put("length", 5.0);
            row.put("dataLength", 5.0);
            row.put("seposMarkerCount", 0);
            row.put("startTime", 1_700_000_000_000L + hole * 60_000L);
            row.put("inclAngle", 0.0);
            row.put("planeAngle", 0.0);
            row.put("hasMeasurements", 1);
            row.put("id_number", hole + 1);
            row.put("meterX", HOLES[hole][0]);
            row.put("meterY", HOLES[hole][1]);
            row.put("meterZ", 0.0);
            // The row id returned by insert links the sensor track and the readings to this
            // borehole.
            long borehole = db.insert("boreholes", SQLiteDatabase.CONFLICT_ABORT, row);
            ContentValues sensorTrack = new ContentValues();
            sensorTrack.put("peakValueFilterDepth", 0);
            // The extra ContentValues carries the borehole-only column. sensorTrack adds the
            // shared columns to this same object before inserting it.
            long sensor = sensorTrack(db, "borehole_sensor_tracks", "boreholeId", borehole, probe[0], sensorTrack);
            // 51 readings per hole, depth 0 to 5.0 m in 0.1 m steps. reading gets z = -depth, so
            // the position's z runs downward from 0 to -5.
            for (int i = 0; i <= 50; i++) {
                double depth = i * 0.1;
                ContentValues point = reading(field, probe[0], sensor, HOLES[hole][0], HOLES[hole][1], -depth, 1_700_000_000_000L + hole * 60_000L + i * 100);
                point.put("boreholeId", borehole);
                point.put("mechanicalDepth", depth);
                // This overrides the surface value that reading computed, using a 3D Gaussian that
                // includes depth. At hole (1, 2) and depth 2.0 it gives 80 nT. At hole (0, 2) and
                // the same depth it gives 80 × exp(-2) ≈ 10.8 nT.
                point.put("value1", 80 * Math.exp(-(sq(HOLES[hole][0] - 1) + sq(HOLES[hole][1] - 2) + sq(depth - 2)) / 0.5));
                db.insert("borehole_measurement_points", SQLiteDatabase.CONFLICT_ABORT, point);
            }
        }
        return field;
    }

    static long field(SupportSQLiteDatabase db, String projectName, String fieldName, int procedure) {
        long project;
        long user;
        // One query fetches both the project id and the first user's id. If no project has this
        // name, the cursor is empty and reading it throws before anything is inserted.
        try (Cursor c = db.query("SELECT id, (SELECT id FROM users LIMIT 1) FROM projects WHERE name = ?", new Object[]{projectName})) {
            c.moveToFirst();
            project = c.getLong(0);
            user = c.getLong(1);
        }
        ContentValues row = new ContentValues();
        row.put("projectId", project);
        row.put("userId", user);
        row.put("uuid", UUID.randomUUID().toString());
        row.put("name", fieldName);
        // The procedure code picks the field's measurement type: FIELD_GPS for surface, BOREHOLE
        // for borehole.
        row.put("procedure", procedure);
        row.put("orientation", 0.0);
        row.put("createdAt", 1_700_000_000_000L);
        row.put("meterX", 0.0);
        row.put("meterY", 0.0);
        row.put("meterZ", 0.0);
        return db.insert("fields", SQLiteDatabase.CONFLICT_ABORT, row);
    }

    /** The magnetometer probe of the simulated carrier system: {probe id, vehicle id}. */
    private static long[] magnetometer(SupportSQLiteDatabase db) {
        // Joins each probe to its device to get the vehicle. LIMIT 1 with no ORDER BY takes
        // whichever magnetometer row the database returns first.
        try (Cursor c = db.query("SELECT p.id, d.vehicleId FROM ProbeEntity p JOIN DeviceEntity d ON p.deviceId = d.id "
                + "WHERE p.sensorConfigsensorType = ? LIMIT 1", new Object[]{SensorType.MAGNETOMETER.getCode()})) {
            c.moveToFirst();
            return new long[]{c.getLong(0), c.getLong(1)};
        }
    }

    private static long sensorTrack(SupportSQLiteDatabase db, String table, String parent, long parentId, long probe, ContentValues... extra) {
        // Only the first extra ContentValues is used. Without one, a fresh row is built.
        ContentValues row = extra.length > 0 ? extra[0] : new ContentValues();
        row.put(parent, parentId);
        row.put("probeId", probe);
        row.put("uuid", UUID.randomUUID().toString());
        row.put("compensation", 0.0);
        row.put("measurementCount", 41);
        row.put("measurementsPerMeter", 10.0);
        row.put("minPeakValue", -100.0);
        row.put("maxPeakValue", 100.0);
        return db.insert(table, SQLiteDatabase.CONFLICT_ABORT, row);
    }

    private static ContentValues reading(long field, long probe, long sensorTrack, double x, double y, double z, long time) {
        ContentValues point = new ContentValues();
        point.put("sensorTrackId", sensorTrack);
        point.put("fieldId", field);
        point.put("probeId", probe);
        point.put("sensorType", SensorType.MAGNETOMETER.getCode());
        // value1 falls off with squared distance from (1, 2) over 0.5 m². For example, (2, 2)
        // gives 80 × exp(-2) ≈ 10.8 nT. The other three values stay 0.
        point.put("value1", 80 * Math.exp(-(sq(x - 1) + sq(y - 2)) / 0.5));
        point.put("value2", 0.0);
        point.put("value3", 0.0);
        point.put("value4", 0.0);
        point.put("time", time);
        point.put("unit", "nT");
        point.put("meterX", x);
        point.put("meterY", y);
        point.put("meterZ", z);
        return point;
    }

    /** The names of the targets stored in the database, by id. */
    public static java.util.List<String> targets() {
        SupportSQLiteDatabase db = PrinotroApp.getInstance().getDatabase().getOpenHelper().getWritableDatabase();
        java.util.List<String> names = new java.util.ArrayList<>();
        // Ordering by id returns names in insertion order. With no targets the list is empty.
        try (Cursor c = db.query("SELECT name FROM targets ORDER BY id")) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    private static double sq(double v) {
        return v * v;
    }
}
