/*
 * Static helpers for sorted primitive arrays and array sizing: binary searches over a prefix of an
 * int or long array, an equality test that accepts nulls, and capacity rounding.
 */
package unnamed;

public class ArrayUtils {

    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static final int[] EMPTY_INTS = {};

    public static final long[] EMPTY_LONGS = {};

    /**
     * Searches only the first size elements, which must be sorted ascending. It returns the index
     * of a match, or of any one match among duplicates.
     */
    public static int binarySearchInts(int[] array, int size, int value){
        int lo = 0, hi = size - 1;
        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // A miss returns the insertion point complemented. Searching 4 in {1, 3, 5} ends with lo 2
        // and returns -3, and ~(-3) gives 2 back.
        return ~lo;
    }

    public static int binarySearchLongs(long[] array, int size, long value){
        int lo = 0, hi = size - 1;
        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    public static boolean objectsEqual(Object obj1, Object obj2){
        return ((obj1 == obj2) || (obj1 != null && obj1.equals(obj2)));
    }

    /**
     * Rounds need up to the smallest 2^i - 12 for i from 4. For example, need 20 stays 20 (i = 5)
     * and need 21 becomes 52 (i = 6).
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++)
            if (need <= (1 << i) - 12)
                return (1 << i) - 12;

        return need;
    }

    public static int idealIntArraySize(int need) {
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }
}
