/*
 * Background task that loads vehicles through the inherited vehicleDao, either one by key or the
 * whole table, then hands the outcome to the required callback wrapped in a DbResponse.
 * doInBackground fills exactly one of the two result fields, and onPostExecute reads them
 * afterwards to choose what to send.
 */
package unnamed;

import java.util.List;

public class CarrierLoadTask extends BackgroundTask {

    public final Long            entityKey;
    public List<Vehicle>   results;
    public Vehicle         result;

    public CarrierLoadTask(AppContext context, ResultCallback response) {
        super(context, response);
        if (response == null) {
            throw new IllegalArgumentException("GET CARRIER SYSTEM MUST HAVE A CALLBACK");
        }
        // A null key marks this task as a load of all vehicles, which doInBackground checks.
        this.entityKey = null;
    }

    public CarrierLoadTask(AppContext context, ResultCallback response, Long fid) {
        super(context, response);
        if (response == null || fid == null) {
            throw new IllegalArgumentException("GET CARRIER SYSTEM MUST HAVE A CALLBACK");
        }
        this.entityKey = fid;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (callback != null) {
            // The list wins when it was set; otherwise the single lookup result is sent.
            if (results != null) {
                callback.onResult(new DbResponse<>(appContext, results));
            } else {
                callback.onResult(new DbResponse<>(appContext, result));
            }
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        if (entityKey != null) {
            result = vehicleDao.findById(entityKey);
        } else {
            results = vehicleDao.getAll();
        }

        return null;
    }
}
