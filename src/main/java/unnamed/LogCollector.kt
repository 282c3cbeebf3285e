package unnamed

import android.content.Context

/**
 * Collects the log text attached to crash and error reports: today's log file, after the text
 * the user entered for a report.
 */
object LogCollector {
    private const val MAX_LINES = 2000

    @JvmStatic
    fun collectLogs(context: Context): String {
        val report = (context.applicationContext as? de.prinotro.eva4mobile.common.PrinotroApp)?.userReport
        val logs = FileLogger.readLogLines(MAX_LINES)
        return if (report.isNullOrEmpty()) logs else "$report\n\n$logs"
    }

    @JvmStatic
    fun getLogFileName(): String = FileLogger.getCurrentLogFile()?.name ?: "log.txt"
}
