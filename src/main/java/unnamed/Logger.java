package unnamed;

/** The log facade {@link Logger2} under the name some callers use. */
public class Logger extends Logger2 {
}
