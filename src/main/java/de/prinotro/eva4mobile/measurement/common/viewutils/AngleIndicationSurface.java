/*
 * Draws a quarter-dial angle gauge on its own surface. A horizontal axis labelled 90° and a
 * vertical reference line labelled 0° meet at an origin near the bottom-left corner, and a hand
 * leans from the vertical toward the axis by the current angle. Callers pass a new angle to
 * drawAngle, which stores it, locks the surface canvas and hands it to draw; draw repaints the
 * whole picture and posts the canvas. The surface callbacks keep the holder field current, and
 * after destruction it is null, so drawAngle then paints nothing.
 */
package de.prinotro.eva4mobile.measurement.common.viewutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.ColorIds;
import androidx.core.content.ContextCompat;
import unnamed.FieldGeoUtils;

public class AngleIndicationSurface extends SurfaceView implements SurfaceHolder.Callback
{

	/**
	 * Set in initPaints and by the surface callbacks, and cleared in surfaceDestroyed; drawAngle
	 * takes null here to mean there is no surface to paint on.
	 */
	public SurfaceHolder	holder					= null;

	public final Context	context;
	public final float		textSize				= FieldGeoUtils.DP_16;

	public Paint	backgroundPaint, axisPaint, textPaint, tickPaint, handPaint;

	/**
	 * Hand angle in whole degrees: 0 lies on the vertical line and 90 lies on the horizontal axis.
	 */
	public int		angle					= 0;

	/**
	 * Recomputed on every draw from the view size; it is the length of both reference lines and of
	 * the hand.
	 */
	public float	length;

	public AngleIndicationSurface(Context context, AttributeSet attrs)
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

		tickPaint = new Paint(paint);
		tickPaint.setColor(ContextCompat.getColor(context, ColorIds.tick));
		tickPaint.setStrokeWidth(FieldGeoUtils.DP_4);

		axisPaint = new Paint(paint);
		axisPaint.setColor(ContextCompat.getColor(context, ColorIds.axis));
		axisPaint.setStrokeWidth(FieldGeoUtils.DP_4);

		handPaint = new Paint(paint);
		handPaint.setColor(ContextCompat.getColor(context, ColorIds.foreground));
		handPaint.setStrokeWidth(FieldGeoUtils.DP_4);

		// Registers this view for the surface lifecycle callbacks; RGBA_8888 gives the surface an
		// alpha channel, and z-order on top places it above the window.
		holder = getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.RGBA_8888);
		this.setZOrderOnTop(true);
	}

	public void drawAngle(int angle)
	{
		// The angle is stored before the canvas check, so even when no canvas can be locked, the
		// next full draw shows it.
		setActualAngle(angle);
		Canvas canvas = holder == null ? null : getHolder().lockCanvas();
		if (canvas == null)
		{
			return;
		}
		// draw both paints and posts the locked canvas, so no unlock is needed here.
		draw(canvas);
	}

	@Override
	@SuppressLint("MissingSuperCall")
	public void draw(Canvas canvas)
	{
		// The origin sits DP_20 in from the left and bottom edges; the line length is the shorter
		// view side minus DP_48, e.g. a 300 by 200 px view gives 200 - DP_48.
		int margin = (int) FieldGeoUtils.DP_20;
		float originX = margin;
		float originY = this.getHeight() - margin;
		int min = (this.getWidth() < this.getHeight() ? this.getWidth() : this.getHeight());

		length = min - FieldGeoUtils.DP_48;

		canvas.drawColor(ContextCompat.getColor(context, ColorIds.background));
		canvas.drawLine(originX, originY, originX + length, originY, axisPaint);
		// A second line DP_4 above the axis, in the tick colour and the same length as the axis.
		canvas.drawLine(originX, originY - FieldGeoUtils.DP_4, originX + length, originY - FieldGeoUtils.DP_4, tickPaint);
		// The vertical 0° reference line starts DP_1 below the axis so that the two lines overlap
		// at the origin.
		canvas.drawLine(originX, originY + FieldGeoUtils.DP_1, originX, originY - length, handPaint);

		// The angle is measured from the vertical toward the axis: x uses sin and y uses cos, and
		// y is subtracted because screen y grows downward. For 30°, the hand ends length*0.5 right
		// of and length*0.866 above the origin.
		double angleRad = this.angle * Math.PI / 180d;
		float endX = (float) (originX + length * Math.sin(angleRad));
		float endY = (float) (originY - length * Math.cos(angleRad));
		canvas.drawLine(originX, originY, endX, endY, handPaint);

		canvas.drawText("90°", originX + length + FieldGeoUtils.DP_10, originY, textPaint);
		canvas.drawText("0°", originX - FieldGeoUtils.DP_4, originY - length - FieldGeoUtils.DP_10, textPaint);

		// 0° and 90° already have fixed labels at the line ends, so the value label is drawn only
		// for other angles, DP_10 above the hand tip.
		if (angle != 0 && angle != 90)
		{
			canvas.drawText(this.angle + "°", endX, endY - FieldGeoUtils.DP_10, textPaint);
		}
		// draw expects a canvas locked from this holder, since it posts that canvas back through
		// it here.
		holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		this.holder = holder;
		holder.setFormat(PixelFormat.RGBA_8888);
		this.holder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		this.holder = holder;
		this.holder.addCallback(this);
		this.holder.setFormat(PixelFormat.RGBA_8888);
		// Paints once as soon as the surface exists, using the angle last stored.
		draw(getHolder().lockCanvas());
	}

	public void setActualAngle(int angle)
	{
		this.angle = angle;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Later drawAngle calls now return without locking a canvas.
		this.holder = null;
	}
}
