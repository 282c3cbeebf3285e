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

    private String uuid = java.util.UUID.randomUUID().toString();

    private String name;

    private boolean deleted;

    @Embedded
    private SensorPositionHolder position = new SensorPositionHolder();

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

    /** The name is the carrier system's type as fields record it. */
    public String getTypeName() { return name; }

    /** A carrier system that came with imported or recorded data rather than set up here. */
    public boolean isCustom() { return imported; }
    public void setCustom(boolean custom) { this.imported = custom; }

    /** An active carrier system is one not deleted. */
    public void setActive(boolean active) { this.deleted = !active; }

    // The SEPOS setting under the names its callers use.
    public SensorPositionHolder getSensorInfo() { return position; }
    public SensorPositionHolder getSeposConfig() { return position; }
    public SensorPositionHolder getSeposSettings() { return position; }
    public SensorPositionHolder getSensorLayout() { return position; }
    public SensorPositionHolder getDistanceInfo() { return position; }
    public SensorPositionHolder getSensorOffset() { return position; }
    public SensorPositionHolder getConfig() { return position; }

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
