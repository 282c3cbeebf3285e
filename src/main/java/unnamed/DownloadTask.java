/*
 * Contract for a startable and cancellable download tied to a request, plus a listener that
 * receives the size at start, progress, errors and completion counts.
 */
package unnamed;

public interface DownloadTask {
    void start();

    DownloadRequest getRequest();

    boolean isRunning();

    void cancel();

    interface DownloadListener {

        void onStart(long size);

        boolean onProgress(long current, long total);

        void onError(String message);

        void onComplete(long current, long total);

    }
}
