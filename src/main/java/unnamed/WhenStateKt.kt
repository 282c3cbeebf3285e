package unnamed

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Runs the given [block] when the [Lifecycle] is at least in [Lifecycle.State.CREATED] state.
 */
suspend fun <T> Lifecycle.whenCreated(
    block: suspend CoroutineScope.() -> T
) = whenStateAtLeast(Lifecycle.State.CREATED, block)

/**
 * Runs the given [block] when the [Lifecycle] is at least in [Lifecycle.State.RESUMED] state.
 */
suspend fun <T> Lifecycle.whenResumed(
    block: suspend CoroutineScope.() -> T
) = whenStateAtLeast(Lifecycle.State.RESUMED, block)

/**
 * Runs the given [block] when the [Lifecycle] is at least in [Lifecycle.State.STARTED] state.
 */
suspend fun <T> Lifecycle.whenStarted(
    block: suspend CoroutineScope.() -> T
) = whenStateAtLeast(Lifecycle.State.STARTED, block)

/**
 * Runs the given [block] on a dispatcher that is controlled by this [Lifecycle] and the given [state].
 * Requires a parent job in the calling context.
 *
 * @param state [Lifecycle.State] in which the given `block` will run.
 * @param block The block to run when the Lifecycle is at least in [state] state.
 */
suspend fun <T> Lifecycle.whenStateAtLeast(
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> T
) = withContext(Dispatchers.Main.immediate) {
    // Throws when called without a parent Job, since the observer below needs one. This part runs
    // on the main dispatcher.
    val parentCurrentCoroutineContext = coroutineContext[Job]
        ?: throw IllegalStateException("when[State] methods should have a parent job")

    val dispatcher = ThrottledDispatcher()
    // The observer uses the lifecycle state to control the throttled dispatcher's queue, so block
    // only runs while the lifecycle is at least in state.
    val observer = LifecycleController(
        this@whenStateAtLeast,
        state,
        dispatcher.dispatchQueue,
        parentCurrentCoroutineContext
    )

    // finish runs even when block throws or is cancelled, so the observer never outlives the call.
    try {
        withContext(dispatcher, block)
    } finally {
        observer.finish()
    }
}
