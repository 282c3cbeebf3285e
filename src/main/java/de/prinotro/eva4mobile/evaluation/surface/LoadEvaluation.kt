/*
 * Loads the evaluation at the given index from the compensated file and adds any result to the
 * cached entries. It then passes the result to the listener on the main dispatcher.
 */
package de.prinotro.eva4mobile.evaluation.surface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadEvaluation(evaluator: FieldEvaluator, index: Int) {
    // Returns without doing anything when there is no compensated file.
    val file = evaluator.compensatedFile ?: return
    evaluator.loadEvaluation(true, index, file, true)?.let {
        evaluator.cachedEntries.add(it)
        withContext(Dispatchers.Main) {
            evaluator.listener?.onEntrySelected(it)
        }
    }
}
