/*
 * Imports the project's targets from targets.json: the version is checked, the file is parsed on
 * the IO dispatcher, each target optionally gets a new guid, and the list goes to E4X2Importer
 * with the project's id, uuid and state and the target and sensor-config DAOs.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import de.prinotro.eva4mobile.database.PrinotroDatabase
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TargetsFileE4X2
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Persist targets from the "targets.json" file
 */
internal suspend fun persistTargetsTask(
    importDir: File,
    gson: Gson,
    clearHashes: Boolean,
    projectEntity: ProjectEntity,
    database: PrinotroDatabase
) {
    val targetsJson = File(importDir, "targets.json")
    val targetsVersion = E4X2ImportHelper.parseJsonEntityVersion(targetsJson)
    // Any version other than 0 skips the import and leaves the file on disk.
    if (targetsVersion != 0) return

    val reader: JsonReader? = E4X2ImportHelper.createReader(targetsJson)
    val targetsParsed: TargetsFileE4X2? =
        withContext(Dispatchers.IO) { tryParseTargetsJson(reader, gson) }
    if (targetsParsed == null) return

    yield()
    AppLogger.i("${targetsJson.name} deleted")

    if (clearHashes) {
        for (target in targetsParsed.targets) {
            target.guid = UUID.randomUUID().toString()
        }
    }

    E4X2Importer.instance.importTargets(
        targetsParsed.targets,
        projectEntity.id,
        projectEntity.uuid,
        projectEntity.state,
        database.targetDao,
        database.sensorConfigDao
    )

    // Deletion runs only after importTargets returns, so a failed import keeps the file.
    FileHelper.deleteFile(targetsJson)
}
