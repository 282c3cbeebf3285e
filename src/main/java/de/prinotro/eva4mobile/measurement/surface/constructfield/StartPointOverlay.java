/*
 * Draws and hit-tests the handles used to pick which corner of the preview contour is cut. It has
 * two states, rebuilt on each updateHandles call from the preview's layout. With no cut corner,
 * handles holds four dashed diagonal handles at the content corners, and tapping one reports its
 * corner to startSelectedListener. With a cut corner, handles is empty and selectedHandle marks
 * the middle of the cut segment; tapping it reports to handleMovedListener. Drawing and updating
 * both hold the handles list's monitor while iterating or changing it.
 */
package de.prinotro.eva4mobile.measurement.surface.constructfield;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import unnamed.Corner;
import unnamed.DrawableIds3;
import unnamed.FieldGeoUtils;
import unnamed.FieldPoint;
import unnamed.ResourceIds3;
import unnamed.ScreenPoint;
import unnamed.StartPoint;

public class StartPointOverlay {
    /**
     * Side in pixels of a corner handle's square, and of the tap area around a selected handle.
     */
    public static final int handleSize = FieldGeoUtils.DP_48;
    public final OnHandleSelectedListener startSelectedListener;
    public final OnHandleMovedListener handleMovedListener;
    public final Bitmap handleBitmap;
    public final List<Handle> handles = new ArrayList<>();
    public final Bitmap selectedBitmap;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle on the cut segment, or null while the four corner handles are shown.
     */
    public Handle selectedHandle;

    public StartPointOverlay(Context context, OnHandleSelectedListener listener, OnHandleMovedListener movedListener) {
        this.startSelectedListener = listener;
        this.handleMovedListener = movedListener;
        this.handleBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds3.start_handle);

        var bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds3.start_handle_selected);
        // The selected marker is scaled to a 24 dp square; the plain handle bitmap keeps its
        // decoded size.
        this.selectedBitmap = Bitmap.createScaledBitmap(bitmap, FieldGeoUtils.DP_24, FieldGeoUtils.DP_24, false);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(FieldGeoUtils.DP_2);
        paint.setColor(context.getResources().getColor(ResourceIds3.handle_line));
        // Handle lines are dashed: 6 dp drawn, then a 3 dp gap.
        paint.setPathEffect(
                new DashPathEffect(new float[]{FieldGeoUtils.DP_6, FieldGeoUtils.DP_3}, 0));
    }

    /**
     * With a cut corner, a tap inside the selected handle fires the moved listener but still
     * returns false, so the preview also offers the tap to its edge labels. Otherwise the first
     * corner handle whose square contains the tap is reported and consumes it.
     */
    public boolean handleTap(MotionEvent event) {
        if (selectedHandle != null) {
            if (FieldGeoUtils.toRectF(selectedHandle.bounds).contains(event.getX(), event.getY())) {
                handleMovedListener.onHandleMoved(selectedHandle.corner);
            }
            return false;
        }

        for (Handle handle : handles) {
            if (FieldGeoUtils.toRectF(handle.bounds).contains(event.getX(), event.getY())) {
                startSelectedListener.onHandleSelected(handle.corner);
                return true;
            }
        }
        return false;
    }

    /**
     * Each corner handle draws its diagonal plus the handle bitmap centred on it; the selected
     * marker is drawn only when no corner handles exist.
     */
    public void drawHandles(Canvas canvas) {
        if (handles.size() > 0) {
            synchronized (handles) {
                for (Handle handle : handles) {
                    canvas.drawPath(handle.path, paint);

                    var x = handle.center.getX() - handleBitmap.getWidth() / 2.0f;
                    var y = handle.center.getY() - handleBitmap.getHeight() / 2.0f;
                    canvas.drawBitmap(handleBitmap, x, y, null);
                }
            }
        } else if (selectedHandle != null) {
            var x = selectedHandle.center.getX() - selectedBitmap.getWidth() / 2.0f;
            var y = selectedHandle.center.getY() - selectedBitmap.getHeight() / 2.0f;
            canvas.drawBitmap(selectedBitmap, x, y, null);
        }
    }

    /**
     * extraWidth is the preview's startOffset and is added to every x, so the handles follow the
     * drawn contour.
     */
    public void updateHandles(List<StartPoint> points, Rect contentRect, float scale, Corner selectedStartPoint, float extraWidth) {
        if (selectedStartPoint == null) {
            selectedHandle = null;
            synchronized (handles) {
                handles.clear();
                handles.add(new Handle(ScreenPoint.of(contentRect.left + extraWidth, contentRect.bottom),
                        Corner.BOTTOM_LEFT, true));
                handles.add(new Handle(ScreenPoint.of(contentRect.left + extraWidth, contentRect.top), Corner.TOP_LEFT, true));
                handles.add(new Handle(ScreenPoint.of(contentRect.right + extraWidth, contentRect.top),
                        Corner.TOP_RIGHT, true));
                handles.add(new Handle(ScreenPoint.of(contentRect.right + extraWidth, contentRect.bottom),
                        Corner.BOTTOM_RIGHT, true));
            }
        } else {
            synchronized (handles) {
                handles.clear();
            }

            // Field points map to the screen with the content's bottom left as origin and y
            // flipped, since field y grows upward.
            var origin = ScreenPoint.of(contentRect.left, contentRect.bottom);

            FieldPoint p1 = null;
            FieldPoint p2 = null;

            // Picks the pair setStartCorner inserted for that corner; BOTTOM_RIGHT reads position
            // 4, which exists only after a cut.
            switch (selectedStartPoint) {
                case BOTTOM_LEFT -> {
                    p1 = points.get(points.size() - 1).getPoint();
                    p2 = points.get(0).getPoint();
                }
                case TOP_LEFT -> {
                    p1 = points.get(1).getPoint();
                    p2 = points.get(2).getPoint();
                }
                case TOP_RIGHT -> {
                    p1 = points.get(2).getPoint();
                    p2 = points.get(3).getPoint();
                }
                case BOTTOM_RIGHT -> {
                    p1 = points.get(3).getPoint();
                    p2 = points.get(4).getPoint();
                }
            }

            if (p1 == null || p2 == null) return;
            var sp1 = ScreenPoint.of(origin.getX() + p1.getX() * scale, origin.getY() - p1.getY() * scale);
            var sp2 = ScreenPoint.of(origin.getX() + p2.getX() * scale, origin.getY() - p2.getY() * scale);
            // The marker sits at the segment midpoint. For example, origin (100, 500), scale 20
            // and points (0, 3.6) and (2.4, 6) map to (100, 428) and (148, 380), giving (124, 404)
            // before extraWidth is added.
            selectedHandle = new Handle(ScreenPoint.of(((sp1.getX() + sp2.getX()) / 2) + extraWidth, (sp1.getY() + sp2.getY()) / 2), selectedStartPoint, false);
        }
    }

    public interface OnHandleSelectedListener {
        void onHandleSelected(Corner corner);
    }

    public interface OnHandleMovedListener {
        void onHandleMoved(Corner corner);
    }

    public static class Handle {
        public final Path path = new Path();
        public final Rect bounds = new Rect();
        public final Corner corner;
        public final ScreenPoint center;

        // Corner handles are diagonal lines; a selected handle is a single point with an enlarged tap area
        public Handle(ScreenPoint center, Corner corner, boolean draw) {
            this.corner = corner;
            // A corner handle's square of side handleSize extends from the corner into the
            // content. For example, BOTTOM_LEFT at (100, 500) with a 48 px handleSize gives bounds
            // 100 to 148 by 452 to 500 and a line from (148, 500) to (100, 452). With draw false
            // the width is 0, and the bounds collapse to the point.
            var width = draw ? handleSize : 0;
            switch (corner) {
                case BOTTOM_LEFT -> {
                    this.bounds.left = (int) center.getX();
                    this.bounds.top = (int) (center.getY() - width);
                    this.bounds.right = (int) (center.getX() + width);
                    this.bounds.bottom = (int) (center.getY());
                    this.path.moveTo(this.bounds.right, this.bounds.bottom);
                    this.path.lineTo(this.bounds.left, this.bounds.top);
                }
                case TOP_LEFT -> {
                    this.bounds.left = (int) center.getX();
                    this.bounds.top = (int) center.getY();
                    this.bounds.right = (int) (center.getX() + width);
                    this.bounds.bottom = (int) (center.getY() + width);
                    this.path.moveTo(this.bounds.left, this.bounds.bottom);
                    this.path.lineTo(this.bounds.right, this.bounds.top);
                }
                case TOP_RIGHT -> {
                    this.bounds.left = (int) (center.getX() - width);
                    this.bounds.top = (int) center.getY();
                    this.bounds.right = (int) center.getX();
                    this.bounds.bottom = (int) (center.getY() + width);
                    this.path.moveTo(this.bounds.left, this.bounds.top);
                    this.path.lineTo(this.bounds.right, this.bounds.bottom);
                }
                case BOTTOM_RIGHT -> {
                    this.bounds.left = (int) (center.getX() - (width));
                    this.bounds.top = (int) (center.getY()) - (width);
                    this.bounds.right = (int) center.getX();
                    this.bounds.bottom = (int) center.getY();
                    this.path.moveTo(this.bounds.right, this.bounds.top);
                    this.path.lineTo(this.bounds.left, this.bounds.bottom);
                }
            }

            // The centre is the square's middle, where the bitmap is drawn; for a non-drawn handle
            // it is the given point, truncated to whole pixels.
            this.center = ScreenPoint.of(this.bounds.centerX(), this.bounds.centerY());
            // A non-drawn handle has no path, so its zero-size bounds grow by half a handleSize
            // each way into a tappable square centred on the point.
            if (!draw) {
                this.bounds.left = (int) (bounds.left - handleSize / 2f);
                this.bounds.top = (int) (bounds.top - handleSize / 2f);
                this.bounds.right = (int) (bounds.right + handleSize / 2f);
                this.bounds.bottom = (int) (bounds.bottom + handleSize / 2f);
            }
        }
    }
}
