/*
 * Animates a chart view to the start of a probe result's line, deriving the duration from the line
 * length and a speed, and cancels that animation on request.
 */
package unnamed;

public class ContourDrawer {
    public ChartView contourLayer;
    public SpeedMeter scaleProvider;

    public ContourDrawer(ChartView contourLayer, SpeedMeter scaleProvider) {
        this.contourLayer = contourLayer;
        this.scaleProvider = scaleProvider;
    }

    public void drawContour(ProbeResult result) {
        float value = (float) FieldGeoUtils.getLineLength(result);
        float[] positions = this.contourLayer.getContourRefDimensInMeters();
        // Without reference dimensions nothing is animated; otherwise index 1 is taken as the
        // centre position, so the array needs at least two entries.
        if (positions != null) {
            float centerPosInMeters = positions[1];
            ScreenPoint pivot = result.getStart().toScreenPointDefault(centerPosInMeters, false);
            // The quotient is truncated to a whole number before multiplying: length 25 at speed
            // 10 gives 2, so 2000 is passed.
            this.contourLayer.animateTo(pivot, ((int) (value / this.scaleProvider.getSpeed())) * 1000);
        }
    }

    public void clearContours() {
        this.contourLayer.cancelMoveAnimation();
    }
}
