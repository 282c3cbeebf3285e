/*
 * Mutable holder for the extent of a 3D box on each axis, with a validity flag. Maxima start at
 * negative infinity and minima at positive infinity, so any real value becomes a new extreme. An
 * untouched instance has every minimum above its maximum.
 */
package unnamed;

public class Bounds {
    public double maxX = Double.NEGATIVE_INFINITY;
    public double minX = Double.POSITIVE_INFINITY;
    public double maxY = Double.NEGATIVE_INFINITY;
    public double minY = Double.POSITIVE_INFINITY;
    public double maxZ = Double.NEGATIVE_INFINITY;
    public double minZ = Double.POSITIVE_INFINITY;
    public boolean valid = true;

    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    public void setMinX(double minX) {
        this.minX = minX;
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }

    public void setMinY(double minY) {
        this.minY = minY;
    }

    public void setMaxZ(double maxZ) {
        this.maxZ = maxZ;
    }

    public void setMinZ(double minZ) {
        this.minZ = minZ;
    }
}
