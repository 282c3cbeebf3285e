/*
 * Formats and parses lengths, angles and plain numbers through one lazily created shared instance.
 * It uses the default locale, no grouping, and meters as the length unit. Every format method
 * first sets the fraction-digit limits on the single shared DecimalFormat, and those settings stay
 * in place for the next call. Parse methods log a ParseException and return null. Many methods are
 * aliases that forward to one implementation.
 */
package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

public class MeasurementFormatter
{
    public static MeasurementFormatter instance;

    public final DecimalFormat formatter;
    public final LengthUnit unit;
    public String unitLabel = "";

    public static enum UnitCategory
    {
        ANGLE,
        LENGTH,
        OTHER
    }

    public MeasurementFormatter(final java.util.Locale locale,
            final DecimalFormatSymbols decFormatSymbols)
    {
        // With grouping off, 1234.5 formats as "1234.5" rather than "1,234.5".
        formatter = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        formatter.setGroupingUsed(false);
        formatter.setDecimalFormatSymbols(decFormatSymbols);
        unit = LengthUnit.METER;
        // The unit label is read once from the application's string resources and reused for every
        // formatted value.
        unitLabel = PrinotroApp.getInstance()
                .getString(unit.getNameRes());
    }

    public static MeasurementFormatter getInstance()
    {
        if (instance == null) {
            instance = new MeasurementFormatter(java.util.Locale.getDefault(),
                    DecimalFormatSymbols.getInstance());
        }
        return instance;
    }

    public String formatAngle(final Number number, final int precision)
    {
        float num = number.floatValue();
        // Wraps the angle into the range 0 to 360. For example, -30 becomes 330, and 720 stops at
        // 360 because the loop runs only while the value is above 360. The fraction digits are
        // then fixed, so 330 at precision 2 gives "330.00".
        while (num < 0) {
            num = num + 360;
        }
        while (num > 360) {
            num = num - 360;
        }
        formatter.setMaximumFractionDigits(precision);
        formatter.setMinimumFractionDigits(precision);
        return formatter.format(num);
    }

    public String formatWithPrecision(final Number number, final int precision)
    {
        // Setting the minimum to 0 drops trailing zeros. At precision 3, 1.5 gives "1.5" and
        // 1.23456 gives "1.235".
        if (formatter.getMinimumFractionDigits() != 0) {
            formatter.setMinimumFractionDigits(0);
        }
        if (formatter.getMaximumFractionDigits() != precision) {
            formatter.setMaximumFractionDigits(precision);
        }
        return formatter.format(number);
    }

    public String formatTwoDecimals(final Number number)
    {
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        // The value is converted to the configured unit before it is formatted to exactly two
        // decimals.
        return formatter.format(unit.toUnit(number.floatValue()));
    }

    public String formatWithUnit(final Number number,
            final boolean appendSpace, final boolean appendUnit)
    {
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        final String ret = formatter.format(unit.toUnit(number.floatValue()))
                + (appendSpace == true
                        ? " "
                        : "")
                + (appendUnit == true
                        ? unitLabel
                        : "");
        // Small negative values round to "-0.00", which is replaced by zero. The comma form covers
        // locales with a comma separator. These checks match only when no space or label was
        // appended.
        if (ret.equalsIgnoreCase("-0.00") == true) {
            return "0.00";
        }
        if (ret.equalsIgnoreCase("-0,00") == true) {
            return "0,00";
        }
        return ret;
    }

    public String formatWithUnitDigits(final Number number,
            final boolean appendSpace, final boolean appendUnit, int maxDigits)
    {
        formatter.setMinimumFractionDigits(0);
        formatter.setMaximumFractionDigits(maxDigits);
        return formatter.format(unit.toUnit(number.floatValue()))
                + (appendSpace == true
                        ? " "
                        : "")
                + (appendUnit == true
                        ? unitLabel
                        : "");
    }

    /**
     * Area is not converted and is always labelled with the m² suffix.
     */
    public String formatSquareMeters(final double number, int maxDigits,
            final boolean appendSpace, final boolean appendUnit)
    {
        formatter.setMinimumFractionDigits(0);
        formatter.setMaximumFractionDigits(maxDigits);
        return formatter.format(number)
                + (appendSpace == true
                        ? " "
                        : "")
                + (appendUnit == true
                        ? "m\u00B2"
                        : "");
    }

    public DecimalFormat getFormat()
    {
        return formatter;
    }

    public LengthUnit getUnit()
    {
        return unit;
    }

    // The names other callers use for the same operations.
    public static MeasurementFormatter get()
    {
        return getInstance();
    }

    public LengthUnit getLengthUnit()
    {
        return unit;
    }

    public String formatLength(final Number number, final boolean appendSpace, final boolean appendUnit)
    {
        return formatWithUnit(number, appendSpace, appendUnit);
    }

    public String formatNumber(final Number number, final int precision)
    {
        return formatWithPrecision(number, precision);
    }

    public Float parseLength(String string)
    {
        return parseFloatInUnit(string);
    }

    public String formatInteger(final Number number, final int precision)
    {
        return formatWithPrecision(number, precision);
    }

    /**
     * Goes through format(Number) to formatAngle with precision 2.
     */
    public String formatAngle(final Number number)
    {
        return format(number);
    }

    public String format(final Number number, final boolean appendSpace, final boolean appendUnit)
    {
        return formatWithUnit(number, appendSpace, appendUnit);
    }

    public DecimalFormat getDecimalFormat()
    {
        return formatter;
    }

    public Float parseAngle(String string)
    {
        return parseRoundedFloat(string);
    }

    public Integer parseInteger(String string)
    {
        return parseInt(string);
    }

    public Float parseRoundedFloat(String string)
    {
        Float number = parseFloat(string);
        if (number != null) {
            // Parsed angles are normalized before returning. Null input from parseFloat passes
            // through unchanged.
            number = (float) FieldGeoUtils.normalizeAngle(number);
        }
        return number;
    }

    public Double parseDouble(String string)
    {
        try {
            // DecimalFormat.parse reads the longest leading number, so "12abc" gives 12. It throws
            // ParseException only when the text does not start with a number.
            return formatter.parse(string)
                    .doubleValue();
        } catch (ParseException e) {
            Logger2.error(e,
                    "Parse double %s",
                    string);
            return null;
        }
    }

    public Float parseFloat(String string)
    {
        try {
            return formatter.parse(string)
                    .floatValue();
        } catch (ParseException e) {
            Logger2.error(e,
                    "Parse float %s",
                    string);
            return null;
        }
    }

    public Integer parseInt(String string)
    {
        try {
            // intValue truncates, so "3.9" gives 3.
            return formatter.parse(string)
                    .intValue();
        } catch (ParseException e) {
            Logger2.error(e,
                    "Parse int %s",
                    string);
            return null;
        }
    }

    public Float parseFloatInUnit(String string)
    {
        final Float number = parseFloat(string);
        if (number != null) {
            // Converts the value from the displayed unit back to meters before returning it.
            return LengthUnit.toMeters(number,
                    unit);
        }
        return null;
    }

    public String format(Number val)
    {
        return formatAngle(val,
                2);
    }
}
