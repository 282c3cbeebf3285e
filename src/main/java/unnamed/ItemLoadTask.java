package unnamed;

import java.util.List;

/**
 * Loads the list of items in the background and hands it to the callback.
 */
public class ItemLoadTask extends BaseAsyncTask {

    public List<CurrentUser> items;

    @Override
    public Void doInBackground(final Void... params) {
        // Runs on the background thread; onPostExecute later reads items.
        items = userDao.getAll();
        return null;
    }

    public ItemLoadTask(final AppContext ctx, final ResultCallback callback) {
        super(ctx, callback);
    }

    @Override
    public void onPostExecute(final Void result) {
        // The callback is optional; the base onPostExecute runs in either case.
        if (callback != null) {
            callback.onResult(new DbResponse<>(operation, items));
        }
        super.onPostExecute(result);
    }

}
