/*
 * Supplies the CreationExtras used when a view model is created for a fragment, as a no-argument
 * Kotlin function. A non-null result from the given producer comes first. Otherwise the extras
 * come from the lazily resolved store owner when it offers defaults, and CreationExtras.Empty is
 * the last resort, so invoke never returns null.
 */
package unnamed;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {

    /**
     * May be null; when it is null or yields null, the owner's defaults are used instead.
     */
    public final Function0 extrasProducer;
    public final Lazy ownerLazy;


    public CreationExtrasProvider(final Function0 extrasProducer, final Lazy ownerLazy) {
        super(0);

        this.extrasProducer = extrasProducer;
        this.ownerLazy = ownerLazy;
    }

    @Override
    public final CreationExtras invoke() {

        CreationExtras extras;

        if (extrasProducer != null) {
            extras = (CreationExtras) extrasProducer.invoke();
            if (extras != null) {
                return extras;
            }
        }

        // Resolving the owner here rather than in the constructor delays forcing ownerLazy until
        // extras are first asked for.
        ViewModelStoreOwner owner = FragmentViewModelLazyKt.a(ownerLazy);
        HasDefaultViewModelProviderFactory factoryOwner;

        if (owner instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) owner;
        } else {
            factoryOwner = null;
        }

        if (factoryOwner != null) {
            extras = factoryOwner.getDefaultViewModelCreationExtras();
        } else {
            extras = null;
        }

        // Reached when the owner lacks default-factory support or returns null extras.
        if (extras == null) {
            extras = CreationExtras.Empty.INSTANCE;
        }

        return extras;
    }
}
