/*
 * Hands a task to the dispatcher obtained from the given runner, which then executes it.
 */
package unnamed;

public final class ExecutorUtil {
   public static void runOnExecutor(TaskRunner runner, Runnable task) {
      runner.getDispatcher().execute(task);
   }
}
