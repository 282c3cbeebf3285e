/*
 * Adapts a send channel into a flow collector: each emitted item is sent to the channel, and emit
 * passes the suspended marker through when send suspends, otherwise returns Unit.
 */
package unnamed;

public final class ChannelCollector<T> implements FlowCollector<T> {

    public final SendChannel<T> channel;

    public ChannelCollector(SendChannel<? super T> channel) {
        this.channel = (SendChannel<T>) channel;
    }

    @Override
    public Object emit(T item, Continuation<? super Unit> $completion) {
        Object result = channel.send(item, $completion);
        if (result == CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
