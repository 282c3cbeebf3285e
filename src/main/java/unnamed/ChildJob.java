/*
 * A disposable job that can be cancelled with a cause and reports its parent Job.
 */
package unnamed;

public interface ChildJob extends Disposable {
    boolean cancelWith(Throwable cause);

    Job getParent();
}
