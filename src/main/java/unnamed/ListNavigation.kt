package unnamed

/** Steps through a list: the item after or before the current one, wrapping around at the ends. */
object ListNavigation {
    /** The item after current; the first item when current is null or not in the list. */
    @JvmStatic
    fun <T> next(items: List<T>, current: T?): T? {
        if (items.isEmpty()) return null
        val index = items.indexOf(current)
        return if (index < 0) items.first() else items[(index + 1) % items.size]
    }

    /** The item before current; the last item when current is null or not in the list. */
    @JvmStatic
    fun <T> previous(items: List<T>, current: T?): T? {
        if (items.isEmpty()) return null
        val index = items.indexOf(current)
        return if (index < 0) items.last() else items[(index - 1 + items.size) % items.size]
    }
}
