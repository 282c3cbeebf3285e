package unnamed;

public final class FlowUtilsKt {
    /**
     * Maps this flow with [consumer], buffers the result with a capacity of 0 and collects it.
     */
    public static final <T> Object collectBufferedFlow(StateFlow2<? extends T> stateFlow, Lambda2<? super T, ? super ResultContinuation<? super Unit2>, ? extends Object> consumer, ResultContinuation<? super Unit2> resultContinuation) {
        // Capacity 0 means no values queue between the mapping stage and the collector.
        Object collect = FlowOps.collect(FlowOps.buffer$default(FlowOps.mapLatest(stateFlow, consumer), 0, null, 2, null), resultContinuation);
        // The suspension marker is passed through so the caller suspends. Any other result means
        // collection finished, and Unit is returned.
        return collect == CoroutineIntrinsics2.getCoroutineSuspended() ? collect : Unit2.INSTANCE;
    }

    /**
     * Collects this flow and ignores its values.
     */
    public static final Object drainFlow(StateFlow2<?> stateFlow, final ResultContinuation<? super Unit2> resultContinuation) {
        // Each value is handed to a collector that does nothing with it, so this only returns once
        // the flow completes.
        Object result = stateFlow.collect(NoOpCollector.INSTANCE, resultContinuation);
        return result == CoroutineIntrinsics2.getCoroutineSuspended() ? result : Unit2.INSTANCE;
    }
}
