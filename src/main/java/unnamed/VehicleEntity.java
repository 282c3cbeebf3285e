package unnamed;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A carrier system row of the `VehicleEntity` table. The sensor position (sepos type and configured
 * distance) is stored in the columns `sepos` and `configuredDistance`.
 */
@Entity
public class VehicleEntity {
    @PrimaryKey(autoGenerate = true)
    private Long id;

    private String uuid;

    private String name;

    private boolean deleted;

    @Embedded
    private SensorPositionHolder position;

    /** Set when the carrier system came in with an imported project; not stored. */
    @Ignore
    private boolean imported;

    public VehicleEntity() {
    }

    public VehicleEntity(String name, SensorPositionHolder position) {
        this.name = name;
        this.position = position;
    }

    public VehicleEntity(String uuid, String name, SensorPositionHolder position) {
        this.uuid = uuid;
        this.name = name;
        this.position = position;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public SensorPositionHolder getPosition() {
        return position;
    }

    public SensorPositionHolder getSensorInfo() {
        return position;
    }

    public void setPosition(SensorPositionHolder position) {
        this.position = position;
    }

    public boolean isImported() {
        return imported;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }
}
