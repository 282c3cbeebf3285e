/*
 * Declares the app's Room database as an abstract RoomDatabase subclass whose abstract getters,
 * one per data-access type, the Room library implements. Callers obtain a database instance and
 * fetch each DAO through these getters. The getters hold no state of their own.
 */
package de.prinotro.eva4mobile.database;

import androidx.room.RoomDatabase;

import unnamed.AnnotationDao;
import unnamed.BoreholeDao;
import unnamed.ContourPointDao;
import unnamed.DeviceDao;
import unnamed.FieldDao;
import unnamed.FieldMeasurementRepository;
import unnamed.GeoRefDao;
import unnamed.GridItemDao;
import unnamed.MapOverlayDao;
import unnamed.MeasurementStore;
import unnamed.NamedEntryDao;
import unnamed.PlaceMarkDao;
import unnamed.ProbeDao;
import unnamed.ProjectDao;
import unnamed.RecordDao;
import unnamed.RecordStore;
import unnamed.SensorConfigDataSource;
import unnamed.TargetDao;
import unnamed.TileStore;
import unnamed.TrackStore;
import unnamed.VehicleDao;

/**
 * The database that exposes the app's data-access objects.
 */
public abstract class PrinotroDatabase extends RoomDatabase {

    /**
     * Shared instance of the nested holder class, which carries no members or state.
     */
    public static final Companion Companion = new Companion();

    public abstract AnnotationDao getAnnotationDao();

    public abstract BoreholeDao getBoreholeDao();

    /**
     * Getter names do not always match their return types, as here and in getUserDao, so callers
     * should go by the declared type.
     */
    public abstract TrackStore getTrackSummaryDao();

    public abstract VehicleDao getVehicleDao();

    public abstract ContourPointDao getContourPointDao();

    public abstract DeviceDao getDeviceDao();

    public abstract FieldDao getFieldDao();

    public abstract FieldMeasurementRepository getMeasurementDao();

    public abstract MeasurementStore getImportSensorFieldDao();

    public abstract GeoRefDao getGeoRefDao();

    public abstract GridItemDao getGridItemDao();

    public abstract MapOverlayDao getOverlayMapDao();

    public abstract TileStore getTileDao();

    public abstract RecordDao getRecordDao();

    public abstract PlaceMarkDao getPlacemarkDao();

    public abstract ProbeDao getProbeDao();

    public abstract ProjectDao getProjectDao();

    public abstract SensorConfigDataSource getSensorConfigDao();

    public abstract RecordStore getSurfaceTrackDao();

    public abstract TargetDao getTargetDao();

    public abstract NamedEntryDao getUserDao();

    /**
     * Empty holder with only a public no-argument constructor.
     */
    public static final class Companion {
        public Companion() {}
    }

}
