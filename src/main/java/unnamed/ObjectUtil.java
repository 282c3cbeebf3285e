/*
 * Null-tolerant equality: two nulls or the same reference are equal, and otherwise the first
 * object's equals decides.
 */
package unnamed;

public final class ObjectUtil extends ObjectUtilBase {
   public static boolean equal(Object first, Object second) {
      return first == second || first != null && first.equals(second);
   }
}
