package unnamed;

/** A compass sentence whose pitch field is not a number. */
public class InvalidPitchException extends Exception {
    public InvalidPitchException(String value) {
        super("Invalid pitch: " + value);
    }
}
