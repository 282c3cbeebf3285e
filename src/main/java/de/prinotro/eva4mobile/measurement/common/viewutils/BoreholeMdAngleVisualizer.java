/*
 * Draws a filled disc inside the view's clip bounds, with one line from the centre toward each
 * stored measurement angle; the line at the selected index is drawn last, thicker and in red.
 * setMeasurementAngles and setSelectedAngleIndex change the state and call invalidate, so onDraw
 * repaints with it. Angles are degrees clockwise from the top, following the rotation matrix. The
 * point array, path and matrix are reused on every draw. In the layout editor, the view shows four
 * sample angles with the second one selected.
 */
package de.prinotro.eva4mobile.measurement.common.viewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorIds;
import androidx.core.content.ContextCompat;
import unnamed.FieldGeoUtils;

/**
 * A helper view to show the borehole's measured angles at a measurement depth.
 */
public final class BoreholeMdAngleVisualizer extends View
{
	public final Paint outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public final Paint anglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public final Rect bounds = new Rect();
	/**
	 * Scratch buffer holding the start (0,0) and end point of one line, before and after mapping.
	 */
	public final float[] points = new float[4];
	public final Path path = new Path();
	public final Matrix matrix = new Matrix();

	public final List<Float> measurementAngles = new ArrayList<>();

	/**
	 * These pixel sizes apply only in the layout editor preview; at runtime the constructor
	 * replaces them with DP values.
	 */
	public int lineOffset = 3;
	public int strokeWidth = 6;
	public int ringInset = 18;

	/**
	 * -1, or any index outside the list, means no line is highlighted, and every angle is then
	 * drawn plain.
	 */
	public int selectedIndex = -1;

	public BoreholeMdAngleVisualizer(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public BoreholeMdAngleVisualizer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		if (isInEditMode())
		{
			outerRingPaint.setStrokeWidth(strokeWidth * 2);
			anglePaint.setStrokeWidth(strokeWidth * 2);
			selectedPaint.setStrokeWidth(strokeWidth * 3);
			measurementAngles.add(0f);
			measurementAngles.add(90f);
			measurementAngles.add(180f);
			measurementAngles.add(270f);
			setSelectedAngleIndex(1);
		}
		else
		{
			outerRingPaint.setStrokeWidth(FieldGeoUtils.DP_4);
			anglePaint.setStrokeWidth(FieldGeoUtils.DP_4);
			selectedPaint.setStrokeWidth(FieldGeoUtils.DP_6);
			lineOffset = (int) FieldGeoUtils.DP_1;
			strokeWidth = (int) FieldGeoUtils.DP_2;
			ringInset = (int) FieldGeoUtils.DP_6;
		}

		outerRingPaint.setStyle(Style.STROKE); // Set the paint to not fill the shape (just stroke)
		outerRingPaint.setColor(Color.BLACK);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setColor(ContextCompat.getColor(context, ColorIds.fill));
		anglePaint.setColor(Color.BLACK);
		anglePaint.setStyle(Style.STROKE);
		anglePaint.setStrokeCap(Paint.Cap.ROUND);
		selectedPaint.setColor(Color.RED);
		selectedPaint.setStyle(Style.STROKE);
		selectedPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public final void setMeasurementAngles(List<Integer> intAngles)
	{
		// The list is cleared and refilled while its lock is held; invalidate then schedules a
		// repaint.
		synchronized (measurementAngles)
		{
			measurementAngles.clear();
			for (Integer intAngle : intAngles)
			{
				measurementAngles.add((float) intAngle.intValue());
			}
		}
		invalidate();
	}

	public final void setSelectedAngleIndex(int newSelectedAngelIndex)
	{
		selectedIndex = newSelectedAngelIndex;
		invalidate();
	}

	public final int getSelectedAngleIndex()
	{
		return selectedIndex;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// Retrieve the clipping rectangle from the canvas
		canvas.getClipBounds(bounds);

		// Calculate the radius from the canvas dimension
		final float radius = (float)Math.min(bounds.width(), bounds.height()) / 2f - ringInset;

		// Draw the outer ring
		canvas.drawCircle(bounds.left + (float)bounds.width() / 2f, bounds.top + (float)bounds.height() / 2f, radius,
				outerRingPaint);

		// The fill is drawn after the ring at the same radius, so it covers the inner half of the
		// ring stroke; e.g. 200 by 100 bounds with ringInset 18 give radius 32.
		canvas.drawCircle(bounds.left + (float)bounds.width() / 2f, bounds.top + (float)bounds.height() / 2f, radius, fillPaint);

		// Non-selected lines are drawn first; the selected one is drawn afterwards so it stays on
		// top of its neighbours.
		int index = 0;
		for (final Float angle : measurementAngles)
		{
			if (index != selectedIndex)
			{
				drawAngleLine(canvas, angle, radius, false);
			}
			++index;
		}

		// This bounds check keeps -1 and stale indices away from get.
		if (selectedIndex >= 0 && selectedIndex < measurementAngles.size())
		{
			drawAngleLine(canvas, measurementAngles.get(selectedIndex), radius, true);
		}
	}

	public final void drawAngleLine(Canvas canvas, float angle, float radius, boolean selected)
	{
		// reuse the preallocated point array
		points[0] = 0f;
		points[1] = 0f;
		points[2] = 0f;
		// The end point lies straight up from the centre, lineOffset short of the ring; with
		// radius 32 and lineOffset 3 it is (0, -29).
		points[3] = -radius + lineOffset;
		// Let's rotate the path around 0|0 and translate it to the center
		matrix.reset();
		// The line is rotated about the origin and then moved to the centre; positive degrees turn
		// clockwise on screen, so 90 points right.
		matrix.postRotate(angle, 0f, 0f);
		matrix.postTranslate(bounds.left + (float)bounds.width() / 2f, bounds.top + (float)bounds.height() / 2f);
		matrix.mapPoints(points);

		path.reset();
		path.moveTo(points[0], points[1]);
		path.lineTo(points[2], points[3]);
		canvas.drawPath(path, selected ? selectedPaint : anglePaint);
	}
}
