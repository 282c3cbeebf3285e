package unnamed;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * Wrapper bound to a lifecycle owner and its view model store; release frees it and dump writes
 * its state.
 */
public abstract class ServiceWrapper {
    // Binds the instance to the owner's lifecycle and its view model store.
    public static <T extends LifecycleProvider & ViewModelStoreOwner> ServiceWrapper createFor(T scope) {
        return new ServiceWrapperImpl(scope, scope.getViewModelStore());
    }

    public abstract void release();

    @Deprecated
    public abstract void dump(String prefix, FileDescriptor fd,
                              PrintWriter writer, String[] args);
}
