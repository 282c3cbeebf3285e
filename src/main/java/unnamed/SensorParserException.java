package unnamed;

/**
 * The sensor configurations (Sensors.xml) could not be parsed.
 */
public class SensorParserException extends Exception {

    public SensorParserException(String message) {
        super(message);
    }
}
