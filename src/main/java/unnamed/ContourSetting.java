package unnamed;

/**
 * The contour part of a surface field's settings (embedded in `surface_field_info`): the kind of
 * contour and which vertex the field starts at (the first one unless another is chosen).
 */
public class ContourSetting {
    public ContourType type;
    public int startPointIndex;

    public ContourSetting(ContourType type) {
        this.type = type;
    }

    public ContourType getType() {
        return type;
    }

    public void setType(ContourType type) {
        this.type = type;
    }

    public int getStartPointIndex() {
        return startPointIndex;
    }

    public void setStartPointIndex(int startPointIndex) {
        this.startPointIndex = startPointIndex;
    }

    public void setStartPoint(int startPointIndex) {
        this.startPointIndex = startPointIndex;
    }

    public void setStartIndex(int startPointIndex) {
        this.startPointIndex = startPointIndex;
    }

    public ContourType getContourType() {
        return type;
    }

    public void setContourType(ContourType type) {
        this.type = type;
    }
}
