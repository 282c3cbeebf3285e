/*
 * Streams sensor-track JSON with Gson's JsonReader and turns it into carrier systems and imported
 * tracks. For tracks that come without a carrier system, the extension function at the bottom
 * collects each track's id, guid and first track point. It groups them by the leading digits of
 * the id and builds one carrier system whose probes sit relative to the first group's start
 * positions. It then records the vehicle, group and probe mappings in the shared SurfaceHelper.
 * linkSensorTrack attaches a single borehole track to a fixed-guid placeholder carrier system,
 * created on first use, before passing it to E4X2Importer. createSensorFieldReader leaves a reader
 * at one sensor field's SensorTracks value, and the suspend wrappers only move delegating calls
 * onto the IO dispatcher.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.database.PrinotroDatabase
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.CarrierSystemE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.CarrierSystemInfoE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ConnectionTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.DeviceE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ExtSignalConfigE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.MasterFieldE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.Point3DE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProbeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.SensorTrackE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.SignalTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TrackPointE4X2
import java.io.File
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import unnamed.SensorTrackImporter.SensorTrackMeta

class SensorTrackImporter {

    companion object

    /**
     * Reads the names of the current JSON object, skipping their values, up to [name]: true with the
     * reader at its value, false when the object ends first.
     */
    fun seekToName(reader: JsonReader, name: String): Boolean {
        // Every name read before a match is consumed together with its value, so a second seek in
        // the same object only sees names after the first match; createSensorFieldReader therefore
        // needs SensorTracks to come after Guid.
        while (reader.hasNext()) {
            if (reader.nextName() == name) return true
            reader.skipValue()
        }
        return false
    }

    /**
     * Minimal per-track data for grouping: id supplies the group (leading digits) and the channel
     * index (trailing digits or letter), startPos is the track's first point, and guid is the key
     * later mapped to a probe guid.
     */
    data class SensorTrackMeta(
        val id: String,
        val startPos: TrackPointE4X2,
        val guid: String
    )

    /**
     * Looks up a fixed-guid carrier system, one for correction tracks and one for all others, and
     * builds and imports it only when missing, so repeated calls reuse the same vehicle. The built
     * system has one device with one probe at the origin and data position 1, named after
     * dataSourceName or a per-kind default. Returns null when neither the lookup nor the import
     * yields the vehicle.
     */
    fun getOrCreateDummyCarrier(db: PrinotroDatabase, isCorrectionTrack: Boolean, dataSourceName: String?): Vehicle? {
        val dummyCarrierSystemUuid = if (isCorrectionTrack) "DummyMDBoreholeCarrierSystemUUID" else "DummyMAGBoreholeCarrierSystemUUID"
        val dummyProbeUuid = if (isCorrectionTrack) "DummyBoreholeMDProbeUUID" else "DummyBoreholeMAGProbeUUID"
        return db.vehicleDao.findByUuid(dummyCarrierSystemUuid) ?: run {
            val tempProbe = ProbeE4X2(
                guid = dummyProbeUuid,
                dataPos = 1,
                position = Point3DE4X2(x = 0.0, y = 0.0, z = 0.0),
                sensorName = dataSourceName ?: (if (isCorrectionTrack) "VMD" else "VSM"),
                mdCoilRadius = if (isCorrectionTrack) 0.5f else 0f
            )
            
            val carrierSystemE4X2 = CarrierSystemE4X2(
                name = if (isCorrectionTrack) "MD x 1" else "MAG x 1",
                guid = dummyCarrierSystemUuid,
                signalConfig = ExtSignalConfigE4X2(signalType = SignalTypeE4X2.NONE, distance = -1f),
                devices = listOf(DeviceE4X2(connectorAddress = "BHDUMMYDEVICE", connectionType = ConnectionTypeE4X2.UNKNOWN, probes = listOf(tempProbe))),
            )
            
            // The import returns a lookup keyed by carrier-system guid, and the fixed guid picks
            // the new vehicle out of it.
            val importedLookup = PrinotroApp.instance().database.let { E4X2Importer.instance.importCarrierSystems(listOf(carrierSystemE4X2), it) }
            importedLookup[dummyCarrierSystemUuid]
        }
    }

    /**
     * Derives a probe channel index from a track id, and trailing digits win: "12A3" gives 3.
     * Without trailing digits, the last character goes through FieldGeoUtils.letterToIndex. The
     * result is clamped to at least 0. Digits too long for Int fail toIntOrNull; the last char is
     * then a digit, so -1 stays and the result is 0. An empty name makes last() throw.
     */
    private fun parseIndexFromName(name: String): Int {
        val digits = name.takeLastWhile { it.isDigit() }
        var index: Int = digits.toIntOrNull() ?: -1
        if (index == -1) {
            val char = name.lowercase().last()
            index = if (!char.isDigit()) FieldGeoUtils.letterToIndex(char.toString()) else index
        }
        return max(0, index)
    }

    /**
     * Builds one carrier system from grouped tracks. Probes come only from the first group, and
     * the tracks of every group are tied to those probes by matching channel index. Returns null
     * for no groups or an empty first group; otherwise it returns whatever the import yields for
     * the freshly generated guid.
     */
    fun importLegacyCarrierSystem(groupedTracks: Map<String, List<SensorTrackMeta>>, surfaceHelper: SurfaceHelper, receiverType: String?): Vehicle? {
        if (groupedTracks.isEmpty()) return null
        val surfaceCarrierSystemGuid = UUID.randomUUID().toString()

        // Find min/max for center calculation
        val allPositions = groupedTracks.values.first()
        if (allPositions.isEmpty()) return null
        val minX = allPositions.minOf { it.startPos.x }
        val maxX = allPositions.maxOf { it.startPos.x }
        val minY = allPositions.minOf { it.startPos.y }
        val maxY = allPositions.maxOf { it.startPos.y }
        // Top is maxY and bottom is minY; the center of this box becomes the origin for all probe
        // positions.
        val bounds = FloatRect(minX.toFloat(), maxY.toFloat(), maxX.toFloat(), minY.toFloat())
        val centerX = bounds.centerX.toDouble()
        val centerY = bounds.centerY.toDouble()

        val indexToGuidlookup = mutableMapOf<Int, String>()
        val totalProbes = groupedTracks.values.first().size

        // A lone track always gets channel 1 whatever its id; otherwise the index parsed from the
        // id becomes dataPos. Two tracks with the same index both become probes, but in
        // indexToGuidlookup the later probe's guid wins.
        val probes = groupedTracks.values.first().mapIndexed { index, trackMeta ->
            // Create probe for each track, channel index taken from the track id
            val idx = if (totalProbes == 1) 1 else parseIndexFromName(trackMeta.id)
            val guid =  UUID.randomUUID().toString()
            // z is not offset from any center: a start point 0.25 right of the center and at z 0.1
            // gives x 25.0 and z 10.0.
            ProbeE4X2(
                guid = guid,
                dataPos = idx,
                // position relative to the center, scaled by 100
                position = Point3DE4X2(
                    x = (trackMeta.startPos.x - centerX) * 100,
                    y = (trackMeta.startPos.y - centerY) * 100,
                    z = trackMeta.startPos.z * 100
                ),
                sensorName = receiverType,
                mdCoilRadius = 0f
            ).also {
                indexToGuidlookup[idx] = guid
            }
        }
        // Maps each track guid of every group to the probe with the same channel index; a track
        // whose index has no probe in the first group gets no entry. The single-track test uses
        // the first group's size, so when it holds one track, every track maps to channel 1.
        groupedTracks.values.forEach { trackMeta ->
            trackMeta.forEach {
                val idx = if (groupedTracks.values.first().size == 1) 1 else parseIndexFromName(it.id)
                if(indexToGuidlookup.containsKey(idx)) {
                   surfaceHelper.probeGuidLookup[it.guid] = indexToGuidlookup[idx] ?: ""
                }
            }
        }

        // The name joins the receiver type with the first group's track count; four tracks give
        // "<receiverType> x 4".
        val carrierSystem = CarrierSystemE4X2(
            name = "$receiverType x ${groupedTracks.values.first().size}",
            guid = surfaceCarrierSystemGuid,
            signalConfig = ExtSignalConfigE4X2(signalType = SignalTypeE4X2.NONE, distance = -1f),
            devices = listOf(DeviceE4X2(connectorAddress = "LegacyImportDevice", connectionType = ConnectionTypeE4X2.UNKNOWN, probes = probes))
        )
        val gg = carrierSystem
        // The result is null if the import lookup has no entry for the generated guid.
        return PrinotroApp.instance().database.let { E4X2Importer.instance.importCarrierSystems(listOf(gg), it) }[surfaceCarrierSystemGuid]
    }

    /**
     * Groups tracks by the digits at the start of their id, so "12a" and "12b" share a group and
     * all ids starting with a non-digit share one. Each key is then replaced by a new random UUID,
     * so keys carry no prefix and differ between calls. groupBy and mapKeys keep first-seen order,
     * which decides the "first" group used by importLegacyCarrierSystem.
     */
    fun groupByNamePrefix(tracks: List<SensorTrackMeta>): Map<String, List<SensorTrackMeta>> =
        tracks.groupBy { it.id.takeWhile { char -> char.isDigit() } }.mapKeys { UUID.randomUUID().toString() }

    /**
     * Attaches one sensor track to the placeholder carrier system of its kind and to the given
     * borehole, then imports it. Returns the carrier system's vehicle entity; when none is found
     * or created, it returns null and the track is not imported.
     */
    fun linkSensorTrack(
        db: PrinotroDatabase,
        sensorTrackImport: SensorTrackE4X2,
        importedBorehole: BoreholeEntity,
        importLink: ParsedFieldResult,
    ): VehicleEntity? {
        // A correction track needs a boreholeMdAngle and more than one raw value per sample; a
        // missing count is treated as 1, so such a track never counts as a correction track.
        val isCorrectionTrack =
            sensorTrackImport.boreholeData?.boreholeMdAngle != null && (sensorTrackImport.rawValueCountPerSample ?: 1) > 1
        val dummyCarrierSystem =
            getOrCreateDummyCarrier(db, isCorrectionTrack, sensorTrackImport.trackDescription?.dataSourceName)
        // carrierSystemInfo may be absent; then a copy of the track with a new one is built
        val updatedSensorTrack = if (sensorTrackImport.carrierSystemInfo == null) {
            // Carrier system and probe guids come from the placeholder and may be null; the
            // carrier track guid is the borehole's uuid.
            val info = CarrierSystemInfoE4X2(
                carrierSystemGuid = dummyCarrierSystem?.vehicle?.uuid,
                carrierTrackGuid = importedBorehole.uuid,
                probeGuid = dummyCarrierSystem?.allSensors?.firstOrNull()?.uuid
            )
            SensorTrackE4X2(
                id = sensorTrackImport.id,
                trackDescription = sensorTrackImport.trackDescription,
                guid = sensorTrackImport.guid,
                lastModifiedAt = sensorTrackImport.lastModifiedAt,
                positioningSystem = sensorTrackImport.positioningSystem,
                boreholeData = sensorTrackImport.boreholeData,
                trackDirection = sensorTrackImport.trackDirection,
                trackPoints = sensorTrackImport.trackPoints,
                readings = sensorTrackImport.readings,
                carrierSystemInfo = info,
                sampleCount = sensorTrackImport.sampleCount,
                rawValueCountPerSample = sensorTrackImport.rawValueCountPerSample,
                carrierTrackLength = sensorTrackImport.carrierTrackLength,
                seposMarkerCount = sensorTrackImport.seposMarkerCount,
                additionalFields = sensorTrackImport.additionalFields,
                additionalFieldsForExport = sensorTrackImport.additionalFieldsForExport
            )
        } else {
            // apply changes the caller's existing CarrierSystemInfo in place and returns the same
            // track object, so the caller sees the new guids.
            sensorTrackImport.apply {
                carrierSystemInfo!!.carrierSystemGuid = dummyCarrierSystem?.vehicle?.uuid
                carrierSystemInfo!!.carrierTrackGuid = importedBorehole.uuid
                carrierSystemInfo!!.probeGuid = dummyCarrierSystem?.allSensors?.firstOrNull()?.uuid
            }
        }

        dummyCarrierSystem?.let {
            E4X2Importer.instance.importSensorTrack(
                updatedSensorTrack,
                importedBorehole,
                it,
                importLink.field,
                importLink.projectUuid,
                db.boreholeDao,
                db.trackSummaryDao
            )
        }
        // Return the entity of the dummy carrier system
        return dummyCarrierSystem?.vehicle
    }

    /**
     * Opens file and moves the reader to the SensorTracks value inside the SensorFields entry
     * whose Guid equals guid. It expects a top-level object holding a SensorFields array. A
     * missing array, or an entry without Guid, closes the reader and returns null. If the array is
     * empty or no entry matches, the reader is returned still inside the array. On any non-null
     * result the caller owns the open reader.
     */
    suspend fun createSensorFieldReader(file: File, guid: String): JsonReader? = withContext(Dispatchers.IO) {
        val reader = E4X2ImportHelper.createReader(file) ?: return@withContext null
        // Any exception while walking closes the reader before rethrowing, so the file is not left
        // open.
        try {
        reader.beginObject()

        var hasMoreEntries = seekToName(reader, "SensorFields")
        if (!hasMoreEntries || reader.peek() != JsonToken.BEGIN_ARRAY) {
            Timber.e("ERROR: Could not reinstantiate the JsonReader 1")
            reader.close()
            return@withContext null
        }
        reader.beginArray()
        if (!reader.hasNext()) {
            return@withContext reader
        }
        reader.beginObject()
        hasMoreEntries = seekToName(reader, "Guid")
        // Walk the sensor field entries until the one with the requested guid is found
        while (hasMoreEntries) {
            // The Guid value must be a string; otherwise nextString throws, and the catch below
            // closes the reader and rethrows.
            val fieldGuid = reader.nextString()
            if (fieldGuid == guid) {
                seekToName(reader, "SensorTracks")
                break
            }
            // Drains the rest of a non-matching entry so that endObject can close it and the next
            // entry can begin.
            while (reader.hasNext()) {
                reader.skipValue()
            }
            reader.endObject()
            if (!reader.hasNext()) {
                return@withContext reader
            }
            reader.beginObject()
            hasMoreEntries = seekToName(reader, "Guid")
        }
        if (!hasMoreEntries) {
            Timber.e("ERROR: Could not reinstantiate the JsonReader 2")
            reader.close()
            return@withContext null
        }
        return@withContext reader
        } catch (e: Throwable) {
            reader.close()
            throw e
        }
    }

    /**
     * Runs the no-carrier-system grouping on the IO dispatcher; name becomes the receiver type of
     * the carrier system built there.
     */
    suspend fun importFromReader(
        fd: JsonReader,
        gson: Gson,
        importedCarrierSystemLookup: SurfaceHelper,
        name: String
    ) {
        withContext(Dispatchers.IO) {
            handleNoVehiclesCaseForSurfaceFields(fd, gson, importedCarrierSystemLookup, name)
        }
    }

    /**
     * A null reader yields null without any parsing.
     */
    suspend fun readMasterField(file: JsonReader?, gson: Gson): MasterFieldE4X2? =
        withContext(Dispatchers.IO) { file?.let { parseMasterFieldInfoOnly(it, gson) } }

    /**
     * Delegates to streamSensorFieldsToDb on the IO dispatcher, with the arguments passed through
     * in a different order.
     */
    suspend fun importMasterFieldTracks(
        fd: JsonReader,
        gson: Gson,
        importLink: ParsedFieldResult,
        importedCarrierSystemLookup: SurfaceHelper,
        db: PrinotroDatabase,
        isMadAvailable: Boolean
    ) {
        withContext(Dispatchers.IO) {
            streamSensorFieldsToDb(
                fd,
                importLink,
                db,
                importedCarrierSystemLookup,
                gson,
                isMadAvailable
            )
        }
    }

    /**
     * A null reader does nothing; otherwise this importer itself is handed to
     * streamSensorTracksToDb.
     */
    suspend fun importSensorTracks(
        fd: JsonReader?,
        gson: Gson,
        importLink: ParsedFieldResult,
        isMadAvailable: Boolean,
        importedCarrierSystemLookup: SurfaceHelper,
        db: PrinotroDatabase
    ) {
        withContext(Dispatchers.IO) {
            fd?.let {
                streamSensorTracksToDb(
                    it,
                    gson,
                    importedCarrierSystemLookup,
                    importLink,
                    this@SensorTrackImporter,
                    db,
                    isMadAvailable
                )
            }
        }
    }

}

/**
 * Reads an array of sensor-track objects, keeps the id, guid and first track point of each
 * complete entry, and turns them into one carrier system registered in surfaceHelper. The reader
 * must stand at the array; any other token logs an error and returns without consuming anything.
 * Entries that are not objects, or that lack any of the three fields, are skipped.
 */
private suspend fun SensorTrackImporter.handleNoVehiclesCaseForSurfaceFields(
    reader: JsonReader,
    gson: Gson,
    surfaceHelper: SurfaceHelper,
    sourceName: String
) {

    // 1) Sicherstellen, dass wir auf einem Array stehen
    if (reader.peek() != JsonToken.BEGIN_ARRAY) {
        e4xImportLogChannel.error("Error: parsing sensortracks is only possible from array")
        return
    }

    // 2) Array öffnen
    reader.beginArray()

    val metas = mutableListOf<SensorTrackMeta>()

    // 3) Alle sensortracks-Objekte durchgehen
    while (reader.hasNext()) {

        // Jeden Eintrag nur akzeptieren, wenn es ein Objekt ist
        if (reader.peek() != JsonToken.BEGIN_OBJECT) {
            reader.skipValue()
            continue
        }

        reader.beginObject()

        // Felder, die wir für SensorTrackMeta benötigen
        var id: String? = null
        var guid: String? = null
        var firstTrackPoint: TrackPointE4X2? = null

        // 4) Felder des sensortrack-Eintrags einlesen
        while (reader.hasNext()) {

            // Values of unhandled names, and Id or Guid values that are not strings, are still
            // pending here and get skipped as non-name tokens.
            if (reader.peek() != JsonToken.NAME) {
                reader.skipValue()
                continue
            }

            // Unbekannte Werte werden im nächsten Durchlauf übersprungen
            when (reader.nextName()) {

                // ID
                "Id" -> id = if (reader.peek() == JsonToken.STRING) reader.nextString() else null

                // GUID
                "Guid" -> guid = if (reader.peek() == JsonToken.STRING) reader.nextString() else null

                // Trackpoints → nur den ersten einlesen
                "TrackPoints" -> {
                    // A TrackPoints value that is not an array is left for the next round to skip.
                    // An empty array logs an error and leaves firstTrackPoint null, which drops
                    // the entry.
                    if (reader.peek() == JsonToken.BEGIN_ARRAY) {
                        reader.beginArray()

                        if (reader.peek() == JsonToken.END_ARRAY) {
                            e4xImportLogChannel.withTag("e4xImport${LogCategory.EVENT.label}")
                                .error("Error importing sensortrack: No TrackPoints found")
                            reader.endArray()
                        } else {

                            // parseTrackPoint auf IO
                            firstTrackPoint = withContext(Dispatchers.IO) {
                                // Only the first element is parsed; the remaining points are
                                // skipped unread, so a long track still costs one parsed point.
                                tryParseJson<TrackPointE4X2>(reader, gson)
                            }

                            // restliche trackpoints überspringen
                            while (reader.hasNext()) reader.skipValue()
                            if (reader.peek() == JsonToken.END_ARRAY) reader.endArray()
                        }
                    }
                }
            }
        }

        // 5) Wenn alle wichtigen Felder da sind → in metas speichern
        if (id != null && firstTrackPoint != null && guid != null) {
            metas += SensorTrackMeta(
                id = id,
                startPos = firstTrackPoint,
                guid = guid
            )
        }

        // 6) Ende des sensortrack-Objekts
        if (reader.peek() == JsonToken.END_OBJECT) reader.endObject()
    }

    // 7) Ende des sensortrack-Arrays
    if (reader.peek() == JsonToken.END_ARRAY) reader.endArray()

    // 8) Gruppierte Metadaten → Fahrzeuge erstellen
    val groups = groupByNamePrefix(metas)

    // This is null when no entry was complete, because the groups are then empty; sourceName
    // becomes the probes' sensor name and the start of the carrier name.
    val vehicle = importLegacyCarrierSystem(groups, surfaceHelper, sourceName)

    // With no vehicle, nothing goes into vehicles or groupToVehicle, but the guid-to-group entries
    // below are still written.
    if (vehicle != null) {
        val uuid = vehicle.vehicle.uuid
        // The vehicle is stored under its uuid, and every group key points at it, including groups
        // whose tracks got no probe.
        surfaceHelper.vehicles[uuid] = vehicle

        groups.forEach { (namePrefix, _) ->
            surfaceHelper.groupToVehicle[namePrefix] = uuid
        }
    }


    // 9) GUID → prefix registrieren
    groups.forEach { (namePrefix, groupList) ->
        groupList.forEach { meta ->
            surfaceHelper.guidToGroup[meta.guid] = namePrefix
        }
    }
}
