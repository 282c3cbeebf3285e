/*
 * A callback contract that receives an integer and an event and may throw HandlerException.
 */
package unnamed;

public interface EventHandler {
    void handleEvent(int i, Event event) throws HandlerException;
}
