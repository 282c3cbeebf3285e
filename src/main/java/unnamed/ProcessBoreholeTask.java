package unnamed;

/**
 * Processes a measured borehole with the carrier system it was measured with (BoreholeProcessor) and
 * stores the borehole and its sensor tracks; the response carries the measurement data, or null when
 * processing failed and an empty result is not allowed.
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
    public Void doInBackground(Void... voids) {
        Long vehicleId = container != null ? container.getBorehole().getVehicleId() : null;
        Vehicle carrierSystem = vehicleId != null ? converter.findById(vehicleId) : null;
        boolean processed = BoreholeProcessor.processBorehole(field, fieldInfo, container, carrierSystem, sensorId, measurementData);
        if (processed) {
            cache.updateBorehole(container.getBorehole());
            for (SensorTrack track : container.getSensorTracks()) {
                cache.updateSensorTrack(track.getEntity());
            }
        }
        result = processed || allowEmpty ? measurementData : null;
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
