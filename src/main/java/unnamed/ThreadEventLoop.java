/*
 * Event loop run on the single thread given by getThread. Delayed resumptions go to the shared
 * DelayScheduler, and wakeUpThread unparks the loop thread.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

public abstract class ThreadEventLoop extends Executor2 {
    public abstract Thread getThread();

    public void scheduleResumeAfterDelay(long time, ThreadEventLoopBase.DelayTask cont) {
        DelayScheduler.INSTANCE.scheduleTask(time, cont);
    }

    public final void wakeUpThread() {
        Thread it = getThread();
        // A thread calling this on itself is not parked, so only a call from another thread
        // unparks it; ThreadGuard.check runs before each unpark.
        if (Thread.currentThread() != it) {
            ThreadGuard.check();
            LockSupport.unpark(it);
        }
    }
}
