/*
 * Imports a project from an unpacked directory. startImport checks the directory and passes it to
 * importProject, which parses only the project description and looks for guid and name clashes in
 * the database. If there are none, it persists the project through E4X2ImportHelper; if there are,
 * it reports them and stops until applyConflictPolicy is called with a policy, which then runs the
 * same persistence step. All import coroutines run as children of the shared SupervisorJob scope,
 * which cancel uses to stop them. The parsed project, its directory, the import root and the id of
 * a partly persisted project are shared state that cleanup reads to remove leftovers after an
 * error, a cancellation or an abort.
 */
package de.prinotro.eva4mobile.transfer.imp0rt.e4x2

import androidx.lifecycle.Lifecycle
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.common.gson.AdditionalPropertiesTypeAdapterFactory
import de.prinotro.eva4mobile.common.gson.ByteArrayToBase64TypeAdapter
import de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback
import de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback.ConflictPolicy
import de.prinotro.eva4mobile.transfer.imp0rt.ImportPipeline
import de.prinotro.eva4mobile.transfer.imp0rt.ImportPipeline.Step
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProjectE4X2
import java.io.File
import java.io.FileFilter
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import org.threeten.bp.LocalDateTime
import unnamed.DateTimeTypeAdapter
import unnamed.E4X2ImportHelper
import unnamed.FileNameSanitizer
import unnamed.FileUtils
import unnamed.ImportSourceType
import unnamed.LabelInfo
import unnamed.LabelInfo.Kind as ConflictType
import unnamed.TrackSection
import unnamed.LogCategory
import unnamed.ProjectEntity
import unnamed.StringRes
import org.threeten.bp.Instant
import unnamed.TimestampTypeAdapter
import unnamed.WorkTags.TargetKind
import androidx.work.WorkManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import timber.log.Timber

class E4X2ProjectImportPipeline(lifecycle: Lifecycle, listener: ImportCallback) :
    ImportPipeline(lifecycle, listener) {

    companion object {

        /**
         * Built lazily on first access and shared by all pipeline instances. LocalDateTime,
         * Instant and byte arrays go through custom adapters, and the additional-properties
         * factory is registered on top of them.
         */
        val gson: Gson by lazy {
            val byteArrayAdapter = ByteArrayToBase64TypeAdapter()
            GsonBuilder()
                .registerTypeAdapter(LocalDateTime::class.java, DateTimeTypeAdapter())
                .registerTypeAdapter(Instant::class.java, TimestampTypeAdapter())
                .registerTypeAdapter(ByteArray::class.java, byteArrayAdapter)
                .registerTypeAdapterFactory(AdditionalPropertiesTypeAdapterFactory.getInstance())
                .create()
        }
    }


    /**
     * Assigned in importProject once parsing succeeds. Because it is lateinit, applyConflictPolicy
     * and the partialProjectId branch of cleanup can only run after that assignment.
     */
    private lateinit var currentImportProject: ProjectE4X2
    private var conflicts: List<LabelInfo>? = null
    /**
     * Kept so that applyConflictPolicy can run persistence again from the same directory after the
     * listener has chosen a policy.
     */
    private lateinit var currentImportDir: File
    /**
     * Set by the persistence callback as soon as a project row exists. While it is non-null,
     * cleanup cancels that project's background work and deletes the row.
     */
    private var partialProjectId: Long? = null
    /**
     * Root directory passed to startImport, which cleanup deletes recursively. completeImport
     * clears it so that the files of a finished import are kept.
     */
    private var importDirectory: File? = null

    private val exceptionHandler: CoroutineExceptionHandler = ImportErrorHandler(this)
    /**
     * Logs every uncaught failure from the import coroutines and reports it to the app unless it
     * is a cancellation. It then calls reportError, which also starts cleanup.
     */
    private class ImportErrorHandler(private val pipeline: E4X2ProjectImportPipeline) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Timber
                .tag("E4X2Import${LogCategory.EVENT.label}")
                .e(exception, "IMPORT ERROR RECEIVED: ${exception.message}")
            if (exception !is CancellationException)
                PrinotroApp.instance.reportException(exception)
            pipeline.reportError(StringRes.error_general)
        }
    }

    /**
     * Parent job of the import coroutines. Because it is a SupervisorJob, a failing child does not
     * cancel its siblings, and cancel walks its children to stop them one by one.
     */
    val scope = SupervisorJob()

    /**
     * Deletes the import directory first. Then, only if a project row was created, it cancels
     * tagged work and deletes that row. Any exception is only logged, so cleanup never fails the
     * coroutine that calls it.
     */
    private suspend fun cleanup() {
        Timber.e("STARTING CLEANUP")
        try {
            withContext(Dispatchers.IO) {
                // Cleanup: Delete import directory
                importDirectory?.let {
                    Timber.i("Cleanup - Deleting import directory ${it.absolutePath}")
                    deleteDirectory(it)
                }

                // Cleanup: cancel pending work and delete the partly imported project
                partialProjectId?.let { projectId ->
                    Timber
                        .i("Cleanup - Cancelling Workmanager Tasks if existent")
                    // The work tag is built from both the id and the guid. Without a guid no work
                    // is cancelled and only the row is deleted.
                    if (currentImportProject.guid != null)
                        WorkManager.getInstance(PrinotroApp.instance)
                            .cancelAllWorkByTag(
                                TargetKind.PROJECT.buildTag(
                                    projectId,
                                    currentImportProject.guid
                                )
                            )

                    Timber.i("Cleanup - Deleting partly imported project with id $projectId")
                    PrinotroApp.instance.getDatabase().projectDao.deleteById(projectId)

                }

            }
        } catch (e: Exception) {
            Timber.e(e, "Catched exception while trying to cleanup already imported artifacts")
        }

    }
    private suspend fun deleteProjectDirectory(project: ProjectEntity) {
        project.title?.let {
            deleteDirectory(File(it))
        }
    }
    private fun importProject(importDir: File) {
        // Launched on Main under scope and exceptionHandler, so a cancel through scope reaches
        // this coroutine and any exception ends up in reportError.
        CoroutineScope(Dispatchers.Main).launch(scope + exceptionHandler) {


            // Check for database conflicts
            currentImportDir = importDir
            val project = E4X2ImportHelper.parseProjectOnly(importDir)
            // Each yield after a blocking step is a cancellation checkpoint, so a cancelled scope
            // stops the import before the next step starts.
            yield()
            if (project == null) {
                Timber.e("Error reading project json files in %s ", importDir.absolutePath)
                reportError(StringRes.error_media_structure_invalid)
                return@launch
            }
            val foundConflicts = checkForConflicts(project)
            Timber.w("check for conflicts")
            yield()
            // Stored before conflict handling because applyConflictPolicy and cleanup both read it
            // later.
            currentImportProject = project
            if (foundConflicts.isNotEmpty()) {
                conflicts = foundConflicts

                Timber.w("conflicts found")
                // When the pipeline is already flagged as failed, the conflicts are not reported
                // and Overwrite is applied without asking.
                if (isFailed) {
                    applyConflictPolicy(ConflictPolicy.Overwrite)
                } else {
                    reportConflicts(foundConflicts)
                }
                // The import stops here and only continues through applyConflictPolicy with the
                // chosen policy.
                return@launch
            }
            reportStep(Step.IMPORTING_META_DATA, null)
            // Progress is added in stages: 20 in startImport, 20 here, whatever the helper reports
            // through the callback, and 50 just before completion.
            addProgress(20)
            // scope and exceptionHandler are passed on so the helper's work joins the same job
            // tree. The last lambda records the new row id right away so that cleanup can delete
            // it if a later step fails. false marks the project as not renamed.
            val currentProject = E4X2ImportHelper.parseAndPersistProjectData(
                importDir,
                currentImportProject,
                scope,
                exceptionHandler,
                isFailed,
                {progress, step -> addProgress(progress);reportStep(step, null) },
                false
            ) { importProjectId -> partialProjectId = importProjectId }
            yield()
            // A null result means persistence failed. reportError then starts cleanup, which
            // removes any row recorded in partialProjectId.
            if (currentProject == null) {
                Timber.e("Error reading project json files in %s ", importDir.absolutePath)
                reportError(StringRes.error_media_structure_invalid)
                return@launch
            }
            addProgress(50)
            completeImport(currentProject)
            Timber.w("finished")
        }
    }


    /**
     * importDirectory is set before the emptiness check, so the cleanup started by reportError
     * also deletes an empty unpacked directory. A directory with neither files nor subdirectories
     * reports import_locations_none, and a null or non-directory input reports an invalid
     * structure. A null result from listFiles counts as empty.
     */
    fun startImport(importDir: File?) {
        reportStep(Step.PREPARING, null)
        addProgress(20)
        if (importDir != null && importDir.isDirectory) {
            this.importDirectory = importDir
            val directories = importDir.listFiles(FileFilter { it.isDirectory })
            val files = importDir.listFiles(FileFilter { it.isFile })
            if (directories.isNullOrEmpty() && files.isNullOrEmpty()) {
                Timber.e("No directory or files found in %s after unzipping", importDir.absolutePath)
                reportError(StringRes.import_locations_none)
                return
            }
            importProject(importDir)
        } else {
            Timber.e("No directory given as input")
            reportError(StringRes.error_media_structure_invalid)
        }
    }

    /**
     * If scope is no longer active or the import has already succeeded, this only reports an
     * unknown error. Otherwise it cancels and joins every child of scope in parallel, and only
     * then runs cleanup, so cleanup cannot race with a persistence step that is still writing.
     */
    override fun cancel() {
        super.cancel()
        if (!(scope.isActive && !isSucceeded)) {
            reportUnknownError()
            return
        }
        Timber.e("Import cancellation initiated")
        CoroutineScope(Dispatchers.Default).launch {
            coroutineScope {
                for (child in scope.children) {
                    launch { child.cancelAndJoin() }
                }
            }
            cleanup()
            Timber.e("Import cancellation finished")
            withContext(Dispatchers.Main) { reportUnknownError() }
        }
    }

    override fun reportError(messageId: Int) {
        // Cleanup is skipped once the import has succeeded, so a late error cannot delete a
        // finished project. Cleanup runs asynchronously, while super.reportError runs immediately.
        if (!isSucceeded) {
            CoroutineScope(Dispatchers.Main).launch {

                cleanup()
                // Cleared once cleanup has deleted the partly imported project row, so a later
                // error report does not delete it again.
                partialProjectId = null
                Timber.e("cleanup after error finished")
            }
        }
        super.reportError(messageId)
    }

    override fun completeImport(projectResult: TrackSection) {
        super.completeImport(projectResult)
        // Clearing both fields makes any later cleanup leave the imported project and its files
        // alone.
        partialProjectId = null
        importDirectory = null
    }

    /**
     * Continues an import that stopped at conflicts. Overwrite deletes the stored project with the
     * same guid, along with its directory. OnlyRename and ImportAsNewProject both pick a free
     * name, but only ImportAsNewProject passes renamed = true to the helper. Afterwards each
     * policy except Abort persists the project exactly as importProject does.
     */
    override fun applyConflictPolicy(strategy: ConflictPolicy) {
        CoroutineScope(Dispatchers.Main + scope).launch(exceptionHandler) {
            var renamed = false
            when (strategy) {
                ConflictPolicy.Overwrite -> {

                    Timber
                        .tag("Import Conflict${LogCategory.CLICK.label}")
                        .e("Resolution -> Overwrite")

                    // Overwrite the existing project by deleting it and importing the new one
                    withContext(Dispatchers.Default + scope) {
                        val projectDao = PrinotroApp.instance.getDatabase().projectDao
                        val projectToReplace = projectDao.findByUuid(currentImportProject.guid)
                        projectDao.deleteProject(projectToReplace)
                        deleteProjectDirectory(projectToReplace)

                    }

                }
                ConflictPolicy.OnlyRename -> {

                    Timber
                        .tag("Import Conflict${LogCategory.CLICK.label}")
                        .e("Resolution -> OnlyRename")

                    withContext(Dispatchers.Main + scope) {
                        renameProjectIfNeeded(currentImportProject)
                    }
                }

                ConflictPolicy.ImportAsNewProject -> {

                    Timber
                        .tag("Import Conflict${LogCategory.CLICK.label}")
                        .e("Resolution -> ImportAsNewProject")

                    renamed = true
                    withContext(Dispatchers.Main + scope) {
                        renameProjectIfNeeded(currentImportProject)
                    }
                }

                ConflictPolicy.KeepNewest -> TODO("unimplemented merge logic")
                ConflictPolicy.Abort -> {

                    Timber
                        .tag("Import Conflict${LogCategory.CLICK.label}")
                        .e("Resolution -> Abort")

                    // Launched outside scope, so cancelling scope does not stop this cleanup.
                    CoroutineScope(Dispatchers.Main).launch {
                        cleanup()
                        reportUnknownError()
                    }
                    // Leaves without persisting anything; the listener learns of the abort through
                    // reportUnknownError.
                    return@launch
                }
            }
            reportStep(Step.IMPORTING_META_DATA, null)
            addProgress(20)
            // Uses the same persistence call as importProject, with currentImportDir from the
            // first pass and the renamed flag set by the chosen policy.
            val currentProject = E4X2ImportHelper.parseAndPersistProjectData(
                currentImportDir,
                currentImportProject,
                scope,
                exceptionHandler,
                isFailed,
                {progress, step -> addProgress(progress);reportStep(step, null)},
                renamed
            ) { importProjectId -> partialProjectId = importProjectId }
            yield()
            if (currentProject == null) {
                Timber.e("Error reading project json files in %s ", currentImportDir.absolutePath)
                reportError(StringRes.error_media_structure_invalid)
                return@launch
            }
            addProgress(50)
            completeImport(currentProject)


        }
    }

    override fun getSourceType(): ImportSourceType = ImportSourceType.E4X2

    /**
     * Each check adds at most one entry, so the result has zero, one or two entries. For example,
     * a project whose guid already exists and whose name is also taken produces both a Project and
     * a Name entry. A null guid or name skips that check.
     */
    private suspend fun checkForConflicts(importProject: ProjectE4X2): List<LabelInfo> {
        return withContext(Dispatchers.Default + scope) {
            val projectDao = PrinotroApp.instance.getDatabase().projectDao
            val conflicts = mutableListOf<LabelInfo>()

            // Check for Guid conflict
            if (importProject.guid != null && projectDao.containsUuid(importProject.guid)) {
                conflicts += LabelInfo(
                    ConflictType.Project,
                    importProject.name,
                    importProject.guid,
                    importProject.lastModifiedAt
                )
            }

            // Check for name conflict
            if (importProject.name != null && projectDao.isNameTaken(importProject.name)) {
                conflicts += LabelInfo(
                    ConflictType.Name,
                    importProject.name,
                    importProject.guid,
                    importProject.lastModifiedAt
                )
            }

            conflicts
        }
    }


    /**
     * Asks uniqueName for a name that isNameTaken reports as free, starting from "project" when
     * the name is null. The project is changed in place, so the persistence step that follows uses
     * the new name.
     */
    private suspend fun renameProjectIfNeeded(project: ProjectE4X2) {
        withContext(Dispatchers.Default + scope) {
            val projectDao = PrinotroApp.instance.getDatabase().projectDao
            val baseName = project.name ?: "project"
            val newName = FileNameSanitizer.uniqueName(baseName) { name ->
                projectDao.isNameTaken(name)
            }
            project.name = newName
        }
    }


    /**
     * Only an existing directory is deleted. An IOException is logged rather than rethrown, while
     * other exceptions propagate to the caller, such as cleanup's catch block.
     */
    private suspend fun deleteDirectory(directory: File) {
        withContext(Dispatchers.IO + scope) {

            if (directory.exists() && directory.isDirectory) {
                try {
                    FileUtils.deleteRecursively(directory)
                } catch (e: IOException) {
                    Timber.e(e, "Error deleting Project media folder")
                }
            }
        }

    }
}
