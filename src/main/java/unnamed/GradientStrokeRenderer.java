/*
 * An oscilloscope drawable that draws track segments as GradientSegmentDrawable and adds a thin
 * vertical bar at the view's horizontal center. Both constructors set up a 2dp fill paint. Only
 * when the app's unit system is GRADIENT do they also create a SensorCurveSampler, filled for the
 * current scale and screen width, which every created segment receives. updateRect makes the bar
 * one stroke tall, each onProgress lengthens it by one stroke, and draw paints it before the base
 * drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import de.prinotro.eva4mobile.common.PrinotroApp;

public class GradientStrokeRenderer extends OsciDrawable {

    public final Paint paint;
    public boolean gradientEnabled;
    /**
     * Advanced once per onProgress while below the segment count; multiplied by the stroke width
     * to give the bar's height.
     */
    public int segmentIndex;
    public RectF strokeRect;
    public SensorCurveSampler gradientHelper;
    /**
     * Stays 0 unless the owner reports a width above 1; the sampler is filled with this value.
     */
    public int screenWidth;

    public GradientStrokeRenderer(OsciDataModel model, OscilloscopeView owner, PlotDataManager dataManager) {
        // A null model passes null readings to the base class.
        super(model != null ? CompensatedReading.create(model.getReadings(), model.getCompensation()) : null, owner, dataManager);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                owner.getResources().getDisplayMetrics()));
        paint.setColor(owner.toSampleIndex(0.0D));
        gradientEnabled = PrinotroApp.getInstance().getSettings().getUnitSystem() == UnitSystem.GRADIENT;
        if (gradientEnabled) {
            // A width of 1 or less keeps the earlier value, which is 0 in a constructor.
            if (owner.getScreenWidth() > 1f)
                screenWidth = owner.getScreenWidth();
            gradientHelper = new SensorCurveSampler(owner.sampler, this);
            gradientHelper.fillSamples(owner.getCurrentScale(), screenWidth);
        }
    }

    public GradientStrokeRenderer(SensorTrack trackNow, OscilloscopeView owner,
            PlotDataManager dataManager) {
        super(CompensatedReading.fromTrack(0, trackNow), owner, dataManager);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                owner.getResources().getDisplayMetrics()));
        paint.setColor(owner.toSampleIndex(0.0D));
        gradientEnabled = PrinotroApp.getInstance().getSettings().getUnitSystem() == UnitSystem.GRADIENT;
        if (gradientEnabled) {
            if (owner.getScreenWidth() > 1f)
                screenWidth = owner.getScreenWidth();

            gradientHelper = new SensorCurveSampler(owner.sampler, this);
            gradientHelper.fillSamples(owner.getCurrentScale(), screenWidth);
        }
    }

    @Override
    public DrawableShape createSegment(float startX, float startY, float endX, float endY, int index,
            boolean isNew, OutsideMode stopped) {
        // All segments share one gradient flag, width and sampler; the sampler is null when
        // gradient mode is off.
        return new GradientSegmentDrawable(owner, gradientEnabled, screenWidth,
                gradientHelper,
                startX, startY, endX, endY, index, isNew);
    }

    @Override
    public void draw(Canvas canvas) {
        if (strokeRect != null) {
            // Drawn first, so the segments paint over the bar.
            canvas.drawRect(strokeRect, paint);
        }
        super.draw(canvas);
    }

    @Override
    public void onProgress(double progressFactor) {
        super.onProgress(progressFactor);
        // Example: a 2dp stroke at density 2 is 4px, so after 3 progress steps bottom =
        // DIMEN_HEIGHT_OFFSET + 12.
        if (segments != null && segmentIndex < segments.length) {
            segmentIndex++;
            if (strokeRect != null) {
                strokeRect.bottom = OscilloscopeView.DIMEN_HEIGHT_OFFSET
                        + paint.getStrokeWidth() * segmentIndex;
            }
        }
    }

    @Override
    public void updateRect(TrackSegment[] newSegments, boolean isNew, float scaleY) {
        super.updateRect(newSegments, isNew, scaleY);
        // The bar is one stroke wide, centered on owner.getCenterX(), and starts one stroke tall.
        strokeRect = new RectF(owner.getCenterX() - paint.getStrokeWidth() / 2f,
                OscilloscopeView.DIMEN_HEIGHT_OFFSET,
                owner.getCenterX() + paint.getStrokeWidth() / 2f,
                OscilloscopeView.DIMEN_HEIGHT_OFFSET + paint.getStrokeWidth());
    }

    @Override
    public void onResize() {
        super.onResize();
        // The sampler exists only in gradient mode, so it is refilled only then, with the new
        // scale and width.
        if (gradientEnabled) {
            if (owner.getScreenWidth() > 1f)
                screenWidth = owner.getScreenWidth();
            gradientHelper.fillSamples(owner.getCurrentScale(), screenWidth);
        }
    }
}
