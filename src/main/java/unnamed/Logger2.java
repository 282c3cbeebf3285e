/*
 * Routes the app's logging to Timber through Entry objects. Every static logging call in this
 * class forwards to the shared appLogger entry, which has no tag, while tag(String) and its
 * same-behaving siblings create a new Entry bound to one tag. An Entry keeps only its tag and
 * looks up the Timber tree on each call, because Timber.tag sets the tag for the next log call
 * only. Several public fields are the same appLogger instance under different names, while USB,
 * FieldEval and EXPORT_LEGACY are separate entries with fixed tags. Messages reach nowhere until a
 * tree is planted through plant.
 */
package unnamed;

import timber.log.Timber;

/**
 * The app's log facade over Timber. Static calls log without a tag; {@link #tag(String)} and its synonyms give an
 * {@link Entry} that logs under a tag; the shared channels (appLogger, USB, ...) are entries of their own.
 */
public class Logger2 {

    /**
     * The entry with no tag: it logs through Timber.asTree(), so no tag is set here. The fields
     * from AppLogger through ROOT hold this very instance, so comparing any of them with == gives
     * true.
     */
    public static final Entry appLogger = new Entry(null);
    public static final Entry AppLogger = appLogger;
    public static final Entry channel = appLogger;
    public static final Entry logger = appLogger;
    public static final Entry log = appLogger;
    public static final Entry DEFAULT = appLogger;
    public static final Entry INSTANCE = appLogger;
    public static final Entry Companion = appLogger;
    public static final Entry LogChannel = appLogger;
    public static final Entry ROOT = appLogger;
    /**
     * Entries with a fixed tag; each call through one of them tags only that call.
     */
    public static final Entry USB = new Entry("USB");
    public static final Entry FieldEval = new Entry("FieldEval");
    public static final Entry EXPORT_LEGACY = new Entry("EXPORT_LEGACY");
    /** The categories, for tag suffixes. */
    public static final EventCategory SYSTEM = EventCategory.SYSTEM;
    public static final EventCategory EVENT = EventCategory.EVENT;

    /**
     * Adds a destination for every entry and static call; Timber discards messages while no tree
     * is planted.
     */
    public static void plant(Timber.Tree tree) {
        Timber.plant(tree);
    }

    /**
     * Returns a new Entry on each call; entries hold nothing but their tag, so two entries with
     * the same tag log alike. A null tag gives an entry that behaves like appLogger.
     */
    public static Entry tag(String tag) {
        return new Entry(tag);
    }

    public static Entry forTag(String tag) {
        return tag(tag);
    }

    public static Entry withTag(String tag) {
        return tag(tag);
    }

    public static Entry tagged(String tag) {
        return tag(tag);
    }

    public static Entry with(String tag) {
        return tag(tag);
    }

    public static Entry channel(String tag) {
        return tag(tag);
    }

    public static Entry getLogger(String tag) {
        return tag(tag);
    }

    /**
     * Unlike getLogger(String), this hands back the shared appLogger rather than a new entry.
     */
    public static Entry getLogger() {
        return appLogger;
    }

    public static Entry create(String tag) {
        return tag(tag);
    }

    /**
     * The static methods below forward to appLogger at the level their name shows: v and verbose
     * log verbose; d, debug and log log debug; i, info and logInfo log info; w, warn and
     * logWarning log warn; every error, exception and throwable variant logs error. Message and
     * args reach Timber unchanged, and Timber formats the message with args only when args is not
     * empty.
     */
    public static void v(String message, Object... args) { appLogger.v(message, args); }
    public static void verbose(String message, Object... args) { appLogger.v(message, args); }
    public static void d(String message, Object... args) { appLogger.d(message, args); }
    public static void d(Throwable t, String message, Object... args) { appLogger.d(t, message, args); }
    public static void debug(String message, Object... args) { appLogger.d(message, args); }
    public static void log(String message, Object... args) { appLogger.d(message, args); }
    public static void i(String message, Object... args) { appLogger.i(message, args); }
    public static void info(String message, Object... args) { appLogger.i(message, args); }
    public static void logInfo(String message, Object... args) { appLogger.i(message, args); }
    public static void w(String message, Object... args) { appLogger.w(message, args); }
    public static void warn(String message, Object... args) { appLogger.w(message, args); }
    public static void logWarning(String message, Object... args) { appLogger.w(message, args); }
    public static void e(String message, Object... args) { appLogger.e(message, args); }
    /**
     * A throwable alone is logged with no message text; Timber writes its stack trace.
     */
    public static void e(Throwable t) { appLogger.e(t); }
    public static void e(Throwable t, String message, Object... args) { appLogger.e(t, message, args); }
    public static void error(String message, Object... args) { appLogger.e(message, args); }
    public static void error(Throwable t) { appLogger.e(t); }
    public static void error(Throwable t, String message, Object... args) { appLogger.e(t, message, args); }
    public static void logError(String message, Object... args) { appLogger.e(message, args); }
    public static void logError(Throwable t) { appLogger.e(t); }
    public static void logError(Throwable t, String message, Object... args) { appLogger.e(t, message, args); }
    public static void errorWithMessage(Throwable t, String message, Object... args) { appLogger.e(t, message, args); }
    public static void logErrorWithException(Throwable t, String message, Object... args) { appLogger.e(t, message, args); }
    public static void exception(Throwable t) { appLogger.e(t); }
    public static void exception(Throwable t, String message, Object... args) { appLogger.e(t, message, args); }
    public static void logException(Throwable t) { appLogger.e(t); }
    public static void logException(Throwable t, String message, Object... args) { appLogger.e(t, message, args); }
    public static void logThrowable(Throwable t) { appLogger.e(t); }

    /** Logs under one tag (null: Timber's own tag). */
    public static class Entry {
        /**
         * Null means no explicit tag; the field is fixed at construction.
         */
        private final String tag;

        public Entry(String tag) {
            this.tag = tag;
        }

        /**
         * Looked up on every log call rather than once: Timber.tag applies the tag to the next log
         * call only, so a cached tree would tag the first message and not the rest. For a null
         * tag, asTree gives the tree that forwards to all planted trees.
         */
        private Timber.Tree tree() {
            return tag == null ? Timber.asTree() : Timber.tag(tag);
        }

        /**
         * These return a new Entry with the given tag and leave this one unchanged; getChannel
         * returns this entry itself.
         */
        public Entry tag(String tag) { return new Entry(tag); }
        public Entry withTag(String tag) { return new Entry(tag); }
        public Entry forTag(String tag) { return new Entry(tag); }
        public Entry logger(String tag) { return new Entry(tag); }
        public Entry getChannel() { return this; }

        /**
         * Same level mapping as the static methods, with trace also at verbose, and message and
         * format logging at info; format logs the text and does not return it.
         */
        public void v(String message, Object... args) { tree().v(message, args); }
        public void verbose(String message, Object... args) { tree().v(message, args); }
        public void trace(String message, Object... args) { tree().v(message, args); }
        public void d(String message, Object... args) { tree().d(message, args); }
        public void d(Throwable t, String message, Object... args) { tree().d(t, message, args); }
        public void debug(String message, Object... args) { tree().d(message, args); }
        public void log(String message, Object... args) { tree().d(message, args); }
        public void i(String message, Object... args) { tree().i(message, args); }
        public void info(String message, Object... args) { tree().i(message, args); }
        public void message(String message, Object... args) { tree().i(message, args); }
        public void format(String message, Object... args) { tree().i(message, args); }
        public void w(String message, Object... args) { tree().w(message, args); }
        public void warn(String message, Object... args) { tree().w(message, args); }
        public void warning(String message, Object... args) { tree().w(message, args); }
        /**
         * Passes the throwable to Timber at warn level, so its stack trace is logged with the
         * message.
         */
        public void warning(Throwable t, String message, Object... args) { tree().w(t, message, args); }
        public void e(String message, Object... args) { tree().e(message, args); }
        public void e(Throwable t) { tree().e(t); }
        public void e(Throwable t, String message, Object... args) { tree().e(t, message, args); }
        public void error(String message, Object... args) { tree().e(message, args); }
        public void error(Throwable t) { tree().e(t); }
        public void error(Throwable t, String message, Object... args) { tree().e(t, message, args); }
        public void exception(Throwable t) { tree().e(t); }
        public void exception(Throwable t, String message, Object... args) { tree().e(t, message, args); }
        public void logException(Throwable t) { tree().e(t); }
        public void logException(Throwable t, String message, Object... args) { tree().e(t, message, args); }
    }
}
