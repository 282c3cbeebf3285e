package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the media items (photos, videos, notes) of a field or project where they were taken.
 * Positions are metres from the origin (x east, y north); a view draws them through a matrix or a
 * coordinate converter from source units, where refPointPx is the origin and pixelScale the
 * source units per metre.
 */
public class MediaItemsLayer {
    /** Marker radius in pixels, and the tap distance within which an item counts as hit. */
    public static final float MARKER_RADIUS = 12f;

    public final View host;
    public final Context context;
    public final PointF refPointPx;
    public final float pixelScale;
    public final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final List<Provider> items = new ArrayList<>();
    public final List<Coordinate> positions = new ArrayList<>();
    public boolean visible;
    public GeoPosition origin;
    /** Supplies the navigation host of the screen, to open an item from. */
    public ToolbarProvider options;
    /** The viewport matrix of the last draw, to find the items under a tap. */
    public final Matrix lastViewport = new Matrix();

    public MediaItemsLayer(Context context, PointF refPointPx, float pixelScale) {
        this(null, context, refPointPx, pixelScale);
    }

    public MediaItemsLayer(View host) {
        this(host, host.getContext(), new PointF(), 1f);
    }

    private MediaItemsLayer(View host, Context context, PointF refPointPx, float pixelScale) {
        this.host = host;
        this.context = context;
        this.refPointPx = refPointPx != null ? refPointPx : new PointF();
        this.pixelScale = pixelScale;
        markerPaint.setColor(Color.rgb(0xff, 0x98, 0x00));
        markerPaint.setStyle(Paint.Style.FILL);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (host != null) host.invalidate();
    }

    public boolean isEnabled() {
        return visible && !positions.isEmpty();
    }

    public void setOptions(ToolbarProvider options) {
        this.options = options;
    }

    /** Places items relative to origin; an item without a position there is left out. */
    public void setItems(List<? extends Provider> newItems, GeoPosition origin) {
        this.origin = origin;
        items.clear();
        positions.clear();
        if (newItems == null || origin == null) {
            return;
        }
        for (Provider item : newItems) {
            Coordinate position = item.createPosition(origin);
            if (position != null) {
                items.add(item);
                positions.add(position);
            }
        }
        if (host != null) host.invalidate();
    }

    /** A borehole field moved or turned: the items are placed again from the project reference. */
    public void updateField(GeoPosition projectRef, GeoPosition fieldZero, Coordinate northDirOffset, Object boreholePosition,
                            Object fieldZeroToGridOffset, float fieldOrientation, float minGridDistance) {
        if (projectRef != null && !projectRef.equals(origin)) {
            setItems(new ArrayList<>(items), projectRef);
        }
    }

    /** Draws the markers in a view whose viewport matrix maps metres (y north up) to pixels. */
    public void draw(Canvas canvas, Matrix viewportMatrix) {
        if (!visible || canvas == null) return;
        lastViewport.set(viewportMatrix);
        float[] point = new float[2];
        for (Coordinate position : positions) {
            point[0] = position.getX();
            point[1] = -position.getY();
            if (viewportMatrix != null) viewportMatrix.mapPoints(point);
            canvas.drawCircle(point[0], point[1], MARKER_RADIUS, markerPaint);
        }
    }

    /** Draws the markers in a view that maps source units to view pixels with converter. */
    public void draw(Canvas canvas, MapBackgroundLayer.Function<PointF, PointF> converter) {
        if (!visible || canvas == null) return;
        for (Coordinate position : positions) {
            PointF view = converter.apply(toSource(position));
            canvas.drawCircle(view.x, view.y, MARKER_RADIUS, markerPaint);
        }
    }

    private PointF toSource(Coordinate position) {
        return new PointF(refPointPx.x + position.getX() * pixelScale, refPointPx.y - position.getY() * pixelScale);
    }

    /** Names the items near a project point (metres); scale is the view's zoom. */
    public boolean showItemsNear(Context context, Coordinate point, float scale) {
        if (point == null) return false;
        float reach = MARKER_RADIUS / Math.max(pixelScale * scale, 1e-3f);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < positions.size(); i++) {
            Coordinate position = positions.get(i);
            if (Math.hypot(position.getX() - point.getX(), position.getY() - point.getY()) <= reach) {
                if (names.length() > 0) names.append('\n');
                names.append(items.get(i).getName());
            }
        }
        if (names.length() == 0) return false;
        Toast.makeText(context, names.toString(), Toast.LENGTH_LONG).show();
        return true;
    }

    /** A tap at screenPos in a view drawn through a viewport matrix. */
    public boolean onTap(Context context, ScreenPoint screenPos) {
        Matrix inverse = new Matrix();
        if (!lastViewport.invert(inverse)) return false;
        float[] point = {screenPos.getX(), screenPos.getY()};
        inverse.mapPoints(point);
        float pixelsPerMetre = lastViewport.mapRadius(1f);
        return showItemsNear(context, new Coordinate(point[0], -point[1], 0f), pixelsPerMetre / pixelScale);
    }
}
