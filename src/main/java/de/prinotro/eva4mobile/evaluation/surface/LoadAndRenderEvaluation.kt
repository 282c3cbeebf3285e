/*
 * Loads the evaluation at the given index from the uncompensated grid file, caches it and shows it
 * on the main thread.
 */
package de.prinotro.eva4mobile.evaluation.surface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FieldEvaluator.loadAndRenderEvaluation(index: Int) {

    // Returns without doing anything when no uncompensated file is set.
    val result =
        loadEvaluation(
            false,
            index,
            uncompensatedFile ?: return,
            false,
        )

    // A null result is neither cached nor shown.
    result?.let {
        cachedEntries.add(it)
        withContext(Dispatchers.Main) {
            showEvaluationResult(this@loadAndRenderEvaluation, it)
        }
    }
}
