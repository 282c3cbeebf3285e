/*
 * Creates typed arrays by reflection: an empty array with another array's component type, or a
 * range copy typed like a given array.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class ArrayUtils2 {
    public static <T> T[] newArray(T[] array, int length) {
        return (T[]) Array.newInstance(array.getClass().getComponentType(), length);
    }

    public static <T> T[] copyOfRange(Object[] original, int from, int to, T[] newType) {
        return (T[]) Arrays.copyOfRange(original, from, to, newType.getClass());
    }
}
