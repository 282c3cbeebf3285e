package unnamed;

import androidx.work.WorkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One field row of the project overview: the field, the users that measured it, the carrier systems and
 * sensor types of its tracks, and the state of its background processing work.
 */
public class FieldListEntry {
    private final FieldEntity field;

    private List<CurrentUser> users = new ArrayList<>();

    private List<String> carrierSystemNames = new ArrayList<>();

    private List<SensorType> sensorTypes = new ArrayList<>();

    private WorkInfo.State processingState;

    public FieldListEntry(FieldEntity field) {
        this.field = field;
    }

    public FieldEntity getField() {
        return field;
    }

    public FieldEntity getFieldEntity() {
        return field;
    }

    public List<CurrentUser> getUsers() {
        return users;
    }

    public void setUsers(List<CurrentUser> users) {
        this.users = users;
    }

    /** The entry itself carries the measurement details (user, carrier systems, sensor types). */
    public FieldListEntry getMeasurement() {
        return this;
    }

    /** Name of the user who measured the field, "-" when the user is unknown. */
    public String getUserName() {
        return users == null || users.isEmpty() ? "-" : users.get(0).getName();
    }

    public List<String> getCarrierSystemNames() {
        return carrierSystemNames;
    }

    public void setCarrierSystemNames(List<String> carrierSystemNames) {
        this.carrierSystemNames = carrierSystemNames;
    }

    public List<SensorType> getSensorTypes() {
        return sensorTypes;
    }

    public List<SensorType> getFieldCarrierSystemSensorTypes() {
        return sensorTypes;
    }

    public void setSensorTypes(List<SensorType> sensorTypes) {
        this.sensorTypes = sensorTypes;
    }

    public WorkInfo.State getProcessingState() {
        return processingState;
    }

    public void setProcessingState(WorkInfo.State processingState) {
        this.processingState = processingState;
    }
}
