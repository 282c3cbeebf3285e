/*
 * Data classes for overlay shapes, each carrying its own id. Circle, polyline, text and point
 * shapes each expose a computed property that builds the matching core model object, converting
 * every coordinate through toCorePoint3D. Arc shapes have no such conversion. ParsedOverlay groups
 * the lists of all five kinds under one name and projection.
 */
package unnamed

import de.prinotro.vevacoreinterface.model.CoreCircle
import de.prinotro.vevacoreinterface.model.CorePoint
import de.prinotro.vevacoreinterface.model.CorePolyline
import de.prinotro.vevacoreinterface.model.CoreTextLabel
import de.prinotro.vevacoreinterface.model.ProjectionMeta

// Shapes read from an overlay file (DXF or SHP) in the file's own coordinates, before the core
// transforms them into the field's metres.

data class CircleShape(
    val shapeId: Int,
    val center: GenericCoordinate,
    val radius: Double,
    val height: Double,
    val description: String? = null
) {
    /**
     * The Int shapeId is widened here because the core circle is built with a Long id.
     */
    val id: Long get() = shapeId.toLong()
    /**
     * A new CoreCircle is built on every read, and only the id, center and radius go into it;
     * height and description stay on this shape.
     */
    val circle: CoreCircle get() = CoreCircle(id, center.toCorePoint3D(), radius)
}

data class PolylineShape(
    val shapeId: Long,
    val coordinates: List<GenericCoordinate>,
    val color: Int = 0,
    val description: String? = null
) {
    /**
     * Coordinates are converted one by one and keep their list order, so the polyline's vertex
     * order matches the file's.
     */
    val polyline: CorePolyline get() = CorePolyline(shapeId, coordinates.map { it.toCorePoint3D() })
}

data class TextShape(
    val shapeId: Int,
    val position: GenericCoordinate,
    val text: String,
    val fontHeight: Double,
    val angle: Float?
) {
    /**
     * Only the id, position and fontHeight reach the core label; text and angle are not passed to
     * it.
     */
    val label: CoreTextLabel get() = CoreTextLabel(shapeId.toLong(), position.toCorePoint3D(), fontHeight)
}

data class PointShape(
    val shapeId: Long,
    val coordinates: GenericCoordinate,
    val height: Double = 0.0,
    val description: String? = null
) {
    /**
     * Unlike CircleShape, the Long shapeId is passed on as it is, and height and description are
     * not carried over.
     */
    val point: CorePoint get() = CorePoint(shapeId, coordinates.toCorePoint3D())
}

data class ArcShape(
    val shapeId: Int,
    val center: GenericCoordinate,
    val angle: Float,
    val minX: Double,
    val minY: Double,
    val maxX: Double,
    val maxY: Double
)

/** What an AttachmentReader read from one overlay file. */
data class ParsedOverlay(
    val name: String,
    val projection: ProjectionMeta,
    val circleShapes: List<CircleShape>,
    val lineShapes: List<PolylineShape>,
    val textShapes: List<TextShape>,
    val pointShapes: List<PointShape>,
    val arcShapes: List<ArcShape>
)
