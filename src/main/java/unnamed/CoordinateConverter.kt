package unnamed

import android.graphics.Rect
import android.graphics.RectF
import de.prinotro.vevacoreinterface.model.CoreGeoPoint

/**
 * Converts between the app's coordinate types and those of the core library.
 */
object CoordinateConverter {
    /** The geodetic reference point of a project, as the core's origin point for projections. */
    @JvmStatic
    fun forProjection(position: GeoPosition): CoreGeoPoint = toCoreGeoPoint(position)

    @JvmStatic
    fun toCoreReference(position: GeoPosition): CoreGeoPoint = toCoreGeoPoint(position)

    @JvmStatic
    fun toCoreGeoPoint(position: GeoPosition): CoreGeoPoint =
        CoreGeoPoint(position.latitude, position.longitude, position.heightAbvEllipsoid)

    @JvmStatic
    fun toGeoPosition(point: CoreGeoPoint): GeoPosition =
        GeoPosition(point.latitude, point.longitude, point.heightAboveEllipsoid)

    @JvmStatic
    fun toRectF(rect: Rect): RectF = RectF(rect)
}
