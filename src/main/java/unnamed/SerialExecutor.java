package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Executor that allows only one task to be run at a time.
 * Tasks are queued and run one by one on the executor passed.
 */
public class SerialExecutor implements PendingTaskExecutor {
    // Executing the tasks
    public final Executor executor;

    // Queue of tasks waiting to be executed
    public final ArrayDeque<SerialTask> pendingTasks;

    // Task that is currently running
    public Runnable activeTask;

    public final Object lock;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
        pendingTasks = new ArrayDeque<>();
        lock = new Object();
    }

    @Override
    public boolean hasPendingTasks() {
        synchronized (lock) {
            // Counts only queued tasks, not the one currently running.
            return !pendingTasks.isEmpty();
        }
    }

    /**
     * Takes first task in pending queue and
     * runs it with the worker thread. If queue
     * is empty nothing is needed to be done.
     */
    public void runNext() {
        // Callers must hold lock. When the queue is empty, activeTask becomes null, so the next
        // execute starts at once.
        activeTask = pendingTasks.poll();
        if (activeTask != null) {
            executor.execute(activeTask);
        }
    }

    @Override
    public void execute(Runnable task) {
        synchronized (lock) {
            pendingTasks.add(new SerialTask(this, task));

            // Starts a task only when idle. Otherwise the running SerialTask pulls this one when
            // it finishes.
            if (activeTask == null) {
                runNext();
            }
        }
    }

    // Runnable implementation for pending tasks.
    public static class SerialTask implements Runnable {
        public final SerialExecutor serialExecutor;
        public final Runnable task;

        public SerialTask(SerialExecutor serialExecutor, Runnable task) {
            this.serialExecutor = serialExecutor;
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.run();
            } finally {
                synchronized (serialExecutor.lock) {
                    // Current task finished, run next
                    serialExecutor.runNext();
                }
            }
        }
    }
}
