package de.prinotro.eva4mobile.evaluation.surface

/**
 * Reports progress at 80 only. Unlike loadingMetaDataRender, it selects no entry.
 */
private suspend fun loadingMetaDataProgress(evaluator: FieldEvaluator) {
    evaluator.listener?.onProgressUpdate(ProgressState.LoadingMetaData, 80)
}
