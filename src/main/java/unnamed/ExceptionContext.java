/*
 * Carries a Throwable alongside a coroutine context and forwards minusKey, plus, fold and get to
 * that wrapped context.
 */
package unnamed;

public final class ExceptionContext implements CoroutineContext {

    public final Throwable exception;
    public final CoroutineContext context;

    public ExceptionContext(Throwable exception, CoroutineContext context) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return this.context.minusKey(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        // The result comes from the wrapped context alone, so the exception held here is not part
        // of the combined context.
        return this.context.plus(context);
    }

    @Override
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return this.context.get(key);
    }
}
