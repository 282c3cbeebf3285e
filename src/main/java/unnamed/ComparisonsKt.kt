package unnamed

/** Compares its two values. @return zero if the values are equal, a negative number if the first value is less than the second, or a positive number if the first value is greater than the second. */
public fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
    // The same reference, or both null, gives 0; null sorts before any value.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    return (a as Comparable<Any?>).compareTo(b)
}

/** Returns a comparator that uses the natural order of its values. */
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
