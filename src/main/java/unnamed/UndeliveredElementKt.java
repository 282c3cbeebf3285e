/*
 * Runs a handler for an element that could not be delivered and turns any exception it throws into
 * an UndeliveredElementException. callUndeliveredElement reports that exception through the
 * context's coroutine exception handling. The catching variant returns it, or attaches it to an
 * exception the caller already has. bindCancellationFunction wraps the same call in a one-argument
 * function for later use.
 */
package unnamed;

public final class UndeliveredElementKt
{
    /**
     * Invokes the handler for an element and reports a failure to the context.
     * @param onUndeliveredElement - Callback function
     * @param element - Undelivered element
     * @param context - Context that receives the failure
     */
    public static final <E> void callUndeliveredElement(
            Function1<? super E, Unit> onUndeliveredElement, E element,
            CoroutineContext context)
    {
        final UndeliveredElementException ex = callUndeliveredElementCatchingException((Function1<? super E, Unit>) onUndeliveredElement,
                element,
                (UndeliveredElementException) null);
        if (ex != null) {
            CoroutineExceptionHandlerKt.handleCoroutineException(context,
                    (Throwable) ex);
        }
    }

    public static final <E> UndeliveredElementException callUndeliveredElementCatchingException(
            Function1<? super E, Unit> onUndeliveredElement, E element,
            UndeliveredElementException undeliveredElementException)
    {
        try {
            onUndeliveredElement.invoke(element);
        } catch (Throwable t) {
            // A new wrapper is made when the caller has none, or when the handler rethrew the
            // existing exception's own cause. This keeps one throwable from being attached twice.
            if (undeliveredElementException == null
                    || undeliveredElementException.getCause() == t) {
                return new UndeliveredElementException("Exception in undelivered element handler for " + element,
                        t);
            }
            // Otherwise the new failure becomes a suppressed exception of the caller's exception,
            // and that same object is returned.
            ExceptionsKt.addSuppressed((Throwable) undeliveredElementException,
                    t);
        }
        // If the handler throws nothing, the passed exception comes back unchanged, which is null
        // when none was given.
        return undeliveredElementException;
    }

    public static UndeliveredElementException callUndeliveredElementCatchingExceptionDefault(Function1 handler,
            Object element, UndeliveredElementException exception, int mask, Object unused)
    {
        // When bit value 2 is set in mask, the passed exception is replaced by null. Mask 2 then
        // yields a fresh wrapper on failure, while mask 0 keeps the passed one.
        if ((mask & 2) != 0) exception = null;
        return UndeliveredElementKt.callUndeliveredElementCatchingException(handler,
                element,
                exception);
    }

    /**
     * Creates a function that calls callUndeliveredElement when invoked with a cause.
     * @param onUndeliveredElement - Undelivered element handler
     * @param element - Element
     * @param context - Context that receives the failure
     */
    public static final <E> Function1<Throwable, Unit> bindCancellationFunction(
            Function1<? super E, Unit> onUndeliveredElement, E element,
            CoroutineContext context)
    {
        final class CancellationHandler extends Lambda implements Function1
        {
            public CancellationHandler()
            {
                // Arity 1 matches the single cause argument.
                super(1);
            }

            public final void onCancel(Throwable cause)
            {
                // The cause is ignored. Only the captured handler, element and context are used.
                callUndeliveredElement(onUndeliveredElement, element, context);
            }

            @Override
            public Object invoke(Object object)
            {
                onCancel((Throwable) object);
                // invoke casts its argument to Throwable and always returns Unit.INSTANCE.
                return Unit.INSTANCE;
            }
        }
        return new CancellationHandler();
    }
}
