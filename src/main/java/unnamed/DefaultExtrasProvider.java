/*
 * Supplies the CreationExtras for a view-model lazy. It prefers a caller's producer and otherwise
 * takes the defaults of the owner held in the shared Lazy.
 */
package unnamed;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
   public final Function0 extrasProvider;
   public final Lazy owner;

   @Override
   public final CreationExtras invoke() {
      // Order: a non-null result of extrasProvider, then the default extras of an owner that is a
      // HasDefaultViewModelProviderFactory, then CreationExtras.Empty, so the result is never null.
      Function0 producer = this.extrasProvider;
      CreationExtras extras;
      if (producer != null) {
         // A producer result that isn't CreationExtras fails here with a ClassCastException, and a
         // null result falls through to the owner.
         extras = (CreationExtras)producer.invoke();
         if (extras != null) {
            return extras;
         }
      }

      ViewModelStoreOwner storeOwner = FragmentViewModelLazyKt.a(this.owner);
      HasDefaultViewModelProviderFactory defaultsOwner;
      // An owner without default-extras support is treated like one whose defaults are null.
      if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
         defaultsOwner = (HasDefaultViewModelProviderFactory)storeOwner;
      } else {
         defaultsOwner = null;
      }

      if (defaultsOwner != null) {
         extras = defaultsOwner.getDefaultViewModelCreationExtras();
      } else {
         extras = null;
      }

      if (extras == null) {
         extras = CreationExtras.Empty.INSTANCE;
      }

      return extras;
   }

   /**
    * extrasProvider may be null, in which case every call goes straight to the owner; the owner
    * Lazy is only resolved when that path is reached.
    */
   public DefaultExtrasProvider(Function0 extrasProvider, Lazy owner) {
      super(0);
      this.extrasProvider = extrasProvider;
      this.owner = owner;
   }
}
