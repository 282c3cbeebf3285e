package unnamed;

/** A compass sentence whose roll field is not a number. */
public class InvalidRollException extends ProbeException {
    public InvalidRollException(String value) {
        super(value);
    }

    @Override
    public int getErrorResId() {
        return R.string.error_value;
    }
}
