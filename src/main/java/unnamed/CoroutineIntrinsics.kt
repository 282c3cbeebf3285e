/*
 * Turns a suspend lambda plus a receiver into a Continuation that has not started yet. Resuming
 * that continuation with Unit runs the lambda and delivers its outcome to `completion`. The code
 * relies on internal classes of the Kotlin coroutine runtime, which is why the file suppresses the
 * visibility and unchecked-cast checks. `intercept` can then wrap such a continuation with the
 * dispatcher from its context before it is resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

object CoroutineIntrinsics {
    /**
     * There are two ways to build the continuation. A compiled suspend lambda is itself a
     * `BaseContinuationImpl`, and its `create` returns a fresh instance bound to the receiver. Any
     * other suspend function is wrapped in a two-step state machine driven by `label`.
     */
    fun <R, T> createCoroutine(
        block: suspend (R) -> T,
        receiver: R,
        completion: Continuation<T>
    ): Continuation<Unit> {
        // Gives the debug probes a chance to record the new coroutine. The continuation returned
        // here, which may be a wrapper, is the one used as completion from this point on.
        val probeCompletion = probeCoroutineCreated(completion)
        return if (block is BaseContinuationImpl) {
            block.create(receiver, probeCompletion)
        } else {
            val context = probeCompletion.context
            // Without a context no interception is needed, so a restricted continuation is enough
            if (context === EmptyCoroutineContext) {
                object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                    private var label = 0

                    override fun invokeSuspend(result: Result<Any?>): Any? =
                        when (label) {
                            0 -> {
                                label = 1
                                // If the starting resume carried an exception, it is rethrown here
                                // and the block never runs.
                                result.getOrThrow()
                                (block as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
                            }
                            // This state is reached when the block suspended with this object as
                            // its continuation and is later resumed. The block's result or
                            // exception passes straight through to completion. Any further resume
                            // hits the `error` branch.
                            1 -> {
                                label = 2
                                result.getOrThrow()
                            }
                            else -> error("This coroutine had already completed")
                        }
                }
            } else {
                object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                    private var label = 0

                    override fun invokeSuspend(result: Result<Any?>): Any? =
                        when (label) {
                            0 -> {
                                label = 1
                                result.getOrThrow()
                                (block as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
                            }
                            1 -> {
                                label = 2
                                result.getOrThrow()
                            }
                            else -> error("This coroutine had already completed")
                        }
                }
            }
        }
    }


    /**
     * Only `ContinuationImpl` instances carry an interceptor. Any other continuation, or a null
     * from `intercepted()`, leaves `c` returned unchanged.
     */
    fun <T> intercept(c: Continuation<T>): Continuation<T> =
        (c as? ContinuationImpl)?.intercepted() as? Continuation<T> ?: c
}
