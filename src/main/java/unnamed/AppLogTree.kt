package unnamed

import timber.log.Timber

/**
 * The app's log tree: logs to logcat like Timber's debug tree and writes every line, and the
 * message of every throwable, to the daily log file.
 */
class AppLogTree : Timber.DebugTree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, message, t)
        FileLogger.writeLine(tag, message)
        t?.let { FileLogger.logError(it) }
    }
}
