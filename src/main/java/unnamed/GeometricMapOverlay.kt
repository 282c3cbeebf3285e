/*
 * Draws a measurement's map overlay of circles, polylines, rotated or multi-line text labels and
 * round points onto a Canvas, using a caller-supplied projection from coordinates to screen
 * points. setMeasurementId triggers init, which loads the overlay from the database on the IO
 * dispatcher while the lifecycle is started, keeps the full result and reapplies the last filter.
 * applyFilter refills four display lists with only the entities the filter accepts, and draw reads
 * those lists. Each list is guarded by its own monitor, which both sides take. Nothing is drawn
 * until a measurement id is set, and a shape kind is skipped whenever projection is null.
 */
package unnamed

import androidx.core.content.ContextCompat

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import de.prinotro.eva4mobile.common.PrinotroApp
import kotlin.math.abs
import kotlin.math.hypot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GeometricMapOverlay(context: Context, private val lifecycle: Lifecycle, var projection: ((Coordinate) -> ScreenPoint)?) {

    /**
     * Resolved lazily, so the database is touched only on the first load.
     */
    private val repository: MapOverlayDao by lazy { PrinotroApp.instance.getDatabase().overlayMapDao }
    private var measurementId: Long? = null
    /**
     * Holds the last filter applied. init checks its width to decide whether a filter exists yet
     * to reapply.
     */
    private val filter = FloatRect()
    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.accent)
        style = Paint.Style.STROKE
        strokeWidth = FieldGeoUtils.DP_4.toFloat()
    }
    private val textSize = FieldGeoUtils.DP_18

    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = this@GeometricMapOverlay.textSize.toFloat()
    }
    /**
     * The filtered subsets actually drawn. They stay empty until applyFilter runs with loaded
     * data.
     */
    private val lines = mutableListOf<GeoPolyline>()
    private val circles = mutableListOf<Circle>()
    private val labels = mutableListOf<TextAnnotation>()
    private val points = mutableListOf<GeoOverlayPoint>()
    /**
     * The complete loaded overlay. It stays null until init's load finishes for the current id.
     */
    private var overlayData: MapOverlayWithShapes? = null

    private val pointPaint : Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.accent)
        style = Paint.Style.FILL_AND_STROKE
        strokeWidth = FieldGeoUtils.DP_16.toFloat()
        strokeCap = Paint.Cap.ROUND
    }

    @get:JvmName("hasMeasurementId")
    val hasMeasurementId: Boolean
        get() = measurementId != null

    fun draw(canvas: Canvas) {
        measurementId ?: return
        // Locking each list separately keeps applyFilter from clearing a list mid-draw. Later
        // kinds paint over earlier ones, so points end up on top.
        synchronized(circles) { drawCircles(canvas) }
        synchronized(lines) { drawLines(canvas) }
        synchronized(labels) { drawLabels(canvas) }
        synchronized(points) { drawPoints(canvas) }
    }

    private fun drawCircles(canvas: Canvas) {
        projection?.let { theProjection ->
            circles.forEach {
                val center = theProjection(it.center)
                // The pixel radius is the distance between the projected origin and a
                // coordinate radiusInMeter along the first axis and 0 along the second.
                val origin = theProjection(Coordinate.fromMeter(0f, 0f))
                val edge = theProjection(
                    Coordinate.fromMeter(
                        it.radius,
                        0f
                    )
                )
                // Example: if the 10 m edge lies 30 px right and 40 px down from the projected
                // origin, the radius is hypot(30, 40) = 50 px.
                val radius = hypot(edge.x - origin.x, edge.y - origin.y)
                canvas.drawCircle(center.x, center.y, radius, strokePaint)
            }
        }
    }

    private fun drawLines(canvas: Canvas) {
        projection?.let { theProjection ->
            lines.forEach { geoLine ->
                val points: List<ScreenPoint> = geoLine.geometry.points?.map {
                    theProjection(it)
                } ?: listOf()
                // Flattens the points into x, y pairs, the layout Canvas.drawLines expects.
                val floatArrayOfPoints = FloatArray(points.size * 2)
                points.forEachIndexed { index, point ->
                    floatArrayOfPoints[index * 2] = point.x
                    floatArrayOfPoints[index * 2 + 1] = point.y
                }

                if (floatArrayOfPoints.isNotEmpty()) {
                    // drawLines treats each four floats as a separate segment, so this call draws
                    // p0–p1, p2–p3 and so on, and the offset-2 call draws p1–p2, p3–p4. Together
                    // they join every consecutive pair. With three points, the first call draws
                    // p0–p1 and the second draws p1–p2.
                    canvas.drawLines(floatArrayOfPoints, strokePaint)
                    canvas.drawLines(
                        floatArrayOfPoints,
                        2,
                        floatArrayOfPoints.size - 2,
                        strokePaint
                    )
                }
            }
        }
    }

    private fun drawLabel(canvas: Canvas, label: TextAnnotation, x: Float, y: Float, paint: TextPaint) {
        // offsetX scales the base size, so 1.5 with a base of 40 gives 60. The paint is shared, so
        // the size set here carries over to the next label.
        val desiredTextSize = textSize * label.offsetX
        if (abs(paint.textSize - desiredTextSize) > 0.1) {
            paint.textSize = desiredTextSize
        }
        // Multi-line text is wrapped to the canvas width and drawn with its top-left at (x, y).
        // Single-line text uses y as its baseline instead.
        if (label.content.contains("\n")) {
            StaticLayout.Builder.obtain(label.content, 0, label.content.length, paint, canvas.width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build().apply {
                    canvas.save()
                    canvas.translate(x, y)
                    draw(canvas)
                    canvas.restore()
                }
        } else {
            canvas.drawText(label.content, x, y, paint)
        }
    }

    private fun drawPoints(canvas: Canvas) {
        projection?.let { theProjection ->
            val pointMapped = points.map {
                theProjection(it.coordinate)
            }
            val floatArrayOfPoints = FloatArray(pointMapped.size * 2)
            pointMapped.forEachIndexed { index, point ->
                floatArrayOfPoints[index * 2] = point.x
                floatArrayOfPoints[index * 2 + 1] = point.y
            }
            // With a round cap, each point is drawn as a disc whose diameter is the paint's 16 dp
            // stroke width.
            canvas.drawPoints(floatArrayOfPoints, pointPaint)
        }
    }

    private fun drawLabels(canvas: Canvas) {
        projection?.let { theProjection ->
            labels.forEach { label ->
                val position = theProjection(label.position)
                // offsetY acts as a rotation in degrees; values in this near-zero range skip
                // rotating. canvas.rotate turns about the label position.
                if (FieldGeoUtils.isWithin(label.offsetY.toDouble(), 0.0, 0.1)) {
                    drawLabel(canvas, label, position.x, position.y, textPaint)
                } else {
                    canvas.save()
                    // Negated because Canvas.rotate turns clockwise for positive degrees.
                    // save/restore confines the rotation to this one label.
                    canvas.rotate(-label.offsetY, position.x, position.y)
                    drawLabel(canvas, label, position.x, position.y, textPaint)
                    canvas.restore()
                }
            }
        }
    }

    fun setMeasurementId(id: Long?) {
        // Setting the same id again does nothing. Setting null stops drawing but leaves the lists
        // filled.
        if (measurementId != id) {
            measurementId = id
            id?.let { init(id) }
        }
    }

    fun applyFilter(filter: FloatRect?) {
        filter ?: return
        // Stored even when no data is loaded yet, so init can apply it once the load completes.
        this.filter.set(filter)
        overlayData?.let { overlayData ->
            synchronized(circles) {
                circles.clear()
                overlayData.circles.forEach {
                    if (filter.containsEntity(it)) {
                        circles.add(it)
                    }
                }
            }
            synchronized(lines) {
                lines.clear()
                overlayData.lines.forEach {
                    if (filter.containsEntity(it)) {
                        lines.add(it)
                    }
                }
            }
            synchronized(labels) {
                labels.clear()
                overlayData.texts.forEach {
                    if (filter.containsEntity(it)) {
                        labels.add(it)
                    }
                }
            }
            synchronized(points) {
                points.clear()
                overlayData.points.forEach {
                    if (filter.containsEntity(it)) {
                        points.add(it)
                    }
                }
            }
        }
    }

    fun init(id: Long) {
        // An id of -1 loads nothing, yet it still counts as a measurement id for draw.
        if (id != -1L) {
            // launchWhenStarted runs the block only while the lifecycle is at least STARTED.
            lifecycle.coroutineScope.launchWhenStarted {
                val loaded = withContext(Dispatchers.IO) { repository.loadOverlay(id) }
                // Discards the result if the id changed during the load, so a stale overlay is
                // never shown.
                if (measurementId != id) return@launchWhenStarted
                overlayData = loaded
                // ensure mapoverlay items get updated based on filter - force given filter zoom size
                if (!FieldGeoUtils.isWithin(filter.width.toDouble(), 0.0, 0.01)) {
                    applyFilter(filter)
                }
            }
        }
    }

}
