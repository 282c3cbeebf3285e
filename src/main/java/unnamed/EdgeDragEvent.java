package unnamed;

/** An edge of a field contour on a side, from start to end; only enabled edges can be tapped to edit their length. */
public class EdgeDragEvent {
    private final Side side;
    private final FieldPoint start;
    private final FieldPoint end;
    private final boolean enabled;

    public EdgeDragEvent(Side side, FieldPoint start, FieldPoint end, boolean enabled) {
        this.side = side;
        this.start = start;
        this.end = end;
        this.enabled = enabled;
    }

    public Side getSide() {
        return side;
    }

    public FieldPoint getStart() {
        return start;
    }

    public FieldPoint getEnd() {
        return end;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
