package unnamed;

/**
 * Processes a measured borehole with the recorded data on the vehicle the borehole was measured
 * with (see BoreholeProcessor.processBorehole) and stores the borehole and its sensor tracks. The
 * response carries the measurement data, or null when processing failed; with allowEmpty it
 * carries the data even then, and nothing is stored.
 */
public class ProcessBoreholeTask extends BaseTask {
    public final FieldEntity field;
    public final BoreholeFieldInfoEntity fieldInfo;
    public final BoreholeContainer container;
    public final Integer sensorId;
    public final MeasurementData2 measurementData;
    public final boolean allowEmpty;
    public MeasurementData2 result;

    public ProcessBoreholeTask(AppContext context, ResultCallback callback, FieldEntity field, BoreholeFieldInfoEntity fieldInfo,
                               BoreholeContainer container, Integer sensorId, MeasurementData2 measurementData, boolean allowEmpty) {
        super(context, callback);
        this.field = field;
        this.fieldInfo = fieldInfo;
        this.container = container;
        this.sensorId = sensorId;
        this.measurementData = measurementData;
        this.allowEmpty = allowEmpty;
    }

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onStatusChanged(context, 0);
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        Vehicle vehicle = null;
        if (container != null && container.getBorehole().getVehicleId() != null) {
            vehicle = vehicleDao.findById(container.getBorehole().getVehicleId());
        }
        if (BoreholeProcessor.processBorehole(field, fieldInfo, container, vehicle, sensorId, measurementData)) {
            boreholeDao.updateBorehole(container.getBorehole());
            for (SensorTrack track : container.getSensorTracks()) {
                boreholeDao.updateSensorTrack(track.getEntity());
            }
            result = measurementData;
        } else if (allowEmpty) {
            result = measurementData;
        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        if (callback != null) {
            callback.onResult(new DbResponse<>(context, result));
        }
        super.onPostExecute(unused);
    }
}
