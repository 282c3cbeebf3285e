/*
 * Runs a two-argument coroutine block with a thread-local context value swapped in, and turns
 * flows into context-preserving ones. withContext installs the value, hands the block a
 * continuation wrapped with the context, and restores the old value before looking at the result.
 * toSafeFlow leaves channel-backed and state flows as they are and wraps every other flow.
 */
package unnamed;

public final class CoroutineUtils {
    public static final <T, V> Object withContext(CoroutineContext context, V v, Object contextValue, Function2<? super V, ? super ResultContinuation<? super T>, ? extends Object> block, ResultContinuation<? super T> continuation) {
        // The returned previous value must reach exitContext, so it is captured before anything in
        // the try block can throw.
        Object oldValue = ThreadContextHelper.enterContext(context, contextValue);
        Object result;
        try {
            ContinuationWrapper newContinuation = new ContinuationWrapper(continuation, context);
            // The wrapper carries the context, so a resumed block sees the same context again. The
            // block is cast as a function of arity 2 and invoked with the value and that wrapper.
            result = ((Function2) TypeIntrinsics.castToFunction(block, 2)).invoke(v, newContinuation);
        } finally {
            // Runs even if the block throws, so the thread never keeps the swapped-in value.
            ThreadContextHelper.exitContext(context, oldValue);
        }
        // The marker means the block suspended rather than returning, so the probe is given the
        // caller's continuation, not the wrapper.
        if (result == CoroutineIntrinsics2.suspendedMarker()) {
            DebugProbes.probeSuspended(continuation);
        }
        return result;
    }

    public static Object withContextDefault(CoroutineContext coroutineContext, Object value, Object contextValue, Function2 block, ResultContinuation continuation, int mask, Object unused) {
        Object newContext = contextValue;
        // Bit 4 of the mask means no context value was passed; for example mask 5 (binary 101)
        // replaces it with the context's default, while mask 3 keeps the given one.
        if ((mask & 4) != 0) {
            newContext = ThreadContextHelper.defaultContextValue(coroutineContext);
        }
        return withContext(coroutineContext, value, newContext, block, continuation);
    }

    public static final <T> Flow<T> toSafeFlow(Flow<? super T> flow, CoroutineContext coroutineContext) {
        // ChannelCollector and StateFlow instances are returned unchanged; any other flow is
        // wrapped in an UndispatchedContextCollector bound to the given context.
        return !((flow instanceof ChannelCollector) ? true : flow instanceof StateFlow) ? new UndispatchedContextCollector(flow, coroutineContext) : (Flow<T>) flow;
    }

    public static final Flow asSafeFlow(Flow flow, CoroutineContext coroutineContext) {
        return toSafeFlow(flow, coroutineContext);
    }
}
