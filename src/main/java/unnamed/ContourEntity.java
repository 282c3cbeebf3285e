/*
 * A Room entity holding one row of per-field surface settings: four view scales, a compensated
 * flag, the last waypoint number, a sensor effect width, a path overlap, and an embedded contour
 * setting whose columns sit in the same table. Several accessor names alias one field. getWidth,
 * getOneChannelEffectWidth and getOneSensorEffectWidth all read the same width. getContour,
 * getContourConfig, getSettings and getContourSetting all return the same ContourSetting.
 */
package unnamed;

import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Surface-field settings of a field (`surface_field_info`): view scales, compensation, waypoint numbering, sensor effect width, path overlap and the contour setting.
 */
@Entity(tableName = "surface_field_info")
public class ContourEntity {
    /**
     * Room fills this in on insert. Until then it stays 0, which Room treats as unset for an
     * autoGenerate primitive key.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private long fieldId;

    private int mgViewScale;

    private int mdViewScale;

    /**
     * Neither compensated view scale is set by the constructor, so both start at 0 until a setter
     * runs.
     */
    private int mgCompViewScale;

    private int mdCompViewScale;

    /**
     * compensated, lastWaypointNumber and pathOverlap also keep their defaults (false, 0, 0) when
     * the entity is built through the constructor.
     */
    private boolean compensated;

    private int lastWaypointNumber;

    /**
     * This one field backs every effect-width accessor; setOneChannelEffectWidth and
     * setSensorEffectWidth write it as well.
     */
    private float oneSensorEffectWidth;

    private float pathOverlap;

    @Embedded
    private ContourSetting contourSetting;

    public ContourEntity(long fieldId, int mgViewScale, int mdViewScale, float oneSensorEffectWidth) {
        this.fieldId = fieldId;
        this.mgViewScale = mgViewScale;
        this.mdViewScale = mdViewScale;
        this.oneSensorEffectWidth = oneSensorEffectWidth;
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

    /**
     * The mgViewScale and mdViewScale pair each have a separate compensated counterpart,
     * mgCompViewScale and mdCompViewScale.
     */
    public int getMgViewScale() {
        return mgViewScale;
    }

    public void setMgViewScale(int mgViewScale) {
        this.mgViewScale = mgViewScale;
    }

    public int getMdViewScale() {
        return mdViewScale;
    }

    public void setMdViewScale(int mdViewScale) {
        this.mdViewScale = mdViewScale;
    }

    public int getMgCompViewScale() {
        return mgCompViewScale;
    }

    public void setMgCompViewScale(int mgCompViewScale) {
        this.mgCompViewScale = mgCompViewScale;
    }

    public int getMdCompViewScale() {
        return mdCompViewScale;
    }

    public void setMdCompViewScale(int mdCompViewScale) {
        this.mdCompViewScale = mdCompViewScale;
    }

    public boolean isCompensated() {
        return compensated;
    }

    public void setCompensated(boolean compensated) {
        this.compensated = compensated;
    }

    public int getLastWaypointNumber() {
        return lastWaypointNumber;
    }

    public void setLastWaypointNumber(int lastWaypointNumber) {
        this.lastWaypointNumber = lastWaypointNumber;
    }

    public float getOneSensorEffectWidth() {
        return oneSensorEffectWidth;
    }

    public void setOneSensorEffectWidth(float oneSensorEffectWidth) {
        this.oneSensorEffectWidth = oneSensorEffectWidth;
    }

    public float getOneChannelEffectWidth() {
        return oneSensorEffectWidth;
    }

    public void setOneChannelEffectWidth(float oneSensorEffectWidth) {
        this.oneSensorEffectWidth = oneSensorEffectWidth;
    }

    public void setSensorEffectWidth(float oneSensorEffectWidth) {
        this.oneSensorEffectWidth = oneSensorEffectWidth;
    }

    /** The effect width of a single sensor in metres. */
    public float getWidth() {
        return oneSensorEffectWidth;
    }

    /** The overlap of neighbouring paths in metres, taken off the carrier's width. */
    public float getMargin() {
        return pathOverlap;
    }

    public float getPathOverlap() {
        return pathOverlap;
    }

    public void setPathOverlap(float pathOverlap) {
        this.pathOverlap = pathOverlap;
    }

    /**
     * This returns the held instance itself, so edits made through it change this entity.
     */
    public ContourSetting getContourSetting() {
        return contourSetting;
    }

    public void setContourSetting(ContourSetting contourSetting) {
        this.contourSetting = contourSetting;
    }

    public ContourSetting getContour() {
        return contourSetting;
    }

    public ContourSetting getContourConfig() {
        return contourSetting;
    }

    public ContourSetting getSettings() {
        return contourSetting;
    }

    public void setSettings(ContourSetting contourSetting) {
        this.contourSetting = contourSetting;
    }
}
