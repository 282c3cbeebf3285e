/*
 * An event handler that can also have further handlers added to it.
 */
package unnamed;

public interface MutableEventHandler extends EventHandler {
    void addHandler(EventHandler eventHandler);
}
