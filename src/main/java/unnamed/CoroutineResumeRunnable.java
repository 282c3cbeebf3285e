/*
 * Resumes a continuation with the outcome of a future: its value on success, its failure
 * otherwise, or a cancellation when the failure is a CancellationException.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CoroutineResumeRunnable implements Runnable {
    public final ResumableContinuation<Object> $continuation;
    public final PendingFuture<Object> $future;

    public CoroutineResumeRunnable(ResumableContinuation<Object> continuation, PendingFuture<Object> future) {
        this.$continuation = continuation;
        this.$future = future;
    }

    @Override
    public final void run() {
        try {
            this.$continuation.resumeWith(tl2.a(this.$future.get()));
        } catch (Throwable e) {
            // When the thrown exception has a cause, the cause is what reaches the continuation,
            // so a wrapper is stripped. The cancellation test still looks at the outer exception.
            Throwable throwable = e.getCause();
            if (throwable == null) {
                throwable = e;
            }
            if (e instanceof CancellationException) {
                this.$continuation.cancel(throwable);
            } else {
                this.$continuation.resumeWith(tl2.a(ul2.a(throwable)));
            }
        }

    }
}
