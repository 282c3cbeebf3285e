/*
 * Abstract receive target that also serves as a linked-list node; it always reports the
 * offerSuccess marker as its registration tag, subclasses supply register, and getOnCancellation
 * returns no handler unless overridden.
 */
package unnamed;

public abstract class AbstractSelectCase<E>
    extends LinkedListNode
    implements ReceiveTarget<E> {
  @Override
  public Marker getRegistrationTag() {
    return ChannelMarkers.offerSuccess;
  }

  public abstract void register(
      ClosedToken<?> closed);

  public Function1<Throwable, Unit>
  getOnCancellation(E selectResult) {
    return null;
  }
}
