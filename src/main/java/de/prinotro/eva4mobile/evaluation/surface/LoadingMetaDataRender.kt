package de.prinotro.eva4mobile.evaluation.surface

/**
 * Reports the metadata stage at 80, then selects the entry. Does nothing without a listener.
 */
private suspend fun loadingMetaDataRender(evaluator: FieldEvaluator, entry: EvaluationEntry) {
    evaluator.listener?.onProgressUpdate(ProgressState.LoadingMetaData, 80)
    evaluator.listener?.onEntrySelected(entry)
}
