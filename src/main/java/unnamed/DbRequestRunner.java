/*
 * One shared runner starts a new task for each request on the app executor. The task looks up each
 * id in turn in the background and skips ids with no stored track. AsyncTask then calls
 * onPostExecute on the main thread, which hands the collected list to the callback.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the oscilloscope data of stored borehole sensor tracks off the main thread and answers
 * BOREHOLE_OSCI_DATA_GET with the tracks found, in the order of the ids asked for.
 */
public final class DbRequestRunner {
    private static final DbRequestRunner INSTANCE = new DbRequestRunner();

    private DbRequestRunner() {
    }

    public static DbRequestRunner getInstance() {
        return INSTANCE;
    }

    public void request(long[] sensorTrackIds, ResultCallback callback) {
        new LoadOsciDataTask(callback, sensorTrackIds).executeOnExecutor(AppExecutors.INSTANCE.getExecutor(), new Void[0]);
    }

    private static final class LoadOsciDataTask extends BaseTask {
        private final long[] sensorTrackIds;
        /**
         * Filled only in doInBackground and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns, so no locking is needed.
         */
        private final List<OsciDataModel> result = new ArrayList<>();

        LoadOsciDataTask(ResultCallback callback, long[] sensorTrackIds) {
            super(AppContext.BOREHOLE_OSCI_DATA_GET, callback);
            this.sensorTrackIds = sensorTrackIds;
        }

        @Override
        public Void doInBackground(Void... params) {
            // A null id array gives an empty list, not an error.
            if (sensorTrackIds != null) {
                for (long id : sensorTrackIds) {
                    OsciDataModel model = trackSummaryDao.getTrackInfo(id);
                    if (model != null) {
                        result.add(model);
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // With a null callback the loaded tracks are dropped.
            if (callback != null) {
                callback.onResult(new DbResponse<>(context, result));
            }
        }
    }
}
