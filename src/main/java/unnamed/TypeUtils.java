/*
 * Reflection helpers for primitives: one maps a primitive Class to its boxed wrapper, the other
 * tests whether a reflective Type is a primitive class.
 */
package unnamed;

import java.lang.reflect.Type;

public final class TypeUtils {

   /**
    * Example: int.class gives Integer.class and void.class gives Void.class; any other class,
    * wrappers included, is returned unchanged.
    */
   public static <T> Class<T> wrapPrimitive(Class<T> c) {
      Class<T> wrapped;
      if (c == Integer.TYPE) {
         wrapped = (Class<T>) Integer.class;
      } else if (c == Float.TYPE) {
         wrapped = (Class<T>) Float.class;
      } else if (c == Byte.TYPE) {
         wrapped = (Class<T>) Byte.class;
      } else if (c == Double.TYPE) {
         wrapped = (Class<T>) Double.class;
      } else if (c == Long.TYPE) {
         wrapped = (Class<T>) Long.class;
      } else if (c == Character.TYPE) {
         wrapped = (Class<T>) Character.class;
      } else if (c == Boolean.TYPE) {
         wrapped = (Class<T>) Boolean.class;
      } else if (c == Short.TYPE) {
         wrapped = (Class<T>) Short.class;
      } else if (c == Void.TYPE) {
         wrapped = (Class<T>) Void.class;
      } else {
         wrapped = c;
      }

      return wrapped;
   }

   /**
    * Array classes such as int[] are not primitive, so they give false.
    */
   public static boolean isPrimitiveType(Type type) {
      return type instanceof Class && ((Class) type).isPrimitive();
   }
}
