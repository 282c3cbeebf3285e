/*
 * Process-wide filter in front of java.util.logging: each method drops the message unless level is
 * at or below that method's Android priority and a Logger has been assigned, then logs "tag: msg"
 * at the matching java.util.logging level, with the throwable when one is given.
 */
package unnamed;

import android.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Forwards messages at or above the configured level to a {@link Logger}
 */

public class AppLogger {
    /**
     * Starts at Log.ASSERT, above every priority checked here, so nothing is logged until setLevel
     * lowers it; for example setLevel(Log.WARN) lets warn and error through but not verbose, debug
     * or info.
     */
    public static int level = Log.ASSERT;

    /**
     * Null until assigned; while null every method returns without logging, whatever the level.
     */
    public static Logger logger;

    public static int getLevel() {
        return AppLogger.level;
    }

    public static void setLevel(final int level) {
        AppLogger.level = level;
    }

    /**
     * With tag "Net" and msg "down" this gives "Net: down"; a null argument is formatted as the
     * text null.
     */
    public static String format(final String tag, final String msg) {
        return String.format("%s: %s", tag, msg);
    }

    public static void verbose(final String tag, final String msg) {
        // Android levels map onto java.util.logging: verbose to FINEST, debug to FINE, info to INFO,
        // warn to WARNING, error to SEVERE.
        if (AppLogger.level <= Log.VERBOSE && AppLogger.logger != null) {
            AppLogger.logger.log(Level.FINEST, AppLogger.format(tag, msg));
        }
    }

    public static void debug(final String tag, final String msg) {
        if (AppLogger.level <= Log.DEBUG && AppLogger.logger != null) {
            AppLogger.logger.log(Level.FINE, AppLogger.format(tag, msg));
        }
    }

    public static void info(final String tag, final String msg) {
        if (AppLogger.level <= Log.INFO && AppLogger.logger != null) {
            AppLogger.logger.log(Level.INFO, AppLogger.format(tag, msg));
        }
    }

    public static void warn(final String tag, final String msg) {
        if (AppLogger.level <= Log.WARN && AppLogger.logger != null) {
            AppLogger.logger.log(Level.WARNING, AppLogger.format(tag, msg));
        }
    }

    public static void warnWithCause(final String tag, final String msg,
                              final Throwable e) {
        if (AppLogger.level <= Log.WARN && AppLogger.logger != null) {
            AppLogger.logger.log(Level.WARNING, AppLogger.format(tag, msg), e);
        }
    }

    public static void verboseWithCause(final String tag, final String msg,
                                final Throwable e) {
        if (AppLogger.level <= Log.VERBOSE && AppLogger.logger != null) {
            AppLogger.logger.log(Level.FINEST, AppLogger.format(tag, msg), e);
        }
    }

    public static void error(final String tag, final String msg) {
        if (AppLogger.level <= Log.ERROR && AppLogger.logger != null) {
            AppLogger.logger.log(Level.SEVERE, AppLogger.format(tag, msg));
        }
    }

    public static void errorWithCause(final String tag, final String msg,
                               final Throwable e) {
        if (AppLogger.level <= Log.ERROR && AppLogger.logger != null) {
            AppLogger.logger.log(Level.SEVERE, AppLogger.format(tag, msg), e);
        }
    }
}
