/*
 * Passes the entry to the listener as selected, and is skipped when no listener is set.
 */
package de.prinotro.eva4mobile.evaluation.surface

import unnamed.CachedEntry

internal fun showEvaluationResult(evaluator: FieldEvaluator, entry: CachedEntry) {
    evaluator.listener?.onEntrySelected(entry)
}
