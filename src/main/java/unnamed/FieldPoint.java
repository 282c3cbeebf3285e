/*
 * Holds a position in meters on a field (x, y, z). It converts that position to and from screen
 * points, scaled by a factor, and to and from world coordinates relative to a field origin and a
 * rotation in degrees. Rotations within 0.01 of zero skip the Matrix and use plain addition or
 * subtraction. Equality is tolerance-based, which is why every instance hashes alike.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.Objects;

public class FieldPoint {
    public float x;
    public float y;
    public float z;

    @Deprecated
    public FieldPoint(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Divides by FieldGeoUtils.DP_16_ALIAS, the factor toScreenPointDefault multiplies by, so
     * screen units become field units; z is 0.
     */
    public static FieldPoint ofScaled(float x, float y) {
        return new FieldPoint(x / FieldGeoUtils.DP_16_ALIAS, y / FieldGeoUtils.DP_16_ALIAS, 0.0f);
    }

    public static FieldPoint of2d(float x, float y) {
        return new FieldPoint(x, y, 0.0f);
    }

    public static FieldPoint of3d(float x, float y, float z) {
        return new FieldPoint(x, y, z);
    }

    public static FieldPoint copyOf(FieldPoint source) {
        return new FieldPoint(source.x, source.y, source.z);
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public float getZ() {
        return this.z;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setZ(float z) {
        this.z = z;
    }

    /**
     * Writes the moved point into tmp, which must have length 3. z is copied unchanged, and x, y
     * are either shifted by the pan (near-zero rotation) or mapped through a matrix that rotates
     * by -rotation and then translates by the pan. A matrix passed in is used as it is, so its own
     * transform wins over the arguments. The returned matrix can be passed back to map more points
     * the same way; when rotation is near zero it is the argument itself, possibly null.
     */
    public static Matrix transformPoint(float x, float y, float z, float panX, float panY, float panZ, float rotation, float[] tmp, Matrix matrix) {
        if (tmp.length != 3) {
            throw new IllegalArgumentException("dst array has wrong size. Must be 3");
        }

        tmp[2] = z;

        Matrix resultMatrix;
        if (FieldGeoUtils.isWithin(rotation, 0, 0.01f)) {
            tmp[0] = x + panX;
            tmp[1] = y + panY;
            resultMatrix = matrix;
        } else {
            boolean createMatrix = matrix == null;

            if (createMatrix) {
                resultMatrix = new Matrix();
                resultMatrix.postRotate(-rotation);
                resultMatrix.postTranslate(panX, panY);
            } else {
                resultMatrix = matrix;
            }

            resultMatrix.mapPoints(tmp, 0, new float[]{x, y}, 0, 1);
        }

        return resultMatrix;
    }

    /**
     * x is multiplied by scaleToDp. With invert, y becomes offsetY - y * scale; without it, y
     * becomes (offsetY - y) * scale. For y = 2, offsetY = 10 and scale 2, invert gives 6 and no
     * invert gives 16.
     */
    public ScreenPoint toScreenPoint(float offsetY, boolean invert, int scaleToDp) {
        return ScreenPoint.of(
                this.x * scaleToDp, invert ? (offsetY - this.y * scaleToDp) : (offsetY - this.y) * scaleToDp);
    }

    /** Inverse of {@code toScreenPointDefault(offsetY, false)}. */
    public static FieldPoint fromScreenPoint(ScreenPoint point, float offsetY) {
        return FieldPoint.of2d(point.getX() / FieldGeoUtils.DP_16_ALIAS, offsetY - point.getY() / FieldGeoUtils.DP_16_ALIAS);
    }

    public ScreenPoint toScreenPointDefault(float a, boolean b) {
        return this.toScreenPoint(a, b, FieldGeoUtils.DP_16_ALIAS);
    }

    /** Inverse of {@link #translate}: the field point of a position, given the field origin and rotation. */
    public static FieldPoint relativeTo(Coordinate position, Coordinate origin, float rotation) {
        // Subtracts the origin, then rotates by +rotation, undoing translate's rotation by
        // -rotation followed by the shift.
        float[] src = new float[]{position.getX() - origin.getX(), position.getY() - origin.getY()};
        if (!FieldGeoUtils.isWithin(rotation, 0, 0.01f)) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            matrix.mapPoints(src);
        }
        return FieldPoint.of3d(src[0], src[1], position.getZ() - origin.getZ());
    }

    public Coordinate translate(Coordinate other, float rotation) {
        Matrix matrix;
        float[] src;
        if (FieldGeoUtils.isWithin(rotation, 0, 0.01f)) {
            return Coordinate.of(this.x + other.getX(), this.y + other.getY(), this.z + other.getZ());
        } else {
            matrix = new Matrix();
            matrix.postRotate(-rotation);
            matrix.postTranslate(other.getX(), other.getY());
            src = new float[]{this.x, this.y};
            matrix.mapPoints(src);

            return Coordinate.of(src[0], src[1], this.z + other.getZ());
        }
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof FieldPoint)) {
            return false;
        } else {
            FieldPoint point = (FieldPoint) o;
            // Each axis must match within 0.009, so equality is not transitive: 0 equals 0.008 and
            // 0.008 equals 0.016, but 0 does not equal 0.016.
            return FieldGeoUtils.isWithin(point.x, this.x, 0.009f)
                    && FieldGeoUtils.isWithin(point.y, this.y, 0.009f)
                    && FieldGeoUtils.isWithin(point.z, this.z, 0.009f);
        }
    }

    public int hashCode() {
        // equals matches within a tolerance, so equal points can fall on either side of any
        // rounding step; all points share one hash to stay consistent with equals.
        return 0;
    }

    public String toString() {
        return "FieldPoint - MeterPos = (" + this.x + "," + this.y + "," + this.z + ")";
    }

    public static FieldPoint of(float x, float y) {
        return of2d(x, y);
    }

    public static FieldPoint of(float x, float y, float z) {
        return of3d(x, y, z);
    }

    public static FieldPoint ofXY(float x, float y) {
        return of2d(x, y);
    }

    public float getMeterX() {
        return this.x;
    }

    public float getMeterY() {
        return this.y;
    }

    public ScreenPoint toScreen(float offsetY, boolean invert) {
        return toScreenPointDefault(offsetY, invert);
    }
}
