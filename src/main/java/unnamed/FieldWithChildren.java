package unnamed;

import java.util.List;

/**
 * A field with its change times (`fieldsmod`) and its borehole-field settings (Room relation).
 */
public class FieldWithChildren {
    private FieldEntity fieldEntity;

    private List<FieldUpdateEvent> updates;

    private List<BoreholeFieldInfoEntity> fieldInfos;

    public FieldEntity getFieldEntity() {
        return fieldEntity;
    }

    public FieldEntity getField() {
        return fieldEntity;
    }

    public void setFieldEntity(FieldEntity fieldEntity) {
        this.fieldEntity = fieldEntity;
    }

    public List<FieldUpdateEvent> getUpdates() {
        return updates;
    }

    public List<FieldUpdateEvent> getFieldUpdates() {
        return updates;
    }

    public void setUpdates(List<FieldUpdateEvent> updates) {
        this.updates = updates;
    }

    public List<BoreholeFieldInfoEntity> getFieldInfos() {
        return fieldInfos;
    }

    public List<BoreholeFieldInfoEntity> getGrids() {
        return fieldInfos;
    }

    public void setFieldInfos(List<BoreholeFieldInfoEntity> fieldInfos) {
        this.fieldInfos = fieldInfos;
    }
}
