package unnamed;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One reading drawn by an oscilloscope: each value is a horizontal bar from the centre line to the
 * value's position, one row per value from the top down, coloured by the view's colour scale.
 * The values come from the reading (a stored measurement) or are appended live.
 */
public abstract class OsciDrawable {

    /** A position on the value axis, in pixels. */
    public static final class Sample {
        public final double value;

        public Sample(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }

    public final OscilloscopeView owner;
    public final PlotDataManager dataManager;
    public CompensatedReading parameter;
    public double[] values;
    /** Height in pixels of each row; rows without their own height share the available height. */
    public float[] rowHeights;
    public DrawableShape[] segments;
    public double progress = 1d;

    public OsciDrawable(CompensatedReading parameter, OscilloscopeView owner, PlotDataManager dataManager) {
        this.parameter = parameter;
        this.owner = owner;
        this.dataManager = dataManager;
        this.values = parameter != null ? parameter.getValues().clone() : new double[0];
    }

    /** Builds the shape of one bar; color is the colour of the value. */
    public abstract DrawableShape createSegment(float startX, float startY, float endX, float endY, int color,
            boolean isNew, OutsideMode stopped);

    public CompensatedReading getParameter() {
        return parameter;
    }

    /** Takes a new compensation (or reading) and redraws. */
    public void setParameter(CompensatedReading parameter) {
        this.parameter = parameter;
        refresh();
    }

    public double[] getValues() {
        return values;
    }

    /** A value as shown: plus the compensation while the view shows compensated values. */
    public double shownValue(int index) {
        return owner.compensated && parameter != null ? values[index] + parameter.getCompensation() : values[index];
    }

    /** Appends a live value; at most one value per pixel row of the view is kept. */
    public void addValue(double value, int maxCount) {
        double[] next = Arrays.copyOf(values, values.length + 1);
        next[values.length] = value;
        if (maxCount > 0 && next.length > maxCount) {
            next = Arrays.copyOfRange(next, next.length - maxCount, next.length);
        }
        values = next;
        rowHeights = null;
        refresh();
    }

    public void clearValues() {
        values = new double[0];
        rowHeights = null;
        refresh();
    }

    /**
     * The x position of a value: the centre line for 0 and the view's edges at plus and minus the
     * scale. With clampLow or clampHigh the position is kept inside the view on that side.
     */
    public Sample sample(float value, boolean clampLow, boolean clampHigh) {
        float center = owner.getCenterX();
        double x = center + value * center / Math.max(1, owner.scale);
        if (clampLow) x = Math.max(0d, x);
        if (clampHigh) x = Math.min(owner.getScreenWidth(), x);
        return new Sample(x);
    }

    /** Takes the values and row heights of track segments (their pixel lengths) and redraws. */
    public void updateRect(TrackSegment[] newSegments, boolean isNew, float scaleY) {
        List<Double> newValues = new ArrayList<>();
        List<Float> heights = new ArrayList<>();
        for (TrackSegment segment : newSegments) {
            if (segment.values == null || segment.values.length == 0) continue;
            float height = segment.pixels * scaleY / segment.values.length;
            for (float value : segment.values) {
                newValues.add((double) value);
                heights.add(height);
            }
        }
        values = new double[newValues.size()];
        rowHeights = new float[heights.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = newValues.get(i);
            rowHeights[i] = heights.get(i);
        }
        build(isNew);
    }

    /** Rebuilds the bars from the values. */
    public void refresh() {
        build(false);
    }

    public void onResize() {
        refresh();
    }

    public void onProgress(double progressFactor) {
        this.progress = progressFactor;
    }

    public void draw(Canvas canvas) {
        DrawableShape[] shapes = segments;
        if (shapes == null) return;
        for (DrawableShape shape : shapes) {
            if (shape != null) shape.draw(canvas);
        }
    }

    private void build(boolean isNew) {
        int count = values.length;
        DrawableShape[] shapes = new DrawableShape[count];
        float center = owner.getCenterX();
        float defaultHeight = count > 0 ? (float) owner.getAvailableHeight() / count : 0f;
        float y = OscilloscopeView.DIMEN_HEIGHT_OFFSET;
        for (int i = 0; i < count; i++) {
            double value = shownValue(i);
            float height = rowHeights != null && i < rowHeights.length ? rowHeights[i] : defaultHeight;
            float x = (float) sample((float) value, true, true).getValue();
            OutsideMode mode = value < -owner.scale ? OutsideMode.OUTSIDE_MINUS
                    : value > owner.scale ? OutsideMode.OUTSIDE_PLUS : OutsideMode.NORMAL;
            shapes[i] = createSegment(Math.min(center, x), y, Math.max(center, x), y + height,
                    owner.toSampleIndex(value), isNew, mode);
            y += height;
        }
        segments = shapes;
    }
}
