/*
 * Reports progress 20 for the GeneratingGrid stage to the listener, if one is set.
 */
package de.prinotro.eva4mobile.evaluation.surface

import unnamed.ProgressStage

private suspend fun generatingGridProgress20(evaluator: FieldEvaluator) {
    evaluator.listener?.onProgressUpdate(ProgressStage.GeneratingGrid, 20)
}
