/*
 * Upgrades the app's SQLite schema one version at a time, from 1 to 25, through Room Migration
 * objects collected in the migrations array. Each step either alters tables directly or calls the
 * shared helpers. addColumns adds single columns. rebuildTable and dropTableColumns rename or drop
 * columns by copying rows into a freshly created table. buildModTriggerSqls keeps one
 * last-modified row per entity in a companion "mod" table. Some steps also move data: they rescale
 * measurement points from pixels to meters, move a per-field preference into the database, write
 * inline JSON out to files and fill in missing target geo coordinates.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.vevacoreinterface.ICoreGeoService;
import de.prinotro.vevacoreinterface.model.CoreGeoPoint;
import de.prinotro.vevacoreinterface.model.CorePoint3D;
import de.prinotro.vevacorelib.ServiceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.text.Charsets;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Migration steps for the app database, one Migration per version step. Also holds helpers
 * that add, drop or rename columns and set up modification tracking tables and triggers.
 */
public final class DatabaseMigrations
{

	// START
	// === convenient MIGRATION HELPERS ===
	// ================================================================

	public static void migrateMeasurementPoints(@NonNull SupportSQLiteDatabase db)
	{
		// Converts stored field measurement points from pixel coordinates to meters, for each
		// field whose procedure is one of the three surface measurement types. It reads pixel_x
		// and pixel_y and writes meterX, meterY and meterZ, so migration3To4 calls it only after
		// rebuilding field_measurement_points into that shape.
		Logger2.info("START MEASUREMENT MIGRATION");
		// Fetch all fields
		Cursor fields = db.query("SELECT id FROM fields WHERE procedure IN (?, ?, ?);",
				new String[] { String.valueOf(MeasurementType.FIELD_GPS.getCode()), String.valueOf(MeasurementType.FIELD_NO_GPS.getCode()),
						String.valueOf(MeasurementType.FIELD_SEPOS.getCode()) });
		// Go through each surface field
		while (fields.moveToNext())
		{
			long fieldId = fields.getLong(0);
			// Fetch all contour points of the field in metric space
			Cursor contourPointCursor = db.query("SELECT * FROM contour_points WHERE fieldId = ?;", new String[] { String.valueOf(fieldId) });
			// Collects the field's metric contour points so the contour's extent can be measured
			// below; columns are looked up by name, so their order in contour_points does not
			// matter.
			List<ContourPoint> contourPoints = new ArrayList<>();
			while (contourPointCursor.moveToNext())
			{
				float meX = contourPointCursor.getFloat(contourPointCursor.getColumnIndex("meterX"));
				float meY = contourPointCursor.getFloat(contourPointCursor.getColumnIndex("meterY"));
				float meZ = contourPointCursor.getFloat(contourPointCursor.getColumnIndex("meterZ"));
				contourPoints.add(new ContourPoint(fieldId, FieldPoint.of3d(meX, meY, meZ)));
			}
			contourPointCursor.close();

			// Fetch all contour points in geo space
			Cursor contourGeoPointCursor = db.query("SELECT * FROM geo_contour_points WHERE fieldId = ?;", new String[] { String.valueOf(fieldId) });
			// The geo contour points go into the same Contour model together with the metric ones.
			List<GeoContourPoint> contourGeoPoints = new ArrayList<>();
			while (contourGeoPointCursor.moveToNext())
			{
				float lat = contourGeoPointCursor.getFloat(contourGeoPointCursor.getColumnIndex("latitude"));
				float lon = contourGeoPointCursor.getFloat(contourGeoPointCursor.getColumnIndex("longitude"));
				float hAe = contourGeoPointCursor.getFloat(contourGeoPointCursor.getColumnIndex("heightAbvEllipsoid"));
				contourGeoPoints.add(new GeoContourPoint(fieldId, GeoPosition.of(lat, lon, hAe)));
			}
			contourGeoPointCursor.close();

			// Read the start point index of the contour shape
			Cursor startPointIndexCursor = db.query("SELECT startPointIndex FROM surface_field_info WHERE fieldId = ? LIMIT 1;",
					new String[] { String.valueOf(fieldId) });
			// Stays 0 when the field has no surface_field_info row.
			int startPointIndex = 0;
			if (startPointIndexCursor.moveToNext())
			{
				startPointIndex = startPointIndexCursor.getInt(0);
			}
			startPointIndexCursor.close();
			// Update contour shape to know its size
			Contour model = new Contour();
			model.setItems(contourPoints, contourGeoPoints, startPointIndex);
			// Index 1 of the rotated maximum coordinates is taken as maxY, which becomes the
			// reference line for flipping Y in the UPDATE below.
			float[] coords = model.getRotatedMaxCoords();
			float maxY = coords[1];
			ScreenPoint.of(0, 0).setY(maxY);

			// One scale factor turns every pixel value of this field into meters; it is
			// concatenated into the SQL, so the division happens in SQLite on REAL columns.
			int scale = FieldGeoUtils.DP_16_ALIAS;
			// meterY falls as pixel_y grows: with scale s, maxY 5 and pixel_y 2s, meterY = (5s -
			// 2s) / s = 3. meterX is pixel_x / s, meterZ is fixed at 0.2 and widthRadius is
			// divided by the same s.
			db.execSQL("UPDATE field_measurement_points SET meterX = pixel_x / " + scale + ", meterY = (" + (maxY * scale) + " - pixel_y) / "
					+ scale + ", meterZ = 0.2, widthRadius = widthRadius / " + scale + " WHERE fieldId = " + fieldId);
			// Lines divide widthRadius by twice the scale, unlike points: a stored 4s becomes 2.
			db.execSQL("UPDATE field_measurement_lines SET widthRadius = widthRadius / " + (2 * scale) + " WHERE fieldId = " + fieldId + ";");
		}
		fields.close();
		Logger2.info("MEASUREMENT MIGRATION FINISHED");
	}

	/**
	 * Moves each borehole field's numbering start out of the default SharedPreferences, where it
	 * is keyed by "NUMBERING_START_FROM" plus the field UUID, into
	 * borehole_field_info.numberingStartFrom. It relies on migration16To17 having added that
	 * column with default 1 first.
	 */
	public static void migrateBoreholeNumberingStart(@NonNull SupportSQLiteDatabase db)
	{
		Logger2.info("Borehole numbering start migration started");
		// Fetch all fields
		Cursor fields = db.query("SELECT id, uuid FROM fields WHERE procedure IN (?);",
				new String[] { String.valueOf(MeasurementType.BOREHOLE.getCode()) });
		// Go through each borehole field
		while (fields.moveToNext())
		{
			long fieldId = fields.getLong(0);
			String fieldUUID = fields.getString(1);

			// Fetched once per field; if it is null, numberingStartFrom stays 1 and nothing is
			// written for that field.
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(PrinotroApp.getAppContext());
			int numberingStartFrom = 1;
			if (sharedPreferences != null)
			{
				numberingStartFrom = sharedPreferences.getInt("NUMBERING_START_FROM" + fieldUUID, 1);
				// The key is removed as soon as it is read, so after this step the database is the
				// only place the value lives; apply makes the removal asynchronous.
				sharedPreferences.edit().remove("NUMBERING_START_FROM" + fieldUUID).apply();
			}
			// A value of 1 already matches the column default, so only other values need an
			// UPDATE; a stored 5 sets numberingStartFrom = 5 for that fieldId.
			if (numberingStartFrom != 1)
			{
				db.execSQL("UPDATE borehole_field_info SET numberingStartFrom = " + numberingStartFrom + " WHERE fieldId = " + fieldId);
			}
		}
		fields.close();
		Logger2.info("Borehole numbering start migration finished");
	}

	/**
	 * Runs only migrateMeasurementPoints; migration3To4 calls it as its last step.
	 */
	public static void runMeasurementMigrations(SupportSQLiteDatabase db)
	{
		migrateMeasurementPoints(db);
	}

	/**
	 * Runs only migrateBoreholeNumberingStart, for migration16To17.
	 */
	public static void runBoreholeNumberingMigrations(SupportSQLiteDatabase db)
	{
		migrateBoreholeNumberingStart(db);
	}

	/**
	 * Adds one column per string, each a full SQLite column definition such as "`path` TEXT".
	 * SQLite's ADD COLUMN takes one column per statement, so each string gets its own statement.
	 * Passing no columns runs no statements. The table name is backtick-quoted here; the
	 * definitions are inserted as written.
	 */
	public static void addColumns(SupportSQLiteDatabase db, String table, String... columns)
	{
		for (String column : columns)
		{
			db.execSQL("ALTER TABLE `" + table + "` ADD COLUMN " + column + ";");
		}
	}

	public static List<String> getColumnNames(SupportSQLiteDatabase db, String table)
	{
		@SuppressLint("Recycle") Cursor projectsTableInfo = db.query("pragma table_info(" + table + ");");
		List<String> columnNames = new ArrayList<String>();
		while (projectsTableInfo.moveToNext())
		{
			columnNames.add(projectsTableInfo.getString(projectsTableInfo.getColumnIndex("name")));
		}
		projectsTableInfo.close();
		return columnNames;
	}

	/**
	 * Recreates a table under a new schema while keeping its rows. syncMap keys are current column
	 * names: a non-null value renames that column in the copy, and a null value drops it. Both
	 * lists start as the same ordered names, so the INSERT pairs old and new names by position.
	 * For columns id, x, rawValue and the map {x: pixel_x, rawValue: null}, it runs INSERT INTO
	 * t(id,pixel_x) SELECT id,x FROM t_old. newCreateCmd must define every name left in the new
	 * list; any extra columns it declares get their defaults.
	 */
	public static void rebuildTable(SupportSQLiteDatabase db, String table, Map<String, String> syncMap, String newCreateCmd)
	{
		List<String> oldColumns = getColumnNames(db, table);
		List<String> newColumns = getColumnNames(db, table);
		for (Map.Entry<String, String> entry : syncMap.entrySet())
		{
			// A rename key must be a current column, because indexOf gives -1 otherwise and set
			// then throws; a drop key that is not a column is ignored by both remove calls.
			int position = newColumns.indexOf(entry.getKey());

			// Update or drop column
			if (entry.getValue() != null)
			{
				// Only the new list changes, so the SELECT still reads the old name from the same
				// position.
				newColumns.set(position, entry.getValue());
			}
			else
			{
				// Removing the name from both lists keeps the remaining columns paired position by
				// position.
				oldColumns.remove(entry.getKey());
				newColumns.remove(entry.getKey());
			}
		}

		String oldColumnsString = TextUtils.join(",", oldColumns);
		String newColumnsString = TextUtils.join(",", newColumns);

		// Triggers move with the renamed table and are dropped with it, so keep their SQL to
		// create them again on the new table.
		List<String> triggerSqls = new ArrayList<>();
		Cursor triggerCursor = db.query("SELECT sql FROM sqlite_master WHERE type = 'trigger' AND tbl_name = ?;", new String[] { table });
		while (triggerCursor.moveToNext())
		{
			triggerSqls.add(triggerCursor.getString(0));
		}
		triggerCursor.close();

		// Do the rebuilding here
		db.execSQL("ALTER TABLE " + table + " RENAME TO " + table + "_old;");
		// Runs after the rename, so the CREATE TABLE IF NOT EXISTS in newCreateCmd finds the name
		// free and really creates the new table.
		db.execSQL(newCreateCmd);
		db.execSQL("INSERT INTO " + table + "(" + newColumnsString + ") SELECT " + oldColumnsString + " FROM " + table + "_old;");
		// Dropping the old copy also drops its indexes and triggers, which frees their names.
		// Callers recreate indexes afterwards, and the loop below recreates the triggers on the
		// new table from the SQL saved before the rename.
		db.execSQL("DROP TABLE " + table + "_old;");
		for (String triggerSql : triggerSqls)
		{
			db.execSQL(triggerSql);
		}
	}

	/**
	 * Drops the given columns by mapping each one to null for rebuildTable, so newCreateCmd must
	 * describe the table without them. Indexes are not recreated here; callers add them
	 * afterwards.
	 */
	public static void dropTableColumns(SupportSQLiteDatabase db, String table, String[] columnsToRemove, String newCreateCmd)
	{
		Map<String, String> syncMap = new HashMap<>();
		for (String columnToRemove : columnsToRemove)
		{
			syncMap.put(columnToRemove, null);
		}
		rebuildTable(db, table, syncMap, newCreateCmd);
	}

	/**
	 * Gives every row of the table its own random UUID string, one UPDATE per id; migrations call
	 * it right after adding an empty uuid column.
	 */
	public static void randomizeUuids(SupportSQLiteDatabase db, String table)
	{
		Cursor idCursor = db.query("SELECT id FROM " + table);
		while (idCursor.moveToNext())
		{
			long id = idCursor.getLong(idCursor.getColumnIndex("id"));

			String stmt = "UPDATE " + table + " SET uuid='" + UUID.randomUUID().toString() + "' WHERE id=" + id + ";";
			db.execSQL(stmt);
		}
		idCursor.close();
	}

	/**
	 * Writes one row's additionalJsonData to its own file and returns the SQL literal to store in
	 * its place: the quoted absolute path, or the unquoted word null, which sets the column to
	 * NULL. Null data, "{}", a directory that cannot be made and a failed write all give null.
	 */
	public static String saveAdditionalJsonData(String data, String projectUUID, String fieldUUID, String uuid)
	{
		String filePathString = "null";
		if (data == null || data.equals("{}"))
			return filePathString;

		File file = resolveJsonFile(projectUUID, fieldUUID, uuid);
		if (file == null)
		{
			return filePathString;
		}
		if (writeJsonFile(file, data))
		{
			// The single quotes make the path a SQL string literal once the caller concatenates it
			// into its UPDATE.
			filePathString = "'" + file.getAbsolutePath() + "'";
		}
		return filePathString;
	}

	/**
	 * Returns the JSON file for one entity, named by E4X2Importer from the entity uuid. The file
	 * sits in the field's subdirectory of the project when fieldUUID is set, and in the project
	 * directory otherwise. Returns null when that directory is missing and cannot be made.
	 */
	public static File resolveJsonFile(String projectUUID, String fieldUUID, String uuid)
	{
		File jsonFileDir;
		if (fieldUUID != null)
		{
			jsonFileDir = AppStorage2.getSubDirectory(projectUUID, fieldUUID);
		}
		else
		{
			jsonFileDir = AppStorage2.getDirectory(projectUUID);
		}
		// Any exception from mkdirs is swallowed, including the one a null directory raises; the
		// existence check below turns both cases into a null result.
		try
		{
			jsonFileDir.mkdirs();
		}
		catch (Exception e)
		{
			// ignore
		}
		File result = null;
		if (jsonFileDir != null && jsonFileDir.exists())
		{
			result = new File(jsonFileDir, E4X2Importer.instance.additionalJsonFileName(uuid));
		}
		return result;
	}

	/**
	 * Writes data to file as UTF-8 and reports success. A null file, null or empty data, or any
	 * exception during the write gives false after logging, so callers never see an exception from
	 * here.
	 */
	public static boolean writeJsonFile(File file, String data)
	{

		if (file == null || data == null || data.isEmpty())
		{
			Logger2.error("Could not write String to file. File or data is null/empty");
			return false;
		}

		try
		{
			FileUtils.writeString(file, data, Charsets.UTF_8);
		}
		catch (Exception e)
		{
			Logger2.error("Exception while writing additionalJsonData to file " + file.getAbsolutePath());
			return false;
		}

		return true;
	}

	/**
	 * Fills latitude, longitude and heightAbvEllipsoid for targets that have meter coordinates but
	 * no latitude, converting through the core geo service with a projection built from the owning
	 * project's geo position. Projects lacking any of their three geo values are skipped, and
	 * their targets stay unchanged.
	 */
	public static void migrateTargetGeoCoordinates(SupportSQLiteDatabase db)
	{
		Cursor projects = db.query("SELECT id, uuid, latitude, longitude, heightAbvEllipsoid FROM projects;");
		while (projects.moveToNext())
		{
			long projectId = projects.getLong(0);

			if (projects.isNull(2) || projects.isNull(3) || projects.isNull(4))
				continue;
			GeoPosition projectGeoPos = GeoPosition.of(projects.getDouble(2), projects.getDouble(3), projects.getDouble(4));

			Cursor targets = db.query("SELECT id, meterX, meterY, meterZ, latitude, longitude FROM targets WHERE projectId = " + projectId);
			// One service is created per project and reused for all of that project's targets.
			ICoreGeoService service = ServiceFactory.createCoreGeoService();
			while (targets.moveToNext())
			{
				long id = targets.getLong(0);

				// Only adapt targets when the meter coordinates are filled out but not the geo ones
				if (targets.isNull(1) || !targets.isNull(4))
					continue;

				float meterX = targets.getFloat(1);
				float meterY = targets.getFloat(2);
				float meterZ = targets.getFloat(3);

				// Transform coordinates
				CoreGeoPoint geoPos = null;
				// A failed conversion is logged and leaves geoPos null, so that target is skipped
				// and the loop continues with the next one.
				try
				{
					geoPos = service.convertProjectToGeo(
							new CorePoint3D(meterX, meterY, meterZ), CoordinateConverter.forProjection(projectGeoPos));
				}
				catch(Exception e)
				{
					Logger2.error(e, "Error converting projectPos to geoPos via VevaCore");
				}

				// Update the values
				if (geoPos != null)
				{
					String stmt = "UPDATE targets SET latitude=" + geoPos.getLatitude()
							+ ", longitude=" + geoPos.getLongitude()
							+ ", heightAbvEllipsoid=" + geoPos.getHeightAboveEllipsoid()
							+ " WHERE id=" + id;
					db.execSQL(stmt);
				}
			}
			targets.close();
		}
		projects.close();
	}

	
	// === Generic modification tracking via triggers ===
	// =====================================================================
	public static String buildModTriggerSql(String entityName, String op)
	{
		//noinspection SpellCheckingInspection
		return String.format("CREATE TRIGGER IF NOT EXISTS %1$s%2$sModTrig AFTER %2$s ON %1$s " +
				"BEGIN " +
				"        DELETE FROM %1$smod WHERE %1$smod.entityId=NEW.id;" +
				"        INSERT INTO %1$smod(entityId, time) VALUES (NEW.id, cast(strftime('%%s','now') as int) * 1000); " +
				"END;", entityName, op);
	}

	/**
	 * Returns two trigger statements for an entity table, INSERT first and then UPDATE, each made
	 * by buildModTriggerSql. For "targets" and "UPDATE" this gives targetsUPDATEModTrig. After any
	 * update of a targets row, that trigger deletes the row's entry in targetsmod and inserts a
	 * new one stamped with the current time in milliseconds, in whole seconds because
	 * strftime('%s') counts seconds. Delete-then-insert keeps one row per entity, matching the
	 * unique entityId index that callers create. IF NOT EXISTS lets the statements run again
	 * without error.
	 */
	public static List<String> buildModTriggerSqls(String entityName)
	{
		return StreamSupport.stream(Arrays.asList("INSERT", "UPDATE"))
				.map(op -> buildModTriggerSql(entityName, op))
				.collect(Collectors.toList());
	}
	// END
	// === convenient MIGRATION HELPERS ===
	// ================================================================


	// WHEN CHANGING THE DATABASE, CREATE A NEW ROOM MIGRATION THAT CORRECTLY PERSISTS THE CHANGES


	public static final Migration migration1To2 = new Migration(1,2) {
		// Adds absMaxMeasurementValue with default 0 so existing rows satisfy NOT NULL;
		// migration3To4 drops it again.
		@Override
		public void migrate(SupportSQLiteDatabase db)
		{
			db.execSQL("ALTER TABLE `fields` ADD COLUMN `absMaxMeasurementValue` INTEGER NOT NULL DEFAULT 0");
		}
	};

	/**
	 * Drops lastModified from boreholes and surfacetracks, gives targets and media items UUIDs,
	 * sets up mod tables and tracking triggers for six tables, then adds a deleted flag to users.
	 */
	public static final Migration migration2To3 = new Migration(2,3) {

		@Override
		public void migrate(SupportSQLiteDatabase db)
		{
			// Boreholes
			dropTableColumns(db, "boreholes", new String[]{"lastModified"},
					"CREATE TABLE IF NOT EXISTS `boreholes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `vehicleId` INTEGER, " +
							"`uuid` TEXT, `number` INTEGER NOT NULL," +
							" `comment` TEXT, " +
							"`length` REAL NOT NULL, " +
							"`startTime` INTEGER, `endTime` INTEGER, `state` INTEGER, `recordDirection` INTEGER, " +
							"`dataPositioning` INTEGER, " +
							"`inclAngle` REAL NOT NULL, `planeAngle` REAL NOT NULL, `hasMeasurements` INTEGER NOT NULL, `seposEndDetected` INTEGER NOT NULL, " +
							"`meterX` REAL, `meterY` REAL, `meterZ` REAL, `latitude` REAL, `longitude` REAL, `heightAbvEllipsoid` REAL, " +
							"FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`vehicleId`) REFERENCES `VehicleEntity`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
			// Plain CREATE INDEX works here because dropping boreholes_old inside rebuildTable
			// also dropped the old indexes with these names.
			db.execSQL("CREATE  INDEX `index_boreholes_fieldId` ON `boreholes` (`fieldId`)");
			db.execSQL("CREATE  INDEX `index_boreholes_vehicleId` ON `boreholes` (`vehicleId`)");

			// Surfacetracks
			dropTableColumns(db, "surfacetracks", new String[]{"lastModified"},
					"CREATE TABLE IF NOT EXISTS `surfacetracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `vehicleId` INTEGER, " +
							"`uuid` TEXT, `number` INTEGER NOT NULL, `comment` TEXT, `length` REAL NOT NULL, `startTime` INTEGER, `endTime` INTEGER, " +
							"`recordDirection` INTEGER, `dataPositioning` INTEGER, `geo_startlatitude` REAL, `geo_startlongitude` REAL, `geo_startheightAbvEllipsoid` REAL, " +
							"`geo_endlatitude` REAL, `geo_endlongitude` REAL, `geo_endheightAbvEllipsoid` REAL, `meter_startmeterX` REAL, `meter_startmeterY` REAL, `meter_startmeterZ` REAL, " +
							"`meter_endmeterX` REAL, `meter_endmeterY` REAL, `meter_endmeterZ` REAL, " +
							"FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`vehicleId`) REFERENCES `VehicleEntity`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL );");
			db.execSQL("CREATE INDEX `index_surfacetracks_fieldId` ON `surfacetracks` (`fieldId`)");
			db.execSQL("CREATE INDEX `index_surfacetracks_vehicleId` ON `surfacetracks` (`vehicleId`)");

			// Targets
			db.execSQL("ALTER TABLE `targets` ADD COLUMN `uuid` TEXT;");
			// The new uuid column starts NULL on every row, so each row gets a random one. This
			// runs before any tracking trigger exists, so these updates write no mod rows.
			randomizeUuids(db, "targets");

			// Media Items
			db.execSQL("ALTER TABLE `mediaitems` ADD COLUMN `uuid` TEXT;");
			randomizeUuids(db, "mediaitems");

			// Modification tracking
			String[] modTables = new String[]{"projects", "fields", "surfacetracks", "boreholes", "targets", "mediaitems"};
			// Each entity table gets a companion named table plus "mod". Its unique entityId index
			// allows one row per entity, and its foreign key cascades deletes from the entity. The
			// two tracking triggers follow.
			for (String table : modTables) {
				String createCmd = "CREATE TABLE IF NOT EXISTS `" + table + "mod" + "` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
						"`entityId` INTEGER NOT NULL, " +
						"`time` INTEGER, " +
						"FOREIGN KEY(`entityId`) REFERENCES `" + table + "`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
				db.execSQL(createCmd);
				String indexCmd = "CREATE UNIQUE INDEX `index_" + table + "mod_entityId` ON `" + table + "mod` (`entityId`)";
				db.execSQL(indexCmd);

				StreamSupport.stream(buildModTriggerSqls(table)).forEach(db::execSQL);
			}

			// Users get a deleted flag
			db.execSQL("ALTER TABLE `users` ADD COLUMN `deleted` INTEGER NOT NULL DEFAULT 0;");
		}
	};

	/**
	 * Restructures the measurement and track tables. It adds new tables and columns, copies old
	 * values into them, and rebuilds field_measurement_points, surfacetracks, boreholes, fields
	 * and VehicleEntity without the dropped columns. It ends by converting measurement points to
	 * meters. Each copying UPDATE runs before the rebuild that removes its source column.
	 */
	public static final Migration migration3To4 = new Migration(3,4) {
		private static final String measurementPointsTable = "field_measurement_points";
		// Shape of field_measurement_points after the rebuild: x and y reappear as pixel_x and
		// pixel_y, and the value and meter columns added below are kept.
		private static final String measurementPointTableCreateCommand = "CREATE TABLE IF NOT EXISTS `" + measurementPointsTable + "` (" +
				"`trackId` INTEGER NOT NULL, `sensorTrackId` INTEGER NOT NULL, `widthRadius` REAL NOT NULL, " +
				"`fieldId` INTEGER NOT NULL, `probeId` INTEGER NOT NULL, `sensorType` INTEGER, `value1` REAL NOT NULL, `value2` REAL NOT NULL, " +
				"`value3` REAL NOT NULL, `value4` REAL NOT NULL, `time` INTEGER, `unit` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"`pixel_x` REAL, `pixel_y` REAL, `meterX` REAL, `meterY` REAL, `meterZ` REAL, " +
				"FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , " +
				"FOREIGN KEY(`sensorTrackId`) REFERENCES `surface_sensor_tracks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )";

		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			Logger2.info("START MIGRATION");
			long startTime = System.currentTimeMillis();
			// Remove surface sepos markers table
			db.execSQL("DROP TABLE IF EXISTS `surface_sepos_markers`;");

			// Create borehole measurement points table
			String borehole_measurement_points_create_cmd = "CREATE TABLE IF NOT EXISTS `borehole_measurement_points` (" +
					"`boreholeId` INTEGER NOT NULL, `sensorTrackId` INTEGER NOT NULL, `mechanicalDepth` REAL NOT NULL, " +
					"`fieldId` INTEGER NOT NULL, `probeId` INTEGER NOT NULL, `sensorType` INTEGER, `value1` REAL NOT NULL, " +
					"`value2` REAL NOT NULL, `value3` REAL NOT NULL, `value4` REAL NOT NULL, `time` INTEGER, `unit` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"`meterX` REAL, `meterY` REAL, `meterZ` REAL, " +
					"FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`sensorTrackId`) " +
					"REFERENCES `borehole_sensor_tracks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
			db.execSQL(borehole_measurement_points_create_cmd);
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_borehole_measurement_points_fieldId` ON `borehole_measurement_points` (`fieldId`)");
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_borehole_measurement_points_sensorTrackId` ON `borehole_measurement_points` (`sensorTrackId`)");

			// Create import_sensorfields table
			String import_sensorfields_create_cmd = "CREATE TABLE IF NOT EXISTS `import_sensorfields` (" +
					"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `uuid` TEXT, `sensorName` TEXT, " +
					"`sensorRecordingHeight` REAL, `dataGapSize` REAL, `lastModified` INTEGER, `additionalJsonData` TEXT, " +
					"FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
			db.execSQL(import_sensorfields_create_cmd);
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_import_sensorfields_fieldId` ON `import_sensorfields` (`fieldId`)");

			// Add additionalJsonData and other columns
			addColumns(db, "projects", "`originator` TEXT", "`importPath` TEXT", "`additionalJsonData` TEXT");
			addColumns(db, "fields", "`additionalJsonData` TEXT");
			addColumns(db, "targets", "`additionalJsonData` TEXT");
			addColumns(db, "mediaitems", "`additionalJsonData` TEXT", "`path` TEXT");
			addColumns(db, "surface_sensor_tracks", "`additionalJsonData` TEXT");
			addColumns(db, "borehole_sensor_tracks", "`additionalJsonData` TEXT");
			// Every NOT NULL column here carries a default, because SQLite cannot add a NOT NULL
			// column to a table with existing rows without one.
			addColumns(db, "surfacetracks", "`seposMarkerCount` INTEGER NOT NULL DEFAULT 0", "`id_number` INTEGER", "`id_suffix` TEXT DEFAULT ``");
			addColumns(db, "boreholes", "`dataLength` REAL NOT NULL DEFAULT 0", "`seposMarkerCount` INTEGER NOT NULL DEFAULT 0", "`id_number` INTEGER", "`id_suffix` TEXT DEFAULT ``");
			addColumns(db, "surface_field_info", "`oneSensorEffectWidth` REAL NOT NULL DEFAULT 1", "`pathOverlap` REAL NOT NULL DEFAULT 0");
			addColumns(db, "field_measurement_points", "`value1` REAL NOT NULL DEFAULT 0", "`value2` REAL NOT NULL DEFAULT 0",
					"`value3` REAL NOT NULL DEFAULT 0", "`value4` REAL NOT NULL DEFAULT 0", "`meterX` REAL", "`meterY` REAL", "`meterZ` REAL");

			// Save old values in new values columns
			db.execSQL("UPDATE `field_measurement_points` SET `value1` = `rawValue` * 0.001 WHERE `sensorType` = 1");
			// rawValue is copied here because the rebuild below drops it: sensor type 1 values go
			// into value1 scaled by 0.001, so 2500 becomes 2.5, and type 2 values go into value4
			// unchanged.
			db.execSQL("UPDATE `field_measurement_points` SET `value4` = `rawValue` WHERE `sensorType` = 2");

			// Save old id_number in new column
			db.execSQL("UPDATE `surfacetracks` SET `id_number` = `number`");
			// Copies number into id_number on both tables before the rebuilds below, which also
			// map number onto id_number.
			db.execSQL("UPDATE `boreholes` SET `id_number` = `number`");

			// Update probeEntity to have a non-null value for temporaryLabel
			db.execSQL("UPDATE `ProbeEntity` SET `temporaryLabel` = '' WHERE `temporaryLabel` IS NULL");

			// Rebuild measurement_points table to remove unnecessary columns
			Map<String, String> measurementPointsSyncMap = new HashMap<>();
			// x and y keep their values under new names; visualizationValue, rawValue and
			// orientation are left out of the copy.
			measurementPointsSyncMap.put("x", "pixel_x"); // rename columns instead of removing them
			measurementPointsSyncMap.put("y", "pixel_y");
			measurementPointsSyncMap.put("visualizationValue", null);
			measurementPointsSyncMap.put("rawValue", null);
			measurementPointsSyncMap.put("orientation", null);
			// Every column still in the copy, including pixel_x, pixel_y, value1 to value4 and the
			// meter columns, must appear in measurementPointTableCreateCommand for the INSERT to
			// succeed.
			rebuildTable(db, "field_measurement_points", measurementPointsSyncMap, measurementPointTableCreateCommand);
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_field_measurement_points_fieldId` ON `field_measurement_points` (`fieldId`)");
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_field_measurement_points_sensorTrackId` ON `field_measurement_points` (`sensorTrackId`)");

			// Rebuild surfacetracks table to remove unnecessary columns
			Map<String, String> surfacetracksSyncMap = new HashMap<>();
			surfacetracksSyncMap.put("number", "id_number"); // rename column instead of removing it
			rebuildTable(db, "surfacetracks", surfacetracksSyncMap, "CREATE TABLE IF NOT EXISTS `surfacetracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"`fieldId` INTEGER NOT NULL, `vehicleId` INTEGER, `uuid` TEXT, `comment` TEXT, " +
					"`length` REAL NOT NULL, `seposMarkerCount` INTEGER NOT NULL, `startTime` INTEGER, `endTime` INTEGER, `recordDirection` INTEGER, `dataPositioning` INTEGER, " +
					"`id_number` INTEGER, `id_suffix` TEXT, `geo_startlatitude` REAL, `geo_startlongitude` REAL, `geo_startheightAbvEllipsoid` REAL, `geo_endlatitude` REAL, " +
					"`geo_endlongitude` REAL, `geo_endheightAbvEllipsoid` REAL, `meter_startmeterX` REAL, `meter_startmeterY` REAL, `meter_startmeterZ` REAL, `meter_endmeterX` REAL, " +
					"`meter_endmeterY` REAL, `meter_endmeterZ` REAL, " +
					"FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , " +
					"FOREIGN KEY(`vehicleId`) REFERENCES `VehicleEntity`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL );");
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_surfacetracks_fieldId` ON `surfacetracks` (`fieldId`)");
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_surfacetracks_vehicleId` ON `surfacetracks` (`vehicleId`)");

			// Rebuild boreholes table to remove unnecessary columns
			Map<String, String> boreholesSyncMap = new HashMap<>();
			// Drops seposEndDetected and maps number onto id_number, as done for surfacetracks.
			boreholesSyncMap.put("number", "id_number");
			boreholesSyncMap.put("seposEndDetected", null);
			rebuildTable(db, "boreholes", boreholesSyncMap, "CREATE TABLE IF NOT EXISTS `boreholes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"`fieldId` INTEGER NOT NULL, `vehicleId` INTEGER, `uuid` TEXT, " +
					"`comment` TEXT, `length` REAL NOT NULL, `dataLength` REAL NOT NULL, `seposMarkerCount` INTEGER NOT NULL, `startTime` INTEGER, " +
					"`endTime` INTEGER, `state` INTEGER, `recordDirection` INTEGER, `dataPositioning` INTEGER, `inclAngle` REAL NOT NULL, " +
					"`planeAngle` REAL NOT NULL, `hasMeasurements` INTEGER NOT NULL, `id_number` INTEGER, `id_suffix` TEXT, " +
					"`meterX` REAL, `meterY` REAL, `meterZ` REAL, `latitude` REAL, `longitude` REAL, `heightAbvEllipsoid` REAL, " +
					"FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , " +
					"FOREIGN KEY(`vehicleId`) REFERENCES `VehicleEntity`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_boreholes_fieldId` ON `boreholes` (`fieldId`)");
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_boreholes_vehicleId` ON `boreholes` (`vehicleId`)");

			// Remove Columns from fields table
			dropTableColumns(db, "fields", new String[]{"absMaxMeasurementValue"}, "CREATE TABLE IF NOT EXISTS `fields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"`projectId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `createdAt` INTEGER, `uuid` TEXT, `name` TEXT, `procedure` INTEGER, `orientation` REAL, " +
					"`comment` TEXT, `additionalJsonData` TEXT, `latitude` REAL, `longitude` REAL, `heightAbvEllipsoid` REAL, " +
					"`meterX` REAL, `meterY` REAL, `meterZ` REAL, `ref_latitude` REAL, `ref_longitude` REAL, `ref_heightAbvEllipsoid` REAL, " +
					"FOREIGN KEY(`projectId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
			// absMaxMeasurementValue, added in migration1To2, is gone after this rebuild; the
			// projectId index is recreated because the old one was dropped with fields_old.
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_fields_projectId` ON `fields` (`projectId`)");

			// Remove Columns from VehicleEntity table
			dropTableColumns(db, "VehicleEntity", new String[]{"oneChannelEffectWidth", "pathOverlap"}, "CREATE TABLE IF NOT EXISTS `VehicleEntity` " +
					"(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uuid` TEXT, `name` TEXT, `deleted` INTEGER NOT NULL, `sepos` INTEGER, `configuredDistance` REAL)");

			// The logged duration covers only the schema work; the measurement conversion below
			// runs afterwards.
			Logger2.info("MIGRATION FINISHED. It took " + (System.currentTimeMillis() - startTime) + "ms");

			// Must come last: it reads pixel_x and pixel_y and writes the meter columns, which
			// have these names only after the rebuild above.
			runMeasurementMigrations(db);
		}
	};

	/**
	 * Adds projectUUID to media items; existing rows get NULL.
	 */
	public static final Migration migration4To5 = new Migration(4,5) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "mediaitems", "`projectUUID` TEXT");
		}
	};

	/**
	 * Adds id_number and id_suffix to targets before rebuilding without import_id, so every column
	 * of the new schema is present in the copy. They are then filled with each row's id and an
	 * empty suffix.
	 */
	public static final Migration migration5To6 = new Migration(5,6) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "targets", "`id_number` INTEGER", "`id_suffix` TEXT");
			dropTableColumns(db, "targets", new String[]{"import_id"}, "CREATE TABLE IF NOT EXISTS `targets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"`projectId` INTEGER NOT NULL, " +
					"`name` TEXT, `uuid` TEXT, `sensorName` TEXT, `status` INTEGER, " +
					"`phi` REAL NOT NULL, `theta` REAL NOT NULL, `depth` REAL NOT NULL, `evaluationDepthTop` REAL NOT NULL, " +
					"`evaluationDepthBottom` REAL NOT NULL, `extremumMag` REAL NOT NULL, `extremumMd` REAL NOT NULL, " +
					"`magneticMoment` REAL NOT NULL, `fieldName` TEXT, `remark` TEXT, `filter_name` TEXT, " +
					"`automatic` INTEGER, `lsq` REAL NOT NULL, `compensation` REAL NOT NULL, `eval_bounds_x1` REAL NOT NULL, " +
					"`eval_bounds_x2` REAL NOT NULL, `eval_bounds_y1` REAL NOT NULL, `eval_bounds_y2` REAL NOT NULL, " +
					"`depth_confirmed` REAL NOT NULL, `quantity_confirmed` REAL NOT NULL, `costs_confirmed` REAL NOT NULL, " +
					"`type_confirmed` TEXT, `additionalJsonData` TEXT, " +
					"`meterX` REAL, `meterY` REAL, `meterZ` REAL, `latitude` REAL, `longitude` REAL, `heightAbvEllipsoid` REAL, " +
					"`id_number` INTEGER, `id_suffix` TEXT, " +
					"FOREIGN KEY(`projectId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_targets_projectId` ON `targets` (`projectId`)");
			db.execSQL("UPDATE targets SET id_number = id");
			db.execSQL("UPDATE targets SET id_suffix = ''");
		}
	};

	/**
	 * Adds peakValueFilterDepth with default 0 so existing rows satisfy NOT NULL.
	 */
	public static final Migration migration6To7 = new Migration(6,7) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "borehole_sensor_tracks", "`peakValueFilterDepth` INTEGER NOT NULL DEFAULT 0");
		}
	};

	/**
	 * Adds map overlays: a mapOverlays table per project and four shape tables for circles,
	 * polylines, texts and points. Each shape table is tied to an overlay by overlayId, with
	 * cascading deletes and an index. fields.activeOverlayId starts NULL.
	 */
	public static final Migration migration7To8 = new Migration(7,8) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "fields", "`activeOverlayId` INTEGER DEFAULT NULL");
			String mapinfocreatecmd = "CREATE TABLE IF NOT EXISTS `mapOverlays` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"`projectId` INTEGER NOT NULL, `name` TEXT NOT NULL, FOREIGN KEY(`projectId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
			db.execSQL(mapinfocreatecmd);
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_mapOverlays_projectId` ON `mapOverlays` (`projectId`)");

			String geo_circles_table = "geo_circles";
			String geo_circles_table_create_cmd = "CREATE TABLE IF NOT EXISTS `" + geo_circles_table + "` (" +
					"`radiusInMeter` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `overlayId` INTEGER NOT NULL, " +
					"`color` INTEGER NOT NULL, `posmeterX` REAL NOT NULL, `posmeterY` REAL NOT NULL, `posmeterZ` REAL NOT NULL, " +
					"`left` REAL NOT NULL, `top` REAL NOT NULL, " +
					"`right` REAL NOT NULL, `bottom` REAL NOT NULL, " +
					"FOREIGN KEY(`overlayId`) REFERENCES `mapOverlays`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
			db.execSQL(geo_circles_table_create_cmd);
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_" + geo_circles_table + "_overlayId` ON `" + geo_circles_table + "` (`overlayId`)");

			String geo_polyline = "geo_polyline";
			String geo_polyline_create_cmd = "CREATE TABLE IF NOT EXISTS `" + geo_polyline + "` (`points` TEXT NOT NULL, " +
					"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `overlayId` INTEGER NOT NULL, `color` INTEGER NOT NULL, `left` REAL NOT NULL, `top` REAL NOT NULL, " +
					"`right` REAL NOT NULL, `bottom` REAL NOT NULL, FOREIGN KEY(`overlayId`) REFERENCES `mapOverlays`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
			db.execSQL(geo_polyline_create_cmd);
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_" + geo_polyline + "_overlayId` ON `" + geo_polyline + "` (`overlayId`)");

			String geo_texts_table = "geo_texts";
			String geo_texts_table_create_cmd = "CREATE TABLE IF NOT EXISTS `" + geo_texts_table + "` (`content` TEXT NOT NULL, `textSize` REAL NOT NULL, `rotation` REAL NOT NULL, " +
					"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `overlayId` INTEGER NOT NULL, `color` INTEGER NOT NULL, `posmeterX` REAL NOT NULL, `posmeterY` REAL NOT NULL, " +
					"`posmeterZ` REAL NOT NULL, `left` REAL NOT NULL, `top` REAL NOT NULL, `right` REAL NOT NULL, `bottom` REAL NOT NULL, " +
					"FOREIGN KEY(`overlayId`) REFERENCES `mapOverlays`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
			db.execSQL(geo_texts_table_create_cmd);
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_" + geo_texts_table + "_overlayId` ON `" + geo_texts_table + "` (`overlayId`)");

			String geo_overlay_points = "geo_overlay_points";
			String geo_overlay_points_create_cmd = "CREATE TABLE IF NOT EXISTS `" + geo_overlay_points + "` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"`overlayId` INTEGER NOT NULL, `color` INTEGER NOT NULL, " +
					"`posmeterX` REAL NOT NULL, `posmeterY` REAL NOT NULL, `posmeterZ` REAL NOT NULL, " +
					"`left` REAL NOT NULL, `top` REAL NOT NULL, `right` REAL NOT NULL, `bottom` REAL NOT NULL, " +
					"FOREIGN KEY(`overlayId`) REFERENCES `mapOverlays`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
			db.execSQL(geo_overlay_points_create_cmd);
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_" + geo_overlay_points + "_overlayId` ON `" + geo_overlay_points + "` (`overlayId`)");
		}
	};

	/**
	 * Adds visibility flags and marks visible only those sensor configurations whose sensorName is
	 * in Placement.sensorNames. The IN list joins the names with "', '" inside outer quotes, so
	 * names A and B give IN ('A', 'B').
	 */
	public static final Migration migration8To9 = new Migration(8,9) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "SensorConfigEntity", "`visible` INTEGER NOT NULL DEFAULT 0");
			addColumns(db, "ProbeEntity", "`sensorConfigvisible` INTEGER DEFAULT 0");
			db.execSQL("UPDATE SensorConfigEntity SET visible=1 WHERE sensorName in ('" + StreamSupport.stream(Arrays.asList(Placement.sensorNames)).collect(Collectors.joining("', '")) + "')");
		}
	};

	/**
	 * Adds nextArchiveCheck to projects; migration21To22 removes it again.
	 */
	public static final Migration migration9To10 = new Migration(9,10) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "projects", "'nextArchiveCheck' INTEGER");
		}
	};

	/**
	 * Adds two nullable REAL columns to borehole_field_info; existing rows get NULL.
	 */
	public static final Migration migration10To11 = new Migration(10,11) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "borehole_field_info", "'uiOnlyFieldWidth' REAL", "'uiOnlyFieldHeight' REAL");
		}
	};

	/**
	 * Adds mgViewScale, NOT NULL with default 0 for existing rows.
	 */
	public static final Migration migration11To12 = new Migration(11,12) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "borehole_field_info", "'mgViewScale' INTEGER NOT NULL DEFAULT 0");
		}
	};

	/**
	 * Adds deletionInProgress to fields, defaulting to 0.
	 */
	public static final Migration migration12To13 = new Migration(12,13) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "fields", "'deletionInProgress' INTEGER DEFAULT 0");
		}
	};

	/**
	 * Adds fieldUUID and sensorType to targets and a JSON text column to boreholes; sensorType
	 * defaults to 0.
	 */
	public static final Migration migration13To14 = new Migration(13,14) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "targets", "`fieldUUID` TEXT", "`sensorType` INTEGER DEFAULT 0");
			addColumns(db, "boreholes", "`additionalBoreholeJsonData` TEXT");
		}
	};

	/**
	 * Adds mdMeasurementAngles to boreholes and mdMeasurementAngle to borehole sensor tracks, both
	 * nullable.
	 */
	public static final Migration migration14To15 = new Migration(14,15) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "boreholes", "`mdMeasurementAngles` TEXT");
			addColumns(db, "borehole_sensor_tracks", "`mdMeasurementAngle` INTEGER");
		}
	};

	/**
	 * Adds mdViewScale, NOT NULL with default 0 for existing rows.
	 */
	public static final Migration migration15To16 = new Migration(15,16) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "borehole_field_info", "`mdViewScale` INTEGER NOT NULL DEFAULT 0");
		}
	};

	/**
	 * Adds numberingStartFrom with default 1 and defaultBhIdentifierSuffix; the column must exist
	 * before the preference move below writes to it.
	 */
	public static final Migration migration16To17 = new Migration(16,17) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "borehole_field_info", "`numberingStartFrom` INTEGER NOT NULL DEFAULT 1", "`defaultBhIdentifierSuffix` TEXT");

			// Migrate SharedPreference to database instead
			runBoreholeNumberingMigrations(db);
		}
	};

	/**
	 * Adds mgCompViewScale and mdCompViewScale to surface_field_info, both defaulting to 0.
	 */
	public static final Migration migration17To18 = new Migration(17,18) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "surface_field_info", "`mgCompViewScale` INTEGER NOT NULL DEFAULT 0", "`mdCompViewScale` INTEGER NOT NULL DEFAULT 0");
		}
	};

	/**
	 * Counterpart of migration8To9: hides every sensor configuration whose name is not in
	 * Placement.sensorNames, using the same quoted IN list, and leaves the listed ones as they
	 * are.
	 */
	public static final Migration migration18To19 = new Migration(18,19) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			db.execSQL("UPDATE SensorConfigEntity SET visible=0 WHERE sensorName NOT IN ('" + StreamSupport.stream(Arrays.asList(Placement.sensorNames)).collect(Collectors.joining("', '")) + "')");
		}
	};

	/**
	 * Moves each additionalJsonData value out of the database into a file and stores the file
	 * path, or NULL, in its place. Projects, targets and media items use the project directory;
	 * fields and their import sensor fields use the field subdirectory. Each file name comes from
	 * the row's own UUID.
	 */
	public static final Migration migration19To20 = new Migration(19,20) {
		@SuppressLint("Range")
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			Cursor projectCursor = db.query("SELECT id, uuid, additionalJsonData FROM projects");
			while (projectCursor.moveToNext()) {
				long projectId = projectCursor.getLong(0);
				String projectUUID = projectCursor.getString(1);
				// Migrate additional json data of project
				String newProjectData = saveAdditionalJsonData(projectCursor.getString(2), projectUUID, null, projectUUID);
				// newProjectData is already a SQL literal, either a quoted path or null, so it is
				// concatenated without adding quotes.
				db.execSQL("UPDATE projects SET additionalJsonData="+newProjectData+" WHERE id="+projectId);

				// Targets
				Cursor targetCursor = db.query("SELECT id, uuid, additionalJsonData FROM targets WHERE projectId = "+projectId);
				while (targetCursor.moveToNext()) {
					long targetId = targetCursor.getLong(0);
					String targetUUID = targetCursor.getString(1);
					String newTargetData = saveAdditionalJsonData(targetCursor.getString(2), projectUUID, null, targetUUID);
					db.execSQL("UPDATE targets SET additionalJsonData="+newTargetData+" WHERE id="+targetId);
				}
				targetCursor.close();

				// Media Items
				Cursor mediaCursor = db.query("SELECT id, uuid, additionalJsonData FROM mediaitems WHERE projectId = "+projectId);
				while (mediaCursor.moveToNext()) {
					long mediaId = mediaCursor.getLong(0);
					String mediaUUID = mediaCursor.getString(1);
					String newMediaData = saveAdditionalJsonData(mediaCursor.getString(2), projectUUID, null, mediaUUID);
					db.execSQL("UPDATE mediaItems SET additionalJsonData="+newMediaData+" WHERE id="+mediaId);
				}
				mediaCursor.close();

				// Fields and their import sensor fields
				Cursor fieldCursor = db.query("SELECT id, uuid, additionalJsonData FROM fields WHERE projectId = "+projectId);
				while (fieldCursor.moveToNext()) {
					long fieldId = fieldCursor.getLong(0);
					String fieldUUID = fieldCursor.getString(1);
					// For fields, the field UUID serves both as the subdirectory and as the source
					// of the file name.
					String newFieldData = saveAdditionalJsonData(fieldCursor.getString(2), projectUUID, fieldUUID, fieldUUID);
					db.execSQL("UPDATE fields SET additionalJsonData="+newFieldData+" WHERE id="+fieldId);

					Cursor sensorFieldCursor = db.query("SELECT id, uuid, additionalJsonData FROM import_sensorfields WHERE fieldId = "+fieldId);
					while (sensorFieldCursor.moveToNext()) {
						long sensorFieldId = sensorFieldCursor.getLong(0);
						String sensorFieldUUID = sensorFieldCursor.getString(1);
						String newSensorFieldData = saveAdditionalJsonData(sensorFieldCursor.getString(2), projectUUID, fieldUUID, sensorFieldUUID);
						db.execSQL("UPDATE import_sensorfields SET additionalJsonData="+newSensorFieldData+" WHERE id="+sensorFieldId);
					}
					sensorFieldCursor.close();
				}
				fieldCursor.close();
			}
			projectCursor.close();
		}
	};

	/**
	 * Adds a nullable lastSelectedBoreholeNumber; existing rows get NULL.
	 */
	public static final Migration migration20To21 = new Migration(20,21) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "borehole_field_info", "`lastSelectedBoreholeNumber` INTEGER");
		}
	};

	/**
	 * Drops nextArchiveCheck from projects by rebuilding the table; the projects tracking triggers
	 * from migration2To3 survive because rebuildTable recreates them.
	 */
	public static final Migration migration21To22 = new Migration(21,22) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			// Remove 'nextArchiveCheck' column
			dropTableColumns(db, "projects", new String[]{"nextArchiveCheck"},
					"CREATE TABLE IF NOT EXISTS `projects` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `uuid` TEXT, `originator` TEXT, " +
							"`description` TEXT, `exported` INTEGER NOT NULL, `createdAt` INTEGER, `importPath` TEXT, `additionalJsonData` TEXT, " +
							"`latitude` REAL, `longitude` REAL, `heightAbvEllipsoid` REAL)");
		}
	};

	/**
	 * Fills missing target geo coordinates from their meter coordinates through
	 * migrateTargetGeoCoordinates.
	 */
	public static final Migration migration22To23 = new Migration(22,23) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			migrateTargetGeoCoordinates(db);
		}
	};

	/**
	 * Adds annotations with a projectId index, an annotationsmod table unique on entityId, and the
	 * INSERT and UPDATE tracking triggers, the same pattern migration2To3 used for the first six
	 * tables. fields.annotationsVisible defaults to 0.
	 */
	public static final Migration migration23To24 = new Migration(23,24) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			addColumns(db, "fields", "`annotationsVisible` INTEGER DEFAULT 0");
			String annotationTable = "annotations";
			String annotationTableCreateCommand = "CREATE TABLE IF NOT EXISTS `" + annotationTable + "` (`projectId` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `type` INTEGER NOT NULL, `width` REAL NOT NULL, " +
					"`height` REAL NOT NULL, `angle` REAL NOT NULL, `opacity` REAL NOT NULL, `borderColor` INTEGER NOT NULL, `borderThickness` REAL NOT NULL, " +
					"`zOrder` INTEGER NOT NULL, `text` TEXT NOT NULL, `textFontSize` REAL NOT NULL, `textColor` INTEGER NOT NULL, `textFontFamily` TEXT, " +
					"`textLocation` INTEGER, `drawBoundingBox` INTEGER NOT NULL, `fillColor` INTEGER NOT NULL, `complexContour` TEXT, " +
					"`additionalJsonData` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `primarymeterX` REAL, `primarymeterY` REAL, `primarymeterZ` REAL, " +
					"`secondarymeterX` REAL, `secondarymeterY` REAL, `secondarymeterZ` REAL, `left` REAL NOT NULL, `top` REAL NOT NULL, `right` REAL NOT NULL, " +
					"`bottom` REAL NOT NULL, " +
					"FOREIGN KEY(`projectId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
			db.execSQL(annotationTableCreateCommand);
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_" + annotationTable + "_projectId` ON `" + annotationTable + "` (`projectId`)");
			String annotationModTable = annotationTable + "mod";
			//noinspection SpellCheckingInspection
			String modTableCreationCmd = "CREATE TABLE IF NOT EXISTS `" + annotationModTable + "` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"`entityId` INTEGER NOT NULL, `time` INTEGER, " +
					"FOREIGN KEY(`entityId`) REFERENCES `"+annotationTable+"`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
			db.execSQL(modTableCreationCmd);
			db.execSQL("CREATE UNIQUE INDEX `index_"+annotationModTable+"_entityId` ON `"+annotationModTable+"` (`entityId`)");
			StreamSupport.stream(buildModTriggerSqls(annotationTable)).forEach(db::execSQL);
		}
	};

	/**
	 * Adds placemarks with the same projectId index, mod table and tracking trigger setup as
	 * annotations.
	 */
	public static final Migration migration24To25 = new Migration(24,25) {
		@Override
		public void migrate(@NonNull SupportSQLiteDatabase db)
		{
			String placemarkTable = "placemarks";
			String tableCreateCommand = "CREATE TABLE IF NOT EXISTS `" + placemarkTable + "` (`projectId` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `text` TEXT NOT NULL, " +
					"`fixed_length` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `text_direction_to_right` INTEGER NOT NULL, `additionalJsonData` TEXT, " +
					"`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `locationmeterX` REAL, `locationmeterY` REAL, `locationmeterZ` REAL, " +
					"`text_locationmeterX` REAL, `text_locationmeterY` REAL, `text_locationmeterZ` REAL, " +
					"FOREIGN KEY(`projectId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
			db.execSQL(tableCreateCommand);
			db.execSQL("CREATE INDEX IF NOT EXISTS `index_" + placemarkTable + "_projectId` ON `" + placemarkTable + "` (`projectId`)");
			String placemarkModTableName = placemarkTable + "mod";
			//noinspection SpellCheckingInspection
			String placemarkModTableCreationCmd = "CREATE TABLE IF NOT EXISTS `" + placemarkModTableName + "` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
					"`entityId` INTEGER NOT NULL, `time` INTEGER, " +
					"FOREIGN KEY(`entityId`) REFERENCES `" + placemarkTable + "`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )";
			db.execSQL(placemarkModTableCreationCmd);
			db.execSQL("CREATE UNIQUE INDEX `index_" + placemarkModTableName + "_entityId` ON `" + placemarkModTableName + "` (`entityId`)");
			StreamSupport.stream(buildModTriggerSqls(placemarkTable)).forEach(db::execSQL);
		}
	};

	/**
	 * Holds every step in order from 1→2 to 24→25; each object carries its own start and end
	 * version.
	 */
	public static final Migration[] migrations = new Migration[]{
			migration1To2,
			migration2To3,
			migration3To4,
			migration4To5,
			migration5To6,
			migration6To7,
			migration7To8,
			migration8To9,
			migration9To10,
			migration10To11,
			migration11To12,
			migration12To13,
			migration13To14,
			migration14To15,
			migration15To16,
			migration16To17,
			migration17To18,
			migration18To19,
			migration19To20,
			migration20To21,
			migration21To22,
			migration22To23,
			migration23To24,
			migration24To25,
	};
}
