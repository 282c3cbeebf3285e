package unnamed;

/**
 * The value of a device's CTRL sentence, by its number: 0 stops the measurement, 1 starts it.
 */
public enum SequenceMarker {
    CONTROL_MEASUREMENT_STOP,
    CONTROL_MEASUREMENT_START
}
