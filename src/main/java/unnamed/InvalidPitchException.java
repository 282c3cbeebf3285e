package unnamed;

/** A compass sentence whose pitch field is not a number. */
public class InvalidPitchException extends ProbeException {
    public InvalidPitchException(String value) {
        super(value);
    }

    @Override
    public int getErrorResId() {
        return R.string.error_value;
    }
}
