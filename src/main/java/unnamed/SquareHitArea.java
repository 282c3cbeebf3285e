/*
 * Square touch target around a centre point. contains tests a point against the square, and
 * getLocation reports the centre as a ScreenPoint. Width and height are stored and returned
 * separately, and contains does not use them.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SquareHitArea implements Locatable {
    public final float centerX;
    public final float centerY;
    public final float height;
    public final float halfSize;
    public final float width;

    public SquareHitArea(float centerX, float centerY, float halfSize, float width, float height) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.halfSize = halfSize;
        this.width = width;
        this.height = height;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    public boolean contains(float x, float y) {
        // Bounds are strict, so edges count as outside: with centre (10, 10) and halfSize 5, x =
        // 14.9 passes but x = 5 and x = 15 do not.
        return x > this.centerX - this.halfSize && x < this.centerX + this.halfSize && y > this.centerY - this.halfSize && y < this.centerY + this.halfSize;
    }

    @Override
    public ScreenPoint getLocation() {
        ScreenPoint fromPixel = ScreenPoint.fromPixel(this.centerX, this.centerY);
        // Throws if fromPixel returns null instead of passing null on.
        Intrinsics.checkNotNullExpressionValue(fromPixel, "fromPixel(x, y)");
        return fromPixel;
    }
}
