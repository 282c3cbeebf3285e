package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Hands a layer the navigation host of the screen it is shown on, looked up at each call.
 */
public final class ToolbarProvider {
    public final Function0<NavigationHost> hostSupplier;

    public ToolbarProvider(Function0<NavigationHost> hostSupplier) {
        this.hostSupplier = hostSupplier;
    }

    public NavigationHost getNavigationHost() {
        return hostSupplier.invoke();
    }
}
