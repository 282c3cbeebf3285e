package unnamed

/** The points of an overlay polyline, in metres of the project. */
class PolylinePath(val points: List<Coordinate>?)

/**
 * A polyline of a map overlay. Like every overlay shape it is a TimedBounds whose endTime holds
 * the id of the overlay it belongs to.
 */
class GeoPolyline(
    startTime: Long,
    endTime: Long,
    index: Int,
    bounds: Bounds2,
    val geometry: PolylinePath,
    val description: String?
) : TimedBounds(startTime, endTime, index, bounds)

/** A single point of a map overlay. */
class GeoOverlayPoint(
    startTime: Long,
    endTime: Long,
    index: Int,
    bounds: Bounds2,
    val coordinate: Coordinate,
    val description: String?
) : TimedBounds(startTime, endTime, index, bounds)

/** A map overlay imported into a project (DXF or SHP), by name; id 0 until it is stored. */
class MapOverlayInfo(val projectId: Long, val name: String, val id: Long = 0L)

/** A map overlay with all its shapes. */
class MapOverlayWithShapes(
    val overlay: MapOverlayInfo,
    val circles: List<Circle>,
    val lines: List<GeoPolyline>,
    val texts: List<TextAnnotation>,
    val points: List<GeoOverlayPoint>
)
