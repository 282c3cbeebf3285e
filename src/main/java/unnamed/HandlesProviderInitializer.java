/*
 * A no-argument initializer that looks up the SavedStateHandlesVM for the stored owner each time
 * it is invoked. SavedStateHandlesSaver wraps it in a lazy value, so the lookup is put off until
 * first access.
 */
package unnamed;

public final class HandlesProviderInitializer extends Lambda<SavedStateHandlesVM> implements EmptyCallback<SavedStateHandlesVM> {
    public final ViewModelStoreOwner viewModelStoreOwner;

    public HandlesProviderInitializer(ViewModelStoreOwner viewModelStoreOwner) {
        super(0);
        this.viewModelStoreOwner = viewModelStoreOwner;
    }

    @Override
    public final SavedStateHandlesVM invoke() {
        return SavedStateHandleSupport.getSavedStateHandlesVM(this.viewModelStoreOwner);
    }
}
