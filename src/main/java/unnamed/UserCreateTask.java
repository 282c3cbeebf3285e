/*
 * Background task that creates a user for the given key, stamped with the current date. It inserts
 * the user through userDao, stores the new row id on it and hands it to the callback when done.
 */
package unnamed;

import java.util.Date;

public class UserCreateTask extends BaseAsyncTask {

    public String key;
    public boolean flush;
    public CurrentUser result;

    public UserCreateTask(AppContext context, ResultCallback callback, String key, boolean flush) {
        super(context, callback);
        this.key = key;
        this.flush = flush;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (callback != null) {
            // The callback is optional; when present, it receives the user set by doInBackground
            // along with the inherited operation.
            callback.onResult(new DbResponse<>(operation, this.result));
        }
        super.onPostExecute(aVoid);
    }

    @Override
    public Void doInBackground(Void... voids) {
        this.result = new CurrentUser(this.key, new Date());

        // The others are deactivated before the insert, so when flushing, the newly inserted user
        // is the only active row.
        if (flush) {
            userDao.deactivateAll();
            this.result.setActive(this.flush);
        }

        long id = userDao.insert(this.result);
        this.result.setId(id);
        return null;
    }
}
