package unnamed;

/** A contour point of a manually constructed field: its position, its corner and its index. */
public class StartPoint {
    private final FieldPoint point;
    private final Corner corner;
    private int index;

    public StartPoint(FieldPoint point, Corner corner, int index) {
        this.point = point;
        this.corner = corner;
        this.index = index;
    }

    public FieldPoint getPoint() {
        return point;
    }

    public Corner getCorner() {
        return corner;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
