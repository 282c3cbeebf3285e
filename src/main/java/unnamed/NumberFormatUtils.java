/*
 * Number formatting helpers: a locale-specific format that allows up to ten fraction digits, and a
 * formatter that writes NaN or infinite values in parentheses instead of passing them to
 * NumberFormat.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatUtils
{
    public static NumberFormat getNumberFormat(final Locale locale) {
        final NumberFormat instance = NumberFormat.getInstance(locale);
        instance.setMaximumFractionDigits(10);
        return instance;
    }
    
    public static StringBuffer formatSafely(final double n, final NumberFormat numberFormat, final StringBuffer sb, final FieldPosition fieldPosition) {
        // StringBuffer.append(double) writes Double.toString, so NaN becomes "(NaN)" and negative
        // infinity "(-Infinity)".
        if (Double.isNaN(n) || Double.isInfinite(n)) {
            sb.append('(');
            sb.append(n);
            sb.append(')');
        }
        else {
            numberFormat.format(n, sb, fieldPosition);
        }
        return sb;
    }
}
