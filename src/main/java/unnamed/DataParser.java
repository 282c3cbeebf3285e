package unnamed;

/**
 * A data-access reference every {@link BaseTask} holds; no task calls it.
 */
public interface DataParser {
}
