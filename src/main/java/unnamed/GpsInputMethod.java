package unnamed;

/**
 * How coordinates are typed in the GPS position dialog: decimal degrees, degrees and decimal
 * minutes, or degrees, minutes and seconds. value is what the preference stores and also the
 * position of the format spinner.
 */
public enum GpsInputMethod {
    DECIMAL_DEGREES(0),
    DEGREES_DECIMAL_MINUTES(1),
    DEGREES_MINUTES_SECONDS(2);

    private final int value;

    GpsInputMethod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The method stored as value; an unknown value gives decimal degrees. */
    public static GpsInputMethod fromValue(int value) {
        for (GpsInputMethod method : values()) {
            if (method.value == value) {
                return method;
            }
        }
        return DECIMAL_DEGREES;
    }

    /** The method at a position of the format spinner. */
    public static GpsInputMethod fromSpinnerItem(int position) {
        return fromValue(position);
    }
}
