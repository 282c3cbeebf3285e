package unnamed;

import android.os.AsyncTask;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * Background task over the boreholes and the grid items of a borehole field: the subclass works in
 * doInBackground and reports to callback in onPostExecute.
 */
public abstract class BatchDbTask extends AsyncTask<Void, Void, Void> {
    public final AppContext appContext;
    public final ResultCallback callback;
    public final BoreholeDao boreholeDao = PrinotroApp.getInstance().getDatabase().getBoreholeDao();
    public final GridItemDao gridItemDao = PrinotroApp.getInstance().getDatabase().getGridItemDao();

    public BatchDbTask(AppContext appContext, ResultCallback callback) {
        this.appContext = appContext;
        this.callback = callback;
    }
}
