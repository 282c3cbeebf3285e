/*
 * Imports the annotations stored in annotations.json inside the directory held by the ref. It
 * checks the file's entity version, parses the file with Gson on the IO dispatcher, and can
 * replace every guid with a random UUID. It then passes the list to the importer with the
 * project's id and uuid, and finally deletes the file. Any early return leaves the file on disk.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import de.prinotro.eva4mobile.database.PrinotroDatabase
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AnnotationE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AnnotationsFileE4X2
import java.io.File
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

internal suspend fun importAnnotationsCoroutine(
    file: Ref.ObjectRef<File?>,
    gson: Gson,
    generateGuids: Boolean,
    projectEntity: ProjectEntity,
    database: PrinotroDatabase
) {
    val annotationsFile = File(file.element, "annotations.json")
    // The import goes on only when the helper reports 0. Any other value, or a missing reader,
    // ends it without error.
    if (E4X2ImportHelper.parseJsonEntityVersion(annotationsFile) != 0) return
    val reader = E4X2ImportHelper.createReader(annotationsFile) ?: return
    val annotationsFileDto: AnnotationsFileE4X2 = withContext(
        Dispatchers.IO
    ) {
        try {
            // On either parse exception the error is logged and control falls through to the null
            // below. The elvis after the block turns that null into a return.
            return@withContext gson.fromJson<AnnotationsFileE4X2>(
                reader,
                object : TypeToken<AnnotationsFileE4X2?>(

                ) {
                }.type
            )
        } catch (e: JsonIOException) {
            Logger2.channel.logException(
                e,
                "JsonIOException Error parsing %s",
                object : TypeToken<AnnotationsFileE4X2>() {
                }.type.toString()
            )
        } catch (e: JsonSyntaxException) {
            Logger2.channel.logException(
                e,
                "JsonSyntaxException Error parsing %s",
                object : TypeToken<AnnotationsFileE4X2>() {
                }.type.toString()
            )
        } finally {
            // The reader is closed on both success and failure.
            reader.close()
        }
        null
    } ?: return
    yield()
    Logger2.channel.log(annotationsFile.name + " deleted")
    if (generateGuids) {
        // When requested, each annotation gets a fresh random guid before import, so the guids
        // from the file are not stored.
        annotationsFileDto.annotations.forEach { a: AnnotationE4X2 -> a.guid = UUID.randomUUID().toString() }
    }
    E4X2Importer.instance.importAnnotations(
        annotationsFileDto.annotations,
        projectEntity.id,
        projectEntity.uuid,
        database.annotationDao
    )
    FileUtils.deleteFile(annotationsFile)
}
