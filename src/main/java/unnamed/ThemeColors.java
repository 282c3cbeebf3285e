package unnamed;

/** Colours the app gives the system bars for its states. */
public enum ThemeColors {
    /** While a measurement is being prepared or recorded. */
    RECORDING(0xFFD32F2F);

    private final int color;

    ThemeColors(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
