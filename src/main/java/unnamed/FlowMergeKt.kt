package unnamed

const val DEFAULT_CONCURRENCY_PROPERTY_NAME = "kotlinx.coroutines.flow.defaultConcurrency"

/**
 * Read from the system property above; 16 when unset, limited to the range 1..Int.MAX_VALUE.
 */
val DEFAULT_CONCURRENCY: Int = systemProp(DEFAULT_CONCURRENCY_PROPERTY_NAME, 16, 1, Int.MAX_VALUE)

inline fun <T, R> mapLatest(
    flow: StateFlow2<T>,
    crossinline transform: suspend (T) -> R): StateFlow2<R> =
    transformLatest(flow) { emit(transform(it)) }

/**
 * Returns a flow that applies [transform] to the values emitted by [flow].
 */
fun <T, R> transformFlow(
    flow: StateFlow2<T>,
    transform: suspend FlowCollector<R>.(T) -> Unit
): StateFlow2<R> = ChannelFlowTransform(transform, flow)
