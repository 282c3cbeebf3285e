/*
 * Each accessor asks the app singleton for its database at call time and returns one of its DAOs
 * or stores. Nothing is cached, so every call sees whatever database the app holds at that moment.
 * The private constructor prevents instances.
 */
package unnamed;

import de.prinotro.eva4mobile.database.PrinotroDatabase;
import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * Hands the database's data-access objects to the background tasks ({@link BaseTask}).
 */
public final class DaoRegistry {
    private DaoRegistry() {
    }

    private static PrinotroDatabase database() {
        return PrinotroApp.getInstance().getDatabase();
    }

    public static RouteDao routeDao() {
        return database().getProjectDao();
    }

    public static FieldDao fieldDao() {
        return database().getFieldDao();
    }

    public static VehicleDao vehicleDao() {
        return database().getVehicleDao();
    }

    public static ContourPointDao contourPointDao() {
        return database().getContourPointDao();
    }

    /**
     * A new DataFormatter is built on each call, so the field id set through setFieldId belongs to
     * that caller alone and must be set before attach.
     */
    public static DataFormatter dataFormatter() {
        return new DataFormatter(database().getGridItemDao());
    }

    /** No task reads this reference, so none is made. */
    public static DataParser dataParser() {
        return null;
    }

    public static RecordStore recordStore() {
        return database().getSurfaceTrackDao();
    }

    public static BoreholeDao boreholeDao() {
        return database().getBoreholeDao();
    }

    public static TileStore tileStore() {
        return database().getTileDao();
    }

    public static FieldMeasurementRepository fieldMeasurementRepository() {
        return database().getMeasurementDao();
    }

    public static TrackStore trackStore() {
        return database().getTrackSummaryDao();
    }

    /** No task reads this reference, so none is made. */
    public static DataValidator dataValidator() {
        return null;
    }
}
