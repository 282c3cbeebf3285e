package unnamed;

/**
 * A fixed amount of elements of any kind.
 */
public final class FixedCount implements Releasable {

  /* The host count. */

  public final int count;

  /**
   * @param count the amount of elements
   */
  public FixedCount(int count) {
    this.count = count;
  }

  @Override
  public int getCount() {
    return count;
  }

  /**
   * There are no resources to free, so count stays valid after release() and release() may be
   * called any number of times.
   */
  @Override
  public void release() {
    // has no resources to release
  }
}
