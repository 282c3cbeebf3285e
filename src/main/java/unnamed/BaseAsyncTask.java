package unnamed;

import android.os.AsyncTask;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * A user-table task run off the main thread: it knows its operation, the callback told about the result on the
 * main thread, and the users' DAO of the app's database.
 */
public abstract class BaseAsyncTask extends AsyncTask<Void, Void, Void> {
    public final AppContext operation;
    public final ResultCallback callback;
    public final NamedEntryDao userDao;

    public BaseAsyncTask(AppContext operation, ResultCallback callback) {
        this.operation = operation;
        this.callback = callback;
        this.userDao = PrinotroApp.getInstance().getDatabase().getUserDao();
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
    }
}
