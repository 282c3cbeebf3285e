package unnamed;

/**
 * Unit system of the oscilloscope values, stored in the settings as its number.
 */
public enum UnitSystem {
    ABSOLUTE(0),
    GRADIENT(1);

    public final int value;

    UnitSystem(int value) {
        this.value = value;
    }

    /**
     * An unknown number gives ABSOLUTE.
     */
    public static UnitSystem fromValue(int value) {
        for (UnitSystem system : values()) {
            if (system.value == value) {
                return system;
            }
        }
        return ABSOLUTE;
    }
}
