/*
 * Subclass of a0 with a create factory, making p, q and r public overrides that only call super.
 */
package unnamed;

public final class SettableFuture<V> extends a0<V> {
  public static <V> SettableFuture<V> create() {
    return new SettableFuture<V>();
  }

  @Override
  public boolean p(V value) {
    return super.p(value);
  }

  @Override
  public boolean q(Throwable throwable) {
    return super.q(throwable);
  }

  @Override
  public boolean r(nh1<? extends V> future) {
    return super.r(future);
  }
}
