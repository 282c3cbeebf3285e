/*
 * Fetches Probe2 records from probeDao on a background thread and hands them to the callback
 * wrapped in a DbResponse. doInBackground picks one query by priority: explicit ids, then the
 * filter device, then the source vehicle, else all probes. The results field carries the list from
 * the background phase to onPostExecute.
 */
package unnamed;

import java.util.List;

/**
 * Loads a list of probes in the background and passes it to the callback.
 */
public class LoadTask extends BackgroundTask {

    public Long[] ids;
    public DeviceInfo filter;
    public VehicleEntity source;

    public LoadTask(AppContext appContext, ResultCallback callback, Long... ids) {
        super(appContext, callback);
        // A call with no id arguments passes an empty array, which passes this check and lets
        // doInBackground fall through to filter, source or all.
        if (ids == null) {
            throw new IllegalArgumentException("ID can't be null");
        }

        this.ids = ids;
    }

    @Override
    public void onPostExecute(Void aVoid) {

        if (callback != null) {
            callback.onResult(new DbResponse<>(appContext, results));
        }

        super.onPostExecute(aVoid);
    }

    @Override
    public Void doInBackground(Void... voids) {

        if (ids != null && ids.length > 0) {

            results = probeDao.getByIds(ids);

        } else if (filter != null) {

            results = probeDao.getByDeviceId(filter.getId());

        } else if (source != null) {

            results = probeDao.getByVehicleId(source.getId());

        } else {

            results = probeDao.getAll();
        }

        return null;
    }

    public List<Probe2> results;
}
