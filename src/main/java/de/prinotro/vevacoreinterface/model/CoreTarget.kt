package de.prinotro.vevacoreinterface.model

/**
 * Equality and hashCode cover every constructor property, so two targets sharing an id still
 * differ when lastModified, state or any measurement differs. Location and geolocation may each be
 * null independently.
 */
data class CoreTarget(
    val id: String,
    val sourceFieldName: String?,
    val name: String,
    val evaluatedAt: Long,
    val guid: String?,
    val lastModified: Long,

    val location: CorePoint3D?, // for example (x, y, z) if expressed in cartesian coordinate system or (chainage, northing, depth) if expressed in station coordinate system
    val geolocation: CoreGeoPoint?,  // for example (lon, lat, ellipsoidal height) if expressed in geographic coordinate system
    val extremumMag: Double,
    val extremumEmi: Double,
    val magneticMoment: Double,
    val lsq: Double,
    val compensation: Double,
    val bounds: CoreBounds?,
    val evalDepthTop: Double,
    val evalDepthBottom: Double,
    val remark: String?,
    val sensorName: String?,
    val phiDegrees: Double,
    val thetaDegrees: Double,
    val thetaDegreesField: Double,
    val state: String,
    val automatic: Boolean,
)
