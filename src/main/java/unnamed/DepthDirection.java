package unnamed;

/** The direction in which a borehole is recorded. Code = stored number. */
public enum DepthDirection {
    TOP_TO_BOTTOM(0), BOTTOM_TO_TOP(1);

    private final int code;

    DepthDirection(int code) {
        this.code = code;
    }

    public int getCode() { return code; }
    public int getValue() { return code; }
    public int getNumberRepresentation() { return code; }

    /** The direction with this code, TOP_TO_BOTTOM for an unknown code. */
    public static DepthDirection fromCode(int code) {
        for (DepthDirection direction : values()) {
            if (direction.code == code) {
                return direction;
            }
        }
        return TOP_TO_BOTTOM;
    }

    public static DepthDirection fromValue(int code) { return fromCode(code); }
}
