/*
 * Turns a callback-style call into a suspend call: await runs the block at once with a listener
 * object, then suspends until onSuccess or onFailure resumes the coroutine.
 */
package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspends until a callback-style call reports its result through the given continuation.
 */
object CallbackAwaiter {

    interface Continuation<T> {
        fun onSuccess(result: T)
        fun onFailure(error: Throwable)
    }

    suspend fun <T> await(block: (Continuation<T>) -> Unit): T = suspendCancellableCoroutine { cont ->
        block(object : Continuation<T> {
            override fun onSuccess(result: T) {
                // The isActive check drops any report that comes after cancellation or after a
                // first report, since a continuation may resume only once.
                if (cont.isActive) cont.resume(result)
            }

            override fun onFailure(error: Throwable) {
                if (cont.isActive) cont.resumeWithException(error)
            }
        })
    }
}
