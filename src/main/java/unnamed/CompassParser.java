/*
 * Parses a compass sentence body into a Marker holding heading, pitch and roll, read in that order
 * from the first three fields that splitFields returns for the COMPASS type. Each field goes
 * through parseCompassValue: a blank field becomes 0, and an unparsable one raises the matching
 * Invalid*Exception. The static helpers check a string or its UTF-8 bytes against COMPASS_PATTERN,
 * which parseBody does not apply itself.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class CompassParser extends NmeaSentenceParser {
    /**
     * Three comma-separated numbers with optional minus signs and dotted fractional groups; the
     * third may have no digits, so "12.5,-3," and "12.5,-3,4" both match.
     */
    public static final Pattern COMPASS_PATTERN = Pattern.compile("^-?\\d+(\\.\\d+)*\\,-?\\d+(\\.\\d+)*\\,-?\\d*(\\.\\d+)*$");

    /**
     * The first field that fails to parse ends the method with its own exception, so later fields
     * are not read and no marker is returned.
     */
    @Override
    public Marker parseBody(byte[] sentence) throws InvalidRollException, InvalidHeadingException, InvalidPitchException {
        final Marker marker = new Marker();
        final String[] tokens = splitFields(sentence, FileFilters.SentenceType.COMPASS);

        float floatHeading;
        try {
            floatHeading = parseCompassValue(tokens[0]);
            marker.setHeading(floatHeading);
        } catch (NumberFormatException e) {
            marker.setHeading(0.0f);
            throw new InvalidHeadingException(tokens[0]);
        }


        float floatPitch;
        try {
            floatPitch = parseCompassValue(tokens[1]);
            marker.setPitch(floatPitch);
        } catch (NumberFormatException e) {
            marker.setPitch(0.0f);
            throw new InvalidPitchException(tokens[1]);
        }


        float floatRoll;
        try {
            floatRoll = parseCompassValue(tokens[2]);
            marker.setRoll(floatRoll);
        } catch (NumberFormatException e) {
            marker.setRoll(0.0f);
            throw new InvalidRollException(tokens[2]);
        }


        marker.setRawData(sentence);

        return marker;
    }

    /**
     * Blank or null input logs an error and yields 0 instead of throwing; any other text goes to
     * Float.parseFloat, whose NumberFormatException the callers turn into the field-specific
     * exception.
     */
    public final float parseCompassValue(String s) {
        if (s == null || s.trim().length() == 0) {
            Logger2.error("Error parsing compass value");
            return 0.0f;
        }
        return Float.parseFloat(s);
    }

    public static boolean isValidCompass(String data) {
        return data != null && COMPASS_PATTERN.matcher(data).matches();
    }

    public static boolean isValidCompassBytes(byte[] data) {
        String dataString = new String(data, StandardCharsets.UTF_8);
        return isValidCompass(dataString);
    }
}
