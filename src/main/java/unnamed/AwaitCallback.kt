package unnamed

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the callback handed to block reports a result or an error. Only the first report
 * counts.
 */
suspend fun <T> awaitCallback(block: (ResultCallback5<T>) -> Unit): T = suspendCancellableCoroutine { continuation ->
    block(object : ResultCallback5<T> {
        override fun onSuccess(value: T) {
            if (continuation.isActive) continuation.resume(value)
        }

        override fun onError(exception: Exception) {
            if (continuation.isActive) continuation.resumeWithException(exception)
        }
    })
}
