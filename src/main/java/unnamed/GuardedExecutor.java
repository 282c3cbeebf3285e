/*
 * An Executor that also reports, through isReady, whether it is ready.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface GuardedExecutor extends Executor{
  boolean isReady();
}
