/*
 * Reports progress 40 for the GeneratingGrid stage to the listener, if one is set.
 */
package de.prinotro.eva4mobile.evaluation.surface

import unnamed.ProgressStage

private suspend fun generatingGridProgress40(evaluator: FieldEvaluator) {
    evaluator.listener?.onProgressUpdate(ProgressStage.GeneratingGrid, 40)
}
