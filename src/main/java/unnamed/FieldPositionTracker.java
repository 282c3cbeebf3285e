package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Turns the user's GPS positions into positions on a borehole plan: metres east and north of the
 * reference borehole's GPS position, turned by the field orientation and added to the borehole's
 * plan position. The plan position and the heading (degrees, null when unknown) go to the callback.
 */
public class FieldPositionTracker {
    public final Function2<FieldPoint, Float, Unit> onPositionChanged;
    public BoreholeEntity borehole;
    public float fieldOrientation;

    public FieldPositionTracker(Function2<FieldPoint, Float, Unit> onPositionChanged) {
        this.onPositionChanged = onPositionChanged;
    }

    public void setBorehole(BoreholeEntity borehole) {
        this.borehole = borehole;
    }

    public void setFieldOrientation(float fieldOrientation) {
        this.fieldOrientation = fieldOrientation;
    }

    /** Without a reference borehole that has a GPS position, the position can't be placed. */
    public void onPositionChanged(GeoPosition position, Float heading) {
        BoreholeEntity reference = borehole;
        if (position == null || reference == null || reference.getGeoPosition() == null) {
            return;
        }
        double[] offset = GeoMath.getOffset(reference.getGeoPosition(), position);
        // map = R(-orientation) * field, so field = R(orientation) * map
        double angle = Math.toRadians(fieldOrientation);
        double x = offset[0] * Math.cos(angle) - offset[1] * Math.sin(angle);
        double y = offset[0] * Math.sin(angle) + offset[1] * Math.cos(angle);
        FieldPoint origin = reference.getPosition() != null ? reference.getPosition() : FieldPoint.of2d(0f, 0f);
        onPositionChanged.invoke(FieldPoint.of2d((float) (origin.getX() + x), (float) (origin.getY() + y)), heading);
    }
}
