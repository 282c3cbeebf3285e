/*
 * Draws a round dial on its own surface: a ring, ticks at 0, 90, 180 and 270 degrees running
 * clockwise from the top, an arm for the current angle, an optional target mark from a sensor
 * field's orientation, and borehole markers placed around the ring by their direction from an
 * origin marker. setData supplies the markers, the origin and the sensor source. drawAngle stores
 * a new angle and repaints through draw, which paints each layer in a fixed order and posts the
 * locked canvas. The surface callbacks keep the holder current and set it to null on destruction.
 */
package de.prinotro.eva4mobile.measurement.common.viewutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

import unnamed.BoreholeMarker;
import unnamed.ColorIds;
import androidx.core.content.ContextCompat;
import unnamed.FieldGeoUtils;
import unnamed.Logger2;
import unnamed.SensorSource;
import unnamed.StringIds;

public class AngleSurface extends SurfaceView implements SurfaceHolder.Callback
{

	/**
	 * Optional; when it is null, or its field has no orientation, no target mark is drawn.
	 */
	public SensorSource			angleSource;
	public SurfaceHolder			holder	= null;

	/**
	 * Starts empty, so draw works before setData is called; it is replaced only together with
	 * origin.
	 */
	public List<BoreholeMarker>	markers	= new ArrayList<>();
	public final Context					context;
	public final float						textSize			= FieldGeoUtils.DP_16;

	public Paint					backgroundPaint, outerRingPaint, innerRingPaint, armPaint, textPaint, tickPaint, targetPaint,
			measurePaint;

	/**
	 * Arm angle in whole degrees, clockwise from the top of the dial.
	 */
	public int						angle				= 0;

	/**
	 * Recomputed in each draw from the view size; every drawing helper places its shapes relative
	 * to radius.
	 */
	public float					radius, innerRadius;
	/**
	 * Reference marker whose start and end angles every other marker is compared with; it is set
	 * whenever setData installs a marker list.
	 */
	public BoreholeMarker			origin;

	public AngleSurface(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	public final void initPaints()
	{
		final Paint paint = new Paint();
		paint.setAntiAlias(true);

		backgroundPaint = new Paint(paint);
		backgroundPaint.setColor(ContextCompat.getColor(context, ColorIds.background));

		textPaint = new Paint(paint);
		textPaint.setColor(ContextCompat.getColor(context, ColorIds.foreground));
		textPaint.setTextSize(this.textSize);

		outerRingPaint = new Paint(paint);
		outerRingPaint.setColor(ContextCompat.getColor(context, ColorIds.foreground));

		innerRingPaint = new Paint(paint);
		innerRingPaint.setColor(ContextCompat.getColor(context, ColorIds.innerRing));

		armPaint = new Paint(paint);
		armPaint.setColor(ContextCompat.getColor(context, ColorIds.foreground));
		armPaint.setStrokeWidth(FieldGeoUtils.DP_2);

		targetPaint = new Paint(paint);
		targetPaint.setColor(ContextCompat.getColor(context, ColorIds.target));
		targetPaint.setStrokeWidth(FieldGeoUtils.DP_2);

		measurePaint = new Paint(paint);
		measurePaint.setColor(ContextCompat.getColor(context, ColorIds.target));
		measurePaint.setTextSize(this.textSize);

		tickPaint = new Paint(paint);
		tickPaint.setColor(ContextCompat.getColor(context, ColorIds.foreground));
		tickPaint.setStrokeWidth(FieldGeoUtils.DP_1);

		holder = getHolder();
		holder.addCallback(this);
		this.setZOrderOnTop(true);
	}

	public void drawAngle(int angle)
	{
		// The canvas is locked before the angle is stored; if the canvas is null, the new angle is
		// still kept for the next draw.
		Canvas canvas = getHolder().lockCanvas();
		setActualAngle(angle);
		if (canvas != null)
		{
			draw(canvas);
		}
	}

	public void setData(BoreholeMarker origin, final List<BoreholeMarker> newMarkers, SensorSource angleSource)
	{
		// Markers and origin are replaced only as a pair, so drawMarker never sees installed
		// markers without an origin; the sensor source is always replaced, even with null.
		if (origin != null && newMarkers != null)
		{
			this.markers = newMarkers;
			this.origin = origin;
		}
		this.angleSource = angleSource;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		this.holder = holder;
		this.holder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		Logger2.d("Surface Created");
		this.holder = holder;
		this.holder.addCallback(this);
		// Paints once when the surface appears, with whatever angle and data are already set.
		draw(getHolder().lockCanvas());
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	@Override
	@SuppressLint("MissingSuperCall")
	public void draw(Canvas canvas)
	{
		float centerX = this.getWidth() / 2f;
		float centerY = this.getHeight() / 2f;

		// first overlay -innerring
		radius = (this.getWidth() <= this.getHeight() ? this.getWidth() : this.getHeight()) / 2f - FieldGeoUtils.DP_50;
		// The inner circle is drawn DP_4 smaller over the outer one, leaving a DP_4 band visible;
		// radius is half the shorter side minus DP_50, e.g. a 600 by 400 px view gives 200 -
		// DP_50.
		innerRadius = radius - FieldGeoUtils.DP_4;

		canvas.drawColor(ContextCompat.getColor(context, ColorIds.background));
		canvas.drawCircle(centerX, centerY, radius, outerRingPaint);
		canvas.drawCircle(centerX, centerY, innerRadius, innerRingPaint);

		// other markers, placed by their direction from the origin marker
		drawMarkers(canvas, centerX, centerY);

		// Layer order: the target goes over the markers and the arm over the target, and the ticks
		// and labels come last so they stay on top.
		drawTargetAngle(canvas, centerX, centerY);
		drawAngleArm(canvas, centerX, centerY);
		drawTicks(canvas, centerX, centerY);

		// draw expects a canvas locked from this holder, since it posts that canvas here.
		holder.unlockCanvasAndPost(canvas);
	}

	public final void drawTargetAngle(Canvas canvas, float centerX, float centerY)
	{
		
		if(angleSource!= null && angleSource.getField().getOrientation() != null)
		{
			// The orientation is read as degrees despite the variable name; a negative value is
			// brought into 0..360 before conversion, e.g. -90 becomes 270.
			double angleRad = angleSource.getField().getOrientation().floatValue();
			if (angleRad < 0)
			{
				angleRad = 360d + angleRad;
			}
			// Subtracting a quarter turn and placing points at (-sin, -cos) maps the orientation
			// counterclockwise from the right. Orientation 0 gives -π/2, so the mark lies on the
			// right at the 90° tick; 90 puts it at the top and 180 on the left.
			angleRad = Math.toRadians(angleRad) - Math.PI / 2d;
			// The two ends lie on the same ray at radius + DP_20 and radius - DP_20, giving a
			// radial stroke 2*DP_20 long across the ring.
			float tx = (float) (centerX - FieldGeoUtils.DP_20 * Math.sin(angleRad) - radius * Math.sin(angleRad));
			float ty = (float) (centerY - FieldGeoUtils.DP_20 * Math.cos(angleRad) - radius * Math.cos(angleRad));
			float tx2 = (float) (centerX + FieldGeoUtils.DP_20 * Math.sin(angleRad) - radius * Math.sin(angleRad));
			float ty2 = (float) (centerY + FieldGeoUtils.DP_20 * Math.cos(angleRad) - radius * Math.cos(angleRad));
			String name = getContext().getString(StringIds.targetAngle);
			// Label anchor on that ray, DP_24 inside the ring.
			float x1 = (float) (centerX + FieldGeoUtils.DP_24 * Math.sin(angleRad) - radius * Math.sin(angleRad));
			float y1 = (float) (centerY + FieldGeoUtils.DP_24 * Math.cos(angleRad) - radius * Math.cos(angleRad));
			canvas.drawLine(tx, ty, tx2, ty2, targetPaint);
			// This local radius is half the label width and hides the field for the rest of the
			// block; it sizes and offsets the background disc drawn behind the text.
			float radius = measurePaint.measureText(name) / 2f;
			canvas.drawCircle(x1 + radius, y1 - radius, radius + FieldGeoUtils.DP_2, backgroundPaint);
			canvas.drawText(name, x1, y1, measurePaint);
		}
	}

	public final void drawTicks(Canvas canvas, float centerX, float centerY)
	{
		// paint ticks for 0,90,180,270 degrees
		for (int deg = 0; deg < 360; deg = deg + 90)
		{
			// Negating the degrees makes the ticks run clockwise: 90 gives x = centerX + radius,
			// the right side, and 270 gives the left.
			double angleRadTick = -1 * deg * Math.PI / 180d;
			float x1 = (float) (centerX - radius * Math.sin(angleRadTick));
			float y1 = (float) (centerY - radius * Math.cos(angleRadTick));
			canvas.drawLine(centerX, centerY, x1, y1, tickPaint);
			// Paint labels for 0, 90, 180 and 270 degree
			if (deg == 0)
			{
				// Each label is nudged by a fixed DP offset chosen for its side, so it sits
				// outside the tick end rather than on the ring.
				canvas.drawText(deg + "°", x1, y1 - FieldGeoUtils.DP_10, textPaint);
			}
			if (deg == 90)
			{
				canvas.drawText(deg + "°", x1 + FieldGeoUtils.DP_8, y1 + FieldGeoUtils.DP_4, textPaint);
			}
			if (deg == 180)
			{
				canvas.drawText(deg + "°", x1 - FieldGeoUtils.DP_8, y1 + FieldGeoUtils.DP_16, textPaint);
			}
			if (deg == 270)
			{
				canvas.drawText(deg + "°", x1 - FieldGeoUtils.DP_36, y1 + FieldGeoUtils.DP_4, textPaint);
			}
		}
	}

	public final void drawAngleArm(Canvas canvas, float centerX, float centerY)
	{
		// The arm uses the same clockwise convention as the ticks; it reaches DP_20 beyond the
		// ring, and its value label sits a further DP_16 out on the same ray. For 90°, the arm
		// ends at centerX + radius + DP_20.
		double angleRad = -1 * this.angle * Math.PI / 180d;
		float endX = (float) (centerX - FieldGeoUtils.DP_20 * Math.sin(angleRad) - radius * Math.sin(angleRad));
		float endY = (float) (centerY - FieldGeoUtils.DP_20 * Math.cos(angleRad) - radius * Math.cos(angleRad));
		float deltaTextX = (float) (endX - FieldGeoUtils.DP_16 * Math.sin(angleRad));
		float deltaTextY = (float) (endY - FieldGeoUtils.DP_16 * Math.cos(angleRad));

		canvas.drawLine(centerX, centerY, endX, endY, armPaint);
		canvas.drawText(this.angle + "°", deltaTextX, deltaTextY, textPaint);
	}

	public final void drawMarkers(Canvas canvas, float centerX, float centerY)
	{
		if (markers.size() > 0)
		{
			// Each marker is positioned and drawn in list order.
			StreamSupport.stream(markers).forEach(m -> drawMarker(centerX, centerY, canvas, m));
		}
	}

	private void drawMarker(float centerX, float centerY, Canvas canvas, BoreholeMarker m)
	{
		// Direction from the origin marker: atan2 of the end-angle difference over the start-angle
		// difference, turned back a quarter. E.g. a marker that differs only by a positive start
		// angle gives atan2 = 0, so -90 becomes 270 and the marker sits on the right.
		double angleDeg = Math.toDegrees(Math.atan2(m.getEndAngle() - origin.getEndAngle(), m.getStartAngle() - origin.getStartAngle())
				- Math.PI/2d);

		if(angleDeg < 0)
		{
			angleDeg += 360;
		}
		double angleRad = Math.toRadians(angleDeg);

		// Markers sit DP_16 inside the ring, and these screen coordinates are stored on the marker
		// itself before it draws.
		float tx = (float) (centerX - (radius - FieldGeoUtils.DP_16) * Math.sin(angleRad));
		float ty = (float) (centerY - (radius - FieldGeoUtils.DP_16) * Math.cos(angleRad));
		m.setX(tx);
		m.setY(ty);
		m.drawMarker(canvas, -1, 0, false, false);
	}

	public void setActualAngle(int angle)
	{
		this.angle = angle;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		this.holder = null;
	}
}
