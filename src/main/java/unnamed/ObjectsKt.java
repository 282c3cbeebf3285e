/*
 * Static helpers that route equality and hashing to java.util.Objects through the nested
 * JavaObjects class, plus null checks that throw NullPointerException.
 */
package unnamed;

import java.util.Objects;

public class ObjectsKt {
    public static boolean equals(Object o, Object o1) {
        return JavaObjects.equals(o, o1);
    }

    public static int hash(Object... values) {
        // The varargs array is passed on as one array, so its elements are hashed: hash(1, 2)
        // gives 31*(31*1+1)+2 = 994.
        return JavaObjects.hash(values);
    }

    public static class JavaObjects {
        public static boolean equals(Object o, Object o1) {
            return Objects.equals(o, o1);
        }
        public static int hash(Object... values) {
            return Objects.hash(values);
        }
    }

    public static <T> T requireNonNull(T obj) {
        if (obj != null) {
            return obj;
        } else {
            throw new NullPointerException();
        }
    }

    public static <T> T requireNonNullMessage(T obj, String message) {
        if (obj != null) {
            return obj;
        } else {
            // A null message gives an exception with no message, rather than one with the text
            // "null".
            throw message == null ? new NullPointerException() : new NullPointerException(message);
        }
    }

}
