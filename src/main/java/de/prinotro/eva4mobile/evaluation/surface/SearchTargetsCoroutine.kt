/*
 * Suspends until the integrated core service finishes a surface target search for one field. The
 * callback-based core call is wrapped in awaitCallback. Progress and time estimates go to the
 * caller's progress function. Results become Target2 objects that complete the suspension, and
 * errors fail it. The core task is stored in the evaluator's running-task map under CALC_TARGETS
 * and removed and disposed when a result or an error arrives.
 */
package de.prinotro.eva4mobile.evaluation.surface

import de.prinotro.eva4mobile.evaluation.surface.FieldEvaluator.TaskType
import de.prinotro.vevacoreinterface.callbacks.CoreEstimatedTimeListener
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener
import de.prinotro.vevacoreinterface.callbacks.CoreTargetResultListener
import de.prinotro.vevacoreinterface.model.CoreError
import de.prinotro.vevacoreinterface.model.CorePoint2D
import de.prinotro.vevacoreinterface.model.CoreTarget
import de.prinotro.vevacoreinterface.model.SearchSurfaceTargetsParameters
import de.prinotro.vevacorelib.ServiceFactory
import java.io.File
import unnamed.AppLogger
import unnamed.AppStorage2
import unnamed.Coordinate
import unnamed.NamedRecord
import unnamed.ProjectDescription
import unnamed.SensorType
import unnamed.Target2
import unnamed.awaitCallback
import unnamed.toCoreSensorType

internal suspend fun searchForTargets(

    projDescr: ProjectDescription,
    fieldDescr: NamedRecord,
    coordinates: List<Coordinate>?,
    evaluator: FieldEvaluator,
    sensor: SensorType,
    threshold: Int,
    includeAll: Boolean,
    progress: (Int, Long) -> Unit //Either progress or estimated time is valid
): List<Target2> {
    val projectDir = AppStorage2.fieldDirectory(projDescr.projectId, fieldDescr.fieldId)
    // The core reads the field's exported project.json from the export subfolder of the field
    // directory.
    val projectFile = File(projectDir, "export${File.separator}project.json")
    AppLogger.log("Starting Target calculation")
    return awaitCallback { callback ->
        val progressCallback = object : CoreProgressListener {
            // Unlike the grid computation, every core error here becomes a plain Exception,
            // including a Cancelled cause.
            override fun onError(cause: CoreError, msg: String) {
                synchronized(evaluator.runningTasks) {
                    evaluator.runningTasks.remove(TaskType.CALC_TARGETS)?.dispose()
                }
                AppLogger.i("Error while calculating targets via integrated VevaCore: ${cause.name}")
                callback.onError(Exception(msg))
            }

            override fun onProgressUpdate(percent: Int) {
                // The progress function receives one valid value per call and -1 for the other. A
                // 30 percent update arrives as (30, -1), and an estimate of 5000 arrives as (-1,
                // 5000).
                progress(percent, -1)
            }
        }
        val estimationCallback = object : CoreEstimatedTimeListener {
            override fun onEstimationChanged(estimation: Long) {
                progress(-1, estimation)
            }
        }
        val markerCallback = object : CoreTargetResultListener {
            override fun onResult(targets: List<CoreTarget>) {
                // The task is removed and disposed before the results are converted, so the map no
                // longer lists the search once it has finished.
                synchronized(evaluator.runningTasks) {
                    evaluator.runningTasks.remove(TaskType.CALC_TARGETS)?.dispose()
                }
                AppLogger.i("Searching targets via VevaCore finished. Got ${targets.size} targets")
                val projectMarkers = mutableListOf<Target2>()
                // One Target2 is built per core target, in the same order, each tagged with the
                // project id, field description and sensor. An empty core result yields an empty
                // list.
                for (i in targets.indices) {
                    projectMarkers.add(
                        Target2(projDescr.projectId,
                            fieldDescr.description,
                            sensor,
                            targets[i])
                    )
                }
                callback.onSuccess(projectMarkers)
            }
        }
        // The sensor's threshold from the evaluator and the caller's threshold are passed as
        // separate parameters. A null coordinate list stays null, and otherwise each coordinate is
        // converted to a double-valued point.
        val markerTask = ServiceFactory.createCoreEvalService().searchSurfaceFieldTargets(
            SearchSurfaceTargetsParameters(
                projDescr.projectName,
                fieldDescr.fieldId,
                fieldDescr.name,
                evaluator.getSensorThreshold(sensor),
                sensor.toCoreSensorType(),
                threshold.toDouble(),
                coordinates?.map { CorePoint2D(it.x.toDouble(), it.y.toDouble()) },
                includeAll,
                projectFile.absolutePath
            ),
            progressCallback,
            estimationCallback,
            markerCallback
        )
        // The search task is stored after the core call returns, under the same lock as the
        // removals in the listeners.
        synchronized(evaluator.runningTasks) { evaluator.runningTasks[TaskType.CALC_TARGETS] = markerTask }
    }
}
