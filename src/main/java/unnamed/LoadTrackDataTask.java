/*
 * Loads one project, the measurement data and vehicle entries of a track, and the full record of
 * the first vehicle, all in the background. doInBackground stores them in loadedData, and
 * onPostExecute reads that field afterwards to pass the result to the callback.
 */
package unnamed;

import java.util.List;

public class LoadTrackDataTask extends BaseTask {
    public long boreholeId;
    public ControllerComponents loadedData;
    public long trackId;

    public LoadTrackDataTask(AppContext eventType, ResultCallback resultListener, long boreholeId, long trackId) {
        super(eventType, resultListener);
        this.boreholeId = boreholeId;
        this.trackId = trackId;
    }

    @Override
    public void onPostExecute(Void result) {
        ResultCallback listener = this.callback;
        if (listener != null) {
            // With no callback set, the loaded data is dropped.
            listener.onResult(new DbResponse<>(this.context, this.loadedData));
        }
        super.onPostExecute(result);
    }

    @Override
    public Void doInBackground(Void... params) {
        ProjectEntity project = this.projectDao.findById(this.boreholeId);
        MeasurementData measurementData = this.fieldDao.getMeasurementData(this.trackId);
        List<VehicleEntity> targets = this.fieldDao.getVehicles(this.trackId);
        // Only the first vehicle entry is looked up in full. With no entries, the vehicle is null.
        Vehicle vehicle = targets.size() > 0 ? this.vehicleDao.findById(targets.get(0).getId()) : null;
        this.loadedData = new ControllerComponents(project, measurementData, targets, vehicle);
        return null;
    }
}
