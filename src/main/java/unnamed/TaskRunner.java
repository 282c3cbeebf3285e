/*
 * Gives access to an Executor and a Dispatcher, and lets callers post Runnables.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface TaskRunner {
    Executor getExecutor();

    Dispatcher getDispatcher();

    void post(Runnable runnable);
}
