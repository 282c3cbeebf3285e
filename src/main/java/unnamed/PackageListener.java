package unnamed;

/**
 * Interface to signal that a probe was selected or its actions were asked for
 */
public interface PackageListener
{
    /**
     * Receives the probe whose actions were asked for, by a long press or the end of a drag.
     */
    void onProbeAction(Probe2 p);
    /**
     * Receives the probe that became selected, null when the selection was cleared.
     */
    void onProbeSelected(Probe2 p);
}
