/*
 * Builds the app's Room-backed SQLite store and hands out its DAO objects. Each DAO getter builds
 * its implementation once, passing this database, and caches it in a volatile field, using
 * double-checked locking on this instance. createOpenHelper supplies a delegate that creates,
 * drops, validates and opens a fixed set of tables. onOpen switches on the foreign-key enforcement
 * that the ON DELETE CASCADE and SET NULL clauses need. The invalidation tracker lists the same
 * tables, so observers hear about writes to any of them. clearAllTables empties every table in one
 * transaction, then checkpoints and vacuums the file.
 */
package de.prinotro.eva4mobile.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AnnotationDao;
import unnamed.AnnotationDaoImpl;
import unnamed.BoreholeDao;
import unnamed.BoreholeDaoImpl;
import unnamed.BoreholeMeasurementDao;
import unnamed.ContourPointDao;
import unnamed.ContourPointDaoImpl;
import unnamed.DeviceDao;
import unnamed.DeviceDao_Impl;
import unnamed.FieldDao;
import unnamed.FieldDaoImpl;
import unnamed.FieldMeasurementRepository;
import unnamed.FieldMeasurementDao;
import unnamed.GeoRefDao;
import unnamed.GeoRefPointDao;
import unnamed.GridItemDao;
import unnamed.GridItemDao_Impl;
import unnamed.MapOverlayDaoImpl;
import unnamed.MeasurementStore;
import unnamed.MeasurementStoreImpl;
import unnamed.NamedEntryDao;
import unnamed.SensorConfigDataSource;
import unnamed.MapOverlayDao;
import unnamed.PlaceMarkDao;
import unnamed.PlacemarkDaoImpl;
import unnamed.ProbeDao;
import unnamed.ProbeDaoImpl;
import unnamed.ProjectDao;
import unnamed.ProjectDaoImpl;
import unnamed.RecordDao;
import unnamed.RecordDaoImpl;
import unnamed.RecordStore;
import unnamed.SensorConfigDao;
import unnamed.SurfaceTrackDaoImpl;
import unnamed.TargetDao;
import unnamed.TargetDao2;
import unnamed.TileStore;
import unnamed.TileDao;
import unnamed.TrackStore;
import unnamed.UserDao;
import unnamed.VehicleDao;
import unnamed.VehicleDaoImpl;

public final class PrinotroDatabase_Impl extends PrinotroDatabase {
  /**
   * Holds the ProjectDao that getProjectDao hands out. It is null until the first call and
   * afterwards keeps the same ProjectDaoImpl for the life of this database object. volatile lets
   * the unlocked read in the getter see a reference that another thread wrote inside the lock, so
   * the fast path never needs the monitor once the field is set.
   */
  public volatile ProjectDao mediaItemDao;

  /**
   * Holds the BoreholeDao that getBoreholeDao builds, a BoreholeDaoImpl. It is written once under
   * the monitor of this instance and read without it afterwards, which is why it must stay
   * volatile.
   */
  public volatile BoreholeDao deviceDao;

  /**
   * Holds the RecordDao built by getRecordDao, a RecordDaoImpl. It stays null until that getter is
   * first called.
   */
  public volatile RecordDao sensorTrackDao;

  /**
   * Cache for getTileDao. It is filled with a TileStoreImpl.
   */
  public volatile TileStore boreholeDao;

  /**
   * Cache for getUserDao. It is filled with a UserDao.
   */
  public volatile NamedEntryDao userDao;

  /**
   * Cache for getSensorConfigDao. It is filled with a SensorConfigDao.
   */
  public volatile SensorConfigDataSource measurementDao;

  /**
   * Holds the ContourPointDao built by getContourPointDao, a ContourPointDaoImpl. It is set once
   * and never cleared by the code here.
   */
  public volatile ContourPointDao fieldDao;

  /**
   * Holds the ProbeDao built by getProbeDao, a ProbeDaoImpl. It is read without a lock on every
   * call after the first, so it must stay volatile.
   */
  public volatile ProbeDao trackTileDao;

  /**
   * Cache for getDeviceDao. It is filled with a DeviceDao.
   */
  public volatile DeviceDao contourPointDao;

  /**
   * Holds the TargetDao built by getTargetDao. The object stored is a TargetDao2 constructed with
   * this database.
   */
  public volatile TargetDao targetDao;

  /**
   * Holds the VehicleDao built by getVehicleDao, a VehicleDaoImpl. It stays null until that getter
   * is first called.
   */
  public volatile VehicleDao projectDao;

  /**
   * Holds the FieldDao built by getFieldDao, a FieldDaoImpl. It is written only inside the
   * synchronized block of that getter.
   */
  public volatile FieldDao geoContourDao;

  /**
   * Holds the GeoRefDao built by getGeoRefDao. The object stored is a GeoRefPointDao constructed
   * with this database.
   */
  public volatile GeoRefDao surfaceInfoDao;

  /**
   * Holds the AnnotationDao built by getAnnotationDao, an AnnotationDaoImpl. It is set once under
   * the lock and returned directly on every later call.
   */
  public volatile AnnotationDao carrierDao;

  /**
   * Cache for getSurfaceTrackDao. It is filled with a SurfaceTrackDaoImpl.
   */
  public volatile RecordStore sensorConfigDao;

  /**
   * Cache for getMeasurementDao. It is filled with a FieldMeasurementDao.
   */
  public volatile FieldMeasurementRepository geoRefDao;

  /**
   * Cache for getTrackSummaryDao. It is filled with a BoreholeMeasurementDao.
   */
  public volatile TrackStore probeDao;

  /**
   * Cache for getGridItemDao. It is filled with a GridItemDao.
   */
  public volatile GridItemDao fieldPathDao;

  /**
   * Cache for getPlacemarkDao. It is filled with a PlacemarkDaoImpl.
   */
  public volatile PlaceMarkDao tileDao;

  /**
   * Holds the MapOverlayDao built by getOverlayMapDao, a MapOverlayDaoImpl. It stays null until
   * that getter is first called.
   */
  public volatile MapOverlayDao surfaceTrackDao;

  /**
   * Cache for getImportSensorFieldDao. It is filled with a MeasurementStoreImpl.
   */
  public volatile MeasurementStore boreholeInfoDao;

  /**
   * Returns the one AnnotationDao for this database and builds an AnnotationDaoImpl on the first
   * call. The getters below all follow the same double-checked locking. First comes an unlocked
   * read of a volatile field. Then comes a second null check inside synchronized(this). Only then
   * is the object built. Every getter locks the same monitor, this instance. So while one impl
   * constructor runs, a first call to any other getter waits.
   */
  @Override
  public AnnotationDao getAnnotationDao() {
    // Fast path. Once the field is set, every caller gets the cached object without taking the
    // lock. The field is volatile, so a non-null value seen here refers to a fully constructed
    // object.
    if (carrierDao != null) {
      return carrierDao;
    } else {
      // Slow path, taken only while the field still reads null. Locking this instance lets just
      // one thread at a time decide whether to build the object.
      synchronized(this) {
        // Second check. Suppose threads A and B both saw null at the fast path. A enters first,
        // builds the DAO and leaves. B then finds the field set here and returns A's object.
        // Without this check B would build a second instance and overwrite A's, so two callers
        // could hold different DAOs.
        if(carrierDao == null) {
          // The impl gets this database, so each DAO works through this instance's open helper and
          // transactions.
          carrierDao = new AnnotationDaoImpl(this);
        }
        // The return sits inside the lock, so the value returned is the one this thread just saw
        // or wrote, not a later re-read.
        return carrierDao;
      }
    }
  }

  /**
   * Returns the one BoreholeDao and builds a BoreholeDaoImpl the first time. It uses the same
   * double-checked locking on this instance as getAnnotationDao.
   */
  @Override
  public BoreholeDao getBoreholeDao() {
    // A non-null cached value means the DAO was already built and published through the volatile
    // field.
    if (deviceDao != null) {
      return deviceDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock, so two threads racing on the first call still end up sharing
        // one BoreholeDaoImpl.
        if(deviceDao == null) {
          deviceDao = new BoreholeDaoImpl(this);
        }
        return deviceDao;
      }
    }
  }

  /**
   * Returns the TrackStore for this database. The object behind it is a BoreholeMeasurementDao,
   * built once and cached.
   */
  @Override
  public TrackStore getTrackSummaryDao() {
    // Unlocked read. After the first successful call this path is the only one taken.
    if (probeDao != null) {
      return probeDao;
    } else {
      synchronized(this) {
        // A thread that waited on the monitor finds the field filled here and skips construction.
        if(probeDao == null) {
          // BoreholeMeasurementDao is the class created for the TrackStore interface.
          // getRequiredTypeConverters below pairs the same two types.
          probeDao = new BoreholeMeasurementDao(this);
        }
        return probeDao;
      }
    }
  }

  /**
   * Returns the one VehicleDao, a VehicleDaoImpl built on first use and reused after that.
   */
  @Override
  public VehicleDao getVehicleDao() {
    // Skips the lock once the VehicleDaoImpl exists.
    if (projectDao != null) {
      return projectDao;
    } else {
      synchronized(this) {
        // Double check under the monitor shared by all DAO getters.
        if(projectDao == null) {
          projectDao = new VehicleDaoImpl(this);
        }
        return projectDao;
      }
    }
  }

  /**
   * Returns the one ContourPointDao and builds a ContourPointDaoImpl lazily.
   */
  @Override
  public ContourPointDao getContourPointDao() {
    // Cached instance returned without locking.
    if (fieldDao != null) {
      return fieldDao;
    } else {
      synchronized(this) {
        // Only the first thread to reach this line with a null field builds the impl.
        if(fieldDao == null) {
          fieldDao = new ContourPointDaoImpl(this);
        }
        return fieldDao;
      }
    }
  }

  /**
   * Returns the one DeviceDao. The object behind it is a DeviceDao_Impl, built once.
   */
  @Override
  public DeviceDao getDeviceDao() {
    // Fast path through the volatile cache.
    if (contourPointDao != null) {
      return contourPointDao;
    } else {
      synchronized(this) {
        // Re-checked inside the lock, so at most one DeviceDao_Impl is ever created per database
        // object.
        if(contourPointDao == null) {
          contourPointDao = new DeviceDao_Impl(this);
        }
        return contourPointDao;
      }
    }
  }

  /**
   * Returns the one FieldDao, a FieldDaoImpl built the first time it is needed.
   */
  @Override
  public FieldDao getFieldDao() {
    // Returns the cached FieldDaoImpl when present.
    if (geoContourDao != null) {
      return geoContourDao;
    } else {
      synchronized(this) {
        // The second null test guards against a race between threads that both saw null outside
        // the lock.
        if(geoContourDao == null) {
          geoContourDao = new FieldDaoImpl(this);
        }
        return geoContourDao;
      }
    }
  }

  /**
   * Returns the FieldMeasurementRepository for this database. The object behind it is a
   * FieldMeasurementDao, built once and cached.
   */
  @Override
  public FieldMeasurementRepository getMeasurementDao() {
    // Lock-free read of the volatile cache.
    if (geoRefDao != null) {
      return geoRefDao;
    } else {
      synchronized(this) {
        // Construction happens at most once because the test repeats under the lock.
        if(geoRefDao == null) {
          geoRefDao = new FieldMeasurementDao(this);
        }
        return geoRefDao;
      }
    }
  }

  /**
   * Returns the MeasurementStore, backed by a MeasurementStoreImpl built on first use.
   */
  @Override
  public MeasurementStore getImportSensorFieldDao() {
    // After the first call the cached MeasurementStoreImpl comes back straight from the field.
    if (boreholeInfoDao != null) {
      return boreholeInfoDao;
    } else {
      synchronized(this) {
        // Guarded re-check. A thread blocked on the monitor sees the instance created by the
        // thread ahead of it.
        if(boreholeInfoDao == null) {
          boreholeInfoDao = new MeasurementStoreImpl(this);
        }
        return boreholeInfoDao;
      }
    }
  }

  /**
   * Returns the GeoRefDao, backed by a GeoRefPointDao built lazily and cached.
   */
  @Override
  public GeoRefDao getGeoRefDao() {
    // Fast path once the GeoRefPointDao exists.
    if (surfaceInfoDao != null) {
      return surfaceInfoDao;
    } else {
      synchronized(this) {
        // Re-tested under the lock before building, so two racing first calls still yield one
        // instance.
        if(surfaceInfoDao == null) {
          surfaceInfoDao = new GeoRefPointDao(this);
        }
        return surfaceInfoDao;
      }
    }
  }

  /**
   * Returns the one GridItemDao, backed by GridItemDao_Impl.
   */
  @Override
  public GridItemDao getGridItemDao() {
    // Cached GridItemDao_Impl returned without synchronizing.
    if (fieldPathDao != null) {
      return fieldPathDao;
    } else {
      synchronized(this) {
        // Second check inside the monitor.
        if(fieldPathDao == null) {
          fieldPathDao = new GridItemDao_Impl(this);
        }
        return fieldPathDao;
      }
    }
  }

  /**
   * Returns the MapOverlayDao from getOverlayMapDao, backed by a MapOverlayDaoImpl built once.
   */
  @Override
  public MapOverlayDao getOverlayMapDao() {
    // Lock-free fast path.
    if (surfaceTrackDao != null) {
      return surfaceTrackDao;
    } else {
      synchronized(this) {
        // Builds the MapOverlayDaoImpl only if no other thread did so while this one waited for
        // the lock.
        if(surfaceTrackDao == null) {
          surfaceTrackDao = new MapOverlayDaoImpl(this);
        }
        return surfaceTrackDao;
      }
    }
  }

  /**
   * Returns the TileStore for this database, backed by a TileDao built once and cached.
   */
  @Override
  public TileStore getTileDao() {
    // Returns the cached TileDao when already built.
    if (boreholeDao != null) {
      return boreholeDao;
    } else {
      synchronized(this) {
        // The check repeats under the monitor so a TileDao is created at most once.
        if(boreholeDao == null) {
          // TileDao is the class created for the TileStore interface. getRequiredTypeConverters
          // pairs the same two types.
          boreholeDao = new TileDao(this);
        }
        return boreholeDao;
      }
    }
  }

  /**
   * Returns the one RecordDao, backed by a RecordDaoImpl built on first use.
   */
  @Override
  public RecordDao getRecordDao() {
    // The volatile read lets callers skip the lock once the field is set.
    if (sensorTrackDao != null) {
      return sensorTrackDao;
    } else {
      synchronized(this) {
        // Double check, so concurrent first calls share one RecordDaoImpl.
        if(sensorTrackDao == null) {
          sensorTrackDao = new RecordDaoImpl(this);
        }
        return sensorTrackDao;
      }
    }
  }

  /**
   * Returns the one PlaceMarkDao from getPlacemarkDao, backed by a PlacemarkDaoImpl.
   */
  @Override
  public PlaceMarkDao getPlacemarkDao() {
    // Fast path for every call after the first.
    if (tileDao != null) {
      return tileDao;
    } else {
      synchronized(this) {
        // Construction is guarded by a second null test under the lock.
        if(tileDao == null) {
          tileDao = new PlacemarkDaoImpl(this);
        }
        return tileDao;
      }
    }
  }

  /**
   * Returns the one ProbeDao, backed by a ProbeDaoImpl built lazily.
   */
  @Override
  public ProbeDao getProbeDao() {
    // Cached ProbeDaoImpl returned without locking.
    if (trackTileDao != null) {
      return trackTileDao;
    } else {
      synchronized(this) {
        // A waiting thread finds the instance already set here and returns it.
        if(trackTileDao == null) {
          trackTileDao = new ProbeDaoImpl(this);
        }
        return trackTileDao;
      }
    }
  }

  /**
   * Returns the one ProjectDao, backed by a ProjectDaoImpl built on first use.
   */
  @Override
  public ProjectDao getProjectDao() {
    // Lock-free read of the cache.
    if (mediaItemDao != null) {
      return mediaItemDao;
    } else {
      synchronized(this) {
        // Second null check inside the shared monitor.
        if(mediaItemDao == null) {
          mediaItemDao = new ProjectDaoImpl(this);
        }
        return mediaItemDao;
      }
    }
  }

  /**
   * Returns the SensorConfigDataSource, backed by a SensorConfigDao built once and cached.
   */
  @Override
  public SensorConfigDataSource getSensorConfigDao() {
    // Fast path once the SensorConfigDao has been published.
    if (measurementDao != null) {
      return measurementDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock, so only one SensorConfigDao is ever created here.
        if(measurementDao == null) {
          measurementDao = new SensorConfigDao(this);
        }
        return measurementDao;
      }
    }
  }

  /**
   * Returns the RecordStore from getSurfaceTrackDao, backed by a SurfaceTrackDaoImpl built lazily.
   */
  @Override
  public RecordStore getSurfaceTrackDao() {
    // Returns the cached SurfaceTrackDaoImpl without locking when present.
    if (sensorConfigDao != null) {
      return sensorConfigDao;
    } else {
      synchronized(this) {
        // Double check under the monitor before construction.
        if(sensorConfigDao == null) {
          sensorConfigDao = new SurfaceTrackDaoImpl(this);
        }
        return sensorConfigDao;
      }
    }
  }

  /**
   * Returns the one TargetDao. The object behind it is a TargetDao2, built once.
   */
  @Override
  public TargetDao getTargetDao() {
    // Fast path through the volatile field.
    if (targetDao != null) {
      return targetDao;
    } else {
      synchronized(this) {
        // Only the first thread past this test constructs the TargetDao2.
        if(targetDao == null) {
          targetDao = new TargetDao2(this);
        }
        return targetDao;
      }
    }
  }

  /**
   * Returns the NamedEntryDao from getUserDao. The object behind it is a UserDao, built on first
   * use and cached.
   */
  @Override
  public NamedEntryDao getUserDao() {
    // Lock-free read. Once set, the field is never cleared by code here.
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        // The null test repeats under the lock, so concurrent first calls share one UserDao.
        if(userDao == null) {
          userDao = new UserDao(this);
        }
        return userDao;
      }
    }
  }

  /**
   * Builds the tracker that Room uses to tell observers which tables changed after a write. It
   * gets the same 41 tables that createAllTables makes. A table left out of this list never
   * triggers observers, even when its rows change.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty because no table here has a shadow table, the pattern used for full-text search
    // tables.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema defines no views. A view would need the names of its underlying
    // tables here so its observers fire.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The order matches createAllTables. The tracker assigns each name its own id, so the list
    // must not repeat a name.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "VehicleEntity","DeviceEntity","ProbeEntity","SensorConfigEntity","projects","fields","users","contour_points","geo_contour_points","geo_ref_points","borehole_field_info","surface_field_info","field_paths","surfacetracks","boreholes","surface_sensor_tracks","borehole_sensor_tracks","tiles","track_tiles","mediaitems","field_measurement_points","field_measurement_lines","borehole_measurement_points","bh_grid_items","targets","projectsmod","fieldsmod","surfacetracksmod","boreholesmod","mediaitemsmod","targetsmod","import_sensorfields","mapOverlays","geo_circles","geo_polyline","geo_texts","geo_overlay_points","annotations","annotationsmod","placemarks","placemarksmod");
  }

  /**
   * Builds the SupportSQLiteOpenHelper that opens the file. A RoomOpenHelper wraps the delegate
   * below, which holds the schema logic. On first open, RoomOpenHelper runs createAllTables and
   * then onCreate. On later opens it checks the stored hash and migrations, and runs onOpen each
   * time.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate receives 25 as the schema version. Opening a file stored at a lower version
    // makes RoomOpenHelper look for migrations in config, or fall back to dropAllTables and
    // createAllTables when destructive migration is allowed.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(25) {
      // Runs on an empty database, or after dropAllTables in a destructive migration. Every
      // statement uses IF NOT EXISTS, so running it against tables that already exist changes
      // nothing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // VehicleEntity is a parent table. DeviceEntity cascades from it, while surfacetracks and
        // boreholes only set their vehicleId to NULL. Its id, unlike most ids here, is not
        // declared NOT NULL, and onValidateSchema expects exactly that. deleted is NOT NULL, so
        // every insert must bind a value for it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VehicleEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `uuid` TEXT, `name` TEXT, `deleted` INTEGER NOT NULL, `sepos` INTEGER, `configuredDistance` REAL)");
        // Deleting a vehicle removes its devices and, through ProbeEntity's own cascade, their
        // probes. This only happens while foreign keys are on, which onOpen sets. vehicleId is
        // nullable, and SQLite does not check a NULL foreign key, so a device can exist without a
        // vehicle.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vehicleId` INTEGER, `deviceName` TEXT, `connectorAddress` TEXT, `connectionType` INTEGER, `isPaired` INTEGER NOT NULL, FOREIGN KEY(`vehicleId`) REFERENCES `VehicleEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the child column of the cascade. Without it, each vehicle delete would scan
        // DeviceEntity for matching rows. onValidateSchema expects this exact index name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DeviceEntity_vehicleId` ON `DeviceEntity` (`vehicleId`)");
        // ProbeEntity keeps its own copy of sensor settings in sensorConfig-prefixed columns, with
        // no foreign key to SensorConfigEntity. Editing or deleting a SensorConfigEntity row
        // therefore leaves saved probes as they were. Deleting a probe cascades from DeviceEntity
        // and sets probeId to NULL in both sensor-track tables. sensorConfigvisible has DEFAULT 0
        // but no NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProbeEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `deviceId` INTEGER NOT NULL, `uuid` TEXT, `dataPos` INTEGER NOT NULL, `checked` INTEGER NOT NULL, `xPosition` INTEGER, `yPosition` INTEGER, `zPosition` INTEGER, `isSending` INTEGER NOT NULL, `temporaryLabel` TEXT, `sensorConfigid` INTEGER, `sensorConfigsensorName` TEXT, `sensorConfigunit` TEXT, `sensorConfigbottomChassisHeight` REAL, `sensorConfigcableSeposMarkerToUpperCoilDistance` REAL, `sensorConfigsamplesPerSecond` REAL, `sensorConfigsensorBase` REAL, `sensorConfigtrackWidth` REAL, `sensorConfigcoilRadius` REAL, `sensorConfigmechanicalTubeLength` REAL, `sensorConfigsensorType` INTEGER, `sensorConfigvisible` INTEGER DEFAULT 0, FOREIGN KEY(`deviceId`) REFERENCES `DeviceEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Lets the cascade from DeviceEntity find a device's probes without a full scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ProbeEntity_deviceId` ON `ProbeEntity` (`deviceId`)");
        // Here the numeric settings are NOT NULL, while their copies in ProbeEntity are nullable.
        // visible defaults to 0 for rows inserted without it. That includes existing rows when the
        // column is added later with ALTER TABLE.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SensorConfigEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sensorName` TEXT, `unit` TEXT, `bottomChassisHeight` REAL NOT NULL, `cableSeposMarkerToUpperCoilDistance` REAL NOT NULL, `samplesPerSecond` REAL NOT NULL, `sensorBase` REAL NOT NULL, `trackWidth` REAL NOT NULL, `coilRadius` REAL NOT NULL, `mechanicalTubeLength` REAL NOT NULL, `sensorType` INTEGER, `visible` INTEGER NOT NULL DEFAULT 0)");
        // Unique index. A second row with the same sensorName fails with a constraint error unless
        // the insert picks another conflict action. SQLite treats NULLs as distinct, so several
        // rows with a NULL sensorName may exist.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SensorConfigEntity_sensorName` ON `SensorConfigEntity` (`sensorName`)");
        // projects is the root of most of the schema. fields, mediaitems, targets, mapOverlays,
        // annotations, placemarks and projectsmod all cascade from it. Deleting one project
        // removes its fields, then those fields' tracks, boreholes, tiles and measurement rows,
        // down to the last link.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `projects` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `uuid` TEXT, `originator` TEXT, `description` TEXT, `exported` INTEGER NOT NULL, `createdAt` INTEGER, `importPath` TEXT, `additionalJsonData` TEXT, `latitude` REAL, `longitude` REAL, `heightAbvEllipsoid` REAL)");
        // fields cascades from projects. userId and activeOverlayId are plain integers with no
        // foreign key, so deleting a user or an overlay leaves the field pointing at a missing
        // row. Position is stored three ways: geodetic latitude/longitude/height, local
        // meterX/Y/Z, and a ref_-prefixed geodetic triple.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `activeOverlayId` INTEGER, `annotationsVisible` INTEGER DEFAULT 0, `createdAt` INTEGER, `uuid` TEXT, `name` TEXT, `procedure` INTEGER, `orientation` REAL, `comment` TEXT, `additionalJsonData` TEXT, `deletionInProgress` INTEGER, `latitude` REAL, `longitude` REAL, `heightAbvEllipsoid` REAL, `meterX` REAL, `meterY` REAL, `meterZ` REAL, `ref_latitude` REAL, `ref_longitude` REAL, `ref_heightAbvEllipsoid` REAL, FOREIGN KEY(`projectId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes projectId so the project cascade and per-project queries avoid a full scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_fields_projectId` ON `fields` (`projectId`)");
        // users has no foreign keys in or out. fields.userId refers to it by value only, so
        // deleting a user never touches fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `active` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `createdAt` INTEGER)");
        // Local-metre contour points, removed with their field.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contour_points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `meterX` REAL, `meterY` REAL, `meterZ` REAL, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the field cascade and for per-field lookups.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_contour_points_fieldId` ON `contour_points` (`fieldId`)");
        // Geodetic contour points, also removed with their field. Each field can hold points in
        // both this table and contour_points.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geo_contour_points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `heightAbvEllipsoid` REAL, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the fieldId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_geo_contour_points_fieldId` ON `geo_contour_points` (`fieldId`)");
        // Geo reference points, one row per point, removed with their field.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geo_ref_points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `comment` TEXT, `latitude` REAL, `longitude` REAL, `heightAbvEllipsoid` REAL, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the fieldId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_geo_ref_points_fieldId` ON `geo_ref_points` (`fieldId`)");
        // borehole_field_info has a plain, non-unique index on fieldId, so the schema itself
        // allows more than one info row per field. numberingStartFrom defaults to 1 and the two
        // view scales default to 0. referenceGridItemId is not a foreign key to bh_grid_items.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `borehole_field_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `defaultBoreholeLength` REAL NOT NULL, `defaultInclinationAngle` REAL NOT NULL, `defaultPlaneAngle` REAL NOT NULL, `defaultZoffset` REAL NOT NULL, `uiOnlyFieldWidth` REAL, `uiOnlyFieldHeight` REAL, `plantype` INTEGER, `planNumbering` INTEGER, `gridDistX` REAL NOT NULL, `gridDistY` REAL NOT NULL, `currGridRowLength` INTEGER NOT NULL, `dataSurfaceOffset` REAL NOT NULL, `mgViewScale` INTEGER NOT NULL DEFAULT 0, `mdViewScale` INTEGER NOT NULL DEFAULT 0, `referenceGridItemId` INTEGER, `numberingStartFrom` INTEGER NOT NULL DEFAULT 1, `defaultBhIdentifierSuffix` TEXT, `lastSelectedBoreholeNumber` INTEGER, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index used when the field cascade removes these rows.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_borehole_field_info_fieldId` ON `borehole_field_info` (`fieldId`)");
        // The mg/md view scales are NOT NULL with no default, while the two Comp scales default to
        // 0. An insert that leaves out mgViewScale fails, but one that leaves out mgCompViewScale
        // stores 0.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `surface_field_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `mgViewScale` INTEGER NOT NULL, `mdViewScale` INTEGER NOT NULL, `mgCompViewScale` INTEGER NOT NULL DEFAULT 0, `mdCompViewScale` INTEGER NOT NULL DEFAULT 0, `compensated` INTEGER NOT NULL, `lastWaypointNumber` INTEGER NOT NULL, `oneSensorEffectWidth` REAL NOT NULL, `pathOverlap` REAL NOT NULL, `contourType` INTEGER, `startPointIndex` INTEGER, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the fieldId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_surface_field_info_fieldId` ON `surface_field_info` (`fieldId`)");
        // Planned paths per field, with local-metre start and end points. linkedTrackId has no
        // foreign key, so deleting a surface track leaves the path holding its old id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `field_paths` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `linkedTrackId` INTEGER, `start_meterX` REAL, `start_meterY` REAL, `start_meterZ` REAL, `end_meterX` REAL, `end_meterY` REAL, `end_meterZ` REAL, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the fieldId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_field_paths_fieldId` ON `field_paths` (`fieldId`)");
        // surfacetracks uses two delete actions. Deleting vehicle 3 keeps its tracks and sets
        // their vehicleId to NULL. Deleting field 5 removes its tracks and, through later
        // cascades, their sensor tracks, track_tiles links, surfacetracksmod rows and measurement
        // points and lines.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `surfacetracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `vehicleId` INTEGER, `uuid` TEXT, `comment` TEXT, `length` REAL NOT NULL, `seposMarkerCount` INTEGER NOT NULL, `startTime` INTEGER, `endTime` INTEGER, `recordDirection` INTEGER, `dataPositioning` INTEGER, `id_number` INTEGER, `id_suffix` TEXT, `geo_startlatitude` REAL, `geo_startlongitude` REAL, `geo_startheightAbvEllipsoid` REAL, `geo_endlatitude` REAL, `geo_endlongitude` REAL, `geo_endheightAbvEllipsoid` REAL, `meter_startmeterX` REAL, `meter_startmeterY` REAL, `meter_startmeterZ` REAL, `meter_endmeterX` REAL, `meter_endmeterY` REAL, `meter_endmeterZ` REAL, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`vehicleId`) REFERENCES `VehicleEntity`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Index for the cascade from fields.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_surfacetracks_fieldId` ON `surfacetracks` (`fieldId`)");
        // Index for the SET NULL action from VehicleEntity. SQLite must find every track of a
        // deleted vehicle to clear it.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_surfacetracks_vehicleId` ON `surfacetracks` (`vehicleId`)");
        // boreholes mirrors surfacetracks: it cascades from fields and sets vehicleId to NULL when
        // the vehicle goes. It carries one point position, local and geodetic, rather than start
        // and end points. inclAngle, planeAngle, dataLength and hasMeasurements are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `boreholes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `vehicleId` INTEGER, `uuid` TEXT, `comment` TEXT, `length` REAL NOT NULL, `dataLength` REAL NOT NULL, `seposMarkerCount` INTEGER NOT NULL, `startTime` INTEGER, `endTime` INTEGER, `state` INTEGER, `recordDirection` INTEGER, `dataPositioning` INTEGER, `inclAngle` REAL NOT NULL, `planeAngle` REAL NOT NULL, `hasMeasurements` INTEGER NOT NULL, `mdMeasurementAngles` TEXT, `additionalBoreholeJsonData` TEXT, `id_number` INTEGER, `id_suffix` TEXT, `meterX` REAL, `meterY` REAL, `meterZ` REAL, `latitude` REAL, `longitude` REAL, `heightAbvEllipsoid` REAL, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`vehicleId`) REFERENCES `VehicleEntity`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Index for the fieldId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_boreholes_fieldId` ON `boreholes` (`fieldId`)");
        // Index for the vehicleId SET NULL action.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_boreholes_vehicleId` ON `boreholes` (`vehicleId`)");
        // Sensor tracks are removed with their surface track, but a deleted probe only clears
        // probeId. That keeps the recorded track while dropping the probe link. The measurement
        // points and lines below cascade from these rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `surface_sensor_tracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `surfacetrackId` INTEGER NOT NULL, `probeId` INTEGER, `uuid` TEXT, `compensation` REAL NOT NULL, `measurementCount` INTEGER NOT NULL, `measurementsPerMeter` REAL NOT NULL, `minPeakValue` REAL NOT NULL, `maxPeakValue` REAL NOT NULL, `additionalJsonData` TEXT, FOREIGN KEY(`surfacetrackId`) REFERENCES `surfacetracks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`probeId`) REFERENCES `ProbeEntity`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Index for the cascade from surfacetracks.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_surface_sensor_tracks_surfacetrackId` ON `surface_sensor_tracks` (`surfacetrackId`)");
        // Index SQLite uses to find the rows to NULL when a probe is deleted.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_surface_sensor_tracks_probeId` ON `surface_sensor_tracks` (`probeId`)");
        // The borehole version of the sensor track, removed with its borehole, with probeId
        // cleared when the probe goes. It adds peakValueFilterDepth (NOT NULL) and
        // mdMeasurementAngle (nullable). borehole_measurement_points cascade from it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `borehole_sensor_tracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `boreholeId` INTEGER NOT NULL, `probeId` INTEGER, `uuid` TEXT, `compensation` REAL NOT NULL, `measurementCount` INTEGER NOT NULL, `measurementsPerMeter` REAL NOT NULL, `minPeakValue` REAL NOT NULL, `maxPeakValue` REAL NOT NULL, `peakValueFilterDepth` INTEGER NOT NULL, `mdMeasurementAngle` INTEGER, `additionalJsonData` TEXT, FOREIGN KEY(`boreholeId`) REFERENCES `boreholes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`probeId`) REFERENCES `ProbeEntity`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        // Index for the cascade from boreholes.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_borehole_sensor_tracks_boreholeId` ON `borehole_sensor_tracks` (`boreholeId`)");
        // Index for the probeId SET NULL action.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_borehole_sensor_tracks_probeId` ON `borehole_sensor_tracks` (`probeId`)");
        // Tiles per field, holding three path-prefix strings and a nullable integer anchor. They
        // are removed with the field, which also removes their track_tiles links.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `tilePathPrefix` TEXT, `compTilePathPrefix` TEXT, `fillTilePathPrefix` TEXT, `anchorPos_x` INTEGER, `anchorPos_y` INTEGER, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the fieldId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tiles_fieldId` ON `tiles` (`fieldId`)");
        // Join table between surface tracks and tiles. The composite primary key allows each
        // (trackId, tileId) pair once, so linking the same pair twice fails. Deleting either the
        // track or the tile removes the link.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `track_tiles` (`trackId` INTEGER NOT NULL, `tileId` INTEGER NOT NULL, PRIMARY KEY(`trackId`, `tileId`), FOREIGN KEY(`trackId`) REFERENCES `surfacetracks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tileId`) REFERENCES `tiles`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the cascade from surfacetracks.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_track_tiles_trackId` ON `track_tiles` (`trackId`)");
        // Index for the cascade from tiles. tileId is the second column of the primary key, so the
        // key alone does not serve lookups by tileId.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_track_tiles_tileId` ON `track_tiles` (`tileId`)");
        // Media items cascade from their project. fieldId is nullable and has no foreign key, so
        // deleting a field keeps its media. projectUUID is a stored text copy, not a reference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mediaitems` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `projectUUID` TEXT, `fieldId` INTEGER, `uuid` TEXT, `timestamp` INTEGER, `remark` TEXT, `fileName` TEXT, `path` TEXT, `additionalJsonData` TEXT, `latitude` REAL, `longitude` REAL, `heightAbvEllipsoid` REAL, FOREIGN KEY(`projectId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the projectId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_mediaitems_projectId` ON `mediaitems` (`projectId`)");
        // Surface measurement points hang off both a field and a sensor track, and either delete
        // removes them. trackId and probeId are NOT NULL but carry no foreign key. A probe delete
        // clears probeId on the sensor track but leaves the old value here. id comes later in the
        // column list, which is fine because validation compares columns by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `field_measurement_points` (`trackId` INTEGER NOT NULL, `sensorTrackId` INTEGER NOT NULL, `widthRadius` REAL NOT NULL, `fieldId` INTEGER NOT NULL, `probeId` INTEGER NOT NULL, `sensorType` INTEGER, `value1` REAL NOT NULL, `value2` REAL NOT NULL, `value3` REAL NOT NULL, `value4` REAL NOT NULL, `time` INTEGER, `unit` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pixel_x` REAL, `pixel_y` REAL, `meterX` REAL, `meterY` REAL, `meterZ` REAL, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`sensorTrackId`) REFERENCES `surface_sensor_tracks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the fieldId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_field_measurement_points_fieldId` ON `field_measurement_points` (`fieldId`)");
        // Index for the cascade from surface_sensor_tracks.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_field_measurement_points_sensorTrackId` ON `field_measurement_points` (`sensorTrackId`)");
        // Measurement line segments use the same two cascades as the points: from fields and from
        // surface_sensor_tracks. trackId has no foreign key. minVisualizationValue,
        // maxVisualizationValue and widthRadius are NOT NULL, while the start and end coordinates
        // are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `field_measurement_lines` (`fieldId` INTEGER NOT NULL, `trackId` INTEGER NOT NULL, `sensorTrackId` INTEGER NOT NULL, `sensorType` INTEGER, `minVisualizationValue` REAL NOT NULL, `maxVisualizationValue` REAL NOT NULL, `startTime` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `widthRadius` REAL NOT NULL, `start_x` REAL, `start_y` REAL, `end_x` REAL, `end_y` REAL, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`sensorTrackId`) REFERENCES `surface_sensor_tracks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the fieldId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_field_measurement_lines_fieldId` ON `field_measurement_lines` (`fieldId`)");
        // Index for the sensorTrackId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_field_measurement_lines_sensorTrackId` ON `field_measurement_lines` (`sensorTrackId`)");
        // Borehole measurement points cascade from fields and borehole_sensor_tracks. boreholeId
        // has no foreign key of its own. Deleting a borehole still removes its points, because it
        // cascades to its sensor tracks and they cascade here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `borehole_measurement_points` (`boreholeId` INTEGER NOT NULL, `sensorTrackId` INTEGER NOT NULL, `mechanicalDepth` REAL NOT NULL, `fieldId` INTEGER NOT NULL, `probeId` INTEGER NOT NULL, `sensorType` INTEGER, `value1` REAL NOT NULL, `value2` REAL NOT NULL, `value3` REAL NOT NULL, `value4` REAL NOT NULL, `time` INTEGER, `unit` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `meterX` REAL, `meterY` REAL, `meterZ` REAL, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`sensorTrackId`) REFERENCES `borehole_sensor_tracks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the fieldId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_borehole_measurement_points_fieldId` ON `borehole_measurement_points` (`fieldId`)");
        // Index for the sensorTrackId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_borehole_measurement_points_sensorTrackId` ON `borehole_measurement_points` (`sensorTrackId`)");
        // Grid positions in local metres per field, removed with the field.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bh_grid_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `meterX` REAL, `meterY` REAL, `meterZ` REAL, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the fieldId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_bh_grid_items_fieldId` ON `bh_grid_items` (`fieldId`)");
        // targets cascade from their project. fieldName and fieldUUID are stored text copies, not
        // a foreign key, so deleting a field leaves its targets. sensorType defaults to 0. Most
        // numeric results are NOT NULL, while positions, identifiers and text are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `targets` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` INTEGER NOT NULL, `name` TEXT, `uuid` TEXT, `sensorName` TEXT, `sensorType` INTEGER DEFAULT 0, `status` INTEGER, `phi` REAL NOT NULL, `theta` REAL NOT NULL, `depth` REAL NOT NULL, `evaluationDepthTop` REAL NOT NULL, `evaluationDepthBottom` REAL NOT NULL, `extremumMag` REAL NOT NULL, `extremumMd` REAL NOT NULL, `magneticMoment` REAL NOT NULL, `fieldName` TEXT, `fieldUUID` TEXT, `remark` TEXT, `filter_name` TEXT, `automatic` INTEGER, `compensation` REAL NOT NULL, `lsq` REAL NOT NULL, `eval_bounds_x1` REAL NOT NULL, `eval_bounds_x2` REAL NOT NULL, `eval_bounds_y1` REAL NOT NULL, `eval_bounds_y2` REAL NOT NULL, `depth_confirmed` REAL NOT NULL, `quantity_confirmed` REAL NOT NULL, `costs_confirmed` REAL NOT NULL, `type_confirmed` TEXT, `additionalJsonData` TEXT, `meterX` REAL, `meterY` REAL, `meterZ` REAL, `latitude` REAL, `longitude` REAL, `heightAbvEllipsoid` REAL, `id_number` INTEGER, `id_suffix` TEXT, FOREIGN KEY(`projectId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the projectId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_targets_projectId` ON `targets` (`projectId`)");
        // The first of six modification tables. Each holds at most one row per tracked entity,
        // with a nullable time, and loses that row when the entity is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `projectsmod` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityId` INTEGER NOT NULL, `time` INTEGER, FOREIGN KEY(`entityId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Unique index on entityId. Inserting entityId 12 a second time fails unless the insert
        // uses REPLACE. With REPLACE, SQLite deletes the old row and writes a new one, which may
        // get a new id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_projectsmod_entityId` ON `projectsmod` (`entityId`)");
        // Field modification marker, one per field, removed with the field.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fieldsmod` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityId` INTEGER NOT NULL, `time` INTEGER, FOREIGN KEY(`entityId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One row per field id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_fieldsmod_entityId` ON `fieldsmod` (`entityId`)");
        // Surface-track modification marker, removed with the track.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `surfacetracksmod` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityId` INTEGER NOT NULL, `time` INTEGER, FOREIGN KEY(`entityId`) REFERENCES `surfacetracks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One row per surface track id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_surfacetracksmod_entityId` ON `surfacetracksmod` (`entityId`)");
        // Borehole modification marker, removed with the borehole.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `boreholesmod` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityId` INTEGER NOT NULL, `time` INTEGER, FOREIGN KEY(`entityId`) REFERENCES `boreholes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One row per borehole id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_boreholesmod_entityId` ON `boreholesmod` (`entityId`)");
        // Media item modification marker, removed with the media item.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mediaitemsmod` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityId` INTEGER NOT NULL, `time` INTEGER, FOREIGN KEY(`entityId`) REFERENCES `mediaitems`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One row per media item id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_mediaitemsmod_entityId` ON `mediaitemsmod` (`entityId`)");
        // Target modification marker, removed with the target.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `targetsmod` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityId` INTEGER NOT NULL, `time` INTEGER, FOREIGN KEY(`entityId`) REFERENCES `targets`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One row per target id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_targetsmod_entityId` ON `targetsmod` (`entityId`)");
        // Imported sensor fields per field, removed with the field. sensorRecordingHeight and
        // dataGapSize are nullable reals.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `import_sensorfields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldId` INTEGER NOT NULL, `uuid` TEXT, `sensorName` TEXT, `sensorRecordingHeight` REAL, `dataGapSize` REAL, `lastModified` INTEGER, `additionalJsonData` TEXT, FOREIGN KEY(`fieldId`) REFERENCES `fields`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the fieldId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_import_sensorfields_fieldId` ON `import_sensorfields` (`fieldId`)");
        // Map overlays belong to a project and need a non-null name. Circles, polylines, texts and
        // points cascade from them. fields.activeOverlayId has no foreign key here, so deleting an
        // overlay does not clear it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mapOverlays` (`projectId` INTEGER NOT NULL, `name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`projectId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the projectId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_mapOverlays_projectId` ON `mapOverlays` (`projectId`)");
        // Circles on an overlay. Every column is NOT NULL, including the stored
        // left/top/right/bottom box, so inserts must supply all of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geo_circles` (`radiusInMeter` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `overlayId` INTEGER NOT NULL, `color` INTEGER NOT NULL, `posmeterX` REAL NOT NULL, `posmeterY` REAL NOT NULL, `posmeterZ` REAL NOT NULL, `left` REAL NOT NULL, `top` REAL NOT NULL, `right` REAL NOT NULL, `bottom` REAL NOT NULL, FOREIGN KEY(`overlayId`) REFERENCES `mapOverlays`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the overlayId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_geo_circles_overlayId` ON `geo_circles` (`overlayId`)");
        // Polylines store their points in a single NOT NULL text column rather than in a child
        // table, plus the same box columns as the other overlay shapes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geo_polyline` (`points` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `overlayId` INTEGER NOT NULL, `color` INTEGER NOT NULL, `left` REAL NOT NULL, `top` REAL NOT NULL, `right` REAL NOT NULL, `bottom` REAL NOT NULL, FOREIGN KEY(`overlayId`) REFERENCES `mapOverlays`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the overlayId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_geo_polyline_overlayId` ON `geo_polyline` (`overlayId`)");
        // Text labels on an overlay. content, textSize and rotation are NOT NULL alongside the
        // usual position, color and box.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geo_texts` (`content` TEXT NOT NULL, `textSize` REAL NOT NULL, `rotation` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `overlayId` INTEGER NOT NULL, `color` INTEGER NOT NULL, `posmeterX` REAL NOT NULL, `posmeterY` REAL NOT NULL, `posmeterZ` REAL NOT NULL, `left` REAL NOT NULL, `top` REAL NOT NULL, `right` REAL NOT NULL, `bottom` REAL NOT NULL, FOREIGN KEY(`overlayId`) REFERENCES `mapOverlays`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the overlayId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_geo_texts_overlayId` ON `geo_texts` (`overlayId`)");
        // Single points on an overlay, with color, position and box, all required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `geo_overlay_points` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `overlayId` INTEGER NOT NULL, `color` INTEGER NOT NULL, `posmeterX` REAL NOT NULL, `posmeterY` REAL NOT NULL, `posmeterZ` REAL NOT NULL, `left` REAL NOT NULL, `top` REAL NOT NULL, `right` REAL NOT NULL, `bottom` REAL NOT NULL, FOREIGN KEY(`overlayId`) REFERENCES `mapOverlays`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the overlayId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_geo_overlay_points_overlayId` ON `geo_overlay_points` (`overlayId`)");
        // Project annotations. uuid and text are NOT NULL, and the four box sides are NOT NULL.
        // The primary and secondary metre positions, the font family, the text location and the
        // contour text are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `annotations` (`projectId` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `type` INTEGER NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `angle` REAL NOT NULL, `opacity` REAL NOT NULL, `borderColor` INTEGER NOT NULL, `borderThickness` REAL NOT NULL, `zOrder` INTEGER NOT NULL, `text` TEXT NOT NULL, `textFontSize` REAL NOT NULL, `textColor` INTEGER NOT NULL, `textFontFamily` TEXT, `textLocation` INTEGER, `drawBoundingBox` INTEGER NOT NULL, `fillColor` INTEGER NOT NULL, `complexContour` TEXT, `additionalJsonData` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `primarymeterX` REAL, `primarymeterY` REAL, `primarymeterZ` REAL, `secondarymeterX` REAL, `secondarymeterY` REAL, `secondarymeterZ` REAL, `left` REAL NOT NULL, `top` REAL NOT NULL, `right` REAL NOT NULL, `bottom` REAL NOT NULL, FOREIGN KEY(`projectId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the projectId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_annotations_projectId` ON `annotations` (`projectId`)");
        // Annotation modification marker, removed with the annotation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `annotationsmod` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityId` INTEGER NOT NULL, `time` INTEGER, FOREIGN KEY(`entityId`) REFERENCES `annotations`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One row per annotation id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_annotationsmod_entityId` ON `annotationsmod` (`entityId`)");
        // Project placemarks. uuid and text are NOT NULL, as are the three integer flag columns.
        // The location and text-location positions are nullable metre triples.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `placemarks` (`projectId` INTEGER NOT NULL, `uuid` TEXT NOT NULL, `text` TEXT NOT NULL, `fixed_length` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `text_direction_to_right` INTEGER NOT NULL, `additionalJsonData` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `locationmeterX` REAL, `locationmeterY` REAL, `locationmeterZ` REAL, `text_locationmeterX` REAL, `text_locationmeterY` REAL, `text_locationmeterZ` REAL, FOREIGN KEY(`projectId`) REFERENCES `projects`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index for the projectId cascade.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_placemarks_projectId` ON `placemarks` (`projectId`)");
        // Placemark modification marker, removed with the placemark.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `placemarksmod` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `entityId` INTEGER NOT NULL, `time` INTEGER, FOREIGN KEY(`entityId`) REFERENCES `placemarks`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // One row per placemark id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_placemarksmod_entityId` ON `placemarksmod` (`entityId`)");
        // Room's bookkeeping table. It is not an entity and is missing from the tracker, the drop
        // list and the clear list.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same hash literal that is passed as the first hash to RoomOpenHelper below.
        // On each open, Room compares the stored value with that argument and fails if they
        // differ. INSERT OR REPLACE keeps a single row on repeated runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '03f77c359cefdd684cc5c2e314d67ffb')");
      }

      // Used for destructive migration. RoomOpenHelper calls it and then createAllTables. It drops
      // the same 41 tables in creation order, then tells the callbacks.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS makes each drop a no-op for a table that an older schema never had.
        // room_master_table is not dropped, and createAllTables overwrites its row afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `VehicleEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `DeviceEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ProbeEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `SensorConfigEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `projects`");
        _db.execSQL("DROP TABLE IF EXISTS `fields`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `contour_points`");
        _db.execSQL("DROP TABLE IF EXISTS `geo_contour_points`");
        _db.execSQL("DROP TABLE IF EXISTS `geo_ref_points`");
        _db.execSQL("DROP TABLE IF EXISTS `borehole_field_info`");
        _db.execSQL("DROP TABLE IF EXISTS `surface_field_info`");
        _db.execSQL("DROP TABLE IF EXISTS `field_paths`");
        _db.execSQL("DROP TABLE IF EXISTS `surfacetracks`");
        _db.execSQL("DROP TABLE IF EXISTS `boreholes`");
        _db.execSQL("DROP TABLE IF EXISTS `surface_sensor_tracks`");
        _db.execSQL("DROP TABLE IF EXISTS `borehole_sensor_tracks`");
        _db.execSQL("DROP TABLE IF EXISTS `tiles`");
        _db.execSQL("DROP TABLE IF EXISTS `track_tiles`");
        _db.execSQL("DROP TABLE IF EXISTS `mediaitems`");
        _db.execSQL("DROP TABLE IF EXISTS `field_measurement_points`");
        _db.execSQL("DROP TABLE IF EXISTS `field_measurement_lines`");
        _db.execSQL("DROP TABLE IF EXISTS `borehole_measurement_points`");
        _db.execSQL("DROP TABLE IF EXISTS `bh_grid_items`");
        _db.execSQL("DROP TABLE IF EXISTS `targets`");
        _db.execSQL("DROP TABLE IF EXISTS `projectsmod`");
        _db.execSQL("DROP TABLE IF EXISTS `fieldsmod`");
        _db.execSQL("DROP TABLE IF EXISTS `surfacetracksmod`");
        _db.execSQL("DROP TABLE IF EXISTS `boreholesmod`");
        _db.execSQL("DROP TABLE IF EXISTS `mediaitemsmod`");
        _db.execSQL("DROP TABLE IF EXISTS `targetsmod`");
        _db.execSQL("DROP TABLE IF EXISTS `import_sensorfields`");
        _db.execSQL("DROP TABLE IF EXISTS `mapOverlays`");
        _db.execSQL("DROP TABLE IF EXISTS `geo_circles`");
        _db.execSQL("DROP TABLE IF EXISTS `geo_polyline`");
        _db.execSQL("DROP TABLE IF EXISTS `geo_texts`");
        _db.execSQL("DROP TABLE IF EXISTS `geo_overlay_points`");
        _db.execSQL("DROP TABLE IF EXISTS `annotations`");
        _db.execSQL("DROP TABLE IF EXISTS `annotationsmod`");
        _db.execSQL("DROP TABLE IF EXISTS `placemarks`");
        _db.execSQL("DROP TABLE IF EXISTS `placemarksmod`");
        // mCallbacks is null when no callback was registered on the builder, so the loop is
        // skipped.
        if (mCallbacks != null) {
          // An indexed loop over the list size read once at the start, so no iterator object is
          // created.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks hear about the destructive migration only after every table is gone.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a newly created file and forwards to each registered
      // callback. At that point the tables already exist.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Same null guard as in dropAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration. The order of the steps matters.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection first, so code reached from the later steps or callbacks can use
        // this database.
        mDatabase = _db;
        // SQLite starts each connection with foreign keys off. Without this line none of the
        // CASCADE or SET NULL clauses above would run, and deleting a project would leave its
        // fields behind.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the change-tracking machinery for the tables given to createInvalidationTracker.
        // This must happen before callbacks run, so their writes are tracked.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, so they see a fully set up connection with foreign keys enforced.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Compares each table on disk with the expected shape and stops at the first mismatch. The
      // other checks are skipped once one fails. RoomOpenHelper uses the result after creation and
      // migrations. A false result makes it reject the open with the message built here.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each block builds the expected columns, foreign keys and indexes, reads the actual ones
        // from the file with TableInfo.read, and compares them with equals. The map's initial
        // capacity matches the column count, 6 here.
        final HashMap<String, TableInfo.Column> _columnsVehicleEntity = new HashMap<String, TableInfo.Column>(6);
        // The Column arguments are name, declared type, notNull, primary-key position (0 when not
        // part of the key) and default text. This id is false for notNull, matching the CREATE
        // TABLE that has no NOT NULL on it.
        _columnsVehicleEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("sepos", new TableInfo.Column("sepos", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicleEntity.put("configuredDistance", new TableInfo.Column("configuredDistance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVehicleEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVehicleEntity = new HashSet<TableInfo.Index>(0);
        // TableInfo groups the name, the column map and the foreign-key and index sets. The empty
        // sets mean this table should have neither.
        final TableInfo _infoVehicleEntity = new TableInfo("VehicleEntity", _columnsVehicleEntity, _foreignKeysVehicleEntity, _indicesVehicleEntity);
        final TableInfo _existingVehicleEntity = TableInfo.read(_db, "VehicleEntity");
        // Any difference fails the check, for example a changed type, a nullability change, a
        // missing index or a different default.
        if (! _infoVehicleEntity.equals(_existingVehicleEntity)) {
          // The message names the table and its entity class and prints both shapes, so a failed
          // migration shows what differs.
          return new RoomOpenHelper.ValidationResult(false, "VehicleEntity(de.prinotro.eva4mobile.database.entity.CarrierSystemEntity).\n"
                  + " Expected:\n" + _infoVehicleEntity + "\n"
                  + " Found:\n" + _existingVehicleEntity);
        }
        // DeviceEntity expects an id that is NOT NULL and primary key position 1, one foreign key
        // and one index.
        final HashMap<String, TableInfo.Column> _columnsDeviceEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsDeviceEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceEntity.put("vehicleId", new TableInfo.Column("vehicleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceEntity.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceEntity.put("connectorAddress", new TableInfo.Column("connectorAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceEntity.put("connectionType", new TableInfo.Column("connectionType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceEntity.put("isPaired", new TableInfo.Column("isPaired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceEntity = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, child
        // columns and parent columns. Here that means vehicleId refers to VehicleEntity.id, with
        // CASCADE on delete and NO ACTION on update.
        _foreignKeysDeviceEntity.add(new TableInfo.ForeignKey("VehicleEntity", "CASCADE", "NO ACTION", Arrays.asList("vehicleId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDeviceEntity = new HashSet<TableInfo.Index>(1);
        // The Index arguments are name, unique flag, columns and sort orders. This index is
        // non-unique and sorted ascending on vehicleId.
        _indicesDeviceEntity.add(new TableInfo.Index("index_DeviceEntity_vehicleId", false, Arrays.asList("vehicleId"), Arrays.asList("ASC")));
        final TableInfo _infoDeviceEntity = new TableInfo("DeviceEntity", _columnsDeviceEntity, _foreignKeysDeviceEntity, _indicesDeviceEntity);
        final TableInfo _existingDeviceEntity = TableInfo.read(_db, "DeviceEntity");
        if (! _infoDeviceEntity.equals(_existingDeviceEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceEntity(de.prinotro.eva4mobile.database.entity.DeviceEntity).\n"
                  + " Expected:\n" + _infoDeviceEntity + "\n"
                  + " Found:\n" + _existingDeviceEntity);
        }
        // ProbeEntity has 22 expected columns: ten of its own plus twelve sensorConfig-prefixed
        // ones.
        final HashMap<String, TableInfo.Column> _columnsProbeEntity = new HashMap<String, TableInfo.Column>(22);
        _columnsProbeEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("dataPos", new TableInfo.Column("dataPos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("xPosition", new TableInfo.Column("xPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("yPosition", new TableInfo.Column("yPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("zPosition", new TableInfo.Column("zPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("isSending", new TableInfo.Column("isSending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("temporaryLabel", new TableInfo.Column("temporaryLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("sensorConfigid", new TableInfo.Column("sensorConfigid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("sensorConfigsensorName", new TableInfo.Column("sensorConfigsensorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("sensorConfigunit", new TableInfo.Column("sensorConfigunit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("sensorConfigbottomChassisHeight", new TableInfo.Column("sensorConfigbottomChassisHeight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("sensorConfigcableSeposMarkerToUpperCoilDistance", new TableInfo.Column("sensorConfigcableSeposMarkerToUpperCoilDistance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("sensorConfigsamplesPerSecond", new TableInfo.Column("sensorConfigsamplesPerSecond", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("sensorConfigsensorBase", new TableInfo.Column("sensorConfigsensorBase", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("sensorConfigtrackWidth", new TableInfo.Column("sensorConfigtrackWidth", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("sensorConfigcoilRadius", new TableInfo.Column("sensorConfigcoilRadius", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("sensorConfigmechanicalTubeLength", new TableInfo.Column("sensorConfigmechanicalTubeLength", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProbeEntity.put("sensorConfigsensorType", new TableInfo.Column("sensorConfigsensorType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only ProbeEntity column with a default. It compares the text "0" against what SQLite
        // reports, so dropping DEFAULT 0 from the CREATE statement fails this check.
        _columnsProbeEntity.put("sensorConfigvisible", new TableInfo.Column("sensorConfigvisible", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProbeEntity = new HashSet<TableInfo.ForeignKey>(1);
        // A delete in DeviceEntity cascades to ProbeEntity. The check confirms the file still has
        // that action.
        _foreignKeysProbeEntity.add(new TableInfo.ForeignKey("DeviceEntity", "CASCADE", "NO ACTION", Arrays.asList("deviceId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesProbeEntity = new HashSet<TableInfo.Index>(1);
        _indicesProbeEntity.add(new TableInfo.Index("index_ProbeEntity_deviceId", false, Arrays.asList("deviceId"), Arrays.asList("ASC")));
        final TableInfo _infoProbeEntity = new TableInfo("ProbeEntity", _columnsProbeEntity, _foreignKeysProbeEntity, _indicesProbeEntity);
        final TableInfo _existingProbeEntity = TableInfo.read(_db, "ProbeEntity");
        if (! _infoProbeEntity.equals(_existingProbeEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ProbeEntity(de.prinotro.eva4mobile.database.entity.ProbeEntity).\n"
                  + " Expected:\n" + _infoProbeEntity + "\n"
                  + " Found:\n" + _existingProbeEntity);
        }
        // SensorConfigEntity has 12 expected columns, one unique index and no foreign keys.
        final HashMap<String, TableInfo.Column> _columnsSensorConfigEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsSensorConfigEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensorConfigEntity.put("sensorName", new TableInfo.Column("sensorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensorConfigEntity.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensorConfigEntity.put("bottomChassisHeight", new TableInfo.Column("bottomChassisHeight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensorConfigEntity.put("cableSeposMarkerToUpperCoilDistance", new TableInfo.Column("cableSeposMarkerToUpperCoilDistance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensorConfigEntity.put("samplesPerSecond", new TableInfo.Column("samplesPerSecond", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensorConfigEntity.put("sensorBase", new TableInfo.Column("sensorBase", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensorConfigEntity.put("trackWidth", new TableInfo.Column("trackWidth", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensorConfigEntity.put("coilRadius", new TableInfo.Column("coilRadius", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensorConfigEntity.put("mechanicalTubeLength", new TableInfo.Column("mechanicalTubeLength", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensorConfigEntity.put("sensorType", new TableInfo.Column("sensorType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // visible must be NOT NULL with default "0", unlike ProbeEntity's copy, which is only
        // defaulted.
        _columnsSensorConfigEntity.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSensorConfigEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSensorConfigEntity = new HashSet<TableInfo.Index>(1);
        // true marks the index as unique. A file where this index was created without UNIQUE would
        // fail here.
        _indicesSensorConfigEntity.add(new TableInfo.Index("index_SensorConfigEntity_sensorName", true, Arrays.asList("sensorName"), Arrays.asList("ASC")));
        final TableInfo _infoSensorConfigEntity = new TableInfo("SensorConfigEntity", _columnsSensorConfigEntity, _foreignKeysSensorConfigEntity, _indicesSensorConfigEntity);
        final TableInfo _existingSensorConfigEntity = TableInfo.read(_db, "SensorConfigEntity");
        if (! _infoSensorConfigEntity.equals(_existingSensorConfigEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SensorConfigEntity(de.prinotro.eva4mobile.database.entity.SensorConfigEntity).\n"
                  + " Expected:\n" + _infoSensorConfigEntity + "\n"
                  + " Found:\n" + _existingSensorConfigEntity);
        }
        // The projects table expects 12 columns and no foreign keys or indexes of its own.
        final HashMap<String, TableInfo.Column> _columnsProjectEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsProjectEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectEntity.put("originator", new TableInfo.Column("originator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectEntity.put("exported", new TableInfo.Column("exported", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectEntity.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectEntity.put("importPath", new TableInfo.Column("importPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectEntity.put("additionalJsonData", new TableInfo.Column("additionalJsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectEntity.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectEntity.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectEntity.put("heightAbvEllipsoid", new TableInfo.Column("heightAbvEllipsoid", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjectEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProjectEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjectEntity = new TableInfo("projects", _columnsProjectEntity, _foreignKeysProjectEntity, _indicesProjectEntity);
        final TableInfo _existingProjectEntity = TableInfo.read(_db, "projects");
        if (! _infoProjectEntity.equals(_existingProjectEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "projects(de.prinotro.eva4mobile.database.entity.ProjectEntity).\n"
                  + " Expected:\n" + _infoProjectEntity + "\n"
                  + " Found:\n" + _existingProjectEntity);
        }
        // The fields table expects 22 columns, with the foreign key and index on projectId.
        final HashMap<String, TableInfo.Column> _columnsFieldEntity = new HashMap<String, TableInfo.Column>(22);
        _columnsFieldEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("activeOverlayId", new TableInfo.Column("activeOverlayId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // annotationsVisible is nullable with default "0", matching DEFAULT 0 without NOT NULL in
        // the CREATE statement.
        _columnsFieldEntity.put("annotationsVisible", new TableInfo.Column("annotationsVisible", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("procedure", new TableInfo.Column("procedure", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("orientation", new TableInfo.Column("orientation", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("additionalJsonData", new TableInfo.Column("additionalJsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("deletionInProgress", new TableInfo.Column("deletionInProgress", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("heightAbvEllipsoid", new TableInfo.Column("heightAbvEllipsoid", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("meterX", new TableInfo.Column("meterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("meterY", new TableInfo.Column("meterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("meterZ", new TableInfo.Column("meterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("ref_latitude", new TableInfo.Column("ref_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("ref_longitude", new TableInfo.Column("ref_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldEntity.put("ref_heightAbvEllipsoid", new TableInfo.Column("ref_heightAbvEllipsoid", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldEntity = new HashSet<TableInfo.ForeignKey>(1);
        // Cascade from projects. userId and activeOverlayId have no entry here because they are
        // not foreign keys.
        _foreignKeysFieldEntity.add(new TableInfo.ForeignKey("projects", "CASCADE", "NO ACTION", Arrays.asList("projectId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesFieldEntity = new HashSet<TableInfo.Index>(1);
        _indicesFieldEntity.add(new TableInfo.Index("index_fields_projectId", false, Arrays.asList("projectId"), Arrays.asList("ASC")));
        final TableInfo _infoFieldEntity = new TableInfo("fields", _columnsFieldEntity, _foreignKeysFieldEntity, _indicesFieldEntity);
        final TableInfo _existingFieldEntity = TableInfo.read(_db, "fields");
        if (! _infoFieldEntity.equals(_existingFieldEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "fields(de.prinotro.eva4mobile.database.entity.FieldEntity).\n"
                  + " Expected:\n" + _infoFieldEntity + "\n"
                  + " Found:\n" + _existingFieldEntity);
        }
        // The users table expects 5 columns and nothing else.
        final HashMap<String, TableInfo.Column> _columnsUserEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsUserEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserEntity = new TableInfo("users", _columnsUserEntity, _foreignKeysUserEntity, _indicesUserEntity);
        final TableInfo _existingUserEntity = TableInfo.read(_db, "users");
        if (! _infoUserEntity.equals(_existingUserEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "users(de.prinotro.eva4mobile.database.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUserEntity + "\n"
                  + " Found:\n" + _existingUserEntity);
        }
        // contour_points expects local-metre columns and the fieldId cascade.
        final HashMap<String, TableInfo.Column> _columnsFieldContourPointEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsFieldContourPointEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldContourPointEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldContourPointEntity.put("meterX", new TableInfo.Column("meterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldContourPointEntity.put("meterY", new TableInfo.Column("meterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldContourPointEntity.put("meterZ", new TableInfo.Column("meterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldContourPointEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysFieldContourPointEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesFieldContourPointEntity = new HashSet<TableInfo.Index>(1);
        _indicesFieldContourPointEntity.add(new TableInfo.Index("index_contour_points_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        final TableInfo _infoFieldContourPointEntity = new TableInfo("contour_points", _columnsFieldContourPointEntity, _foreignKeysFieldContourPointEntity, _indicesFieldContourPointEntity);
        final TableInfo _existingFieldContourPointEntity = TableInfo.read(_db, "contour_points");
        if (! _infoFieldContourPointEntity.equals(_existingFieldContourPointEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "contour_points(de.prinotro.eva4mobile.database.entity.FieldContourPointEntity).\n"
                  + " Expected:\n" + _infoFieldContourPointEntity + "\n"
                  + " Found:\n" + _existingFieldContourPointEntity);
        }
        // geo_contour_points expects the same shape with geodetic columns.
        final HashMap<String, TableInfo.Column> _columnsGeoContourPointEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsGeoContourPointEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeoContourPointEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeoContourPointEntity.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeoContourPointEntity.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeoContourPointEntity.put("heightAbvEllipsoid", new TableInfo.Column("heightAbvEllipsoid", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeoContourPointEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGeoContourPointEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesGeoContourPointEntity = new HashSet<TableInfo.Index>(1);
        _indicesGeoContourPointEntity.add(new TableInfo.Index("index_geo_contour_points_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        final TableInfo _infoGeoContourPointEntity = new TableInfo("geo_contour_points", _columnsGeoContourPointEntity, _foreignKeysGeoContourPointEntity, _indicesGeoContourPointEntity);
        final TableInfo _existingGeoContourPointEntity = TableInfo.read(_db, "geo_contour_points");
        if (! _infoGeoContourPointEntity.equals(_existingGeoContourPointEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "geo_contour_points(de.prinotro.eva4mobile.database.entity.GeoContourPointEntity).\n"
                  + " Expected:\n" + _infoGeoContourPointEntity + "\n"
                  + " Found:\n" + _existingGeoContourPointEntity);
        }
        // geo_ref_points expects the fieldId cascade plus a comment column.
        final HashMap<String, TableInfo.Column> _columnsGeoRefPointEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsGeoRefPointEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeoRefPointEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeoRefPointEntity.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeoRefPointEntity.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeoRefPointEntity.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeoRefPointEntity.put("heightAbvEllipsoid", new TableInfo.Column("heightAbvEllipsoid", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeoRefPointEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGeoRefPointEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesGeoRefPointEntity = new HashSet<TableInfo.Index>(1);
        _indicesGeoRefPointEntity.add(new TableInfo.Index("index_geo_ref_points_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        final TableInfo _infoGeoRefPointEntity = new TableInfo("geo_ref_points", _columnsGeoRefPointEntity, _foreignKeysGeoRefPointEntity, _indicesGeoRefPointEntity);
        final TableInfo _existingGeoRefPointEntity = TableInfo.read(_db, "geo_ref_points");
        if (! _infoGeoRefPointEntity.equals(_existingGeoRefPointEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "geo_ref_points(de.prinotro.eva4mobile.database.entity.GeoRefPointEntity).\n"
                  + " Expected:\n" + _infoGeoRefPointEntity + "\n"
                  + " Found:\n" + _existingGeoRefPointEntity);
        }
        // borehole_field_info expects 20 columns. Three of them have defaults.
        final HashMap<String, TableInfo.Column> _columnsBoreholeFieldInfoEntity = new HashMap<String, TableInfo.Column>(20);
        _columnsBoreholeFieldInfoEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("defaultBoreholeLength", new TableInfo.Column("defaultBoreholeLength", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("defaultInclinationAngle", new TableInfo.Column("defaultInclinationAngle", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("defaultPlaneAngle", new TableInfo.Column("defaultPlaneAngle", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("defaultZoffset", new TableInfo.Column("defaultZoffset", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("uiOnlyFieldWidth", new TableInfo.Column("uiOnlyFieldWidth", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("uiOnlyFieldHeight", new TableInfo.Column("uiOnlyFieldHeight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("plantype", new TableInfo.Column("plantype", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("planNumbering", new TableInfo.Column("planNumbering", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("gridDistX", new TableInfo.Column("gridDistX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("gridDistY", new TableInfo.Column("gridDistY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("currGridRowLength", new TableInfo.Column("currGridRowLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("dataSurfaceOffset", new TableInfo.Column("dataSurfaceOffset", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("mgViewScale", new TableInfo.Column("mgViewScale", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("mdViewScale", new TableInfo.Column("mdViewScale", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("referenceGridItemId", new TableInfo.Column("referenceGridItemId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // numberingStartFrom is the only column in the schema whose default is "1". The check
        // fails if the file stores another default.
        _columnsBoreholeFieldInfoEntity.put("numberingStartFrom", new TableInfo.Column("numberingStartFrom", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("defaultBhIdentifierSuffix", new TableInfo.Column("defaultBhIdentifierSuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeFieldInfoEntity.put("lastSelectedBoreholeNumber", new TableInfo.Column("lastSelectedBoreholeNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBoreholeFieldInfoEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBoreholeFieldInfoEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBoreholeFieldInfoEntity = new HashSet<TableInfo.Index>(1);
        _indicesBoreholeFieldInfoEntity.add(new TableInfo.Index("index_borehole_field_info_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        final TableInfo _infoBoreholeFieldInfoEntity = new TableInfo("borehole_field_info", _columnsBoreholeFieldInfoEntity, _foreignKeysBoreholeFieldInfoEntity, _indicesBoreholeFieldInfoEntity);
        final TableInfo _existingBoreholeFieldInfoEntity = TableInfo.read(_db, "borehole_field_info");
        if (! _infoBoreholeFieldInfoEntity.equals(_existingBoreholeFieldInfoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "borehole_field_info(de.prinotro.eva4mobile.database.entity.BoreholeFieldInfoEntity).\n"
                  + " Expected:\n" + _infoBoreholeFieldInfoEntity + "\n"
                  + " Found:\n" + _existingBoreholeFieldInfoEntity);
        }
        // surface_field_info has 12 expected columns. Only the two Comp view scales have a
        // default.
        final HashMap<String, TableInfo.Column> _columnsSurfaceFieldInfoEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsSurfaceFieldInfoEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFieldInfoEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFieldInfoEntity.put("mgViewScale", new TableInfo.Column("mgViewScale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFieldInfoEntity.put("mdViewScale", new TableInfo.Column("mdViewScale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFieldInfoEntity.put("mgCompViewScale", new TableInfo.Column("mgCompViewScale", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFieldInfoEntity.put("mdCompViewScale", new TableInfo.Column("mdCompViewScale", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFieldInfoEntity.put("compensated", new TableInfo.Column("compensated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFieldInfoEntity.put("lastWaypointNumber", new TableInfo.Column("lastWaypointNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFieldInfoEntity.put("oneSensorEffectWidth", new TableInfo.Column("oneSensorEffectWidth", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFieldInfoEntity.put("pathOverlap", new TableInfo.Column("pathOverlap", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFieldInfoEntity.put("contourType", new TableInfo.Column("contourType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceFieldInfoEntity.put("startPointIndex", new TableInfo.Column("startPointIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurfaceFieldInfoEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSurfaceFieldInfoEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSurfaceFieldInfoEntity = new HashSet<TableInfo.Index>(1);
        _indicesSurfaceFieldInfoEntity.add(new TableInfo.Index("index_surface_field_info_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        final TableInfo _infoSurfaceFieldInfoEntity = new TableInfo("surface_field_info", _columnsSurfaceFieldInfoEntity, _foreignKeysSurfaceFieldInfoEntity, _indicesSurfaceFieldInfoEntity);
        final TableInfo _existingSurfaceFieldInfoEntity = TableInfo.read(_db, "surface_field_info");
        if (! _infoSurfaceFieldInfoEntity.equals(_existingSurfaceFieldInfoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "surface_field_info(de.prinotro.eva4mobile.database.entity.SurfaceFieldInfoEntity).\n"
                  + " Expected:\n" + _infoSurfaceFieldInfoEntity + "\n"
                  + " Found:\n" + _existingSurfaceFieldInfoEntity);
        }
        // field_paths expects start and end metre triples and the fieldId cascade. linkedTrackId
        // appears only as a column.
        final HashMap<String, TableInfo.Column> _columnsFieldPathEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsFieldPathEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPathEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPathEntity.put("linkedTrackId", new TableInfo.Column("linkedTrackId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPathEntity.put("start_meterX", new TableInfo.Column("start_meterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPathEntity.put("start_meterY", new TableInfo.Column("start_meterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPathEntity.put("start_meterZ", new TableInfo.Column("start_meterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPathEntity.put("end_meterX", new TableInfo.Column("end_meterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPathEntity.put("end_meterY", new TableInfo.Column("end_meterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldPathEntity.put("end_meterZ", new TableInfo.Column("end_meterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldPathEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysFieldPathEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesFieldPathEntity = new HashSet<TableInfo.Index>(1);
        _indicesFieldPathEntity.add(new TableInfo.Index("index_field_paths_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        final TableInfo _infoFieldPathEntity = new TableInfo("field_paths", _columnsFieldPathEntity, _foreignKeysFieldPathEntity, _indicesFieldPathEntity);
        final TableInfo _existingFieldPathEntity = TableInfo.read(_db, "field_paths");
        if (! _infoFieldPathEntity.equals(_existingFieldPathEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "field_paths(de.prinotro.eva4mobile.database.entity.FieldPathEntity).\n"
                  + " Expected:\n" + _infoFieldPathEntity + "\n"
                  + " Found:\n" + _existingFieldPathEntity);
        }
        // surfacetracks has 25 expected columns, two foreign keys and two indexes.
        final HashMap<String, TableInfo.Column> _columnsSurfaceTrackEntity = new HashMap<String, TableInfo.Column>(25);
        _columnsSurfaceTrackEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("vehicleId", new TableInfo.Column("vehicleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("length", new TableInfo.Column("length", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("seposMarkerCount", new TableInfo.Column("seposMarkerCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("recordDirection", new TableInfo.Column("recordDirection", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("dataPositioning", new TableInfo.Column("dataPositioning", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("id_number", new TableInfo.Column("id_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("id_suffix", new TableInfo.Column("id_suffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("geo_startlatitude", new TableInfo.Column("geo_startlatitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("geo_startlongitude", new TableInfo.Column("geo_startlongitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("geo_startheightAbvEllipsoid", new TableInfo.Column("geo_startheightAbvEllipsoid", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("geo_endlatitude", new TableInfo.Column("geo_endlatitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("geo_endlongitude", new TableInfo.Column("geo_endlongitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("geo_endheightAbvEllipsoid", new TableInfo.Column("geo_endheightAbvEllipsoid", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("meter_startmeterX", new TableInfo.Column("meter_startmeterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("meter_startmeterY", new TableInfo.Column("meter_startmeterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("meter_startmeterZ", new TableInfo.Column("meter_startmeterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("meter_endmeterX", new TableInfo.Column("meter_endmeterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("meter_endmeterY", new TableInfo.Column("meter_endmeterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackEntity.put("meter_endmeterZ", new TableInfo.Column("meter_endmeterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurfaceTrackEntity = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysSurfaceTrackEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        // The vehicle foreign key expects SET NULL, unlike the CASCADE on fieldId. Swapping the
        // two actions would fail the check.
        _foreignKeysSurfaceTrackEntity.add(new TableInfo.ForeignKey("VehicleEntity", "SET NULL", "NO ACTION", Arrays.asList("vehicleId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSurfaceTrackEntity = new HashSet<TableInfo.Index>(2);
        _indicesSurfaceTrackEntity.add(new TableInfo.Index("index_surfacetracks_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        _indicesSurfaceTrackEntity.add(new TableInfo.Index("index_surfacetracks_vehicleId", false, Arrays.asList("vehicleId"), Arrays.asList("ASC")));
        final TableInfo _infoSurfaceTrackEntity = new TableInfo("surfacetracks", _columnsSurfaceTrackEntity, _foreignKeysSurfaceTrackEntity, _indicesSurfaceTrackEntity);
        final TableInfo _existingSurfaceTrackEntity = TableInfo.read(_db, "surfacetracks");
        if (! _infoSurfaceTrackEntity.equals(_existingSurfaceTrackEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "surfacetracks(de.prinotro.eva4mobile.database.entity.SurfaceTrackEntity).\n"
                  + " Expected:\n" + _infoSurfaceTrackEntity + "\n"
                  + " Found:\n" + _existingSurfaceTrackEntity);
        }
        // boreholes has 26 expected columns with the same two foreign keys as surfacetracks.
        final HashMap<String, TableInfo.Column> _columnsBoreholeTrackEntity = new HashMap<String, TableInfo.Column>(26);
        _columnsBoreholeTrackEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("vehicleId", new TableInfo.Column("vehicleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("length", new TableInfo.Column("length", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("dataLength", new TableInfo.Column("dataLength", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("seposMarkerCount", new TableInfo.Column("seposMarkerCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("endTime", new TableInfo.Column("endTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("recordDirection", new TableInfo.Column("recordDirection", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("dataPositioning", new TableInfo.Column("dataPositioning", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("inclAngle", new TableInfo.Column("inclAngle", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("planeAngle", new TableInfo.Column("planeAngle", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("hasMeasurements", new TableInfo.Column("hasMeasurements", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("mdMeasurementAngles", new TableInfo.Column("mdMeasurementAngles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("additionalBoreholeJsonData", new TableInfo.Column("additionalBoreholeJsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("id_number", new TableInfo.Column("id_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("id_suffix", new TableInfo.Column("id_suffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("meterX", new TableInfo.Column("meterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("meterY", new TableInfo.Column("meterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("meterZ", new TableInfo.Column("meterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackEntity.put("heightAbvEllipsoid", new TableInfo.Column("heightAbvEllipsoid", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBoreholeTrackEntity = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysBoreholeTrackEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        _foreignKeysBoreholeTrackEntity.add(new TableInfo.ForeignKey("VehicleEntity", "SET NULL", "NO ACTION", Arrays.asList("vehicleId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBoreholeTrackEntity = new HashSet<TableInfo.Index>(2);
        _indicesBoreholeTrackEntity.add(new TableInfo.Index("index_boreholes_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        _indicesBoreholeTrackEntity.add(new TableInfo.Index("index_boreholes_vehicleId", false, Arrays.asList("vehicleId"), Arrays.asList("ASC")));
        final TableInfo _infoBoreholeTrackEntity = new TableInfo("boreholes", _columnsBoreholeTrackEntity, _foreignKeysBoreholeTrackEntity, _indicesBoreholeTrackEntity);
        final TableInfo _existingBoreholeTrackEntity = TableInfo.read(_db, "boreholes");
        if (! _infoBoreholeTrackEntity.equals(_existingBoreholeTrackEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "boreholes(de.prinotro.eva4mobile.database.entity.BoreholeEntity).\n"
                  + " Expected:\n" + _infoBoreholeTrackEntity + "\n"
                  + " Found:\n" + _existingBoreholeTrackEntity);
        }
        // surface_sensor_tracks expects a cascade from surfacetracks and SET NULL from
        // ProbeEntity.
        final HashMap<String, TableInfo.Column> _columnsSurfaceSensorTrackEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsSurfaceSensorTrackEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSensorTrackEntity.put("surfacetrackId", new TableInfo.Column("surfacetrackId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSensorTrackEntity.put("probeId", new TableInfo.Column("probeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSensorTrackEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSensorTrackEntity.put("compensation", new TableInfo.Column("compensation", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSensorTrackEntity.put("measurementCount", new TableInfo.Column("measurementCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSensorTrackEntity.put("measurementsPerMeter", new TableInfo.Column("measurementsPerMeter", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSensorTrackEntity.put("minPeakValue", new TableInfo.Column("minPeakValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSensorTrackEntity.put("maxPeakValue", new TableInfo.Column("maxPeakValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceSensorTrackEntity.put("additionalJsonData", new TableInfo.Column("additionalJsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurfaceSensorTrackEntity = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysSurfaceSensorTrackEntity.add(new TableInfo.ForeignKey("surfacetracks", "CASCADE", "NO ACTION", Arrays.asList("surfacetrackId"), Arrays.asList("id")));
        _foreignKeysSurfaceSensorTrackEntity.add(new TableInfo.ForeignKey("ProbeEntity", "SET NULL", "NO ACTION", Arrays.asList("probeId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSurfaceSensorTrackEntity = new HashSet<TableInfo.Index>(2);
        _indicesSurfaceSensorTrackEntity.add(new TableInfo.Index("index_surface_sensor_tracks_surfacetrackId", false, Arrays.asList("surfacetrackId"), Arrays.asList("ASC")));
        _indicesSurfaceSensorTrackEntity.add(new TableInfo.Index("index_surface_sensor_tracks_probeId", false, Arrays.asList("probeId"), Arrays.asList("ASC")));
        final TableInfo _infoSurfaceSensorTrackEntity = new TableInfo("surface_sensor_tracks", _columnsSurfaceSensorTrackEntity, _foreignKeysSurfaceSensorTrackEntity, _indicesSurfaceSensorTrackEntity);
        final TableInfo _existingSurfaceSensorTrackEntity = TableInfo.read(_db, "surface_sensor_tracks");
        if (! _infoSurfaceSensorTrackEntity.equals(_existingSurfaceSensorTrackEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "surface_sensor_tracks(de.prinotro.eva4mobile.database.entity.SurfaceSensorTrackEntity).\n"
                  + " Expected:\n" + _infoSurfaceSensorTrackEntity + "\n"
                  + " Found:\n" + _existingSurfaceSensorTrackEntity);
        }
        // borehole_sensor_tracks has 12 expected columns, with a cascade from boreholes and SET
        // NULL from ProbeEntity.
        final HashMap<String, TableInfo.Column> _columnsBoreholeSensorTrackEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsBoreholeSensorTrackEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeSensorTrackEntity.put("boreholeId", new TableInfo.Column("boreholeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeSensorTrackEntity.put("probeId", new TableInfo.Column("probeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeSensorTrackEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeSensorTrackEntity.put("compensation", new TableInfo.Column("compensation", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeSensorTrackEntity.put("measurementCount", new TableInfo.Column("measurementCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeSensorTrackEntity.put("measurementsPerMeter", new TableInfo.Column("measurementsPerMeter", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeSensorTrackEntity.put("minPeakValue", new TableInfo.Column("minPeakValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeSensorTrackEntity.put("maxPeakValue", new TableInfo.Column("maxPeakValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeSensorTrackEntity.put("peakValueFilterDepth", new TableInfo.Column("peakValueFilterDepth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeSensorTrackEntity.put("mdMeasurementAngle", new TableInfo.Column("mdMeasurementAngle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeSensorTrackEntity.put("additionalJsonData", new TableInfo.Column("additionalJsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBoreholeSensorTrackEntity = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysBoreholeSensorTrackEntity.add(new TableInfo.ForeignKey("boreholes", "CASCADE", "NO ACTION", Arrays.asList("boreholeId"), Arrays.asList("id")));
        _foreignKeysBoreholeSensorTrackEntity.add(new TableInfo.ForeignKey("ProbeEntity", "SET NULL", "NO ACTION", Arrays.asList("probeId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBoreholeSensorTrackEntity = new HashSet<TableInfo.Index>(2);
        _indicesBoreholeSensorTrackEntity.add(new TableInfo.Index("index_borehole_sensor_tracks_boreholeId", false, Arrays.asList("boreholeId"), Arrays.asList("ASC")));
        _indicesBoreholeSensorTrackEntity.add(new TableInfo.Index("index_borehole_sensor_tracks_probeId", false, Arrays.asList("probeId"), Arrays.asList("ASC")));
        final TableInfo _infoBoreholeSensorTrackEntity = new TableInfo("borehole_sensor_tracks", _columnsBoreholeSensorTrackEntity, _foreignKeysBoreholeSensorTrackEntity, _indicesBoreholeSensorTrackEntity);
        final TableInfo _existingBoreholeSensorTrackEntity = TableInfo.read(_db, "borehole_sensor_tracks");
        if (! _infoBoreholeSensorTrackEntity.equals(_existingBoreholeSensorTrackEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "borehole_sensor_tracks(de.prinotro.eva4mobile.database.entity.BoreholeSensorTrackEntity).\n"
                  + " Expected:\n" + _infoBoreholeSensorTrackEntity + "\n"
                  + " Found:\n" + _existingBoreholeSensorTrackEntity);
        }
        // tiles expects three path-prefix columns, nullable integer anchors and the fieldId
        // cascade.
        final HashMap<String, TableInfo.Column> _columnsMeasurementTileEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsMeasurementTileEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementTileEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementTileEntity.put("tilePathPrefix", new TableInfo.Column("tilePathPrefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementTileEntity.put("compTilePathPrefix", new TableInfo.Column("compTilePathPrefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementTileEntity.put("fillTilePathPrefix", new TableInfo.Column("fillTilePathPrefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementTileEntity.put("anchorPos_x", new TableInfo.Column("anchorPos_x", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeasurementTileEntity.put("anchorPos_y", new TableInfo.Column("anchorPos_y", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeasurementTileEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMeasurementTileEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMeasurementTileEntity = new HashSet<TableInfo.Index>(1);
        _indicesMeasurementTileEntity.add(new TableInfo.Index("index_tiles_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        final TableInfo _infoMeasurementTileEntity = new TableInfo("tiles", _columnsMeasurementTileEntity, _foreignKeysMeasurementTileEntity, _indicesMeasurementTileEntity);
        final TableInfo _existingMeasurementTileEntity = TableInfo.read(_db, "tiles");
        if (! _infoMeasurementTileEntity.equals(_existingMeasurementTileEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "tiles(de.prinotro.eva4mobile.database.entity.MeasurementTileEntity).\n"
                  + " Expected:\n" + _infoMeasurementTileEntity + "\n"
                  + " Found:\n" + _existingMeasurementTileEntity);
        }
        // track_tiles has no id column. trackId and tileId take primary-key positions 1 and 2, the
        // order given in PRIMARY KEY(trackId, tileId).
        final HashMap<String, TableInfo.Column> _columnsTrackTileLink = new HashMap<String, TableInfo.Column>(2);
        _columnsTrackTileLink.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackTileLink.put("tileId", new TableInfo.Column("tileId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackTileLink = new HashSet<TableInfo.ForeignKey>(2);
        // Both sides of the link cascade, so deleting either a track or a tile removes the link
        // row.
        _foreignKeysTrackTileLink.add(new TableInfo.ForeignKey("surfacetracks", "CASCADE", "NO ACTION", Arrays.asList("trackId"), Arrays.asList("id")));
        _foreignKeysTrackTileLink.add(new TableInfo.ForeignKey("tiles", "CASCADE", "NO ACTION", Arrays.asList("tileId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTrackTileLink = new HashSet<TableInfo.Index>(2);
        _indicesTrackTileLink.add(new TableInfo.Index("index_track_tiles_trackId", false, Arrays.asList("trackId"), Arrays.asList("ASC")));
        _indicesTrackTileLink.add(new TableInfo.Index("index_track_tiles_tileId", false, Arrays.asList("tileId"), Arrays.asList("ASC")));
        final TableInfo _infoTrackTileLink = new TableInfo("track_tiles", _columnsTrackTileLink, _foreignKeysTrackTileLink, _indicesTrackTileLink);
        final TableInfo _existingTrackTileLink = TableInfo.read(_db, "track_tiles");
        if (! _infoTrackTileLink.equals(_existingTrackTileLink)) {
          return new RoomOpenHelper.ValidationResult(false, "track_tiles(de.prinotro.eva4mobile.database.entity.TrackTileLink).\n"
                  + " Expected:\n" + _infoTrackTileLink + "\n"
                  + " Found:\n" + _existingTrackTileLink);
        }
        // mediaitems expects 13 columns. fieldId is nullable and has no foreign-key entry.
        final HashMap<String, TableInfo.Column> _columnsMediaItemEmbeddedEntity = new HashMap<String, TableInfo.Column>(13);
        _columnsMediaItemEmbeddedEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemEmbeddedEntity.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemEmbeddedEntity.put("projectUUID", new TableInfo.Column("projectUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemEmbeddedEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemEmbeddedEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemEmbeddedEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemEmbeddedEntity.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemEmbeddedEntity.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemEmbeddedEntity.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemEmbeddedEntity.put("additionalJsonData", new TableInfo.Column("additionalJsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemEmbeddedEntity.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemEmbeddedEntity.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemEmbeddedEntity.put("heightAbvEllipsoid", new TableInfo.Column("heightAbvEllipsoid", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaItemEmbeddedEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMediaItemEmbeddedEntity.add(new TableInfo.ForeignKey("projects", "CASCADE", "NO ACTION", Arrays.asList("projectId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMediaItemEmbeddedEntity = new HashSet<TableInfo.Index>(1);
        _indicesMediaItemEmbeddedEntity.add(new TableInfo.Index("index_mediaitems_projectId", false, Arrays.asList("projectId"), Arrays.asList("ASC")));
        final TableInfo _infoMediaItemEmbeddedEntity = new TableInfo("mediaitems", _columnsMediaItemEmbeddedEntity, _foreignKeysMediaItemEmbeddedEntity, _indicesMediaItemEmbeddedEntity);
        final TableInfo _existingMediaItemEmbeddedEntity = TableInfo.read(_db, "mediaitems");
        if (! _infoMediaItemEmbeddedEntity.equals(_existingMediaItemEmbeddedEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "mediaitems(de.prinotro.eva4mobile.database.entity.MediaItemEntity).\n"
                  + " Expected:\n" + _infoMediaItemEmbeddedEntity + "\n"
                  + " Found:\n" + _existingMediaItemEmbeddedEntity);
        }
        // field_measurement_points has 18 expected columns. The map is keyed by name, so the place
        // of id in the CREATE statement does not matter.
        final HashMap<String, TableInfo.Column> _columnsSurfaceMeasurementEntity = new HashMap<String, TableInfo.Column>(18);
        _columnsSurfaceMeasurementEntity.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("sensorTrackId", new TableInfo.Column("sensorTrackId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("widthRadius", new TableInfo.Column("widthRadius", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("probeId", new TableInfo.Column("probeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("sensorType", new TableInfo.Column("sensorType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("value1", new TableInfo.Column("value1", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("value2", new TableInfo.Column("value2", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("value3", new TableInfo.Column("value3", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("value4", new TableInfo.Column("value4", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("pixel_x", new TableInfo.Column("pixel_x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("pixel_y", new TableInfo.Column("pixel_y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("meterX", new TableInfo.Column("meterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("meterY", new TableInfo.Column("meterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceMeasurementEntity.put("meterZ", new TableInfo.Column("meterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurfaceMeasurementEntity = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysSurfaceMeasurementEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        // The second foreign key ties each point to its surface sensor track with CASCADE.
        _foreignKeysSurfaceMeasurementEntity.add(new TableInfo.ForeignKey("surface_sensor_tracks", "CASCADE", "NO ACTION", Arrays.asList("sensorTrackId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSurfaceMeasurementEntity = new HashSet<TableInfo.Index>(2);
        _indicesSurfaceMeasurementEntity.add(new TableInfo.Index("index_field_measurement_points_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        _indicesSurfaceMeasurementEntity.add(new TableInfo.Index("index_field_measurement_points_sensorTrackId", false, Arrays.asList("sensorTrackId"), Arrays.asList("ASC")));
        final TableInfo _infoSurfaceMeasurementEntity = new TableInfo("field_measurement_points", _columnsSurfaceMeasurementEntity, _foreignKeysSurfaceMeasurementEntity, _indicesSurfaceMeasurementEntity);
        final TableInfo _existingSurfaceMeasurementEntity = TableInfo.read(_db, "field_measurement_points");
        if (! _infoSurfaceMeasurementEntity.equals(_existingSurfaceMeasurementEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "field_measurement_points(de.prinotro.eva4mobile.database.entity.FieldMeasurementPointEntity).\n"
                  + " Expected:\n" + _infoSurfaceMeasurementEntity + "\n"
                  + " Found:\n" + _existingSurfaceMeasurementEntity);
        }
        // field_measurement_lines has 13 expected columns and the same two cascades as the points
        // table.
        final HashMap<String, TableInfo.Column> _columnsSurfaceLineEntity = new HashMap<String, TableInfo.Column>(13);
        _columnsSurfaceLineEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceLineEntity.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceLineEntity.put("sensorTrackId", new TableInfo.Column("sensorTrackId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceLineEntity.put("sensorType", new TableInfo.Column("sensorType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceLineEntity.put("minVisualizationValue", new TableInfo.Column("minVisualizationValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceLineEntity.put("maxVisualizationValue", new TableInfo.Column("maxVisualizationValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceLineEntity.put("startTime", new TableInfo.Column("startTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceLineEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceLineEntity.put("widthRadius", new TableInfo.Column("widthRadius", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceLineEntity.put("start_x", new TableInfo.Column("start_x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceLineEntity.put("start_y", new TableInfo.Column("start_y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceLineEntity.put("end_x", new TableInfo.Column("end_x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceLineEntity.put("end_y", new TableInfo.Column("end_y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurfaceLineEntity = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysSurfaceLineEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        _foreignKeysSurfaceLineEntity.add(new TableInfo.ForeignKey("surface_sensor_tracks", "CASCADE", "NO ACTION", Arrays.asList("sensorTrackId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSurfaceLineEntity = new HashSet<TableInfo.Index>(2);
        _indicesSurfaceLineEntity.add(new TableInfo.Index("index_field_measurement_lines_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        _indicesSurfaceLineEntity.add(new TableInfo.Index("index_field_measurement_lines_sensorTrackId", false, Arrays.asList("sensorTrackId"), Arrays.asList("ASC")));
        final TableInfo _infoSurfaceLineEntity = new TableInfo("field_measurement_lines", _columnsSurfaceLineEntity, _foreignKeysSurfaceLineEntity, _indicesSurfaceLineEntity);
        final TableInfo _existingSurfaceLineEntity = TableInfo.read(_db, "field_measurement_lines");
        if (! _infoSurfaceLineEntity.equals(_existingSurfaceLineEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "field_measurement_lines(de.prinotro.eva4mobile.database.entity.FieldMeasurementLineEntity).\n"
                  + " Expected:\n" + _infoSurfaceLineEntity + "\n"
                  + " Found:\n" + _existingSurfaceLineEntity);
        }
        // borehole_measurement_points has 16 expected columns, with cascades from fields and
        // borehole_sensor_tracks.
        final HashMap<String, TableInfo.Column> _columnsBoreholeMeasurementEntity = new HashMap<String, TableInfo.Column>(16);
        _columnsBoreholeMeasurementEntity.put("boreholeId", new TableInfo.Column("boreholeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("sensorTrackId", new TableInfo.Column("sensorTrackId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("mechanicalDepth", new TableInfo.Column("mechanicalDepth", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("probeId", new TableInfo.Column("probeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("sensorType", new TableInfo.Column("sensorType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("value1", new TableInfo.Column("value1", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("value2", new TableInfo.Column("value2", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("value3", new TableInfo.Column("value3", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("value4", new TableInfo.Column("value4", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("unit", new TableInfo.Column("unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("meterX", new TableInfo.Column("meterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("meterY", new TableInfo.Column("meterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeMeasurementEntity.put("meterZ", new TableInfo.Column("meterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBoreholeMeasurementEntity = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysBoreholeMeasurementEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        _foreignKeysBoreholeMeasurementEntity.add(new TableInfo.ForeignKey("borehole_sensor_tracks", "CASCADE", "NO ACTION", Arrays.asList("sensorTrackId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBoreholeMeasurementEntity = new HashSet<TableInfo.Index>(2);
        _indicesBoreholeMeasurementEntity.add(new TableInfo.Index("index_borehole_measurement_points_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        _indicesBoreholeMeasurementEntity.add(new TableInfo.Index("index_borehole_measurement_points_sensorTrackId", false, Arrays.asList("sensorTrackId"), Arrays.asList("ASC")));
        final TableInfo _infoBoreholeMeasurementEntity = new TableInfo("borehole_measurement_points", _columnsBoreholeMeasurementEntity, _foreignKeysBoreholeMeasurementEntity, _indicesBoreholeMeasurementEntity);
        final TableInfo _existingBoreholeMeasurementEntity = TableInfo.read(_db, "borehole_measurement_points");
        if (! _infoBoreholeMeasurementEntity.equals(_existingBoreholeMeasurementEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "borehole_measurement_points(de.prinotro.eva4mobile.database.entity.BoreholeMeasurementPointEntity).\n"
                  + " Expected:\n" + _infoBoreholeMeasurementEntity + "\n"
                  + " Found:\n" + _existingBoreholeMeasurementEntity);
        }
        // bh_grid_items expects metre columns and the fieldId cascade.
        final HashMap<String, TableInfo.Column> _columnsGridItemEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsGridItemEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridItemEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridItemEntity.put("meterX", new TableInfo.Column("meterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridItemEntity.put("meterY", new TableInfo.Column("meterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGridItemEntity.put("meterZ", new TableInfo.Column("meterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGridItemEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysGridItemEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesGridItemEntity = new HashSet<TableInfo.Index>(1);
        _indicesGridItemEntity.add(new TableInfo.Index("index_bh_grid_items_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        final TableInfo _infoGridItemEntity = new TableInfo("bh_grid_items", _columnsGridItemEntity, _foreignKeysGridItemEntity, _indicesGridItemEntity);
        final TableInfo _existingGridItemEntity = TableInfo.read(_db, "bh_grid_items");
        if (! _infoGridItemEntity.equals(_existingGridItemEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "bh_grid_items(de.prinotro.eva4mobile.database.entity.GridItemEntity).\n"
                  + " Expected:\n" + _infoGridItemEntity + "\n"
                  + " Found:\n" + _existingGridItemEntity);
        }
        // targets has 39 expected columns. sensorType is the only one with a default.
        final HashMap<String, TableInfo.Column> _columnsTargetEntity = new HashMap<String, TableInfo.Column>(39);
        _columnsTargetEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("sensorName", new TableInfo.Column("sensorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sensorType is nullable with default "0", matching DEFAULT 0 without NOT NULL.
        _columnsTargetEntity.put("sensorType", new TableInfo.Column("sensorType", "INTEGER", false, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("phi", new TableInfo.Column("phi", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("theta", new TableInfo.Column("theta", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("depth", new TableInfo.Column("depth", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("evaluationDepthTop", new TableInfo.Column("evaluationDepthTop", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("evaluationDepthBottom", new TableInfo.Column("evaluationDepthBottom", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("extremumMag", new TableInfo.Column("extremumMag", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("extremumMd", new TableInfo.Column("extremumMd", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("magneticMoment", new TableInfo.Column("magneticMoment", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("fieldName", new TableInfo.Column("fieldName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("fieldUUID", new TableInfo.Column("fieldUUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("filter_name", new TableInfo.Column("filter_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("automatic", new TableInfo.Column("automatic", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("compensation", new TableInfo.Column("compensation", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("lsq", new TableInfo.Column("lsq", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("eval_bounds_x1", new TableInfo.Column("eval_bounds_x1", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("eval_bounds_x2", new TableInfo.Column("eval_bounds_x2", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("eval_bounds_y1", new TableInfo.Column("eval_bounds_y1", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("eval_bounds_y2", new TableInfo.Column("eval_bounds_y2", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("depth_confirmed", new TableInfo.Column("depth_confirmed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("quantity_confirmed", new TableInfo.Column("quantity_confirmed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("costs_confirmed", new TableInfo.Column("costs_confirmed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("type_confirmed", new TableInfo.Column("type_confirmed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("additionalJsonData", new TableInfo.Column("additionalJsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("meterX", new TableInfo.Column("meterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("meterY", new TableInfo.Column("meterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("meterZ", new TableInfo.Column("meterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("heightAbvEllipsoid", new TableInfo.Column("heightAbvEllipsoid", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("id_number", new TableInfo.Column("id_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetEntity.put("id_suffix", new TableInfo.Column("id_suffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTargetEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTargetEntity.add(new TableInfo.ForeignKey("projects", "CASCADE", "NO ACTION", Arrays.asList("projectId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTargetEntity = new HashSet<TableInfo.Index>(1);
        _indicesTargetEntity.add(new TableInfo.Index("index_targets_projectId", false, Arrays.asList("projectId"), Arrays.asList("ASC")));
        final TableInfo _infoTargetEntity = new TableInfo("targets", _columnsTargetEntity, _foreignKeysTargetEntity, _indicesTargetEntity);
        final TableInfo _existingTargetEntity = TableInfo.read(_db, "targets");
        if (! _infoTargetEntity.equals(_existingTargetEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "targets(de.prinotro.eva4mobile.database.entity.TargetEntity).\n"
                  + " Expected:\n" + _infoTargetEntity + "\n"
                  + " Found:\n" + _existingTargetEntity);
        }
        // projectsmod expects three columns, a cascade from projects and a unique index on
        // entityId.
        final HashMap<String, TableInfo.Column> _columnsProjectModificationEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsProjectModificationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectModificationEntity.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjectModificationEntity.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjectModificationEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysProjectModificationEntity.add(new TableInfo.ForeignKey("projects", "CASCADE", "NO ACTION", Arrays.asList("entityId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesProjectModificationEntity = new HashSet<TableInfo.Index>(1);
        // true marks this index as unique. A non-unique index of the same name would fail the
        // check.
        _indicesProjectModificationEntity.add(new TableInfo.Index("index_projectsmod_entityId", true, Arrays.asList("entityId"), Arrays.asList("ASC")));
        final TableInfo _infoProjectModificationEntity = new TableInfo("projectsmod", _columnsProjectModificationEntity, _foreignKeysProjectModificationEntity, _indicesProjectModificationEntity);
        final TableInfo _existingProjectModificationEntity = TableInfo.read(_db, "projectsmod");
        if (! _infoProjectModificationEntity.equals(_existingProjectModificationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "projectsmod(de.prinotro.eva4mobile.database.entity.mod.ProjectModificationEntity).\n"
                  + " Expected:\n" + _infoProjectModificationEntity + "\n"
                  + " Found:\n" + _existingProjectModificationEntity);
        }
        // fieldsmod has the same shape, referencing fields.
        final HashMap<String, TableInfo.Column> _columnsFieldModificationEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsFieldModificationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldModificationEntity.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFieldModificationEntity.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFieldModificationEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysFieldModificationEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("entityId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesFieldModificationEntity = new HashSet<TableInfo.Index>(1);
        _indicesFieldModificationEntity.add(new TableInfo.Index("index_fieldsmod_entityId", true, Arrays.asList("entityId"), Arrays.asList("ASC")));
        final TableInfo _infoFieldModificationEntity = new TableInfo("fieldsmod", _columnsFieldModificationEntity, _foreignKeysFieldModificationEntity, _indicesFieldModificationEntity);
        final TableInfo _existingFieldModificationEntity = TableInfo.read(_db, "fieldsmod");
        if (! _infoFieldModificationEntity.equals(_existingFieldModificationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "fieldsmod(de.prinotro.eva4mobile.database.entity.mod.FieldModificationEntity).\n"
                  + " Expected:\n" + _infoFieldModificationEntity + "\n"
                  + " Found:\n" + _existingFieldModificationEntity);
        }
        // surfacetracksmod has the same shape, referencing surfacetracks.
        final HashMap<String, TableInfo.Column> _columnsSurfaceTrackModificationEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsSurfaceTrackModificationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackModificationEntity.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSurfaceTrackModificationEntity.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurfaceTrackModificationEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSurfaceTrackModificationEntity.add(new TableInfo.ForeignKey("surfacetracks", "CASCADE", "NO ACTION", Arrays.asList("entityId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesSurfaceTrackModificationEntity = new HashSet<TableInfo.Index>(1);
        _indicesSurfaceTrackModificationEntity.add(new TableInfo.Index("index_surfacetracksmod_entityId", true, Arrays.asList("entityId"), Arrays.asList("ASC")));
        final TableInfo _infoSurfaceTrackModificationEntity = new TableInfo("surfacetracksmod", _columnsSurfaceTrackModificationEntity, _foreignKeysSurfaceTrackModificationEntity, _indicesSurfaceTrackModificationEntity);
        final TableInfo _existingSurfaceTrackModificationEntity = TableInfo.read(_db, "surfacetracksmod");
        if (! _infoSurfaceTrackModificationEntity.equals(_existingSurfaceTrackModificationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "surfacetracksmod(de.prinotro.eva4mobile.database.entity.mod.SurfaceTrackModificationEntity).\n"
                  + " Expected:\n" + _infoSurfaceTrackModificationEntity + "\n"
                  + " Found:\n" + _existingSurfaceTrackModificationEntity);
        }
        // boreholesmod has the same shape, referencing boreholes.
        final HashMap<String, TableInfo.Column> _columnsBoreholeTrackModificationEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsBoreholeTrackModificationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackModificationEntity.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBoreholeTrackModificationEntity.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBoreholeTrackModificationEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBoreholeTrackModificationEntity.add(new TableInfo.ForeignKey("boreholes", "CASCADE", "NO ACTION", Arrays.asList("entityId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBoreholeTrackModificationEntity = new HashSet<TableInfo.Index>(1);
        _indicesBoreholeTrackModificationEntity.add(new TableInfo.Index("index_boreholesmod_entityId", true, Arrays.asList("entityId"), Arrays.asList("ASC")));
        final TableInfo _infoBoreholeTrackModificationEntity = new TableInfo("boreholesmod", _columnsBoreholeTrackModificationEntity, _foreignKeysBoreholeTrackModificationEntity, _indicesBoreholeTrackModificationEntity);
        final TableInfo _existingBoreholeTrackModificationEntity = TableInfo.read(_db, "boreholesmod");
        if (! _infoBoreholeTrackModificationEntity.equals(_existingBoreholeTrackModificationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "boreholesmod(de.prinotro.eva4mobile.database.entity.mod.BoreholeModificationEntity).\n"
                  + " Expected:\n" + _infoBoreholeTrackModificationEntity + "\n"
                  + " Found:\n" + _existingBoreholeTrackModificationEntity);
        }
        // mediaitemsmod has the same shape, referencing mediaitems.
        final HashMap<String, TableInfo.Column> _columnsMediaItemModificationEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsMediaItemModificationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemModificationEntity.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMediaItemModificationEntity.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaItemModificationEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMediaItemModificationEntity.add(new TableInfo.ForeignKey("mediaitems", "CASCADE", "NO ACTION", Arrays.asList("entityId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMediaItemModificationEntity = new HashSet<TableInfo.Index>(1);
        _indicesMediaItemModificationEntity.add(new TableInfo.Index("index_mediaitemsmod_entityId", true, Arrays.asList("entityId"), Arrays.asList("ASC")));
        final TableInfo _infoMediaItemModificationEntity = new TableInfo("mediaitemsmod", _columnsMediaItemModificationEntity, _foreignKeysMediaItemModificationEntity, _indicesMediaItemModificationEntity);
        final TableInfo _existingMediaItemModificationEntity = TableInfo.read(_db, "mediaitemsmod");
        if (! _infoMediaItemModificationEntity.equals(_existingMediaItemModificationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "mediaitemsmod(de.prinotro.eva4mobile.database.entity.mod.MediaItemModificationEntity).\n"
                  + " Expected:\n" + _infoMediaItemModificationEntity + "\n"
                  + " Found:\n" + _existingMediaItemModificationEntity);
        }
        // targetsmod has the same shape, referencing targets.
        final HashMap<String, TableInfo.Column> _columnsTargetModificationEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsTargetModificationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetModificationEntity.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTargetModificationEntity.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTargetModificationEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTargetModificationEntity.add(new TableInfo.ForeignKey("targets", "CASCADE", "NO ACTION", Arrays.asList("entityId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTargetModificationEntity = new HashSet<TableInfo.Index>(1);
        _indicesTargetModificationEntity.add(new TableInfo.Index("index_targetsmod_entityId", true, Arrays.asList("entityId"), Arrays.asList("ASC")));
        final TableInfo _infoTargetModificationEntity = new TableInfo("targetsmod", _columnsTargetModificationEntity, _foreignKeysTargetModificationEntity, _indicesTargetModificationEntity);
        final TableInfo _existingTargetModificationEntity = TableInfo.read(_db, "targetsmod");
        if (! _infoTargetModificationEntity.equals(_existingTargetModificationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "targetsmod(de.prinotro.eva4mobile.database.entity.mod.TargetModificationEntity).\n"
                  + " Expected:\n" + _infoTargetModificationEntity + "\n"
                  + " Found:\n" + _existingTargetModificationEntity);
        }
        // import_sensorfields has 8 expected columns and the fieldId cascade.
        final HashMap<String, TableInfo.Column> _columnsImportedSensorFieldEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsImportedSensorFieldEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedSensorFieldEntity.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedSensorFieldEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedSensorFieldEntity.put("sensorName", new TableInfo.Column("sensorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedSensorFieldEntity.put("sensorRecordingHeight", new TableInfo.Column("sensorRecordingHeight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedSensorFieldEntity.put("dataGapSize", new TableInfo.Column("dataGapSize", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedSensorFieldEntity.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsImportedSensorFieldEntity.put("additionalJsonData", new TableInfo.Column("additionalJsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImportedSensorFieldEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysImportedSensorFieldEntity.add(new TableInfo.ForeignKey("fields", "CASCADE", "NO ACTION", Arrays.asList("fieldId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesImportedSensorFieldEntity = new HashSet<TableInfo.Index>(1);
        _indicesImportedSensorFieldEntity.add(new TableInfo.Index("index_import_sensorfields_fieldId", false, Arrays.asList("fieldId"), Arrays.asList("ASC")));
        final TableInfo _infoImportedSensorFieldEntity = new TableInfo("import_sensorfields", _columnsImportedSensorFieldEntity, _foreignKeysImportedSensorFieldEntity, _indicesImportedSensorFieldEntity);
        final TableInfo _existingImportedSensorFieldEntity = TableInfo.read(_db, "import_sensorfields");
        if (! _infoImportedSensorFieldEntity.equals(_existingImportedSensorFieldEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "import_sensorfields(de.prinotro.eva4mobile.database.entity.ImportedSensorFieldEntity).\n"
                  + " Expected:\n" + _infoImportedSensorFieldEntity + "\n"
                  + " Found:\n" + _existingImportedSensorFieldEntity);
        }
        // mapOverlays expects a NOT NULL name and a cascade from projects.
        final HashMap<String, TableInfo.Column> _columnsMapOverlayEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsMapOverlayEntity.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapOverlayEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMapOverlayEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMapOverlayEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysMapOverlayEntity.add(new TableInfo.ForeignKey("projects", "CASCADE", "NO ACTION", Arrays.asList("projectId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesMapOverlayEntity = new HashSet<TableInfo.Index>(1);
        _indicesMapOverlayEntity.add(new TableInfo.Index("index_mapOverlays_projectId", false, Arrays.asList("projectId"), Arrays.asList("ASC")));
        final TableInfo _infoMapOverlayEntity = new TableInfo("mapOverlays", _columnsMapOverlayEntity, _foreignKeysMapOverlayEntity, _indicesMapOverlayEntity);
        final TableInfo _existingMapOverlayEntity = TableInfo.read(_db, "mapOverlays");
        if (! _infoMapOverlayEntity.equals(_existingMapOverlayEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "mapOverlays(de.prinotro.eva4mobile.database.entity.MapOverlayEntity).\n"
                  + " Expected:\n" + _infoMapOverlayEntity + "\n"
                  + " Found:\n" + _existingMapOverlayEntity);
        }
        // geo_circles has 11 expected columns, all NOT NULL, and a cascade from mapOverlays.
        final HashMap<String, TableInfo.Column> _columnsCircleEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsCircleEntity.put("radiusInMeter", new TableInfo.Column("radiusInMeter", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleEntity.put("overlayId", new TableInfo.Column("overlayId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleEntity.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleEntity.put("posmeterX", new TableInfo.Column("posmeterX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleEntity.put("posmeterY", new TableInfo.Column("posmeterY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleEntity.put("posmeterZ", new TableInfo.Column("posmeterZ", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleEntity.put("left", new TableInfo.Column("left", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleEntity.put("top", new TableInfo.Column("top", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleEntity.put("right", new TableInfo.Column("right", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCircleEntity.put("bottom", new TableInfo.Column("bottom", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCircleEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCircleEntity.add(new TableInfo.ForeignKey("mapOverlays", "CASCADE", "NO ACTION", Arrays.asList("overlayId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCircleEntity = new HashSet<TableInfo.Index>(1);
        _indicesCircleEntity.add(new TableInfo.Index("index_geo_circles_overlayId", false, Arrays.asList("overlayId"), Arrays.asList("ASC")));
        final TableInfo _infoCircleEntity = new TableInfo("geo_circles", _columnsCircleEntity, _foreignKeysCircleEntity, _indicesCircleEntity);
        final TableInfo _existingCircleEntity = TableInfo.read(_db, "geo_circles");
        if (! _infoCircleEntity.equals(_existingCircleEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "geo_circles(de.prinotro.eva4mobile.database.entity.CircleEntity).\n"
                  + " Expected:\n" + _infoCircleEntity + "\n"
                  + " Found:\n" + _existingCircleEntity);
        }
        // geo_polyline has 8 expected columns. points is NOT NULL text.
        final HashMap<String, TableInfo.Column> _columnsPolyLineEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsPolyLineEntity.put("points", new TableInfo.Column("points", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolyLineEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolyLineEntity.put("overlayId", new TableInfo.Column("overlayId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolyLineEntity.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolyLineEntity.put("left", new TableInfo.Column("left", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolyLineEntity.put("top", new TableInfo.Column("top", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolyLineEntity.put("right", new TableInfo.Column("right", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolyLineEntity.put("bottom", new TableInfo.Column("bottom", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPolyLineEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPolyLineEntity.add(new TableInfo.ForeignKey("mapOverlays", "CASCADE", "NO ACTION", Arrays.asList("overlayId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPolyLineEntity = new HashSet<TableInfo.Index>(1);
        _indicesPolyLineEntity.add(new TableInfo.Index("index_geo_polyline_overlayId", false, Arrays.asList("overlayId"), Arrays.asList("ASC")));
        final TableInfo _infoPolyLineEntity = new TableInfo("geo_polyline", _columnsPolyLineEntity, _foreignKeysPolyLineEntity, _indicesPolyLineEntity);
        final TableInfo _existingPolyLineEntity = TableInfo.read(_db, "geo_polyline");
        if (! _infoPolyLineEntity.equals(_existingPolyLineEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "geo_polyline(de.prinotro.eva4mobile.database.entity.PolyLineEntity).\n"
                  + " Expected:\n" + _infoPolyLineEntity + "\n"
                  + " Found:\n" + _existingPolyLineEntity);
        }
        // geo_texts has 13 expected columns, all NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTextLabelEntity = new HashMap<String, TableInfo.Column>(13);
        _columnsTextLabelEntity.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextLabelEntity.put("textSize", new TableInfo.Column("textSize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextLabelEntity.put("rotation", new TableInfo.Column("rotation", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextLabelEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextLabelEntity.put("overlayId", new TableInfo.Column("overlayId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextLabelEntity.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextLabelEntity.put("posmeterX", new TableInfo.Column("posmeterX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextLabelEntity.put("posmeterY", new TableInfo.Column("posmeterY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextLabelEntity.put("posmeterZ", new TableInfo.Column("posmeterZ", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextLabelEntity.put("left", new TableInfo.Column("left", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextLabelEntity.put("top", new TableInfo.Column("top", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextLabelEntity.put("right", new TableInfo.Column("right", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextLabelEntity.put("bottom", new TableInfo.Column("bottom", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextLabelEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTextLabelEntity.add(new TableInfo.ForeignKey("mapOverlays", "CASCADE", "NO ACTION", Arrays.asList("overlayId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesTextLabelEntity = new HashSet<TableInfo.Index>(1);
        _indicesTextLabelEntity.add(new TableInfo.Index("index_geo_texts_overlayId", false, Arrays.asList("overlayId"), Arrays.asList("ASC")));
        final TableInfo _infoTextLabelEntity = new TableInfo("geo_texts", _columnsTextLabelEntity, _foreignKeysTextLabelEntity, _indicesTextLabelEntity);
        final TableInfo _existingTextLabelEntity = TableInfo.read(_db, "geo_texts");
        if (! _infoTextLabelEntity.equals(_existingTextLabelEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "geo_texts(de.prinotro.eva4mobile.database.entity.TextLabelEntity).\n"
                  + " Expected:\n" + _infoTextLabelEntity + "\n"
                  + " Found:\n" + _existingTextLabelEntity);
        }
        // geo_overlay_points has 10 expected columns, all NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsOverlayPointEntity = new HashMap<String, TableInfo.Column>(10);
        _columnsOverlayPointEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayPointEntity.put("overlayId", new TableInfo.Column("overlayId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayPointEntity.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayPointEntity.put("posmeterX", new TableInfo.Column("posmeterX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayPointEntity.put("posmeterY", new TableInfo.Column("posmeterY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayPointEntity.put("posmeterZ", new TableInfo.Column("posmeterZ", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayPointEntity.put("left", new TableInfo.Column("left", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayPointEntity.put("top", new TableInfo.Column("top", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayPointEntity.put("right", new TableInfo.Column("right", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOverlayPointEntity.put("bottom", new TableInfo.Column("bottom", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOverlayPointEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysOverlayPointEntity.add(new TableInfo.ForeignKey("mapOverlays", "CASCADE", "NO ACTION", Arrays.asList("overlayId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesOverlayPointEntity = new HashSet<TableInfo.Index>(1);
        _indicesOverlayPointEntity.add(new TableInfo.Index("index_geo_overlay_points_overlayId", false, Arrays.asList("overlayId"), Arrays.asList("ASC")));
        final TableInfo _infoOverlayPointEntity = new TableInfo("geo_overlay_points", _columnsOverlayPointEntity, _foreignKeysOverlayPointEntity, _indicesOverlayPointEntity);
        final TableInfo _existingOverlayPointEntity = TableInfo.read(_db, "geo_overlay_points");
        if (! _infoOverlayPointEntity.equals(_existingOverlayPointEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "geo_overlay_points(de.prinotro.eva4mobile.database.entity.OverlayPointEntity).\n"
                  + " Expected:\n" + _infoOverlayPointEntity + "\n"
                  + " Found:\n" + _existingOverlayPointEntity);
        }
        // annotations has 30 expected columns. uuid, text and the box sides are NOT NULL, while
        // the metre positions are nullable.
        final HashMap<String, TableInfo.Column> _columnsAnnotationEntity = new HashMap<String, TableInfo.Column>(30);
        _columnsAnnotationEntity.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("width", new TableInfo.Column("width", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("height", new TableInfo.Column("height", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("angle", new TableInfo.Column("angle", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("opacity", new TableInfo.Column("opacity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("borderColor", new TableInfo.Column("borderColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("borderThickness", new TableInfo.Column("borderThickness", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("zOrder", new TableInfo.Column("zOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("textFontSize", new TableInfo.Column("textFontSize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("textColor", new TableInfo.Column("textColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("textFontFamily", new TableInfo.Column("textFontFamily", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("textLocation", new TableInfo.Column("textLocation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("drawBoundingBox", new TableInfo.Column("drawBoundingBox", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("fillColor", new TableInfo.Column("fillColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("complexContour", new TableInfo.Column("complexContour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("additionalJsonData", new TableInfo.Column("additionalJsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("primarymeterX", new TableInfo.Column("primarymeterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("primarymeterY", new TableInfo.Column("primarymeterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("primarymeterZ", new TableInfo.Column("primarymeterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("secondarymeterX", new TableInfo.Column("secondarymeterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("secondarymeterY", new TableInfo.Column("secondarymeterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("secondarymeterZ", new TableInfo.Column("secondarymeterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("left", new TableInfo.Column("left", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("top", new TableInfo.Column("top", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("right", new TableInfo.Column("right", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationEntity.put("bottom", new TableInfo.Column("bottom", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnnotationEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAnnotationEntity.add(new TableInfo.ForeignKey("projects", "CASCADE", "NO ACTION", Arrays.asList("projectId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAnnotationEntity = new HashSet<TableInfo.Index>(1);
        _indicesAnnotationEntity.add(new TableInfo.Index("index_annotations_projectId", false, Arrays.asList("projectId"), Arrays.asList("ASC")));
        final TableInfo _infoAnnotationEntity = new TableInfo("annotations", _columnsAnnotationEntity, _foreignKeysAnnotationEntity, _indicesAnnotationEntity);
        final TableInfo _existingAnnotationEntity = TableInfo.read(_db, "annotations");
        if (! _infoAnnotationEntity.equals(_existingAnnotationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "annotations(de.prinotro.eva4mobile.database.entity.AnnotationEntity).\n"
                  + " Expected:\n" + _infoAnnotationEntity + "\n"
                  + " Found:\n" + _existingAnnotationEntity);
        }
        // annotationsmod has the modification-table shape, referencing annotations.
        final HashMap<String, TableInfo.Column> _columnsAnnotationModificationEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsAnnotationModificationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationModificationEntity.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnnotationModificationEntity.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnnotationModificationEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAnnotationModificationEntity.add(new TableInfo.ForeignKey("annotations", "CASCADE", "NO ACTION", Arrays.asList("entityId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAnnotationModificationEntity = new HashSet<TableInfo.Index>(1);
        _indicesAnnotationModificationEntity.add(new TableInfo.Index("index_annotationsmod_entityId", true, Arrays.asList("entityId"), Arrays.asList("ASC")));
        final TableInfo _infoAnnotationModificationEntity = new TableInfo("annotationsmod", _columnsAnnotationModificationEntity, _foreignKeysAnnotationModificationEntity, _indicesAnnotationModificationEntity);
        final TableInfo _existingAnnotationModificationEntity = TableInfo.read(_db, "annotationsmod");
        if (! _infoAnnotationModificationEntity.equals(_existingAnnotationModificationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "annotationsmod(de.prinotro.eva4mobile.database.entity.mod.AnnotationModificationEntity).\n"
                  + " Expected:\n" + _infoAnnotationModificationEntity + "\n"
                  + " Found:\n" + _existingAnnotationModificationEntity);
        }
        // placemarks has 14 expected columns, with a cascade from projects.
        final HashMap<String, TableInfo.Column> _columnsPlacemarksEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsPlacemarksEntity.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarksEntity.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarksEntity.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarksEntity.put("fixed_length", new TableInfo.Column("fixed_length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarksEntity.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarksEntity.put("text_direction_to_right", new TableInfo.Column("text_direction_to_right", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarksEntity.put("additionalJsonData", new TableInfo.Column("additionalJsonData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarksEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarksEntity.put("locationmeterX", new TableInfo.Column("locationmeterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarksEntity.put("locationmeterY", new TableInfo.Column("locationmeterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarksEntity.put("locationmeterZ", new TableInfo.Column("locationmeterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarksEntity.put("text_locationmeterX", new TableInfo.Column("text_locationmeterX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarksEntity.put("text_locationmeterY", new TableInfo.Column("text_locationmeterY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarksEntity.put("text_locationmeterZ", new TableInfo.Column("text_locationmeterZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlacemarksEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPlacemarksEntity.add(new TableInfo.ForeignKey("projects", "CASCADE", "NO ACTION", Arrays.asList("projectId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPlacemarksEntity = new HashSet<TableInfo.Index>(1);
        _indicesPlacemarksEntity.add(new TableInfo.Index("index_placemarks_projectId", false, Arrays.asList("projectId"), Arrays.asList("ASC")));
        final TableInfo _infoPlacemarksEntity = new TableInfo("placemarks", _columnsPlacemarksEntity, _foreignKeysPlacemarksEntity, _indicesPlacemarksEntity);
        final TableInfo _existingPlacemarksEntity = TableInfo.read(_db, "placemarks");
        if (! _infoPlacemarksEntity.equals(_existingPlacemarksEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "placemarks(de.prinotro.eva4mobile.database.entity.PlacemarksEntity).\n"
                  + " Expected:\n" + _infoPlacemarksEntity + "\n"
                  + " Found:\n" + _existingPlacemarksEntity);
        }
        // placemarksmod has the modification-table shape, referencing placemarks. It is the last
        // check.
        final HashMap<String, TableInfo.Column> _columnsPlacemarkModificationEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsPlacemarkModificationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarkModificationEntity.put("entityId", new TableInfo.Column("entityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlacemarkModificationEntity.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlacemarkModificationEntity = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPlacemarkModificationEntity.add(new TableInfo.ForeignKey("placemarks", "CASCADE", "NO ACTION", Arrays.asList("entityId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesPlacemarkModificationEntity = new HashSet<TableInfo.Index>(1);
        _indicesPlacemarkModificationEntity.add(new TableInfo.Index("index_placemarksmod_entityId", true, Arrays.asList("entityId"), Arrays.asList("ASC")));
        final TableInfo _infoPlacemarkModificationEntity = new TableInfo("placemarksmod", _columnsPlacemarkModificationEntity, _foreignKeysPlacemarkModificationEntity, _indicesPlacemarkModificationEntity);
        final TableInfo _existingPlacemarkModificationEntity = TableInfo.read(_db, "placemarksmod");
        if (! _infoPlacemarkModificationEntity.equals(_existingPlacemarkModificationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "placemarksmod(de.prinotro.eva4mobile.database.entity.mod.PlacemarkModificationEntity).\n"
                  + " Expected:\n" + _infoPlacemarkModificationEntity + "\n"
                  + " Found:\n" + _existingPlacemarkModificationEntity);
        }
        // Reached only when all 41 tables match. A null message goes with a valid result.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing to do after migrations. Validation and onOpen run after this anyway.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Runs before migrations. It drops any triggers Room uses to sync full-text tables, so a
      // migration does not trip over them. No such tables exist in this schema.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // DBUtil finds those triggers by their reserved name prefix and drops them.
        DBUtil.dropFtsSyncTriggers(db);
      }
    }, "03f77c359cefdd684cc5c2e314d67ffb", "203ee9bc03e4a8c8c97b7751ce274470");
    // The database name comes from the Room builder config. With a null name,
    // SupportSQLiteOpenHelper opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from config, so the SQLite implementation can be swapped without changing
    // the schema code above.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes every row of the schema tables in one transaction, with foreign-key checks deferred
   * to its end (or switched off before Lollipop), then checkpoints and vacuums the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder. Deleting every row can be slow.
    super.assertNotMainThread();
    // Opens or reuses the writable connection, which also runs createOpenHelper's callbacks if the
    // file is not yet open.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Only Lollipop and newer get the deferred path below. Older systems switch enforcement off
    // instead.
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All deletes share one transaction. If one throws, setTransactionSuccessful is skipped and
      // endTransaction rolls everything back.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Parents come before children in this list. With deferred checks, an orphan left in between
      // is fine, as long as every table is empty by commit.
      _db.execSQL("DELETE FROM `VehicleEntity`");
      _db.execSQL("DELETE FROM `DeviceEntity`");
      _db.execSQL("DELETE FROM `ProbeEntity`");
      _db.execSQL("DELETE FROM `SensorConfigEntity`");
      // With enforcement on, this delete cascades through fields and most project data. Many of
      // the later DELETE statements then find their tables already empty.
      _db.execSQL("DELETE FROM `projects`");
      _db.execSQL("DELETE FROM `fields`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `contour_points`");
      _db.execSQL("DELETE FROM `geo_contour_points`");
      _db.execSQL("DELETE FROM `geo_ref_points`");
      _db.execSQL("DELETE FROM `borehole_field_info`");
      _db.execSQL("DELETE FROM `surface_field_info`");
      _db.execSQL("DELETE FROM `field_paths`");
      _db.execSQL("DELETE FROM `surfacetracks`");
      _db.execSQL("DELETE FROM `boreholes`");
      _db.execSQL("DELETE FROM `surface_sensor_tracks`");
      _db.execSQL("DELETE FROM `borehole_sensor_tracks`");
      _db.execSQL("DELETE FROM `tiles`");
      _db.execSQL("DELETE FROM `track_tiles`");
      _db.execSQL("DELETE FROM `mediaitems`");
      _db.execSQL("DELETE FROM `field_measurement_points`");
      _db.execSQL("DELETE FROM `field_measurement_lines`");
      _db.execSQL("DELETE FROM `borehole_measurement_points`");
      _db.execSQL("DELETE FROM `bh_grid_items`");
      _db.execSQL("DELETE FROM `targets`");
      _db.execSQL("DELETE FROM `projectsmod`");
      _db.execSQL("DELETE FROM `fieldsmod`");
      _db.execSQL("DELETE FROM `surfacetracksmod`");
      _db.execSQL("DELETE FROM `boreholesmod`");
      _db.execSQL("DELETE FROM `mediaitemsmod`");
      _db.execSQL("DELETE FROM `targetsmod`");
      _db.execSQL("DELETE FROM `import_sensorfields`");
      _db.execSQL("DELETE FROM `mapOverlays`");
      _db.execSQL("DELETE FROM `geo_circles`");
      _db.execSQL("DELETE FROM `geo_polyline`");
      _db.execSQL("DELETE FROM `geo_texts`");
      _db.execSQL("DELETE FROM `geo_overlay_points`");
      _db.execSQL("DELETE FROM `annotations`");
      _db.execSQL("DELETE FROM `annotationsmod`");
      _db.execSQL("DELETE FROM `placemarks`");
      _db.execSQL("DELETE FROM `placemarksmod`");
      // Marks the transaction for commit. Deferred foreign-key checks run at commit, when every
      // table is empty.
      super.setTransactionSuccessful();
    } finally {
      // Commits, or rolls back if an exception skipped the line above. It is in finally, so the
      // transaction never stays open.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores enforcement on the older path, even after a failed delete.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL checkpoint copies the write-ahead log into the main file. The cursor is closed at
      // once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. A caller that holds an outer transaction would still be
      // in one here, so the check skips vacuuming in that case.
      if (!_db.inTransaction()) {
        // Rebuilds the file to release the space left by the deleted rows.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns an empty list: this database declares no auto-migrations, and schema changes rely on
   * migrations in the builder config.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Arrays.asList with no arguments gives an empty fixed-size list.
    return Arrays.asList();
  }

  /**
   * No AutoMigrationSpec classes are required, because the list above is empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO interface to the converter classes its impl reports needing. Room reads this map
   * when it initialises and matches DAO types against the type converters supplied in config.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A fresh map per call. Callers may change it without affecting later calls.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry pairs an interface with the static method of the class the matching getter
    // builds. The method names differ by class but all provide the converter list for that impl.
    _typeConvertersMap.put(VehicleDao.class, VehicleDaoImpl.emptyClassList());
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
    // SensorConfigDataSource is paired with SensorConfigDao, the class getSensorConfigDao builds.
    _typeConvertersMap.put(SensorConfigDataSource.class, SensorConfigDao.getRequiredConverters());
    _typeConvertersMap.put(ProbeDao.class, ProbeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ProjectDao.class, ProjectDaoImpl.emptyClassList());
    _typeConvertersMap.put(FieldDao.class, FieldDaoImpl.getNoClasses());
    // NamedEntryDao is paired with UserDao, the class getUserDao builds.
    _typeConvertersMap.put(NamedEntryDao.class, UserDao.getRequiredConverters());
    _typeConvertersMap.put(ContourPointDao.class, ContourPointDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GeoRefDao.class, GeoRefPointDao.getRequiredConverters());
    _typeConvertersMap.put(MeasurementStore.class, MeasurementStoreImpl.getRequiredConverters());
    // RecordStore is paired with SurfaceTrackDaoImpl, the class getSurfaceTrackDao builds.
    _typeConvertersMap.put(RecordStore.class, SurfaceTrackDaoImpl.noClasses());
    _typeConvertersMap.put(BoreholeDao.class, BoreholeDaoImpl.emptyClasses());
    // TileStore is paired with TileDao, the class getTileDao builds.
    _typeConvertersMap.put(TileStore.class, TileDao.getRequiredConverters());
    _typeConvertersMap.put(RecordDao.class, RecordDaoImpl.emptyClassList());
    _typeConvertersMap.put(FieldMeasurementRepository.class, FieldMeasurementDao.getRequiredConverters());
    // TrackStore is paired with BoreholeMeasurementDao, the class getTrackSummaryDao builds.
    _typeConvertersMap.put(TrackStore.class, BoreholeMeasurementDao.getRequiredConverters());
    _typeConvertersMap.put(GridItemDao.class, GridItemDao_Impl.getRequiredConverters());
    // TargetDao is paired with TargetDao2, the class getTargetDao builds.
    _typeConvertersMap.put(TargetDao.class, TargetDao2.getRequiredConverters());
    _typeConvertersMap.put(MapOverlayDao.class, MapOverlayDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AnnotationDao.class, AnnotationDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PlaceMarkDao.class, PlacemarkDaoImpl.getRequiredConverters());
    // The map holds 21 entries, one for each DAO getter in this class.
    return _typeConvertersMap;
  }
}
