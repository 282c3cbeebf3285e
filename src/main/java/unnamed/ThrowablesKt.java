/*
 * Adds exception as suppressed to throwable through the platform implementation, skipping
 * self-suppression; null for either argument is rejected first.
 */
package unnamed;

public class ThrowablesKt {
    public static final void addSuppressedException(Throwable throwable, Throwable exception) {
        Intrinsics.checkNotNullParameter(throwable, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (throwable != exception) {
            PlatformImplementationsKt.IMPLEMENTATIONS.addSuppressed(throwable, exception);
        }

    }
}
