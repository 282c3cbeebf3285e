/*
 * Resumes coroutine continuations in one of three ways: through the continuation's dispatcher, by
 * queueing on the current thread's unconfined event loop, or by running them on the calling
 * thread. resumeCancellable chooses the dispatcher when isDispatchNeeded says so. Otherwise it
 * queues when the unconfined loop is already active, and runs inline when it is not.
 * executeUnconfined applies the same queue-or-run choice to a Unit result, but only when the
 * unconfined queue already holds work. Both inline paths wrap their work in
 * incrementUseCount/decrementUseCount, drain the unconfined queue afterwards and pass any
 * throwable to handleException.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class DispatchUtilsKt {

    public static final Symbol getUndefinedMarker() {
        // Returns the same shared instance on every call.
        return undefinedMarker;
    }

    public static final Symbol undefinedMarker = new Symbol("UNDEFINED");

    public static final Symbol reusableClaimed = new Symbol("REUSABLE_CLAIMED");

    /**
     * Returns true only when the continuation was queued on an already active unconfined loop. It
     * returns false both when nothing ran, because the queue was empty, and when it ran inline
     * here.
     */
    public static final boolean executeUnconfined(DispatchedContinuation<? super Unit> dispatchedContinuation) {
        final Unit unit = Unit.INSTANCE;
        final Executor2 eventLoop = EventLoopHolder.INSTANCE.getEventLoop();
        final boolean queueEmpty = eventLoop.isUnconfinedQueueEmpty();
        boolean dispatched = false;
        // With an empty unconfined queue the continuation is neither run nor queued, and false is
        // returned.
        if (!queueEmpty) {
            if (eventLoop.isUnconfinedLoopActive()) {
                // Result and resume mode are written before dispatchUnconfined so the queued entry
                // carries them when it is later executed.
                dispatchedContinuation.result = unit;
                dispatchedContinuation.resumeMode = 1;
                eventLoop.dispatchUnconfined(dispatchedContinuation);
                dispatched = true;
            }
            else {
                // The matching decrement sits in finally, so the use count stays balanced even
                // when run or the drain loop throws.
                eventLoop.incrementUseCount(true);
                try {
                    dispatchedContinuation.run();
                    // Runs queued unconfined events one by one until processUnconfinedEvent
                    // reports that none were left.
                    while (eventLoop.processUnconfinedEvent()) {}
                }
                catch (Throwable t) {
                    dispatchedContinuation.handleException(t, (Throwable)null);
                }
                finally {
                    eventLoop.decrementUseCount(true);
                }
            }
        }
        return dispatched;
    }

    /**
     * A plain continuation is resumed directly with the raw result. For a DispatchedContinuation
     * the result is first turned into a state carrying onCancellation, which the dispatched and
     * queued paths store, while the inline path hands the raw result to the delegate.
     */
    public static final <T> void resumeCancellable(ResultContinuation<? super T> continuation, Object result, Function1<? super Throwable, Unit> onCancellation) {
        if (continuation instanceof DispatchedContinuation) {
            final DispatchedContinuation dispatchedContinuation = (DispatchedContinuation)continuation;
            final Object state = CompletionStateKt.toState(result, onCancellation);
            // Dispatcher path: the state and mode 1 are stored on the continuation before it is
            // handed to dispatch, which reads them when it runs.
            if (dispatchedContinuation.dispatcher.isDispatchNeeded(dispatchedContinuation.getContext())) {
                dispatchedContinuation.result = state;
                dispatchedContinuation.resumeMode = 1;
                dispatchedContinuation.dispatcher.dispatch(dispatchedContinuation.getContext(), dispatchedContinuation);
            }
            else {
                final Executor2 eventLoop = EventLoopHolder.INSTANCE.getEventLoop();
                // When the unconfined loop is already running on this thread, the continuation is
                // queued instead of being run inside the current event.
                if (eventLoop.isUnconfinedLoopActive()) {
                    dispatchedContinuation.result = state;
                    dispatchedContinuation.resumeMode = 1;
                    eventLoop.dispatchUnconfined(dispatchedContinuation);
                }
                else {
                    eventLoop.incrementUseCount(true);
                    try {
                        // If the context holds a Job that is no longer active, cancelResult
                        // receives the state and the continuation resumes with a failure wrapping
                        // the job's CancellationException. In that case the delegate is never
                        // resumed with the original result.
                        final Job job = dispatchedContinuation.getContext().get(Job.Key);
                        boolean cancelled = false;
                        if (job != null && !job.isActive()) {
                            final CancellationException cancellationException = job.getCancellationException();
                            dispatchedContinuation.cancelResult(state, cancellationException);
                            final Result.Companion companion = Result.Companion;
                            dispatchedContinuation.resumeWith(Result.wrap(ResultKt.createFailure(cancellationException)));
                            cancelled = true;
                        }
                        if (!cancelled) {
                            final ResultContinuation delegate = dispatchedContinuation.delegate;
                            final Object value = dispatchedContinuation.countOrElement;
                            final CoroutineContext context = delegate.getContext();
                            // The delegate runs under its context's thread elements. The finally
                            // block restores them when updateUndispatched returned null or a dirty
                            // state. Example: when updateThreadContext yields NO_THREAD_ELEMENTS,
                            // updateUndispatched is null and restoreThreadContext is always
                            // called.
                            final Object threadContextElements = ThreadContextHelper.updateThreadContext(context, value);
                            UndispatchedState updateUndispatched;
                            if (threadContextElements != ThreadContextHelper.NO_THREAD_ELEMENTS) {
                                updateUndispatched = UndispatchedCoroutineKt.updateUndispatched(delegate, context, threadContextElements);
                            }
                            else {
                                updateUndispatched = null;
                            }
                            try {
                                dispatchedContinuation.delegate.resumeWith(result);
                                Unit instance = Unit.INSTANCE;
                            }
                            finally {
                                if (updateUndispatched == null || updateUndispatched.isDirty()) {
                                    ThreadContextHelper.restoreThreadContext(context, threadContextElements);
                                }
                            }
                        }
                        // Events queued while the delegate ran are drained here, still inside the
                        // use-count bracket.
                        while (eventLoop.processUnconfinedEvent()) {}
                    }
                    catch (Throwable t2) {
                        dispatchedContinuation.handleException(t2, (Throwable)null);
                    }
                    finally {
                        eventLoop.decrementUseCount(true);
                    }
                }
            }
        }
        else {
            continuation.resumeWith(result);
        }
    }

    /**
     * Only bit 0x2 of mask is tested. For example, mask 3 also clears onCancellation, and mask 1
     * passes it through unchanged.
     */
    public static void resumeCancellableDefault(ResultContinuation continuation, Object result, Function1 onCancellation, int mask, Object marker) {
        // Mask bit 0x2 marks an omitted onCancellation argument
        if ((mask & 2) != 0) {
            onCancellation = (Function1)null;
        }

        resumeCancellable(continuation, result, onCancellation);
    }

}
