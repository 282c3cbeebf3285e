package unnamed

/**
 * Housekeeping run by AppInit at every start: log files older than 30 days are deleted.
 */
object StartupMaintenance {
    @JvmStatic
    fun perform() {
        FileLogger.cleanOldLogFiles()
    }
}
