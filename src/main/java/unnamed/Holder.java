/*
 * Adds access to a Source on top of LifecycleProvider.
 */
package unnamed;

public interface Holder extends LifecycleProvider {
    Source getSource();
}
