/*
 * Imports media records from media.json in the import directory. It proceeds only when the file's
 * version parses as 0 and deserializes the records with Gson on the IO dispatcher. When
 * maintainIdsAndGuids is set, it gives every record a random UUID guid. It then passes the list to
 * the importer and deletes the file.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import de.prinotro.eva4mobile.database.PrinotroDatabase
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.MediaDataFileE4X2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import java.io.File
import java.util.UUID

suspend fun mediaDataImportTask(importDir: File, gson: Gson, maintainIdsAndGuids: Boolean, projectEntity: ProjectEntity, db: PrinotroDatabase) {

    val mediaFile = File(importDir, "media.json")

    // Any other result, including -1 for a missing or unparseable file, ends the import silently
    // and leaves the file in place.
    if (E4X2ImportHelper.parseJsonEntityVersion(mediaFile) != 0) {

        return
    }

    val reader = E4X2ImportHelper.createReader(mediaFile)

    val mediaData = withContext(Dispatchers.IO) {

        // A null reader yields null, and use closes the reader whether parsing succeeds or throws.
        reader?.use {
            try {
                gson.fromJson<MediaDataFileE4X2>(reader, object : TypeToken<MediaDataFileE4X2?>() {}.type)
            } catch (e: JsonIOException) {
                Logger2.appLogger.error(e, "JsonIOException Error parsing %s", object : TypeToken<MediaDataFileE4X2?>() {}.type.toString())
                null
            } catch (e: JsonSyntaxException) {
                Logger2.appLogger.error(e, "JsonSyntaxException Error parsing %s", object : TypeToken<MediaDataFileE4X2?>() {}.type.toString())
                null
            }
        }
    }

    if (mediaData == null) {

        return
    }

    // check for cancellation
    yield()

    Logger2.appLogger.info(mediaFile.name + " deleted")

    if (maintainIdsAndGuids) {
        for (p in mediaData.mediaData) {

            p.guid = UUID.randomUUID().toString()
        }
    }

    // The file is deleted only after importMediaItems returns, so an exception there leaves
    // media.json on disk.
    E4X2Importer.instance.importMediaItems(mediaData.mediaData, projectEntity, db.recordDao)

    FileUtils.delete(mediaFile)
}
