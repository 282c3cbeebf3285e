/*
 * Writes timestamped lines to one log file per day under a "logs" folder in the app's external
 * files directory, reads lines back from today's file, and deletes old files in the background.
 * Each write resolves its file through getCurrentLogFile, so lines written after a date change
 * land in the new day's file without any stored state.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import de.prinotro.eva4mobile.common.PrinotroApp
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileFilter
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Locale
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

object FileLogger {

    /**
     * Both formatters are shared across threads, and SimpleDateFormat is not thread-safe, so every
     * use locks on the formatter itself.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * kk prints hours 1 to 24, so a line written just after midnight shows 24.
     */
    private val timeFormat = SimpleDateFormat("kk:mm:ss", Locale.getDefault())

    private val logDir = File(PrinotroApp.appContext().getExternalFilesDir(null), "logs")

    // Log files last modified before this point in time get deleted
    private val retentionMillis: Long = LocalDateTime.now().minusDays(30L).toInstant(ZoneOffset.UTC).toEpochMilli()

    /**
     * Returns null when the logs folder is missing and cannot be created, or on OutOfMemoryError
     * while listing. A folder entry whose name equals the date string exactly is returned;
     * otherwise a File named "<date>.log" is returned without creating it, because appendText
     * creates it on the first write.
     */
    fun getCurrentLogFile(): File? {
        val logsFolder = logDir
        if (!logsFolder.exists() && !logsFolder.mkdir()) return null
        val dateString = synchronized(dateFormat) { dateFormat.format(System.currentTimeMillis()) }
        return try {
            logsFolder.listFiles(FileFilter { pathname -> matchesFileName(dateString, pathname) })
                ?.firstOrNull() ?: File(logsFolder, "$dateString.log")
        } catch (e: OutOfMemoryError) {
            Logger2.info("OutOfMemory while checking for current log file")
            Logger2.error(e)
            PrinotroApp.appContext().handle(e)
            null
        }
    }

    /**
     * Reads at most numLines lines through readLine, adding a newline after each, so numLines of 0
     * or less yields an empty string. Read and close errors add their message as a line instead of
     * throwing, so partial output can still be returned.
     */
    fun readLogLines(numLines: Int): String {
        val currentLogFile = getCurrentLogFile()
        var result: String? = null
        currentLogFile?.let {
            val sb = StringBuilder()
            var reader: LogFileReader? = null
            try {
                reader = LogFileReader(currentLogFile, Charset.defaultCharset())
                var line: String? = reader.readLine()
                var linesRead = 0
                while (line != null && linesRead < numLines) {
                    sb.append(line)
                    sb.append('\n')
                    line = reader.readLine()
                    ++linesRead
                }
            } catch (e: FileNotFoundException) {
                sb.append(e.message)
                sb.append('\n')
            } catch (e: IOException) {
                sb.append(e.message)
                sb.append('\n')
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                    sb.append(e.message)
                    sb.append('\n')
                }
            }
            result = sb.toString()
        }
        return result ?: "error reading logfile"
    }

    /**
     * The default file argument is evaluated on each call, so each line goes to the file for the
     * current date, and a null file drops the line silently. A null tag is written as empty, e.g.
     * "13:05:09 -  - started".
     */
    fun writeLine(tag: String?, message: String, file: File? = getCurrentLogFile()) {
        val timeString = synchronized(timeFormat) { timeFormat.format(System.currentTimeMillis()) }
        appendLine("$timeString - ${tag ?: ""} - $message", file ?: return)
    }

    fun logError(t: Throwable) {
        val message = t.message?.toString() ?: ""
        appendLine(message, getCurrentLogFile() ?: return)
    }

    fun logException(t: Throwable) {
        val message = t.message?.toString() ?: ""
        appendLine(message, getCurrentLogFile() ?: return)
    }

    /**
     * appendText writes UTF-8 and creates the file if absent, and lines end with CRLF. Failures
     * are reported to Logger2, not to the caller.
     */
    private fun appendLine(s: String, file: File) {
        try {
            file.appendText("$s\r\n")
        } catch (e: IOException) {
            Logger2.error(e)
        }
    }

    private fun matchesFileName(dateString: String, file: File): Boolean {
        return file.name == dateString
    }

    private suspend fun deleteOldFiles(folder: File) = withContext(Dispatchers.IO) {
        val files = folder.listFiles() ?: return@withContext

        for (file in files) {
            if (file.isFile && file.lastModified() < retentionMillis) {
                file.delete()
            }
        }
    }

    fun cleanOldLogFiles() {
        // Launches in a new scope and returns at once, so callers cannot wait for or cancel the
        // deletion.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                deleteOldFiles(logDir)
            } catch (e: SecurityException) {
                Logger2.tag("FileLogTree" + LogCategory.SYSTEM.suffix).info("Security Exception while deleting old log files")
            } catch (e: IOException) {
                Logger2.tag("FileLogTree" + LogCategory.SYSTEM.suffix).info("Error while deleting old log files")
            }
        }
    }
}
