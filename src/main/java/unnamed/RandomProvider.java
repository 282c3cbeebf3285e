/*
 * Supplies RandomIntSource with the Random held in implStorage, checked for non-null and cast on
 * every call to getRandom.
 */
package unnamed;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class RandomProvider extends RandomIntSource {
   @NotNull
   public final RandomThreadLocal implStorage = new RandomThreadLocal();

   @Override
   @NotNull
   public Random getRandom() {
      Object value = this.implStorage.get();
      Intrinsics.checkNotNullExpressionValue(value, "implStorage.get()");
      return (Random)value;
   }
}
