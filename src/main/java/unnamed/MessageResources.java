package unnamed;

/**
 * Resource ids of probe messages.
 */
public final class MessageResources {
    public static int formattedProbeError = R.string.formatted_probe_error;
}
