/*
 * Reports progress 80 for LoadingMetaData and then hands the entry to the listener as selected.
 * Both steps are skipped when no listener is set.
 */
package de.prinotro.eva4mobile.evaluation.surface

import unnamed.CachedEntry
import unnamed.ProgressStage

private suspend fun loadingMetaDataRender(evaluator: FieldEvaluator, entry: CachedEntry) {
    evaluator.listener?.onProgressUpdate(ProgressStage.LoadingMetaData, 80)
    evaluator.listener?.onEntrySelected(entry)
}
