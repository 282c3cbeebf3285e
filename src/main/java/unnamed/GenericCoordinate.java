/*
 * Immutable triple of doubles that can be turned into a CorePoint3D. Equality compares each
 * component with Double.compare, so NaN equals NaN and 0.0 differs from -0.0, and the hash is
 * built to match. The masked constructor zeroes the components whose bit is set; the two-value
 * constructor sets z to 0.0.
 */
package unnamed;

import de.prinotro.vevacoreinterface.model.CorePoint3D;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Wrapper class for wrapping three coordinate values of a generic coordinate.
 */
public final class GenericCoordinate {

    public final double x;

    public final double y;

    public final double z;

    public GenericCoordinate() {
        // Mask 7 sets all three bits, so every component becomes 0.0 whatever values are passed.
        this(0.0, 0.0, 0.0, 7, null);
    }

    public CorePoint3D toCorePoint3D() {
        return new CorePoint3D(x, y, z);
    }

    /**
     * {@code x}: X-Value
     * {@code y}: Y-Value
     * {@code z}: Z-Value
     */
    public GenericCoordinate(final double x, final double y, final double z) {
        super();
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // each set bit in mask replaces the matching value with 0.0
    public GenericCoordinate(final double x, final double y) {
        this(x, y, 0.0);
    }

    /**
     * Bit 1 clears x, bit 2 clears y and bit 4 clears z; the marker argument is not read.
     */
    public GenericCoordinate(double x, double y, double z, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0.0 : x, (mask & 2) != 0 ? 0.0 : y, (mask & 4) != 0 ? 0.0 : z);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GenericCoordinate)) {
            return false;
        }
        GenericCoordinate other = (GenericCoordinate) o;
        if (Double.compare(x, other.x) != 0) {
            return false;
        }
        if (Double.compare(y, other.y) != 0) {
            return false;
        }
        return Double.compare(z, other.z) == 0;
    }

    @Override
    public int hashCode() {
        // Combines the three component hashes with factor 31 in x, y, z order, matching the fields
        // equals compares.
        return (Double.hashCode(x) * 31 + Double.hashCode(y)) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "GenericCoordinate(x=" + x + ", y=" + y + ", z=" + z + ")";
    }

}
