/*
 * Writes one changed borehole through boreholeDao in doInBackground, then hands that same object
 * back in a DbResponse to the callback in onPostExecute, before the base class's own post-execute
 * step.
 */
package unnamed;

/**
 * Stores a changed borehole (`boreholes`); the response carries the borehole.
 */
public class BoreholeUpdateTask extends BaseTask {
    public final BoreholeEntity borehole;

    public BoreholeUpdateTask(AppContext context, ResultCallback callback, BoreholeEntity borehole) {
        super(context, callback);
        this.borehole = borehole;
    }

    @Override
    public Void doInBackground(Void... voids) {
        boreholeDao.update(borehole);
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        // The callback is optional: without it the update still runs, and only the notice is
        // skipped.
        if (callback != null) {
            callback.onResult(new DbResponse<>(context, borehole));
        }
        super.onPostExecute(unused);
    }
}
