/*
 * Room entity for the table import_sensorfields, holding one sensor entry tied to a field through
 * fieldId, with its uuid, name, recording height, data gap size, modification time and a free-form
 * additional-fields string. The constructor fills every column except id and additionalFields. id
 * stays 0 so Room assigns it on insert, and additionalFields stays null until it is set. Room
 * reads and writes each column through the getters and setters.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.util.Date;

/**
 * A sensor field imported into a field (`import_sensorfields`).
 */
@Entity(tableName = "import_sensorfields")
public class ImportSensorFieldEntity {
    @PrimaryKey(autoGenerate = true)
    private long id;

    private long fieldId;

    private String uuid;

    private String sensorName;

    /**
     * The boxed Float lets the column hold null, which a primitive float could not.
     */
    private Float sensorRecordingHeight;

    private Float dataGapSize;

    private Date lastModified;

    /**
     * Not set by the constructor, so it is null until setAdditionalFields is called.
     */
    private String additionalFields;

    public ImportSensorFieldEntity(long fieldId, String uuid, String sensorName, Float sensorRecordingHeight, Float dataGapSize, Date lastModified) {
        this.fieldId = fieldId;
        this.uuid = uuid;
        this.sensorName = sensorName;
        this.sensorRecordingHeight = sensorRecordingHeight;
        this.dataGapSize = dataGapSize;
        this.lastModified = lastModified;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public Float getSensorRecordingHeight() {
        return sensorRecordingHeight;
    }

    public void setSensorRecordingHeight(Float sensorRecordingHeight) {
        this.sensorRecordingHeight = sensorRecordingHeight;
    }

    public Float getDataGapSize() {
        return dataGapSize;
    }

    public void setDataGapSize(Float dataGapSize) {
        this.dataGapSize = dataGapSize;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public String getAdditionalFields() {
        return additionalFields;
    }

    public void setAdditionalFields(String additionalFields) {
        this.additionalFields = additionalFields;
    }
}
