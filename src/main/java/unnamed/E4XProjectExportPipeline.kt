/*
 * Exports one project as a folder of JSON files plus copied media. processProjectRelated loads the
 * project and its media rows, targets, annotations and placemarks concurrently on the IO
 * dispatcher, then launches one writer per kind. Each writer maps its rows through E4XMapper and
 * streams them with a JsonWriter into its own file in dir, so no two writers share an output file.
 * The optional notifier hears START_GENERATION once the project row is loaded and
 * WAIT_FOR_COMPRESSION once every writer has finished. loadProject is a separate lookup by id and
 * takes no part in the export.
 */
package unnamed

import com.google.gson.stream.JsonWriter
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AnnotationE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.MediaDataItemE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.PlaceMarkE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProjectE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TargetE4X2
import java.io.File
import java.io.FileWriter
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ProjectExporter.writeArrayWithJson
import unnamed.ProjectExporter.writeObjectWithJson
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

/**
 * A null statusReporter turns off the two progress notifications; the export itself runs the same
 * way.
 */
class E4XProjectExportPipeline(private val statusReporter: ExportNotifier?) {
    private val projectDefinitionRepository = PrinotroApp.instance.graph().projectDao
    private val mediaItemRepository = PrinotroApp.instance.graph().recordDao
    private val projectStore = PrinotroApp.instance.graph().projectDao
    private val targetRepository = PrinotroApp.instance.graph().targetDao
    private val annotationRepository = PrinotroApp.instance.graph().annotationDao
    private val placemarkRepository = PrinotroApp.instance.graph().placemarkDao


    /**
     * Runs the DAO lookup on the IO dispatcher so the caller's dispatcher is not blocked, and
     * returns whatever findById yields.
     */
    suspend fun loadProject(id: Long) = withContext(Dispatchers.IO) {
        projectDefinitionRepository.findById(id)
    }

    private suspend fun mapAndSaveAnnotations(annotations: List<AnnotationWithModifiers>, dir: File) {
        Timber.d("Annotations are Not Empty: %s COUNT IS [%s]", !annotations.isEmpty(), annotations.size)
        // An empty list writes no annotations.json at all, not a file with an empty array; media,
        // placemarks and targets behave the same way.
        if (!annotations.isEmpty()) withContext(Dispatchers.IO) {
            E4XMapper.instance.toAnnotationsFile(annotations).let {
                // use closes the JsonWriter and with it the FileWriter, so the file is closed even
                // when writing throws; an existing file of the same name is overwritten.
                JsonWriter(FileWriter(File(dir, "annotations.json"))).use { writer ->
                    writer.beginObject()
                    writer.name("JsonFileVersion").value(it.jsonFileVersion)
                    writeArrayWithJson("Annotations", it.annotations, AnnotationE4X2::class.java, writer)
                    writer.endObject()
                }
            }
        }
    }

    private suspend fun mapAndSaveMediaItems(project: Project, mediaItems: List<MediaItemEntity>, dir: File) {
        if (!mediaItems.isEmpty()) withContext(Dispatchers.IO) {
            E4XMapper.instance.toMediaDataFile(mediaItems, project.projectEntity).let {
                JsonWriter(FileWriter(File(dir, "media.json"))).use { writer ->
                    writer.beginObject()
                    writer.name("JsonFileVersion").value(it.jsonFileVersion)
                    writeArrayWithJson("MediaData", it.mediaData, MediaDataItemE4X2::class.java, writer)
                    writer.endObject()
                }
            }
            // The files go beside media.json into media/, where the import reads them. A row's path
            // names its file.
            for (item in mediaItems) {
                // Rows without a path are skipped. Example: with path /data/p/photo1.jpg and dir
                // /out, the copy lands at /out/media/photo1.jpg, and copyTo creates media/ when it
                // is missing.
                val file = File(item.media.path ?: continue)
                val target = File(File(dir, "media"), file.name)
                // Missing files are skipped. A file already at its target is not copied onto
                // itself, since copyTo with overwrite deletes the target first and would remove
                // the source.
                if (file.isFile && file.absoluteFile != target.absoluteFile) file.copyTo(target, overwrite = true)
            }
        }
    }

    private suspend fun mapAndSavePlacemarks(placemarks: List<PlacemarkRelation>, dir: File) {
        Timber.d("Placemarks are Not Empty: %s COUNT IS [%s]", !placemarks.isEmpty(), placemarks.size)
        if (placemarks.isEmpty().not())  {
            withContext(Dispatchers.IO) {
                E4XMapper.instance.toPlacemarkFile(placemarks).let {
                    JsonWriter(FileWriter(File(dir, "placemarks.json"))).use { writer ->
                        writer.beginObject()
                        writer.name("JsonFileVersion").value(it.jsonFileVersion)
                        writeArrayWithJson("PlaceMarks", it.placemarks, PlaceMarkE4X2::class.java, writer)
                        writer.endObject()
                    }
                }
            }
        }
    }

    private suspend fun mapAndSaveProject(project: Project, dir: File) {
        val projectEntity = project.projectEntity
        // project.json is written even when every other list is empty, and it holds a single
        // object rather than a versioned wrapper around an array.
        E4XMapper.instance.toProject(projectEntity, project).let {
            JsonWriter(FileWriter(File(dir, "project.json"))).use { writer ->
                writeObjectWithJson(it, ProjectE4X2::class.java, writer)
            }
        }
        // Runs after use has closed the writer, so exists() reflects the finished file.
        Timber.i("Saved Project %s to %s was %b", projectEntity.key, File(dir, "project.json").absolutePath,  File(dir, "project.json").exists())
    }

    private suspend fun mapAndSaveTargetItems(projectTargets: List<ModificationTarget>, dir: File) {
        Timber.d("Targets are Not Empty: %s COUNT IS [%s]", !projectTargets.isEmpty(), projectTargets.size)
        if (!projectTargets.isEmpty()) {
            withContext(Dispatchers.IO) {
                E4XMapper.instance.toTargetsFile(projectTargets).let {
                    JsonWriter(FileWriter(File(dir, "targets.json"))).use { writer ->
                        writer.beginObject()
                        writer.name("JsonFileVersion").value(it.jsonFileVersion)
                        writeArrayWithJson("Targets", it.targets, TargetE4X2::class.java, writer)
                        writer.endObject()
                    }
                }
            }
        }
    }

    // Loads the project data in parallel, then writes each part to its own JSON file in dir.
    suspend fun processProjectRelated(projectId: Long, dir: File) = withContext(Dispatchers.IO) {

        // All five queries start at once, and each stays pending until its await below.
        val projectDef = async { projectDefinitionRepository.findSummaryById(projectId) }
        val mediaItems = async { mediaItemRepository.findChildrenById(projectId) }
        val targetItems = async { targetRepository.getTargetGroups(projectId) }
        val annotationItems = async { annotationRepository.getAnnotationsByProject(projectId) }
        val placemarkItems = async { placemarkRepository.findByProjectId(projectId) }


        // The project row is awaited first because both notifications and the media mapping need
        // it, so START_GENERATION goes out before any file is written.
        val project = projectDef.await().also {
            statusReporter?.run {
                notifyExportState(
                    arrayOf(it.projectEntity.uuid),
                    ExportState.START_GENERATION,
                    null
                )
            }
        }

        // Each writer awaits only its own query, so it starts as soon as its data arrives. If any
        // writer throws, the surrounding withContext cancels the others and rethrows, and
        // WAIT_FOR_COMPRESSION is not sent.
        val mediaJob = launch { mapAndSaveMediaItems(project, mediaItems.await(), dir) }
        val targetJob = launch { mapAndSaveTargetItems(targetItems.await(), dir) }
        val annotationJob = launch { mapAndSaveAnnotations(annotationItems.await(), dir) }
        val placemarksJob = launch { mapAndSavePlacemarks(placemarkItems.await(), dir) }
        val projectJob = launch { mapAndSaveProject(project, dir) }

        // The join order does not matter; all five writers must finish before the notifier reports
        // WAIT_FOR_COMPRESSION.
        mediaJob.join()
        targetJob.join()
        annotationJob.join()
        placemarksJob.join()
        projectJob.join()

        statusReporter?.run {
            notifyExportState(
                arrayOf(project.projectEntity.uuid),
                ExportState.WAIT_FOR_COMPRESSION,
                    null
            )
        }
    }
}
