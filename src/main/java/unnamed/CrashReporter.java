/*
 * Passes a coroutine failure to every CoroutineExceptionHandler found through ServiceLoader, then
 * always hands it to the current thread's uncaught-exception handler. The handler list is built
 * once, when the class loads.
 */
package unnamed;

import java.util.List;
import java.util.ServiceLoader;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;

public final class CrashReporter {
   /**
    * The handlers are looked up with the class loader of CoroutineExceptionHandler, and the list
    * is fixed after class initialisation.
    */
   public static final List<CoroutineExceptionHandler> listeners = SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class.getClassLoader()).iterator()));

   public static final void reportCrash(CoroutineContext coroutineContext, Throwable exception) {
      for (CoroutineExceptionHandler handler : listeners) {
         // A handler that throws does not stop the loop; its failure is joined to the original
         // through handlerException and reported on its own.
         try {
            handler.handleException(coroutineContext, exception);
         } catch (Throwable handlerFailure) {
            Thread currentThread = Thread.currentThread();
            currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, CoroutineExceptionHandlerKt.handlerException(exception, handlerFailure));
         }
      }

      Thread currentThread = Thread.currentThread();
      try {
         // The coroutine context is attached as a suppressed exception so it shows up in the stack
         // trace that gets reported.
         ExceptionsKt.addSuppressed(exception, new DiagnosticCoroutineContextException(coroutineContext));
      } catch (Throwable ignored) {
         // attaching the context is best effort
      }
      currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, exception);
   }
}
