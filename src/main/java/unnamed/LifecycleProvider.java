/*
 * Declares a single accessor, getLifecycle, returning androidx.lifecycle.c.
 */
package unnamed;

public interface LifecycleProvider {
    androidx.lifecycle.c getLifecycle();
}
