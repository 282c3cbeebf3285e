package unnamed

/**
 * Returns the last element emitted by the flow or `null` if no emissions were made.
 */
public suspend fun <T> lastOrNull(flow : StateFlow2<out T>): T? {
    // Collects the whole flow. Returns null both when nothing was emitted and when the last value
    // was null.
    var last: Any? = null
    flow.collect { value -> last = value }
    return last as T?
}
