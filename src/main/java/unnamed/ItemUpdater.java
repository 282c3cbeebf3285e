/*
 * A result callback that can also update another such callback.
 */
package unnamed;

public interface ItemUpdater extends ResultCallback2 {
    void update(ResultCallback2 resultCallback2);
}
