/*
 * Exports a set of projects, each with its fields, into an export directory and can pack each
 * project into its own archive. exportProjects stores the project map and target directory, then
 * starts initPipes on an IO scope. initPipes cleans up earlier output, reports every project and
 * field as preparing, then handles the projects in parallel: each writes its project data
 * alongside its field files, waits for both and optionally zips. The coroutines record failures in
 * shared synchronized lists, and these go to the listener with the archives and project
 * directories once all projects finish.
 */
package unnamed

import kotlinx.coroutines.Dispatchers

import de.prinotro.eva4mobile.common.PrinotroApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException

class E4XExportPipeline(
    private val listener: ExportListener,
    private val progressNotifier: ExportNotifier?,
    private val zip: Boolean,
) : Joinable {
    /**
     * Parent of every coroutine this pipeline starts; being a supervisor, one failing child does
     * not cancel the other project or field jobs.
     */
    val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Set by exportProjects before initPipes reads it, so any earlier access throws because the
     * property is not yet initialized.
     */
    private lateinit var projectsWithFields: Map<Long, List<FieldWithChildren>?>
    private lateinit var exportDir: File

    private val projectPipeline = E4XProjectExportPipeline(progressNotifier)
    private val drillProfilePipeline = BoreholeFieldExporter(progressNotifier)
    private val sqPipeline = SurfaceFieldExporter(progressNotifier)

    /**
     * Synchronized because field and project coroutines on IO threads append to these lists at the
     * same time.
     */
    private val failedProjects = Collections.synchronizedList(mutableListOf<ProjectDescription>())
    private val failedFields = Collections.synchronizedList(mutableListOf<NamedRecord>())

    /**
     * Waits only for the direct children of job, which include the initPipes coroutine and the
     * per-project coroutines started with job as parent.
     */
    override suspend fun join(){
        job.children.forEach { it.join() }
        // Clearing after the wait is safe for the listener, which received copies made with
        // toList, and the next export starts with empty lists.
        failedFields.clear()
        failedProjects.clear()
    }

    /**
     * Deletes what an earlier export left in the project directory: the whole staging folder, or in
     * an import folder (which keeps the project's files) the json files of its fields
     */
    private suspend fun cleanUpDirectories(id: Long) {
        LogChannel.info("Clean UP for [%s]", id)
        val project = projectPipeline.loadProject(id)
        val root = ProjectExporter.getProjectDir(project)

        // When root is null nothing is deleted for this project.
        if (project.title == null && root != null) {
            root.deleteRecursively()
        } else if (root != null) {
            clearFolder(File(root, "fields"))
        }
    }

    /**
     * Recursively deletes the json files in the folder
     */
    private suspend fun clearFolder(folder: File) {

        // listFiles gives null when the folder is missing or is not a directory, so there is
        // nothing to clean.
        val list = folder.listFiles() ?: return

        for (i in list) {
            if (i != null) {
                if (i.isDirectory) {
                    clearFolder(i)
                } else if (i.isFile) {
                    // Only json files go; other files and the subfolders themselves stay in place.
                    if (i.extension == "json")
                        i.delete()
                }
            }
        }
    }

    /**
     * Starts one coroutine per field on the pipeline scope and returns its Job at once; the
     * measurement type picks the exporter, and an error is caught here so it marks only this field
     * as failed.
     */
    private fun exportField(it: FieldWithChildren, outDir: File): Job {
        val field = it.fieldEntity

        return scope.launch {
            try {
                when (field.measurementType) {
                    MeasurementType.BOREHOLE ->
                        drillProfilePipeline.writeFieldFile(it, outDir)

                    MeasurementType.FIELD_SEPOS, MeasurementType.FIELD_GPS, MeasurementType.FIELD_NO_GPS -> {
                        sqPipeline.writeFieldInformation(it, outDir)
                    }

                    else -> {
                        LogChannel.info("Not SET or planned -> Nothing to do")
                    }
                }
            } catch (e: Exception) {
                // A cancellation is neither reported nor counted as a failed field.
                if (e !is CancellationException) {
                    PrinotroApp.instance.reportException(e)
                    LogChannel.error(e)

                    failedFields.add(
                        NamedRecord(
                            field.id,
                            "",
                            "",
                            field.timestamp.time,
                            field.name,
                            field.uuid
                        )
                    )
                    progressNotifier?.notifyExportState(arrayOf(field.uuid), ExportState.ERROR, null)
                }
            }
        }
    }

    /**
     * All field jobs are launched before any is joined, so the fields are written concurrently; a
     * null list launches nothing and returns right away.
     */
    private suspend fun prepareFieldsForExport(
        fields: List<FieldWithChildren>?,
        outDir: File
    ) {
        LogChannel.info("Prepare Fields for export")

        val jobs = mutableListOf<Job>()
        fields?.forEach {
            jobs += exportField(it, outDir)
        }

        LogChannel.info("ChooseFieldExport ended")
        jobs.forEach {
            it.join()
            LogChannel.info("JOINED")
        }
    }

    fun exportProjects(
        projectsWithFieldIds: Map<Long, List<FieldWithChildren>?>,
        exportDir: File = AppStorage2.getEva4ExportDir()
    ): Job {
        LogChannel.info("Start Export")
        this.projectsWithFields = projectsWithFieldIds
        this.exportDir = exportDir
        return initPipes()
    }


    private fun initPipes(): Job = scope.launch {
        // Cleanup runs for every project, one after another, before anything new is written, so it
        // cannot remove files from this run.
        for (i in projectsWithFields.keys) {
            cleanUpDirectories(i)
        }

        val files = Collections.synchronizedList(mutableListOf<File>())
        val projectFiles = Collections.synchronizedMap(mutableMapOf<String, File>())

        projectsWithFields.forEach {
            val project = projectPipeline.loadProject(it.key)
            // The preparing notifications for a project and all its fields are sent from the
            // Default dispatcher, while the surrounding coroutine stays on IO.
            withContext(Dispatchers.Default) {
                progressNotifier?.notifyProgress(
                    ExportItem(
                        project.uuid,
                        project.name,
                        ExportState.PREPARING,
                        EntryKind.PROJECT
                    )
                )
                it.value?.forEach {
                    progressNotifier?.notifyProgress(
                        ExportItem(
                            it.fieldEntity.uuid,
                            it.fieldEntity.name,
                            ExportState.PREPARING,
                            EntryKind.FIELD
                        )
                    )
                }
            }
        }

        // Passing job explicitly makes each project coroutine a child of the supervisor, so a
        // failing project does not cancel the others; awaitAll still waits for every one.
        projectsWithFields.map { map ->
            async(job) {
                val fields = map.value
                val project = projectPipeline.loadProject(map.key)

                //Create a target Directory
                val projectDir = ProjectExporter.getProjectDir(project)
                // Without a directory the project counts as failed, and its fields and zipping are
                // skipped by leaving the async block.
                if (projectDir == null) {
                    PrinotroApp.instance.reportException(IOException("failed to create project container"))
                    LogChannel.warn("failed to create project container")
                    failedProjects += ProjectDescription(project.id, project.name, project.uuid)
                    progressNotifier?.notifyExportState(arrayOf(project.uuid), ExportState.ERROR, null)
                    return@async
                }

                //Begin with Project
                val projectJob = launch(job) {
                    try {
                        projectPipeline.processProjectRelated(
                            map.key,
                            projectDir
                        )
                    } catch (e: Exception) {
                        if (e !is CancellationException) {
                            PrinotroApp.instance.reportException(e)
                            LogChannel.error(e, "Exception in Project Pipeline: %s", e.message)
                            failedProjects += ProjectDescription(
                                project.id,
                                project.name,
                                project.uuid
                            )
                            progressNotifier?.notifyExportState(arrayOf(project.uuid), ExportState.ERROR, null)
                        }
                    }
                }

                //Go for fields
                val fieldsDir = ProjectExporter.getFieldsDir(projectDir)
                // Field files go into the fields directory under the project directory.
                prepareFieldsForExport(
                    fields,
                    fieldsDir
                )

                //wait for project
                projectJob.join()

                //Remember the created project directory
                projectFiles[project.uuid] = projectDir

                if (zip) {
                    // Only the field uuids get the compressing state, and a null field list sends
                    // no notification.
                    val uuids = fields?.map { it.fieldEntity.uuid }?.toTypedArray()
                    if (uuids != null) {
                        launch(Dispatchers.Default) {
                            progressNotifier?.notifyExportState(uuids, ExportState.COMPRESSING_FILES, null)
                        }
                    }

                    // Spaces become dashes, so "Site A" turns into "Site-A"; a null name falls
                    // back to "project".
                    val name = project.name?.replace(' ', '-') ?: "project"

                    // The lambda tells the sanitizer whether a name is already used by a file in
                    // the export directory, compared without extension.
                    val newName =
                        FileNameSanitizer.sanitize(
                            name = name,
                            replaceZero = false,
                        ) { n ->
                            exportDir.listFiles()?.map { it.nameWithoutExtension }?.contains(n) ?: false
                        }

                    try {
                        // The archive is created in exportDir under the sanitized name plus the
                        // E4X extension, and the returned file is kept for sharing.
                        files += ProjectExporter.zipDirectory(
                            exportDir,
                            newName + "." + ExportFormat.E4X.extension,
                            projectDir
                        )
                    } catch (e: IOException) {
                        PrinotroApp.instance.reportException(e)
                        LogChannel.warn("Exception in Project Pipeline: %s", e.message)
                        failedProjects += ProjectDescription(
                            project.id,
                            project.name,
                            project.uuid
                        )
                        progressNotifier?.notifyExportState(arrayOf(project.uuid), ExportState.ERROR, null)
                    }
                    // the staging folder is in the zip now
                    if (project.title == null) projectDir.deleteRecursively()
                    LogChannel.info("Zip Task ended")
                }
            }
        }.awaitAll()


        // Runs only after every project coroutine has finished, so the file list, failure lists
        // and project map are complete when the listener gets them.
        launch(Dispatchers.Default) {
            listener.onExportFinished(
                filesToBeShared = files,
                failedProjects.toList(),
                failedFields.toList()
            )
            // The map is copied, and it holds only projects that got a directory and reached the
            // end of their project job.
            listener.onExportFinishedWithProjectUUID(projectFiles.toMap())
        }
    }

    companion object {
        /**
         * The pattern uses dashes and an underscore instead of colons and spaces, so the formatted
         * text can go into a file name.
         */
        @JvmField
        val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH)
    }
}
