package unnamed;

/** A number or coordinate in a raw data file could not be read; args hold the text. */
public final class ValueParseException extends ProbeException {

    public ValueParseException(Object... args) {
        super(args);
    }

    @Override
    public int getErrorResId() {
        return ResourceIds.formattedText;
    }
}
