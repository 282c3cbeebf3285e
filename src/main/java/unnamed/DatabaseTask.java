package unnamed;

import android.os.AsyncTask;

/**
 * Background database task: the subclass does its work in doInBackground and reports to the callback,
 * tagged with its AppContext, in onPostExecute.
 */
public abstract class DatabaseTask extends AsyncTask<Void, Void, Void> {
    public final AppContext context;
    public final ResultCallback callback;

    public DatabaseTask(AppContext context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
