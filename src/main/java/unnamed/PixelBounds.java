package unnamed;

/**
 * The pixel range (minimum and maximum x and y) that the measurement points of a field cover.
 */
public class PixelBounds {
    private final int minX;

    private final int maxX;

    private final int minY;

    private final int maxY;

    public PixelBounds(int minX, int maxX, int minY, int maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public int getMinX() {
        return minX;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return maxY;
    }
}
