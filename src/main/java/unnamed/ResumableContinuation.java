/*
 * Cancellable continuation wrapper that forwards its completion result to a delegate continuation.
 * Results are first passed through CompletionState.recover with the delegate. resumeDispatched
 * then routes them through the delegate's interceptor with resumeCancellable, while resumeDirect
 * calls the delegate's resumeWith on the current thread.
 */
package unnamed;

public class ResumableContinuation<T> extends ResumableBase<T> implements CoroutineStackFrame {
    public final ResultContinuation<T> delegate;

    public ResumableContinuation(CoroutineContext context, ResultContinuation<? super T> delegate) {
        super(context, true, true);
        this.delegate = (ResultContinuation<T>) delegate;
    }

    @Override
    public final boolean isCancellable() {
        return true;
    }

    public final ParentJob getParentJob() {
        // With no child job there is no parent, so null is returned.
        ChildJob childJob = getChildJob();
        if (childJob != null) {
            return childJob.getParent();
        }
        return null;
    }

    @Override
    public void resumeDispatched(Object result) {
        DispatchUtilsKt.resumeCancellable$default(CoroutineIntrinsics.intercept(this.delegate), CompletionState.recover(result, this.delegate), null, 2, null);
    }

    @Override
    public void resumeDirect(Object result) {
        ResultContinuation<T> resultContinuation = this.delegate;
        resultContinuation.resumeWith(CompletionState.recover(result, resultContinuation));
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        ResultContinuation<T> resultContinuation = this.delegate;
        // The caller frame is the delegate when the delegate is itself a stack frame, and null
        // otherwise.
        if (resultContinuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) resultContinuation;
        }
        return null;
    }
}
