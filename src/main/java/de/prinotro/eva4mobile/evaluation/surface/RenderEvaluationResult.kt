package de.prinotro.eva4mobile.evaluation.surface

/**
 * Only forwards the entry, with no progress update.
 */
private fun renderEvaluationResult(evaluator: FieldEvaluator, entry: EvaluationEntry) {
    evaluator.listener?.onEntrySelected(entry)

}
