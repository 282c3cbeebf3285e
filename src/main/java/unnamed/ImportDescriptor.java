package unnamed;

import java.util.List;

/**
 * A field planned in a legacy (E4X1) project, as the core library reads it: its name, operator,
 * type and position in the project, the planned borehole positions and the contour.
 */
public class ImportDescriptor {
    private final String uuid;
    private final String title;
    private final String name;
    private final MeasurementType type;
    private final Float orientation;
    private final float rotation;
    private final FieldPoint origin;
    private final List<FieldPoint> points;
    private final List<FieldPoint> contourPoints;
    private final ContourSetting contourSettings;

    public ImportDescriptor(String uuid, String title, String name, MeasurementType type, Float orientation, float rotation,
                            FieldPoint origin, List<FieldPoint> points, List<FieldPoint> contourPoints, ContourSetting contourSettings) {
        this.uuid = uuid;
        this.title = title;
        this.name = name;
        this.type = type;
        this.orientation = orientation;
        this.rotation = rotation;
        this.origin = origin;
        this.points = points;
        this.contourPoints = contourPoints;
        this.contourSettings = contourSettings;
    }

    public String getUuid() {
        return uuid;
    }

    /** The field's name. */
    public String getTitle() {
        return title;
    }

    /** The operator's name. */
    public String getName() {
        return name;
    }

    public MeasurementType getType() {
        return type;
    }

    public Float getOrientation() {
        return orientation;
    }

    public float getRotation() {
        return rotation;
    }

    /** The field's offset from the project's reference point. */
    public FieldPoint getOrigin() {
        return origin;
    }

    /** The planned borehole positions. */
    public List<FieldPoint> getPoints() {
        return points;
    }

    public List<FieldPoint> getContourPoints() {
        return contourPoints;
    }

    public ContourSetting getContourSettings() {
        return contourSettings;
    }
}
