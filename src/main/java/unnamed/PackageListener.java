package unnamed;

/**
 * Interface to signal that packages were added or removed
 */
public interface PackageListener
{
    /**
     * Receives the Probe2 whose package was added.
     */
    void onPackageAdded(Probe2 p);
    /**
     * Receives the Probe2 whose package was removed.
     */
    void onPackageRemoved(Probe2 p);
}
