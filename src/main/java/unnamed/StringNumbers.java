/*
 * Parses a string to a Double, returning null when it fails FloatPattern.regex or parsing.
 */
package unnamed;

public class StringNumbers extends StringNumbersBase {
    public static final Double toDoubleOrNull(String str) {
        NullChecks.checkNotNull(str, "<this>");
        try {
            return FloatPattern.regex.matches(str) ? Double.valueOf(Double.parseDouble(str)) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
