/*
 * Room maps each instance to one geo_ref_points row: fieldId links it to its field, and the fields
 * of the GeoPosition are stored as columns of that same row rather than in a table of their own.
 */
package unnamed;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A reference point of a field (`geo_ref_points`) with its comment.
 */
@Entity(tableName = "geo_ref_points")
public class GeoRefPoint {
    /**
     * The constructor leaves this at 0, which Room treats as unset, so the id is assigned on
     * insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private long fieldId;

    private String comment;

    @Embedded
    private GeoPosition point;

    public GeoRefPoint(long fieldId, String comment, GeoPosition point) {
        this.fieldId = fieldId;
        this.comment = comment;
        this.point = point;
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

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public GeoPosition getPoint() {
        return point;
    }

    public void setPoint(GeoPosition point) {
        this.point = point;
    }
}
