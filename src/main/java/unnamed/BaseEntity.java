package unnamed;

import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * Base of the `<table>mod` rows: one row per changed entity (entityId) with the time of its last
 * change. The database triggers and the importers write these rows.
 */
public class BaseEntity {
    @PrimaryKey(autoGenerate = true)
    private long id;

    private long entityId;

    private Date time;

    public BaseEntity(long entityId, Date time) {
        this.entityId = entityId;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEntityId() {
        return entityId;
    }

    public Date getTime() {
        return time;
    }

    public Date getDate() {
        return time;
    }
}
