/*
 * Abstract base for database tasks that gives each instance its own DAO, store, formatter, parser
 * and validator references, all fetched from DaoRegistry, and passes context and callback to
 * DatabaseTask.
 */
package unnamed;

public abstract class BaseTask extends DatabaseTask {
    public RouteDao projectDao = DaoRegistry.routeDao ();
    public FieldDao fieldDao = DaoRegistry.fieldDao();
    public VehicleDao vehicleDao = DaoRegistry.vehicleDao();
    public ContourPointDao contourPointDao = DaoRegistry.contourPointDao();

    public DataFormatter formatter = DaoRegistry.dataFormatter();
    public DataParser parser = DaoRegistry.dataParser();
    public RecordStore surfaceTrackDao = DaoRegistry.recordStore();
    public BoreholeDao boreholeDao = DaoRegistry.boreholeDao();
    public TileStore tileDao = DaoRegistry.tileStore();
    public FieldMeasurementRepository measurementDao = DaoRegistry.fieldMeasurementRepository();
    public TrackStore trackSummaryDao = DaoRegistry.trackStore();
    public DataValidator validator = DaoRegistry.dataValidator();

    /**
     * Field initializers run only after the DatabaseTask constructor returns, so none of these
     * fields is set during that constructor.
     */
    public BaseTask(AppContext context, ResultCallback result) {
        super(context, result);
    }
}
