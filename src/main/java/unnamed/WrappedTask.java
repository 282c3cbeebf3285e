/*
 * Delayed task that runs the wrapped Runnable and then releases the base class's callback in
 * finally, so the release also happens when the Runnable throws.
 */
package unnamed;

final public class WrappedTask extends DelayedTask {

    public final Runnable task;

    public WrappedTask(Runnable task, long delayMillis, Releasable releasable) {
        super(delayMillis, releasable);
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            callback.release();
        }
    }

    @Override
    public String toString() {
        return "Task[" + ObjectDescriptions.simpleName(task) + "@" + ObjectDescriptions.identityHash(task) + ", " + delayMillis + ", " + callback + "]";
    }
}
