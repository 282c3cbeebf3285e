/*
 * Draws media markers over a chart view and hit-tests taps against them, placing each marker
 * relative to a field origin taken from the view's tracking configuration. drawContours resolves
 * the origin and orientation, turns each draw info's position into a screen point and maps it
 * through the canvas matrix before drawing it. It also saves that matrix's nine values, and
 * containsPoint later reads the first of them as the scale for its hit test, so a draw should come
 * before hit tests. Both methods return early, drawing nothing or returning false, when the
 * overlay is disabled or any needed part of the tracking state is null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ContourOverlay2 extends MediaMarkerOverlay {
    public final ChartView fieldView;
    /**
     * Values of the last matrix passed to drawContours, in Android Matrix getValues order; index 0
     * is the x scale that containsPoint uses.
     */
    public final float[] matrixValues;

    public ContourOverlay2(ChartView fieldView) {
        super(contextOf(fieldView), FieldGeoUtils.DP_16_ALIAS);
        this.fieldView = fieldView;
        this.matrixValues = new float[9];
    }

    // Checks the view and resolves its context before the super constructor runs
    private static final Context contextOf(ChartView fieldView) {
        Intrinsics.checkNotNullParameter(fieldView, "fieldView");
        Context context = fieldView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "fieldView.context");
        return context;
    }

    /** Media positions are measured from the geo position of the field's project. */
    @Override
    protected GeoPosition referencePosition() {
        MeasurementFragmentBase fieldFragment = this.fieldView.getFieldFragment();
        // A null at any link of the fragment, tracking config and state chain gives a null
        // reference position.
        SensorSource trackingConfig = fieldFragment != null ? fieldFragment.getTrackingConfig() : null;
        return trackingConfig != null && trackingConfig.getState() != null ? trackingConfig.getState().getReferencePoint() : null;
    }

    public final void drawContours(Canvas canvas, Matrix matrix) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        if (!isEnabled()) {
            return;
        }
        // Copied before the null checks below, so the saved scale is updated even when nothing
        // ends up drawn.
        matrix.getValues(this.matrixValues);
        MeasurementFragmentBase fieldFragment = this.fieldView.getFieldFragment();
        if (fieldFragment == null) {
            return;
        }
        SensorSource trackingConfig = fieldFragment.getTrackingConfig();
        if (trackingConfig == null) {
            return;
        }
        float[] contourRefDimensInMeters = this.fieldView.getContourRefDimensInMeters();
        if (contourRefDimensInMeters == null) {
            return;
        }
        GeoPosition geoPosition = trackingConfig.getState() != null ? trackingConfig.getState().getReferencePoint() : null;
        if (geoPosition == null) {
            return;
        }
        // Origin precedence: the reference point's offset from the field's geo reference, else the
        // field's stored origin, else (0, 0, 0).
        Coordinate origin = null;
        if (trackingConfig.getField().getGeoReference() != null) {
            double[] offset = GeoMath.computeOffset(geoPosition, trackingConfig.getField().getGeoReference());
            origin = Coordinate.fromXY((float) offset[0], (float) offset[1]);
        } else if (trackingConfig.getField().getOrigin() != null) {
            origin = trackingConfig.getField().getOrigin();
        } else {
            origin = Coordinate.fromXYZ(0.0f, 0.0f, 0.0f);
        }
        Iterator<MediaMarkerOverlay.MediaDrawInfo> it = getDrawInfos().iterator();
        while (it.hasNext()) {
            MediaMarkerOverlay.MediaDrawInfo mediaDrawInfo = it.next();
            Coordinate position = mediaDrawInfo.getPosition();
            // A missing field orientation counts as 0; it is read again for each marker.
            Float fieldOrientation = trackingConfig.getField().getOrientation();
            float orientation;
            if (fieldOrientation == null) {
                orientation = 0.0f;
            } else {
                Intrinsics.checkNotNullExpressionValue(fieldOrientation, "fieldContext.field.orientation ?: 0f");
                orientation = fieldOrientation;
            }
            // The second element of the contour reference dimensions is passed to the pixel
            // conversion, and the matrix then maps that pixel point into canvas space.
            ScreenPoint pixelPoint = FieldPoint.relativeTo(position, origin, orientation).toScreenPointDefault(contourRefDimensInMeters[1], false);
            float[] points = {pixelPoint.getX(), pixelPoint.getY()};
            matrix.mapPoints(points);
            Intrinsics.checkNotNullExpressionValue(mediaDrawInfo, "mediaDrawInfo");
            drawMarker(canvas, points, mediaDrawInfo);
        }
    }

    public final boolean containsPoint(Context context, FieldPoint fieldCoordinate) {
        if (!isEnabled() || fieldCoordinate == null || context == null) {
            return false;
        }
        MeasurementFragmentBase fieldFragment = this.fieldView.getFieldFragment();
        if (fieldFragment == null) {
            return false;
        }
        SensorSource trackingConfig = fieldFragment.getTrackingConfig();
        if (trackingConfig == null) {
            return false;
        }
        GeoPosition geoPosition = trackingConfig.getState() != null ? trackingConfig.getState().getReferencePoint() : null;
        if (geoPosition == null) {
            return false;
        }
        // Same precedence as drawContours, except that a geo reference converts the reference
        // point with toFieldCoordinate instead of an offset, and the fallback is a 2D (0, 0).
        Coordinate origin = null;
        if (trackingConfig.getField().getGeoReference() != null) {
            origin = trackingConfig.getField().getGeoReference().toFieldCoordinate(geoPosition);
        } else if (trackingConfig.getField().getOrigin() != null) {
            origin = trackingConfig.getField().getOrigin();
        } else {
            origin = Coordinate.fromXY(0.0f, 0.0f);
        }
        Float fieldOrientation = trackingConfig.getField().getOrientation();
        // The tapped point is moved into the origin and orientation frame, and the scale comes
        // from the last draw's matrix; before any draw the array is all zeros, so the scale passed
        // is 0.
        return isHit(context, fieldCoordinate.translate(origin, fieldOrientation != null ? fieldOrientation.floatValue() : 0.0f), this.matrixValues[0]);
    }
}
