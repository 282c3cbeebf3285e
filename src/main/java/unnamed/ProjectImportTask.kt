/*
 * Imports an E4X2 project directory by building a ProjectEntity first and then launching child
 * coroutines in the receiver scope for the logo, targets, media, annotations and placemarks, all
 * tied to that entity. Field JSON files are parsed concurrently and may get new guids, then their
 * carrier systems are imported, their metadata is collected and one coroutine per field imports
 * its sensor data. A final coroutine takes the targets task to finish the import. The target Ref
 * is the shared state: the builder may point it elsewhere, and every later step reads the
 * directory from it. The TrackSection is returned without waiting for the launched coroutines.
 */
package unnamed

import kotlin.Pair

import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.database.PrinotroDatabase
import de.prinotro.eva4mobile.transfer.imp0rt.ImportPipeline
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.MasterFieldE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProjectE4X2
import java.io.File
import kotlin.jvm.internal.Ref
import java.util.Collections
import java.util.UUID
import de.prinotro.eva4mobile.transfer.imp0rt.e4x2.E4X2ProjectImportPipeline
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Accepts file names with a JSON extension
 */
private fun isJsonFile(file: File?, name: String) =
    FileNameHelper.getExtension(name).equals(FileExtension.JSON.name, true)

/**
 * Imports the E4X2 project from the given directory
 */
suspend fun CoroutineScope.projectImportTask(
    importDir: File,
    job: Job,
    onProgressSize: (Long) -> Unit,
    project: ProjectE4X2,
    exceptionHandler: CoroutineExceptionHandler,
    clearHashes: Boolean,
    onStep: (Int, ImportPipeline.Step) -> Unit,
    keepUnmatchedMeasurements: Boolean,
): TrackSection? {
    // A missing path or a plain file returns null before anything is built or launched.
    if (!importDir.exists() || !importDir.isDirectory) {
        return null
    }
    val gson = E4X2ProjectImportPipeline.gson
    val database: PrinotroDatabase = PrinotroApp.instance.getDatabase()
    // The project directory is renamed to the project guid while the project is built; later steps read from where it ends up.
    val target = Ref.ObjectRef<File?>().also { it.element = importDir }

    // Create project entity from E4X2 project information
    val projectEntity: ProjectEntity = withContext(Dispatchers.Default + job) {
        ProjectEntityBuilder(clearHashes, project, importDir, target, database)()
    }
    onProgressSize(projectEntity.id)

    // Persist service provider logo for project (if available)
    project.projectDescription?.serviceProviderLogo?.let {
        launch(exceptionHandler) { logoWriteTask(it, projectEntity) }
    }

    // Load field files (if available)
    val fieldFiles: Array<File>? =
        File(target.element, "fields").takeIf { it.exists() }?.listFiles { file, name ->
            isJsonFile(file, name)
        }

    yield()

    // Persist targets from "targets.json" file
    val targetsJob = async(exceptionHandler) {
        // This task is kept as a Deferred so the finishing coroutine can be handed it, while the
        // other tasks are launched without a handle. The !! assumes the builder left
        // target.element non-null.
        persistTargetsTask(target.element!!, gson, clearHashes, projectEntity, database)
    }

    launch(exceptionHandler) {
        mediaDataImportTask(target.element!!, gson, clearHashes, projectEntity, database)
    }

    launch(exceptionHandler) {
        importAnnotationsCoroutine(target, gson, clearHashes, projectEntity, database)
    }

    launch(exceptionHandler) {
        importPlacemarksCoroutine(target, gson, clearHashes, projectEntity, database)
    }

    yield()

    // Parse all JSON files from the "fields" subdirectory
    val fields = Collections.synchronizedList(mutableListOf<Pair<MasterFieldE4X2, File>>())
    // Stays empty when there are no field files, so the finishing coroutine and the route list see
    // no fields.
    var fieldEntities: List<ParsedFieldResult> = listOf()
    if (!fieldFiles.isNullOrEmpty()) {
        // Each file is parsed in its own async, and awaitAll waits for every result. Files whose
        // parser returns null are dropped.
        fields.addAll(
            fieldFiles
                .map { file -> async(exceptionHandler + job) { MappedFieldParser(file, gson)() } }
                .awaitAll()
                .filter { it != null }
                .map { it!! }
        )

        yield()

        // Reassign GUIDs of the fields if requested
        if (clearHashes) {
            // Runs before carrier systems and metadata are collected, so both see the new guids.
            fields.forEach { field -> field.first.guid = UUID.randomUUID().toString() }
        }

        // Persist carrier systems referenced in fields
        val carrierSystemsJob =
            CoroutineScope(Dispatchers.Default + job).async(job) { collectCarrierSystemsTask(fields) }

        val fieldMetaDataDeferred = async(exceptionHandler + job) {
            FieldMetaDataCollector(fields, database, projectEntity)()
        }

        onStep(10, ImportPipeline.Step.IMPORTING_MEASUREMENT_DATA)
        fieldEntities = fieldMetaDataDeferred.await()

        // Import each parsed field
        fieldEntities.forEach {
            // Each field import is handed the carrier-systems Deferred along with its parsed
            // result.
            launch(exceptionHandler) {
                importSensorFieldsCoroutine(
                    carrierSystemsJob,
                    it,
                    gson,
                    database,
                    clearHashes,
                    keepUnmatchedMeasurements,
                    projectEntity
                )
            }
        }
    }
    yield()
    // Finish the import with the targets task and the field entities
    launch(exceptionHandler) {
        finishImportCoroutine(
            targetsJob,
            database,
            projectEntity,
            fieldEntities
        )
    }
    yield()
    // If the fields directory was absent, fieldFiles is null and fieldEntities is still empty, so
    // the count is 0.
    val fieldCount = fieldFiles?.size ?: fieldEntities.size
    val fieldItems = ArrayList<RouteItem>().apply {
        // Adds one placeholder item with id -1 for each field file that produced no entity. For
        // example, 5 files and 3 entities give 2 placeholders followed by 3 real items.
        for (i in 0 until (fieldCount - fieldEntities.size)) {
            add(RouteItem(-1L, "", false, null, null))
        }
        addAll(fieldEntities.map {
            RouteItem(it.field.id, it.field.name, true, it.field.description, null)
        })
    }

    return TrackSection(
        projectEntity.key,
        true,
        fieldItems,
        projectEntity,
        null
    )
}
