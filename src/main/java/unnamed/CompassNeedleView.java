package unnamed;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * Draws the needle for the compass.
 */
public class CompassNeedleView extends View {
	//outline of the arrows and circle
	public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	//outline of the needle's tail line
	public final Paint arrowOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	//fill color of the arrows
	public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	//color of the circle behind the arrows
	public final Paint circleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	//drawing constants
	public float arrowWidth;
	//true, if this view should be adjusted for landscape mode
	public boolean adjustForLandscape = false;
	//scale factor for the needle
	public float scale = 1;
	//the current bearing to draw the needle
	public float bearing = 0;
	//rectangle for drawing the needle
	public final Rect clipBounds = new Rect();
	//reusable path and matrix and points
	public final Path trianglePath = new Path();
	/**
	 * Reused on every draw to avoid allocating in onDraw. trianglePoints holds three x,y pairs and
	 * arrowPoints two.
	 */
	public final Path arrowPath = new Path();
	public final Matrix matrix = new Matrix();
	public final float[] trianglePoints = new float[6];
	public final float[] arrowPoints = new float[4];
	//needle dimensions in pixels
	public int tipOffset = 3;
	/**
	 * These pixel defaults apply only in edit mode. Otherwise initPaints overwrites all three with
	 * dp sizes.
	 */
	public int tipWidth = 6;
	public int arrowLength = 18;

	/**
	 * Creates a new instance of this class from code.
	 *
	 * @param context the context
	 */
	public CompassNeedleView(Context context) {
		super(context);
		// adjustForLandscape is still false here, so portrait stroke and arrow sizes are chosen.
		// Setting it later does not rerun initPaints.
		this.initPaints(context, null);
	}

	/**
	 * Creates a new instance of this class from a layout.
	 *
	 * @param context the context
	 * @param attrs   the layout attributes
	 */
	public CompassNeedleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPaints(context, attrs);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float halfWidth;
		float circleRadius;
		//try to work out the size of the needle from the view size
		canvas.getClipBounds(this.clipBounds);
		// Outside landscape, arrowWidth is kept between the circle and the edge. Width 200 with
		// arrowWidth 30 gives radius 70. Landscape uses half the height instead.
		if (this.isInEditMode()) {
			//design mode works with half of the clip bounds
			halfWidth = this.clipBounds.width() / 2f;
			circleRadius = halfWidth - this.arrowWidth;
		} else if (PrinotroApp.getInstance().getSettings().isLandscape()
				&& this.adjustForLandscape) {
			//in landscape mode, only work with half the height
			circleRadius = this.clipBounds.height() / 2f;
		} else {
			//otherwise work with half of the clip bounds
			halfWidth = this.clipBounds.width() / 2f;
			circleRadius = halfWidth - this.arrowWidth;
		}

		//draw the background circle with its outline
		canvas.drawCircle(this.clipBounds.left + (this.clipBounds.width() / 2f),
				this.clipBounds.top + (this.clipBounds.height() / 2f), circleRadius, this.outlinePaint);
		// The outline is drawn first and the fill second with the same radius. The fill covers the
		// inner half of the centred stroke, leaving only the outer half visible.
		canvas.drawCircle(this.clipBounds.left + (this.clipBounds.width() / 2f),
				this.clipBounds.top + (this.clipBounds.height() / 2f), circleRadius, this.circleFillPaint);

		//draw the bar from the center upward
		float triLeft = this.clipBounds.left + (this.clipBounds.width() / 2f) - this.tipOffset;
		// This bar is tipWidth wide, runs from the centre to the top of the circle and ignores
		// bearing. It is drawn in canvas coordinates before the matrix is applied.
		float triRight = triLeft + tipWidth;
		float triBottom = this.clipBounds.bottom - (this.clipBounds.height() / 2f);
		float triTop = triBottom - circleRadius;
		canvas.drawRect(triLeft, triTop, triRight, triBottom, this.fillPaint);

		//the needle consists of a triangular head at the outer edge and
		//a line from the center outward
		//triangle
		this.trianglePoints[0] = 0;
		// Points are relative to the centre with y negative upward. Radius 70, scale 1 and
		// arrowWidth 30 give the tip (0,-70) and base corners (-30,-40) and (30,-40).
		this.trianglePoints[1] = -circleRadius * this.scale;
		this.trianglePoints[2] = -this.arrowWidth;
		this.trianglePoints[3] = -circleRadius * this.scale + this.arrowWidth;
		this.trianglePoints[4] = this.arrowWidth;
		this.trianglePoints[5] = -circleRadius * this.scale + this.arrowWidth;
		//line
		this.arrowPoints[0] = 0;
		this.arrowPoints[1] = 0;
		this.arrowPoints[2] = 0;
		// The tail stops arrowLength short of the tip. Radius 70 and arrowLength 18 end it at
		// y=-52.
		this.arrowPoints[3] = -circleRadius * this.scale + this.arrowLength;

		//rotate the matrix and map the base points of the arrow to rotated points
		this.matrix.reset();
		// Rotates about the origin first, then moves to the centre. In the other order the needle
		// would turn about the view's corner. Positive bearing turns clockwise on screen.
		this.matrix.postRotate(this.bearing, 0f, 0f);
		this.matrix.postTranslate(
				this.clipBounds.left + (this.clipBounds.width() / 2f),
				this.clipBounds.top + (this.clipBounds.height() / 2f));
		this.matrix.mapPoints(this.arrowPoints);
		this.matrix.mapPoints(this.trianglePoints);

		//draw the triangular head of the arrow
		this.trianglePath.reset();
		this.trianglePath.moveTo(this.trianglePoints[0], this.trianglePoints[1]);
		this.trianglePath.lineTo(this.trianglePoints[2], this.trianglePoints[3]);
		this.trianglePath.lineTo(this.trianglePoints[4], this.trianglePoints[5]);
		this.trianglePath.lineTo(this.trianglePoints[0], this.trianglePoints[1]);
		canvas.drawPath(this.trianglePath, this.fillPaint);

		//draw the tail line of the arrow
		this.arrowPath.reset();
		this.arrowPath.moveTo(this.arrowPoints[0], this.arrowPoints[1]);
		this.arrowPath.lineTo(this.arrowPoints[2], this.arrowPoints[3]);
		canvas.drawPath(this.arrowPath, this.arrowOutlinePaint);
	}

	/**
	 * Initializes the paints used by this view.
	 *
	 * @param context the context
	 * @param attrs   the layout attributes
	 */
	public final void initPaints(Context context, AttributeSet attrs) {
		this.outlinePaint.setStyle(Paint.Style.STROKE);

		if (this.isInEditMode()) {
			//fixed sizes for the layout preview
			this.outlinePaint.setStrokeWidth(this.adjustForLandscape ? 24f : 12f);
			this.arrowOutlinePaint.setStrokeWidth(this.adjustForLandscape ? 36f : 18f);
			this.arrowWidth = this.adjustForLandscape ? 60f : 30f;
		} else {
			this.outlinePaint.setStrokeWidth(
					this.adjustForLandscape ? FieldGeoUtils.DP_8 : FieldGeoUtils.DP_4);
			this.arrowOutlinePaint.setStrokeWidth(
					this.adjustForLandscape ? FieldGeoUtils.DP_12: FieldGeoUtils.DP_6);
			this.arrowWidth = this.adjustForLandscape ? FieldGeoUtils.DP_20: FieldGeoUtils.DP_10;
			
			this.tipOffset = FieldGeoUtils.DP_1;
			this.tipWidth = FieldGeoUtils.DP_2;
			this.arrowLength = FieldGeoUtils.DP_6;
		}

		this.outlinePaint.setColor(Color.BLACK);

		//the needle's tail line
		this.arrowOutlinePaint.setColor(Color.BLACK);
		this.arrowOutlinePaint.setStyle(Paint.Style.STROKE);

		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(Color.BLACK);

		//fill of the background circle
		this.circleFillPaint.setStyle(Paint.Style.FILL);
		this.circleFillPaint.setColor(ContextCompat.getColor(context,
				ColorIds.panelBackground));
	}

	/**
	 * Set the bearing on this needle and redraw.
	 *
	 * @param bearing the bearing.
	 */
	public void setBearing(float bearing) {
		this.bearing = bearing;
		// Only schedules a redraw. The needle moves on the next onDraw.
		this.invalidate();
	}

	/**
	 * Sets the scale for the needle.
	 *
	 * @param newScale the new scale. We make sure that scale is in [0.4; 1]
	 */
	public void setScale(float newScale) {
		// Clamped to [0.4, 1], e.g. 0.2 becomes 0.4 and 1.5 becomes 1. No redraw is requested
		// here.
		if (newScale < 0.4f) {
			newScale = 0.4f;
		}
		if (newScale > 1) {
			newScale = 1;
		}
		this.scale = newScale;
	}

	/**
	 * Sets the view to adjust for landscape mode.
	 *
	 * @param adjustForLandscape the new value
	 */
	public void setAdjustForLandscape(boolean adjustForLandscape) {
		// Only onDraw's radius choice sees this change. Stroke and arrow sizes were fixed in
		// initPaints.
		this.adjustForLandscape = adjustForLandscape;
	}
}
