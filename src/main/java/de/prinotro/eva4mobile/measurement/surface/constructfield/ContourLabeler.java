/*
 * Builds, draws and hit-tests distance labels for the edges of a field outline shown on screen.
 * updateLabels turns the outline's points into edge segments: either the four sides of a closed
 * quadrilateral, or, when a corner is selected, five points whose pivot point is joined to the
 * next point through a bounding-box corner. createLabel then places each segment's formatted
 * length at its midpoint and pushes it outward according to its side. The label list is replaced
 * under its own lock and read by drawLabels, and handleTap reports the first enabled segment whose
 * touch box contains the tap.
 */
package de.prinotro.eva4mobile.measurement.surface.constructfield;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.IntStreams;
import java8.util.stream.StreamSupport;

import unnamed.AppColors;
import androidx.core.content.ContextCompat;
import unnamed.Corner;
import unnamed.EdgeDragEvent;
import unnamed.FieldGeoUtils;
import unnamed.FieldPoint;
import unnamed.MeasurementFormatter;
import unnamed.ScreenPoint;
import unnamed.Side;
import unnamed.StartPoint;

public class ContourLabeler {
    public final List<SegmentLabel> labels = new ArrayList<>();
    /**
     * Both paints are static and so shared by every instance; each constructor call sets their
     * size and colors again from its own context.
     */
    public static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final SegmentListener listener;

    public static final int textSize = FieldGeoUtils.LABEL_TEXT_SIZE;
    public static final int labelGap = FieldGeoUtils.LABEL_SPACING;
    public static final int labelSize = FieldGeoUtils.LABEL_TOUCH_SIZE;
    /**
     * Horizontal shift stored by updateLabels: drawLabels subtracts it from the label x and
     * handleTap adds it to the tap x, so taps are compared in label coordinates.
     */
    public float offsetX;

    public interface SegmentListener {
        void onSegmentSelected(EdgeDragEvent segment);
    }

    public ContourLabeler(Context context, SegmentListener listener) {
        this.listener = listener;

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(ContextCompat.getColor(context, AppColors.accent));

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(FieldGeoUtils.STROKE_WIDTH);
        strokePaint.setColor(ContextCompat.getColor(context, AppColors.outline));
    }

    public static class SegmentLabel {
        public final EdgeDragEvent segment;
        public final ScreenPoint point;
        public final String text;
        public final RectF bounds;

        public SegmentLabel(EdgeDragEvent segment, ScreenPoint point, String text, RectF bounds) {
            this.segment = segment;
            this.point = point;
            this.text = text;
            this.bounds = bounds;
        }
    }

    public final SegmentLabel createLabel(EdgeDragEvent segment, float scale, ScreenPoint origin) {
        // Field coordinates map to the screen by scaling and adding the origin, and y is negated
        // because field y grows upward while screen y grows downward. With scale 2 and origin (10,
        // 300), the field point (5, 20) lands at (20, 260).
        ScreenPoint screenPoint0 = ScreenPoint.of(segment.getStart().getX() * scale + origin.getX(), -segment.getStart().getY() * scale + origin.getY());
        ScreenPoint screenPoint1 = ScreenPoint.of(segment.getEnd().getX() * scale + origin.getX(), -segment.getEnd().getY() * scale + origin.getY());

        float x = (screenPoint0.getX() + screenPoint1.getX()) / 2F;
        float y = (screenPoint0.getY() + screenPoint1.getY()) / 2F;

        String label = MeasurementFormatter.getInstance().formatWithUnitDigits(FieldGeoUtils.distanceOffsets(segment.getStart(), segment.getEnd()), false, true, 1);

        Rect textBounds = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), textBounds);

        // Subtracting half the text width and adding half its height centers the text on the
        // midpoint, since drawText places the baseline's left end at the given point; the side
        // offsets then push the label outward.
        x = x - textBounds.width() / 2F + horizontalOffset(segment.getSide(), textBounds.width());
        y = y + textBounds.height() / 2F + verticalOffset(segment.getSide());

        // The touch box is a square of side 2 * labelSize around the text's drawing origin, not
        // around the text's visual center.
        return new SegmentLabel(segment, ScreenPoint.of(x, y), label, new RectF(x - labelSize, y - labelSize, x + labelSize, y + labelSize));
    }

    /**
     * LEFT and RIGHT move the centered text outward by the gap plus half its width, so its near
     * edge ends about labelGap from the midpoint; TOP and BOTTOM get no horizontal shift.
     */
    public final float horizontalOffset(Side side, float textWidth) {
        switch (side) {
            case LEFT: {
                return -(labelGap + textWidth / 2);
            }
            case RIGHT: {
                return labelGap + textWidth / 2;
            }
            default:
                return 0;
        }
    }

    /**
     * TOP moves the label up (negative screen y) and BOTTOM moves it down, each by the gap plus
     * half the text size.
     */
    public final float verticalOffset(Side side) {
        switch (side) {
            case TOP: {
                return -(labelGap + textSize / 2.f);
            }
            case BOTTOM: {
                return labelGap + textSize / 2.f;
            }
            default:
                return 0;
        }
    }

    public void updateLabels(List<StartPoint> screenPoints, Rect bounds, float scale, unnamed.Corner selectedCorner, float offsetX) {
        this.offsetX = offsetX;
        List<EdgeDragEvent> segments = new ArrayList<>();
        int pivot = -1;
        int other = -1;
        // With no selected corner, exactly four points form a closed quadrilateral. Segment i-1
        // runs from point i-1 to point i, the last one wraps back to point 0, and each segment
        // takes the Side at the same ordinal, so Side's declaration order must match the point
        // order.
        if (selectedCorner == null && screenPoints.size() == 4) {
            for (int i = 1; i <= screenPoints.size(); i++) {
                FieldPoint start;
                FieldPoint end;
                if (i == screenPoints.size()) {
                    start = screenPoints.get(i - 1).getPoint();
                    end = screenPoints.get(0).getPoint();
                } else {
                    start = screenPoints.get(i - 1).getPoint();
                    end = screenPoints.get(i).getPoint();
                }
                segments.add(new EdgeDragEvent(Side.values()[i - 1], start, end, false));
            }
        } else if (selectedCorner != null && screenPoints.size() == 5) {
            // The pivot is the point whose outgoing edge detours through a corner, and other is
            // the point it connects to. TOP_LEFT gives 1 to 2, and BOTTOM_LEFT gives 4 to 0,
            // wrapping around.
            switch (selectedCorner) {
                case BOTTOM_LEFT: {
                    pivot = screenPoints.size() - 1;
                    other = 0;
                    break;
                }
                case TOP_LEFT: {
                    pivot = 1;
                    other = 2;
                    break;
                }
                case TOP_RIGHT: {
                    pivot = 2;
                    other = 3;
                    break;
                }
                case BOTTOM_RIGHT: {
                    pivot = 3;
                    other = 4;
                    break;
                }
            }
            final int pivot2 = pivot;
            final int other2 = other;
            // Indices are visited in order, so segments come out in point order, with the pivot's
            // two corner segments taking the place of its direct edge; five points therefore give
            // six segments.
            IntStreams.range(0, screenPoints.size()).forEach(index -> addEdgeSegments(screenPoints, pivot2, other2, segments, bounds, scale, index));
        } else if (selectedCorner != null) {
            screenPoints.size();
        }

        // Any other mix of corner and point count leaves segments empty, so the labels are simply
        // cleared. Segment coordinates are measured from the bottom-left of bounds.
        ScreenPoint origin = ScreenPoint.of(bounds.left, bounds.bottom);

        // The list is cleared and refilled inside the lock, so drawLabels never iterates a
        // half-built list.
        synchronized (labels) {
            labels.clear();
            labels.addAll(StreamSupport.stream(segments).map(s -> ContourLabeler.this.createLabel(s, scale, origin)).collect(Collectors.toList()));
        }
    }

    // The pivot point is joined to the next point through the selected bounding box corner.
    public static void addEdgeSegments(List<StartPoint> screenPoints, int pivot, int other, List<EdgeDragEvent> segments, Rect bounds, float scale, int index) {
        StartPoint screenPoint = screenPoints.get(index);
        // The detour corner comes from the pivot point's own getCorner and is given in field
        // units: bounds width and height divided by scale, with (0, 0) at the bottom-left. The
        // detour segments are created with true, and every direct edge is created with false.
        if (index == pivot) {
            FieldPoint start = screenPoint.getPoint();
            FieldPoint end = screenPoints.get(other).getPoint();
            switch (screenPoint.getCorner()) {
                case BOTTOM_LEFT: {
                    FieldPoint corner = FieldPoint.of2d(0, 0);
                    segments.add(new EdgeDragEvent(Side.BOTTOM, start, corner, true));
                    segments.add(new EdgeDragEvent(Side.LEFT, corner, end, true));
                    break;
                }
                case TOP_LEFT: {
                    FieldPoint corner = FieldPoint.of2d(0, Math.abs(bounds.height()) / scale);
                    segments.add(new EdgeDragEvent(Side.LEFT, start, corner, true));
                    segments.add(new EdgeDragEvent(Side.TOP, corner, end, true));
                    break;
                }
                case TOP_RIGHT: {
                    FieldPoint corner = FieldPoint.of2d(bounds.width() / scale, Math.abs(bounds.height()) / scale);
                    segments.add(new EdgeDragEvent(Side.TOP, start, corner, true));
                    segments.add(new EdgeDragEvent(Side.RIGHT, corner, end, true));
                    break;
                }
                case BOTTOM_RIGHT: {
                    FieldPoint corner = FieldPoint.of2d(bounds.width() / scale, 0);
                    segments.add(new EdgeDragEvent(Side.RIGHT, start, corner, true));
                    segments.add(new EdgeDragEvent(Side.BOTTOM, corner, end, true));
                    break;
                }
            }
        } else {

            FieldPoint start = screenPoint.getPoint();
            // Every non-pivot point links straight to its successor, and the last point wraps to
            // point 0.
            FieldPoint end = screenPoints.get((index + 1) % screenPoints.size()).getPoint();

            // Indices after the pivot drop one Side ordinal because the pivot's detour already
            // spans two sides; with pivot 1, indices 0, 2, 3 and 4 take ordinals 0, 1, 2 and 3.
            if (index > pivot) {
                segments.add(new EdgeDragEvent(Side.values()[index - 1], start, end, false));
            } else {
                segments.add(new EdgeDragEvent(Side.values()[index], start, end, false));
            }
        }
    }

    public boolean handleTap(MotionEvent e) {
        // Labels are checked in list order, and the first one whose segment is enabled and whose
        // box holds the tap wins.
        for (SegmentLabel label : labels) {
            if (label.segment.isEnabled() && label.bounds.contains(e.getX() + offsetX, e.getY())) {
                listener.onSegmentSelected(label.segment);
                return true;
            }
        }
        return false;
    }

    public void drawLabels(Canvas canvas) {
        synchronized (labels) {
            for (SegmentLabel label : labels) {
                // label.point is already the baseline's left end, so it is passed to drawText
                // shifted only by offsetX.
                canvas.drawText(label.text, label.point.getX() - offsetX, label.point.getY(), textPaint);
            }
        }
    }
}
