package unnamed;

/** A compass sentence whose roll field is not a number. */
public class InvalidRollException extends Exception {
    public InvalidRollException(String value) {
        super("Invalid roll: " + value);
    }
}
