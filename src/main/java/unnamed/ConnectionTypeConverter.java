package unnamed;

/**
 * Stores the connection type (Transport) of a device as its code.
 */
public final class ConnectionTypeConverter {
    private ConnectionTypeConverter() {
    }

    public static Transport fromValue(int value) {
        return Transport.fromCode(value);
    }

    public static int toValue(Transport type) {
        return type.getCode();
    }
}
