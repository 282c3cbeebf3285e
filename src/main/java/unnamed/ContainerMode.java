package unnamed;

/** The tab of the measurement container: field setup, recording, or view options. */
public enum ContainerMode {
    SETUP,
    RECORD,
    VIEW
}
