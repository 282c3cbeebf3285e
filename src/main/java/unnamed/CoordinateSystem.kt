package unnamed

/**
 * Coordinate system the positions are shown in; stored as [id].
 */
enum class CoordinateSystem(val id: String, val displayName: String) {
    WGS84("wgs84", "WGS 84 (lat/lon)"),
    UTM("utm", "UTM"),
    MGRS("mgrs", "MGRS")
}
