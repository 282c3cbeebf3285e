package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Signals that a child of a scoped flow was cancelled. Carries no stack trace.
 */
public final class ScopedFlowCancellationException extends CancellationException {

    public ScopedFlowCancellationException() {
        super("Child of the scoped flow was cancelled");
    }

    /**
     * Skips capturing the stack and leaves an empty trace, so creating this exception stays cheap.
     */
    @Override
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
