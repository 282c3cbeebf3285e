package unnamed;

/** The state of a survey page: idle, ready (measurement prepared), recording, or processing the recorded track. */
public enum MeasurementState {
    IDLE,
    READY,
    RECORDING,
    PROCESSING;

    /** True once a measurement was prepared and until its processing ends. */
    public boolean isStarted() {
        return this != IDLE;
    }
}
