/*
 * Converts between java.util.Date and the ThreeTen Instant and ZonedDateTime types, using epoch
 * milliseconds as the common value; each conversion rejects a null receiver through the Kotlin
 * null checks.
 */
package unnamed;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import kotlin.jvm.internal.Intrinsics;
import java.util.Date;

public final class DateConversionsKt {
    public static final Instant toInstant(Date date) {
        Intrinsics.checkNotNullParameter(date, "<this>");
        Instant instant = Instant.ofEpochMilli(date.getTime());
        Intrinsics.checkNotNullExpressionValue(instant, "ofEpochMilli(time)");
        return instant;
    }

    public static final Date toDate(ZonedDateTime dateTime) {
        Intrinsics.checkNotNullParameter(dateTime, "<this>");
        // If toInstant returned null, l stays null and the result is the epoch-zero Date rather
        // than an exception.
        Long l = null;
        Instant instant = dateTime.toInstant();
        if (instant != null) {
            l = Long.valueOf(instant.toEpochMilli());
        }
        return new Date(l == null ? 0 : l.longValue());
    }

    public static final ZonedDateTime toZonedDateTime(Date date) {
        Intrinsics.checkNotNullParameter(date, "<this>");
        // The system default zone is read on each call, so the same Date can give different
        // wall-clock fields on devices set to different zones.
        ZonedDateTime zonedDateTime = Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault());
        Intrinsics.checkNotNullExpressionValue(zonedDateTime, "ofEpochMilli(time)\n     \u2026e(ZoneId.systemDefault())");
        return zonedDateTime;
    }
}
