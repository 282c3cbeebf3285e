/*
 * Base for formatters that turn a ListValues into text. Subclasses supply formatInto, and format
 * runs it into a fresh buffer with a zero field position. formatDoubles writes the prefix, then
 * each value through NumberFormatUtils.formatSafely with the separator between values, then the
 * suffix.
 */
package unnamed;

import java.text.FieldPosition;
import java.text.NumberFormat;

public abstract class ListFormatter<S> {
    public final NumberFormat numberFormat;
    public final String trimmedPrefix;
    public final String suffix;
    public final String separator;
    public final String trimmedSeparator;
    public final String trimmedSuffix;
    public final String prefix;

    public ListFormatter(String prefix, String suffix, String separator, NumberFormat numberFormat) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.separator = separator;
        // Trimmed copies are computed once here, so a prefix of " [ " is kept both as given and as
        // "[".
        this.trimmedPrefix = prefix.trim();
        this.trimmedSuffix = suffix.trim();
        this.trimmedSeparator = separator.trim();
        this.numberFormat = numberFormat;
    }

    public StringBuffer formatDoubles(StringBuffer stringBuff, FieldPosition fieldPosition, double... vector) {
        fieldPosition.setBeginIndex(0);
        fieldPosition.setEndIndex(0);
        stringBuff.append(this.prefix);
        int i = 0;
        // An empty vector writes only the prefix and suffix. With prefix "(", separator ", " and
        // suffix ")", two values print as "(", first value, ", ", second value, ")".
        while (i < vector.length) {
            if (i > 0) {
                stringBuff.append(this.separator);
            }
            NumberFormatUtils.formatSafely(vector[i], this.numberFormat, stringBuff, fieldPosition);
            i++;
        }
        stringBuff.append(this.suffix);
        return stringBuff;
    }

    public abstract StringBuffer formatInto(ListValues<S> listValues, StringBuffer stringBuffer, FieldPosition fieldPosition);

    public String format(ListValues<S> values) {
        return formatInto(values, new StringBuffer(), new FieldPosition(0)).toString();
    }
}
