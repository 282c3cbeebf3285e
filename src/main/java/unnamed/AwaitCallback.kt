package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspends until a callback-style call reports through the given ResultCallback5: onSuccess
 * resumes with its value, onError throws its exception.
 */
suspend fun <T> awaitCallback(block: (ResultCallback5<T>) -> Unit): T = suspendCancellableCoroutine { cont ->
    block(object : ResultCallback5<T> {
        override fun onSuccess(value: T) {
            if (cont.isActive) cont.resume(value)
        }

        override fun onError(exception: Exception) {
            if (cont.isActive) cont.resumeWithException(exception)
        }
    })
}
