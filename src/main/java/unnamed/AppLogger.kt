package unnamed

/**
 * The app's log facade under the name AppLogger (the Java file of that name is a copy of App Center's logger):
 * logs through [Logger2] without a tag; [tag] gives an entry that logs under a tag.
 */
object AppLogger {
    @JvmStatic fun tag(tag: String): Logger2.Entry = Logger2.tag(tag)
    @JvmStatic fun tagged(tag: String): Logger2.Entry = Logger2.tag(tag)
    @JvmStatic fun d(message: String, vararg args: Any?) = Logger2.appLogger.d(message, *args)
    @JvmStatic fun d(t: Throwable, message: String, vararg args: Any?) = Logger2.appLogger.d(t, message, *args)
    @JvmStatic fun debug(message: String, vararg args: Any?) = Logger2.appLogger.d(message, *args)
    @JvmStatic fun log(message: String, vararg args: Any?) = Logger2.appLogger.d(message, *args)
    @JvmStatic fun i(message: String, vararg args: Any?) = Logger2.appLogger.i(message, *args)
    @JvmStatic fun info(message: String, vararg args: Any?) = Logger2.appLogger.i(message, *args)
    @JvmStatic fun warn(message: String, vararg args: Any?) = Logger2.appLogger.w(message, *args)
    @JvmStatic fun warning(t: Throwable, message: String, vararg args: Any?) = Logger2.appLogger.warning(t, message, *args)
    @JvmStatic fun error(message: String, vararg args: Any?) = Logger2.appLogger.e(message, *args)
    @JvmStatic fun error(t: Throwable, message: String, vararg args: Any?) = Logger2.appLogger.e(t, message, *args)
    @JvmStatic fun logError(t: Throwable, message: String, vararg args: Any?) = Logger2.appLogger.e(t, message, *args)
    @JvmStatic fun logException(t: Throwable) = Logger2.appLogger.e(t)
}
