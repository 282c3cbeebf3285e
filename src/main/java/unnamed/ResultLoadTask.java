/*
 * Background task that loads archive entries through Saver and, once finished, hands them to the
 * callback wrapped in a DbResponse.
 */
package unnamed;

import java.util.List;

public class ResultLoadTask extends BackgroundTask {

    public List<ArchiveEntry> items;
    
    public ResultLoadTask(AppContext p_context,ResultCallback listener) {
        super(p_context, listener);
    }

    @Override
	public Void doInBackground(Void... arg0) {
        items = Saver.loadEntries();
        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        // Without a callback the loaded entries are still kept in items.
        if (callback != null)
            callback.onResult(new DbResponse<>(appContext, items));

        super.onPostExecute(v);
    }
}
