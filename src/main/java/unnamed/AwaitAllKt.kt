/*
 * Empty collections yield emptyList; others go to pa as an array.
 */
package unnamed

suspend fun <T> Collection<u70<T>>.awaitAll(): List<T> {
    if (this.isEmpty()) return emptyList()

    return pa(this.toTypedArray()).b()
}
