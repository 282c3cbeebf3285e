/*
 * Installs itself as the JVM-wide default uncaught-exception handler; each crash is saved through
 * App Center Crashes, then passed to the handler kept at install, or, with none, ends in
 * AppShutdown.shutdown(10).
 */
package unnamed;

import com.microsoft.appcenter.crashes.Crashes;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public Thread.UncaughtExceptionHandler previousHandler;
	public boolean chained = false;

	public void install() {
		if (!chained) {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		} else {
			// With chained set no prior handler is kept, so every crash shuts down and uninstall
			// clears the default.
			previousHandler = null;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable e) {
		Crashes.getInstance().saveUncaughtException(thread, e);
		Thread.UncaughtExceptionHandler previous = this.previousHandler;
		if (previous != null) {
			previous.uncaughtException(thread, e);
		} else {
			AppShutdown.shutdown(10);
		}
	}

	public void uninstall() {
		Thread.setDefaultUncaughtExceptionHandler(previousHandler);
	}

}
