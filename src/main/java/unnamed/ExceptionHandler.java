/*
 * Coroutine context element that handles failures, found in a context through the single Key
 * instance, which DEFAULT also holds.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public interface ExceptionHandler extends CoroutineContext.Element {

    Key DEFAULT = Key.INSTANCE;

    void handleFailure(CoroutineContext context, Throwable exception)
            throws IllegalAccessException, InvocationTargetException;

    final class Key implements CoroutineContext.Key<ExceptionHandler> {
        public static final Key INSTANCE = new Key();
    }

}
