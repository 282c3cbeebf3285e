package unnamed

import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

internal class CoroutineLiveData<T>(
    context: CoroutineContext,
    timeoutInMs: Long,
    block: suspend LiveDataScope<T>.() -> Unit,
) : MediatorLiveData<T>() {

    // used to cancel the code block when all observers are removed.
    private var blockRunner: BlockRunner<T>?

    init {
        // The block runs on the main thread under a supervisor job that is a child of the context's job.
        val supervisorJob = SupervisorJob(context[Job])
        // In plus, later elements win: supervisorJob replaces any Job in context, and a dispatcher
        // in context replaces Main.immediate.
        val scope = CoroutineScope(Dispatchers.Main.immediate + context + supervisorJob)
        // Nulling the runner here makes later onActive and onInactive calls do nothing.
        blockRunner = BlockRunner(this, block, timeoutInMs, scope) {
            blockRunner = null
        }
    }

    override fun onActive() {
        super.onActive()
        blockRunner?.maybeRun()
    }

    override fun onInactive() {
        super.onInactive()
        // Called when the last observer is removed; timeoutInMs goes to the runner.
        blockRunner?.cancel()
    }

    internal suspend fun clearSource() {
        // Nothing to clear.
    }
}
