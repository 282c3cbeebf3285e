/*
 * Mutable holder for one placemark. Its projectId and uuid are fixed at construction, while every
 * other field can be changed through a setter. The id is not a constructor argument: it stays 0
 * until setId is called.
 */
package unnamed;

/**
 * A row of `placemarks`: a labelled mark placed in a project, with its position and that of its
 * text (in meters), whether its length is fixed, whether it is locked, on which side the text
 * runs, and extra JSON data carried over from an import.
 */
public class PlaceMark {
    /**
     * Defaults to 0 because no constructor assigns it; only setId changes it.
     */
    private long id;
    /**
     * Final, so a placemark object can never be moved to another project; a different project
     * needs a new instance.
     */
    private final long projectId;
    /**
     * Final like projectId, so the uuid stays the same through every change made with the setters.
     */
    private final String uuid;
    private String text;
    private Coordinate locationMeter;
    private Coordinate textLocationMeter;
    private int fixedLength;
    private boolean locked;
    private boolean textDirectionToRight;
    /**
     * Kept as a raw string and never parsed or checked in this class.
     */
    private String additionalJsonData;

    /**
     * Takes every field except id; any of the object arguments may be null, since none is checked.
     */
    public PlaceMark(long projectId, String uuid, String text, Coordinate locationMeter, Coordinate textLocationMeter,
                     int fixedLength, boolean locked, boolean textDirectionToRight, String additionalJsonData) {
        this.projectId = projectId;
        this.uuid = uuid;
        this.text = text;
        this.locationMeter = locationMeter;
        this.textLocationMeter = textLocationMeter;
        this.fixedLength = fixedLength;
        this.locked = locked;
        this.textDirectionToRight = textDirectionToRight;
        this.additionalJsonData = additionalJsonData;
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

    public String getUuid() {
        return uuid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Coordinate getLocationMeter() {
        return locationMeter;
    }

    /**
     * Stores the given reference itself, not a copy, and accepts null.
     */
    public void setLocationMeter(Coordinate locationMeter) {
        this.locationMeter = locationMeter;
    }

    public Coordinate getTextLocationMeter() {
        return textLocationMeter;
    }

    /**
     * Like setLocationMeter, stores the reference as given with no check.
     */
    public void setTextLocationMeter(Coordinate textLocationMeter) {
        this.textLocationMeter = textLocationMeter;
    }

    public int getFixedLength() {
        return fixedLength;
    }

    public void setFixedLength(int fixedLength) {
        this.fixedLength = fixedLength;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isTextDirectionToRight() {
        return textDirectionToRight;
    }

    public void setTextDirectionToRight(boolean textDirectionToRight) {
        this.textDirectionToRight = textDirectionToRight;
    }

    public String getAdditionalJsonData() {
        return additionalJsonData;
    }

    /**
     * The string is stored without any check that it is valid JSON.
     */
    public void setAdditionalJsonData(String additionalJsonData) {
        this.additionalJsonData = additionalJsonData;
    }
}
