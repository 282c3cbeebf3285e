/*
 * Mutable axis-aligned float rectangle with public edges. It supports size and center queries,
 * point containment, and overlap tests against Bounds2 extents or a TimedBounds' bounds. The
 * four-value constructor orders the edges so that left <= right and top <= bottom. set and direct
 * field writes copy values without reordering them.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FloatRect {

    public float left;

    public float right;

    public float top;

    public float bottom;

    public final float getHeight() {
        return this.bottom - this.top;
    }

    /**
     * The comparisons are strict, so points on an edge are outside. Example: a rect from (0,0) to
     * (10,10) does not contain (0,5) but does contain (1,5).
     */
    public final boolean contains(final float x, final float y) {
        return this.left < x && this.right > x && this.bottom > y && this.top < y;
    }

    public final void set(final FloatRect projectRect) {
        Intrinsics.checkNotNullParameter(projectRect, "projectRect");
        this.left = projectRect.left;
        this.right = projectRect.right;
        this.top = projectRect.top;
        this.bottom = projectRect.bottom;
    }

    public final float getWidth() {
        return this.right - this.left;
    }

    public final float getCenterX() {
        return this.left + this.getWidth() / 2.0f;
    }

    public final float getCenterY() {
        return this.top + this.getHeight() / 2.0f;
    }

    /**
     * Counts an entity as contained as soon as its bounds overlap this rect, even partly.
     */
    public final boolean containsEntity(final TimedBounds timedBounds) {
        Intrinsics.checkNotNullParameter(timedBounds, "entity");
        return this.intersects(timedBounds.getBounds());
    }

    /**
     * Example: FloatRect(5, 8, 1, 2) gives left 1, right 5, top 2, bottom 8. Equal coordinates
     * give a zero-size rect.
     */
    public FloatRect(final float x1, final float y1, final float x2, final float y2) {
        super();
        if (x1 < x2) {
            this.left = x1;
            this.right = x2;
        }
        else {
            this.left = x2;
            this.right = x1;
        }
        if (y2 < y1) {
            this.top = y2;
            this.bottom = y1;
        }
        else {
            this.top = y1;
            this.bottom = y2;
        }
    }

    public FloatRect() {
        this(0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * The comparisons are inclusive, so rects that only touch still intersect. Example: bottom 10
     * against a bounds minY of 10 returns true.
     */
    public final boolean intersects(final Bounds2 bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        return !(this.bottom < bounds.getMinY()) && !(this.top > bounds.getMaxY()) && !(this.right < bounds.getMinX()) && !(this.left > bounds.getMaxX());
    }
}
