/*
 * Removes one download by id through the system DownloadManager on an AsyncTask background thread.
 * Removing cancels a running download and deletes its file and entry, and the task returns no
 * result.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.os.AsyncTask;

public class RemoveDownloadTask extends AsyncTask<Void, Void, Void> {
    /**
     * The lint suppression covers holding a Context in the task until it finishes.
     */
    @SuppressLint("StaticFieldLeak")
    public final Context context;
    public final long downloadId;

    public RemoveDownloadTask(Context context, long downloadId) {
        this.context = context;
        this.downloadId = downloadId;
    }

    @Override
    public Void doInBackground(Void... voids) {
        DownloadManager downloadManager =
                (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.remove(downloadId);
        return null;
    }
}
