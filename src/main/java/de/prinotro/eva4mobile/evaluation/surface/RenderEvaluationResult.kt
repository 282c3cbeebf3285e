/*
 * Hands the entry to the listener as the selected one, and does nothing without a listener.
 */
package de.prinotro.eva4mobile.evaluation.surface

import unnamed.CachedEntry

private fun renderEvaluationResult(evaluator: FieldEvaluator, entry: CachedEntry) {
    evaluator.listener?.onEntrySelected(entry)

}
