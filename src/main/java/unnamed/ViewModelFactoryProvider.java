/*
 * Chooses the ViewModelProvider.Factory for a view-model lazy from the owner held in a shared
 * Lazy, falling back to the fragment's own default factory.
 */
package unnamed;

import kotlin.Lazy;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.functions.Function0;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final Fragment fragment;
    public final Lazy viewModelLazy;

    /**
     * Both arguments are held as given, and nothing is resolved until invoke.
     */
    public ViewModelFactoryProvider(Fragment fragment, Lazy viewModelLazy) {
        super(0);
        this.fragment = fragment;
        this.viewModelLazy = viewModelLazy;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Resolving the Lazy here creates the owner on the first call; a value that isn't a
        // ViewModelStoreOwner throws ClassCastException.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) this.viewModelLazy.getValue();
        HasDefaultViewModelProviderFactory provider;
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            provider = (HasDefaultViewModelProviderFactory)owner;
        } else {
            provider = null;
        }

        ViewModelProvider.Factory factory;
        // The owner's default factory wins when the owner has one and it is non-null; otherwise
        // the fragment's own default factory is used.
        if (provider == null || (factory = provider.getDefaultViewModelProviderFactory()) == null) {
            factory = this.fragment.getDefaultViewModelProviderFactory();
        }

        // The fallback result is checked as well, so a null from the fragment throws with this
        // message instead of reaching the caller.
        Intrinsics.checkNotNullExpressionValue(factory, "(owner as? HasDefaultVie…tViewModelProviderFactory");
        return factory;
    }
}
