package unnamed;

import android.os.AsyncTask;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * Background task on the carrier-system rows (vehicles, devices, probes): the subclass does its
 * queries in doInBackground, may publish its progress in percent, and reports to callback in
 * onPostExecute.
 */
public abstract class BackgroundTask extends AsyncTask<Void, Integer, Void> {
    public final AppContext appContext;
    public final ResultCallback callback;
    public final VehicleDao vehicleDao = PrinotroApp.getInstance().getDatabase().getVehicleDao();
    public final DeviceDao deviceDao = PrinotroApp.getInstance().getDatabase().getDeviceDao();
    public final ProbeDao probeDao = PrinotroApp.getInstance().getDatabase().getProbeDao();

    public BackgroundTask(AppContext appContext, ResultCallback callback) {
        this.appContext = appContext;
        this.callback = callback;
    }

    /** Progress steps reach the callback as events of this task's operation. */
    @Override
    public void onProgressUpdate(Integer... values) {
        if (callback != null && values.length > 0) {
            callback.onEvent(appContext, values[0]);
        }
    }
}
