/*
 * Draws a scaled preview of a polygon: a pattern-filled path, a stroke whose color depends on the
 * closed flag, and a lettered circle at each point, with the start point in the accent color.
 * setPoints stores the points and runs layoutContour, which shifts them so their minimum is zero,
 * fits them into contentRect and rebuilds the path and labels; requestLayout then lets onMeasure
 * size the view from contourWidth, contourHeight and scale. onSizeChanged derives contentRect from
 * the new size and lays the contour out again, so the path is built only once the content area is
 * non-empty.
 */
package de.prinotro.eva4mobile.measurement.surface.geo.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppColors;
import unnamed.AppDimens;
import unnamed.AppDrawables;
import androidx.core.content.ContextCompat;
import unnamed.FieldGeoUtils;

public class GeoContourPreview extends View {

    /**
     * Holds the caller's own PointF objects, which layoutContour shifts in place.
     */
    public final List<PointF> points = new ArrayList<>();
    public final Path path = new Path();
    public final List<ContourLabel> labels = new ArrayList<>();

    public final Paint fillPaint = new Paint();
    public final Paint closedPaint = new Paint();
    public final Paint openPaint = new Paint();
    public final Paint textPaint = new Paint();
    public final Paint pointPaint = new Paint();
    public final Paint startPointPaint = new Paint();

    public final Rect textBounds = new Rect();
    public float pointRadius;
    public int margin;
    public final Rect contentRect = new Rect();

    public float contourWidth = 0;
    public float contourHeight = 0;
    /**
     * Pixels per contour unit. layoutContour writes it and builds the path with it; onMeasure may
     * overwrite it afterwards while sizing the view.
     */
    public float scale = 0;
    /**
     * Selects only the stroke paint; the path is closed back to its first point either way.
     */
    public boolean closed = true;
    public int startIndex = 0;

    public static final class ContourLabel {
        public final PointF point;
        public final String text;

        public ContourLabel(PointF point, String text) {
            this.point = point;
            this.text = text;
        }
    }

    public int maxHeight;

    public GeoContourPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {

        fillPaint.setStyle(Paint.Style.FILL);
        // The pattern bitmap is tiled in both directions to fill the polygon.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), AppDrawables.fillPattern);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        fillPaint.setShader(shader);


        closedPaint.setStyle(Paint.Style.STROKE);
        closedPaint.setColor(ContextCompat.getColor(getContext(), AppColors.contour));

        openPaint.setStyle(Paint.Style.STROKE);
        openPaint.setColor(ContextCompat.getColor(getContext(), AppColors.outline));

        textPaint.setColor(ContextCompat.getColor(getContext(), AppColors.pointText));
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimension(AppDimens.labelTextSize));

        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(ContextCompat.getColor(getContext(), AppColors.contour));

        startPointPaint.setStyle(Paint.Style.FILL);
        startPointPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        startPointPaint.setColor(ContextCompat.getColor(getContext(), AppColors.accent));

        // Skipped in the layout editor, which leaves pointRadius, margin and maxHeight at 0 and
        // the stroke widths at Paint's default.
        if (!isInEditMode()) {
            pointRadius = FieldGeoUtils.dpToPx(14);
            margin = FieldGeoUtils.dpToPx(16);

            closedPaint.setStrokeWidth(FieldGeoUtils.dpToPx(3));
            openPaint.setStrokeWidth(FieldGeoUtils.dpToPx(3));

            maxHeight = FieldGeoUtils.dpToPx(500);
        }
    }

    public final void layoutContour() {
        // Fewer than three points enclose no area, so the path and labels are emptied.
        if (points.size() < 3) {
            synchronized (path) {
                path.reset();
            }
            synchronized (labels) {
                labels.clear();
            }
            return;
        }
        // Before the first size change contentRect is empty; the old path, labels, extents and
        // scale stay until onSizeChanged calls back in.
        if (contentRect.width() <= 0 || contentRect.height() <= 0) {
            return;
        }

        // Fetched before the shift, but it is the same object, so later reads see the shifted
        // coordinates.
        PointF startPoint = points.get(startIndex);

        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;

        for (PointF point : points) {
            minX = Math.min(minX, point.x);
            maxX = Math.max(maxX, point.x);
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
        }

        PointF offset = new PointF();
        // Shifts the coordinates so that the minimum is zero. This mutates the PointF objects in
        // place, and those are the caller's own objects because setPoints copies only references.
        // Repeat calls do not shift again, since the minimum is then zero.
        if (minX != 0) {
            offset.x = -1f * minX;
        }
        if (minY != 0) {
            offset.y = -1f * minY;
        }

        for (PointF point : points) {
            point.x += offset.x;
            point.y += offset.y;
        }

        // Recomputed after the shift, so the minima are now 0 and the extents equal the maxima.
        maxX = -Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        minX = Float.MAX_VALUE;
        minY = Float.MAX_VALUE;

        for (PointF point : points) {
            minX = Math.min(minX, point.x);
            maxX = Math.max(maxX, point.x);
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
        }

        contourHeight = Math.abs(minY - maxY);
        contourWidth = Math.abs(minX - maxX);

        float xOffset = 0;

        // A tall contour is fitted to the height and centered horizontally. For example, a 300x600
        // content rect with a 10x40 contour gives scale 15, a drawn width of 150 and an xOffset of
        // 75. A wide contour fills the width, or the height if that is smaller, with no centering.
        if (contourHeight > contourWidth) {
            scale = contentRect.height() / contourHeight;
            if (contourWidth * scale < contentRect.width()) {
                xOffset = (contentRect.width() - contourWidth * scale) / 2;
            }
        } else {
            // If contourHeight is 0 and the width is positive, the height ratio is infinite and
            // min picks the width ratio.
            scale = Math.min(contentRect.width() / contourWidth, contentRect.height() / contourHeight);
        }

        // Labels are cleared and refilled while the path lock is held, so both are rebuilt in one
        // pass, always taking the path lock before the labels lock.
        synchronized (path) {
            synchronized (labels) {
                labels.clear();
            }

            path.reset();
            float x0 = contentRect.left + xOffset + startPoint.x * scale;
            float y0 = contentRect.top + (contourHeight - startPoint.y) * scale;

            path.moveTo(x0, y0);

            synchronized (labels) {
                // Each label's text is indexToLetters(index + 1) in upper case, so a point keeps
                // its letter whichever point the walk starts at.
                labels.add(new ContourLabel(new PointF(x0, y0), FieldGeoUtils.indexToLetters(startIndex + 1).toUpperCase()));
            }

            // The walk starts at startIndex and wraps modulo the point count; with four points and
            // startIndex 2 it visits 2, 3, 0, 1.
            for (int i = 1; i < points.size(); i++) {
                int index = (startIndex + i) % points.size();
                PointF point = points.get(index);
                float x = contentRect.left + xOffset + point.x * scale;
                // y is flipped, since positive y goes up, but in screen coordinates positive
                // y goes down
                float y = contentRect.top + (contourHeight - point.y) * scale;
                path.lineTo(x, y);
                synchronized (labels) {
                    labels.add(new ContourLabel(new PointF(x, y), FieldGeoUtils.indexToLetters(index + 1).toUpperCase()));
                }
            }
            // close() joins the last point back to the start even when closed is false.
            path.close();
        }
    }

    public void setPoints(List<PointF> points, boolean closed) {
        this.closed = closed;

        synchronized (this.points) {
            this.points.clear();
            this.points.addAll(points);
        }

        layoutContour();
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (path) {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, closed ? closedPaint : openPaint);
        }
        synchronized (labels) {
            for (ContourLabel label : labels) {
                // The start point is found by comparing letters without case against the
                // upper-cased label text, using the current startIndex, which may be newer than
                // the one the labels were built with.
                if (label.text.equalsIgnoreCase(FieldGeoUtils.indexToLetters(startIndex + 1))) {
                    canvas.drawCircle(label.point.x, label.point.y, pointRadius, startPointPaint);
                } else {
                    canvas.drawCircle(label.point.x, label.point.y, pointRadius, pointPaint);
                }
                textPaint.measureText(label.text);
                if (label.text.length() > 0) {
                    // Centering uses the bounds of the first character only; for an empty text,
                    // textBounds keeps the previous label's bounds.
                    textPaint.getTextBounds(label.text, 0, 1, textBounds);
                }

                canvas.drawText(label.text, label.point.x - (textBounds.width() / 2f), label.point.y + (textBounds.height() / 2f), textPaint);

            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is the contour extent, at least 10 units per axis, times scale, plus
        // padding and the margin on both sides.
        int width = Math.round(Math.max(contourWidth, 10) * scale) + getPaddingLeft() + getPaddingRight() + (2 * margin);
        int height = Math.round(Math.max(contourHeight, 10) * scale) + getPaddingTop() + getPaddingBottom() + (2 * margin);

        // A height over maxHeight shrinks both sides by the same ratio and rescales. With zero
        // padding and margin, a 20 x 100 contour at scale 10 asks for 200 x 1000, and a maxHeight
        // of 500 turns that into 100 x 500 with scale 5.
        if (height > maxHeight) {
            width = Math.round((float) width / height * maxHeight);
            height = maxHeight;
            scale = (height - getPaddingTop() - getPaddingBottom() - (2 * margin)) / Math.max(contourHeight, 10);
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An exact width fixes the scale from that width and derives the height, which is capped
        // at maxHeight without narrowing the width; AT_MOST only clamps the width and keeps the
        // scale.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
            scale = (width - getPaddingLeft() - getPaddingRight() - (2 * margin)) / Math.max(contourWidth, 10);
            height = Math.round(Math.max(contourHeight, 10) * scale) + getPaddingTop() + getPaddingBottom() + (2 * margin);
            if (height > maxHeight) {
                height = maxHeight;
                scale = (height - getPaddingTop() - getPaddingBottom() - (2 * margin)) / Math.max(contourHeight, 10);
            }
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }

        // The height spec is applied last and can override the derived height without touching
        // scale.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // contentRect is the area inside padding and margin into which layoutContour fits the
        // contour.
        contentRect.left = getPaddingLeft() + margin;
        contentRect.top = getPaddingTop() + margin;
        contentRect.right = getWidth() - getPaddingRight() - margin;
        contentRect.bottom = getHeight() - getPaddingBottom() - margin;
        layoutContour();
        // The layout has changed contourWidth, contourHeight and scale, which onMeasure reads, so
        // the view is measured again.
        requestLayout();
    }

    public void setStartPointIndex(int startIndex) {
        // Only stores the index. The path and label order follow at the next setPoints or size
        // change, and the index must then be below the point count, or points.get throws.
        this.startIndex = startIndex;
    }
}
