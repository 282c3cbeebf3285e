/*
 * Logs every uncaught evaluation error, reports those that are not cancellations to the app, and
 * then notifies the evaluator's listener of the error state.
 */
package de.prinotro.eva4mobile.evaluation.surface

import de.prinotro.eva4mobile.common.PrinotroApp
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import unnamed.AppLogger
import unnamed.EventCategory
import unnamed.ResourceIds7

class EvaluationErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val evaluator: FieldEvaluator
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, e: Throwable) {
        AppLogger.tag("FieldEval${EventCategory.EVENT.label}").d(e, "EVALUATION ERROR RECEIVED: ${e.message}")
        // A cancellation is detected by type or by the exact message "Cancelled", so a plain
        // exception carrying that message also counts and is not reported.
        val isCancellation = e is CancellationException || e.message == "Cancelled"
        if (!isCancellation) {
            PrinotroApp.instance.reportException(e)
        }
        // The listener receives the cancellation flag so it can treat a cancelled run differently
        // from a real failure.
        evaluator.listener?.onStateChanged(ResourceIds7.evaluationError, isCancellation)
    }
}
