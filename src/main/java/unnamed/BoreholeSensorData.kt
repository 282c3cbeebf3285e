package unnamed

import java.util.Date

/**
 * One borehole as the borehole field export writes it: the borehole with one of its sensor tracks
 * (trackId and index, the MD angle, are null for a borehole without measurements), the carrier
 * system, device and probe the track was recorded with, and the borehole's geometry.
 */
data class BoreholeSensorData(
    val trackId: Long?,
    val guid: String?,
    var name: String?,
    val vehicleUUID: String?,
    val deviceUUID: String?,
    val probeUUID: String?,
    val sensorTrackGuid: String?,
    val sensorName: String?,
    val gridPosition: VersionNumber?,
    val seposMarkerCount: Int?,
    val positioningSystem: PositionSource?,
    val description: String?,
    val recordedAt: Date?,
    val depth: Float?,
    val createdAt: Date?,
    val lastModifiedAt: Date?,
    val azimuth: Float?,
    val inclination: Float?,
    val index: Int?,
    val geoPosition: GeoPosition?,
    val position: FieldPoint?,
    val direction: DepthDirection?,
    val measurementType: MeasurementType?,
    val dataLength: Float?,
    val valueState: ValueState?,
    val comment: String?,
    val extraData: String?,
)

/** A borehole number as the export names it: the number with its suffix. */
val VersionNumber.name: String
    get() = formatVersion()

// needed by BoreholeFieldExporter
/** The type of the track's sensor, from the sensor configuration of that name; null when unknown. */
val BoreholeSensorData.sensorType: SensorType?
    get() = sensorName?.let {
        de.prinotro.eva4mobile.common.PrinotroApp.instance.getDatabase().sensorConfigDao.findByName(it)
    }?.sensorType
