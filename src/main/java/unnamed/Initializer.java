/*
 * Runs a one-time startup hook chosen through two static atomics. setInitializer may install a
 * custom Initializer before initialize is called; otherwise initialize falls back to one that
 * registers each ServiceProvider found by ServiceLoader. A second initialize call throws
 * IllegalStateException, as does a setInitializer call made after initialize or after another set.
 */
package unnamed;

import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class Initializer {

    public abstract void run();

    public static final Initializer DEFAULT = new NoOpInitializer();

    public static class NoOpInitializer extends Initializer {
        @Override
        public void run() {

        }
    }

    public static class ServiceLoaderInitializer extends Initializer {
        @Override
        public void run() {
            ServiceLoader<ServiceProvider> serviceLoader = ServiceLoader.load(ServiceProvider.class, ServiceProvider.class.getClassLoader());
            Iterator<ServiceProvider> iterator = serviceLoader.iterator();
            while (true) {
                try {
                    if (!iterator.hasNext()) break;
                    ServiceProvider serviceLoaderInit = iterator.next();
                    ServiceProvider.register(serviceLoaderInit);
                } catch (ServiceConfigurationError e) {
                    // A provider entry that fails with a SecurityException cause is skipped and
                    // loading continues; any other configuration error propagates.
                    if (e.getCause() instanceof SecurityException) continue;
                    throw e;
                }
            }
        }
    }

    public static final AtomicReference<Initializer> initializer = new AtomicReference<>();

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void initialize() {
        // getAndSet marks the run before the hook executes, so a hook that throws still counts as
        // done and cannot be retried.
        if (initialized.getAndSet(true))
            throw new IllegalStateException("Already initialized");

        // Installs the ServiceLoader default only if nothing was set; a setInitializer call
        // arriving after this point fails its own compareAndSet.
        initializer.compareAndSet(null, new ServiceLoaderInitializer());
        initializer.get().run();
    }

    public static void setInitializer(Initializer initializer) {
        if (initialized.get())
            throw new IllegalStateException("Already initialized");
        if (!Initializer.initializer.compareAndSet(null, initializer))
            throw new IllegalStateException(
                    "Initializer was already set, possibly with a default during initialization"
            );
    }
}
