/*
 * Scales each reading's ground-track segments to pixels from the depth data of the readings and
 * passes the scale to the shared data manager. recalculate does this only when the data source is
 * FieldData. It first finds the largest depth below the surface and the largest height above it
 * over all readings. Then it divides the available height by their sum and multiplies every
 * segment's meters by the result. The three setters store a floor or a selection and call
 * recalculate at once.
 */
package de.prinotro.eva4mobile.osci.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import unnamed.TrackSegment;
import unnamed.FieldPoint;
import unnamed.OscilloscopeView;
import unnamed.OsciDataModel;
import unnamed.BoreholeContainer;
import unnamed.FieldData;

public class OscilloscopeRenderBoreholeView extends OscilloscopeView<OsciDataModel> {
    /**
     * These two fields are the starting values of the running maxima in recalculate. They stay -1
     * until set, so any reading above -1 replaces them.
     */
    public float maxMeterUnderSurface = -1;
    public float maxMeterAboveSurface = -1;
    /**
     * When null, recalculate takes the selection start from the field geometry and uses 0 as the
     * selection end. Otherwise index 0 is the start and index 1 the end.
     */
    public float[] depthSelectionBounds = null;

    public OscilloscopeRenderBoreholeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calculates the correct pixel positions for each ground track according to the depth data of
     * the measurements
     */
    @Override
    public void recalculate() {
        float fullDepth = 0;
        float preDepth = 0;
        float pixelPerMeter = 0;
        float maxPreDepth = this.maxMeterAboveSurface;
        float maxDepth = this.maxMeterUnderSurface;
        // Any other kind of data source skips both the scaling and the updateScale call.
        if (this.dataSource instanceof FieldData) {
            FieldData fieldData = (FieldData) this.dataSource;
            List<BoreholeContainer> routes = fieldData.getRoutes();
            // get max depth
            if (routes != null && this.readings != null) {
                for (OsciDataModel model : this.readings) {
                    FieldPoint localPoint = model.getMeterPoint();
                    // Only a positive Z counts as height above the surface. A missing point, or a
                    // Z of 0 or less, gives 0.
                    if (localPoint != null && localPoint.getZ() > 0) {
                        preDepth = localPoint.getZ();
                    } else {
                        preDepth = 0;
                    }

                    fullDepth = model.getDepth();
                    // Z is subtracted whatever its sign. For example, depth 6 with Z 1.5 yields
                    // 4.5 below the surface, and a missing point leaves the depth unchanged.
                    fullDepth -= localPoint == null ? 0 : localPoint.getZ();
                    maxDepth = Math.max(maxDepth, fullDepth);
                    // A fraction above 0.009 rounds the running maximum up to the next whole
                    // meter: 4.5 becomes 5, while 4.005 stays. A negative value keeps a remainder
                    // below zero and is not rounded.
                    if (maxDepth % 1 > 0.009) {
                        maxDepth = (float) Math.ceil(maxDepth);
                    }
                    maxPreDepth = Math.max(maxPreDepth, preDepth);
                    if (maxPreDepth % 1 > 0.009) {
                        maxPreDepth = (float) Math.ceil(maxPreDepth);
                    }
                }
                if (maxDepth + maxPreDepth > 0) {
                    // Example: an available height of 600 with maxDepth 5 and maxPreDepth 1 gives
                    // 100 pixels per meter, so a 2.5 m segment becomes 250 pixels. If the sum is
                    // zero or less, pixelPerMeter stays 0 and every segment gets 0 pixels.
                    pixelPerMeter = getAvailableHeight() / (maxDepth + maxPreDepth);
                }
                // change the values of depth according to this range
                for (OsciDataModel model : this.readings) {
                    TrackSegment[] tracks = model.getSegments();
                    for (TrackSegment track : tracks) {
                        track.setPixels(track.getMeters() * pixelPerMeter);
                    }
                }
            }
            float selectionStart;
            float selectionEnd = 0;
            if (depthSelectionBounds != null) {
                selectionStart = depthSelectionBounds[0];
                selectionEnd = depthSelectionBounds[1];
            } else {
                selectionStart = fieldData.getGeometry().getStartDepth();
            }
            // This call also runs when routes or readings are null. In that case pixelPerMeter is
            // 0 and the maxima are the field floors.
            dataManager.updateScale(readings, pixelPerMeter, maxPreDepth, maxDepth, selectionStart, selectionEnd);
        }
    }

    /**
     * The array must hold at least two values. Setting it triggers a full recalculate immediately.
     */
    public void setDepthSelectionBounds(float[] section) {
        this.depthSelectionBounds = section;
        recalculate();
    }

    /**
     * Uses the model's positive Z as the new floor, or -1 otherwise, replacing any earlier floor
     * before recalculating.
     */
    public void setMaxMeterAboveSurface(OsciDataModel model) {
        float maxPreDepth = -1;
        if (model.getMeterPoint() != null && model.getMeterPoint().getZ() > 0) {
            maxPreDepth = model.getMeterPoint().getZ();
        }
        this.maxMeterAboveSurface = maxPreDepth;
        recalculate();
    }

    public void setMaxMeterUnderSurface(OsciDataModel model) {
        this.maxMeterUnderSurface = model.getMaxDepth();
        recalculate();
    }

}
