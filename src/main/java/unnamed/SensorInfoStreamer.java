package unnamed;

/**
 * A simulator that streams the values of all probes of its device. More than 8 probes make a
 * matrix device.
 */
public interface SensorInfoStreamer {
    void setMatrix(boolean matrix);
}
