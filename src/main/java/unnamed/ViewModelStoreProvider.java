package unnamed;

import kotlin.Lazy;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelStoreProvider extends Lambda<EntryRegistry> implements EmptyCallback<EntryRegistry> {
    public final Lazy viewModelLazy;

    public ViewModelStoreProvider(Lazy viewModelLazy) {
        super(0);
        this.viewModelLazy = viewModelLazy;
    }

    @Override
    public final EntryRegistry invoke() {
        // The owner is resolved through the shared lazy value on every call; nothing is cached
        // here.
        EntryRegistry store = FragmentViewModels.owner(this.viewModelLazy).H();
        Intrinsics.checkNotNullExpressionValue(store, "owner.viewModelStore");
        return store;
    }
}
