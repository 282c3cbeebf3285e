package unnamed;

/**
 * A line from a device that no parser knows (a sensor of type OTHER): only its raw bytes are
 * kept, for the raw sensor log.
 */
public class RawDataPoint extends DataPoint {
    public RawDataPoint(byte[] rawData) {
        setRawData(rawData);
    }
}
