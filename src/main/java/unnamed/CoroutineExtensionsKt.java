/*
 * Static entry points that forward each call unchanged to JobHelpers or FutureHelpers, so callers
 * create, await and cancel jobs, and tie a continuation to a Future, through one class. Nothing
 * here keeps state or checks arguments; the behaviour, including null handling, is whatever the
 * helper methods do.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public final class CoroutineExtensionsKt {
   public static final JobHandle createJob(Job parent) {
      return JobHelpers.createJob(parent);
   }

   /**
    * The mask and marker are passed through as given; which parameters fall back to defaults is
    * decided inside JobHelpers.
    */
   public static JobHandle createJob$default(Job parent, int mask, Object marker) {
      return JobHelpers.createJob$default(parent, mask, marker);
   }

   public static final void cancelScope(CoroutineContext context, CancellationException cause) {
      JobHelpers.cancelScope(context, cause);
   }

   public static void cancelScope$default(CoroutineContext context, CancellationException cause, int mask, Object marker) {
      JobHelpers.cancelScope$default(context, cause, mask, marker);
   }

   public static final Object awaitResult(Job job, ResultContinuation<? super Unit> continuation) {
      return JobHelpers.awaitResult(job, continuation);
   }

   public static final void cancelOnFuture(CancellableContinuation<?> continuation, Future<?> future) {
      FutureHelpers.cancelOnFuture(continuation, future);
   }

   public static final void cancelAll(CoroutineContext context) {
      JobHelpers.cancelAll(context);
   }

   public static final void cancelJob(Job job) {
      JobHelpers.cancelJob(job);
   }
}
