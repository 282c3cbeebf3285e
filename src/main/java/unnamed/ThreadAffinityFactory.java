package unnamed;

/**
 * Utility to create an {@link Executor2} that is associated with the <u>current</u>
 * thread.
 */
public final class ThreadAffinityFactory {

    /**
     * Binds to the thread that calls create, not to whichever thread later uses the executor.
     */
    public static Executor2 create() {
        Thread thread_ = Thread.currentThread();
        return new ThreadExecutor(thread_);
    }
}
