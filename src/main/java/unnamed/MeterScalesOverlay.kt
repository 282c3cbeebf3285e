package unnamed

import unnamed.FieldGeoUtils.DP_16
import unnamed.FieldGeoUtils.DP_2
import unnamed.FieldGeoUtils.DP_25
import unnamed.FieldGeoUtils.DP_32
import android.content.Context
import org.apache.commons.math3.geometry.euclidean.twod.Line
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Field coordinates are scaled by width pixels per unit. Tick and corner arrays are written on a
 * background thread and read while drawing, so both sides hold lock.
 */
class MeterScalesOverlay(context: Context, val width: Int, private val viewLifecycleScope: CoroutineScope) {
	private val dimensionPx = context.resources.getDimension(
		DrawableIds.drawableH
	)
	private val lock = Any()

	// Paint objects and graphics context
	private var tickPaint = Paint().apply {
		color = Color.BLACK
		strokeWidth = DP_2.toFloat()
	}

	private var fillPaint = Paint().apply {
		@ColorInt val bgColor = ContextCompat.getColor(
			context, ResourceIds3.resIdLowerK
		)
		color = bgColor
		style = Paint.Style.FILL
	}

	private val labelPaint = Paint().apply {
		@ColorInt val textColor = ContextCompat.getColor(
			context, ResourceIds3.resIdLowerQ
		)
		color = textColor
		textSize = context.resources.getDimension(
			DrawableIds.drawableD
		)
	}
	private var horizontalAxis: Line? = null
	private var verticalAxis: Line? = null

	private var projectMode: Boolean = false
	private val clipRect = Rect()

	private val mappedCorners = FloatArray(8)
	private var yRange = DP_16


	private var tickStep = 0
	private var labelStep = 0
	private var xTickPoints: FloatArray = floatArrayOf()
	private var yTickPoints: FloatArray = floatArrayOf()
	private var xLabels: Array<String> = arrayOf()
	private var yLabels: Array<String> = arrayOf()
	private val mappedPoints = FloatArray(8)
	private var gridBuilt = false
	/**
	 * True while the tick arrays are empty or being rebuilt. draw skips all labels until a rebuild
	 * clears it.
	 */
	private val dataReady: AtomicBoolean = AtomicBoolean(true)
	private val axisLine = Line(Vector2D(0.0, 0.0), Vector2D(0.0, 1.0), 0.01)
	private var xTickMapped = FloatArray(0)
	private var yTickMapped = FloatArray(0)

	constructor(context: Context, viewLifecycleOwner: LifecycleOwner) : this(
		context, DEFAULT_WIDTH, viewLifecycleOwner.lifecycleScope
	)

	private fun updateAxes(newWidth: Int, newHeight: Int, scalesBaseY: Double) {
		horizontalAxis = Line(
			Vector2D(0.0, scalesBaseY), Vector2D(newWidth.toDouble(), scalesBaseY), 0.1
		)
		verticalAxis = Line(
			Vector2D(yRange.toDouble(), 0.0), Vector2D(yRange.toDouble(), newHeight.toDouble()), 0.1
		)
	}

	private fun updateTickSpacing(scale: Float) {
		labelStep = when {
			scale < 0.2f -> 20
			scale < 1.2f -> 10
			scale < 3.0f -> 5
			else -> 1
		}

		tickStep = if (xTickPoints.size < 5) {
			1
		} else {
			val xDiff = xTickPoints[4] - xTickPoints[0] // spacing between the first two ticks
			// Gives how many ticks make up one label period. With width 100 and ticks 50px apart
			// (0.5 units), labelStep 10 makes tickStep 20.
			val labelingPeriodPixels = labelStep.toFloat() / (xDiff / width)
			labelingPeriodPixels.toInt().coerceAtLeast(1)
		}

		if (projectMode) {
			labelStep = tickStep
		}
	}

	fun draw(canvas: Canvas, scale: Float, matrix: Matrix) {
		canvas.getClipBounds(clipRect)
		synchronized(lock) { updateTickSpacing(scale) }

		// The coroutine rewrites mappedCorners under this lock, so the read holds it too.
		synchronized(lock) {
			matrix.mapPoints(mappedPoints, mappedCorners)
		}

		val horizontal = horizontalAxis ?: return
		val vertical = verticalAxis ?: return

		// The first two corners form the field's vertical edge. Its angle on screen shows how far
		// the view is rotated.
		axisLine.reset(
			Vector2D(mappedPoints[0].toDouble(), mappedPoints[1].toDouble()),
			Vector2D(mappedPoints[2].toDouble(), mappedPoints[3].toDouble())
		)

		if (dataReady.get()) return

		synchronized(lock) {
			val mappedAngle = (Math.toDegrees(axisLine.getAngle()).toFloat() - 90f + 360f) % 360f

			// Near 0° or 180°, x labels go on the horizontal axis. Near 90° or 270°, the axes are
			// swapped so labels follow the rotated field.
			if (mappedAngle < 45f || (mappedAngle > 135f && mappedAngle < 225f) || (mappedAngle > 315f && mappedAngle < 360f)) {
				drawTickLabels(canvas, matrix, xTickPoints, xTickMapped, xLabels, horizontal, true)
				drawTickLabels(canvas, matrix, yTickPoints, yTickMapped, yLabels, vertical, false)
			} else {
				drawTickLabels(canvas, matrix, xTickPoints, xTickMapped, xLabels, vertical, true)
				drawTickLabels(canvas, matrix, yTickPoints, yTickMapped, yLabels, horizontal, false)
			}
		}
	}

	private fun drawTickLabels(
		canvas: Canvas,
		matrix: Matrix,
		tickPoints: FloatArray,
		tickMapped: FloatArray,
		labels: Array<String>,
		axis: Line,
		horizontal: Boolean
	) {
		if (tickPoints.isEmpty()) return
		matrix.mapPoints(tickMapped, tickPoints)

		labelList.clear()

		// Each tick takes four floats (x0, y0, x1, y1), so i / 4 is the label index.
		for (i in tickMapped.indices step 4) {
			// Field-axis plotting and labelling policy
			if (horizontal && (i / 4) % tickStep != 0) {
				continue // tick distribution
			}
			if (horizontal && (tickMapped[i] < clipRect.left || tickMapped[i] > clipRect.right)) {
				continue // tick clipping
			}
			if (!horizontal && (i / 4) % labelStep != 0) {
				continue // label distribution
			}
			if (!horizontal && (tickMapped[i + 1] < clipRect.top || tickMapped[i + 1] > clipRect.bottom)) {
				continue // label clipping
			}

			val tickLine = Line(
				Vector2D(tickMapped[i].toDouble(), tickMapped[i + 1].toDouble()),
				Vector2D(tickMapped[i + 2].toDouble(), tickMapped[i + 3].toDouble()),
				0.01
			)
			labelList.add(LabelledLine(tickLine, labels[i / 4]))
		}

		if (labelList.isEmpty()) return
		// Flip labels that would otherwise be drawn upside down
		val rawLabelsAngle = Math.toDegrees(labelList[0].line.getAngle()).toFloat()
		// One angle taken from the first tick is used for every label. Angles between 87° and 267°
		// are turned by 180° so text stays upright.
		val labelsAngle = if (rawLabelsAngle > 87f && rawLabelsAngle < 267f) rawLabelsAngle - 180f
		else rawLabelsAngle

		for (labelLine in labelList) {
			val labelCoord = axis.intersection(labelLine.line) ?: continue

			// Rotate graphics context as needed
			val labelTextX = labelCoord.x.toFloat()
			val labelTextY = labelCoord.y.toFloat()
			canvas.save()
			canvas.rotate(labelsAngle, labelTextX, labelTextY)
			val text = labelLine.label
			labelPaint.getTextBounds(text, 0, text.length, textBounds)
			// This centres the text on the intersection. The shift is reversed when the angle puts
			// the text's x direction pointing left.
			val movedLabelTextX = labelTextX - textBounds.width() / 2f *
					if (labelsAngle > 90f && labelsAngle < 270f) -1f else 1f
			val movedLabelTextY = labelTextY + textBounds.height() / 2f

			if (!horizontal) {
				canvas.drawLine(labelTextX, labelTextY, labelTextX + DP_32, labelTextY, tickPaint)
			}
			// This grows the background 5px on every side around the text.
			textBounds.inset(-5, -5)
			textBounds.offset(movedLabelTextX.toInt(), movedLabelTextY.toInt())
			canvas.drawRect(textBounds, fillPaint)
			canvas.drawText(text, movedLabelTextX, movedLabelTextY, labelPaint)

			canvas.restore()
		}
	}

	fun updateFieldContour(fieldContour: Contour, width: Int, height: Int, pathXCoords: FloatArray) {
		updateAxes(width, height, dimensionPx.toDouble())

		// Labels stay hidden until the new arrays are complete.
		dataReady.set(true)

		viewLifecycleScope.launch {

			val points = fieldContour.getRotatedPoints(true)
			// Fewer than two points gives no bounds, so the fixed project grid is built instead.
			if (points.size < 2) {
				projectMode = true
				handleNoContourCase()
				return@launch
			}
			projectMode = false

			// Initialize coordinate bounds variables
			var localMaxX = -3.4028235E38f
			var localMinX = Float.MAX_VALUE
			var localMaxY = -3.4028235E38f
			var localMinY = Float.MAX_VALUE

			// Calculate coordinate bounds based on field contour data
			for (point in points) {
				localMaxX = max(point.x, localMaxX)
				localMinX = min(point.x, localMinX)
				localMaxY = max(point.y, localMaxY)
				localMinY = min(point.y, localMinY)
			}

			// Offset of the maximum Y from its rounded-up value
			val yLabelOffset = localMaxY - ceil(localMaxY.toDouble()).toInt()

			// Round bounds outward to whole units
			localMaxX = ceil(localMaxX.toDouble()).toInt().toFloat()
			localMinX = floor(localMinX.toDouble()).toInt().toFloat()
			localMaxY = ceil(localMaxY.toDouble()).toInt().toFloat()
			localMinY = floor(localMinY.toDouble()).toInt().toFloat()

			// Synchronize with paint loop, protecting coordinate array fields in one block
			withContext(Dispatchers.Default) {
				synchronized(lock) {
					// Calculate corners of field rectangle corresponding to grid coordinates
					mappedCorners[0] = localMinX * this@MeterScalesOverlay.width
					// Screen y grows downward, so the top edge uses the full y span and the bottom
					// edge is 0.
					mappedCorners[1] = (localMaxY - localMinY) * this@MeterScalesOverlay.width
					mappedCorners[2] = localMinX * this@MeterScalesOverlay.width
					mappedCorners[3] = 0f
					mappedCorners[4] = localMaxX * this@MeterScalesOverlay.width
					mappedCorners[5] = 0f
					mappedCorners[6] = localMaxX * this@MeterScalesOverlay.width
					mappedCorners[7] = (localMaxY - localMinY) * this@MeterScalesOverlay.width

					// Calculate tick/label geometry for X and Y axes
					xTickPoints = FloatArray(pathXCoords.size * 4)
					// There is one y tick per whole unit from the rounded min to the rounded max,
					// both included.
					yTickPoints = FloatArray((localMaxY - localMinY + 1).toInt() * 4)
					xTickMapped = FloatArray(xTickPoints.size)
					yTickMapped = FloatArray(yTickPoints.size)
					xLabels = Array(xTickPoints.size / 4) { "" }
					yLabels = Array(yTickPoints.size / 4) { "" }
					gridBuilt = false

					// Calculate tick geometry for contour data X-axis
					for (i in pathXCoords.indices) {
						val index = i * 4
						xTickPoints[index] = pathXCoords[i] * this@MeterScalesOverlay.width // X top position
						xTickPoints[index + 1] = height.toFloat() // Y top position
						xTickPoints[index + 2] = pathXCoords[i] * this@MeterScalesOverlay.width // X bottom position
						// Ticks run from height to -height, so they cross the axis line wherever
						// it lies.
						xTickPoints[index + 3] = (-height).toFloat() // Y bottom position

						// Calculate populate corresponding X-label
						xLabels[i] = MeasurementFormatter.getInstance().formatWithPrecision(pathXCoords[i], 1)
					}

					// Calculate tick geometry for contour data Y-axis
					val tickCount = (localMaxY - localMinY).toInt()
					if (tickCount >= 0) {
						for (i in 0..tickCount) {
							val index = i * 4
							// The offset undoes the rounding of maxY. With maxY 3.4 and minY 1,
							// tick 0 sits at 2.4 * width.
							val y = (localMaxY + yLabelOffset - localMinY - i) * this@MeterScalesOverlay.width // Map integer coordinates to view coordinates
							yTickPoints[index] = 0f // X left position
							yTickPoints[index + 1] = y // Y left position
							yTickPoints[index + 2] = yRange.toFloat() // X right position
							yTickPoints[index + 3] = y // Y right position

							// Calculate populate corresponding Y-label
							yLabels[i] = MeasurementFormatter.getInstance().formatWithPrecision(localMinY.toInt() + i, 0)
						}
					}
				}

				// Report data load completion to the draw loop
				dataReady.set(false)
			}
		}
	}

	// Cache bounds objects for tick label drawing
	private val textBounds = Rect()
	private val labelList = arrayListOf<LabelledLine>()

	fun updateProjectContour(width: Int, height: Int) {
		projectMode = true
		Logger2.logger.log("updateProjectContour() called with: width = [$width], height = [$height]")
		updateAxes(width, height, DP_25.toDouble())
		viewLifecycleScope.launch {
			handleNoContourCase()
		}
	}

	private suspend fun handleNoContourCase() = withContext(Dispatchers.Default) {
		// The grid is built once. A later call keeps it while no field arrays have replaced it.
		if (gridBuilt && yLabels.isNotEmpty()) {
			dataReady.set(false)
			return@withContext
		}
		synchronized(lock) {
			val phantomRange = 10000
			val phantomHalfRange = phantomRange / 2
			// This makes 10001 ticks, for coordinates -5000 to 5000 units.
			xTickPoints = FloatArray(phantomRange * 4 + 4)
			yTickPoints = FloatArray((phantomRange * 4) + 4)
			xTickMapped = FloatArray(xTickPoints.size)
			yTickMapped = FloatArray(yTickPoints.size)
			xLabels = Array(xTickPoints.size / 4) { "" }
			yLabels = Array(yTickPoints.size / 4) { "" }

			// Calculate tick geometry for the X-axis
			for (i in xLabels.indices) {
				val index = i * 4
				val coord = i - phantomHalfRange
				xTickPoints[index] = (coord * width).toFloat() // X top position
				xTickPoints[index + 1] = yRange.toFloat() // Y top position
				xTickPoints[index + 2] = (coord * width).toFloat() // X bottom position
				xTickPoints[index + 3] = (-yRange).toFloat() // Y bottom position

				// Calculate populate corresponding X-label
				xLabels[i] = MeasurementFormatter.getInstance().formatWithPrecision(coord, 1)
			}

			// Calculate tick geometry for the Y-axis
			for (i in yLabels.indices) {
				val index = i * 4
				val coord = phantomHalfRange - i
				val y = (coord * width).toFloat() // Map integer coordinates to view coordinates
				yTickPoints[index] = 0f // X left position
				yTickPoints[index + 1] = y // Y left position
				yTickPoints[index + 2] = yRange.toFloat() // X right position
				yTickPoints[index + 3] = y // Y right position

				// Calculate populate corresponding Y-label
				yLabels[i] = MeasurementFormatter.getInstance().formatWithPrecision(-coord, 0)
			}
			gridBuilt = true
		}

		// Report data load completion to the draw loop
		dataReady.set(false)
	}

	data class LabelledLine(
		val line: Line,
		val label: String,
	)

	companion object {
		/** The scale bar width used when none is given: 16 dp, as on the target map. */
		val DEFAULT_WIDTH: Int = FieldGeoUtils.DP_16_SECOND_ALIAS
	}
}
