package unnamed;

/**
 * Exception signalling that the request couldn't be handled because the
 * channel is disabled.
 */

public class ChannelDisabledException extends Exception {
    /**
     * The message is fixed. No custom text or cause can be passed.
     */
    public ChannelDisabledException() {
        super("Request cancelled because Channel is disabled.");
    }
}
