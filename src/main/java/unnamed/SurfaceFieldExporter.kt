/*
 * Exports one surface field and its sensor tracks as a single JSON file. The suspend
 * writeFieldInformation(field, directory) first loads the project, tracks, contour points,
 * vehicles and carrier start/end positions, then launches a child coroutine that streams the
 * document through one JsonWriter. That document holds the header, the field description,
 * FieldInformation, the contour, the reference point, the orientation and the SensorFields array.
 * writeSensorSurfaceFields groups the tracks by sensor name and height, and writeSensorTrack
 * writes each track with its transformed positions and readings. Progress goes out through
 * context?.notifyExportState at start, during track generation and after the file is closed.
 */
package unnamed

import android.graphics.Matrix
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.stream.JsonWriter
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.CarrierSystemE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ConnectionTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.DeviceE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ExtSignalConfigE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldContourTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldInformationE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldRecordingTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.FieldTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.Point3DE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.PositioningSystemE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProbeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.SignalTypeE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.StartEndPosTrackE4X2
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TrackDescriptionE4X2
import java.io.File
import org.threeten.bp.Instant
import java.io.FileWriter
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * The notifier is passed straight to the superclass, and all export progress calls go through it
 * as context.
 */
class SurfaceFieldExporter(context: ExportNotifier?) : FieldExportJsonWriter(context) {
    val readingDao: FieldMeasurementRepository
    val sensorTrackDao: RecordStore
    val sensorDao: MeasurementStore
    val projectDao: RouteDao

    /**
     * The DAOs are taken once from the app database at construction, so PrinotroApp.instance must
     * already be set up when an exporter is created.
     */
    init {
        val container = PrinotroApp.instance.getDatabase()
        readingDao = container.measurementDao
        sensorTrackDao = container.surfaceTrackDao
        sensorDao = container.importSensorFieldDao
        projectDao = container.projectDao
    }

    /**
     * Makes the track keys (id number plus probe label) unique in place, because
     * writeSensorSurfaceFields builds each track's Id from the same two parts. Example: A(1,"L"),
     * B(1,"L"), C(2,null) give keys "1L", "1L", "2"; unique is [A, C], B keeps a label of "L-"
     * plus four characters, and the list ends as [A, C, B]. The first occurrences come first and
     * the renamed ones follow.
     */
    fun renameDuplicateTracks(sensorTracks: MutableList<SurfaceTrackSummary>) {
        // For debug sakes, we log duplicate sensor tracks
        val set: MutableSet<String> = HashSet()
        val unique: MutableList<SurfaceTrackSummary> = ArrayList()
        for (surfaceTrackSummary in sensorTracks) {
            // A null id number takes part in the key as the text "null", so two tracks without an
            // id number and with the same label count as duplicates.
            val key: String = surfaceTrackSummary.getIdNumber()?.toString() + (surfaceTrackSummary.getProbeLabel() ?: "")
            if (set.add(key)) {
                unique.add(surfaceTrackSummary)
            }
        }
        // After this step the list holds only the entries whose key was already taken by an
        // earlier track.
        sensorTracks.removeAll(unique)
        if (sensorTracks.isNotEmpty()) {
            val message = "SurfaceField export: Found " + sensorTracks.size + " duplicate surface sensor tracks"
            // The duplicates are reported and logged before they are renamed, so the report still
            // sees the original count.
            PrinotroApp.instance.reportException(RuntimeException(message))
            Logger2.getLogger().error(message)
            // And now we actually fix it
            for (duplicate in sensorTracks) {
                // The last four characters of a random UUID form the suffix, so the new label is
                // not derived from the track and differs on every export.
                val suffix = UUID.randomUUID().toString().uppercase()
                duplicate.setProbeLabel(
                    duplicate.getProbeLabel() + "-" + suffix.substring(suffix.length - 4)
                )
            }
        }
        // The first occurrences are put back at the front, ahead of the renamed duplicates.
        sensorTracks.addAll(0, unique)
    }

    /**
     * Builds one CarrierSystemE4X2 per vehicle, one DeviceE4X2 per group and one ProbeE4X2 per
     * usable probe, and serialises them with the contour data under "FieldInformation".
     */
    fun writeFieldInformation(
        writer: JsonWriter,
        system: MutableList<Vehicle>,
        field: FieldWithChildren,
        sensorTrackStartEndPosition: List<StartEndPosTrackE4X2>
    ) {
        Logger2.getLogger().info("Write Fieldinfos for surface fields")

        val carriers: List<CarrierSystemE4X2> = system.map {
            val vehicleUUID = it.getVehicle().getUuid()
            val vehicleName = it.getVehicle().getName()
            val signalConfig = ExtSignalConfigE4X2(
                SignalTypeE4X2.toExternal(it.getVehicle().getSeposConfig().getSensorPosition()),
                it.getVehicle().getSeposConfig().getOffset()
            )
            val devices: List<DeviceE4X2> = it.getGroups().map {
                val name = it.getInfo().getName()
                val type = ConnectionTypeE4X2.toExternal(it.getInfo().getConnectionType())
                val probes: List<ProbeE4X2> = it.getProbes()
                    // 1. Filter out disabled or probes with no position
                    .filter { it.isEnabled() && it.getHasPosition() }
                    .map {
                        // The probe's GUID is used as the probe name in the export.
                        val probeName = it.getGuid()
                        val probeNumber = it.getNumber()
                        val point = Point3DE4X2(it.getXPosition().toDouble(), it.getYPosition().toDouble(), it.getZPosition().toDouble())
                        val antenna = it.getSensorConfig().getSensorName()
                        val probeSize = it.getSensorConfig().getMdCoilRadius()
                        ProbeE4X2(probeName, probeNumber, point, antenna, probeSize)
                    }
                DeviceE4X2(name, type, probes)
            }

            CarrierSystemE4X2(vehicleName, vehicleUUID, signalConfig, devices)
        }

        // The contour type and the width both come from the first field info only, and each stays
        // null when that info or its setting is absent.
        var contourType: FieldContourTypeE4X2? = null
        val entityContourTypes = field.getFieldInfos()?.firstOrNull()?.contourSetting?.contourType
        if (entityContourTypes != null) {
            contourType = FieldContourTypeE4X2.toExternal(entityContourTypes)
        }
        // The fourth argument is always null here.
        val fieldInformation = FieldInformationE4X2(
            carriers,
            FieldRecordingTypeE4X2.toExternal(field.getFieldEntity().getProcedure()),
            sensorTrackStartEndPosition,
            null,
            field.getFieldInfos()?.firstOrNull()?.width,
            contourType
        )

        writer.name("FieldInformation")
        gson.toJson(fieldInformation, FieldInformationE4X2::class.java, writer)

        Logger2.getLogger().info("Done with fieldinfos")
    }

    /**
     * Writes one track object whose readings layout has to match writeTrackPoints.
     * RawValueCountPerSample is 4 for the VMD and VMXB10 sensors and 1 for all others, which is
     * the number of values per entry in "Readings".
     */
    fun writeSensorTrack(
        jsonWriter: JsonWriter,
        field: FieldEntity,
        sensorTrack: SurfaceTrackSummary,
        id: String,
        points: List<MeasurementPoint>?,
        fieldReferencePoint: Coordinate
    ) {
        with(ProjectExporter) { jsonWriter.beginObject() }
        jsonWriter.name("Id").value(id)
        writeTrackDescription(jsonWriter, sensorTrack, field)
        if (sensorTrack.getSensorTrackUuid() != null) {
            jsonWriter.name("Guid").value(sensorTrack.getSensorTrackUuid())
        }
        jsonWriter.name("LastModifiedAt")
        // A missing last-modified date is handed to gson as a null Instant.
        gson.toJson((if (sensorTrack.getLastModified() == null) null else DateConversionsKt.toInstant(sensorTrack.getLastModified())), Instant::class.java, jsonWriter)
        jsonWriter.name("RawValueCountPerSample")
            .value((if (sensorTrack.getSensorName() == "VMD" || sensorTrack.getSensorName() == "VMXB10") 4 else 1).toLong())
        // A missing length is written as 0, and a null point list as a SampleCount of 0.
        jsonWriter.name("CarrierTrackLength").value(sensorTrack.getLength() ?: 0f)
        jsonWriter.name("SampleCount").value(if ((points == null)) 0 else points.size)
        if (sensorTrack.getSeposMarkerCount() != null) {
            jsonWriter.name("SeposMarkerCount").value(sensorTrack.getSeposMarkerCount())
        }
        jsonWriter.name("PositioningSystem")
        gson.toJson(PositioningSystemE4X2.toExternal(sensorTrack.getDataPositioning()), PositioningSystemE4X2::class.java, jsonWriter)
        // These three UUIDs feed writeCarrierSystem in the order vehicle, surface track, probe.
        val vehicleUUID = sensorTrack.getVehicleUuid()
        val carrierUUID = sensorTrack.getSurfaceTrackUuid()
        val fieldUUID = sensorTrack.getProbeUuid()

        // Without all three UUIDs the method closes the track object and returns before the
        // system info, attributes and track points are written.
        if (vehicleUUID.isNullOrBlank() || carrierUUID.isNullOrBlank() || fieldUUID.isNullOrBlank()){
            Logger2.getLogger().error("ERROR: Missing information for writing CarrierSystemInfo in sensortrack")
            jsonWriter.endObject()
            return
        }

        writeCarrierSystem(jsonWriter, vehicleUUID, carrierUUID, fieldUUID)
        var attributes: JsonObject?
        try {
            // No attributes are written for a null or "{}" string. A parse error, or JSON that is
            // not an object (asJsonObject throws IllegalStateException), also leaves attributes as
            // null instead of failing the export.
            if(sensorTrack.getAdditionalJsonData() == null || sensorTrack.getAdditionalJsonData() == "{}") {
                attributes = null
            } else {
                attributes = JsonParser.parseString(sensorTrack.getAdditionalJsonData()).asJsonObject
            }
        } catch (e: JsonParseException) {
            attributes = null
        }catch (e: IllegalStateException){
            attributes = null
        }
        if (attributes != null) {
            // Each top-level attribute is written as its own property of the track object, and
            // gson re-serialises its value to raw JSON text for jsonValue.
            for (it in attributes.entrySet()) {
                jsonWriter.name(it.key)
                jsonWriter.jsonValue(it.value.let { gson.toJson(it) })
            }
        }
        // The field orientation, or 0 when it is null, is the rotation that writeTrackPoints
        // passes to transformPoint.
        val offsetZ = field.getOrientation()?: 0f
        writeTrackPoints(jsonWriter, points, sensorTrack, offsetZ, fieldReferencePoint)
        jsonWriter.endObject()
    }

    /**
     * The sensor name and the field name go in as given, and the first argument is always an empty
     * string. The same start time, converted to an Instant or null, fills both instant arguments.
     */
    fun writeTrackDescription(writer: JsonWriter, trackEntity: SurfaceTrackSummary, field: FieldEntity) {
        writer.name("TrackDescription")
        val trackDescription = TrackDescriptionE4X2(
            "",
            trackEntity.getSensorName(),
            field.getName(),
            trackEntity.getStartTime()?.let{ DateConversionsKt.toInstant(it) },
            trackEntity.getStartTime()?.let{ DateConversionsKt.toInstant(it) },
            trackEntity.getSurfaceTrackComment()
        )
        gson.toJson(trackDescription, TrackDescriptionE4X2::class.java, writer)
    }

    /**
     * Writes two parallel arrays in the same point order, so index i in "TrackPoints" and index i
     * in "Readings" describe the same sample. With a null point list neither array is written.
     */
    fun writeTrackPoints(
        writer: JsonWriter,
        points: List<MeasurementPoint>?,
        sensorTrack: SurfaceTrackSummary,
        offsetZ: Float,
        fieldReferencePoint: Coordinate
    ) {
        // Make sure I don't write sensorfields w/o actual values
        val data = points ?: return

        with(ProjectExporter) {
            writer.name("TrackPoints")
            writer.beginArray()
        }
        // Each point is transformed into the shared three-float buffer, and writePosition writes
        // it out before the next point overwrites it.
        val buffer = FloatArray(3)
        var matrix: Matrix? = null
        for (point in data) {
            // transformPoint returns a matrix that is fed back in on the next call, so it can be
            // reused across points instead of rebuilt each time.
            matrix = FieldPoint.transformPoint(
                point.getMeterX(), point.getMeterY(), point.getMeterZ(),
                fieldReferencePoint.x, fieldReferencePoint.y, fieldReferencePoint.z,
                offsetZ, buffer, matrix
            )
            writePosition(writer, buffer)
        }
        with(ProjectExporter) { writer.endArray() }
        with(ProjectExporter) {
            writer.name("Readings")
            writer.beginArray()
        }
        // Each sample becomes an inner array with value1, followed by value2 to value4 for the
        // four-value sensors.
        for (point in data) {
            with(ProjectExporter) { writer.beginArray() }
            writer.value(point.getValue1().toDouble())
            // Handle the RAW_VALUE_COUNT_PER_SAMPLE case
            if (sensorTrack.getSensorName() == "VMD" || sensorTrack.getSensorName() == "VMXB10") {
                writer.value(point.getValue2().toDouble())
                writer.value(point.getValue3().toDouble())
                writer.value(point.getValue4().toDouble())
            }
            with(ProjectExporter) { writer.endArray() }
        }
        with(ProjectExporter) { writer.endArray() }
    }

    /**
     * Turns a two-point base line into a four-point outline reaching just past the tracks. Every
     * other point count is returned unchanged.
     */
    fun addBoundingContourPoints(
        point: List<ContourPoint>,
        tracks: List<SurfaceTrackSummary>,
        reference: GeoPosition?,
        offsetZ: Float
    ): List<ContourPoint> {
        if (point.size != 2) {
            return point
        }
        val left = point[0]
        val right = point[1]
        // maxX starts at -Float.MAX_VALUE and grows to the largest x among all track starts and
        // ends in field coordinates.
        var maxX = -Float.MAX_VALUE
        for (track in tracks) {
            val startLocation = track.getGeoStart()
            val fieldPoint = track.getMeterStart()
            // Geo positions are converted with the reference and orientation when both are
            // present, and the stored meter position is the fallback.
            if (startLocation != null && reference != null) {
                maxX = max(
                    startLocation.toFieldPoint(reference, offsetZ).getX(),
                    maxX
                )
            } else if (fieldPoint != null) {
                maxX = max(fieldPoint.getX(), maxX)
            }
            val endLocation = track.getGeoEnd()
            val endPoint = track.getMeterEnd()
            if (endLocation != null && reference != null) {
                maxX = max(
                    endLocation.toFieldPoint(reference, offsetZ).getX(),
                    maxX
                )
            } else if (endPoint != null) {
                maxX = max(endPoint.getX(), maxX)
            }
        }

        // This check against the start value catches the case where no track contributed an x, and
        // that case is set to 1.
        if (FieldGeoUtils.isWithin(maxX.toDouble(), (-Float.MAX_VALUE).toDouble(), 1.0)) {
            maxX = 1f
        }

        // Example: tracks reaching x = 12.5 give maxX = 13.5, and with no track positions at all
        // maxX becomes 2.
        maxX += 1f

        // The new corners mirror right then left at the far x, so the order left, right, (maxX,
        // right.y), (maxX, left.y) runs around the outline. The added points carry -1 as their
        // index.
        val startPoint = FieldPoint.of2d(maxX, right.getPosition().getY())
        val endPoint = FieldPoint.of2d(maxX, left.getPosition().getY())

        return listOf(left, right, ContourPoint(-1, startPoint), ContourPoint(-1, endPoint))
    }

    /**
     * Computes project-space start and end points for one carrier, keyed by the track's surface
     * track UUID. Either point that cannot be computed stays at the origin.
     */
    fun buildStartEndPosTrack(
        archive: ArchiveEntry,
        field: FieldWithChildren,
        fieldReferencePoint: Coordinate,
        track: SurfaceTrackSummary
    ): StartEndPosTrackE4X2 {
        var startPoint: Point3DE4X2 = Point3DE4X2(.0, .0, .0)
        var endPoint: Point3DE4X2 = Point3DE4X2(.0, .0, .0)

        val startGeo = track.getGeoStart()
        val endGeo = track.getGeoEnd()
        val archiveState = archive.state
        // The geo path needs both geo points and an archive state. Once it is taken, a failed
        // conversion leaves that point at the origin and does not fall back to the meter position.
        if (startGeo != null && endGeo != null && archiveState != null) {
            val startMeter = startGeo.toProjectPoint(archiveState)
            if (startMeter != null) {
                startPoint = Point3DE4X2(
                    startMeter.x.toDouble(),
                    startMeter.y.toDouble(),
                    startMeter.z.toDouble()
                )
            }
            val endMeter = endGeo.toProjectPoint(archiveState)
            if (endMeter != null) {
                endPoint = Point3DE4X2(
                    endMeter.x.toDouble(),
                    endMeter.y.toDouble(),
                    endMeter.z.toDouble()
                )
            }

        } else {
            // Without geo data, the meter positions are translated by the field reference point
            // and the field orientation (0 when it is null).
            val fieldStart = track.getMeterStart()
            if (fieldStart != null) {
                val meter = fieldStart.translate(fieldReferencePoint, field.getFieldEntity().getOrientation() ?: 0f)
                if (meter != null) {
                    startPoint = Point3DE4X2(meter.x.toDouble(), meter.y.toDouble(), meter.z.toDouble())
                }
            }
            val fieldEnd = track.getMeterEnd()
            if (fieldEnd != null) {
                val meter = fieldEnd.translate(fieldReferencePoint, field.getFieldEntity().getOrientation() ?: 0f)
                if (meter != null) {
                    endPoint = Point3DE4X2(meter.x.toDouble(), meter.y.toDouble(), meter.z.toDouble())
                }
            }
        }

        return StartEndPosTrackE4X2(startPoint, endPoint, track.getSurfaceTrackUuid())
    }

    /**
     * Writes one "SensorFields" object for each name_height key in data, in map order, and each
     * object contains its tracks. It runs on Dispatchers.Default because reading the tracks'
     * measurements hits the database.
     */
    suspend fun writeSensorSurfaceFields(
        writer: JsonWriter,
        data: Map<String, List<SurfaceTrackSummary>>,
        field: FieldWithChildren,
        fieldReferencePoint: Coordinate): Unit = withContext(Dispatchers.Default) {
        with(ProjectExporter) { writer.name("SensorFields") }
        with(ProjectExporter) { writer.beginArray() }
        context?.notifyExportState(arrayOf(field.getFieldEntity().getUuid()), ExportState.GENERATE_TRACKS, null)
        for (id in data.keys) {
            // The ID is a concatination of sensortype_height
            val sensorType = id.substringBefore("_", "")
            val sensorHeight = id.substringAfter("_", "")
            Logger2.getLogger().info(
                "Mapping Surface Field: MasterField [%s] Sensor [%s] Height [%s]",
                field.getFieldEntity().getName(),
                sensorType,
                sensorHeight
            )

            val sensor = data[id]
            with(ProjectExporter) { writer.beginObject() }
            writer.name("SensorName").value(sensorType)
            // The height part is read as centimetres: "30" is written as 0.3.
            writer.name("SensorRecordingHeight").value(sensorHeight.toDouble() / 100)
            writer.name("SensorTrackCount").value(sensor?.size ?: 0)
            // The gap size follows the first track's sensor type: the metal detector setting for
            // METAL_DETECTOR, and the magnetometer setting otherwise, including for an empty list.
            val samplingRate =  if (((sensor?.size ?: 0) > 0) && sensor?.firstOrNull()?.sensorType == SensorType.METAL_DETECTOR) {
                PrinotroApp.instance.settings().metalDetectorDataGapSize()
            } else {
                PrinotroApp.instance.settings().magnetometerDataGapSize()
            }
            writer.name("DataGapSize").value(samplingRate)
            // The stored sensor field is looked up with the same metre height that was written
            // above.
            val sensorEntity =
                sensorDao.findSensorField(field.getFieldEntity().getId(), sensorType, sensorHeight.toDouble() / 100)
            // Without a stored UUID a random Guid is written, so that field gets a different Guid
            // on each export.
            writer.name("Guid").value(if (sensorEntity?.getUuid() == null) (UUID.randomUUID().toString()) else sensorEntity.getUuid())
            writeAdditionalFields(writer, sensorEntity?.getAdditionalFields())
            writer.name("LastModifiedAt")
            // The date of the first field update is used, epoch 0 when there are no updates, and
            // null when that first update has no date.
            gson.toJson(
                if (field.getFieldUpdates().isNotEmpty()) {
                    field.getFieldUpdates().get(0).getDate()?.let { DateConversionsKt.toInstant(it) }
                } else {
                    Instant.ofEpochMilli(0)
                },
                Instant::class.java,
                writer
            )
            writer.name("SensorTracks")
            writer.beginArray()
            Logger2.getLogger().info("Map Sensor Tracks")
            val tracks = data[id]
            if (tracks != null) {
                for (sensorTrack in tracks) {
                    // A track without a surface sensor track id gets null points, so its object
                    // has no "TrackPoints" or "Readings".
                    val sensorContour = sensorTrack.getSurfaceSensorTrackId()?.let {
                        readingDao.getMeasurementValues(it)
                    }
                    // The Id is the uppercased id number plus the uppercased probe label, the same
                    // parts that renameDuplicateTracks made unique.
                    writeSensorTrack(
                        writer, field.getFieldEntity(),
                        sensorTrack,
                        (sensorTrack.getIdNumber()?.toUpperString() ?: "") + (sensorTrack.getProbeLabel()?.uppercase() ?: ""),
                        sensorContour, fieldReferencePoint
                    )
                    // Check if coroutine is canceled in between
                    if (!isActive) break
                }
            }
            // The break above leaves only the inner loop, so later keys still get their objects
            // with at most one track each, and the arrays are always closed.
            writer.endArray()
            with(ProjectExporter) { writer.endObject() }
        }
        with(ProjectExporter) { writer.endArray() }
    }

    /**
     * withContext does not return until the launched child has finished, so the file has been
     * written and the callback run by the time the returned Job is handed back.
     */
    suspend fun writeFieldInformation(field: FieldWithChildren, directory: File, onExported: ((file: File, key: String) -> Unit)? = null
        ): Job = withContext(Dispatchers.Default){
        Logger2.getLogger().info("Map Surface for [%s]", field.getFieldEntity().getName())

        /*
         * Fetch Data
         */
        val fieldEntity: FieldEntity = field.getFieldEntity()
        // START_GENERATION is reported before any database work.
        context?.notifyExportState(arrayOf(fieldEntity.getUuid()), ExportState.START_GENERATION, null)

        // Each yield lets a cancellation take effect between the preparation steps.
        yield()

        val project = projectDao.findById(fieldEntity.getProjectId())
        // Determin the field start location
        var fieldReferencePoint: Coordinate = Coordinate.of(.0f, .0f, .0f)
        val geo = fieldEntity.getGeoPosition()
        val mpi = fieldEntity.getMeterPosition()
        val ref: GeoPosition? = project?.state
        if (geo != null && ref != null) {
            fieldReferencePoint = geo.toProjectPoint(ref)
        } else if (mpi != null) {
            fieldReferencePoint = mpi
        }
        val sensorTracks: MutableList<SurfaceTrackSummary> = sensorTrackDao.listByParent(fieldEntity.getId())
        // The renaming has to happen before tracks are grouped and written, so that the written
        // track Ids are distinct.
        renameDuplicateTracks(sensorTracks)

        yield()

        val settings: ContourEntity? = if (field.getFieldInfos() == null || field.getFieldInfos().isEmpty()) {
                null
            } else {
                field.getFieldInfos().get(0)
            }
        // The contour start index comes from the first field info and is 0 when it is missing.
        val previousContourCount = settings?.contourSetting?.startPointIndex
        // Fetch and fill/merge/... the needed contour points
        var contourPoints: List<ContourPoint> = coordinateFormatter.findContourPointsByFieldId(fieldEntity.getId())
        val markerPoints = coordinateFormatter.findGeoContourPointsByFieldId(fieldEntity.getId())
        // A field with only two contour points gets two more from the track extents, giving a
        // closed four-point contour.
        if (contourPoints.size == 2) {
            contourPoints = addBoundingContourPoints(
                contourPoints,
                sensorTracks,
                fieldEntity.getGeoPosition(),
                fieldEntity.getOrientation() ?: 0f
            )
        }

        yield()

        // Now we create a fake shape-model for later use
        val fieldShape = Contour()
        fieldShape.setSettings(settings)
        fieldShape.setItems(contourPoints, markerPoints, previousContourCount ?: 0)

        // Group the tracks by sensor type and height
        val trackMap: Map<String, List<SurfaceTrackSummary>> = sensorTracks.associate { sensorTrack ->
            sensorTrack.getSensorName() + "_" + sensorTrack.getProbeHeight() to sensorTracks.filter {
                it.getSensorName() == sensorTrack.getSensorName() && it.getProbeHeight() == sensorTrack.getProbeHeight()
            }
        }

        val systemHashSet: MutableSet<String?> = HashSet()
        // Only the first track of each vehicle UUID is kept, so each vehicle is looked up once.
        val distinctVehicles = sensorTracks.filter { systemHashSet.add(it.getVehicleUuid()) }
        val systems =  distinctVehicles.mapTo(ArrayList()) { vehicle ->
            preferences.findByUuid(vehicle?.getVehicleUuid())
        }

        val carrierHashSet: MutableSet<String?> = HashSet()
        // Likewise, one start/end entry is built per distinct surface track UUID.
        val distinctCarriers = sensorTracks.filter { carrierHashSet.add(it.getSurfaceTrackUuid()) }

        val sensorTracksStartEndPosTrackE4X2 = distinctCarriers.mapTo(ArrayList(distinctCarriers.size)) { track ->
            buildStartEndPosTrack(project, field, fieldReferencePoint, track)
        }

        yield()

        // The file is named after the field, so a second export of the same field into the same
        // directory replaces the earlier file.
        val file = File(directory, fieldEntity.getName() + ".json")
        launch(Dispatchers.Default) {
            Logger2.getLogger().info("Start Mapping")
            val fileWriter = FileWriter(file)
            val writer = JsonWriter(fileWriter)
            // The finally block closes the FileWriter even when a write throws.
            try {
            writer.beginObject()
            writer.name("JsonFileVersion").value(1)
            writer.name("FieldType")
            gson.toJson(FieldTypeE4X2.Surface, FieldTypeE4X2::class.java, writer)
            writeFieldDescription(writer, field)
            writeFieldInformation(writer, systems, field, sensorTracksStartEndPosTrackE4X2)
            writeContour(writer, fieldShape, fieldReferencePoint, fieldEntity.getOrientation() ?: 0f)
            // A field with a geo position is written with a geodetic reference point, and
            // otherwise with its location in project space.
            if (fieldEntity.getGeoPosition() == null) {
                writePoint3D(writer, "LocationInProject", fieldReferencePoint)
            } else {
                writeGeodeticReferencePoint(writer, "GeodeticReferencePoint", fieldEntity.getGeoPosition())
            }
            writeAngle(
                writer, "OrientationInProject",
                if (fieldEntity.getOrientation() == null) 0.0 else fieldEntity.getOrientation()
                    .toDouble()
            )
            writer.name("Guid").value(fieldEntity.getUuid())
            writer.name("LastModifiedAt")
            gson.toJson(
                if (field.getFieldUpdates().isNotEmpty()) {
                    field.getFieldUpdates().get(0).getDate()?.let { DateConversionsKt.toInstant(it) }
                } else {
                    Instant.ofEpochMilli(0)
                },
                Instant::class.java,
                writer
            )

            // After cancellation the additional fields and sensor fields are skipped, but the root
            // object is still closed, so the file stays valid JSON.
            if (isActive) {
                writeAdditionalFields(writer, fieldEntity.getAdditionalJsonData())
                writeSensorSurfaceFields(writer, trackMap, field, fieldReferencePoint)
            }
            writer.endObject()
            } finally {
            fileWriter.close()
            }

            // A cancellation at this yield stops the coroutine before the callback and the
            // WAIT_FOR_COMPRESSION notice are sent.
            yield()
            Logger2.getLogger().info("Export for Field %s to %s was %b", fieldEntity.getName(), file.getAbsolutePath(), file.exists())
            onExported?.invoke(file, fieldEntity.getUuid())
            context?.notifyExportState(arrayOf(field.getFieldEntity().getUuid()), ExportState.WAIT_FOR_COMPRESSION, null)
        }
    }
}
