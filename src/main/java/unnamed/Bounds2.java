/*
 * Keeps the four edges exactly as given, without reordering them, and works out each axis's
 * minimum and maximum from them on every call, so callers get a correct range whatever order the
 * edges came in.
 */
package unnamed;

/** An axis-aligned rectangle in metres (y up): left, top, right, bottom as given. */
public class Bounds2 {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;

    public Bounds2(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public float getLeft() { return left; }
    public float getTop() { return top; }
    public float getRight() { return right; }
    public float getBottom() { return bottom; }
    /**
     * For example, left 5 and right 2 give getMinX 2 and getMaxX 5.
     */
    public float getMinX() { return Math.min(left, right); }
    public float getMaxX() { return Math.max(left, right); }
    public float getMinY() { return Math.min(top, bottom); }
    public float getMaxY() { return Math.max(top, bottom); }
}
