/*
 * Stores the given field settings through fieldDao.update in doInBackground, then in onPostExecute
 * hands that same object back to the callback in a DbResponse.
 */
package unnamed;

/**
 * Stores the borehole settings of a field (`borehole_field_info`); the response carries them.
 */
public class BoreholeInfoUpdateTask extends BaseTask {
    public final BoreholeFieldInfoEntity fieldInfo;

    public BoreholeInfoUpdateTask(AppContext context, ResultCallback callback, BoreholeFieldInfoEntity fieldInfo) {
        super(context, callback);
        this.fieldInfo = fieldInfo;
    }

    @Override
    public Void doInBackground(Void... voids) {
        fieldDao.update(fieldInfo);
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // With no callback the row is still written, but no one is told.
        if (callback != null) {
            callback.onResult(new DbResponse<>(context, fieldInfo));
        }
        super.onPostExecute(result);
    }
}
