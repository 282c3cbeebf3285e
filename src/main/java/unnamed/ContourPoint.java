/*
 * One stored contour vertex: its id, the id of its field, and its position as a FieldPoint.
 * getPosition, getPoint and getFieldPoint all return that same position object.
 */
package unnamed;

/**
 * One vertex of a surface field's contour in field meters (table `contour_points`).
 */
public class ContourPoint {
    /**
     * Stays 0 until setId assigns it.
     */
    public long id;
    public long fieldId;
    public FieldPoint position;

    public ContourPoint(long fieldId, FieldPoint position) {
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

    public FieldPoint getPosition() {
        return position;
    }

    public FieldPoint getPoint() {
        return position;
    }

    public FieldPoint getFieldPoint() {
        return position;
    }
}
