package unnamed;

import kotlin.Lazy;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

public final class ViewModelFactoryProvider extends Lambda<ViewModelSupplier.Factory> implements EmptyCallback<ViewModelSupplier.Factory> {
    public final Fragment fragment;
    public final Lazy viewModelLazy;

    public ViewModelFactoryProvider(Fragment fragment, Lazy viewModelLazy) {
        super(0);
        this.fragment = fragment;
        this.viewModelLazy = viewModelLazy;
    }

    @Override
    public final ViewModelSupplier.Factory invoke() {
        jg3 owner = FragmentViewModels.owner(this.viewModelLazy);
        MapDataProvider provider;
        if (owner instanceof MapDataProvider) {
            provider = (MapDataProvider)owner;
        } else {
            provider = null;
        }

        ViewModelSupplier.Factory factory;
        // The owner's z() wins when the owner is a MapDataProvider and returns non-null; otherwise
        // the fragment's own z() is used.
        if (provider == null || (factory = provider.z()) == null) {
            factory = this.fragment.z();
        }

        Intrinsics.checkNotNullExpressionValue(factory, "(owner as? HasDefaultVie…tViewModelProviderFactory");
        return factory;
    }
}
