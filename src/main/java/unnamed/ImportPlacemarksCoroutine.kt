/*
 * Imports the placemarks stored in placemarks.json inside the directory held by the ref. It works
 * like the annotation import: a version check, then Gson parsing on the IO dispatcher, then
 * optional fresh guids. The list is handed to the importer with the project's id and uuid and the
 * placemark DAO, and the file is deleted last. Any failure before that point returns early and
 * keeps the file.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import de.prinotro.eva4mobile.database.PrinotroDatabase
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.PlaceMarkE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.PlacemarkFileE4X2
import java.io.File
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

internal suspend fun importPlacemarksCoroutine(
    file: Ref.ObjectRef<File?>,
    gson: Gson,
    generateGuids: Boolean,
    projectEntity: ProjectEntity,
    database: PrinotroDatabase
) {
    val placemarkFile = File(file.element, "placemarks.json")
    if (E4X2ImportHelper.parseJsonEntityVersion(placemarkFile) != 0) return
    // A null reader does not return here. The IO block below yields null for it, and the elvis
    // then ends the import.
    val reader = E4X2ImportHelper.createReader(placemarkFile)
    val placemarkDto: PlacemarkFileE4X2 = withContext(
        Dispatchers.IO
    ) {
        if (reader == null) return@withContext null
        try {
            return@withContext gson.fromJson<PlacemarkFileE4X2?>(
                reader,
                object : TypeToken<PlacemarkFileE4X2?>() {
                }.type
            )
        } catch (e: JsonIOException) {
            Logger2.channel.logException(
                e,
                "JsonIOException Error parsing %s",
                object : TypeToken<PlacemarkFileE4X2?>() {
                }.type.toString()
            )
            // An IO failure returns null at once. A syntax failure reaches the same null through
            // the fall-through below.
            return@withContext null
        } catch (e: JsonSyntaxException) {
            Logger2.channel.logException(
                e,
                "JsonSyntaxException Error parsing %s",
                object : TypeToken<PlacemarkFileE4X2?>() {
                }.type.toString()
            )
        } finally {
            // The finally block runs only once the try is entered, so the reader is non-null here
            // and is closed on every outcome.
            reader.close()
        }
        null
    } ?: return
    yield()
    Logger2.channel.log(placemarkFile.name + " deleted")
    if (generateGuids) {
        // When requested, each placemark's guid is replaced with a random UUID before the import.
        placemarkDto.placemarks.forEach { p: PlaceMarkE4X2 -> p.guid = UUID.randomUUID().toString() }
    }
    E4X2Importer.instance.importPlaceMarks(
        placemarkDto.placemarks,
        projectEntity.id,
        projectEntity.uuid,
        database.placemarkDao
    )
    FileUtils.deleteFile(placemarkFile)
}
