/*
 * Describes one bitmap tile with its index, bounds, visibility and level. Equality and hashing use
 * only the index and the four bound edges, so tiles that differ only in bitmap, visibility or
 * level compare equal.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class TileInfo {
    public int index;
    public Bitmap bitmap;
    public RectF bounds;

    public boolean visible;
    public int level;

    public TileInfo(int index, Bitmap bitmap, RectF bounds, boolean visible, int level) {

        this.index = index;
        this.bitmap = bitmap;
        this.bounds = bounds;
        this.visible = visible;
        this.level = level;
    }

    /**
     * Edges are compared with float ==, so 0.0f and -0.0f count as equal. The hashCode below
     * matches this.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TileInfo)) return false;
        TileInfo other = (TileInfo) obj; return other.getIndex() == index &&
                other.getBounds().left == bounds.left && other.getBounds().right == bounds.right &&
                other.getBounds().top == bounds.top && other.getBounds().bottom == bounds.bottom;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; adding 0.0f makes -0.0f hash like 0.0f.
        int result = index;
        result = 31 * result + Float.floatToIntBits(bounds.left + 0.0f);
        result = 31 * result + Float.floatToIntBits(bounds.right + 0.0f);
        result = 31 * result + Float.floatToIntBits(bounds.top + 0.0f);
        result = 31 * result + Float.floatToIntBits(bounds.bottom + 0.0f);
        return result;
    }

    public int getLevel() {
        return level;
    }

    public int getIndex() {
        return index;
    }

    public RectF getBounds() {
        return bounds;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Changing the level leaves equals and hashCode unaffected, so a tile can be relevelled while
     * it sits in a hash set.
     */
    public void setLevel(int level) {
        this.level = level;
    }
}
