/*
 * Builds and draws a measurement grid over a view. rebuildGrid creates vertical and horizontal
 * GridLine sets from a clip rectangle, the step sizes and an anchor offset. updateExtremes then
 * finds the outermost lines and, in symmetric mode, places four selectable handles beside them.
 * drawGrid and drawLabels paint the lines, handles, clipped path points and spaced labels.
 * findHitsAt and handleHit turn touches into a handle dialog or an intersection reported to the
 * GridListener. These calls share line, handle and intersection state, and the lists are locked
 * while they are rebuilt or iterated.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GridOverlay {

    /**
     * Callbacks to the owner. acceptPath decides whether a proposed row or column of points
     * becomes a grid line. onPointSelected receives the two values of a tapped intersection.
     */
    public interface GridListener {
        boolean acceptPath(List<FieldPoint> path, boolean isHorizontal, boolean isAllFromOrigin);
        void onPointSelected(float px, float py);
    }


    public final View view;
    public final GridListener listener;
    public final Paint pointPaint;
    public final Paint gridPaint;
    /**
     * Static paints are shared by every instance, so the text size set in the constructor and in
     * drawLabels applies to all overlays at once.
     */
    public static final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint rectPaint = new Paint();

    static {
        // Colors are read from the application instance when the class loads, so that instance
        // must be available before first use.
        labelPaint.setColor(ContextCompat.getColor(PrinotroApp.getInstance(), ResourceIds3.markColor));
        rectPaint.setColor(ContextCompat.getColor(PrinotroApp.getInstance(), ResourceIds3.labelBackgroundColor));
    }

    public final float labelSize;
    public final List<GridLine> verticalLines = new ArrayList<>();
    public final List<GridLine> horizontalLines = new ArrayList<>();
    /**
     * Flat x,y pairs of the path points inside the last clip rectangle, in the layout
     * Canvas.drawPoints expects. It stays null until updatePointsInRect runs.
     */
    public float[] points;
    public PointF[][] intersections;
    /**
     * In symmetric mode this holds the top, bottom, left and right handle, in that order, as
     * filled by updateExtremes.
     */
    public final List<SelectableLine> handles = new ArrayList<>();
    public final Context context;
    /**
     * Precision mode is read from preferences once, at construction, and passed to every GridLine.
     */
    public final SiteKind settings;
    public final boolean symmetric;
    public float stepY = 1.0f;
    public float stepX = 1.0f;
    /**
     * Remainder of the site anchor modulo the step, set by rebuildGrid. It shifts the line
     * positions and is subtracted before the label spacing test.
     */
    public float offsetX = 0;
    public float offsetY = 0;
    public GridLine topLine = null;
    public GridLine bottomLine = null;
    public GridLine leftLine = null;
    public GridLine rightLine = null;
    /**
     * Set by rebuildGrid from FieldGeoUtils and passed to each new GridLine. Both start at 0,0.
     */
    public FieldPoint origin = FieldPoint.of2d(0,0);
    public FieldPoint anchor = FieldPoint.of2d(0,0);
    /**
     * Copy-on-write, so updatePointsInRect can iterate it while rebuildGrid replaces its contents.
     */
    public final List<PointF> clipPoints = new CopyOnWriteArrayList<>();

    public GridOverlay(View parent, GridListener listener, boolean symmetric) {
        this.view = parent;
        this.context = parent.getContext();
        this.listener = listener;
        this.symmetric = symmetric;
        Paint defaultPaint= new Paint();
        defaultPaint.setAntiAlias(true);
        this.pointPaint = new Paint(defaultPaint);
        this.pointPaint.setColor(context.getResources().getColor(ResourceIds3.markColor));
        // Converts 6 dp to pixels for the screen density, so point dots keep the same physical
        // size on any display.
        this.pointPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));
        this.gridPaint = new Paint(defaultPaint);
        this.gridPaint.setColor(context.getResources().getColor(ResourceIds3.gridLineColor));
        this.gridPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));
        this.settings = PrinotroApp.getInstance().getPreferences().getPrecisionMode();
        this.labelSize = FieldGeoUtils.DP_16;
        labelPaint.setTextSize(this.labelSize);
    }

    /**
     * Cancel handler of the borehole dialog. It closes the dialog, deselects the handle and
     * requests a redraw.
     */
    private void onDismissAction(SelectableLine line, DialogInterface d, int which) {
        d.dismiss();
        line.setSelected(false);
        view.invalidate();
    }

    /**
     * Proposes one new row or column of points from a handle. A visible handle walks x from inner
     * to outer radius with the label radius as y; otherwise y is walked with the label radius as
     * x. Example: inner 0, outer 3 and step 1 give the four points 0, 1, 2 and 3. The line is kept
     * only if the listener accepts the path, so a rejected path leaves no trace.
     */
    public final void addBoreholeLine(SelectableLine handle, boolean isAllFromOrigin) {
        List<FieldPoint> xs = new ArrayList<>();
        GridLine line;
        float i = handle.getInnerRadius();
        float end = handle.getOuterRadius();
        if (handle.isVisible()) {
            line = new GridLine(handle.startX, handle.startY, handle.getLabelRadius(), true, settings, origin, anchor, labelPaint);
            while (i <= end) {
                xs.add(FieldPoint.of2d(i, handle.getLabelRadius()));
                i += stepX;
            }
        } else {
            line = new GridLine(handle.startX, handle.startY, handle.getLabelRadius(), false, settings, origin, anchor, labelPaint);
            while (i <= end) {
                xs.add(FieldPoint.of2d(handle.getLabelRadius(), i));
                i += stepY;
            }
        }
        // isVisible doubles as the isHorizontal flag, which matches the list the line joins below.
        if (listener.acceptPath(xs, handle.isVisible(), isAllFromOrigin)) {
            if (handle.isVisible()) {
                horizontalLines.add(line);
            } else {
                verticalLines.add(line);
            }
        }
    }

    /**
     * Hands the matrix, the bounds and the shared label paint to each line's transform.
     */
    public void transformLines(Matrix matrix, RectF bounds) {
        for (int i = 0; i < verticalLines.size(); i++) {
            verticalLines.get(i).transform(matrix, bounds, labelPaint);
        }
        for (int i = 0; i < horizontalLines.size(); i++) {
            horizontalLines.get(i).transform(matrix, bounds, labelPaint);
        }
    }

    /**
     * A single scan, starting from the first line, finds the smallest and largest value in each
     * direction. Values 3, 1, 5 give top 1 and bottom 5.
     */
    public final void updateExtremes(float stepX, float stepY){
        synchronized (horizontalLines) {
            if (horizontalLines.size() > 0) {
                topLine = horizontalLines.get(0);
                bottomLine = horizontalLines.get(0);
                for (GridLine line : horizontalLines) {
                    // else-if is enough here: topLine's value never exceeds bottomLine's, so no
                    // single line can beat both.
                    if (line.getValue() > bottomLine.getValue()) {
                        bottomLine = line;
                    } else if (line.getValue() < topLine.getValue()) {
                        topLine = line;
                    }
                }
            }
        }
        synchronized (verticalLines) {
            if (verticalLines.size() > 0) {
                leftLine = verticalLines.get(0);
                rightLine = verticalLines.get(0);
                for (GridLine line : verticalLines) {
                    if (line.getValue() > rightLine.getValue()) {
                        rightLine = line;
                    } else if (line.getValue() < leftLine.getValue()) {
                        leftLine = line;
                    }
                }
            }
        }

        // Handles need all four extremes. If either list is empty, the previous handles stay in
        // place.
        if (symmetric && leftLine != null && topLine != null && rightLine != null && bottomLine != null) {
            // Handles sit one scaled stride from the outer lines and span two strides past them.
            // Their value is one step beyond: a top value of 0 with stepY 2 gives a handle value
            // of -2, which is where the next added row starts.
            float leadScale = Math.min(stepX, stepY);
            float strideX =  FieldGeoUtils.scaleOffset(stepX, leadScale);
            float strideY =  FieldGeoUtils.scaleOffset(stepY, leadScale);
            SelectableLine topHandle = new SelectableLine(leftLine.x - 2 * strideX, rightLine.x + 2 * strideX, topLine.y + strideY, topLine.y + strideY, true, leftLine.getValue(), rightLine.getValue(), topLine.getValue() - stepY, gridPaint, context);
            SelectableLine bottomHandle = new SelectableLine(leftLine.x - 2 * strideX, rightLine.x + 2 * strideX, bottomLine.y - strideY, bottomLine.y - strideY, true, leftLine.getValue(), rightLine.getValue(), bottomLine.getValue() + stepY, gridPaint, context);
            SelectableLine leftHandle = new SelectableLine(leftLine.x - strideX, leftLine.x - strideX, bottomLine.y - 2 * strideY, topLine.y + 2 * strideY, false, topLine.getValue(), bottomLine.getValue(), leftLine.getValue() - stepX, gridPaint, context);
            SelectableLine rightHandle = new SelectableLine(rightLine.x + strideX, rightLine.x + strideX, bottomLine.y - 2 * strideY, topLine.y + 2 * strideY, false, topLine.getValue(), bottomLine.getValue(), rightLine.getValue() + stepX, gridPaint, context);
            // Replaced under the lock, so drawGrid and findHitsAt see either the old four handles
            // or the new four.
            synchronized (handles) {
                handles.clear();
                handles.add(topHandle);
                handles.add(bottomHandle);
                handles.add(leftHandle);
                handles.add(rightHandle);
            }
        }
    }

    /**
     * A handle opens the borehole dialog and returns false. An intersection reports its vertical
     * value as width and its horizontal value as height to the listener, and returns true.
     * Anything else returns false.
     */
    public boolean handleHit(Locatable target) {
        if (target instanceof SelectableLine) {
            showBoreholeMenu((SelectableLine) target);
        } else if (target instanceof SquareHitArea) {
            SquareHitArea hitArea = (SquareHitArea)target;
            listener.onPointSelected(hitArea.getWidth(), hitArea.getHeight());
            return true;
        }
        return false;
    }


    /**
     * Simulates a tap on a handle chosen by index, so it needs the four handles built in symmetric
     * mode. With fewer handles, get throws IndexOutOfBoundsException.
     */
    public void addBorehole(ContextAction ca) {
        switch (ca) {
            case AddBoreholesTop:
                handleHit(handles.get(1));
                break;
            case AddBoreholesBottom:
                handleHit(handles.get(0));
                break;
            case AddBoreholesLeft:
                handleHit(handles.get(2));
                break;
            case AddBoreholesRight:
                handleHit(handles.get(3));
                break;
        }
    }

    /**
     * Keeps only the path points inside clipRect and flattens them. Points (1,2) and (3,4) both
     * inside give {1,2,3,4}. RectF.contains excludes the right and bottom edges and is false for
     * an empty rectangle.
     */
    public final void updatePointsInRect(RectF clipRect) {
        List<PointF> pfs = new ArrayList<> ();
        for (PointF p: clipPoints) {
            if (clipRect.contains(p.x, p.y)) {
                pfs.add(p);
            }
        }
        points = new float[2 * pfs.size()];
        for (int i = 0; i < pfs.size(); i++) {
            points[2 * i] = pfs.get(i).x;
            points[2 * i + 1] = pfs.get(i).y;
        }
    }

    /**
     * Draws nothing unless both line sets are non-empty. When zoomPlusMinus is false, lines and
     * handles are drawn, and lines span the outer lines widened by one scaled step, or two in
     * symmetric mode, which reaches past the handles. Points are drawn either way.
     */
    public void drawGrid(Canvas canvas, RectF clipRect, boolean zoomPlusMinus, float stepX, float stepY){

        if (verticalLines.size() > 0 && horizontalLines.size() > 0) {
            float leadScale = Math.min(stepX, stepY);

            if (!zoomPlusMinus) {
                float mazeX = 0;
                float mazeY = 0;
                float mazeW = 0;
                float mazeH = 0;

                // Without all four extremes the span stays 0,0, so the lines are drawn with zero
                // length.
                if (rightLine != null && leftLine != null && bottomLine != null && topLine != null) {
                    // This local shadows the offsetX field, which is left unchanged.
                    float offsetX = FieldGeoUtils.scaleOffset(stepX, leadScale) * (symmetric ? 2 : 1);
                    float offsetY = FieldGeoUtils.scaleOffset(stepY, leadScale) * (symmetric ? 2: 1);
                    mazeX = leftLine.x - offsetX;
                    mazeW = rightLine.x + offsetX;
                    mazeY = topLine.y + offsetY;
                    mazeH = bottomLine.y - offsetY;
                }

                synchronized (verticalLines) {
                    for (GridLine line : verticalLines) {
                        // Only the line's x is tested against the clip rectangle, and a line that
                        // passes is drawn over the full span.
                        if (clipRect.left <= line.x && clipRect.right >= line.x) {
                            canvas.drawLine(line.x, mazeY, line.x, mazeH, gridPaint);
                        }
                    }
                }
                synchronized (horizontalLines) {
                    for (GridLine line : horizontalLines) {
                        if (clipRect.top <= line.y && clipRect.bottom >= line.y) {
                            canvas.drawLine(mazeX, line.y, mazeW, line.y, gridPaint);
                        }
                    }
                }

                synchronized (handles) {
                    for (SelectableLine handle : handles) {
                        handle.draw(canvas);
                    }
                }
            }
            if (points != null && points.length > 0) {
                canvas.drawPoints(points, pointPaint);
            }
        }

    }

    /**
     * Dividing by the canvas scale keeps labels at a constant on-screen size: at scale 2, a 16 dp
     * size becomes 8 canvas units. Zoom levels above 1 space labels by five steps, level 1 by two,
     * and any other level by one.
     */
    public void drawLabels( Canvas canvas, RectF clipRect, int zoomLevel, float scale) {
        labelPaint.setTextSize(this.labelSize / scale);

        float vStep = stepY, hStep = stepX;
        float mod = 1.0f;
        if (zoomLevel > 1) {
            mod = 5.0f;
        } else if (zoomLevel > 0) {
            mod = 2.0f;
        }
        vStep *= (0 + mod);
        hStep *= (0 + mod);
        synchronized (verticalLines) {
            for (GridLine line : verticalLines) {
                if (clipRect.left <= line.x && clipRect.right >= line.x) {
                    // The line value minus the offset is taken mod the widened step and checked
                    // with isWithin against 0 and 0.1. Adding 0.001 stops a value just below a
                    // multiple from wrapping: 4.9999 with step 5 gives 0.0009, not 4.9999.
                    if (FieldGeoUtils.isWithin(((float) (Math.abs(line.getValue() - offsetX) + 0.001f)) % hStep, 0, 0.1f)) {
                        if (line.label != null && line.labelBounds != null) {
                            canvas.drawRect(line.labelBounds, rectPaint);
                            canvas.drawText(line.label, line.labelX, line.labelY, labelPaint);
                        }
                    }
                }
            }
        }
        synchronized (horizontalLines) {
            for (GridLine line : horizontalLines) {
                if (clipRect.top <= line.y && clipRect.bottom >= line.y) {
                    if (FieldGeoUtils.isWithin(((float) (Math.abs(line.getValue() - offsetY) + 0.001f)) % vStep, 0, 0.1f)) {
                        if (line.label != null && line.labelBounds != null) {
                            canvas.drawRect(line.labelBounds, rectPaint);
                            canvas.drawText(line.label, line.labelX, line.labelY, labelPaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the rectangle from the outer lines' screen positions, passing the bottom line's y as
     * RectF top and the top line's y as bottom. Missing extremes count as 0.
     */
    public RectF getBounds() {
        float l = leftLine != null ? leftLine.x : 0;
        float r = rightLine != null ? rightLine.x : 0;
        float b = bottomLine != null ? bottomLine.y : 0;
        float t = topLine != null ? topLine.y : 0;
        return new RectF(l, b, r , t);
    }

    /**
     * Clears every handle's selection first. It then collects the handles whose bounds hold the
     * touch, and intersections within a square area of half DP_18 around each crossing. The
     * crossing scan runs only when points is non-empty.
     */
    public List<Locatable> findHitsAt(float x, float y) {
        List<Locatable> hits = new ArrayList<>();
        synchronized (handles) {
            for (SelectableLine handle : handles) {
                handle.setSelected(false);
                if (handle.getBounds().contains(x, y)) {
                    hits.add(handle);
                }
            }
        }
        float radius = FieldGeoUtils.DP_18 / 2.0f;

        if (points != null && points.length > 0 && horizontalLines.size() > 0 && verticalLines.size() > 0) {
            synchronized (horizontalLines) {
            synchronized (verticalLines) {
                for (int h = 0; h < horizontalLines.size(); h++) {
                    for (int v = 0; v < verticalLines.size(); v++) {
                        // Keeps h and v inside the intersections array, which can be smaller than
                        // the lists if lines were added after the last rebuild.
                        if (h < intersections.length && v < intersections[h].length) {
                            PointF pos = intersections[h][v];
                            GridLine labelH = horizontalLines.get(h);
                            GridLine labelV = verticalLines.get(v);
                            // The vertical value goes in as width and the horizontal value as
                            // height; handleHit passes them on as px/py.
                            SquareHitArea ha = new SquareHitArea(pos.x, pos.y, radius, (float) labelV.getValue(), (float) labelH.getValue());

                            if (ha.contains(x, y)) {
                                hits.add(ha);
                            }
                        }
                    }
                }
            }
            }
        }

        return hits;
    }

    /**
     * Offers to add all boreholes along the handle, to cancel, and, only without a hardware
     * keyboard, to add a single one. Both add choices call addBoreholeLine and differ only in
     * isAllFromOrigin.
     */
    public final void showBoreholeMenu(SelectableLine line) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.boreholesTitle))
                .setMessage(context.getString(R.string.boreholesNoExact))
                .setNegativeButton(context.getString(R.string.boreholesAddAllFrom), (d, i) -> onAddAllBoreholes(line, d, i))
                .setNeutralButton(context.getString(R.string.cancel), (d, i) ->  onDismissAction(line, d, i));
        if (!FieldGeoUtils.hasHardwareKeyboard(context.getResources())) {
            builder.setPositiveButton(context.getString(R.string.boreholesAddSingle), (d, i) -> onAddSingleBorehole(line, d, i));
        }
        builder.create().show();
    }

    private void onAddAllBoreholes(SelectableLine handle, DialogInterface d, int i) {
        addBoreholeLine(handle, true);
    }

    private void onAddSingleBorehole(SelectableLine handle, DialogInterface d, int i) {
        addBoreholeLine(handle, false);
    }

    /**
     * Empties only the two line lists. Extremes, handles, intersections and points keep their last
     * values until the next rebuild.
     */
    public void clear() {
        synchronized (verticalLines) {
            verticalLines.clear();
        }
        synchronized (horizontalLines) {
            horizontalLines.clear();
        }
    }


    /**
     * Stores the steps and path, then derives the anchor offset, origin and anchor. It builds
     * lines on both sides of zero in local lists and swaps them into the fields under their locks.
     * Last, it refreshes extremes, handles and the intersection table. clipRect.bottom serves as
     * minY and clipRect.top as maxY.
     */
    public void rebuildGrid(GeoPosition mazeOffset, GeoPosition siteOffset, Coordinate currentPoint, BoreholeEntity fixedBorehole, Float deviceLatitude, RectF clipRect, float stepX, float stepY, FieldPoint siteAnchor, List<PointF> path) {
        this.stepX = stepX;
        this.stepY = stepY;
        clipPoints.clear();
        clipPoints.addAll(path);
        float leadScale = Math.min(stepX, stepY);
        float minX = clipRect.left;
        float minY = clipRect.bottom;
        float maxX = clipRect.right;
        float maxY = clipRect.top;

        if (siteAnchor != null) {
            // Java's % keeps the dividend's sign: an anchor x of 7.5 with step 2 gives 1.5, and
            // -7.5 gives -1.5.
            offsetX = siteAnchor.getX() % stepX;
            offsetY = siteAnchor.getY() % stepY;
        }
        // A null latitude counts as 0 for both offsets.
        origin = FieldGeoUtils.getProjectRefToFieldZeroOffset(mazeOffset, siteOffset, currentPoint, deviceLatitude != null ? deviceLatitude : 0f);
        anchor = FieldGeoUtils.getBhFieldZeroToGridOffset(siteOffset, fixedBorehole != null ? fixedBorehole.getGeoPosition() : null,
                fixedBorehole != null ? fixedBorehole.getPosition() : null, deviceLatitude != null ? deviceLatitude : 0f);

        int safety = 0;
        // These locals shadow the fields. The fields are only touched in the locked swap below.
        List<GridLine> verticalLines = new ArrayList<>();
        List<GridLine> horizontalLines = new ArrayList<>();
        // Starts one step below the offset and walks down while the value stays above half a step
        // past minX. Offset 0, step 1 and minX -2.2 give -1 and -2, stopping at -3 because -3 is
        // not above -2.7.
        if (minX < 0) {
            // vertical lines left of zero
            float lineX = -stepX + offsetX;
            while (lineX > (minX - stepX / 2)) {
                PointF p = FieldGeoUtils.scalePoint(lineX, minY, leadScale);
                verticalLines.add(new GridLine(p.x, 0, lineX, false,  settings, origin, anchor, gridPaint));
                // Stops each direction after 20,001 lines, so a tiny step cannot grow the list
                // without bound.
                if (++safety > 20_000) break;
                lineX -= stepX;
            }
        }

        safety = 0;
        // vertical lines from zero to the right edge
        float lineX = offsetX + 0.0f;
        while (lineX < maxX + stepX / 2) {
            {
                PointF p = FieldGeoUtils.scalePoint(lineX, minY, leadScale);
                verticalLines.add(new GridLine(p.x, 0, lineX, false, settings, origin, anchor, gridPaint));
            }
            if (++safety > 20_000) break;
            lineX += stepX;
        }

        safety = 0;
        if (minY < 0) {
            // horizontal lines below zero
            float lineY = -stepY + offsetY;
            while (lineY > (minY - stepY / 2)) {
                PointF p = FieldGeoUtils.scalePoint(minX, -1 * lineY, leadScale);
                horizontalLines.add(new GridLine(0, p.y, lineY, true, settings, origin, anchor, gridPaint));
                if (++safety > 20_000) break;
                lineY -= stepY;
            }
        }

        safety = 0;
        // horizontal lines from zero to the top edge
        double lineY = offsetY + 0.0f;
        while (lineY < maxY + stepY / 2) {
            {
                PointF p = FieldGeoUtils.scalePoint(minX, (float) (-1.0 * lineY), leadScale);
                horizontalLines.add(new GridLine(0, p.y, (float) lineY, true, settings, origin, anchor, gridPaint));
            }
            if (++safety > 20_000) break;
            lineY += stepY;
        }

        synchronized (this.horizontalLines) {
            this.horizontalLines.clear();
            this.horizontalLines.addAll(horizontalLines);
        }
        synchronized (this.verticalLines) {
            this.verticalLines.clear();
            this.verticalLines.addAll(verticalLines);
        }

        // Must run after the swap because it reads the new lists. In symmetric mode it also
        // rebuilds the handles.
        updateExtremes(stepX, stepY);

        synchronized (this.horizontalLines) {
            // Rows follow horizontal lines and columns vertical lines, matching the [h][v] lookup
            // in findHitsAt.
            intersections = new PointF[this.horizontalLines.size()][this.verticalLines.size()];
        }
        for (int h = 0; h < this.horizontalLines.size(); h++) {
            float y = this.horizontalLines.get(h).y;
            for (int v = 0; v < this.verticalLines.size(); v++) {
                float x = this.verticalLines.get(v).x;
                intersections[h][v] = new PointF( x, y);
            }
        }
    }

    public void updatePoints(RectF clipRect) {
        updatePointsInRect(clipRect);
    }


}
