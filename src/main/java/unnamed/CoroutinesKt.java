/*
 * Starts coroutines by resuming them once with Unit through a cancellable dispatch. If starting
 * throws, the failure is delivered to a completion continuation and then rethrown to the caller.
 */
package unnamed;

public final class CoroutinesKt {
    public static final <R, T> void startCoroutineCancellable(Function2<? super R, ? super ResultContinuation<? super T>, ?> startCoroutineCancellable, R r, ResultContinuation<? super T> resultContinuation, Function1<? super Throwable, Unit> onCancellation) {
        try {
            // The coroutine is built from the function, receiver r and completion, wrapped by its
            // interceptor and resumed with Unit; onCancellation is passed on and may be null.
            DispatchUtilsKt.resumeCancellable(CoroutineIntrinsics.intercept(CoroutineIntrinsics.createCoroutine(startCoroutineCancellable, r, resultContinuation)), Result.a(Unit.INSTANCE), onCancellation);
        } catch (Throwable th) {
            resumeWithException(resultContinuation, th);
        }
    }

    public static void startCoroutineCancellable$default(Function2 startCoroutineCancellable, Object r, ResultContinuation resultContinuation, Function1 function1, int i, Object obj) {
        // A set bit with value 4 in the mask means onCancellation was omitted, so null is used in
        // its place.
        if ((i & 4) != 0) {
            function1 = null;
        }
        startCoroutineCancellable(startCoroutineCancellable, r, resultContinuation, function1);
    }

    public static final void startCoroutineCatching(ResultContinuation<? super Unit> continuation, ResultContinuation<?> fatalCompletion) {
        try {
            DispatchUtilsKt.resumeCancellable$default(CoroutineIntrinsics.intercept(continuation), Result.a(Unit.INSTANCE), null, 2, null);
        } catch (Throwable th) {
            // Failures go to fatalCompletion rather than to the continuation that was being
            // started.
            resumeWithException(fatalCompletion, th);
        }
    }

    public static final void resumeWithException(ResultContinuation<?> resultContinuation, Throwable th) {
        Result.Companion companion = Result.Companion;
        resultContinuation.resumeWith(Result.a(ResultKt.a(th)));
        // sneakyThrow never returns, so this throw only ends the method for Java's flow rules; the
        // original throwable reaches the caller unchanged and undeclared.
        throw sneakyThrow(th);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
