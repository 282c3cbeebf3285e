/*
 * Unary callback that, when invoked with a Throwable, calls cancel(false) on the held future and
 * then returns EmptyResult.INSTANCE.
 */
package unnamed;

public final class CancelHandler extends BaseLambda implements UnaryFunction {
   public final PendingFuture<Object> continuation;

   public CancelHandler(PendingFuture<Object> future) {
      super(1);
      this.continuation = future;
   }

   public final void cancel(Throwable cause) {
      this.continuation.cancel(false);
   }

   @Override
   public Object invoke(Object value) {
      Throwable cause = (Throwable)value;
      this.cancel(cause);
      return EmptyResult.INSTANCE;
   }
}
