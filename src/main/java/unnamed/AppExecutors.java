package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/** The executor the app's database and file tasks run on. */
public final class AppExecutors {
    /**
     * Every caller gets this single instance, whether through INSTANCE, instance or Companion, and
     * each accessor returns the same AsyncTask thread pool.
     */
    public static final AppExecutors INSTANCE = new AppExecutors();
    public static final AppExecutors instance = INSTANCE;
    public static final AppExecutors Companion = INSTANCE;

    private AppExecutors() {
    }

    public Executor getExecutor() {
        // Tasks from all callers share this one pool.
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public Executor getBackgroundExecutor() {
        return getExecutor();
    }

    public static Executor ioExecutor() {
        return INSTANCE.getExecutor();
    }
}
