package unnamed

/**
 * Background map style; stored as [id].
 */
enum class MapType(val id: String, val stringRes: Int) {
    STREETS("streets", R.string.map_type_streets),
    SATELLITE("satellite", R.string.map_type_satellite),
    OUTDOORS("outdoors", R.string.map_type_outdoors)
}
