package unnamed;

/** The kind of a field's contour. Code = stored and exported number. */
public enum ContourType {
    CONTOUR(0), NO_CONTOUR(1), OPEN_CONTOUR(2), GPS_CONTOUR(3), NOT_SET(4);

    private final int code;

    ContourType(int code) {
        this.code = code;
    }

    public int getCode() { return code; }
    public int getNumberRepresentation() { return code; }

    /** The type with this code, NOT_SET for an unknown code. */
    public static ContourType fromCode(int code) {
        for (ContourType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return NOT_SET;
    }
}
