/*
 * Wraps each command so that when it finishes or throws, the next queued wrapper is handed to the
 * delegate. The lock guards the queue and activeTask, which stays non-null while the chain is
 * running.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs submitted tasks one after another on the delegate executor.
 */
public final class SerialExecutor2 implements Executor {
    public final Executor delegate;
    public final ArrayDeque<Runnable> tasks;
    public Runnable activeTask;
    public final Object lock;

    public SerialExecutor2(Executor executor) {
        this.delegate = executor;
        this.tasks = new ArrayDeque<Runnable>();
        this.lock = new Object();
    }

    @Override
    public void execute(Runnable command) {
        synchronized (this.lock) {
            this.tasks.offer(() -> runAndScheduleNext(command, this));
            // Starts the chain only when idle; otherwise the running wrapper picks this one up
            // when it finishes.
            if (this.activeTask == null) {
                this.scheduleNext();
            }
        }
    }

    public final void scheduleNext() {
        synchronized (this.lock) {
            Runnable next = this.tasks.poll();
            this.activeTask = next;
            if (next != null) {
                this.delegate.execute(next);
            }
        }
    }

    public static final void runAndScheduleNext(Runnable command, SerialExecutor2 serialExecutor) {
        try {
            command.run();
        } finally {
            serialExecutor.scheduleNext();
        }

    }
}
