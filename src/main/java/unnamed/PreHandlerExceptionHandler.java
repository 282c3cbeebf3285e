/*
 * Forwards a failure to the Thread pre-handler, but only on API levels 26 and 27. That handler is
 * reached through the static method getUncaughtExceptionPreHandler, looked up by reflection once
 * and cached in preHandler.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends AbstractExceptionHandler implements FailureHandler {
   // Holds this instance until the lookup has run, then the found method or null
   private volatile  Object preHandler;

  @Override
  public void handleFailure(final HandlerContext context, final Throwable exception) throws IllegalAccessException, InvocationTargetException {
    int sdkInt = Build.VERSION.SDK_INT;
    boolean affected;
   // Only API levels 26 and 27
   if (26 <= sdkInt && sdkInt < 28){
      affected = true;
   } else {
      affected = false;
   }

    if (affected) {
      // Invoked with a null receiver because the method is static; a non-handler or null result
      // skips forwarding.
      Method method = this.getPreHandler();
      Object result;
      if (method != null) {
    result = method.invoke((Object)null);
      } else {
         result = null;
      }

      Thread.UncaughtExceptionHandler handler = result instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) result : null;
      if (handler != null) {
         handler.uncaughtException(Thread.currentThread(), exception);
      }
   }
  }

  /**
   * preHandler still holding this means the lookup has not run; afterwards the cached Method, or
   * null when the method is missing or not public static, is returned without reflecting again.
   */
  public final Method getPreHandler() {
    Object cached = this.preHandler;
    if (cached != this) {
      return (Method)cached;
    } else {
      Method found = null;

      try {
         Method declared = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
         boolean isPublic = Modifier.isPublic(declared.getModifiers());
         boolean usable = false;
         if (isPublic && Modifier.isStatic(declared.getModifiers())) {
    usable = true;
         }

         if (usable) {
            found = declared;
         }
      } catch (Throwable ignored) {
      }

      this.preHandler = found;
      return found;
   }
  }

   public PreHandlerExceptionHandler() {
      super(FailureHandler.KEY);
      // this serves as the not-yet-looked-up marker, because null is a valid cached result.
      this.preHandler = this;
   }
}
