package unnamed

import android.os.Handler
import android.os.Looper
import java.io.File
import java.util.concurrent.Executor

/**
 * Drops the computed field evaluations: every evaluation time file (`<millis>.tm`) under the
 * storage directory is deleted, so each field's evaluation counts as modified and is computed
 * again with the current settings. [onDone] gets, on the main thread, whether all of them were
 * deleted.
 */
class DeleteFieldsTask(private val onDone: (Boolean) -> Unit) {

    fun executeOnExecutor(executor: Executor) {
        val mainHandler = Handler(Looper.getMainLooper())
        executor.execute {
            val deleted = deleteTimeFiles(AppStorage2.storageDirectory())
            mainHandler.post { onDone(deleted) }
        }
    }

    private fun deleteTimeFiles(dir: File): Boolean {
        var allDeleted = true
        dir.walkTopDown().filter { it.isFile && it.name.endsWith(".tm") }.forEach {
            if (!it.delete()) {
                allDeleted = false
            }
        }
        return allDeleted
    }
}
