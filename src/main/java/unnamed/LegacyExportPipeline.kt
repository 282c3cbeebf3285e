/*
 * Converts selected projects into legacy export formats and copies the results into the app's
 * export storage. start saves the selection in lateinit fields, checks the KML configuration, and
 * hands the projects to an E4XExportPipeline that reports back to this object as both notifier and
 * listener. When onExportFinishedWithProjectUUID arrives, each project directory is passed to the
 * core transfer service through exportProject, which suspends until the progress listener resolves
 * its callback. The produced files are copied into the export folder, and the files plus the
 * collected failures go to the listener on the main thread. start must run before either callback,
 * because both read the lateinit fields.
 */
package unnamed

import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.vevacoreinterface.ICoreDataTransferService
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener
import de.prinotro.vevacoreinterface.callbacks.CoreTask
import de.prinotro.vevacoreinterface.model.CoreError
import de.prinotro.vevacoreinterface.model.ProjectionMeta
import de.prinotro.vevacoreinterface.model.TransformE4XToLegacyParameters
import de.prinotro.vevacorelib.ServiceFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.FileNameSanitizer.asValidFileName
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Relays progress and export state to an optional downstream notifier and delivers the final file
 * list and failures to listener; it also receives the nested E4X stage's callbacks itself.
 */
internal class LegacyExportPipeline(
    private val downstream: ExportNotifier?,
    private val listener: ExportListener,
) : CancelByUserListener,
    ExportListener, ExportNotifier {

    /**
     * Top-level launches are children of a SupervisorJob, so one failing launch does not cancel
     * its siblings, while cancelAll can still stop every coroutine through this one job.
     */
    private val job = SupervisorJob()

    private val scope = CoroutineScope(Dispatchers.IO + job)


    private val exceptionHandler = PipelineExceptionHandler()


    /**
     * Logs every exception reaching a coroutine and reports only those that are not cancellations,
     * so user cancellation is not reported as a crash.
     */
    private class PipelineExceptionHandler() :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception !is CancellationException) {
                PrinotroApp.instance.reportException(exception)
            }
            Logger.LogChannel.error("Exception in legacy export Pipeline: %s", exception.message)
        }
    }

    /**
     * Core tasks keyed by project uuid. An entry is added when a transform starts and removed when
     * it errors or reaches 100%. The map is concurrent because core callbacks and IO coroutines
     * both touch it.
     */
    private val runningTasks: MutableMap<String, CoreTask> = ConcurrentHashMap()
    /**
     * Directories of archived projects, filled in start and merged into the per-project directory
     * map when the E4X stage finishes.
     */
    private val exportDirs: MutableMap<String, File> = mutableMapOf()
    /**
     * Copy-on-write lists, because the per-project async blocks and onExportFinished append to
     * them concurrently.
     */
    private val failedProjects: MutableList<ProjectDescription> = CopyOnWriteArrayList()
    private val failedFields: MutableList<NamedRecord> = CopyOnWriteArrayList()

    private lateinit var exportFormat: ExportFormat
    private lateinit var projectsToFieldsMap: MutableMap<ProjectEntity, List<FieldWithChildren>>
    private lateinit var archivedProjects: List<ProjectName>
    private lateinit var projectionInfoMap: Map<String, ProjectionMeta>

    override fun notifyProgress(progressStateModel: ExportItem) {
        downstream?.notifyProgress(progressStateModel)
    }

    /**
     * Cancels the core tasks first, then cancels and joins the job; after this, anything launched
     * in scope starts out cancelled.
     */
    override suspend fun cancelAll() {
        runningTasks.forEach { (_, uuid) -> uuid.cancel() }
        job.cancelAndJoin()
    }

    override fun notifyExportState(uuids: Array<String>, exportState: ExportState, integer: Int?) {
        downstream?.notifyExportState(uuids, exportState, integer)
    }

    override fun onExportFinishedWithProjectUUID(projectUUIDToExportDir: Map<String, File>) {
        scope.launch(exceptionHandler) {

            // exportDirs is added second, so an archived entry replaces an E4X entry with the same
            // uuid key.
            val combinedDirMap = mutableMapOf<String, File>().apply {
                putAll(projectUUIDToExportDir)
                putAll(exportDirs)
            }
            // Each directory becomes one async export; the launch waits for all of them, drops the
            // nulls, flattens the file lists and posts them with the de-duplicated failures to the
            // listener on Main.
            combinedDirMap.map { (uuid, projectPath) ->
                async(exceptionHandler) {
                    // Directories whose uuid matches no selected project yield null and are
                    // dropped after awaitAll.
                    val (project, fields) = projectsToFieldsMap.entries.firstOrNull { (p, _) -> p.uuid == uuid }
                        ?: return@async null

                    // A random folder per project keeps concurrent exports from writing into each
                    // other's output.
                    val tmpWorkdir = File(AppStorage2.tempRoot, UUID.randomUUID().toString())


                    if (!tmpWorkdir.exists()) tmpWorkdir.mkdirs()

                    // The copy steps below list the files the core produced in this folder.
                    val exportedProjectPath = File(tmpWorkdir, project.name)

                    Logger.LogChannel.info(
                        "About to start Export for  %s at project path %s",
                        project.name,
                        projectPath.absolutePath
                    )

                    val exportedFormat = exportProject(
                        project.uuid,
                        project.name,
                        fields,
                        projectPath,
                        tmpWorkdir,
                        exportFormat,
                        projectionInfoMap[project.uuid]
                    )
                    // Null means the core reported an error or cancellation, so the project and
                    // every field in it are recorded as failed.
                    if (exportedFormat == null) {
                        failedProjects.add(ProjectDescription(project.id, project.name, project.uuid))
                        failedFields.addAll(fields.map { NamedRecord(project.id, project.name, project.uuid, it.fieldEntity.timestamp.time, it.fieldEntity.name, it.fieldEntity.uuid) })
                        return@async null
                    }

                    // list() returns null for a missing or unreadable folder, and that case is
                    // treated as no output.
                    val exportFiles = exportedProjectPath.list() ?: arrayOf<String>()


                    // The FIELDS tab writes straight into the export root; any other tab writes
                    // into a per-project folder, e.g. "North Site" becomes "North-Site", made
                    // valid against names already in the export root.
                    val reportDir = if (exportFormat.tab == ProjectTab.FIELDS) {
                        AppStorage2.exportRoot
                    } else {
                        File(
                            AppStorage2.exportRoot,
                            (project.name ?: "project")
                                .replace(' ', '-')
                                .asValidFileName(isDir = false, matcher = ReportDirNameMatcher)
                        ).also { it.mkdir() }
                    }

                    val exportedData = mutableListOf<File>()
                    // With no fields selected, as for archived projects that were given empty
                    // lists, every output file is copied except those whose extension matches a
                    // project format.
                    if (fields.isEmpty()) {

                        exportedData.addAll(
                            exportFiles.filter { eva2File ->
                                val file = File(exportedProjectPath, eva2File)
                                val fileType = file.extension
                                return@filter fileType != ProjectFormat.EVA2_PROJECT.toString() && fileType != ProjectFormat.EVA4_PROJECT_V2.toString()
                            }
                                .map {
                                    val fileName = File(it).name
                                    // The new name is checked against base names (without
                                    // extension) of the files already in reportDir.
                                    val filteredName = fileName.asValidFileName(matcher = reportDir.pathMatcher())
                                    val oldFile = File(exportedProjectPath, it)
                                    val newFile = File(reportDir, filteredName)
                                    // A failed copy is logged and reported, marks the project as
                                    // failed and leaves the file out, while the other files are
                                    // still copied.
                                    try {
                                        FileUtils.copy(oldFile, newFile)
                                        newFile
                                    } catch (e: IOException) {
                                        Logger.LogChannel.forTag("LegacyExport" + LogCategory.EVENT.label).error(e, "copy error: ${e.message}")
                                        PrinotroApp.instance.reportException(e)
                                        failedProjects.add(ProjectDescription(project.id, project.name, project.uuid))
                                        null
                                    }
                                }.filterNotNull()
                        )
                    } else {

                        // Each field takes the first output file whose name starts with the field
                        // name, ignoring case, so field "Area A" matches "area a.csv". A field
                        // with no matching file is skipped and not marked as failed.
                        exportedData.addAll(
                            fields.map { field ->
                                val fileName = exportFiles.firstOrNull { file -> file.startsWith(field.fieldEntity.name, true) } ?: return@map null

                                // Unlike the project-level copies, this check compares full file
                                // names, extension included.
                                val filteredName = fileName.asValidFileName(matcher = reportDir.nameMatcher())
                                val oldFile = File(exportedProjectPath, fileName)
                                val newFile = File(reportDir, filteredName)
                                try {
                                    FileUtils.copy(oldFile, newFile)
                                    newFile
                                } catch (e: IOException) {
                                    Logger.LogChannel.forTag("LegacyExport" + LogCategory.EVENT.label).error(e, "copy error: ${e.message}")
                                    PrinotroApp.instance.reportException(e)
                                    // Only the field whose file could not be copied is marked as
                                    // failed; the rest of the project still exports.
                                    failedFields.add(NamedRecord(project.id, project.name, project.uuid, field.fieldEntity.timestamp.time, field.fieldEntity.name, field.fieldEntity.uuid))
                                    null
                                }
                            }.filterNotNull()
                        )
                    }

                    // For EPR, the project file is copied as well: its base name equals the
                    // project name, ignoring case, and its name contains the EVA2 project format
                    // string.
                    if (exportFormat == ExportFormat.EPR) {
                        val projectFile =
                            exportFiles.firstOrNull { f -> File(f).nameWithoutExtension.equals(project.name, true) && f.contains(ProjectFormat.EVA2_PROJECT.toString()) }

                        if (projectFile != null) {
                            val filteredName = projectFile.asValidFileName(matcher = reportDir.pathMatcher())
                            val oldFile = File(exportedProjectPath, projectFile)
                            val newFile = File(reportDir, filteredName)
                            try {
                                FileUtils.copy(oldFile, newFile)
                                exportedData.add(newFile)
                            } catch (e: IOException) {
                                Logger.LogChannel.forTag("LegacyExport" + LogCategory.EVENT.label).error(e, "copy error: ${e.message}")
                                PrinotroApp.instance.reportException(e)
                                failedProjects.add(ProjectDescription(project.id, project.name, project.uuid))
                            }
                        }
                    }
                    // An empty list is still non-null here, so a project with no copied files is
                    // not treated as failed at this point.
                    return@async exportedData
                }
            }.awaitAll().filterNotNull().let { files ->
                    launch(Dispatchers.Main) { listener.onExportFinished(files.flatten(), failedProjects.distinctBy { it.uuid }, failedFields.distinctBy { it.description }) }
                }
        }
    }


    /**
     * Callback from the nested E4X stage: its failures are merged into this pipeline's lists and
     * reported in the final callback, and its file list is not used.
     */
    override fun onExportFinished(
        filesToBeShared: List<File>?,
        failedProjects: List<ProjectDescription>,
        failedFields: List<NamedRecord>
    ) {
        this.failedFields.addAll(failedFields)
        this.failedProjects.addAll(failedProjects)
    }

    /**
     * Fields are assigned before anything is launched, because the callbacks triggered by the E4X
     * stage read them.
     */
    fun start(
        projectsToFieldsMap: MutableMap<ProjectEntity, List<FieldWithChildren>>,
        archivedProjects: List<ProjectName>,
        exportFormat: ExportFormat,
        projectionInfoMap: Map<String, ProjectionMeta> = emptyMap()
    ) {
        this.projectsToFieldsMap = projectsToFieldsMap
        this.archivedProjects = archivedProjects
        this.exportFormat = exportFormat
        this.projectionInfoMap = projectionInfoMap

        scope.launch {
            // The E4X stage runs only when the configuration check passes and at least one project
            // is selected; it is keyed by project id, not uuid.
            if (checkExportConfigValid(projectsToFieldsMap, exportFormat) && projectsToFieldsMap.isNotEmpty()) {
                launchExportsByUuid(
                    projectsToFieldsMap.entries.associate { (project, fields) ->
                        project.id to fields
                    }
                )
            }

            // Archived projects skip the E4X stage. Their stored paths go into exportDirs, and an
            // entry with an empty field list is added so the uuid lookup in the finish handler
            // finds them.
            if (archivedProjects.isNotEmpty()) {
                exportDirs.putAll(archivedProjects.associate { it.uuid to File(it.path) })
                val skip = projectsToFieldsMap.isEmpty()
                archivedProjects.forEach {
                    this@LegacyExportPipeline.projectsToFieldsMap[ProjectEntity(it.key, it.uuid, Date())] = listOf()
                }
                // With only archived projects, no E4X callback will come, so the finish handler is
                // invoked directly with an empty map.
                if (skip) {
                    Logger.LogChannel.info("Skipped E4X export because only archived projects are exported")
                    onExportFinishedWithProjectUUID(mapOf())
                }
            }
        }
    }

    /**
     * Check whether the export format chosen matches all the project settings (not empty)
     * */
    private suspend fun checkExportConfigValid(
        projectsToFieldsMap: Map<ProjectEntity, List<FieldWithChildren>>,
        exportFormat: ExportFormat
    ): Boolean {
        // Only KML needs a project config; every other format passes at once.
        if (exportFormat != ExportFormat.KML) {
            return true
        }
        val projectsWithMissingConfig = projectsToFieldsMap.keys.filter { project -> project.config == null }
        if (projectsWithMissingConfig.isNotEmpty()) {
            // Notifications and the listener call are made on the main thread.
            withContext(Dispatchers.Main) {
                projectsToFieldsMap.entries.forEach { (projectWithMissingConfig, fields) ->
                    downstream?.notifyProgress(ExportItem(projectWithMissingConfig.uuid, projectWithMissingConfig.name, ExportState.PREPARING, EntryKind.PROJECT))
                    fields.forEach { fieldWithFullInfo ->
                        downstream?.notifyProgress(ExportItem(fieldWithFullInfo.fieldEntity.uuid, fieldWithFullInfo.fieldEntity.name, ExportState.PREPARING, EntryKind.FIELD))
                    }
                }
                projectsWithMissingConfig.forEach { projectWithMissingConfig ->
                    downstream?.notifyExportState(
                        arrayOf(projectWithMissingConfig.uuid),
                        ExportState.ERROR,
                        R.string.STR_FILEVIEW_IMPORT_ERROR_NO_CONFIG
                    )
                }
                // Flattens the field lists of all projects without a config into one list, whose
                // uuids are marked as errors together.
                val fieldsOfProjectsWithMissingConfig = projectsWithMissingConfig.mapNotNull { projectWithMissingConfig ->
                    projectsToFieldsMap[projectWithMissingConfig]
                }.flatten()

                downstream?.notifyExportState(
                    fieldsOfProjectsWithMissingConfig.map { field -> field.fieldEntity.uuid }
                        .toTypedArray(), ExportState.ERROR,
                    R.string.STR_FILEVIEW_IMPORT_ERROR_NO_CONFIG
                )
                // The listener gets the failures at once with no files, and returning false keeps
                // start from launching the E4X stage.
                listener.onExportFinished(
                    listOf(),
                    projectsWithMissingConfig.map { projectWithMissingConfig ->
                        ProjectDescription(
                            projectWithMissingConfig.id,
                            projectWithMissingConfig.name,
                            projectWithMissingConfig.uuid
                        )
                    },
                    fieldsOfProjectsWithMissingConfig.map { field ->
                        NamedRecord(-1, "", "", field.fieldEntity.timestamp.time, field.fieldEntity.name, field.fieldEntity.uuid)
                    }
                )
            }
            return false
        }
        return true
    }

    /**
     * This object acts as both notifier and listener of the nested pipeline, so its results come
     * back through the overrides above; zip is turned off.
     */
    private fun launchExportsByUuid(projectIdToSelectedFields: Map<Long, List<FieldWithChildren>>) {
        E4XExportPipeline(this, this, zip = false).exportProjects(projectIdToSelectedFields)
    }

    /**
     * Suspends until ExportProgressListener completes the callback: with format on 100% progress,
     * or with null on any error or cancellation.
     */
    private suspend fun exportProject(
        uuid: String,
        projectName: String,
        fields: List<FieldWithChildren>?,
        exportedProjectPath: File,
        resultDestination: File,
        format: ExportFormat,
        meta: ProjectionMeta?,
    ): ExportFormat? = awaitCallback { callback: ResultCallback5<ExportFormat?> ->

        downstream?.also { it.notifyExportState(arrayOf(uuid), ExportState.VEVA_CORE_PROCESSING, null) }
        
        fields?.also { fields ->
            val failedUuids = failedFields.map(NamedRecord::description)
            downstream?.also { it.notifyExportState((fields.map { field -> field.fieldEntity.uuid })
                    .filter { fieldUuid -> fieldUuid !in failedUuids }.toTypedArray(),
                ExportState.VEVA_CORE_PROCESSING, null)
            }
        }

        val numFormatSeparator = PrinotroApp.instance.appSettings.numFormatSeparator
        // Decimal separator from MeasurementFormatter's decimal symbols; it may be replaced below.
        val systemSeparator = MeasurementFormatter.instance.format.decimalFormatSymbols.decimalSeparator

        val fieldsSeparator = PrinotroApp.instance.appSettings.fieldsSeparator

        // decimal separator and field separator must not both be ','
        val correctedSystemSeparator = if (fieldsSeparator == ',' && systemSeparator == ','){
            '.'
        } else {
            // For example, field separator ';' keeps a system ',' unchanged, while field separator
            // ',' turns it into '.'.
            systemSeparator
        }

        val coreTransfer: ICoreDataTransferService = ServiceFactory.createCoreDataTransferService()
        val parameters =
            TransformE4XToLegacyParameters(
                projectName,
                fields?.map { field -> field.fieldEntity.name } ?: listOf(),
                format.toCoreExportFormat(),
                "EVA4mobile",
                "2.0.4",
                numFormatSeparator,
                fields?.map { field ->
                    // first field info size, else oscilloscope scale setting, else first borehole plan depth
                    when {
                        field.fieldInfos?.isNotEmpty() == true -> field.fieldInfos?.first()?.mgViewScale?.toDouble() ?: 0.0
                        // This branch is taken when boreholePlans is null or empty; a scale
                        // setting that does not parse as a number becomes 0.0.
                        field.boreholePlans?.isEmpty() != false -> PrinotroApp.instance.appSettings.mgOsciScale.toDoubleOrNull() ?: 0.0
                        else -> field.boreholePlans?.first()?.defaultBoreholeLength?.toDouble() ?: 0.0
                    }
                } ?: emptyList(),
                exportedProjectPath.absolutePath,
                resultDestination.absolutePath,
                correctedSystemSeparator.toString(),
                fieldsSeparator.toString(),
                meta
            )

        // The task is stored under the project uuid so cancelAll can reach it; a second export
        // with the same uuid replaces the entry.
        runningTasks[uuid] = coreTransfer.transformE4XToLegacyFormat(
            parameters,
            ExportProgressListener(uuid, projectName, callback, format, fields)
        )
    }

    /**
     * Inner class, so it can reach runningTasks and notifyExportState of the enclosing pipeline.
     */
    private inner class ExportProgressListener(
        private val uuid: String,
        private val projectName: String,
        private val callback: ResultCallback5<ExportFormat?>,
        private val format: ExportFormat,
        private val fields: List<FieldWithChildren>?
    ) : CoreProgressListener {
        override fun onError(cause: CoreError, msg: String) {
            // Removing before disposing means cancelAll no longer sees this task once it has
            // ended.
            runningTasks.remove(uuid)?.also { it.dispose() }
            // A cancellation sets no error state, but the callback still resolves with null, so
            // the project is counted as failed.
            if (cause != CoreError.Cancelled) {
                // The project uuid is appended to its field uuids, so the error state covers the
                // project and all its fields.
                val affectedElements = (fields?.map{ it.fieldEntity.uuid } ?: listOf()).toMutableList().also { it.add(uuid) }.toTypedArray()
                notifyExportState(
                    affectedElements,
                    ExportState.ERROR, R.string.STR_COR_COREERROR
                )
            }
            callback.onSuccess(null)
        }

        override fun onProgressUpdate(progress: Int) {
            // Only progress 100 ends the task; intermediate values are ignored.
            if (progress == 100) {
                runningTasks.remove(uuid)?.also { it.dispose() }
                Logger.LogChannel.info("Export to core lib done on %s", projectName)
                callback.onSuccess(format)
            }
        }
    }

    /**
     * Builds a name check for asValidFileName that compares against base names of the files in
     * this directory; an unreadable directory counts as no match.
     */
    private fun File.pathMatcher() = { name: String ->
        this.listFiles()
            ?.map(File::nameWithoutExtension)
            ?.contains(name)
            ?: false
    }

    /**
     * Like pathMatcher, but it compares full file names including their extension.
     */
    private fun File.nameMatcher() = { name: String ->
        this.listFiles()
            ?.map(File::getName)
            ?.contains(name)
            ?: false
    }

    /**
     * Checks a candidate folder name against base names of entries in the export root; a null root
     * or an unlistable one means no match.
     */
    private object ReportDirNameMatcher : (String) -> Boolean {
        override fun invoke(name: String): Boolean =
            AppStorage2.exportRoot?.listFiles()
                ?.map(File::nameWithoutExtension)
                ?.contains(name)
                ?: false
    }
}
