/*
 * Runs a track update through the track DAO on a background thread and reports whether it touched
 * any rows. The flag set in doInBackground is read in onPostExecute, so the callback gets the
 * answer after the work finishes.
 */
package unnamed;

/**
 * Checks if there are exports present
 */
public class ExportCheckTask extends BaseTask2 {
    public boolean hasItems = false;
    public SurfaceTrack source;

    public ExportCheckTask(AppContext context, ResultCallback callback, SurfaceTrack project) {
        super(context, callback);
        this.source = project;
    }

    @Override
    public void onPostExecute(Void voids) {
        if(callback != null) {
            // hasItems stays false when source was null, because doInBackground then skipped the
            // update.
            callback.onResult(new DbResponse<Boolean>(context, hasItems));
        }
        super.onPostExecute(voids);
    }

    @Override
    public Void doInBackground(Void... voids) {
        if(source != null) {
            // A positive affected-row count from updateTrack counts as items being present.
            hasItems = surfaceTrackDao.updateTrack(source) > 0;
            if(hasItems) {
                surfaceTrackDao.updateTrack(source);
            }
        }
        return null;
    }
}
