/*
 * Drives a navigation compass toward a target, given either as a geo point or as a project point
 * relative to a reference point. Each fix accepted by updateLocation becomes currentLocation.
 * rotateCompass then turns the needle, and updateDistanceAndOffsets recomputes the distance to the
 * target and the offsets. The three setters keep targetPosition in step with refPoint, geoPoint
 * and projectPoint. The compass view must be set before any rotation happens.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.PointF;

import de.prinotro.eva4mobile.common.PrinotroApp;

public class CompassNavigator extends NavigatorBase {
    public final float distanceThreshold;
    public final float bearingThreshold;
    public final RotationIndicator headingFilter;

    public GeoPosition currentLocation;
    public GeoPosition previousLocation;
    public double distance;
    public PointF currentOffset;
    public PointF fixOffset;

    public GeoPosition refPoint;
    public GeoPosition geoPoint;
    public Coordinate projectPoint;
    public Coordinate targetPosition;

    public TrackPoint locationSource;

    public CompassNeedleView navigationCompass;

    public CompassNavigator() {
        // Both thresholds are stored as the settings divided by 100, so a setting of 250 gives
        // 2.5.
        this.distanceThreshold =
                PrinotroApp.Companion.getInstance().getSettings().getDistanceThreshold() / 100.0F;
        this.bearingThreshold =
                PrinotroApp.Companion.getInstance().getSettings().getBearingThreshold() / 100.0F;
        this.headingFilter = new RotationIndicator();
    }

    @Override
    public GeoPosition updateLocation(DataPoint dataPoint) {
        // This local shadows the distance field; only updateDistanceAndOffsets writes the field.
        double distance = 0;
        GeoPosition newLocation = super.updateLocation(dataPoint);
        if (newLocation != null) {
            // locationSource is cleared whenever the data point is not a TrackPoint.
            this.locationSource = (dataPoint instanceof TrackPoint) ? (TrackPoint) dataPoint : null;
            // Until two fixes have been accepted no distance is measured; threshold plus one is
            // used instead, so with a threshold of 2.5 the value 3.5 passes and the first fixes
            // are always taken.
            if (this.currentLocation != null && this.previousLocation != null) {
                GeoPoint location = newLocation.getPoint();
                GeoPosition current = this.currentLocation;
                distance = GeoMath3.distance(location, current != null ? current.getPoint() : null);
            } else {
                distance = this.distanceThreshold + 1.0d;
            }
            // A new fix is only taken over once it has moved beyond the distance threshold
            if (distance > this.distanceThreshold || hasFixedHeading()) {
                // A fixed heading bypasses the distance check, so the needle still follows a set
                // heading during small moves.
                this.previousLocation = this.currentLocation;
                this.currentLocation = newLocation;
                rotateCompass();
                updateDistanceAndOffsets();
            }
        }
        // The accepted fix is kept in currentLocation; this override returns null.
        return null;
    }

    /**
     * Called by every setter; it always assigns a non-null targetPosition, which rotateCompass
     * reads.
     */
    public final void updateTargetPosition() {
        GeoPosition geoPoint = this.geoPoint;
        GeoPosition refPoint = this.refPoint;
        Coordinate targetPosition = this.projectPoint;
        if (geoPoint == null || refPoint == null) {
            // Without a geo point the project point is used, falling back to the origin
            if (targetPosition == null) {
                targetPosition = Coordinate.of(0.0F, 0.0F);
                Intrinsics.checkNotNullExpressionValue(targetPosition, "{\n                Projec\u2026ter(0f, 0f)\n            }");
            }
        } else {
            // With both a geo point and a reference point, the target is the geo point projected
            // relative to the reference point.
            targetPosition = geoPoint.toProjectPoint(refPoint);
            Intrinsics.checkNotNullExpressionValue(targetPosition, "geoPoint.toProjectPoint(refPoint)");
        }
        this.targetPosition = targetPosition;
    }

    public final void rotateCompass() {
        GeoPosition refPoint = this.refPoint;
        if (refPoint == null) {
            return;
        }
        GeoPosition current = this.currentLocation;
        if (current == null) {
            return;
        }
        // A fixed heading wins; otherwise the tracker heading is used only when the bearing
        // changed by at least bearingThreshold, and smaller changes leave the needle untouched.
        Double heading = null;
        if (hasFixedHeading()) {
            heading = Double.valueOf(getFixedHeading());
        } else if (getHeadingTracker().bearingChange(current.getBearing()) >= this.bearingThreshold) {
            heading = getHeadingTracker().getHeading();
        }
        if (heading == null) {
            return;
        }
        double doubleValue = heading.doubleValue();
        // The needle angle combines the current fix projected relative to the reference point, the
        // target position and the chosen heading.
        Coordinate relativePosition = current.toProjectPoint(refPoint);
        Coordinate coordinate = this.targetPosition;
        // targetPosition is unset only while no setter has run, and the Kotlin check throws in
        // that case.
        if (coordinate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("targetPosition");
        }
        float angle = GeoMath.compassAngle(relativePosition, coordinate, doubleValue);
        getNavigationCompass().setBearing(angle);
        // The heading filter is seeded with the same heading used for the needle.
        this.headingFilter.setInitialRotation((float) doubleValue);
    }

    public final void updateDistanceAndOffsets() {
        GeoPosition refPoint = this.refPoint;
        if (refPoint == null) {
            return;
        }
        // A target needs a geo point or a project point; without either, distance and offsets keep
        // their previous values.
        if (this.geoPoint == null && this.projectPoint == null) {
            return;
        }
        GeoPosition target = this.geoPoint;
        GeoPoint targetPoint = target != null ? target.getPoint() : null;
        // Without a geo point, the project point is converted back to a geo point relative to the
        // reference point.
        if (targetPoint == null) {
            targetPoint = GeoMath.fromProjectPoint(refPoint, this.projectPoint);
        }
        GeoPosition current = this.currentLocation;
        this.distance = GeoMath3.distance(current != null ? current.getPoint() : null, targetPoint);
        // currentOffset is the current fix relative to the reference point, and fixOffset is the
        // target relative to it; elements 0 and 1 of each result become x and y.
        double[] currentOffsetValues = GeoMath.getNorthDirectedMeterOffset(refPoint, this.currentLocation);
        Intrinsics.checkNotNullExpressionValue(currentOffsetValues, "getNorthDirectedMeterOff\u2026currentLocation\n        )");
        this.currentOffset = new PointF((float) currentOffsetValues[0], (float) currentOffsetValues[1]);
        double[] fixOffsetValues = GeoMath.getNorthDirectedMeterOffset(refPoint, targetPoint.toGeoPosition());
        Intrinsics.checkNotNullExpressionValue(fixOffsetValues, "getNorthDirectedMeterOff\u2026os.toGeoPoint()\n        )");
        this.fixOffset = new PointF((float) fixOffsetValues[0], (float) fixOffsetValues[1]);
        RotationIndicator rotationIndicator = this.headingFilter;
        GeoPosition targetLocation = targetPoint.toGeoPosition();
        GeoPosition location = this.currentLocation;
        // The dot offset is measured from the target to the current fix.
        double[] targetOffsetValues = GeoMath.getNorthDirectedMeterOffset(targetLocation, location);
        Intrinsics.checkNotNullExpressionValue(targetOffsetValues, "getNorthDirectedMeterOff\u2026Point(), currentLocation)");
        rotationIndicator.setDotOffset(new PointF((float) targetOffsetValues[0], (float) targetOffsetValues[1]));
    }

    public final double getDistance() {
        return this.distance;
    }

    public final TrackPoint getLocationSource() {
        return this.locationSource;
    }

    public final RotationIndicator getHeadingFilter() {
        return this.headingFilter;
    }

    /**
     * Clears only the fixes and offsets; target, reference point, distance and locationSource
     * stay, and the next two fixes pass the threshold again.
     */
    public final void reset() {
        this.currentLocation = null;
        this.previousLocation = null;
        this.currentOffset = null;
        this.fixOffset = null;
    }

    public final CompassNeedleView getNavigationCompass() {
        // Reading before setNavigationCompass throws; the null return after the throw is never
        // reached.
        CompassNeedleView compassNeedleView = this.navigationCompass;
        if (compassNeedleView != null) {
            return compassNeedleView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("navigationCompass");
        return null;
    }

    public final void setNavigationCompass(CompassNeedleView compassNeedleView) {
        Intrinsics.checkNotNullParameter(compassNeedleView, "<set-?>");
        this.navigationCompass = compassNeedleView;
    }

    public final PointF getFixOffset() {
        return this.fixOffset;
    }

    public final PointF getCurrentOffset() {
        return this.currentOffset;
    }

    /**
     * Each setter recomputes targetPosition at once, so setting refPoint, geoPoint and
     * projectPoint in any order leaves it consistent.
     */
    public final void setRefPoint(GeoPosition geoPosition) {
        this.refPoint = geoPosition;
        updateTargetPosition();
    }

    public final void setGeoPoint(GeoPosition geoPosition) {
        this.geoPoint = geoPosition;
        updateTargetPosition();
    }

    public final void setProjectPoint(Coordinate coordinate) {
        this.projectPoint = coordinate;
        updateTargetPosition();
    }
}
