/*
 * Deprecated extension of LifecycleProvider that adds getLifecycle returning androidx.lifecycle.e.
 */
package unnamed;

@Deprecated
public interface LifecycleProvider2 extends LifecycleProvider {
    androidx.lifecycle.e getLifecycle();
}
