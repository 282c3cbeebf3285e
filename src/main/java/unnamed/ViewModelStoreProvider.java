package unnamed;

public final class ViewModelStoreProvider extends pe1<EntryRegistry> implements EmptyCallback<EntryRegistry> {
    public final ve1 viewModelLazy;

    public ViewModelStoreProvider(ve1 viewModelLazy) {
        super(0);
        this.viewModelLazy = viewModelLazy;
    }

    @Override
    public final EntryRegistry invoke() {
        // The owner is resolved through the shared lazy value on every call; nothing is cached
        // here.
        EntryRegistry store = FragmentViewModels.owner(this.viewModelLazy).H();
        ab1.f(store, "owner.viewModelStore");
        return store;
    }
}
