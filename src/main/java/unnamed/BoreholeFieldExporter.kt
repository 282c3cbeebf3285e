/*
 * Writes one borehole field as a JSON file. writeFieldFile loads the project, the reference
 * borehole of the first grid, and one row per sensor track. It drops duplicate track ids, groups
 * the rows by sensor name and appends the empty boreholes to the first group. It then streams the
 * object through one JsonWriter: field header, FieldInformation, location, orientation, and then
 * SensorFields through writeBoreholes, writeSensorFields, writeSensorTrack, writeBoreholeData and
 * writeTrackPoints. Every helper appends to that shared writer, so the order of the calls sets the
 * order of the JSON properties and the nesting of the objects and arrays. Export states are
 * reported at start, at track generation and after the file is written.
 */
package unnamed

import android.graphics.Matrix
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant
import com.google.gson.stream.JsonWriter
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.BoreholeDataE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.BoreholeDirectionE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.BoreholeGridInfoE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.BoreholeInspectionE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.BoreholeOrientationE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.BoreholeStatusE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.CarrierSystemE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ConnectionTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.DeviceE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ExtSignalConfigE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldInformationE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldRecordingTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.GeodeticReferencePointE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.Point3DE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.PositioningSystemE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProbeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.SignalTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.StartEndPosTrackE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TrackDescriptionE4X2
import java.io.File
import java.io.FileWriter
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Verantwortlich für das Schreiben eines Sensor-Bohrfeldes in ein JSON-File.
 */

class BoreholeFieldExporter(taskHost: ExportNotifier?) : FieldExportJsonWriter(taskHost) {

    /**
     * The four DAOs are taken from the application database when the exporter is built, so
     * PrinotroApp.instance and its database must already be set up at that point.
     */
    private val boreholeDao: BoreholeDao = PrinotroApp.instance.getDatabase().boreholeDao
    private val projectDao: ProjectDao = PrinotroApp.instance.getDatabase().projectDao
    private val trackDao: TrackStore = PrinotroApp.instance.getDatabase().trackSummaryDao
    /**
     * This store is used only to look up an already stored sensor field by field id, sensor name
     * and recording height in writeSensorFields.
     */
    private val serializer: MeasurementStore = PrinotroApp.instance.getDatabase().importSensorFieldDao

    /**
     * Writes the "BoreholeData" property for one track. The borehole position is first made
     * relative to projectOrigin. It is then rotated by the negated field orientation and moved
     * onto firstEasting. In writeFieldFile, projectOrigin is the reference borehole's position and
     * firstEasting is that borehole's location in the project.
     */
    private suspend fun writeBoreholeData(
        writer: JsonWriter,
        b: BoreholeSensorData,
        orientation: Float,
        firstEasting: Coordinate,
        projectOrigin: FieldPoint?
    ) {
        // A missing position or origin counts as 0, so a borehole without a position is placed at
        // -origin before the rotation.
        val pointFrom = floatArrayOf(
            (b.position?.x ?: 0f) - (projectOrigin?.x ?: 0f),
            (b.position?.y ?: 0f) - (projectOrigin?.y ?: 0f)
        )

        // Android's Matrix rotates in degrees about (0,0). Example: an offset of (10,0) with an
        // orientation of 90 gives postRotate(-90) and becomes (0,-10). With a firstEasting of
        // (100,200), the result is (100,190).
        val matrix = Matrix().apply {
            postRotate(-orientation)
        }

        // mapPoints overwrites pointFrom in place, so after this line pointFrom holds the rotated
        // x and y values.
        matrix.mapPoints(pointFrom)

        // Only x and y are rotated and shifted. z is copied unchanged from the borehole position,
        // and it is 0 when the position is missing.
        val rotatedPosition = Coordinate.of(
            firstEasting.x + pointFrom[0],
            firstEasting.y + pointFrom[1],
            b.position?.z ?: 0f
        )

        // A missing azimuth or inclination is written as 0.0, and a missing direction as
        // BOTTOM_TO_TOP. The status and inspection values are fixed for every exported track.
        val bh = BoreholeDataE4X2(
            BoreholeOrientationE4X2(b.azimuth?.toDouble() ?: 0.0, b.inclination?.toDouble() ?: 0.0),
            BoreholeStatusE4X2.Undefined,
            BoreholeInspectionE4X2.None,
            Point3DE4X2(rotatedPosition.x.toDouble(), rotatedPosition.y.toDouble(), rotatedPosition.z.toDouble()),
            BoreholeDirectionE4X2.toExternal(b.direction ?: DepthDirection.BOTTOM_TO_TOP),
            false,
            b.index?.toDouble(),
            null,
            b.comment
        )

        writer.name("BoreholeData")
        gson.toJson(bh, BoreholeDataE4X2::class.java, writer)
    }

    /**
     * The recording time is passed as both of the two time arguments. It is converted only when
     * the track has a vehicle UUID, so the placeholder rows for empty boreholes, which have no
     * vehicle, get null for both.
     */
    private fun writeTrackDescription(writer: JsonWriter, b: BoreholeSensorData, f: FieldEntity) {
        writer.name("TrackDescription")
        val trackDescription = TrackDescriptionE4X2(
            "",
            b.sensorName,
            f.name,
            if (b.vehicleUUID != null) b.recordedAt?.let {
                DateTimeUtils.toInstant(it)
            } else null,
            if (b.vehicleUUID != null) b.recordedAt?.let {
                DateTimeUtils.toInstant(it)
            } else null,
            b.description
        )
        gson.toJson(trackDescription, TrackDescriptionE4X2::class.java, writer)
    }

    /**
     * Makes the grid-position-plus-index key unique by keeping the first row for each key and
     * renaming the rest. The list is changed in place. Example: rows with the keys A1_2, A1_2 and
     * B3 keep A1_2 (the first one) and B3, and the second A1_2 row is renamed.
     */
    private fun removeDuplicateBoreholes(it: MutableList<BoreholeSensorData>) {
        val idSet = HashSet<String>()
        val distinct = mutableListOf<BoreholeSensorData>()
        it.forEach { borehole ->
            if (idSet.add("${borehole.gridPosition?.name ?: ""}${if (borehole.index != null) "_${borehole.index}" else ""}")) {
                distinct.add(borehole)
            }
        }
        // Removing the kept rows leaves only the later occurrences in the list, and those are the
        // duplicates to report and rename.
        it.removeAll(distinct.toSet())

        if (it.isNotEmpty()) {
            val errMsg = "BoreholeField export: Found ${it.size} duplicate boreholes"
            PrinotroApp.instance.reportException(RuntimeException(errMsg))
            LogChannel.error(errMsg)

            // Each duplicate gets its name with a dash and the last four characters of a fresh
            // upper-case random UUID appended. The name is therefore different on every export.
            it.forEach { borehole ->
                UUID
                    .randomUUID()
                    .toString()
                    .uppercase()
                    .run {
                        val newId = "${borehole.name}-${substring(length - 4)}"
                        borehole.name = newId
                    }
            }
        }
        // The kept rows are put back at the front, so the list ends up with the first occurrences
        // in their order, followed by the renamed duplicates.
        it.addAll(0, distinct)
    }


    /**
     * Writes "TrackPoints" and "Readings" as two parallel arrays with one entry per loaded sample,
     * in the same order. When result is null, neither property is written.
     */
    private fun writeTrackPoints(
        writer: JsonWriter,
        result: List<TrackSummary>?,
        b: BoreholeSensorData,
        orientation: Float,
        startPos: Coordinate
    ) {
        result?.let {
            writer.name("TrackPoints")
            writer.beginArray()

            // The Matrix returned by transformPoint is passed back in on each later call so it can
            // be reused. The trackPoint buffer is overwritten for every sample and written out at
            // once, so it never holds more than one point.
            var matrix: Matrix? = null
            val trackPoint = FloatArray(3)

            b.position
            result.forEach { item ->
                matrix = FieldPoint.transformPoint(
                    item.point.x,
                    item.point.y,
                    item.point.z,
                    startPos.x,
                    startPos.y,
                    startPos.z,
                    orientation,
                    trackPoint,
                    matrix
                )
                writePosition(writer, trackPoint)
            }

            writer.endArray()

            // Each reading is an inner array. It holds value1 alone, or value1 to value4 for the
            // two multi-channel sensor names, which matches RawValueCountPerSample in
            // writeSensorTrack.
            writer.name("Readings")
            writer.beginArray()

            for (item in result) {
                writer.beginArray()
                writer.value(item.value1)

                if (b.sensorName == "VMD" || b.sensorName == "VMXB10") {
                    writer.value(item.value2)
                    writer.value(item.value3)
                    writer.value(item.value4)
                }
                writer.endArray()
            }
            writer.endArray()
        }
    }

    /**
     * Writes "FieldInformation" with one carrier system entry per vehicle in carrierSystems. Each
     * entry lists the vehicle's devices with their probes. It also includes the grid info built
     * from the field's first grid and that grid's reference borehole.
     */
    private fun writeFieldInformation(
        writer: JsonWriter,
        carrierSystems: List<Vehicle>,
        value: FieldWithChildren
    ) {
        LogChannel.debug("Write Fieldinfos for surface fields")
        // Only the first grid is read. When the field has no grids, no reference borehole is
        // loaded, and the location and geodetic values below fall back to their defaults.
        val fInfoChild = if (value.grids.isNullOrEmpty()) null else value.grids?.get(0)
        val borehole = fInfoChild?.referenceGridItemId?.let { boreholeDao.getBorehole(it) }
        val signals = carrierSystems.map { carrierSystem ->
            val sensorNameCode = carrierSystem.vehicle.name
            val version = carrierSystem.vehicle.uuid
            val signalType = SignalTypeE4X2.toExternal(carrierSystem.vehicle.seposConfig.sensorPosition)
            val extSignalConfigE4X2 =
                ExtSignalConfigE4X2(signalType, carrierSystem.vehicle.seposConfig.offset)
            val devices = carrierSystem.groups.map { device ->
                val name = device.info.name
                val port = ConnectionTypeE4X2.toExternal(device.info.connectionType)
                val probes = device
                    .probes
                    .mapNotNull { probe ->
                        var probeE4X2: ProbeE4X2? = null

                        // Only probes that are non-null, active and connected are exported. For
                        // the others the lambda returns null, and mapNotNull drops them, so a
                        // device can end up with an empty probe list.
                        if (probe != null && probe.isActive && probe.isConnected) {
                            val probeName = probe.guid
                            val channel = probe.channel
                            val point3DE4X2 =
                                Point3DE4X2(
                                    probe.offsetX.toDouble(),
                                    probe.offsetY.toDouble(),
                                    probe.zOffset.toDouble()
                                )
                            val typeName = probe.sensorConfig.sensorName
                            val sensitivity = probe.sensorConfig.mdCoilRadius
                            probeE4X2 = ProbeE4X2(
                                probeName,
                                channel,
                                point3DE4X2,
                                typeName,
                                sensitivity
                            )
                        }
                        probeE4X2
                    }
                DeviceE4X2(
                    name,
                    port,
                    probes
                )
            }
            CarrierSystemE4X2(
                sensorNameCode,
                version,
                extSignalConfigE4X2,
                devices
            )
        }

        // A missing reference borehole or position is written as the location (0,0,0).
        val longitude = borehole?.position?.x?.toDouble() ?: 0.0
        val latitude = borehole?.position?.y?.toDouble() ?: 0.0
        val altitude = borehole?.position?.z?.toDouble() ?: 0.0
        val boreholeLocation = Point3DE4X2(
            longitude, latitude,
            altitude
        )
        // The geodetic reference point is null when there is no reference borehole or when it has
        // no geo position.
        val pd = borehole?.geoPosition?.let { pos ->
            GeodeticReferencePointE4X2(
                pos.longitude,
                pos.latitude,
                pos.altitude
            )
        }
        val startEndPosTracks = ArrayList<StartEndPosTrackE4X2>()
        val recordingType = FieldRecordingTypeE4X2.toExternal(value.fieldEntity.procedure)
        // A missing grid, or missing grid spacings, are written as a spacing of 1.0 in each
        // direction.
        val gridInfo = BoreholeGridInfoE4X2(
            fInfoChild?.gridDistX?.toDouble() ?: 1.0,
            fInfoChild?.gridDistY?.toDouble() ?: 1.0,
            boreholeLocation,
            pd,
            borehole?.uuid
        )
        val fieldInformation = FieldInformationE4X2(
            signals,
            recordingType,
            startEndPosTracks,
            gridInfo,
            null, null
        )
        writer.name("FieldInformation")
        gson.toJson(fieldInformation, FieldInformationE4X2::class.java, writer)
        LogChannel.debug("Done with fieldinfos")
    }

    private suspend fun CoroutineScope.writeSensorFields(
        writer: JsonWriter,
        fields: Map<String, List<BoreholeSensorData>>,
        f: FieldWithChildren,
        firstEasting: Coordinate,
        projectOrigin: FieldPoint?
    ) {
        writer.name("SensorFields")
        writer.beginArray()

        // GENERATE_TRACKS is reported once per call, before any sensor field is written.
        boreholeDaoTask(f)

        for (key in fields.keys) {
            // Example: the key "VMD_150" gives the name "VMD" and the height "150", which is
            // written as 1.5. The keys built in writeFieldFile always end in "_0", so the height
            // is 0.0.
            val name = key.substringBefore("_", "")
            val recordingHeight = key.substringAfter("_", "")
            LogChannel.debug("Mapping BH Field: MasterField [%s] Sensor [%s] Height [%s]", f.fieldEntity.name,
                name, recordingHeight)
            writer.beginObject()
            writer.name("SensorName").value(name)
            writer.name("SensorRecordingHeight").value(recordingHeight.toDouble() / 100)
            writer.name("SensorTrackCount").value(fields[key]?.size ?: 0)


            // The gap size depends on the sensor type of the first track in the group. An unknown
            // type, or an empty group, uses the magnetometer setting.
            val dataGapSize = if ((fields[key]?.size ?: 0) > 0) {
                when (fields[key]?.firstOrNull()?.sensorType) {
                    SensorType.MAGNETOMETER -> PrinotroApp.instance.settings().magnetometerDataGapSize()
                    SensorType.METAL_DETECTOR -> PrinotroApp.instance.settings().metalDetectorDataGapSize()
                    else -> PrinotroApp.instance.settings().magnetometerDataGapSize()
                }
            } else {
                PrinotroApp.instance.settings().magnetometerDataGapSize()
            }

            writer.name("DataGapSize").value(dataGapSize)

            // The lookup uses the same height conversion as SensorRecordingHeight, so a stored
            // field matches only on the exact name and the height in metres.
            val signalField = serializer.findSensorField(f.fieldEntity.id, name, recordingHeight.toDouble() / 100)
            // When no stored sensor field exists, a new random Guid is written, so that Guid
            // changes on every export.
            writer.name("Guid").value(signalField?.uuid ?: UUID.randomUUID().toString())
            writeAdditionalFields(writer, signalField?.additionalFields)
            writer.name("LastModifiedAt")

            // The date of the first update event is used; if that event has no date, null is
            // written. A field with no updates gets the epoch, and unlike the field-level
            // LastModifiedAt this does not fall back to a creation date.
            val lastModifiedAt = if (f.updates.isNotEmpty()) {
                (f.updates[0] as FieldUpdateEvent).date?.let { DateTimeUtils.toInstant(it) }
            } else {
                Instant.ofEpochMilli(0L)
            }
            gson.toJson(lastModifiedAt, Instant::class.java, writer)

            writer.name("SensorTracks")
            writer.beginArray()

            LogChannel.debug("Map Sensor Tracks")
            fields[key]?.forEach { bh ->
                writeSensorTrack(writer, bh, firstEasting, projectOrigin, f)
            }
            writer.endArray()
            writer.endObject()
        }
        writer.endArray()
    }

    /**
     * Writes one track object. The track's samples are loaded in the background while the
     * description and borehole data are written. The samples are awaited for SampleCount and again
     * for the track points. Awaiting a finished Deferred a second time returns the same list
     * without loading it again.
     */
    private suspend fun CoroutineScope.writeSensorTrack(
        writer: JsonWriter,
        bh: BoreholeSensorData,
        firstEasting: Coordinate,
        projectOrigin: FieldPoint?,
        f: FieldWithChildren
    ) {
        writer.beginObject()
        // The Id uses the same key as removeDuplicateBoreholes, which only renames duplicates and
        // leaves this key unchanged.
        writer
            .name("Id")
            .value("${bh.gridPosition?.name ?: ""}${if (bh.index != null) "_${bh.index}" else ""}")

        // Track points are loaded in the background while the borehole data is written
        var trackPoints: Deferred<List<TrackSummary>>? = null
        // async runs in the scope that writeBoreholes opens with withContext, and that scope waits
        // for this child before it returns. A track without a trackId loads nothing.
        bh.trackId?.let { trackId ->
            trackPoints = async { trackDao.getPoints(trackId) }
        }
        writeTrackDescription(writer, bh, f.fieldEntity)
        val orientation = f.fieldEntity.orientation ?: 0f
        writeBoreholeData(writer, bh, orientation, firstEasting, projectOrigin)

        bh.guid?.let { writer.name("Guid").value(it) }
        writer.name("LastModifiedAt")
        gson.toJson(bh.lastModifiedAt?.let { DateTimeUtils.toInstant(it) }, Instant::class.java, writer)
        writer.name("RawValueCountPerSample")
            .value(if (bh.sensorName != "VMD" && bh.sensorName != "VMXB10") 1L else 4L)
        // SampleCount is 0 when no track was loaded. This is also the case for placeholder rows,
        // which have no track id.
        writer.name("SampleCount").value(trackPoints?.await()?.size ?: 0)
        bh.seposMarkerCount?.let { writer.name("SeposMarkerCount").value(it) }
        writer.name("PositioningSystem")
        gson.toJson(
            PositioningSystemE4X2.toExternal(bh.positioningSystem),
            PositioningSystemE4X2::class.java,
            writer
        )

        val extraData = bh.extraData
        // Each top-level entry of the stored extra JSON is copied in as a property of the track
        // object. Text that is not valid JSON, or whose root is not an object, is skipped silently
        // by the two catches.
        if (extraData != null && extraData != "{}") {
            val json = try {
                JsonParser.parseString(extraData)?.asJsonObject
            } catch (e: JsonParseException) {
                null
            } catch (e: IllegalStateException) {
                null
            }
            json?.entrySet()?.forEach { entry ->
                writer.name(entry.key)
                writer.jsonValue(gson.toJson(entry.value))
            }
        }

        // The carrier system, track points and readings are written only when the vehicle, device
        // and probe UUIDs are all non-blank. Empty-borehole placeholders never meet this
        // condition.
        if (!bh.vehicleUUID.isNullOrBlank() && !bh.deviceUUID.isNullOrBlank() && !bh.probeUUID.isNullOrBlank()) {
            writeCarrierSystem(writer, bh.vehicleUUID!!, bh.deviceUUID!!, bh.probeUUID!!)
            writeTrackPoints(writer, trackPoints?.await(), bh, f.fieldEntity.orientation ?: 0f, firstEasting)
        }
        writer.endObject()
    }

    /**
     * One row per sensor track of the field's boreholes, with the carrier system, the carrier track
     * (the borehole run) and the probe the track was recorded with.
     */
    private fun loadBoreholeSensorData(fieldId: Long): MutableList<BoreholeSensorData> {
        val probeDao = PrinotroApp.instance.getDatabase().probeDao
        // Builds the rows borehole by borehole and, within each borehole, track by track, in the
        // order the DAO returns them. A borehole with no sensor tracks adds no rows, and a missing
        // vehicle or probe leaves the fields taken from it null.
        return boreholeDao.getBoreholeEntities(fieldId).flatMap { borehole ->
            val vehicle = borehole.vehicleId?.let { preferences.findById(it) }
            boreholeDao.getSensorTracks(borehole.id).map { track ->
                val probe = track.probeId?.let { probeDao.getByIds(it).firstOrNull() }
                BoreholeSensorData(
                    track.id, track.uuid, borehole.name,
                    vehicle?.vehicle?.uuid, borehole.uuid, probe?.uuid,
                    track.uuid, probe?.sensorConfig?.sensorName, borehole.versionNumber,
                    borehole.seposMarkerCount, borehole.positionSource, null,
                    borehole.trackStart, borehole.depth, borehole.measurementDate, borehole.trackEnd,
                    borehole.planeAngle, borehole.inclination, track.mdMeasurementAngle,
                    borehole.geoPosition, borehole.position, borehole.recordDirection,
                    MeasurementType.BOREHOLE, borehole.dataLength, borehole.valueState,
                    borehole.comment, track.additionalJsonData
                )
            }
        }.toMutableList()
    }

    /**
     * Reports to the task host that track generation started for the field
     */
    private fun boreholeDaoTask(f: FieldWithChildren) {
        // context is the nullable export host, so without a host the export runs with no progress
        // reports.
        context?.notifyExportState(arrayOf(f.fieldEntity.uuid), ExportState.GENERATE_TRACKS, null)
    }


    /**
     * gridOrigin1 and gridOrigin2 are accepted here but are not passed on to writeSensorFields.
     */
    private suspend fun writeBoreholes(
        writer: JsonWriter,
        fields: Map<String, List<BoreholeSensorData>>,
        f: FieldWithChildren,
        firstEasting: Coordinate,
        gridOrigin1: GeoPosition?,
        gridOrigin2: GeoPosition?,
        projectOrigin: FieldPoint?
    ) {
        // withContext provides the CoroutineScope that writeSensorTrack launches its loads in. It
        // also does not return until every load has finished.
        withContext(Dispatchers.Default) {
            writeSensorFields(writer, fields, f, firstEasting, projectOrigin)
        }
    }


    /**
     * Builds the whole JSON file for field f in dir, then invokes callback with the file and the
     * field UUID. The file is written in a launched child of the withContext block. withContext
     * waits for that child, so the returned Job is already finished, and any failure is rethrown
     * after the partial file has been deleted.
     */
    suspend fun writeFieldFile(
        f: FieldWithChildren,
        dir: File,
        callback: ((File, String) -> Unit)? = null
    ): Job = withContext(Dispatchers.Default) {
        LogChannel.debug("Borehole mapping started for: %s", f.fieldEntity.name)
        val field = f.fieldEntity

        // START_GENERATION is reported before any database access, so the host sees it even if
        // loading fails.
        context?.notifyExportState(arrayOf(field.uuid), ExportState.START_GENERATION, null)

        val p = projectDao.findById(field.projectId)

        val fInfoChild = if (f.grids.isNullOrEmpty()) null else f.grids?.get(0)
        val borehole = fInfoChild?.referenceGridItemId?.let { boreholeDao.getBorehole(it) }

        // The field's location in the project comes from its geo position converted with the
        // project's reference point. If either is missing, the field's meterPosition is used, and
        // (0,0,0) if that is missing too.
        val proj: Coordinate? = if (field.geoPosition == null || p?.referencePoint == null) {
            field.meterPosition
        } else {
            field.geoPosition.toProjectPoint(p.referencePoint)
        }
        val bhLocationInProject: Coordinate = proj
            ?: Coordinate.of(
                0f,
                0f,
                0f
            )
        // The reference borehole's own geo position takes precedence. Only when it or the
        // reference point is missing is the field location used as the anchor for all borehole
        // positions.
        val location: Coordinate =
            if (borehole?.geoPosition == null || p?.referencePoint == null) {
                bhLocationInProject
            } else {
                borehole.let {
                    it.geoPosition.toProjectPoint(p.referencePoint)
                }
            }
        val boreholes = loadBoreholeSensorData(field.id)

        // Duplicates must be handled before grouping, so that the renamed rows land in their
        // sensor groups after the distinct rows.
        removeDuplicateBoreholes(boreholes)

        val emptyBoreholes = boreholeDao.getEmptyBoreholes(field.id)

        // associate builds an insertion-ordered map with one key per sensor name, and each key's
        // list holds every row with that name. A null sensor name produces the key "null_0".
        val fields = boreholes
            .associate { bh ->
                "${bh.sensorName}_0" to boreholes.filter { b -> b.sensorName == bh.sensorName }.toMutableList()
            }.toMutableMap()

        // Boreholes without data become placeholder rows with the sensor name "DEFAULT", no track
        // and a fresh UUID. Their last timestamp argument is the current time.
        val emptyFields = emptyBoreholes.map {
            BoreholeSensorData(
                null,
                UUID.randomUUID().toString(),
                it.name,
                null,
                null,
                null,
                null,
                "DEFAULT",
                null,
                null,
                null,
                null,
                null,
                it.depth,
                it.measurementDate,
                Date(),
                it.planeAngle,
                it.inclination,
                null,
                it.geoPosition,
                it.position,
                it.recordDirection,
                MeasurementType.NONE,
                null,
                null,
                it.comment,
                null
            )
        }.toMutableList()
        // Boreholes without data are added to the first sensor field
        if (fields.isNotEmpty()) {
            // The first key is the sensor of the first row after deduplication. With no data at
            // all, the placeholders form a single "DEFAULT_0" group.
            fields[fields.keys.first()]?.addAll(emptyFields)
        } else {
            fields["DEFAULT_0"] = emptyFields
        }

        val uniqueFields = HashSet<String?>()
        val boreholeList = mutableListOf<BoreholeSensorData>()
        // Keeps one row per distinct vehicle UUID (a null UUID counts once), so each vehicle is
        // looked up and exported as a carrier system only once.
        boreholes.forEach { bh ->
            if (uniqueFields.add(bh.vehicleUUID)) {
                boreholeList.add(bh)
            }
        }

        val carrierSystems = boreholeList.map { bh1 ->
            val v = preferences.findByUuid(bh1.vehicleUUID)
            v
        }

        // The file is named after the field, and FileWriter replaces any existing file with that
        // name in dir.
        val fieldHandle = File(dir, "${field.name}.json")

        // The whole file is written inside this child coroutine. The writes from the nested
        // helpers all go through the one writer, in sequence.
        launch(Dispatchers.Default) {
            val fileWriter = FileWriter(fieldHandle)
            val writer = JsonWriter(fileWriter)
            try {
            writer.beginObject()
            writer.name("JsonFileVersion").value(1 as Number)
            writer.name("FieldType")
            gson.toJson(FieldTypeE4X2.Borehole, FieldTypeE4X2::class.java, writer)
            writeFieldDescription(writer, f)
            writeFieldInformation(writer, carrierSystems, f)
            // A field without a geo position gets its project location; otherwise its geodetic
            // point is written. Exactly one of the two properties appears.
            if (field.geoPosition == null) {
                writePoint3D(writer, "LocationInProject", bhLocationInProject)
            } else {
                writeGeodeticReferencePoint(writer, "GeodeticReferencePoint", field.geoPosition)
            }
            writeAngle(writer, "OrientationInProject", field.orientation?.toDouble() ?: 0.0)
            writer.name("Guid").value(field.uuid)
            writer.name("LastModifiedAt")
            // The date of the first update event wins. Without updates, the creation date is used,
            // and the epoch if that is missing too.
            val lastModifiedAt = if (f.updates.isNotEmpty()) {
                (f.updates[0] as FieldUpdateEvent).date?.let { DateTimeUtils.toInstant(it) }
            } else {
                field.createdAt?.let { DateTimeUtils.toInstant(it) } ?: Instant.ofEpochMilli(0L)
            }
            gson.toJson(lastModifiedAt, Instant::class.java, writer)
            writeAdditionalFields(writer, field.additionalJsonData)
            // The parameters are matched by position. The reference borehole's project location
            // becomes firstEasting, and its raw position becomes projectOrigin, the origin that
            // all track positions are made relative to.
            writeBoreholes(
                writer,
                fields,
                f,
                location,
                p.referencePoint,
                borehole?.geoPosition,
                borehole?.position
            )
            writer.endObject()
            fileWriter.close()
            } catch (e: Exception) {
                // On any failure, the partially written file is closed and deleted before
                // rethrowing. So the callback and WAIT_FOR_COMPRESSION only happen for a complete
                // file.
                fileWriter.close()
                fieldHandle.delete()
                throw e
            }
            // The callback and the final state report run only after the writer has been closed
            // successfully.
            callback?.invoke(fieldHandle, field.uuid)
            context?.notifyExportState(arrayOf(field.uuid), ExportState.WAIT_FOR_COMPRESSION, null)
        }
    }
}
