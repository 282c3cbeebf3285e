package unnamed;

/**
 * Mode of a link node (FLCUS sentence): ACTIVE sends on its own, PASSIVE only passes signals on,
 * such as the SEPOS start/stop signal.
 */
public enum LinkMode {
    ACTIVE,
    PASSIVE
}
