package unnamed;

/** The anchor of a render tile, in tile pixels of the field bitmap. */
public class TileCoords {
    private final int x;
    private final int y;

    public TileCoords(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static TileCoords of(int x, int y) {
        return new TileCoords(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
