package unnamed;

/** A compass sentence whose heading field is not a number. */
public class InvalidHeadingException extends ProbeException {
    public InvalidHeadingException(String value) {
        super(value);
    }

    @Override
    public int getErrorResId() {
        return R.string.error_value;
    }
}
