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
     * Receives the probe that became selected, null when the selection was cleared.
     */
    void onProbeSelected(Probe2 p);
}
