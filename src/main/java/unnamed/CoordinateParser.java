package unnamed;

/** Reads the numbers of NMEA-style raw data columns. */
public final class CoordinateParser {

    private CoordinateParser() {
    }

    /** A decimal number; blank or unreadable text throws. */
    public static double parseNumber(String text) throws ValueParseException {
        if (text == null || text.trim().isEmpty()) {
            throw new ValueParseException(text);
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new ValueParseException(text);
        }
    }

    /**
     * An NMEA coordinate (latitude ddmm.mmmm, longitude dddmm.mmmm) in decimal degrees, multiplied
     * by factor (-1 for south and west).
     */
    public static double parseCoordinate(String text, boolean longitude, int factor) throws ValueParseException {
        String value = text == null ? "" : text.trim();
        int degreeDigits = longitude ? 3 : 2;
        int dot = value.indexOf('.');
        int minutesStart = (dot < 0 ? value.length() : dot) - 2;
        if (minutesStart < 1 || minutesStart > degreeDigits) {
            throw new ValueParseException(text);
        }
        double degrees = parseNumber(value.substring(0, minutesStart));
        double minutes = parseNumber(value.substring(minutesStart));
        return factor * (degrees + minutes / 60.0);
    }
}
