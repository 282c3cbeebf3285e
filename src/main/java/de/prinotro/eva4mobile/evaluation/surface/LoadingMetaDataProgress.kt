/*
 * Reports progress 80 for the LoadingMetaData stage to the listener, if one is set.
 */
package de.prinotro.eva4mobile.evaluation.surface

import unnamed.ProgressStage

private suspend fun loadingMetaDataProgress(evaluator: FieldEvaluator) {
    evaluator.listener?.onProgressUpdate(ProgressStage.LoadingMetaData, 80)
}
