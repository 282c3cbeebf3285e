package unnamed;

/**
 * Whether the probes of a device report as active (sending) or not.
 */
public enum ProbeState {
    ACTIVE,
    INACTIVE
}
