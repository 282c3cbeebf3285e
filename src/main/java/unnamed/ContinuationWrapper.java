/*
 * Continuation that forwards each result to a delegate but reports its own, separately supplied
 * coroutine context. For stack walking it exposes the delegate as the caller frame when the
 * delegate is itself a frame, otherwise null.
 */
package unnamed;

public final class ContinuationWrapper<T> implements ResultContinuation<T>, CoroutineStackFrame {

    public final ResultContinuation<T> delegate;
    public final CoroutineContext context;

    public ContinuationWrapper(
            ResultContinuation<? super T> delegate,
            CoroutineContext context
    ) {
        this.delegate = (ResultContinuation<T>) delegate;
        this.context = context;
    }

    @Override
    public CoroutineStackFrame getCallerFrame() {
        ResultContinuation<T> cont = delegate;
        return (cont instanceof CoroutineStackFrame) ? (CoroutineStackFrame) cont : null;
    }

    @Override
    public void resumeWith(Object result) {
        delegate.resumeWith(result);
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }
}
