package unnamed;

/** A compass sentence whose heading field is not a number. */
public class InvalidHeadingException extends Exception {
    public InvalidHeadingException(String value) {
        super("Invalid heading: " + value);
    }
}
