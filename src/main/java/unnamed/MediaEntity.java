/*
 * Defines the Room row of a project's media item: a file with its remark, time, optional field and
 * location. Room autogenerates the id, and the location's columns are stored inline in the same
 * row.
 */
package unnamed;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import java.util.Date;

/**
 * A media item of a project (`mediaitems`): a photo or other file with its remark, optional field and location.
 */
@Entity(tableName = "mediaitems")
public class MediaEntity {
    /**
     * An id of 0 tells Room to assign a new one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private long projectId;

    private String projectUuid;

    /**
     * Nullable, because a media item need not belong to a field.
     */
    private Long fieldId;

    private String uuid;

    private Date timestamp;

    private String remark;

    private String fileName;

    /**
     * The file's full path; `fileName` holds only its name.
     */
    private String path;

    /**
     * Holds extra data as JSON text.
     */
    private String additionalJsonData;

    /**
     * A null location leaves all of its embedded columns NULL.
     */
    @Embedded
    private GeoPosition location;

    /**
     * The constructor leaves the field, file name, path and location null, so callers set them
     * afterwards when they are known.
     */
    public MediaEntity(long projectId, String projectUuid, Date timestamp, String remark, String uuid) {
        this.projectId = projectId;
        this.projectUuid = projectUuid;
        this.timestamp = timestamp;
        this.remark = remark;
        this.uuid = uuid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectUuid() {
        return projectUuid;
    }

    public void setProjectUuid(String projectUuid) {
        this.projectUuid = projectUuid;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAdditionalJsonData() {
        return additionalJsonData;
    }

    public void setAdditionalJsonData(String additionalJsonData) {
        this.additionalJsonData = additionalJsonData;
    }

    public GeoPosition getLocation() {
        return location;
    }

    public void setLocation(GeoPosition location) {
        this.location = location;
    }
}
