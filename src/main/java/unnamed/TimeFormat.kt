package unnamed

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Formats a duration in milliseconds with a date pattern such as "HH:mm:ss".
 */
object TimeFormat {
    @JvmStatic
    fun format(durationMillis: Long, pattern: String): String {
        val format = SimpleDateFormat(pattern, Locale.ROOT)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(durationMillis)
    }
}
