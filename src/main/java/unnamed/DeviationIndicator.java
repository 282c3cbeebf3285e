/*
 * Turns the lateral offset between a measured start position and the expected carrier position
 * into a signed, normalized deviation and feeds it, scaled by 100, to a DeviationGauge. Offsets
 * inside the lower bound count as zero. Beyond it, only the excess is divided by the band width
 * between the lower and upper bounds. Both bounds are read once in the constructor from percent
 * settings divided by 100. The gauge is drawn only while both the visible and enabled flags are
 * set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

import de.prinotro.eva4mobile.common.PrinotroApp;

public class DeviationIndicator {

    public MeasurementMapView host;
    public DeviationGauge indicator;
    public final float upperBound;
    public final float lowerBound;
    public boolean visible = true;
    /** Off while the page does not follow a path. */
    public boolean enabled = true;

    /**
     * The host is kept only if it is a MeasurementMapView; otherwise it stays null and the heading
     * is then treated as not reversed.
     */
    public DeviationIndicator(ChartView host) {
        this.indicator = new DeviationGauge(host.getContext());
        this.indicator.setColorHigh(host.getContext().getResources().getColor(ColorIds.deviationHigh));
        this.indicator.setColorLow(host.getContext().getResources().getColor(ColorIds.deviationLow));
        // The gauge range of 100 matches the factor of 100 applied before each setDeviation call.
        this.indicator.setMaxAbsoluteDeviation(100);
        if ((host instanceof MeasurementMapView)) {
            this.host = ((MeasurementMapView) host);
        }

        // Get Data from Store
        lowerBound = (float) PrinotroApp.getInstance().getSettings().getDeviationLowerPercent() / 100;
        upperBound = (float) PrinotroApp.getInstance().getSettings().getDeviationUpperPercent() / 100;
    }

    /**
     * Returns 0 and leaves the gauge untouched when either argument is null. Otherwise it returns
     * the normalized value without the factor of 100 that the gauge receives.
     */
    public float updateDeviation(FieldPoint spt, ProbeResult me) {
        float deviation = 0;

        if (spt != null && me != null) {

            float carrierX = spt.getX();
            PointF carrierPosition = CarrierManager.getInstance().getCarrierSystem().getPosition();
            float resultX = me.getStart().getX();
            // The expected position is carrierX plus the carrier system's x, or carrierX minus it
            // when the host reports a reversed heading; the measured start x minus that gives the
            // raw offset.
            float resultDeviation = resultX - ((host != null && host.isHeadingReversed()) ? (carrierX - carrierPosition.x) : (carrierX + carrierPosition.x));

            final float absDeviation = Math.abs(resultDeviation);
            // Example with lowerBound 0.1 and upperBound 0.3, raw offset 0.25: (0.25 - 0.1) / 0.2
            // = 0.75, negated to -0.75, so the gauge gets -75. A reversed heading flips the result
            // back to 0.75. The value is not clamped, so offsets past upperBound exceed magnitude
            // 1.
            if (absDeviation > lowerBound) {
                // Calculate deviation
                float boundaryValue = resultDeviation >= 0 ? +lowerBound : -lowerBound;
                resultDeviation -= boundaryValue;
                deviation = resultDeviation / (upperBound - lowerBound);
                deviation *= -1;

                if (host != null && host.isHeadingReversed()) deviation *= -1;

                this.indicator.setDeviation(deviation * 100);
            } else {
                this.indicator.setDeviation(deviation);
            }
        }
        return deviation;
    }

    /**
     * Works on a precomputed offset with the same dead band and scaling as updateDeviation, but
     * without the sign inversion or the heading check. For example, -0.2 with bounds 0.1 and 0.3
     * gives -0.5.
     */
    public float computeDeviation(float deviation) {
        final float absDeviation = Math.abs(deviation);
        float localDeviation = 0f;

        if (absDeviation > lowerBound) {
            float boundaryValue = deviation >= 0 ? +lowerBound : -1 * lowerBound;
            deviation -= boundaryValue;
            localDeviation = deviation / (upperBound - lowerBound);

            this.indicator.setDeviation(localDeviation * 100);
        } else {
            this.indicator.setDeviation(0);
        }
        return localDeviation;
    }

    public void draw(Canvas canvas) {
        if (this.visible && this.enabled) {
            this.indicator.draw(canvas);
        }

    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
