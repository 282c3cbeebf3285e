/*
 * Lists mesh part kinds, each with a fixed integer code. fromCode scans the constants in order and
 * returns the one whose code matches, or null for an unknown code such as 6.
 */
package unnamed;

public enum MeshPartType {
    TRIANGLE_STRIP(0),
    TRIANGLE_FAN(1),
    OUTER_RING(2),
    INNER_RING(3),
    FIRST_RING(4),
    RING(5);

    public int code;

    MeshPartType(int code) {
        this.code = code;
    }

    public static MeshPartType fromCode(int code) {
        for (MeshPartType nextType : MeshPartType.values()) {
            if (nextType.getCode() == code) {
                return nextType;
            }
        }

        return null;
    }

    public int getCode() {
        return this.code;
    }
}
