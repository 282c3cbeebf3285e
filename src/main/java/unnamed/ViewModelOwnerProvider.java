/*
 * Adapts a zero-argument producer into one typed as ViewModelStoreOwner. It calls the producer
 * again on every invoke, without caching the result.
 */
package unnamed;

import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelOwnerProvider extends Lambda<ViewModelStoreOwner> implements Function0<ViewModelStoreOwner> {
    public final Function0 ownerProducer;

    public ViewModelOwnerProvider(Function0 ownerProducer) {
        super(0);
        // The producer can return any object; its type is only checked at invoke.
        this.ownerProducer = ownerProducer;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        // A result that isn't a ViewModelStoreOwner fails here with a ClassCastException.
        return (ViewModelStoreOwner)this.ownerProducer.invoke();
    }
}
