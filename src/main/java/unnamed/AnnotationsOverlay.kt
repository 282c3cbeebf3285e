/*
 * Draws annotations over a canvas and keeps them in step with a time point, a visible region and a
 * view scale and rotation. When a time is pending and the overlay is visible, loadAnnotations
 * fetches that time's annotations from the database in a lifecycle coroutine, then setFilter keeps
 * only those whose bounds meet the filter rectangle and pairs each with cached paints and an
 * unscaled path. Then draw moves the canvas to each annotation's mapped position and hands it to a
 * per-type routine. Paths are scaled through the shared matrix at draw time, while paints are
 * built once per annotation id.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AnnotationType
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job

class AnnotationsOverlay(private val context: Context, private val lifecycle: LifecycleOwner) {

    /**
     * The DAO is resolved lazily, so the database is first touched when a load actually runs.
     */
    private val controllerLazy =
        lazy { PrinotroApp.instance.getDatabase().annotationDao }
    private val controller: AnnotationDao by controllerLazy

    /**
     * Copy-on-write lists let the forEach in draw walk a snapshot while a load clears and refills
     * them.
     */
    private val annotations = CopyOnWriteArrayList<Annotation>()
    private val visibleAnnotations = CopyOnWriteArrayList<VisibleAnnotation>()
    /**
     * Last filter applied by setFilter; while its area is about zero, loadAnnotations treats it as
     * not yet set.
     */
    private val annotationFilter = FloatRect()
    /**
     * Keyed by annotation id and never pruned here, so paints keep the colors and the strokeScale
     * and textScale values current when the entry was first built.
     */
    private val drawInfoCache = hashMapOf<Long, DrawInfo>()

    /**
     * Maps an annotation's primaryMeter position to canvas coordinates; while it is null, draw
     * draws nothing.
     */
    var positionMapper: ((x: Float, y: Float) -> PointF)? = null

    /**
     * Keeps the matrix a uniform scale; cached paths are pushed through it on every draw, so a new
     * scale needs no cache rebuild.
     */
    var scale = 1f
        set(value) {
            matrix.setScale(value, value)
            field = value
        }
    /**
     * draw turns each annotation by -rotation; text routines turn back by +rotation so labels stay
     * aligned with the canvas axes.
     */
    var rotation: Float = 0f
    /**
     * strokeScale and textScale are read only when a DrawInfo is first created.
     */
    var strokeScale = 1f
    var textScale = 1f

    // Holds a pending time point which will update the annotations when set or when visible is true.
    var pendingTime: Long? = null
        set(value) {
            // Loads only for a new non-null value while visible; setting 5 twice loads once, and a
            // value set while hidden waits for the visible setter.
            val oldValue = field
            if (value != null && oldValue != value && visible)
                loadAnnotations(value)
            field = value
        }

    var visible: Boolean = false
        get() = field
        set(value) {
            val pending = pendingTime
            // Loads the pending time on each false-to-true change, even if that time was loaded
            // before.
            if (pending != null && value && field != value) {
                loadAnnotations(pending)
            }
            field = value
        }

    fun isVisible() = visible

    /**
     * A null filter leaves everything unchanged; otherwise the rectangle is copied and the visible
     * list is rebuilt from the full annotation list.
     */
    fun setFilter(filter: FloatRect?) {
        annotationFilter.let { f ->
            if (filter == null) return
            f.set(filter)


            // The list is emptied and refilled, so annotations outside the new filter disappear
            // from the next draw.
            visibleAnnotations.clear()
            visibleAnnotations.addAll(
                annotations
                    .filter { filter.intersects(it.bounds) }
                    .map {
                        // The flags choose which paints are built: isPath gives a border paint,
                        // isFilled a fill paint, isText a text paint; a Ruler gets border and
                        // text, an Ellipse border and fill, a Text only text.
                        val isPath =
                            when (it.type) {
                                AnnotationType.Ellipse,
                                AnnotationType.Rectangle,
                                AnnotationType.Arrow,
                                AnnotationType.Polygon,
                                AnnotationType.FreeHand,
                                AnnotationType.Ruler -> true

                                else -> false
                            }
                        val isFilled =
                            when (it.type) {
                                AnnotationType.Ellipse,
                                AnnotationType.Rectangle,
                                AnnotationType.Arrow,
                                AnnotationType.Polygon -> true

                                else -> false
                            }
                        val isText =
                            when (it.type) {
                                AnnotationType.Ruler,
                                AnnotationType.Text -> true

                                else -> false
                            }
                        VisibleAnnotation(
                            it,
                            createDrawInfo(
                                it,
                                isPath,
                                isFilled,
                                isText
                            )
                        )
                    }
            )
        }
    }

    /**
     * Replaces the source list only; the visible list changes after the next setFilter call.
     */
    fun setAnnotations(annotations: List<Annotation>) {
        this.annotations.clear()
        this.annotations.addAll(annotations)
    }

    /**
     * Scale-only matrix used to map each cached path into its mappedPath.
     */
    private val matrix = Matrix()

    /**
     * Positions are applied as deltas from the previous annotation, so the canvas is saved once
     * rather than per item; points (10,20) then (15,25) translate by (10,20) and then (5,5).
     */
    fun draw(canvas: Canvas) {
        if (!visible) return
        canvas.save()

        var lastPoint = PointF(0f, 0f)
        visibleAnnotations.forEach {
            val point =
                positionMapper?.invoke(
                    it.data.primaryMeter?.x ?: 0f,
                    it.data.primaryMeter?.y ?: 0f
                )
                    ?: run {
                        // Restores before the early return so the save above stays balanced.
                        canvas.restore()
                        return
                    }
            canvas.translate(point.x - lastPoint.x, point.y - lastPoint.y)
            // The -rotation and the later +rotation bracket each annotation, so the next translate
            // works in unrotated axes.
            canvas.rotate(-rotation)
            drawAnnotation(canvas, it)
            canvas.rotate(rotation)
            lastPoint = point
        }

        canvas.restore()
    }

    /**
     * Types outside these seven draw nothing.
     */
    private fun drawAnnotation(canvas: Canvas, it: VisibleAnnotation) {
        when (it.data.type) {
            AnnotationType.Ellipse -> drawEllipse(canvas, it)
            AnnotationType.Rectangle -> drawRectangle(canvas, it)
            AnnotationType.Arrow -> drawArrow(canvas, it)

            AnnotationType.Polygon -> drawPolygon(canvas, it)
            AnnotationType.FreeHand -> drawFreeHand(canvas, it)
            AnnotationType.Ruler -> drawRuler(canvas, it)
            AnnotationType.Text -> drawText(canvas, it)
            else -> Unit
        }
    }

    /**
     * Builds an unscaled path centred on the annotation's origin; contour points have their y
     * negated, and an Ellipse gets null because drawEllipse draws an oval directly.
     */
    private fun createPath(annotation: Annotation): Path? {
        return when (annotation.type) {
            // Width 10 and height 4 give corners (-5,-2) and (5,2).
            AnnotationType.Rectangle -> {
                Path().apply {
                    fillType = Path.FillType.EVEN_ODD
                    val w = annotation.width / 2.0f
                    val h = annotation.height / 2.0f
                    moveTo(-w, -h)
                    lineTo(w, -h)
                    lineTo(w, h)
                    lineTo(-w, h)
                    close()
                }
            }

            // A shaft half the height thick runs to three quarters of the width, then a head of
            // full height meets at the tip; width 8 and height 4 give a shaft x -4..2, y ±1 and a
            // tip at (4,0).
            AnnotationType.Arrow -> {
                Path().apply {
                    fillType = Path.FillType.EVEN_ODD

                    val w = annotation.width
                    val h = annotation.height

                    moveTo(-w / 2.0f, -h / 4.0f)
                    lineTo(w / 4.0f, -h / 4.0f)
                    lineTo(w / 4.0f, -h / 2.0f)
                    lineTo(w / 2.0f, 0f)
                    lineTo(w / 4.0f, h / 2.0f)
                    lineTo(w / 4.0f, h / 4.0f)
                    lineTo(-w / 2.0f, h / 4.0f)

                    close()
                }
            }

            AnnotationType.Polygon -> {
                // A missing or empty contour gives a null path, so mappedPath stays empty and the
                // draw routine skips it.
                val points =
                    annotation.complexContour?.points?.takeIf { it.isNotEmpty() } ?: return null
                Path().apply {
                    fillType = Path.FillType.EVEN_ODD
                    points.forEachIndexed { index, positionDto ->
                        if (index == 0) moveTo(positionDto.x, positionDto.y * -1)
                        else lineTo(positionDto.x, positionDto.y * -1)
                    }
                    close()
                }
            }

            // Open polyline with no close; an empty point list yields an empty path rather than
            // null.
            AnnotationType.FreeHand -> {
                val points = annotation.complexContour?.points ?: return null
                Path().apply {
                    points.forEachIndexed { index, positionDto ->
                        if (index == 0) moveTo(positionDto.x, positionDto.y * -1)
                        else lineTo(positionDto.x, positionDto.y * -1)
                    }
                }
            }

            AnnotationType.Ruler -> {
                val points = annotation.complexContour?.points ?: return null
                Path().apply {
                    points.forEachIndexed { index, positionDto ->
                        if (index == 0) moveTo(positionDto.x, positionDto.y * -1)
                        else lineTo(positionDto.x, positionDto.y * -1)
                    }
                }
            }

            else -> null
        }
    }

    /**
     * mappedPath is overwritten from the cached path on each draw, then the canvas turns by the
     * annotation's own angle; fill is drawn before border so the outline sits on top.
     */
    private fun drawArrow(canvas: Canvas, annotation: VisibleAnnotation) {
        val drawInfo = annotation.drawInfo
        drawInfo.path?.let {
            it.transform(matrix, drawInfo.mappedPath)
        }
        canvas.rotate(annotation.data.angle)
        if (drawInfo.fillPaint != null && !drawInfo.mappedPath.isEmpty)
            canvas.drawPath(
                drawInfo.mappedPath,
                drawInfo.fillPaint
            )
        if (drawInfo.borderPaint != null && !drawInfo.mappedPath.isEmpty)
            canvas.drawPath(
                drawInfo.mappedPath,
                drawInfo.borderPaint
            )
        canvas.rotate(-annotation.data.angle)
    }

    /**
     * No cached path: the radii are scaled directly, so scale 2, width 10 and height 6 draw an
     * oval from (-10,-6) to (10,6).
     */
    private fun drawEllipse(canvas: Canvas, annotation: VisibleAnnotation) {
        val drawInfo = annotation.drawInfo
        canvas.rotate(annotation.data.angle)
        val w = scale * annotation.data.width / 2.0f
        val h = scale * annotation.data.height / 2.0f
        if (drawInfo.fillPaint != null)
            canvas.drawOval(-w, -h, w, h, drawInfo.fillPaint)
        if (drawInfo.borderPaint != null)
            canvas.drawOval(-w, -h, w, h, drawInfo.borderPaint)
        canvas.rotate(-annotation.data.angle)
    }

    /**
     * Only a border is drawn; FreeHand never gets a fill paint.
     */
    private fun drawFreeHand(canvas: Canvas, annotation: VisibleAnnotation) {
        val drawInfo = annotation.drawInfo
        drawInfo.path?.let {
            it.transform(matrix, drawInfo.mappedPath)
        }
        canvas.rotate(annotation.data.angle)

        if (drawInfo.borderPaint != null && !drawInfo.mappedPath.isEmpty)
            canvas.drawPath(
                drawInfo.mappedPath,
                drawInfo.borderPaint
            )

        canvas.rotate(-annotation.data.angle)
    }

    /**
     * The first rotate cancels draw's -rotation so the label is drawn level; the second leaves the
     * canvas at angle minus rotation for the line, and the last undoes the angle.
     */
    private fun drawRuler(canvas: Canvas, annotation: VisibleAnnotation) {
        val drawInfo = annotation.drawInfo
        drawInfo.path?.let {
            it.transform(matrix, drawInfo.mappedPath)
        }
        canvas.rotate(rotation)

        val width = drawInfo.measuredWidth
        if (drawInfo.textPaint != null && width != null)
            drawLabel(canvas, annotation.data.text, width, drawInfo.textPaint)

        canvas.rotate(-rotation + annotation.data.angle)

        if (drawInfo.borderPaint != null && !drawInfo.mappedPath.isEmpty)
            canvas.drawPath(
                drawInfo.mappedPath,
                drawInfo.borderPaint
            )
        canvas.rotate(-annotation.data.angle)
    }

    /**
     * Same steps as drawRectangle; rotating before or after mapping the path makes no difference,
     * since the path is mapped only by the scale matrix.
     */
    private fun drawPolygon(canvas: Canvas, annotation: VisibleAnnotation) {
        val drawInfo = annotation.drawInfo
        canvas.rotate(annotation.data.angle)
        drawInfo.path?.let {
            it.transform(matrix, drawInfo.mappedPath)
        }
        if (drawInfo.fillPaint != null && !drawInfo.mappedPath.isEmpty)
            canvas.drawPath(
                drawInfo.mappedPath,
                drawInfo.fillPaint
            )
        if (drawInfo.borderPaint != null && !drawInfo.mappedPath.isEmpty)
            canvas.drawPath(
                drawInfo.mappedPath,
                drawInfo.borderPaint
            )
        canvas.rotate(-annotation.data.angle)
    }

    private fun drawRectangle(canvas: Canvas, annotation: VisibleAnnotation) {
        val drawInfo = annotation.drawInfo
        drawInfo.path?.let {
            it.transform(matrix, drawInfo.mappedPath)
        }
        canvas.rotate(annotation.data.angle)
        if (drawInfo.fillPaint != null && !drawInfo.mappedPath.isEmpty)
            canvas.drawPath(
                drawInfo.mappedPath,
                drawInfo.fillPaint
            )
        if (drawInfo.borderPaint != null && !drawInfo.mappedPath.isEmpty)
            canvas.drawPath(
                drawInfo.mappedPath,
                drawInfo.borderPaint
            )

        canvas.rotate(-annotation.data.angle)
    }

    /**
     * Cancels draw's -rotation so the text is laid out along the canvas axes.
     */
    private fun drawText(canvas: Canvas, annotation: VisibleAnnotation) {
        val drawInfo = annotation.drawInfo

        canvas.rotate(rotation)

        val width = drawInfo.measuredWidth
        if (drawInfo.textPaint != null && width != null)
            drawLabel(canvas, annotation.data.text, width, drawInfo.textPaint)

        canvas.rotate(-rotation)
    }

    /**
     * A white box spanning the measured width, shifted by the alignment, reaches from ascent
     * (negative) to descent around a baseline at the origin; centred text 40 wide gets a box from
     * x -20 to 20.
     */
    private fun drawLabel(canvas: Canvas, text: String, width: Float, paint: Paint) {
        val alignOffset = alignOffset(paint.textAlign, width)
        canvas.drawRect(
            alignOffset,
            paint.ascent(),
            alignOffset + width,
            paint.descent(),
            backgroundPaint
        )
        canvas.drawText(
            text,
            0f,
            0f,
            paint
        )
    }

    /**
     * Matches Paint's own alignment so the box sits under the text: LEFT starts at 0, CENTER at
     * -width/2, RIGHT at -width.
     */
    private fun alignOffset(align: Paint.Align, width: Float) =
        when (align) {
            Paint.Align.LEFT -> 0f
            Paint.Align.CENTER -> -width / 2.0f
            Paint.Align.RIGHT -> -width
        }

    /**
     * Shared by every label box.
     */
    private val backgroundPaint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    /**
     * A cache hit returns the stored entry and ignores the three flags; otherwise each requested
     * paint is built and the result is stored under the annotation id.
     */
    private fun createDrawInfo(
        it: Annotation,
        path: Boolean,
        fill: Boolean,
        text: Boolean
    ): DrawInfo =
        drawInfoCache[it.id] ?: DrawInfo(
            if (path)
                Paint().apply {
                    style = Paint.Style.STROKE
                    color = it.borderColor
                    // Stroke width is DP_2 times borderThickness times strokeScale.
                    strokeWidth = FieldGeoUtils.DP_2 * it.borderThickness * strokeScale
                    // Alpha is set after color, so it replaces the color's own alpha; opacity 0.5
                    // gives 127.
                    alpha = (it.opacity * 255).toInt()
                }
            else
                null,
            if (fill)
                Paint().apply {
                    style = Paint.Style.FILL
                    color = it.fillColor
                    alpha = (it.opacity * 255).toInt()
                }
            else
                null,
            if (text)
                Paint().apply {
                    textSize = FieldGeoUtils.SP_1 * it.textFontSize * textScale
                    color = it.textColor
                    alpha = (it.opacity * 255).toInt()
                    // Falls back to left alignment when no text location is given.
                    textAlign =
                        it.textLocation?.toAndroidAlign()
                            ?: Paint.Align.LEFT
                }
            else
                null,
            createPath(it)
        ).apply {
            // Only Text and Ruler get a width, and both receive a text paint above; without a
            // width the label is skipped.
            if (it.type == AnnotationType.Text || it.type == AnnotationType.Ruler)
                measuredWidth = textPaint?.measureText(it.text)
            drawInfoCache[it.id] = this
        }

    /**
     * At most one load runs; each call cancels the previous job.
     */
    private var loadJob: Job? = null

    private fun loadAnnotations(time: Long) {
        // Suspends until the lifecycle is at least STARTED and is cancelled with the lifecycle.
        // A newer load replaces the previous one.
        loadJob?.cancel()
        // The block waits until the owner is started and is cancelled with its lifecycle scope.
        loadJob = lifecycle.lifecycleScope.launchWhenStarted {
            setAnnotations(controller.getAnnotationsByProjectAsync(time))
            // Re-apply the current filter only if one has been set
            if (!FieldGeoUtils.isAlmostEqual((annotationFilter.width * annotationFilter.height).toDouble(), 0.0, 0.01))
                setFilter(annotationFilter)
        }
    }

    /**
     * Pairs an annotation with its cached draw info; equality and hash use both fields.
     */
    class VisibleAnnotation(val data: Annotation, val drawInfo: DrawInfo) {

        /**
         * Returns a string representation of the object.
         */
        override fun toString(): String {
            return "VisibleAnnotation(data=$data, drawInfo=$drawInfo)"
        }

        /**
         * Returns a hash code value for the object.
         */
        override fun hashCode(): Int {
            var result = data.hashCode()
            result = 31 * result + drawInfo.hashCode()
            return result
        }

        /**
         * Indicates whether some other object is "equal to" this one.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VisibleAnnotation) return false

            if (data != other.data) return false
            if (drawInfo != other.drawInfo) return false

            return true
        }
    }

    /**
     * mappedPath is a per-annotation scratch path rewritten on each draw from path and the
     * overlay's matrix.
     */
    class DrawInfo(
        val borderPaint: Paint?,
        val fillPaint: Paint?,
        val textPaint: Paint?,
        val path: Path? = null,
        val mappedPath: Path = Path(),
    ) {

        /**
         * Set after construction by createDrawInfo; stays null for types without text.
         */
        var measuredWidth: Float? = null

        /**
         * Returns a hash code value for the object.
         */
        override fun hashCode(): Int {
            var result = borderPaint?.hashCode() ?: 0
            result = 31 * result + (fillPaint?.hashCode() ?: 0)
            result = 31 * result + (textPaint?.hashCode() ?: 0)
            result = 31 * result + (path?.hashCode() ?: 0)
            result = 31 * result + mappedPath.hashCode()
            return result
        }

        /**
         * Returns a string representation of the object.
         */
        override fun toString(): String {
            return "AnnotationDrawInfoHolder(borderPaint=$borderPaint, fillPaint=$fillPaint, textPaint=$textPaint, path=$path, mappedPath=$mappedPath)"
        }

        /**
         * Indicates whether some other object is "equal to" this one.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DrawInfo) return false

            if (borderPaint != other.borderPaint) return false
            if (fillPaint != other.fillPaint) return false
            if (textPaint != other.textPaint) return false
            if (path != other.path) return false
            if (mappedPath != other.mappedPath) return false

            return true
        }

    }

    companion object

}
