/*
 * Draws a rounded square that groups several probe markers and lets the user pick one of them by
 * tapping. The square is centered on the mean of the markers' centers. Up to four markers sit in
 * its corners, and when there are more than four the fourth corner shows a "..." marker instead.
 * The sizes are in canvas units derived from the map scale. They are rebuilt in a fixed order:
 * `updateScale`, then `computeTargetPoints`, then `updateBoundingBox`. A tap inside the box opens
 * a dialog listing every marker in `targetDrawables`.
 */
package unnamed

import android.app.AlertDialog
import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class TargetRingLayout(
    private val context: Context,
    firstTargetDrawable: ProbeMarker
) {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, ColorIds.targetRingBackground)
    }

    /**
     * These values are divided by the current scale, so at scale 2 `size` is half of `DP_32`. The
     * box spans `2 * size` on each side.
     */
    var cornerRadius = 0f
    var size = 0f
    var margin = 0f
    var gap = 0f
    var dotRadius = 0f
    /**
     * These are corner positions relative to the box's top-left corner, in the order top-left,
     * top-right, bottom-left, bottom-right. `draw` adds the box origin to each one.
     */
    var targetPoints: List<PointF> = listOf()

    private lateinit var boundingBox: RectF

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, ColorIds.overflowMarkerFill)
    }

    /**
     * Returns true only when the touch falls inside the box and the dialog is shown, so the caller
     * can treat the event as consumed. The adapter is filled from `targetDrawables` in the same
     * order, so the clicked `index` maps directly to that marker.
     */
    fun showDialogIfTouched(
        context: Context,
        eventPoint: Coordinate,
        onClicked: (ProbeMarker) -> Unit
    ): Boolean {
        if (boundingBox.contains(eventPoint.x, eventPoint.y)) {
            val builder = AlertDialog.Builder(context)
                .setTitle(StringRes.selectTargetTitle)
            val adapter = TargetItemAdapter(context)
            adapter.addAll(targetDrawables)
            builder.setAdapter(adapter) { _, index ->
                onClicked(targetDrawables[index])
            }.show()
            return true
        }
        return false
    }

    private val targetDrawables = mutableListOf(firstTargetDrawable)

    init {
        updateScale(1f)
        computeTargetPoints()
        updateBoundingBox()
    }

    /**
     * Each point is inset by `margin + gap` from two edges of the box. For example, with size 32,
     * margin 4 and gap 8 the coordinates are 12 and 64 - 12 = 52.
     */
    private fun computeTargetPoints() {
        targetPoints =
            listOf(
                PointF(margin + gap, margin + gap),
                PointF(2f * size - margin - gap, margin + gap),
                PointF(margin + gap, 2f * size - margin - gap),
                PointF(
                    2f * size - margin - gap,
                    2f * size - margin - gap
                )
            )
    }

    fun draw(
        canvas: Canvas,
        strokePaint: Paint,
        selectedPaint: Paint,
        lightTextPaint: Paint,
        darkTextPaint: Paint,
        id: Long
    ) {
        canvas.drawRoundRect(boundingBox, cornerRadius, cornerRadius, fillPaint)
        // With exactly four markers, all four are drawn. With five or more, slot 3 becomes the
        // "..." marker and the rest are only reachable through the dialog. The marker whose probe
        // id equals `id` is outlined with `selectedPaint`.
        targetDrawables.take(4).forEachIndexed { index, marker ->
            if (targetDrawables.size > 4 && index == 3) {
                drawOverflowMarker(
                    canvas,
                    boundingBox.left + targetPoints[index].x,
                    boundingBox.top + targetPoints[index].y,
                    strokePaint,
                    lightTextPaint
                )
            } else {
                marker.drawMarkerAt(
                    canvas,
                    boundingBox.left + targetPoints[index].x,
                    boundingBox.top + targetPoints[index].y,
                    if (marker.probe.id == id) selectedPaint else strokePaint,
                    lightTextPaint,
                    darkTextPaint
                )
            }
        }
    }

    fun drawOverflowMarker(canvas: Canvas, x: Float, y: Float, strokePaint: Paint, textPaint: Paint) {
        // draw "..."
        canvas.drawCircle(x, y, dotRadius, dotPaint)
        canvas.drawCircle(x, y, dotRadius, strokePaint)
        val bounds = Rect()
        textPaint.getTextBounds("...", 0, 3, bounds)
        // `drawText` positions text by its baseline. Offsetting by half the text bounds centers
        // "..." horizontally and approximately centers it vertically on the dot.
        canvas.drawText("...", x - (bounds.width() / 2f), y + (bounds.height() / 2f), textPaint)
    }

    /**
     * The markers are rescaled before the ring's own geometry is rebuilt. The ring's sizes must be
     * set before the points and the box, because both of those read `size`, `margin` and `gap`.
     */
    fun updateTextPaint(scale: Float, textPaint: Paint) {
        targetDrawables.forEach {
            it.updateScale(scale, textPaint)
        }
        updateScale(scale)
        computeTargetPoints()
        updateBoundingBox()
    }

    private fun updateBoundingBox() {
        // The box is centered on the average marker center. For example, centers at (0,0) and
        // (10,20) give a center of (5,10).
        val centerX = targetDrawables.map { it.center.x }.sum() / targetDrawables.size
        val centerY = targetDrawables.map { it.center.y }.sum() / targetDrawables.size
        boundingBox = RectF(
            centerX - size,
            centerY - size,
            centerX + size,
            centerY + size
        )
    }

    /**
     * Dividing by `scale` keeps the ring the same size on screen as the canvas zooms in or out.
     * The `init` block uses scale 1.
     */
    private fun updateScale(scale: Float) {
        cornerRadius = FieldGeoUtils.DP_4 / scale
        size = FieldGeoUtils.DP_32 / scale
        margin = FieldGeoUtils.DP_4 / scale
        gap = FieldGeoUtils.DP_8 / scale
        dotRadius = FieldGeoUtils.DP_16 / scale
    }

    fun getTargetDrawables(): List<ProbeMarker> = targetDrawables

    // Projects the reference point with the target probe of the first drawable in the ring
    fun projectPoint(refPoint: GeoPosition): Coordinate =
        targetDrawables.first().probe.geoPosition.toProjectPoint(refPoint)

    /**
     * Each row reuses the platform's single-line item layout. Its text is replaced with the target
     * number label formatted with the probe's name, and a missing item passes null as the format
     * argument.
     */
    class TargetItemAdapter(private val context: Context) :
        ArrayAdapter<ProbeMarker>(context, android.R.layout.simple_list_item_1) {
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val item = super.getView(position, convertView, parent)
            val textView = item as TextView

            textView.text = context.getString(
                StringRes.targetNumberLabel,
                getItem(position)?.probe?.name
            )

            return item
        }
    }
}
