/*
 * Runs boreholeDao.updateAll in doInBackground, then passes the callback a DbResponse holding
 * whether the update reported a positive count.
 */
package unnamed;

import java.util.List;

/**
 * Task that saves the given boreholes and returns true if any row was updated.
 */
public class ItemCountTask extends BaseTask {

    public boolean hasItems;
    public List<BoreholeEntity> items;

    public ItemCountTask(AppContext context, ResultCallback callback, final List<BoreholeEntity> items) {
        super(context, callback);
        this.hasItems = false;
        this.items = items;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // Without a callback the result is dropped.
        if(callback != null) {
            callback.onResult(new DbResponse<>(context, hasItems));
        }
        super.onPostExecute(aVoid);
    }

    @Override
    public Void doInBackground(Void... voids) {
        // A null list skips the update, so hasItems stays false and the callback receives false.
        if(items != null) {
            long count = boreholeDao.updateAll(items);
            hasItems = count > 0;
        }
        return null;
    }
}
