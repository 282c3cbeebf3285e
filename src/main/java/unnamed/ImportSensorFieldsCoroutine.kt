/*
 * Streams one parsed sensor field file into the database once the awaited carrier-system vehicles
 * are ready. It then deletes the file and may queue the field for processing. If streaming fails,
 * or no reader can be created, it returns before deletion.
 */
package unnamed

import com.google.gson.Gson
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.database.PrinotroDatabase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal suspend fun CoroutineScope.importSensorFieldsCoroutine(
    holder: Deferred<Map<String, Vehicle>>,
    parsed: ParsedFieldResult,
    gson: Gson,
    database: PrinotroDatabase,
    generateGuids: Boolean,
    skipProcessing: Boolean,
    projectEntity: ProjectEntity
) {
    val surfaceHelper = SurfaceHelper()
    val map: MutableMap<String, Vehicle> = surfaceHelper.carrierSystems
    // The awaited vehicles are copied into the helper's carrierSystems map, so the track importer
    // sees them through surfaceHelper.
    map.putAll(holder.await())
    try {
        val reader = E4X2ImportHelper.createReader(parsed.file) ?: return

        // The use call closes the reader whether importing finishes or throws.
        reader.use { SensorTrackImporter().importMasterFieldTracks(it, gson, parsed, surfaceHelper, database, generateGuids) }
    } catch (e: Exception) {
        Logger2.channel.tag(
            "E4X2Parser" + LogCategory.EVENT.label
        )
            .error("Could not stream sensorfield: " + e.toString())
        // Every failure is logged, but cancellations are not reported to the app. In all failure
        // cases the method returns and the file stays.
        if (e !is CancellationException) {
            PrinotroApp.instance.reportException(e)
        }
        return
    }
    Logger2.channel.log(parsed.file.name + " parsed")
    // reader is fully parsed: delete file
    FileUtils.deleteFile(parsed.file)
    Logger2.channel.log(parsed.file.name + " deleted")
    // Processing is queued only when the field has a procedure other than NONE and the caller did
    // not ask to skip it. The queued record pairs the project's id, title and uuid with the
    // field's id, uuid and name.
    if (parsed.field.procedure != MeasurementType.NONE && !skipProcessing) {
        // enqueue processing of the imported field
        val record = NamedRecord(
            projectEntity.id,
            projectEntity.title,
            projectEntity.uuid,
            parsed.field.id,
            parsed.field.uuid,
            parsed.field.name
        )
        E4X2ImportHelper.enqueueProcessing(record, parsed.timestamp, parsed.field.procedure)
    }
}
