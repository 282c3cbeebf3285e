/*
 * Builds and starts coroutines over a scope or over a caller's continuation. async and launch
 * merge the scope's context with the given one and pick either a lazy coroutine object, which
 * keeps the block until started, or an eager one. They start it with the given start mode and hand
 * it back as a deferred value or a job, and the mask overloads fill in defaults before delegating.
 * withContext runs a block in a merged context and returns either its result or the suspension
 * marker. It picks one of three ways to start the block, depending on how the new context differs
 * from the caller's.
 */
package unnamed;

/**
 * Coroutine builders: async, launch and withContext.
 */
public final class CoroutineBuildersKt2 {

    public static final <T> ValueSource2<T> async(
            final CoroutineScope coroutineScope,
            final CoroutineContext coroutineContext,
            final CoroutineStart coroutineStart,
            final Function2<? super CoroutineScope, ? super ResultContinuation<? super T>, ? extends Object> block) {
        final CoroutineContext newContext = CoroutineContextKt.newCoroutineContext(coroutineScope, coroutineContext);
        // A lazy start must run the block later, so only the lazy variant is given the block at
        // construction; start then receives it in both cases.
        final DeferredCoroutine coroutine = (coroutineStart.isLazy() ? new LazyDeferredCoroutine(
       newContext,
       block) : new DeferredCoroutine(newContext, true));
        coroutine.start(coroutineStart, coroutine, block);
        return coroutine;
    }

    public static ValueSource2 async(
            final CoroutineScope coroutineScope,
            final CoroutineContext coroutineContext,
            final CoroutineStart coroutineStart,
            final Function2 block,
            final int mask,
            final Object marker) {
        // Bit 1 of mask swaps in the empty context and bit 2 the default start mode. For example,
        // mask 3 ignores both passed values, while mask 0 keeps both.
        return CoroutineBuildersKt.async(
                coroutineScope,
                (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : coroutineContext,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : coroutineStart,
                block);
    }

    public static final Job launch(
            final CoroutineScope coroutineScope,
            final CoroutineContext coroutineContext,
            final CoroutineStart coroutineStart,
            final Function2<? super CoroutineScope, ? super ResultContinuation<? super Unit>, ? extends Object> block) {
        final CoroutineContext newContext = CoroutineContextKt.newCoroutineContext(coroutineScope, coroutineContext);
        final AbstractCoroutine coroutine = (coroutineStart.isLazy() ? new LazyJobCoroutine(
        newContext,
       block) : new EagerJobCoroutine(newContext, true));
        coroutine.start(coroutineStart, coroutine, block);
        return coroutine;
    }

    public static Job launch(
            final CoroutineScope coroutineScope,
            final CoroutineContext coroutineContext,
            final CoroutineStart coroutineStart,
            final Function2 block,
            final int mask,
            final Object marker) {
        return CoroutineBuildersKt.launch(
                coroutineScope,
                (mask & 1) != 0 ? EmptyCoroutineContext.INSTANCE : coroutineContext,
                (mask & 2) != 0 ? CoroutineStart.DEFAULT : coroutineStart,
                block);
    }

    public static final <T> Object withContext(
            final CoroutineContext context,
            final Function2<? super CoroutineScope, ? super ResultContinuation<? super T>, ? extends Object> block,
            final ResultContinuation<? super T> completion) {
        final CoroutineContext oldContext = completion.getContext();
        final CoroutineContext newContext = CoroutineContextKt.newCoroutineContext(oldContext, context);
        // Throws here if the job in the merged context is already cancelled, before any of the
        // block runs.
        JobKt.ensureActive(newContext);
        Object result;
        // When the context is unchanged, the block starts right away in the caller's frame with no
        // dispatch.
        if (newContext == oldContext) {
            final ResumableContinuation coroutine = new ResumableContinuation<>(newContext, completion);
            result = UndispatchedKt.startUndispatchedOrReturn(coroutine, coroutine, block);
        } else {
            final ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
            if (Intrinsics.areEqual(newContext.get(key), oldContext.get(key))) {
                // Same dispatcher: run undispatched with the new thread context installed
                final ContextPreservingContinuation coroutine2 = new ContextPreservingContinuation<>(newContext, completion);
                // The new thread context is installed before the block starts and restored in
                // finally, so the caller's thread state comes back even if the block throws or
                // suspends.
                final Object oldState = ThreadContextHelper.updateThreadContext(newContext, null);
                try {
                    result = UndispatchedKt.startUndispatchedOrReturn(coroutine2, coroutine2, block);
                } finally {
                    ThreadContextHelper.restoreThreadContext(newContext, oldState);
                }
            } else {
                // A different interceptor means the block must be dispatched. getResult yields the
                // value if the block already finished, or the suspension marker otherwise.
                final DispatchedCoroutine coroutine3 = new DispatchedCoroutine<>(newContext, completion);
                CoroutinesKt.startCoroutineCancellable(block, coroutine3, coroutine3, null, 4, null);

                result = coroutine3.getResult();
            }
        }
        // Only a suspended result is reported to the debug probes; a finished value is returned
        // unchanged.
        if (result == CoroutineIntrinsics2.getCoroutineSuspended()) {
            DebugProbesKt.probeCoroutineSuspended(completion);
        }
        return result;
    }

}
