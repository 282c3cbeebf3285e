package unnamed

import de.prinotro.vevacoreinterface.model.CoreGeoPoint
import de.prinotro.vevacoreinterface.model.CoreSensor
import de.prinotro.vevacoreinterface.model.CoreSensorType

/** Conversions between the app's models and the core library's models. */

fun GeoPosition.toCoreGeoPoint(): CoreGeoPoint = CoreGeoPoint(latitude, longitude, heightAbvEllipsoid)

fun CoreGeoPoint.toGeoPosition(): GeoPosition = GeoPosition(latitude, longitude, heightAboveEllipsoid)

fun SensorType.toCoreSensorType(): CoreSensorType = when (this) {
    SensorType.MAGNETOMETER -> CoreSensorType.Magnetometer
    SensorType.METAL_DETECTOR -> CoreSensorType.Emi
    SensorType.UNKNOWN -> CoreSensorType.Unknown
    else -> CoreSensorType.Other
}

/** Type "Other" is resolved by the sensor's name, as SensorParser reads Sensors.xml (GPS/GNSS, COMPASS). */
fun CoreSensorType.toSensorType(name: String): SensorType = when (this) {
    CoreSensorType.Magnetometer -> SensorType.MAGNETOMETER
    CoreSensorType.Emi -> SensorType.METAL_DETECTOR
    CoreSensorType.Unknown -> SensorType.UNKNOWN
    CoreSensorType.Other -> when {
        name.equals("GPS", true) || name.equals("GNSS", true) -> SensorType.GPS
        name.equals("COMPASS", true) -> SensorType.COMPASS
        else -> SensorType.OTHER
    }
}

/** A sensor the core library supports, as the sensor config stored in the nodes table. */
fun CoreSensor.toSensorConfig(): SensorConfig = SensorConfig(
    name, sensorType.toSensorType(name), unit, bottomChassisHeight.toFloat(),
    cableSeposMarkerToUpperCoilDistance.toFloat(), samplesPerSecond.toFloat(), sensorBase.toFloat(),
    trackWidth.toFloat(), coilRadius.toFloat(), mechanicalTubeLength.toFloat(), true
)
