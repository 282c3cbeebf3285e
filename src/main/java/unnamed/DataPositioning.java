/*
 * Positioning modes with numeric codes 0 to 3, plus lookup of a mode from its code.
 */
package unnamed;

public enum DataPositioning {
    NONE (0),
    LINEAR (1),
    GPS (2),
    SEPOS (3);

    public final int code;

    DataPositioning (int code) {
        this.code = code;
    }

    /**
     * Builds a new array on each call, so a caller may change the array it gets back.
     */
    public static DataPositioning[] all () {
        return new DataPositioning[] {
                NONE, LINEAR, GPS, SEPOS
        };
    }

    public int getCode() {
        return code;
    }

    /**
     * Null maps to null, while 0 and any unknown code map to NONE; fromCode(7) is NONE.
     */
    public static DataPositioning fromCode (Integer code) {
        if (code == null) return null;

        switch (code) {
            case 1:
                return DataPositioning.LINEAR;
            case 2:
                return DataPositioning.GPS;
            case 3:
                return DataPositioning.SEPOS;
            default:
                return DataPositioning.NONE;
        }
    }

}
