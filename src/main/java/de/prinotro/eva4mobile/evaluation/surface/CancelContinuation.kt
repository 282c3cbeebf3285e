package de.prinotro.eva4mobile.evaluation.surface

internal suspend fun cancelContinuation(
    job: JobHandle,
    evaluator: FieldEvaluator,
    onDone: (() -> Unit)?,
) {
    // Cleanup, the callback and the flag reset run only after the job's result arrives.
    job.awaitResult()

    if (!evaluator.isRenderEnabled) evaluator.cleanUpExportedFiles()

    onDone?.invoke()
    evaluator.cancelFlag.set(false)
}
