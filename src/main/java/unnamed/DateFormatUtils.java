/*
 * Turns millisecond timestamps into localized date strings and labels. On API 24 and above it uses
 * CalendarHelper's short or full formats, and below that a single legacy format. formatSmartDate
 * picks the full format for dates in the current year and the short one otherwise. formatDateLabel
 * wraps that result in string-resource templates.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    public static String formatShortDate(final long date, final Locale aLocale) {
        // Before API 24, the short and full variants both fall back to the same legacy format, so
        // they give identical text.
        if (Build.VERSION.SDK_INT >= 24) {
            return CalendarHelper.getShortDateFormat(aLocale).format(new Date(date));
        }
        return CalendarHelper.getLegacyDateFormat(aLocale).format(new Date(date));
    }

    public static String formatFullDate(
            final long date, final Locale aLocale
    ) {
        if (Build.VERSION.SDK_INT >= 24) {
            return CalendarHelper.getFullDateFormat(aLocale).format(new Date(date));
        }
        return CalendarHelper.getLegacyDateFormat(aLocale).format(new Date(date));
    }

    public static String formatFullDateDefault(final long date) {
        return formatFullDate(date, Locale.getDefault());
    }

    public static String formatShortDateDefault(final long date) {
        return formatShortDate(date, Locale.getDefault());
    }

    public static String formatDateTime(final long date) {
        // No context is passed, and FORMAT_UTC renders the time in UTC rather than the device
        // zone; the flags ask for the year and leave out the day of month.
        return DateUtils.formatDateTime(null, date, DateUtils.FORMAT_SHOW_YEAR
                | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_UTC);
    }

    public static String formatSmartDate(final long date) {
        if (isSameYear(date)) {
            return formatFullDateDefault(date);
        } else {
            return formatShortDateDefault(date);
        }
    }

    public static String formatDateLabel(final Context context,
            final long date, final boolean isFirstPart, final boolean isFloating, final boolean isLast
    ) {
        String dateFormatted = formatSmartDate(date);
        if (isFirstPart) {
            // Templates compound: when isFirstPart and isFloating are both true, the first-part
            // text is itself wrapped by the floating template. isLast is ignored whenever
            // isFloating is set.
            dateFormatted = String.format(context.getString(StringIds.first_part_format), dateFormatted);
        }
        if (isFloating) {
            dateFormatted = String.format(context.getString(StringIds.floating_format), dateFormatted);
        } else if (isLast) {
            dateFormatted = String.format(context.getString(StringIds.last_format), dateFormatted);
        }
        return dateFormatted;
    }

    /**
     * Checks whether a date lies in the current year
     *
     * @param dateSample in milliseconds
     * @return true if both dates belong to the same year
     */
    public static boolean isSameYear(final long dateSample) {
        Calendar today = CalendarHelper.getTodayCalendar();
        Calendar providedCalendar = CalendarHelper.getEmptyCalendar();
        providedCalendar.setTimeInMillis(dateSample);
        // Only the YEAR fields are compared, so the last day of one year and the first day of the
        // next give false.
        return today.get(Calendar.YEAR) == providedCalendar.get(Calendar.YEAR);
    }

    public static String formatYearLabel(Context context, int providedYear) {
        Calendar today = CalendarHelper.getTodayCalendar();
        if (today.get(Calendar.YEAR) == providedYear) {
            return String.format(context.getString(StringIds.current_year_format), providedYear);
        }
        return String.format(context.getString(StringIds.other_year_format), providedYear);
    }

}
