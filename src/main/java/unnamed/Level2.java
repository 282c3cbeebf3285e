package unnamed;

/**
 * Each level carries its own number, so LEVEL_1.level is 1.
 */
public enum Level2 {

    LEVEL_0(0),
    LEVEL_1(1),
    LEVEL_2(2);

    public final int level;

    Level2(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /** Returns all defined levels in a fixed order. */
    public static Level2[] levels() {
        // A new array per call, so changing it leaves the constants untouched.
        return new Level2[]{LEVEL_0, LEVEL_1, LEVEL_2};
    }

}
