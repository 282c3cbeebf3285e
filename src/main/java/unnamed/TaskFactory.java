/*
 * Creates a TaskHandle for a task contract, reporting its output to a callback.
 */
package unnamed;

public interface TaskFactory {
    <I, O> TaskHandle<I> newTask(TaskContract<I, O> task, TaskCallback<O> onFinished);
}
