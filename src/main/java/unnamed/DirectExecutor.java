/*
 * Executor singleton that runs each command synchronously on the calling thread, after a non-null
 * check of it.
 */
package unnamed;

import java.util.concurrent.Executor;

public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(final Runnable command) {
        Intrinsics.checkNotNullParameter(command, "command");
        command.run();
    }

    @Override
    public String toString() {
        return "DirectExecutor";
    }
}
