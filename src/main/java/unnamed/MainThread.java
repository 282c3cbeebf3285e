package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    public static final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    /**
     * Runs the runnable on UI thread. If the current thread is UI thread, it runs the action directly. Otherwise it
     * posts the runnable to the handler associated with the UI thread.
     *
     * @param runnable the runnable to execute
     */
    public static void runOnUiThread(Runnable runnable) {
        // On the UI thread the runnable runs synchronously, before this method returns. From any
        // other thread it is queued, and this method returns at once.
        if (Thread.currentThread() == mainHandler.getLooper().getThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Provides access to main looper handler
     *
     * @return the handler
     */
    public static Handler getMainHandler() {

        return mainHandler;
    }
}
