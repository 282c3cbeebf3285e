package de.prinotro.eva4mobile.evaluation.borehole

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProjectE4X2
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener
import de.prinotro.vevacoreinterface.callbacks.CoreTargetResultListener
import de.prinotro.vevacoreinterface.callbacks.CoreTask
import de.prinotro.vevacoreinterface.model.CoreError
import de.prinotro.vevacoreinterface.model.CoreTarget
import de.prinotro.vevacoreinterface.model.SearchBoreholeTargetParameters
import de.prinotro.vevacorelib.ServiceFactory
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import unnamed.AppStorage2
import kotlinx.coroutines.withContext
import unnamed.AppLogger
import unnamed.BoreholeFieldExporter
import unnamed.Defaults
import unnamed.EventCategory
import unnamed.E4XMapper
import unnamed.FileUtils
import unnamed.NamedRecord
import unnamed.ProjectDescription
import unnamed.ProjectExporter
import unnamed.R
import unnamed.SensorType
import unnamed.Target2
import unnamed.VersionNumber
import unnamed.awaitCallback

/**
 * Provides functionality for a Bh target search. Delegates to the VevaCore eval service for the
 * actual calculation.
 */
class BoreholeTargetSearch(
    private val projDescr: ProjectDescription,
    private val fieldDescr: NamedRecord,
    lifecycle: Lifecycle,
    private val listener: SearchListener
) : LifecycleObserver {
    private val exceptionHandler: CoroutineExceptionHandler = SearchErrorHandler()
    private val scope: CompletableJob = Job()

    /**
     * Stays false while an export is being written, so cancel() deletes a half-written export. It
     * starts true, so a cancel before any export deletes nothing.
     */
    private var exportFinished = true
    private var forceExport = true
    /**
     * Kept so cancel() can stop the running core search. The result and error callbacks clear it
     * once the task is done.
     */
    private var coreTask: CoreTask? = null

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Start the search with the given settings --> start export of field if needed, start search,
     * report progress and eventually result
     */
    fun start(
        selectedBhSensorTrackUUIDs: List<String>,
        lowerBound: Float,
        upperBound: Float,
        forceExport: Boolean
    ) {
        CoroutineScope(Defaults.getDefaultConfig()).launch(exceptionHandler) {
            this@BoreholeTargetSearch.forceExport = forceExport

            // Make sure everything that is needed is done
            listener.onProgress(5)
            // A true result means the cached export is outdated or has no timestamp file, so the
            // field export is redone. The caller's forceExport flag is not used here; it goes only
            // to the core search.
            val forceExportAfterModification = checkForModification()
            executeSingleFieldExportIfNeeded(projDescr, fieldDescr, forceExportAfterModification)

            // Execute the actual tarfet calculation
            listener.onProgress(50)
            val result = executeSearchTarget(
                selectedBhSensorTrackUUIDs,
                lowerBound,
                upperBound,
                forceExport
            )?.let {
                persist(it)
            }
            listener.onResult(result)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun cancel() {
        AppLogger.log("Bh target seach cancellation initiated")
        coreTask?.let {
            it.cancel()
        }
        if (isScopeActive) {
            AppLogger.log("Manually cancelling coroutine scope")
            CoroutineScope(Defaults.getPrimary()).launch {
                // Each child job is joined before files are deleted, so no export is still writing
                // into the directory being removed.
                scope.children.forEach {
                    it.cancelAndJoin()
                }
                if (!exportFinished) {
                    cleanUpExportedFiles()
                }
                // The listener is notified on the same context that start() launches in.
                withContext(Defaults.getDefaultConfig()) {
                    listener.onStateChanged(R.string.message_processing_cancelled, true)
                }
            }
        }
    }

    suspend fun persist(result: CoreTarget) = withContext(Defaults.getSecondary()) {
        val db = PrinotroApp.instance.getDatabase()
        val sensorConfig = db.sensorConfigDao.findByName(result.sensorName)
        val sensorType: SensorType = sensorConfig?.sensorType?: SensorType.UNKNOWN
        val target = Target2(
            projDescr.projectId,
            fieldDescr.description,
            sensorType,
            result
        )
        val dao = db.targetDao

        // With no earlier targets for the project, maxByOrNull yields null and the target keeps
        // its own version and name.
        val lastTarget = dao.getTargetsByProjectId(projDescr.projectId)
            .maxByOrNull { it.label.number }

        if (lastTarget != null) {
            // number the new target after the highest existing version of the project
            target.label = VersionNumber(
                target.label.number + lastTarget.label.number,
                target.label.suffix
            )
            target.name = target.label.number.toString()
        }
        val entryId = dao.insertTarget(target)
        target.id = entryId
        return@withContext target
    }

    /**
     * Checks if there was a modification on the field since the last borehole search
     *
     * To speed up the repeated search for targets on the same field, the export created by the
     * calculation is cached. To make sure this export is not outdated, a timestamp file is written
     * into the field eval dir if there is none yet. If this timestamp file already exists, we make
     * sure that the field was not imported or exported since that timestamp. If it was, the export
     * (and all data in the dir) is deleted.
     *
     *
     * @return false if an up-to-date timestamp file exists, true otherwise
     */
    private suspend fun checkForModification(): Boolean =
        withContext(Defaults.getSecondary() + scope) {
            var modified = true
            val fieldEvalDir = AppStorage2.fieldDirectory(projDescr.projectId, fieldDescr.timestamp)
            var needTimestampFile = true
            // listFiles() returns null when the path is not a readable directory, so "== true"
            // treats that like an empty dir.
            if (fieldEvalDir.exists() && fieldEvalDir.listFiles()?.isNotEmpty() == true) {
                val existingTimestampFile = fieldEvalDir.listFiles()?.find { f ->
                    f.name.endsWith(".tm")
                }
                if (existingTimestampFile != null) {
                    needTimestampFile = false
                    val db = PrinotroApp.instance.getDatabase()
                    // A missing date counts as epoch 0, so it never outranks a real modification.
                    val lastImport = db.fieldDao.getModificationDate(fieldDescr.timestamp)
                        ?: Date(0)
                    val lastExport = db.fieldDao.getModificationDate(fieldDescr.timestamp)
                        ?: Date(0)
                    val lastModification = maxOf(lastImport.time, lastExport.time)
                    // The timestamp file is named after its creation time; a name that is not a
                    // number counts as 0. If the field has no recorded import or export, both
                    // sides are 0 and the cache is kept.
                    val forceExport = existingTimestampFile.nameWithoutExtension.toLongOrNull() ?: 0
                    if (forceExport < lastModification) {
                        deleteFieldEvalData()
                    } else {
                        modified = false
                    }
                }
            }
            if (needTimestampFile) {
                // The file is created empty, and its name carries the creation time.
                val time = System.currentTimeMillis()
                val newFieldEvalFile = File(fieldEvalDir, "$time.tm")
                // A failed creation is only logged and the search goes on. The next run again
                // finds no timestamp file.
                try {
                    newFieldEvalFile.createNewFile()
                } catch (e: IOException) {
                    AppLogger.tagged("BhTargetSearch" + EventCategory.SYSTEM.label)
                        .error(e, "Error creating time file for eval")
                }
            }
            modified
        }


    private suspend fun cleanUpExportedFiles() {
        withContext(Defaults.getSecondary()) {
            val fieldEvalDir = AppStorage2.fieldDirectory(projDescr.projectId, fieldDescr.timestamp)
            val exportDir = File(fieldEvalDir, "export")
            FileUtils.deleteDirectory(exportDir)
        }
    }

    private suspend fun deleteFieldEvalData() = withContext(Defaults.getSecondary() + scope) {
        val fieldEvalDir = AppStorage2.fieldDirectory(projDescr.projectId, fieldDescr.timestamp)
        if (fieldEvalDir.exists()) {
            try {
                FileUtils.forceDelete(fieldEvalDir)
            } catch (e: IOException) {
                AppLogger.warning(e, "Error deleting existing fieldEval directory")
            }
        }
    }

    val isScopeActive: Boolean
        get() = scope.isActive

    /**
     * Starts the actual search for a borehole target via the VevaCore eval service. Status-updates
     * through the Callbacks are handled here.
     */
    private suspend fun executeSearchTarget(
        selectedBhSensorTrackUUIDs: List<String>, lowerBound: Float,
        upperBound: Float, forceExport: Boolean
    ): CoreTarget? = withContext(Defaults.getPrimary() + scope + exceptionHandler) {
        val fieldDir = AppStorage2.fieldDirectory(projDescr.projectId, fieldDescr.timestamp)
        // Must match the pDbFile path written by executeSingleFieldExportIfNeeded.
        val projectJsonFile = File(fieldDir, "export" + File.separator + "project.json")
        awaitCallback<CoreTarget?> { callback ->
            val coreEvalService = ServiceFactory.createCoreEvalService()
            val searchBoreholeTargetParameters = SearchBoreholeTargetParameters(
                projDescr.projectName,
                fieldDescr.timestamp,
                fieldDescr.name,
                selectedBhSensorTrackUUIDs,
                lowerBound.toDouble(),
                upperBound.toDouble(),
                forceExport,
                projectJsonFile.absolutePath
            )
            val errorCallback: CoreProgressListener = object : CoreProgressListener {
                override fun onProgressUpdate(progress: Int) {}
                override fun onError(cause: CoreError, msg: String) {
                    // Disposes and clears the task first, so a later cancel() does not touch a
                    // finished task.
                    coreTask?.dispose()
                    coreTask = null
                    AppLogger.info(
                        "Error while calculating bh target via integrated VevaCore: "
                                + cause.name
                    )
                    // A core cancellation is mapped to CancellationException, so the error handler
                    // treats it as a cancellation rather than a reportable error.
                    callback.onError(
                        if (cause == CoreError.Cancelled) {
                            CancellationException(msg)
                        } else Exception(msg)
                    )
                }
            }
            val resultCallback: CoreTargetResultListener = object : CoreTargetResultListener {
                override fun onResult(targets: List<CoreTarget>) {
                    coreTask?.dispose()
                    coreTask = null
                    AppLogger.info("Searching borehole target vie VevaCore finished")
                    // Only the first target is used. An empty list yields null, which skips
                    // persist() and reports a null result.
                    callback.onSuccess(if (targets.isNotEmpty()) targets.first() else null)
                }
            }
            coreTask = coreEvalService.searchBoreholeTarget(
                searchBoreholeTargetParameters,
                errorCallback,
                resultCallback
            )
        }
    }

    /**
     * Makes sure that there is an export of the complete project and of the field
     */
    private suspend fun executeSingleFieldExportIfNeeded(
        projDescr: ProjectDescription,
        fieldDescr: NamedRecord,
        forceExport: Boolean
    ): File = withContext(Defaults.getPrimary() + scope) {
        AppLogger.debug("Checking if field export is needed")
        val fieldEvalDir =
            AppStorage2.fieldDirectory(projDescr.projectId, fieldDescr.timestamp)
        val exportFolder = File(fieldEvalDir, "export")
        val pDbFile = File(exportFolder, "project.json")
        val fieldFolder = ProjectExporter.getFieldsDir(exportFolder)
        // Created up front so the emptiness check below can read the folder.
        if (!fieldFolder.exists()) {
            fieldFolder.mkdirs()
        }
        // export again if the current export cannot be used
        if (forceExport || !pDbFile.exists() || fieldFolder.listFiles()?.isNotEmpty() != true) {
            exportFinished = false
            // make sure we do not get outdated files in here
            exportFolder.listFiles()?.forEach {
                FileUtils.deleteDirectory(it)
            }
            // recreate dir structure
            fieldFolder.mkdirs()

            // do the export
            val db = PrinotroApp.instance.getDatabase()
            val fieldDto = db.fieldDao.getFieldWithChildren(fieldDescr.timestamp)
            val projectDto = db.projectDao.getProjectById(projDescr.projectId)
            try {
                val project: ProjectE4X2 = E4XMapper.instance.toProject(projectDto.project, projectDto)
                ProjectExporter.writeToJson(project, ProjectE4X2::class.java, pDbFile)
            } catch (e: Exception) {
                AppLogger.error(e, "Couldn't export Project with id: %s", projectDto.project.id)
                // Rethrown so the coroutine's error handler reports it. exportFinished stays
                // false, so a later cancel() removes the partial export.
                throw e
            }
            BoreholeFieldExporter(null).writeFieldFile(fieldDto, fieldFolder)
            exportFinished = true
            AppLogger.debug("Single field export finished")
        } else {
            AppLogger.debug("field export not needed")
        }
        return@withContext pDbFile
    }

    private inner class SearchErrorHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, failure: Throwable) {
            val logWarn = AppLogger.tagged("BhTargetSearch" + EventCategory.EVENT.label)
            logWarn
                .error(failure, "BH TARGET SEARCH ERROR RECEIVED: ${failure.message}")
            // A cancellation is also recognised by the message "Cancelled" when it arrives wrapped
            // in another exception type.
            val isCancellation = failure is CancellationException
                    || failure.message == "Cancelled"
            if (!isCancellation) {
                PrinotroApp.instance.reportException(failure)
            }
            // The second argument is true for a cancellation and false for a real failure.
            listener.onStateChanged(R.string.message_processing_cancelled, isCancellation)
        }
    }

    interface SearchListener {
        fun onStateChanged(state: Int, success: Boolean)
        /**
         * start() reports 5 before the export check and 50 before the core search.
         */
        fun onProgress(progress: Int?)
        fun onResult(target: Target2?)
    }
}
