package unnamed;

public final class CancellableResume extends CancellationNode {
   public final cm<?> continuation;

   public CancellableResume(cm<?> continuation) {
      this.continuation = continuation;
   }

   @Override
   public Object invoke(Object p) {
      // The argument is cast to Throwable, so any other type throws ClassCastException.
      onCancellation((Throwable) p);
      return qa3.a;
   }

   @Override
   public void onCancellation(Throwable cause) {
      cm<?> continuation = this.continuation;
      continuation.I(continuation.y(this.getJob()));
   }
}
