package unnamed;

import kotlin.jvm.internal.Lambda;

public final class ViewModelOwnerProvider extends Lambda<jg3> implements EmptyCallback<jg3> {
    public final EmptyCallback ownerProducer;

    public ViewModelOwnerProvider(EmptyCallback ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }

    @Override
    public final jg3 invoke() {
        // A result that isn't a jg3 fails here with a ClassCastException.
        return (jg3)this.ownerProducer.invoke();
    }
}
