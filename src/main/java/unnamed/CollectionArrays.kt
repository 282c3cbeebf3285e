/*
 * Copies a collection into an array by iterating, with size taken only as a first guess. Both
 * functions grow the array when the iterator yields more elements than size and shorten the result
 * when it yields fewer.
 */
package unnamed

internal object CollectionArrays {
    @JvmField
    val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

    /**
     * Allocates size slots and copies until the iterator ends. A shorter run is trimmed with
     * copyOf(i), and an exact fill returns the array as it is.
     */
    fun toArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) return EMPTY_ARRAY
        val iterator = collection.iterator()
        if (!iterator.hasNext()) return EMPTY_ARRAY
        var result = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                // check if there are more elements
                if (!iterator.hasNext()) return result
                // Grows by about half: i = 10 gives 31 ushr 1 = 15. If that value is not above i
                // because the sum wrapped, the length becomes Int.MAX_VALUE - 2. If i has already
                // reached that length, OutOfMemoryError is thrown.
                val newSize = (i * 3 + 1) ushr 1
                result = result.copyOf(if (newSize > i) newSize else if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError() else Int.MAX_VALUE - 2)
            } else {
                if (!iterator.hasNext()) return result.copyOf(i)
            }
        }
    }

    /**
     * Fills the caller's array when size fits in it. Otherwise it allocates a new array with the
     * same component type and length size, and growth then works as in the first function.
     */
    fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            if (array.isNotEmpty()) array[0] = null // null-terminate
            return array
        }
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.isNotEmpty()) array[0] = null // null-terminate
            return array
        }
        @Suppress("UNCHECKED_CAST")
        var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(
            array.javaClass.componentType, size
        ) as Array<Any?>
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                // check if there are more elements
                if (!iterator.hasNext()) return result
                val newSize = (i * 3 + 1) ushr 1
                result = result.copyOf(if (newSize > i) newSize else if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError() else Int.MAX_VALUE - 2)
            } else {
                if (!iterator.hasNext()) {
                    // In the caller's array, a shorter run is not trimmed. Instead the slot after
                    // the last element is set to null.
                    if (result === array) {
                        array[i] = null // null-terminated
                        return array
                    }
                    // A newly allocated or grown array is cut down to the i elements copied.
                    return result.copyOf(i)
                }
            }
        }
    }
}
