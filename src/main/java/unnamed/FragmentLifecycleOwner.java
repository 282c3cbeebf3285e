/*
 * Acts as lifecycle, view model store and saved-state owner for a fragment. It holds a lifecycle
 * registry and a saved-state controller, which initLifecycle creates together on first access
 * through getLifecycle, getViewModelStore or getSource. handleLifecycleEvent, performRestore,
 * performSave and addObserver use those objects directly, so one of the initializing getters must
 * have run first. getDataRecord and getFieldSelector both find the Application by unwrapping the
 * context from fragment.M2(). Both also pass the fragment and the value of fragment.E0() into view
 * model creation.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.SavedStateViewModelFactory;

/**
 * Lifecycle, view model store and saved state owner backed by a {@link Fragment}.
 */
public class FragmentLifecycleOwner implements DefaultExtrasOwner,
        Holder, ViewModelStoreOwner {

    /**
     * Supplied by the caller and returned unchanged by getViewModelStore.
     */
    public final EntryRegistry viewModelStore;
    public final Fragment fragment;

    /**
     * Null until initLifecycle runs; isLifecycleRegistryCreated reports this without triggering
     * creation.
     */
    public LifecycleRegistry lifecycleRegistry = null;

    public StateRegistryController savedStateController = null;
    /**
     * Caches the last factory that getFieldSelector returned.
     */
    public ModelProvider.Factory defaultFactory;

    public FragmentLifecycleOwner(Fragment fragment, EntryRegistry viewModelStore) {
        this.fragment = fragment;
        this.viewModelStore = viewModelStore;
    }

    @Override
    public CreationExtras getDataRecord() {
        MutableExtras extras = new MutableExtras();
        Context context = fragment.M2().getApplicationContext();
        // walk the wrapped contexts to find the Application, if any
        Application application = null;
        while (context instanceof ContextWrapper) {
            if (context instanceof Application) {
                application = (Application) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (application != null) {
            extras.set(ModelProvider.ApplicationFactory.APPLICATION_KEY, application);
        }
        // The registry-owner key holds the fragment, while the store-owner key holds this object.
        extras.set(StateHandleKeys.REGISTRY_OWNER_KEY, fragment);
        extras.set(StateHandleKeys.STORE_OWNER_KEY, this);
        // The default-args key is set only when fragment.E0() is non-null.
        if (fragment.E0() != null) {
            extras.set(StateHandleKeys.DEFAULT_ARGS_KEY, fragment.E0());
        }
        return extras;
    }

    @Override
    public EntryRegistry getViewModelStore() {
        initLifecycle();
        return viewModelStore;
    }

    @Override
    public ModelProvider.Factory getFieldSelector() {
        ModelProvider.Factory result = fragment.z();
        // When fragment.z() differs from fragment.Z, that factory is returned and overwrites the
        // cache on every such call. Otherwise a SavedStateViewModelFactory is built once and
        // reused.
        if (!result.equals(fragment.Z)) {
            defaultFactory = result;
            return result;
        }

        if (defaultFactory == null) {
            Context appContext = fragment.M2().getApplicationContext();
            Application application = null;
            while (appContext instanceof ContextWrapper) {
                if (appContext instanceof Application) {
                    application = (Application) appContext;
                    break;
                }
                appContext = ((ContextWrapper) appContext).getBaseContext();
            }

            // application may still be null here if the unwrapping loop found none.
            defaultFactory = new SavedStateViewModelFactory(application, fragment, fragment.E0());
        }
        return defaultFactory;
    }

    @Override
    public StateRegistry getSource() {
        initLifecycle();
        return savedStateController.getRegistry();
    }

    public void initLifecycle() {
        // lifecycleRegistry is assigned before the controller is created and attached. A
        // getLifecycle call made during that work therefore returns the registry instead of
        // re-entering this block.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
            savedStateController = StateRegistryController.create(this);
            savedStateController.attach();
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        initLifecycle();
        return lifecycleRegistry;
    }

    /**
     * Handles the given {@link Lifecycle.Event}.
     *
     * @param event the event to be handled.
     */
    public void handleLifecycleEvent(Lifecycle.Event event) {
        // Throws NullPointerException if initLifecycle has not run yet; the same holds for
        // performRestore, performSave and addObserver.
        lifecycleRegistry.handleLifecycleEvent(event);
    }

    public void performRestore(Bundle savedState) {
        savedStateController.restore(savedState);
    }

    public void performSave(Bundle outBundle) {
        savedStateController.save(outBundle);
    }

    public boolean isLifecycleRegistryCreated() {
        return lifecycleRegistry != null;
    }

    public void addObserver(Lifecycle.State observer) {
        lifecycleRegistry.o(observer);
    }

}
