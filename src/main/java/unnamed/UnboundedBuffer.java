/*
 * A ChannelBase whose four capability checks all return true; the undelivered-element callback is
 * passed unchanged to the base class.
 */
package unnamed;

public class UnboundedBuffer<E> extends ChannelBase<E>{
    public UnboundedBuffer(Function1<? super E, Unit> onUndeliveredElement) {
        super(onUndeliveredElement);
    }

    @Override
    public final boolean isLenient() {
        return true;
    }

    @Override
    public final boolean isNonBlocking() {
        return true;
    }

    @Override
    public final boolean acceptsInput() {
        return true;
    }

    @Override
    public final boolean hasOutput() {
        return true;
    }

}
