package unnamed;

import android.app.Application;
import android.util.Log;

/**
 * Start-up set-up of the application: installs the handler for uncaught exceptions, which hands
 * the crash to the application (saved crash log, restart) before the default handler runs.
 */
public final class LibraryInit {

    /** The application side of a crash: returns true when it handled the crash. */
    public interface CrashHandler {
        boolean handleCrash(String message);
    }

    private LibraryInit() {
    }

    public static void init(Application app) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            boolean handled = app instanceof CrashHandler
                    && ((CrashHandler) app).handleCrash(thread.getName() + ": " + Log.getStackTraceString(error));
            if (!handled && previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
