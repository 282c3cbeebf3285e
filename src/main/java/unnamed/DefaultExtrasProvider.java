package unnamed;

public final class DefaultExtrasProvider extends pe1<dz> implements EmptyCallback<dz> {
    public final EmptyCallback extrasProducer;
    public final ve1 viewModelLazy;

    public DefaultExtrasProvider(EmptyCallback extrasProducer, ve1 viewModelLazy) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.viewModelLazy = viewModelLazy;
    }

    @Override
    public final dz invoke() {
        dz extras;
        // Order: a non-null result of extrasProducer, then A() of an owner that is a
        // MapDataProvider, then dz.a.b, so the result is never null.
        if (this.extrasProducer != null && (extras = (dz)this.extrasProducer.invoke()) != null) {
            return extras;
        } else {
            jg3 owner = FragmentViewModels.owner(this.viewModelLazy);
            MapDataProvider provider;
            if (owner instanceof MapDataProvider) {
                provider = (MapDataProvider)owner;
            } else {
                provider = null;
            }

            if (provider != null) {
                extras = provider.A();
            } else {
                extras = null;
            }

            if (extras == null) {
                extras = dz.a.b;
            }

            return extras;
        }
    }
}
