/*
 * Appends one value to a partly filled array, writing in place when there is room and otherwise
 * copying the first curSize entries into a larger array; callers must keep the returned array,
 * since it may be a new one.
 */
package unnamed;

import java.lang.reflect.Array;

/**
 * ArrayUtils contains methods that append to arrays, growing them when they are full.
 */
public final class ArrayUtils4 {
    
    public static int[] appendInt(int[] cur, int curSize, int val) {
        if (curSize + 1 <= cur.length) {
            cur[curSize] = val;
            return cur;
        }

        int[] ret = new int[growCapacity(curSize)];
        System.arraycopy(cur, 0, ret, 0, curSize);
        ret[curSize] = val;
        return ret;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] appendElement(T[] currentElements, int curSize, T element) {
        if (curSize + 1 <= currentElements.length) {
            currentElements[curSize] = element;
            return currentElements;
        }
        // The new array takes the old one's runtime component type, so a String[] input yields a
        // String[].
        final T[] newElements =
                (T[]) Array.newInstance(currentElements.getClass().getComponentType(), growCapacity(curSize));
        System.arraycopy(currentElements, 0, newElements, 0, curSize);
        newElements[curSize] = element;
        return newElements;
    }

    /**
     * Small sizes jump to 8, larger ones double: curSize 3 gives 8, curSize 10 gives 20.
     */
    public static int growCapacity(int curSize) {
        return curSize <= 4 ? 8 : curSize * 2;
    }
}
