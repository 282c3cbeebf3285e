package unnamed;

import android.os.AsyncTask;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * Background task on the media rows: the subclass does its query in doInBackground and reports to
 * callback in onPostExecute.
 */
public abstract class DbTask extends AsyncTask<Void, Void, Void> {
    public final AppContext appContext;
    public final ResultCallback callback;
    public final RecordDao repository = PrinotroApp.getInstance().getDatabase().getRecordDao();

    public DbTask(AppContext appContext, ResultCallback callback) {
        this.appContext = appContext;
        this.callback = callback;
    }
}
