/*
 * Runs findById for the key in doInBackground and keeps the entity in result; onPostExecute then
 * hands it to the callback, if any, wrapped in a DbResponse with the app context.
 */
package unnamed;

public class FetchTask extends DbTask {

    public MediaEntity result;
    public final Long key;

    public FetchTask(Long key, AppContext appContext, ResultCallback callback) {
        super(appContext, callback);
        this.key = key;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (callback != null) {
            callback.onResult(new DbResponse<>(appContext, result));
        }
        super.onPostExecute(aVoid);
    }

    @Override
    public Void doInBackground(Void... voids) {
        result = repository.findById(key);
        return null;
    }
}
