package unnamed;

/**
 * Combines CoroutineScope and bp2 for type parameter E, declaring no members.
 */
public interface hb2<E> extends CoroutineScope, bp2<E> {
}
