/*
 * Cancels a channel after its consumer failed, handing it a CancellationException built from the
 * failure cause, or no exception at all when the cause is null.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class ChannelUtils {

    public static final void closeWithCause(CancellableChannel<?> channel, Throwable cause) {
        CancellationException createCauseException = null;
        if (cause != null) {
            if (cause instanceof CancellationException) {
                createCauseException = (CancellationException) cause;
            }
            // Any other cause is wrapped rather than replaced, so it stays reachable as the new
            // exception's cause.
            if (createCauseException == null) {
                createCauseException = CancellationExceptions.create("Channel was consumed, consumer had failed", cause);
            }
        }

        channel.cancel(createCauseException);
    }
}
