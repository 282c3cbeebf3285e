package de.prinotro.eva4mobile.evaluation.surface

/**
 * Forwards the entry on the caller's thread, not switched to Main.
 */
private fun showEvaluationResult(evaluator: FieldEvaluator, entry: EvaluationEntry) {
    evaluator.listener?.onEntrySelected(entry)
}
