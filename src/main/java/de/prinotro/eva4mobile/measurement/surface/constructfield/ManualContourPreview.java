/*
 * Shows a preview of a rectangular field contour and lets the user cut one corner of it into two
 * points. The rectangle comes from setContourBounds or setFieldContext. Its vertices live in
 * points: four for a plain rectangle, five once setStartCorner has cut a corner, with
 * selectedCorner recording which corner is cut. updateLayout turns the field size and view size
 * into a scale and a centred content rectangle, then pushes the points to PointDrawer,
 * StartPointOverlay and ContourLabeler, so every change to points or bounds is followed by it. In
 * edit mode, taps go first to the corner handles, which cut or restore a corner, then to the edge
 * labels, which open a length dialog feeding applyEdgeDrag.
 */
package de.prinotro.eva4mobile.measurement.surface.constructfield;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import java8.util.Comparators;
import java8.util.stream.Collectors;
import java8.util.stream.IntStreams;
import java8.util.stream.StreamSupport;

import unnamed.ContourDrawer2;
import unnamed.ContourType;
import unnamed.Corner;
import unnamed.EditDialog;
import unnamed.EdgeDragEvent;
import unnamed.FieldContext;
import unnamed.FieldGeoUtils;
import unnamed.FieldPoint;
import unnamed.MeasurementFormatter;
import unnamed.PointDrawer;
import unnamed.ResourceIds7;
import unnamed.Side;
import unnamed.StartPoint;

public class ManualContourPreview extends View implements TapGestureListener.TapListener {

    /**
     * Upper limit in pixels for the measured height; onMeasure shrinks the width and scale to fit
     * under it.
     */
    public static final int maxContourSize = FieldGeoUtils.dpToPx(600);
    /**
     * Contour vertices in drawing order: up the left side, across the top, down the right side and
     * back along the bottom. After resetContour or setStartCorner each stored index equals its
     * list position.
     */
    public final List<StartPoint> points = new ArrayList<>();
    /**
     * Area the contour is drawn into: view size minus view padding and the extra padding, narrowed
     * by offsetX on both sides to centre the contour.
     */
    public final Rect contentRect = new Rect();
    /**
     * Field-space rectangle with left and bottom at 0 and top at the field height, so height() is
     * negative and is wrapped in Math.abs wherever it is used.
     */
    public final RectF contourBounds = new RectF();
    public final int padding = FieldGeoUtils.DP_32;
    public float scale;
    public float startOffset;
    /**
     * Position of the start point handed to PointDrawer for highlighting; values of 4 and above
     * only exist while a corner is cut.
     */
    public int selectedStartPoint;
    public int offsetX;
    /**
     * Corner currently cut into two points, or null while the contour is a plain rectangle.
     */
    public Corner selectedCorner = null;
    public boolean editMode;
    public StartPointListener startPointListener;
    public ContourDrawer2 contourDrawer;
    public PointDrawer pointDrawer;
    public StartPointOverlay startPointOverlay;
    public ContourLabeler edgeHandleOverlay;
    public TapGestureListener gestureListener;
    /**
     * Last size from onSizeChanged; updateLayout does nothing while either value is still 0.
     */
    public int viewWidth;
    public int viewHeight;

    public ManualContourPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sort key used by updateLayout to find the leftmost point.
     */
    public static Float pointX(StartPoint point) {
        return point.getPoint().getX();
    }

    /**
     * Builds the point at a position of a four-point contour, pairing it with the Corner constant
     * of the same ordinal.
     */
    public static StartPoint createPointAt(List<FieldPoint> points, int index) {
        return new StartPoint(points.get(index), Corner.values()[index], index);
    }

    /**
     * Used for cut contours. Positions up to start take Corner ordinal index modulo 4, and later
     * positions shift back by one, so the two points around the cut share one constant. With start
     * 2, positions 0 to 4 get ordinals 0, 1, 2, 2, 3.
     */
    public static StartPoint createRotatedPoint(List<FieldPoint> points, int start, int index) {
        var point = points.get(index);
        return index > start ? new StartPoint(point, Corner.values()[index - 1], index) : new StartPoint(point, Corner.values()[index % 4], index);
    }

    /**
     * Selects list positions 3 and 4, the points that follow the pair inserted by a TOP_LEFT cut.
     */
    public static boolean isExtraPoint(int p) {
        return p > 2;
    }

    public static String getPointLabel(int index) {
        return FieldGeoUtils.indexToLetters(index + 1).toUpperCase();
    }

    public static boolean onTouch(GestureDetector gestureDetector, View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Selects list position 4, the point that follows the pair inserted by a TOP_RIGHT cut.
     */
    public static boolean isOverflowPoint(int p) {
        return p > 3;
    }

    /**
     * Raises a point's stored index by one so it again equals its list position after an insert.
     */
    private void incrementPointOrder(int p) {
        var point = points.get(p);
        point.setIndex(point.getIndex() + 1);
    }

    private void incrementPointIndex(int p) {
        var point = points.get(p);
        point.setIndex(point.getIndex() + 1);
    }

    /**
     * Wired as the overlay's moved listener: tapping the handle of the cut corner restores the
     * four-corner rectangle, whatever corner is passed.
     */
    private void resetOnCornerChange(Corner corner) {
        resetContour();
    }

    // Applies the entered length to the edge next to the cut corner
    private void applyEdgeDrag(EdgeDragEvent event, float value) {
        // The value is a distance from the cut corner along the tapped side, so on the top or
        // right side it is subtracted from the height or width. For example, width 10, TOP_RIGHT,
        // side TOP and value 3 move point 2 to x 7. A side not next to the cut corner changes no
        // point but still re-lays out. Relies on selectedCorner being set, which showEdgeDialog
        // checks.
        switch (selectedCorner) {
            case BOTTOM_LEFT -> {
                if (event.getSide() == Side.BOTTOM) {
                    points.get(points.size() - 1).getPoint().setX(value);
                } else if (event.getSide() == Side.LEFT) {
                    points.get(0).getPoint().setY(value);
                }
            }
            case TOP_LEFT -> {
                if (event.getSide() == Side.LEFT) {
                    points.get(1).getPoint().setY(Math.abs(contourBounds.height()) - value);
                } else if (event.getSide() == Side.TOP) {
                    points.get(2).getPoint().setX(value);
                }
            }
            case TOP_RIGHT -> {
                if (event.getSide() == Side.TOP) {
                    points.get(2).getPoint().setX(Math.abs(contourBounds.width()) - value);
                } else if (event.getSide() == Side.RIGHT) {
                    points.get(3).getPoint().setY(Math.abs(contourBounds.height()) - value);
                }
            }
            case BOTTOM_RIGHT -> {
                if (event.getSide() == Side.RIGHT) {
                    points.get(3).getPoint().setY(value);
                } else if (event.getSide() == Side.BOTTOM) {
                    points.get(4).getPoint().setX(Math.abs(contourBounds.width()) - value);
                }
            }
        }
        updateLayout();
        invalidate();
    }

    /**
     * Opens a length dialog for a tapped edge label, seeded with that edge's current length; only
     * in edit mode and with a cut corner.
     */
    public final void showEdgeDialog(EdgeDragEvent event) {
        if (!editMode || selectedCorner == null) return;
        var currentLength = FieldGeoUtils.distanceOffset(event.getStart(), event.getEnd());
        // The allowed range runs from 0.1 to the side length minus 0.1, so the cut point always
        // stays strictly inside the side.
        var max = 0f;
        switch (event.getSide()) {
            case TOP, BOTTOM -> max = contourBounds.width() - 0.1f;
            case LEFT, RIGHT -> max = Math.abs(contourBounds.height()) - 0.1f;
        }
        var dialog = new EditDialog(getContext(), getContext().getString(ResourceIds7.length), getContext().getString(MeasurementFormatter.getInstance().getUnit().getLabelRes()), currentLength, 0.1f, max, 2, val -> this.applyEdgeDrag(event, val));
        dialog.show();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        invalidate();
    }

    /**
     * Fits the contour into the view keeping its aspect ratio, then hands points and geometry to
     * the drawers; called after any change of size, bounds or points.
     */
    public final void updateLayout() {
        if (viewWidth > 0 && viewHeight > 0) {
            contentRect.left = getPaddingLeft() + padding;
            contentRect.top = getPaddingTop() + padding;
            contentRect.right = viewWidth - getPaddingRight() - padding;
            contentRect.bottom = viewHeight - getPaddingBottom() - padding;

            // Tall contours fit the height and are centred horizontally. For example, content 336
            // by 236 and a contour 10 wide and 20 high give scale 11.8, drawn width 118 and
            // offsetX (336 - 118) / 2 = 109.
            if (Math.abs(contourBounds.height()) >= contourBounds.width()) {
                scale = contentRect.height() / Math.abs(contourBounds.height());
                if (contourBounds.width() * scale < contentRect.width()) {
                    offsetX = (int) (contentRect.width() - contourBounds.width() * scale) / 2;
                } else offsetX = 0;
            } else {
                // Wide contours fit the width first, then fall back to fitting the height, with
                // centring, if the scaled height would overflow.
                scale = contentRect.width() / Math.abs(contourBounds.width());
                offsetX = 0;
                if (scale * Math.abs(contourBounds.height()) > Math.abs(contentRect.height())) {
                    scale = contentRect.height() / Math.abs(contourBounds.height());
                    if (contourBounds.width() * scale < contentRect.width()) {
                        offsetX = (int) (contentRect.width() - contourBounds.width() * scale) / 2;
                    } else offsetX = 0;
                }
            }

            contentRect.left += offsetX;
            contentRect.right -= offsetX;

            // If any point lies left of x 0, its scaled x becomes startOffset, which all drawers
            // receive as a horizontal shift; otherwise the shift is 0.
            if (!points.isEmpty()) {
                var minPoint = StreamSupport.stream(points).min(Comparators.comparing(ManualContourPreview::pointX));
                var startX = (minPoint.isPresent() && minPoint.get().getPoint().getX() < 0) ? minPoint.get().getPoint().getX() : 0.0f;
                startOffset = startX * scale;
                pointDrawer.updatePoints(points, contentRect, scale, startOffset);
                startPointOverlay.updateHandles(points, contentRect, scale, selectedCorner, startOffset);
                edgeHandleOverlay.updateLabels(points, contentRect, scale, selectedCorner, startOffset);
            }
        }
    }

    /**
     * Rebuilds the four rectangle corners from contourBounds, drops any cut and re-lays out.
     */
    public void resetContour() {
        points.clear();
        points.add(new StartPoint(FieldPoint.of2d(contourBounds.left, contourBounds.bottom), Corner.BOTTOM_LEFT, 0));
        points.add(new StartPoint(FieldPoint.of2d(contourBounds.left, contourBounds.top), Corner.TOP_LEFT, 1));
        points.add(new StartPoint(FieldPoint.of2d(contourBounds.right, contourBounds.top), Corner.TOP_RIGHT, 2));
        points.add(new StartPoint(FieldPoint.of2d(contourBounds.right, contourBounds.bottom), Corner.BOTTOM_RIGHT, 3));

        // Positions 4 and above only exist on a cut contour, so such a selection is moved back to
        // 0 and reported to the listener.
        if (selectedStartPoint >= 4) {
            selectedStartPoint = 0;
            startPointListener.onStartPointChanged(0);
        }
        this.selectedCorner = null;
        this.updateLayout();
        invalidate();
    }

    public float getContourHeight() {
        return Math.abs(contourBounds.height());
    }

    public float getContourWidth() {
        return contourBounds.width();
    }

    public int getSelectedStartPoint() {
        return selectedStartPoint;
    }

    public void setSelectedStartPoint(int selectedStartPoint) {
        this.selectedStartPoint = selectedStartPoint;
    }

    public void setStartPointChangeListener(StartPointListener startPointListener) {
        this.startPointListener = startPointListener;
    }

    /**
     * The field width and height become the bounds, with the origin at the bottom left. Existing
     * points are kept unless there are none or a reset is requested.
     */
    public void setContourBounds(float width, float height, boolean bResetContour) {
        contourBounds.left = 0;
        contourBounds.top = height;
        contourBounds.right = width;
        contourBounds.bottom = 0;

        if (points.size() == 0 || bResetContour) {
            this.resetContour();
        }

        this.updateLayout();
        requestLayout();

    }

    /**
     * Returns each point's FieldPoint in drawing order.
     */
    public List<FieldPoint> getContourPoints() {
        return StreamSupport.stream(points).map(StartPoint::getPoint).collect(Collectors.toList());
    }

    /**
     * One label per point position, built from the 1-based position.
     */
    public List<String> getStartPoints() {
        return IntStreams.range(0, points.size()).mapToObj(ManualContourPreview::getPointLabel).collect(Collectors.toList());
    }

    // Cuts the given corner: its point is replaced by two points on the adjacent edges
    public final void setStartCorner(Corner corner) {
        // An earlier cut is undone first, so the removals below always start from the four corners
        // in resetContour order.
        if (selectedCorner != null) {
            resetContour();
        }
        selectedCorner = corner;
        var width = contourBounds.width();
        var height = Math.abs(contourBounds.height());
        // Each new point sits 40 % of the shorter side away from the corner, at least 1, clamped
        // to the rectangle. For example, 10 by 6 gives 2.4, so a TOP_LEFT cut replaces (0, 6) with
        // (0, 3.6) and (2.4, 6).
        var handleSize = Math.max(Math.min(width, height) * 0.4f, 1f);

        switch (corner) {
            case BOTTOM_LEFT -> {
                var p = points.remove(0);
                var x = p.getPoint().getX();
                var y = p.getPoint().getY();
                // The bottom-edge point goes to the end with index 4, since points.size() is 3
                // after the removal; the left-edge point becomes position 0.
                points.add(new StartPoint(FieldPoint.of2d(Math.min(width, x + handleSize), p.getPoint().getY()), corner, points.size() + 1));
                points.add(0, new StartPoint(FieldPoint.of2d(p.getPoint().getX(), Math.min(height, y + handleSize)), corner, 0));
            }
            case TOP_LEFT -> {
                var p = points.remove(1);
                var x = p.getPoint().getX();
                var y = p.getPoint().getY();
                points.add(1, new StartPoint(FieldPoint.of2d(Math.min(width, x + handleSize), p.getPoint().getY()), corner, 2));
                points.add(1, new StartPoint(FieldPoint.of2d(p.getPoint().getX(), Math.max(0, y - handleSize)), corner, 1));
                // The two old corners now at positions 3 and 4 get their index raised to match.
                IntStreams.range(0, points.size()).filter(ManualContourPreview::isExtraPoint).forEach(this::incrementPointOrder);
            }
            case TOP_RIGHT -> {
                var p = points.remove(2);
                var x = p.getPoint().getX();
                var y = p.getPoint().getY();
                points.add(2, new StartPoint(FieldPoint.of2d(p.getPoint().getX(), Math.max(0, y - handleSize)), corner, 3));
                points.add(2, new StartPoint(FieldPoint.of2d(Math.max(0, x - handleSize), p.getPoint().getY()), corner, 2));
                // Only the old bottom-right corner, now at position 4, needs its index raised.
                IntStreams.range(0, points.size()).filter(ManualContourPreview::isOverflowPoint).forEach(this::incrementPointIndex);
            }
            case BOTTOM_RIGHT -> {
                var p = points.remove(3);
                var x = p.getPoint().getX();
                var y = p.getPoint().getY();
                // Both new points land at positions 3 and 4 with matching indices, so nothing
                // needs renumbering.
                points.add(3, new StartPoint(FieldPoint.of2d(Math.max(0, x - handleSize), p.getPoint().getY()), corner, 4));
                points.add(3, new StartPoint(FieldPoint.of2d(p.getPoint().getX(), Math.min(height, y + handleSize)), corner, 3));
            }
        }

        updateLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Creates the tap handling, drawers and overlays; the overlays call back into setStartCorner,
     * resetOnCornerChange and showEdgeDialog.
     */
    public final void init() {
        setupGestures();

        contourDrawer = new ContourDrawer2(getContext());
        pointDrawer = new PointDrawer(getContext());

        startPointOverlay = new StartPointOverlay(getContext(), this::setStartCorner, this::resetOnCornerChange);
        edgeHandleOverlay = new ContourLabeler(getContext(), this::showEdgeDialog);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws back to front: contour outline, points with the selected start highlighted, corner
        // handles only in edit mode, then edge labels.
        contourDrawer.draw(contentRect, canvas);
        pointDrawer.draw(canvas, selectedStartPoint);
        if (editMode) startPointOverlay.drawHandles(canvas);
        edgeHandleOverlay.drawLabels(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size uses the scale from the last layout pass, a minimum width of 10 field
        // units, and twice offsetX so the centring margin is kept.
        int desiredWidth = Math.round(Math.max(contourBounds.width(), 10f) * scale) + getPaddingLeft() + getPaddingRight() + offsetX * 2 + padding * 2;
        int desiredHeight = Math.round(Math.abs(contourBounds.height()) * scale) + getPaddingTop() + getPaddingBottom() + padding * 2;
        // For example, a desired 450 by 900 with a cap of 600 becomes 300 by 600.
        if (desiredHeight > maxContourSize) {
            // Shrink the width proportionally to the capped height
            desiredWidth = desiredWidth * maxContourSize / desiredHeight;
            scale = maxContourSize / Math.abs(contourBounds.height());
            desiredHeight = maxContourSize;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // An exact width sets the scale from the available width and derives the height from it,
        // again capped at maxContourSize.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
            scale = (width - getPaddingLeft() - getPaddingRight() - padding * 2) / Math.max(contourBounds.width(), 10f);
            int h = Math.round(Math.abs(contourBounds.height()) * scale) + getPaddingTop() + getPaddingBottom() + padding * 2;
            if (h > maxContourSize) {
                scale = maxContourSize / Math.abs(contourBounds.height());
                height = maxContourSize;
            } else height = h;
        } else {
            // AT_MOST takes the smaller of the desired and offered widths; UNSPECIFIED takes the
            // desired width.
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(desiredWidth, widthSize);
            } else {
                width = desiredWidth;
            }
            height = desiredHeight;
        }

        // The height spec is applied last and can override the height derived above.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps are ignored outside edit mode; the start-point handles get the first chance, then
        // the edge labels.
        if (!editMode) return false;
        if (startPointOverlay.handleTap(e)) {
            return true;
        }
        if (edgeHandleOverlay.handleTap(e)) {
            return true;
        }
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateLayout();
        requestLayout();
    }

    /**
     * Routes every touch through a GestureDetector whose listener wraps this view as its
     * TapListener.
     */
    public final void setupGestures() {
        gestureListener = new TapGestureListener(this);
        GestureDetector detector = new GestureDetector(getContext(), gestureListener);
        setOnTouchListener((view, event) -> onTouch(detector, view, event));
    }

    public void setFieldContext(FieldContext context) {
        // Without a stored contour of type CONTOUR, the view just switches to edit mode and keeps
        // its current points.
        if (context.getContour() == null || context.getContour().getContourType() != ContourType.CONTOUR) {
            this.setEditMode(true);
        } else {
            // Bounding box of the stored points; its extents become the field size, while the
            // points keep their own coordinates.
            var maxX = -Float.MAX_VALUE;
            var minX = Float.MAX_VALUE;
            var maxY = -Float.MAX_VALUE;
            var minY = Float.MAX_VALUE;

            for (int i = 0; i < context.getContour().getPoints().size(); i++) {
                var p = (FieldPoint) context.getContour().getPoints().get(i);
                maxX = Math.max(maxX, p.getX());
                maxY = Math.max(maxY, p.getY());
                minX = Math.min(minX, p.getX());
                minY = Math.min(minY, p.getY());
            }
            if (context.getContour().getPoints().size() > 0) {
                this.setContourBounds(Math.abs(minX - maxX), Math.abs(minY - maxY), false);
            }
            synchronized (points) {
                points.clear();
                var pts = context.getContour().getPoints();
                // Four points are a plain rectangle. Any other count is a cut contour whose stored
                // start index, when from 0 to 4, picks the cut corner modulo 4. Outside that range
                // points stay empty and no layout runs.
                if (pts.size() == 4) {
                    points.addAll(IntStreams.range(0, 4).mapToObj(idx ->
                            createPointAt(pts, idx)).collect(Collectors.toList()));
                } else {
                    var start = context.getContour().getStartPointIndex();
                    if (start >= 0 && start <= 4) {
                        selectedCorner = Corner.values()[start % 4];
                        points.addAll(IntStreams.range(0, pts.size())
                                .mapToObj(idx -> createRotatedPoint(pts, start, idx))
                                .collect(Collectors.toList()));
                    }
                }
            }
            if (points.size() > 0) {
                updateLayout();
            }
            // A loaded contour is shown read-only.
            this.setEditMode(false);
        }
    }

    /**
     * Told when resetContour moves the selected start point back to 0.
     */
    public interface StartPointListener {
        void onStartPointChanged(int selectedStartPoint);
    }
}
