package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a marker for each media item (photo, video, audio, note) that has a location, at its
 * position in meters east and north of the reference position, and hit-tests taps against them.
 */
public abstract class MediaMarkerOverlay {
    private final float markerSize;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean visible = true;
    private MediaSourceProvider sourceProvider;

    protected MediaMarkerOverlay(Context context, float markerSize) {
        this.markerSize = markerSize;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(markerSize / 6f);
        strokePaint.setColor(context.getResources().getColor(ColorIds.markerStroke));
    }

    /** The position the media positions are measured from; null draws nothing. */
    protected abstract GeoPosition referencePosition();

    public void setSourceProvider(MediaSourceProvider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Drawn and hit-tested only while visible and given a source. */
    public boolean isEnabled() {
        return visible && sourceProvider != null;
    }

    public List<MediaDrawInfo> getDrawInfos() {
        List<MediaDrawInfo> infos = new ArrayList<>();
        GeoPosition reference = referencePosition();
        if (sourceProvider == null || reference == null) {
            return infos;
        }
        for (MediaEntity media : sourceProvider.getItems()) {
            if (media.getLocation() != null) {
                double[] offset = GeoMath.computeOffset(reference, media.getLocation());
                infos.add(new MediaDrawInfo(media, Coordinate.fromXY((float) offset[0], (float) offset[1])));
            }
        }
        return infos;
    }

    /** Draws the marker of the item at the screen point (points[0], points[1]). */
    public void drawMarker(Canvas canvas, float[] points, MediaDrawInfo info) {
        canvas.drawCircle(points[0], points[1], markerSize / 2f, fillPaint);
        canvas.drawCircle(points[0], points[1], markerSize / 2f, strokePaint);
    }

    /**
     * True when a marker lies within half a marker of the field coordinate; the marker size is in
     * screen pixels, so it is divided by the zoom (pixels per meter) of the last drawing.
     */
    public boolean isHit(Context context, Coordinate fieldCoordinate, float zoom) {
        if (fieldCoordinate == null || zoom <= 0f) {
            return false;
        }
        float radius = markerSize / 2f / zoom;
        for (MediaDrawInfo info : getDrawInfos()) {
            float dx = info.getPosition().getX() - fieldCoordinate.getX();
            float dy = info.getPosition().getY() - fieldCoordinate.getY();
            if (dx * dx + dy * dy <= radius * radius) {
                return true;
            }
        }
        return false;
    }

    /** One media item and its position in meters from the reference position. */
    public static class MediaDrawInfo {
        private final MediaEntity media;
        private final Coordinate position;

        public MediaDrawInfo(MediaEntity media, Coordinate position) {
            this.media = media;
            this.position = position;
        }

        public MediaEntity getMedia() {
            return media;
        }

        public Coordinate getPosition() {
            return position;
        }
    }
}
