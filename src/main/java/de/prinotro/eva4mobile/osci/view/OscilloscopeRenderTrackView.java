/*
 * Holds a meter range, a field height and a single-track flag for callers to read. recalculate
 * forwards the readings to the data manager's track update only when at least one reading exists.
 */
package de.prinotro.eva4mobile.osci.view;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.OscilloscopeView;
import unnamed.SensorTrack2;

public class OscilloscopeRenderTrackView extends OscilloscopeView<SensorTrack2> {

    public float minMeterValue;
    public float maxMeterValue;
    public float fieldHeight;
    public boolean singleTrackViewEnabled = false;

    public OscilloscopeRenderTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void recalculate() {
        if (this.readings != null && this.readings.size() > 0) {
            dataManager.updateTracks(readings);
        }
    }


    /**
     * Only stores the three values. Unlike the borehole view's setters, it does not trigger
     * recalculate.
     */
    public void setMeterBounds(float min, float max, float height) {
        this.minMeterValue = min;
        this.maxMeterValue = max;
        this.fieldHeight = height;
    }

    public float getFieldHeight() {
        return this.fieldHeight;
    }

    public float getMaxMeterValue() {
        return this.maxMeterValue;
    }

    public float getMinMeterValue() {
        return minMeterValue;
    }

    /**
     * Example: min 2 and max 10 give 8. If max is below min, the result is negative.
     */
    public float getViewMeterIntervalLength() {
        return this.maxMeterValue - this.minMeterValue;
    }

    public boolean isSingleTrackViewEnabled() {
        return this.singleTrackViewEnabled;
    }

    public void setSingleTrackViewEnabled(boolean singleTrackViewEnabled) {
        this.singleTrackViewEnabled = singleTrackViewEnabled;
    }

}
