package unnamed;

/** The reading direction of the basemap's axes; the ALWAYS_ kinds keep it whatever the track direction. */
public enum BasemapType {
    LEFT_TO_RIGHT, RIGHT_TO_LEFT, BOTTOM_TO_TOP, TOP_TO_BOTTOM,
    ALWAYS_LEFT_TO_RIGHT, ALWAYS_RIGHT_TO_LEFT, ALWAYS_BOTTOM_TO_TOP, ALWAYS_TOP_TO_BOTTOM;

    /** The stored number of this type. */
    public int toValue() {
        return ordinal();
    }

    /** The type with this stored number, LEFT_TO_RIGHT for an unknown one. */
    public static BasemapType fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : LEFT_TO_RIGHT;
    }
}
