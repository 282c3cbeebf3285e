package unnamed

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import de.prinotro.eva4mobile.database.PrinotroDatabase
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.SensorTrackE4X2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID
import unnamed.Logger2.AppLogger

/**
 * Streams the sensor tracks array of a master field into the database.
 */
suspend fun streamSensorTracksToDb(
    /** JsonReader positioned at the start of the sensor tracks array */
    reader: JsonReader,
    /** Gson instance used to parse each sensor track */
    gson: Gson,
    /** Holds the guid mappings and carrier systems collected during the import */
    surfaceHelper: SurfaceHelper,
    /** The parsed field the sensor tracks belong to */
    parsed: ParsedFieldResult,
    /** Parser that provides dummy carrier systems and links tracks */
    importer: SensorTrackImporter,
    /** Database used for DAO access */
    database: PrinotroDatabase,
    replaceGuids: Boolean
) {
    // Leaves the reader untouched when the value is not an array, so the caller still sees the
    // unexpected token.
    if (reader.peek() != JsonToken.BEGIN_ARRAY) {
        AppLogger.log("Error: parsing sensortracks is only possible from array")
        return
    }

    reader.beginArray()

    // Only one parsed track is held at a time. Parsing runs on Dispatchers.Default, and each track
    // is stored on the caller's context before the next one is read.
    if (reader.hasNext()) {
        // Parse first track off the main thread
        var track: SensorTrackE4X2? = withContext(Dispatchers.Default) {
            parseSensorTrack(reader, gson)
        }

        while (true) {
            // A track that parseSensorTrack returns as null is skipped without ending the stream.
            if (track != null) {
                processSensorTrack(
                    track = track,
                    parsed = parsed,
                    surfaceHelper = surfaceHelper,
                    importer = importer,
                    database = database,
                    replaceGuids = replaceGuids
                )
            }

            // Parse next track on Dispatchers.Default before looping
            track = if (reader.hasNext()) {
                // The break exits the loop once the array has no more elements.
                withContext(Dispatchers.Default) { parseSensorTrack(reader, gson) }
            } else break
        }
    }

    // Consume the closing bracket only if it is still there
    if (reader.peek() == JsonToken.END_ARRAY) {
        reader.endArray()
    }
}

private suspend fun processSensorTrack(
    track: SensorTrackE4X2,
    parsed: ParsedFieldResult,
    surfaceHelper: SurfaceHelper,
    importer: SensorTrackImporter,
    database: PrinotroDatabase,
    replaceGuids: Boolean
) {
    // The track's own carrier track guid wins, and trackGuids, keyed by track.guid, is the
    // fallback.
    val trackGuid = track.carrierSystemInfo?.carrierTrackGuid ?: surfaceHelper.trackGuids[track.guid]
    var carrierGuid: String? = null
    var probeGuid: String? = null
    // Flat means a borehole field whose track has carrier info and a track guid but no carrier
    // system guid. Such a track is given a dummy carrier below.
    val isFlat = parsed is ParsedFieldResult.Borehole
            && trackGuid != null
            && track.carrierSystemInfo != null
            && track.carrierSystemInfo?.carrierSystemGuid == null

    if (!isFlat) {
        // Tracks without a carrier track guid or without readings are not attached to a carrier system
        if (trackGuid == null || (track.readings?.size ?: 0) == 0) {
            // Surface fields drop such tracks. Borehole fields get a standalone borehole.
            if (parsed is ParsedFieldResult.Borehole) {
                val borehole = E4X2Importer.instance.createBoreholeFromSensorTracks(
                    track.guid ?: UUID.randomUUID().toString(),
                    listOf(track),
                    parsed.field,
                    parsed.projectUuid,
                    parsed.position,
                    parsed.timestamp,
                    null,
                    database.boreholeDao
                )
                // The borehole gets the dummy carrier system only if the track has readings and
                // linking returned a vehicle with an id.
                if ((track.readings?.size ?: 0) > 0) {
                    val vehicle = importer.linkSensorTrack(database, track, borehole, parsed)
                    if (vehicle?.id != null) {
                        borehole.setVehicleId(vehicle.id)
                        database.boreholeDao.updateBorehole(borehole)
                    }
                }
            }
            return
        }
    } else {
        // A missing rawValueCountPerSample counts as 1, so withFile also needs a borehole MD
        // angle.
        val withFile = track.boreholeData?.boreholeMdAngle != null
                && (track.rawValueCountPerSample ?: 1) > 1
        val dummyCarrier = importer.getOrCreateDummyCarrier(
            database,
            withFile,
            track.trackDescription?.dataSourceName
        )
        if (dummyCarrier == null) return
        carrierGuid = dummyCarrier.vehicle?.uuid ?: return
        probeGuid = dummyCarrier.allSensors
            ?.firstOrNull()?.uuid
        // Writing the dummy guids into the track and registering the carrier lets the resolve step
        // below find it through carrierSystemGuid.
        track.carrierSystemInfo?.carrierSystemGuid = carrierGuid
        track.carrierSystemInfo?.probeGuid = probeGuid
        surfaceHelper.carrierSystems[carrierGuid] = dummyCarrier
    }

    // Resolve carrier system and track guid
    val csdto = track.carrierSystemInfo?.carrierSystemGuid
        ?: if (trackGuid != null && surfaceHelper.carrierTrackGuids.containsKey(trackGuid))
            surfaceHelper.carrierTrackGuids[trackGuid]
        else return
    val carrier = csdto?.let { surfaceHelper.carrierSystems[it] }
        ?: return
    val guid: String?
    if (replaceGuids) {
        // The same original track guid always maps to the same replacement, so tracks sharing it
        // end up on one record.
        if (surfaceHelper.guidReplacements.containsKey(trackGuid)) {
            guid = surfaceHelper.guidReplacements[trackGuid]
                ?: run { AppLogger.log("ERROR: Track Guid Replacement failed"); return }
        } else {
            guid = UUID.randomUUID().toString()
            surfaceHelper.guidReplacements[trackGuid] = guid
        }
        // Move the aliases of the track to its new guid
        val newTrackGuid = UUID.randomUUID().toString()
        val originalTrackGuid = track.guid
        val originalAliases = surfaceHelper.guidAliases[originalTrackGuid]
        if (originalAliases != null) {
            surfaceHelper.guidAliases[newTrackGuid] = originalAliases
            surfaceHelper.guidAliases.remove(originalTrackGuid)
        }
        track.guid = newTrackGuid
    } else {
        // Without replacement the record is keyed by the original track guid. A null guid skips
        // the track.
        guid = trackGuid ?: return
    }

    // Resolve the field record, then attach the sensor track to it.
    if(parsed is ParsedFieldResult.Borehole) {
        val id = guid
        val field: BoreholeEntity
        // recordIds maps a guid to a stored id, so later tracks reuse the record. If that id is no
        // longer found, the track is skipped.
        if (surfaceHelper.recordIds.containsKey(id)) {
            field = database
                .boreholeDao
                .getBorehole(surfaceHelper.recordIds[id] ?: return)
                ?: return
        } else {
            field = E4X2Importer.instance.createBoreholeFromSensorTracks(
                id,
                listOf(track),
                parsed.field,
                parsed.projectUuid,
                parsed.position,
                parsed.timestamp,
                carrier.vehicle,
                database.boreholeDao
            )
            surfaceHelper.recordIds[id] = field.id
        }
        E4X2Importer.instance.importSensorTrack(
            track,
            field,
            carrier,
            parsed.field,
            parsed.projectUuid,
            database.boreholeDao,
            database.trackSummaryDao
        )
    } else if(parsed is ParsedFieldResult.Contour) {
        val id = guid
        val borehole: SurfaceTrack
        if (surfaceHelper.recordIds.containsKey(id)) {
            borehole = database
                .surfaceTrackDao
                .findById(surfaceHelper.recordIds[id] ?: return)
                ?: return
        } else {
            // fieldItems may have no entry for trackGuid, in which case null is passed.
            borehole = E4X2Importer.instance.createSurfaceTrack(
                id,
                parsed.fieldItems[trackGuid],
                listOf(track),
                parsed.field,
                carrier,
                parsed.timestamp,
                database.surfaceTrackDao
            )
                ?: return
            surfaceHelper.recordIds[id] = borehole.id
        }
        // Assign the field info to the carrier system
        carrier.setFieldInfo(parsed.contourField)
        E4X2Importer.instance.importSurfaceSensorTrack(
            track,
            borehole,
            carrier,
            surfaceHelper,
            parsed.field,
            parsed.projectUuid,
            parsed.maxY,
            database.surfaceTrackDao,
            database.measurementDao
        )
    }
}
