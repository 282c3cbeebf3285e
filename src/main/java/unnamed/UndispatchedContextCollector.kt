/*
 * Forwards each emitted value to a downstream collector inside a given coroutine context without
 * dispatching, reusing thread-context data and an emit lambda built once at construction.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

internal class UndispatchedContextCollector<T>(
        downstream: FlowCollector<T>,
        private val context: CoroutineContext
) : FlowCollector<T> {

    private val countOrElement = threadContextElements(context) // precompute for fast withContext in emit
    private val emitRef: suspend (T) -> Unit = { value: T -> downstream.emit(value) } // allocate suspend lambda once

    override suspend fun emit(value: T) = withContextUndispatched(context, value, countOrElement, emitRef)
}
