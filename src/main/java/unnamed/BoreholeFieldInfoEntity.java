/*
 * Room entity holding the borehole-plan settings of one field, tied to it through fieldId. The
 * constructor sets the defaults for new boreholes, the grid, the plan type and numbering, and the
 * two view scales. Every other column starts at its Java default (0 or null) until a setter fills
 * it. referenceBorehole is kept in memory only. getStartDepth and getDataSurfaceOffset read the
 * same column, and getBasemapType turns the stored planNumbering integer into a BasemapType.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Borehole-field settings of a field (`borehole_field_info`): borehole defaults, plan type and numbering, grid distances, view scales and borehole numbering.
 */
@Entity(tableName = "borehole_field_info")
public class BoreholeFieldInfoEntity {
    /**
     * 0 on a new entity; Room treats 0 as unset and assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private long fieldId;

    private float defaultBoreholeLength;

    private float defaultInclinationAngle;

    private float defaultPlaneAngle;

    private float defaultZoffset;

    /**
     * Boxed, so the column is null until a width is set; the same holds for the height below.
     */
    private Float uiOnlyFieldWidth;

    private Float uiOnlyFieldHeight;

    private ImportStatus plantype;

    /**
     * Null means no numbering is stored; getBasemapType then falls back to LEFT_TO_RIGHT.
     */
    private Integer planNumbering;

    private float gridDistX;

    private float gridDistY;

    private int currGridRowLength;

    /**
     * The only stored start depth: getStartDepth and getDataSurfaceOffset both return this value,
     * so setting it changes both.
     */
    private float dataSurfaceOffset;

    private int mgViewScale;

    private int mdViewScale;

    /**
     * Null when the field has no reference borehole; referenceBorehole is meant to hold the entity
     * this id names.
     */
    private Long referenceGridItemId;

    /**
     * The constructor does not set this, so a new entity has 0 here; BoreholeNumberDialog presets
     * its number field from this value but accepts only 1 or more.
     */
    private int startNumber;

    /**
     * May be null; BoreholeNumberDialog shows null as an empty field and reports a blank suffix
     * back as null.
     */
    private String suffix;

    /**
     * Boxed, so null can mean no borehole number has been stored.
     */
    private Integer lastSelectedBoreholeNumber;

    /** The borehole referenceGridItemId names, kept with the settings once it is known; not a column. */
    @Ignore
    private BoreholeEntity referenceBorehole;

    /**
     * Room builds loaded rows through this constructor because it is the only one; columns not
     * among its parameters are set afterwards through their setters.
     */
    public BoreholeFieldInfoEntity(long fieldId, float defaultBoreholeLength, float defaultInclinationAngle, float defaultPlaneAngle, float defaultZoffset, float gridDistX, float gridDistY, int currGridRowLength, ImportStatus plantype, Integer planNumbering, int mgViewScale, int mdViewScale) {
        this.fieldId = fieldId;
        this.defaultBoreholeLength = defaultBoreholeLength;
        this.defaultInclinationAngle = defaultInclinationAngle;
        this.defaultPlaneAngle = defaultPlaneAngle;
        this.defaultZoffset = defaultZoffset;
        this.gridDistX = gridDistX;
        this.gridDistY = gridDistY;
        this.currGridRowLength = currGridRowLength;
        this.plantype = plantype;
        this.planNumbering = planNumbering;
        this.mgViewScale = mgViewScale;
        this.mdViewScale = mdViewScale;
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

    public float getDefaultBoreholeLength() {
        return defaultBoreholeLength;
    }

    public void setDefaultBoreholeLength(float defaultBoreholeLength) {
        this.defaultBoreholeLength = defaultBoreholeLength;
    }

    public float getDefaultInclinationAngle() {
        return defaultInclinationAngle;
    }

    public void setDefaultInclinationAngle(float defaultInclinationAngle) {
        this.defaultInclinationAngle = defaultInclinationAngle;
    }

    public float getDefaultPlaneAngle() {
        return defaultPlaneAngle;
    }

    public void setDefaultPlaneAngle(float defaultPlaneAngle) {
        this.defaultPlaneAngle = defaultPlaneAngle;
    }

    public float getDefaultZoffset() {
        return defaultZoffset;
    }

    public void setDefaultZoffset(float defaultZoffset) {
        this.defaultZoffset = defaultZoffset;
    }

    public Float getUiOnlyFieldWidth() {
        return uiOnlyFieldWidth;
    }

    public void setUiOnlyFieldWidth(Float uiOnlyFieldWidth) {
        this.uiOnlyFieldWidth = uiOnlyFieldWidth;
    }

    public Float getUiOnlyFieldHeight() {
        return uiOnlyFieldHeight;
    }

    public void setUiOnlyFieldHeight(Float uiOnlyFieldHeight) {
        this.uiOnlyFieldHeight = uiOnlyFieldHeight;
    }

    public ImportStatus getPlantype() {
        return plantype;
    }

    public void setPlantype(ImportStatus plantype) {
        this.plantype = plantype;
    }

    public Integer getPlanNumbering() {
        return planNumbering;
    }

    public void setPlanNumbering(Integer planNumbering) {
        this.planNumbering = planNumbering;
    }

    public float getGridDistX() {
        return gridDistX;
    }

    public void setGridDistX(float gridDistX) {
        this.gridDistX = gridDistX;
    }

    public float getGridDistY() {
        return gridDistY;
    }

    public void setGridDistY(float gridDistY) {
        this.gridDistY = gridDistY;
    }

    public int getCurrGridRowLength() {
        return currGridRowLength;
    }

    public void setCurrGridRowLength(int currGridRowLength) {
        this.currGridRowLength = currGridRowLength;
    }

    /** The depth at which the data starts below the surface. */
    public float getStartDepth() {
        // Returns the same value as getDataSurfaceOffset; there is no separate start-depth column.
        return dataSurfaceOffset;
    }

    public float getDataSurfaceOffset() {
        return dataSurfaceOffset;
    }

    public void setDataSurfaceOffset(float dataSurfaceOffset) {
        this.dataSurfaceOffset = dataSurfaceOffset;
    }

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

    public Long getReferenceGridItemId() {
        return referenceGridItemId;
    }

    public void setReferenceGridItemId(Long referenceGridItemId) {
        this.referenceGridItemId = referenceGridItemId;
    }

    public BoreholeEntity getReferenceBorehole() {
        return referenceBorehole;
    }

    public void setReferenceBorehole(BoreholeEntity referenceBorehole) {
        this.referenceBorehole = referenceBorehole;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Integer getLastSelectedBoreholeNumber() {
        return lastSelectedBoreholeNumber;
    }

    public void setLastSelectedBoreholeNumber(Integer lastSelectedBoreholeNumber) {
        this.lastSelectedBoreholeNumber = lastSelectedBoreholeNumber;
    }

    /** The numbering order of the plan; LEFT_TO_RIGHT while none is stored. */
    public BasemapType getBasemapType() {
        // A null planNumbering gives LEFT_TO_RIGHT without calling fromValue; any stored integer,
        // 0 included, is passed to fromValue.
        return planNumbering == null ? BasemapType.LEFT_TO_RIGHT : BasemapType.fromValue(planNumbering);
    }
}
