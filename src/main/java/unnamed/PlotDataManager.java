package unnamed;

import android.graphics.Canvas;

import java.util.List;

/**
 * The data of an oscilloscope view: one drawable per reading. Stored borehole measurements and
 * surface tracks each become a drawable; the simple (live) view has one drawable that takes the
 * values as they arrive.
 */
public class PlotDataManager {
    public final OscilloscopeView owner;
    public OsciDrawable[] drawables;
    public boolean drawingEnabled = true;
    public int scale = 10;
    public float pixelPerMeter;
    public float maxMeterAboveSurface = -1f;
    public float maxMeterUnderSurface = -1f;
    public float selectionStart = -1f;
    public float selectionEnd = -1f;

    public PlotDataManager(OscilloscopeView owner) {
        this.owner = owner;
    }

    public OsciDrawable[] getDrawables() {
        return drawables;
    }

    /**
     * Takes the borehole measurements (one drawable each, their segments scaled to pixelPerMeter)
     * and the depth range; without measurements one live drawable is kept.
     */
    public void updateScale(List<?> readings, float pixelPerMeter, float maxMeterAboveSurface, float maxMeterUnderSurface,
            float selectionStart, float selectionEnd) {
        this.pixelPerMeter = pixelPerMeter;
        this.maxMeterAboveSurface = maxMeterAboveSurface;
        this.maxMeterUnderSurface = maxMeterUnderSurface;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        if (readings == null || readings.isEmpty()) {
            if (drawables == null || drawables.length != 1) {
                drawables = new OsciDrawable[]{new GradientStrokeRenderer((OsciDataModel) null, owner, this)};
            }
            drawables[0].refresh();
            return;
        }
        OsciDrawable[] next = new OsciDrawable[readings.size()];
        for (int i = 0; i < next.length; i++) {
            OsciDataModel model = (OsciDataModel) readings.get(i);
            next[i] = new GradientStrokeRenderer(model, owner, this);
            next[i].updateRect(model.getSegments(), true, 1f);
        }
        drawables = next;
    }

    /** One drawable per surface track, each with its segments. */
    public void updateTracks(List<? extends SensorTrack2> tracks) {
        OsciDrawable[] next = new OsciDrawable[tracks.size()];
        for (int i = 0; i < next.length; i++) {
            SensorTrack2 track = tracks.get(i);
            next[i] = new GradientStrokeRenderer(track, owner, this);
            next[i].updateRect(track.getSegments(), true, 1f);
        }
        drawables = next;
    }

    /** Gives each drawable the reading of the same id, e.g. with a new compensation. */
    public void setParameters(List<CompensatedReading> parameters) {
        if (drawables == null) return;
        for (OsciDrawable drawable : drawables) {
            for (CompensatedReading parameter : parameters) {
                if (drawable.getParameter() == null || drawable.getParameter().getId() == parameter.getId()) {
                    drawable.setParameter(parameter);
                    break;
                }
            }
        }
    }

    /** Appends a live value to the first drawable; one value per pixel row is kept. */
    public void addValue(double value) {
        if (drawables == null || drawables.length == 0) {
            drawables = new OsciDrawable[]{new GradientStrokeRenderer((OsciDataModel) null, owner, this)};
        }
        drawables[0].addValue(value, Math.max(1, owner.getAvailableHeight()));
    }

    /** The value as shown, plus the compensation of the first reading while compensated. */
    public double convertValue(double value) {
        if (owner.compensated && drawables != null && drawables.length > 0 && drawables[0].getParameter() != null) {
            return value + drawables[0].getParameter().getCompensation();
        }
        return value;
    }

    /** The newest value shown, 0 without values. */
    public double getCurrentValue() {
        if (drawables == null || drawables.length == 0) return 0d;
        OsciDrawable drawable = drawables[0];
        int count = drawable.getValues().length;
        return count > 0 ? drawable.shownValue(count - 1) : 0d;
    }

    /** The largest absolute value shown by any drawable. */
    public double getMaxVisibleValue() {
        double max = 0d;
        if (drawables == null) return max;
        for (OsciDrawable drawable : drawables) {
            for (int i = 0; i < drawable.getValues().length; i++) {
                max = Math.max(max, Math.abs(drawable.shownValue(i)));
            }
        }
        return max;
    }

    public void clearReadings() {
        if (drawables == null) return;
        for (OsciDrawable drawable : drawables) {
            drawable.clearValues();
        }
    }

    public void setScale(int scale) {
        this.scale = scale;
        if (drawables == null) return;
        for (OsciDrawable drawable : drawables) {
            drawable.onResize();
        }
    }

    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }

    public void draw(Canvas canvas, float[] matrixValues) {
        if (!drawingEnabled || drawables == null) return;
        for (OsciDrawable drawable : drawables) {
            drawable.draw(canvas);
        }
    }
}
