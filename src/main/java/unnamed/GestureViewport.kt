/*
 * Turns touch gestures into changes of a view matrix owned by MatrixGestureListener and reports
 * them through onViewportChanged, with onMotionEnded when a scroll or an uncancelled animation
 * finishes. Touches enter through handleTouch, and the listener calls back onPanned, onScaled,
 * onScrollEnded and the tap handlers. A scroll that leaves an offset starts springBack, while
 * animateTo moves the matrix to a target translation and scale. The clamp helpers rewrite the
 * matrix in place without notifying. The conversion helpers read the view size stored by
 * onSizeChanged, so that must run before centering or visible-rect math gives useful results.
 */
package unnamed

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class GestureViewport(
    context: Context,
    val onViewportChanged: (Matrix) -> Unit,
    val onMotionEnded: (Matrix) -> Unit,
    private val onClick: (point: ScreenPoint, longClick: Boolean) -> Unit
): MatrixGestureListener.Callback {

    /**
     * Holds the matrix that every method here reads and mutates; the same scale limits are
     * enforced by clampScale.
     */
    val gestureHelper = MatrixGestureListener(context, this, MIN_FIELD_VISIBLE_SCALE, MAX_FIELD_VISIBLE_SCALE)

    /**
     * The running springBack or animateTo animation, or null; it is cancelled before a new one
     * starts and on every touch, so only one drives the matrix at a time.
     */
    private var animator: ValueAnimator? = null

    /**
     * Negated distance of the latest pan event only, not a sum, used by onScrollEnded as the start
     * of springBack.
     */
    private val scrollOffset = PointF()
    private val animatorListener = object : Animator.AnimatorListener {
        // Shared by both animations: cancel sets it so the end callback that follows skips the
        // notifications, and start resets it for the next animator.
        private var cancelled = false

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!cancelled) {
                onMotionEnded(gestureHelper.matrix)
                onViewportChanged(gestureHelper.matrix)
            }
            animator = null
        }

        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {
            cancelled = false
        }
    }

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    fun onSizeChanged(w: Int, h: Int, oldWidth: Int, oldHeight: Int) {
        viewHeight = h
        viewWidth = w

        gestureHelper.setViewSize(w, h)

        // The size is always forwarded, but listeners are notified only when it actually changed.
        if (w != oldWidth || h != oldHeight) {
            onViewportChanged(gestureHelper.matrix)
        }
    }

    /**
     * Acts only while scale X is 1 and translation is 0, each within 0.001, and then moves the
     * grid so its bottom edge sits at the view centre. For example, with a 1080x1920 view and
     * gridRect.bottom 500 the translation becomes (540, 460). It does not notify listeners.
     */
    fun centerIfUnzoomed(gridRect: RectF) {
        val matrix = gestureHelper.matrix
        val values = FloatArray(9)
        matrix.getValues(values)

        val scaleXCloseTo1 = abs(values[Matrix.MSCALE_X] - 1.0) < 0.001
        val transXCloseTo0 = abs(values[Matrix.MTRANS_X]) < 0.001
        val transYCloseTo0 = abs(values[Matrix.MTRANS_Y]) < 0.001
        if (scaleXCloseTo1 && transXCloseTo0 && transYCloseTo0) {
            val centerX = viewWidth / 2f
            val centerY = viewHeight / 2f - gridRect.bottom
            values[Matrix.MTRANS_X] = centerX
            values[Matrix.MTRANS_Y] = centerY
            gestureHelper.matrix.setValues(values)
        }
    }

    /**
     * Maps the point to screen pixels and post-translates by its distance from the view centre;
     * with an 1000x800 view and a point mapping to (700, 300) the shift is (-200, 100).
     */
    fun centerOn(point: ScreenPoint) {
        val pointValues = floatArrayOf(point.x, point.y)
        gestureHelper.matrix.mapPoints(pointValues)

        val offsetX = viewWidth / 2f - pointValues[0]
        val offsetY = viewHeight / 2f - pointValues[1]
        gestureHelper.matrix.postTranslate(offsetX, offsetY)
        onViewportChanged(gestureHelper.matrix)
    }

    /**
     * Animates tx and ty from scrollOffset down to 0 over 800 ms. Each frame adds the current
     * value through applyAnimation, so the shifts add up across frames rather than setting a
     * position.
     */
    private fun springBack() {
        animator?.cancel()
        animator = null
        val backAnimator = ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofFloat("tx", scrollOffset.x, 0f),
            PropertyValuesHolder.ofFloat("ty", scrollOffset.y, 0f)
        ).apply {
            duration = 800L
            interpolator = DecelerateInterpolator()

            addUpdateListener {
                applyAnimation(it)
            }
            addListener(animatorListener)

            start()
        }

        animator = backAnimator
    }

    /**
     * Starts from the current scale X and translation and interpolates to the targets over one
     * second; applyAnimatedMatrix applies each frame as absolute values.
     */
    fun animateTo(
        tx: Float, ty: Float, scale: Float
    ) {
        animator?.cancel()
        animator = null
        val matrixValues = FloatArray(9)
        gestureHelper.matrix.getValues(matrixValues)
        val startScale = matrixValues[Matrix.MSCALE_X]
        val startTx = matrixValues[Matrix.MTRANS_X]
        val startTy = matrixValues[Matrix.MTRANS_Y]
        val backAnimator = ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofFloat("tx", startTx, tx),
            PropertyValuesHolder.ofFloat("ty", startTy, ty),
            PropertyValuesHolder.ofFloat("scale", startScale, scale)
        ).apply {
            duration = 1_000L
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener {
                applyAnimatedMatrix(it)
            }
            addListener(animatorListener)

            start()
        }

        animator = backAnimator
    }

    override fun onPanned(distanceX: Float, distanceY: Float) {
        scrollOffset.x = -distanceX
        scrollOffset.y = -distanceY
        onViewportChanged(gestureHelper.matrix)
    }

    override fun onScrollStarted() {

    }

    override fun onScaled() {
        onViewportChanged(gestureHelper.matrix)
    }

    /**
     * Motion end is reported before the spring-back starts. The offset is cleared after springBack
     * has read it as its start value.
     */
    override fun onScrollEnded() {
        onMotionEnded(gestureHelper.matrix)

        if (scrollOffset.x != 0f || scrollOffset.y != 0f) {
            springBack()
            scrollOffset.x = 0f
            scrollOffset.y = 0f
        }
    }

    override fun onSingleTap(point: ScreenPoint?, rawX: Float, rawY: Float) {
        // Taps without a resolved point are dropped.
        onClick(point ?: return, false)
    }

    override fun onLongPress(point: ScreenPoint?, rawX: Float, rawY: Float) {
        onClick(point ?: return, true)
    }

    override fun onFlingStarted(velocityX: Float, velocityY: Float) {
    }

    /**
     * Any touch stops a running animation. Events reach the helper only when canScroll is set, but
     * true is returned either way.
     */
    fun handleTouch(event: MotionEvent, canScroll: Boolean): Boolean {
        animator?.cancel()
        animator = null

        val accepted = if (canScroll) {
            gestureHelper.onTouch(event)
            true
        } else {
            true
        }

        return accepted
    }

    /**
     * Clamps scale, pins the x translation to the horizontal centre and raises the y translation
     * to at least half the view height; it never lowers it and does not notify.
     */
    fun centerXAndClampY() {
        val matrixValues = FloatArray(9)
        gestureHelper.matrix.getValues(matrixValues)
        clampScale(matrixValues)

        matrixValues[Matrix.MTRANS_X] = viewWidth/2f
        val minTy = viewHeight/2f
        if (matrixValues[Matrix.MTRANS_Y] < minTy) {
            matrixValues[Matrix.MTRANS_Y] = minTy
        }

        gestureHelper.matrix.setValues(matrixValues)
    }

    /**
     * Keeps the view centre inside the scaled grid rect, using the scale as already clamped. For
     * example, width 1000, grid left 0, right 200 and scale 2 give minTx 100 and maxTx 500, so tx
     * 600 becomes 500.
     */
    fun clampToGrid(gridLinesRect: RectF) {
        val matrixValues = FloatArray(9)
        gestureHelper.matrix.getValues(matrixValues)
        clampScale(matrixValues)

        val scaleX = matrixValues[Matrix.MSCALE_X]
        val scaleY = matrixValues[Matrix.MSCALE_Y]
        val tx = matrixValues[Matrix.MTRANS_X]
        val ty = matrixValues[Matrix.MTRANS_Y]

        val minTx = -(gridLinesRect.right*scaleX - viewWidth/2f)
        val maxTx = viewWidth/2f - gridLinesRect.left*scaleX
        if (tx > maxTx) {
            matrixValues[Matrix.MTRANS_X] = maxTx
        } else if (tx < minTx) {
            matrixValues[Matrix.MTRANS_X] = minTx
        }

        val maxTy = viewHeight/2f - gridLinesRect.top*scaleY
        val minTy = viewHeight/2f - gridLinesRect.bottom*scaleY
        if (ty > maxTy) {
            matrixValues[Matrix.MTRANS_Y] = maxTy
        } else if (ty < minTy) {
            matrixValues[Matrix.MTRANS_Y] = minTy
        }

        gestureHelper.matrix.setValues(matrixValues)
    }

    /**
     * Maps the screen point back into image space through the helper, then into field meters with
     * minGridDistance.
     */
    fun screenToMeter(screenPos: ScreenPoint, minGridDistance: Float): FieldPoint = gestureHelper.toImagePoint(
        screenPos.x,
        screenPos.y
    ).let {
        FieldGeoUtils.toPoint(it.x, it.y, minGridDistance)
    }

    /**
     * The origin is the object's position projected from the field zero when both geo positions
     * are known, otherwise fieldZeroMeter, otherwise the meter origin. The four visible corners
     * are moved by that origin and angle, and the result is the box around them.
     */
    fun computeBounds(objectZeroGeoPos: GeoPosition?, fieldZeroGeoPos: GeoPosition?, fieldZeroMeter: Coordinate?, objectAngle: Float, minGridDistance: Float): FloatRect {
        val visibleRect = RectF()
        computeVisibleRect(visibleRect)

        val objectZeroMeter = if (fieldZeroGeoPos != null && objectZeroGeoPos != null) {
            objectZeroGeoPos.toProjectPoint(fieldZeroGeoPos)
        } else {
            fieldZeroMeter ?: Coordinate.fromMeter(0f, 0f)
        }

        val lb = FieldGeoUtils.toPoint(
            visibleRect.left,
            visibleRect.bottom,
            minGridDistance
        ).translate(objectZeroMeter, objectAngle)
        val lt = FieldGeoUtils.toPoint(
            visibleRect.left,
            visibleRect.top,
            minGridDistance
        ).translate(objectZeroMeter, objectAngle)
        val rt = FieldGeoUtils.toPoint(
            visibleRect.right,
            visibleRect.top,
            minGridDistance
        ).translate(objectZeroMeter, objectAngle)
        val rb = FieldGeoUtils.toPoint(
            visibleRect.right,
            visibleRect.bottom,
            minGridDistance
        ).translate(objectZeroMeter, objectAngle)

        // Seeded from one corner so the loop over all four yields the extremes; the second slot
        // holds the largest y and the fourth the smallest.
        val boundsVals = floatArrayOf(lb.x, lb.y, lb.x, lb.y)
        arrayOf(lb, lt, rt, rb).forEach {
            boundsVals[0] = min(it.x, boundsVals[0])
            boundsVals[1] = max(it.y, boundsVals[1])
            boundsVals[2] = max(it.x, boundsVals[2])
            boundsVals[3] = min(it.y, boundsVals[3])
        }
        val bounds = FloatRect(boundsVals[0], boundsVals[1], boundsVals[2], boundsVals[3])
        return bounds
    }

    /**
     * Inverts only scale X and the translation to give the image coordinates of the view edges,
     * using scale X for both axes. With scale 2, translation (100, 50) and a 1000x800 view the
     * rect is (-50, -25, 450, 375).
     */
    fun computeVisibleRect(destRect: RectF) {
        val matrixValues = FieldGeoUtils.getMatrixValues(gestureHelper.matrix)

        val scaleX = matrixValues[Matrix.MSCALE_X]
        val top = matrixValues[Matrix.MTRANS_Y]
        val left = matrixValues[Matrix.MTRANS_X]

        val width = viewWidth / scaleX
        val height = viewHeight / scaleX
        val invScaleX = -1 * left / scaleX
        val invSkewY = -1 * top / scaleX

        destRect.set(invScaleX, invSkewY, width + invScaleX, height + invSkewY)
    }

    /**
     * Changes the array in place. Scale X decides the case and both scale entries are set to the
     * limit; values inside the range are left as they are.
     */
    fun clampScale(matrixValues: FloatArray) {
        val scaleX = matrixValues[Matrix.MSCALE_X]
        if (scaleX < MIN_FIELD_VISIBLE_SCALE) {
            matrixValues[Matrix.MSCALE_X] = MIN_FIELD_VISIBLE_SCALE
            matrixValues[Matrix.MSCALE_Y] = MIN_FIELD_VISIBLE_SCALE
        } else if (scaleX > MAX_FIELD_VISIBLE_SCALE) {
            matrixValues[Matrix.MSCALE_X] = MAX_FIELD_VISIBLE_SCALE
            matrixValues[Matrix.MSCALE_Y] = MAX_FIELD_VISIBLE_SCALE
        }
    }

    /**
     * Converts the view centre to field meters and rotates it by minus cameraDirection degrees. It
     * then offsets from the field zero by x meters at heading 90 and by y meters at heading 0,
     * keeping the field zero's altitude.
     */
    fun screenCenterGeoPos(fieldZeroGeoPos: GeoPosition, cameraDirection: Float, minGridDistance: Float): GeoPosition {
        val screenCenter =  ScreenPoint.fromPixel(viewWidth/2f, viewHeight/2f)
        val fieldPoint = screenToMeter(screenCenter, minGridDistance)

        val meterPoint = FloatArray(2)
        meterPoint[0] = fieldPoint.x
        meterPoint[1] = fieldPoint.y

        val mat = Matrix()
        mat.postRotate(-cameraDirection)
        mat.mapPoints(meterPoint)

        val withX = GeoMath3.computeOffset(GeoPoint(fieldZeroGeoPos.latitude, fieldZeroGeoPos.longitude), meterPoint[0].toDouble(), 90.0)
        val full = GeoMath3.computeOffset(withX, meterPoint[1].toDouble(), 0.0)

        return full.let {
            GeoPosition.fromLatLng(it.latitude, it.longitude, fieldZeroGeoPos.alt)
        }
    }

    val scale: Float get() {
        val values = FloatArray(9)
        gestureHelper.matrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    // 0 at normal zoom, 1 and 2 as the view is zoomed further out
    val zoomLevel: Int get() {
        val currentScale = scale
        // For example, scale 0.3 gives 1, 0.15 gives 2 and anything from 0.4 up gives 0.
        return if (currentScale < 0.2f) 2 else if (currentScale < 0.4f) 1 else 0
    }

    /**
     * Adds the current animated value on top of the present matrix rather than setting a position,
     * which is why springBack animates toward 0.
     */
    private fun applyAnimation(animation: ValueAnimator) {
        val tx = animation.getAnimatedValue("tx") as Float
        val ty = animation.getAnimatedValue("ty") as Float

        gestureHelper.matrix.postTranslate(tx, ty)
        onViewportChanged(gestureHelper.matrix)
    }

    /**
     * Scales relative to the current scale, which also scales the translation, then adds whatever
     * is still needed to reach the animated translation. With scale 1 and tx 100 now, and animated
     * scale 2 and tx 50, the factor is 2, tx becomes 200, and the post-translate of -150 leaves
     * 50.
     */
    private fun applyAnimatedMatrix(animation: ValueAnimator) {
        val matrixValues = FloatArray(9)
        gestureHelper.matrix.getValues(matrixValues)

        val initialScale = matrixValues[Matrix.MSCALE_X]
        val initialTx = matrixValues[Matrix.MTRANS_X]
        val initialTy = matrixValues[Matrix.MTRANS_Y]

        val newTx = animation.getAnimatedValue("tx") as Float
        val newTy = animation.getAnimatedValue("ty") as Float
        val newScale = animation.getAnimatedValue("scale") as Float

        val scaleFactor = newScale/initialScale
        val tx = newTx - initialTx * scaleFactor
        val ty = newTy - initialTy * scaleFactor

        gestureHelper.matrix.postScale(scaleFactor, scaleFactor)
        gestureHelper.matrix.postTranslate(tx, ty)
        onViewportChanged(gestureHelper.matrix)
    }

    companion object {
        private const val MAX_FIELD_VISIBLE_SCALE = 3f
        private const val MIN_FIELD_VISIBLE_SCALE = 0.1f
    }
}
