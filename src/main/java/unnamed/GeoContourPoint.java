package unnamed;

/**
 * One vertex of a GPS field's contour in geographic coordinates (table `geo_contour_points`).
 */
public class GeoContourPoint {
    public long id;
    public long fieldId;
    public GeoPosition position;

    public GeoContourPoint(long fieldId, GeoPosition position) {
        this.fieldId = fieldId;
        this.position = position;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFieldId() {
        return fieldId;
    }

    public GeoPosition getPosition() {
        return position;
    }

    // needed by ContourEditorView
    public void setPosition(GeoPosition position) {
        this.position = position;
    }
}
