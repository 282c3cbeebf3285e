/*
 * Prepares and drives an E4X2 project import. createReader opens a buffered JSON reader over a
 * file, and both parseJsonEntityVersion and parseProjectOnly build on it, returning -1 or null
 * instead of throwing when a file is missing or unparseable. parseProjectOnly consumes
 * project.json by deleting it after a successful parse. The full import runs through
 * parseAndPersistProjectData on the Default dispatcher, tied to the caller's job. After that,
 * linkProjectTargets matches targets to parsed fields by name, and enqueueProcessing schedules
 * background WorkManager processing for each field.
 */
package unnamed

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.gson.stream.JsonReader
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.database.PrinotroDatabase
import de.prinotro.eva4mobile.transfer.imp0rt.ImportPipeline
import de.prinotro.eva4mobile.transfer.imp0rt.e4x2.E4X2ProjectImportPipeline
import de.prinotro.eva4mobile.transfer.imp0rt.e4x2.postprocess.E4X2DataBoreholeProcessingWorker
import de.prinotro.eva4mobile.transfer.imp0rt.e4x2.postprocess.E4X2DataSurfaceProcessingWorker
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProjectE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ZipFormatE4X2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import unnamed.WorkTags.ProjectAction
import unnamed.WorkTags.TargetKind
import org.threeten.bp.Instant
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

object E4X2ImportHelper {

    /**
     * Compares the signed x and y steps between the first two points, and only for lists of more
     * than two points. For (0,0), (5,2), (6,9), xDiff 5 > yDiff 2 gives true; a step of (-3, 1)
     * gives false.
     */
    fun isSecondStepLarger(points: List<FieldPoint>): Boolean {

        if (points.size <= 2) return false

        val firstPoint = points.first()
        val secondPoint = points[1]

        val xDiff = secondPoint.x - firstPoint.x
        val yDiff = secondPoint.y - firstPoint.y

        return xDiff > yDiff
    }

    /**
     * Returns null if the file is missing or could not be opened; each catch logs the absolute
     * path and leaves reader null. The caller owns the returned reader and must close it.
     */
    fun createReader(file: File): JsonReader? {

        if(!file.exists()) {

            Logger2.appLogger.warn("No %s file in import data", file.getName())

            return null
        }

        var reader: JsonReader? = null

        try {

            reader = JsonReader(BufferedReader(InputStreamReader(FileInputStream(file))))

        } catch (e: FileNotFoundException) {

            Logger2.appLogger.error(e, "Could not create reader for file %s", file.absolutePath)

        } catch (e: UnsupportedEncodingException) {

            Logger2.appLogger.error(e, "Could not create reader for file %s", file.absolutePath)

        } catch (e: IOException) {

            Logger2.appLogger.error(e, "Could not create reader for file %s", file.absolutePath)
        }

        return reader
    }

    suspend fun parseJsonEntityVersion(file: File): Int {

        // Returning before createReader skips its missing-file warning, so an absent file quietly
        // yields -1.
        if (!file.exists()) {

            return -1
        }

        val reader = createReader(file) ?: return -1
        val g = E4X2ProjectImportPipeline.gson

        val versionedJsonObject = withContext(Dispatchers.IO) {
            // use closes the reader after parsing, even when parsing throws.
            reader.use { tryParseVersionedJsonObject(it, g) }
        }

        if(versionedJsonObject == null) {
            // -1 covers an unreadable or unparseable file, so callers can tell it apart from a
            // parsed version such as 0.
            return -1
        }

        return versionedJsonObject.jsonFileVersion
    }

    suspend fun parseProjectOnly(projectDir: File): ProjectE4X2? {

        if(!projectDir.exists() || !projectDir.isDirectory) {

            Logger2.appLogger.warn("parseProjectOnly: ProjectDir not found")

            return null
        }

        val g = E4X2ProjectImportPipeline.gson

        val projectFile = File(projectDir, "project.json")

        // parse project
        val projectReader = createReader(projectFile)
        // A missing project.json is also caught here, because createReader returns null for absent
        // files.
        if (projectReader == null) {

            Logger2.appLogger.warn("parseProjectOnly: Error creating reader for project")

            return null
        }

        val projectData = withContext(Dispatchers.IO) {
            tryParseJson<ProjectE4X2>(projectReader, g)
        } ?: return null

        // A document without a zip format is normalized to NotSet, so later steps never see null.
        if (projectData.zipFormat == null) projectData.zipFormat = ZipFormatE4X2.NotSet

        Logger2.appLogger.info(projectFile.name + " parsed")

        // project.json is deleted once parsed, so a second call on the same directory returns
        // null.
        FileUtils.delete(projectFile)

        Logger2.appLogger.info(projectFile.name + " deleted")

        return projectData
    }

    fun enqueueProcessing(fieldDescriptor: NamedRecord, lastModDate: Instant?,  type: MeasurementType) {

        // start worker to process data
        val inputData = Data.Builder()
            .putLong("FIELD_ID", fieldDescriptor.timestamp)
            .putLong("PROJECT_ID", fieldDescriptor.id)
            .putLong("PARAM_LAST_MOD_DATE", lastModDate?.toEpochMilli() ?: -1L)
            .build()

        // Only BOREHOLE selects the borehole worker; every other measurement type goes to the
        // surface worker.
        val worker = if (type == MeasurementType.BOREHOLE) {

            E4X2DataBoreholeProcessingWorker::class.java
        } else {

            E4X2DataSurfaceProcessingWorker::class.java
        }

        // The tags let this work be looked up by project, field, action, display name and date.
        val processingWorkRequest = OneTimeWorkRequest.Builder(worker)
            .setInputData(inputData)
            .addTag(TargetKind.PROJECT.buildTag(fieldDescriptor.id, fieldDescriptor.projectUuid))
            .addTag(TargetKind.FIELD.buildTag(fieldDescriptor.timestamp, fieldDescriptor.name))
            .addTag(ProjectAction.PROCESS.label)
            .addTag(WorkTags.nameTag("${type} - ${fieldDescriptor.description}"))
            .addTag(WorkTags.dateTag())
            .build()

        // A plain enqueue, not unique work, so calling this twice for the same field schedules two
        // runs.
        WorkManager.getInstance(PrinotroApp.instance).run {

            enqueue(processingWorkRequest)
        }
    }

    /**
     * Fills in fieldUuid for targets that have a fieldName but no uuid yet. The first parsed field
     * whose name matches ignoring case is used, so a target naming "north" links to field "North".
     * Targets with no match, or that already have a uuid, are left unchanged, and each matched
     * target is saved with its own update.
     */
    suspend fun linkProjectTargets(db: PrinotroDatabase, project: ProjectEntity, fieldResults: List<ParsedFieldResult>) {

        withContext(Dispatchers.IO) {

            val targets = db.targetDao.getTargetsWithMods(project.id).map { e -> e.target }

            for (target in targets) {

                if (target.fieldName != null && target.fieldUuid == null) {

                    val fieldRes = fieldResults.find { it.field.name.equals(target.fieldName, ignoreCase = true) }
                    if (fieldRes != null) {

                        target.fieldUuid = fieldRes.field.uuid

                        db.targetDao.updateTarget(target)
                    }
                }
            }
        }
    }

    suspend fun parseAndPersistProjectData(
        projectDir: File,
        projectData: ProjectE4X2,
        job: Job,
        exceptionHandler: CoroutineExceptionHandler,
        overwrite: Boolean,
        progressCallback: (progress: Int, step: ImportPipeline.Step) -> Unit,
        newGuids: Boolean,
        onTimestamp: (Long) -> Unit
    ): TrackSection? {

        // Adding job to the context makes the import a child of that job, so cancelling it also
        // cancels projectImportTask, whose result is returned as is.
        return withContext(Dispatchers.Default + job) {

            projectImportTask(projectDir, job, onTimestamp, projectData, exceptionHandler, newGuids, progressCallback, overwrite)
        }
    }
}
