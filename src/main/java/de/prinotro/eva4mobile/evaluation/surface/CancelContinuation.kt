/*
 * Waits for the job to complete, then calls cleanUpExportedFiles if rendering is disabled. It then
 * runs the optional callback and clears the cancelling flag last.
 */
package de.prinotro.eva4mobile.evaluation.surface

import kotlinx.coroutines.CompletableJob

internal suspend fun cancelContinuation(
    job: CompletableJob,
    evaluator: FieldEvaluator,
    onDone: (() -> Unit)?,
) {
    job.join()

    if (!evaluator.renderEnabled) evaluator.cleanUpExportedFiles()

    onDone?.invoke()
    evaluator.cancelling.set(false)
}
