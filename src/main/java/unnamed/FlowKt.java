/*
 * Builds a Flow from a suspending block by wrapping it in SafeFlow.
 */
package unnamed;

public final class FlowKt {
    public static final <T> Flow<T> flow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        return new SafeFlow<>(block);
    }
}
