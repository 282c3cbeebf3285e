/*
 * Runs one readings-grid computation in the integrated core service and completes a result
 * callback with the grid file. Invoking it builds the parameters from the project, field and
 * sensor, starts the core task and stores the returned task in the evaluator's running-task map.
 * The compensated flag selects the map key. The core's progress listener then reports scaled
 * progress, and on error or at 100 percent it removes and disposes that task before completing the
 * callback.
 */
package de.prinotro.eva4mobile.evaluation.surface

import androidx.lifecycle.coroutineScope
import de.prinotro.eva4mobile.evaluation.surface.FieldEvaluator.TaskType
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener
import de.prinotro.vevacoreinterface.model.ComputeReadingsGridParameters
import de.prinotro.vevacoreinterface.model.CoreError
import de.prinotro.vevacorelib.ServiceFactory
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.CancellationException
import unnamed.AppLogger
import unnamed.NamedRecord
import unnamed.ProgressStage
import unnamed.ProjectDescription
import unnamed.ResultCallback5
import unnamed.SensorType
import unnamed.toCoreSensorType

internal class GridCalculationLambda(

    private val projDescr: ProjectDescription,
    private val fieldDescr: NamedRecord,
    private val sensor: SensorType,
    private val evaluator: FieldEvaluator,
    private val compensated: Boolean,
    private val projectFile: File,
    private val resultFile: File
) : (ResultCallback5<File>) -> Unit {

    override fun invoke(callback: ResultCallback5<File>) {
        val progressCallback = object : CoreProgressListener {
            override fun onError(cause: CoreError, msg: String) {
                // The key depends on the compensated flag, so compensated and uncompensated grids
                // are tracked as separate entries.
                synchronized(evaluator.runningTasks) {
                    evaluator.runningTasks.remove(
                        if (compensated) TaskType.CALC_GRID_COMP else TaskType.CALC_GRID_UNCOMP
                    )
                        ?.dispose()
                }
                AppLogger.i("Error while calculating ReadingsGrid via integrated VevaCore: ${cause.name}")
                // A core Cancelled cause becomes a CancellationException, so callers can tell a
                // user cancel from a failure. Every other cause becomes a plain Exception carrying
                // the core's message.
                callback.onError(if (cause == CoreError.Cancelled) CancellationException(msg) else Exception(msg))
            }

            override fun onProgressUpdate(percent: Int) {
                // Grid generation covers the range from 40 to 80 of the overall progress
                evaluator.lifecycle.coroutineScope.launch {
                    // Maps the core's 0 to 100 onto 40 to 80. For example, 50 gives 50/100*40 =
                    // 20, plus 40 = 60, and 100 gives 80.
                    evaluator.listener?.onProgressUpdate(ProgressStage.GeneratingGrid, (percent / 100f * 40).toInt() + 40)
                }
                // Success is signalled only when exactly 100 percent arrives, and the callback
                // receives the result file path that was handed to the core.
                if (percent == 100) {
                    synchronized(evaluator.runningTasks) {
                        evaluator.runningTasks.remove(
                            if (compensated) TaskType.CALC_GRID_COMP else TaskType.CALC_GRID_UNCOMP
                        )?.dispose()
                    }
                    AppLogger.i("ReadingsGrid (${if (compensated) "comp" else "uncomp"}) calculation via integrated VevaCore succeeded")
                    callback.onSuccess(resultFile)
                }
            }
        }
        val coreEvalService = ServiceFactory.createCoreEvalService()
        val gridTask = coreEvalService.computeReadingsGrid(
            ComputeReadingsGridParameters(
                projDescr.projectId,
                projDescr.projectUuid,
                projDescr.projectName,
                fieldDescr.fieldId,
                fieldDescr.name,
                sensor.toCoreSensorType(),
                evaluator.getSensorThreshold(sensor),
                compensated,
                projectFile.absolutePath,
                resultFile.absolutePath
            ),
            progressCallback
        )
        // The task is registered after the core call returns, under the same lock used by the
        // removals, so it can later be found and disposed.
        synchronized(evaluator.runningTasks) { evaluator.runningTasks[if (compensated) TaskType.CALC_GRID_COMP else TaskType.CALC_GRID_UNCOMP] = gridTask }
    }
}
