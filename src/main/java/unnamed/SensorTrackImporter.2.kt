package unnamed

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

class SensorTrackImporter {

    companion object

    data class SensorTrackMeta(
        val id: String,
        val startPos: TrackPointE4X2,
        val guid: String
    )

    /**
     * Fixed GUIDs per track kind, so the lookup finds the carrier made on an earlier call and at
     * most one MD and one MAG dummy is created. dataSourceName only takes effect on that first
     * creation.
     */
    private fun getOrCreateDummyCarrier(db: PrinotroDatabase, isCorrectionTrack: Boolean, dataSourceName: String?): Vehicle? {
        val dummyCarrierSystemUuid = if (isCorrectionTrack) "DummyMDBoreholeCarrierSystemUUID" else "DummyMAGBoreholeCarrierSystemUUID"
        val dummyProbeUuid = if (isCorrectionTrack) "DummyBoreholeMDProbeUUID" else "DummyBoreholeMAGProbeUUID"
        return db.carrierSystemDao().findByGuid(dummyCarrierSystemUuid) ?: run {
            val tempProbe = ProbeE4X2(
                guid = dummyProbeUuid,
                channelIndex = 1,
                position = Point3DE4X2(x = 0.0, y = 0.0, z = 0.0),
                probeNumber = dataSourceName ?: (if (isCorrectionTrack) "VMD" else "VSM"),
                sensorInstrumentOffset = if (isCorrectionTrack) 0.5f else 0f
            )
            
            val carrierSystemE4X2 = CarrierSystemE4X2(
                name = if (isCorrectionTrack) "MD x 1" else "MAG x 1",
                guid = dummyCarrierSystemUuid,
                extSignal = ExtSignalConfigE4X2(signal = SignalTypeE4X2.NONE, periodS = -1f),
                devices = listOf(DeviceE4X2(name = "BHDUMMYDEVICE", type = ConnectionTypeE4X2.UNKNOWN, probes = listOf(tempProbe))),
            )
            
            // The new carrier is returned only if the import result holds an entry under the fixed
            // GUID; otherwise null is returned.
            val importedLookup = PrinotroApp.instance().database().let { E4X2Importer.importCarrierSystems(listOf(carrierSystemE4X2), it) }
            importedLookup[dummyCarrierSystemUuid]
        }
    }

    /**
     * Trailing digits give the index, e.g. "T12" -> 12. With no trailing digits the last character
     * goes through DimenValues.letterToIndex. Negative results become 0. name must be non-empty,
     * because last() throws on an empty string.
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
     * Only the first group's tracks become probes. Tracks of every group are then mapped to the
     * probe with the same parsed index, so groups are expected to share the same channel names.
     */
    private fun importLegacyCarrierSystem(groupedTracks: Map<String, List<SensorTrackMeta>>, surfaceHelper: SurfaceHelper, receiverType: String?): Vehicle? {
        if (groupedTracks.isEmpty()) return null
        val surfaceCarrierSystemGuid = UUID.randomUUID().toString()

        // Find min/max for center calculation
        val allPositions = groupedTracks.values.first()
        if (allPositions.isEmpty()) return null
        val minX = allPositions.minOf { it.startPos.x }
        val maxX = allPositions.maxOf { it.startPos.x }
        val minY = allPositions.minOf { it.startPos.y }
        val maxY = allPositions.maxOf { it.startPos.y }
        // Bounds span the first group's start positions only; the center is the origin for the
        // probe offsets below.
        val bounds = FloatRect(minX.toFloat(), maxY.toFloat(), maxX.toFloat(), minY.toFloat())
        val centerX = bounds.centerX().toDouble()
        val centerY = bounds.centerY().toDouble()

        val indexToGuidlookup = mutableMapOf<Int, String>()
        val totalProbes = groupedTracks.values.first().size

        val probes = groupedTracks.values.first().mapIndexed { index, trackMeta ->
            // Create probe for each track, channel index taken from the track id
            val idx = if (totalProbes == 1) 1 else parseIndexFromName(trackMeta.id)
            val guid =  UUID.randomUUID().toString()
            ProbeE4X2(
                guid = guid,
                channelIndex = idx,
                // position relative to the center, scaled by 100
                position = Point3DE4X2(
                    x = (trackMeta.startPos.x - centerX) * 100,
                    y = (trackMeta.startPos.y - centerY) * 100,
                    z = trackMeta.startPos.z * 100
                ),
                probeNumber = receiverType,
                sensorInstrumentOffset = 0f
            ).also {
                // Two tracks with the same parsed index overwrite each other here: both probes are
                // kept, but only the later GUID can be looked up.
                indexToGuidlookup[idx] = guid
            }
        }
        groupedTracks.values.forEach { trackMeta ->
            trackMeta.forEach {
                val idx = if (groupedTracks.values.first().size == 1) 1 else parseIndexFromName(it.id)
                // Tracks whose index matches no first-group probe get no entry in probeGuidLookup.
                if(indexToGuidlookup.containsKey(idx)) {
                   surfaceHelper.probeGuidLookup[it.guid] = indexToGuidlookup[idx] ?: ""
                }
            }
        }

        val carrierSystem = CarrierSystemE4X2(
            name = "$receiverType x ${groupedTracks.values.first().size}",
            guid = surfaceCarrierSystemGuid,
            extSignal = ExtSignalConfigE4X2(signal = SignalTypeE4X2.NONE, periodS = -1f),
            devices = listOf(DeviceE4X2(name = "LegacyImportDevice", type = ConnectionTypeE4X2.UNKNOWN, probes = probes))
        )
        val gg = carrierSystem
        return PrinotroApp.instance().database().let { E4X2Importer.importCarrierSystems(listOf(gg), it) }[surfaceCarrierSystemGuid]
    }

    /**
     * Groups by the leading digits of the id, e.g. "12A" and "12B" share group "12". The keys are
     * replaced with random UUIDs, so only the values and their first-appearance order matter; the
     * first group is the one whose prefix appears first.
     */
    private fun groupByNamePrefix(tracks: List<SensorTrackMeta>): Map<String, List<SensorTrackMeta>> =
        tracks.groupBy { it.id.takeWhile { char -> char.isDigit() } }.mapKeys { UUID.randomUUID().toString() }

    private fun linkSensorTrack(
        db: PrinotroDatabase,
        sensorTrackImport: SensorTrackE4X2,
        importedBorehole: BoreholeEntity,
        importLink: ParsedFieldResult,
    ): VehicleEntity? {
        // A missing rawValueCountPerSample counts as 1, so it is a correction track only with an
        // MD angle and more than one raw value per sample.
        val isCorrectionTrack =
            sensorTrackImport.boreholeData?.boreholeMdAngle != null && (sensorTrackImport.rawValueCountPerSample ?: 1) > 1
        val dummyCarrierSystem =
            getOrCreateDummyCarrier(db, isCorrectionTrack, sensorTrackImport.trackDescription?.dataSourceName)
        // carrierSystemInfo may be absent; then a copy of the track with a new one is built
        val updatedSensorTrack = if (sensorTrackImport.carrierSystemInfo == null) {
            val info = CarrierSystemInfoE4X2(
                carrierSystemGuid = dummyCarrierSystem?.vehicle?.guid,
                carrierTrackGuid = importedBorehole.guid,
                probeGuid = dummyCarrierSystem?.probes?.firstOrNull()?.guid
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
            // This branch modifies the caller's track object in place, unlike the branch above,
            // which builds a copy.
            sensorTrackImport.apply {
                carrierSystemInfo!!.carrierSystemGuid = dummyCarrierSystem?.vehicle?.guid
                carrierSystemInfo!!.carrierTrackGuid = importedBorehole.guid
                carrierSystemInfo!!.probeGuid = dummyCarrierSystem?.probes?.firstOrNull()?.guid
            }
        }

        // Without a dummy carrier the track is not imported and null is returned.
        dummyCarrierSystem?.let {
            E4X2Importer.importSurfaceSensorTrack(
                sensorTrackData = updatedSensorTrack,
                boreholeEntity = importedBorehole,
                vehicle = it,
                magConfig = importLink.magConfig,
                mdConfig = importLink.mdConfig,
                trackDao = db.trackDao(),
                dirDao = db.dirDao()
            )
        }
        // Return the entity of the dummy carrier system
        return dummyCarrierSystem?.vehicle
    }

    private suspend fun createSensorFieldReader(file: File, guid: String): fd1? = withContext(Dispatchers.IO) {
        val reader = E4X2ImportHelper.createReader(file) ?: return@withContext null
        reader.e()

        // Returns null if "SensorFields" is absent or is not an array.
        var hasMoreEntries = seekToName(reader, "SensorFields")
        if (!hasMoreEntries || reader.B0() != kd1.BEGIN_ARRAY) {
            z53.a.b("ERROR: Could not reinstantiate the JsonReader 1")
            return@withContext null
        }
        reader.a()
        // An empty SensorFields array returns the reader without matching any guid.
        if (!reader.R()) {
            return@withContext reader
        }
        reader.e()
        hasMoreEntries = seekToName(reader, "Guid")
        // Walk the sensor field entries until the one with the requested guid is found
        while (hasMoreEntries) {
            val fieldGuid = reader.w0()
            if (fieldGuid == guid) {
                // On a match the reader is left at the matching entry's "SensorTracks".
                seekToName(reader, "SensorTracks")
                break
            }
            while (reader.R()) {
                reader.P0()
            }
            reader.v()
            if (!reader.R()) {
                // Reaching the end of the array without a match also returns the reader, not null.
                return@withContext reader
            }
            reader.e()
            hasMoreEntries = seekToName(reader, "Guid")
        }
        // Null only when an entry lacks a "Guid" name.
        if (!hasMoreEntries) {
            z53.a.b("ERROR: Could not reinstantiate the JsonReader 2")
            return@withContext null
        }
        return@withContext reader
    }

    private suspend fun importFromReader(
        fd: fd1,
        gson: w31,
        importedCarrierSystemLookup: SurfaceHelper,
        name: String
    ) {
        // The parsing blocks on file reads, so it runs on the IO dispatcher; the same holds for
        // the parse wrappers below.
        withContext(Dispatchers.IO) {
            sensorTrackParse(fd, gson, this@SensorTrackImporter, importedCarrierSystemLookup, name)
        }
    }

    private suspend fun readMasterField(file: fd1?, gson: w31): MasterFieldE4X2? =
        withContext(Dispatchers.IO) { masterFieldParse(file, gson) }

    private suspend fun importMasterFieldTracks(
        fd: fd1,
        gson: w31,
        importLink: ParsedFieldResult,
        importedCarrierSystemLookup: SurfaceHelper,
        db: PrinotroDatabase,
        isMadAvailable: Boolean
    ) {
        withContext(Dispatchers.IO) {
            masterFieldTracksParse(
                fd,
                importLink,
                db,
                importedCarrierSystemLookup,
                this@SensorTrackImporter,
                gson,
                isMadAvailable
            )
        }
    }

    private suspend fun importSensorTracks(
        fd: fd1?,
        gson: w31,
        importLink: ParsedFieldResult,
        isMadAvailable: Boolean,
        importedCarrierSystemLookup: SurfaceHelper,
        db: PrinotroDatabase
    ) {
        withContext(Dispatchers.IO) {
            sensorTracksParse(
                fd,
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
