/*
 * Background task that checks whether the repository holds any rows for an archive entry, passing
 * the entry's getSize() value to countById, and delivers the boolean to the callback after
 * execution; a null entry leaves the result false.
 */
package unnamed;

public class CountTask extends DbTask {
    public boolean hasItems;
    public ArchiveEntry source;

    public CountTask(AppContext appContext, ResultCallback resultCallback, ArchiveEntry archiveEntry) {
        super(appContext, resultCallback);
        this.hasItems = false;
        this.source = archiveEntry;
    }

    @Override
    public void onPostExecute(Void result) {
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            // The callback runs before the superclass's post-execute step.
            resultCallback.onResult(new DbResponse<>(this.appContext, this.hasItems));
        }
        super.onPostExecute(result);
    }

    @Override
    public Void doInBackground(Void... voids) {
        ArchiveEntry archiveEntry = this.source;
        if (archiveEntry == null) {
            return null;
        }
        this.hasItems = this.repository.countById(archiveEntry.getSize()) > 0;
        return null;
    }
}
