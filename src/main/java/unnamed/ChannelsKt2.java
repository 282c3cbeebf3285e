/*
 * Closes a send channel with the given throwable as its cause by delegating to
 * ChannelUtils.closeWithCause.
 */
package unnamed;

public final class ChannelsKt2 {
    public static final void closeWithException(SendChannel<?> closeWithException, Throwable ex) {
        ChannelUtils.closeWithCause(closeWithException, ex);
    }
}
