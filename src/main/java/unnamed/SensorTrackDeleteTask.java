/*
 * Deletes one borehole sensor track through the borehole DAO in doInBackground, then in
 * onPostExecute hands the callback a DbResponse carrying the borehole that was passed in, not the
 * deleted track.
 */
package unnamed;

/**
 * Deletes one sensor track of a borehole (`borehole_sensor_tracks`); the response carries the
 * borehole.
 */
public class SensorTrackDeleteTask extends BaseTask {
    public final BoreholeEntity borehole;
    public final SensorTrackEntity sensorTrack;

    public SensorTrackDeleteTask(AppContext context, ResultCallback callback, BoreholeEntity borehole, SensorTrackEntity sensorTrack) {
        super(context, callback);
        this.borehole = borehole;
        this.sensorTrack = sensorTrack;
    }

    @Override
    public Void doInBackground(Void... voids) {
        boreholeDao.deleteSensorTrack(sensorTrack);
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        // The callback is told before the base class's own post-execute step runs.
        if (callback != null) {
            callback.onResult(new DbResponse<>(context, borehole));
        }
        super.onPostExecute(unused);
    }
}
