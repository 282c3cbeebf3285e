package unnamed;

import de.prinotro.eva4mobile.R;

/** The point of view of the map: none (north up), live (follows the heading) or along the track direction. */
public enum DisplayMode {
    NONE(0, R.string.display_mode_none), LIVE(1, R.string.display_mode_live), DIRECTION(2, R.string.display_mode_direction);

    public static final Companion Companion = new Companion();

    private final int value;
    private final int stringRes;

    DisplayMode(int value, int stringRes) {
        this.value = value;
        this.stringRes = stringRes;
    }

    public int getValue() { return value; }
    public int getStringRes() { return stringRes; }
    public int getLabelRes() { return stringRes; }

    public static final class Companion {
        private Companion() {
        }

        /** The mode with this stored value, NONE for an unknown or null one. */
        public DisplayMode fromValue(Integer value) {
            for (DisplayMode mode : values()) {
                if (value != null && mode.value == value) {
                    return mode;
                }
            }
            return NONE;
        }
    }
}
