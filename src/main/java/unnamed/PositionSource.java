package unnamed;

/** What positions the readings of a track: nothing, a linear distance, SEPOS markers or GPS. Code = stored number. */
public enum PositionSource {
    NONE(0), LINEAR(1), SEPOS(2), GPS(3);

    private final int code;

    PositionSource(int code) {
        this.code = code;
    }

    public int getCode() { return code; }
    public int getNumberRepresentation() { return code; }

    /** The source with this code, NONE for an unknown code. */
    public static PositionSource fromCode(int code) {
        for (PositionSource source : values()) {
            if (source.code == code) {
                return source;
            }
        }
        return NONE;
    }
}
