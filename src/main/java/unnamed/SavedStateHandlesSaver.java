/*
 * Saves and restores the bundles of the SavedStateHandle objects held by a lazily fetched
 * SavedStateHandlesVM. saveState merges any restored entries not yet consumed with each handle's
 * current state, keyed by the handle's key. restoreStateIfNeeded pulls the registry's restored
 * bundle once per cycle, and consumeRestoredState hands out one key's bundle and removes it.
 * saveState clears initialized, so the next consume reads the registry again.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;

public final class SavedStateHandlesSaver implements SavedStateRegistry.SavedStateProvider {
    public final Lazy providerLazy;
    public Bundle savedBundle;
    public final SavedStateRegistry savedStateRegistry;
    public boolean initialized;

    public SavedStateHandlesSaver(SavedStateRegistry savedStateRegistry, ViewModelStoreOwner viewModelStoreOwner) {
        Intrinsics.g(savedStateRegistry, "savedStateRegistry");
        Intrinsics.g(viewModelStoreOwner, "viewModelStoreOwner");
        this.savedStateRegistry = savedStateRegistry;
        // Only the initializer is stored here; the view model is looked up on the first
        // getHandlesProvider call.
        this.providerLazy = LazyKt.lazy(new HandlesProviderInitializer(viewModelStoreOwner));
    }

    @Override
    public Bundle saveState() {
        Bundle result = new Bundle();
        Bundle savedBundle = this.savedBundle;
        if (savedBundle != null) {
            // Restored entries that were never consumed are carried into the new save so they are
            // not lost.
            result.putAll(savedBundle);
        }

        Map<String, SavedStateHandle> handles = getHandlesProvider().getHandles();
        for (Map.Entry<String, SavedStateHandle> entry : handles.entrySet()) {
            String key = entry.getKey();
            SavedStateHandle provider = entry.getValue();
            Bundle savedState = provider.savedStateProvider().saveState();
            // Handles whose state matches Bundle.EMPTY under Intrinsics.c add no key to the
            // result.
            if (!Intrinsics.c(savedState, Bundle.EMPTY)) {
                result.putBundle(key, savedState);
            }
        }

        this.initialized = false;
        return result;
    }

    public final Bundle consumeRestoredState(String key) {
        Intrinsics.g(key, "key");
        this.restoreStateIfNeeded();
        Bundle savedBundle = this.savedBundle;
        Bundle entryBundle = savedBundle != null ? savedBundle.getBundle(key) : null;
        Bundle bundle = this.savedBundle;
        if (bundle != null) {
            bundle.remove(key);
        }

        Bundle bundle2 = this.savedBundle;
        boolean bundleIsEmpty;
        // A null savedBundle does not count as empty. For example, with restored keys a and b,
        // consuming a leaves b, and consuming b empties the bundle so it is set to null. Both
        // paths return the same entry.
        bundleIsEmpty = bundle2 != null && bundle2.isEmpty();

        if (bundleIsEmpty) {
            this.savedBundle = null;
            return entryBundle;
        }
        return entryBundle;
    }

    public final void restoreStateIfNeeded() {
        if (!this.initialized) {
            // A null result leaves savedBundle as it was, and initialized is still set below.
            Bundle newState = this.savedStateRegistry.consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider");
            if (newState != null) {
                if (this.savedBundle == null) {
                    this.savedBundle = newState;
                } else {
                    // Newly restored entries overwrite any same-named keys still held.
                    this.savedBundle.putAll(newState);
                }
            }
            this.initialized = true;
            // Forces the lazy view model lookup as part of restoring.
            this.getHandlesProvider();
        }
    }

    public final SavedStateHandlesVM getHandlesProvider() {
        Lazy lazy = this.providerLazy;
        return (SavedStateHandlesVM) lazy.getValue();
    }
}
