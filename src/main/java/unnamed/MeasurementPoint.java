/*
 * Mutable value object that holds four measured doubles and x, y and z positions in meters, with
 * equality, hashing and text form based on all seven fields.
 */
package unnamed;

public final class MeasurementPoint {
    public float meterX;
    public float meterY;
    public float meterZ;
    public double value1;
    public double value2;
    public double value3;
    public double value4;

    /**
     * Value arguments come first and the coordinates last, which differs from the order the fields
     * are declared in.
     */
    public MeasurementPoint(double value1, double value2, double value3, double value4, float meterX, float meterY, float meterZ) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.meterX = meterX;
        this.meterY = meterY;
        this.meterZ = meterZ;
    }

    public final float getMeterX() {
        return this.meterX;
    }

    public final float getMeterY() {
        return this.meterY;
    }

    public final float getMeterZ() {
        return this.meterZ;
    }

    public final double getValue1() {
        return this.value1;
    }

    public final double getValue2() {
        return this.value2;
    }

    public final double getValue3() {
        return this.value3;
    }

    public final double getValue4() {
        return this.value4;
    }

    /**
     * Fields are compared with Double.compare and Float.compare, so NaN equals NaN while 0.0 and
     * -0.0 differ, unlike with ==. The fields are public and mutable, so changing one while the
     * object is a key in a hash set or map breaks lookups.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MeasurementPoint)) {
            return false;
        } else {
            MeasurementPoint that = (MeasurementPoint)other;
            if (Double.compare(this.value1, that.value1) != 0) {
                return false;
            } else if (Double.compare(this.value2, that.value2) != 0) {
                return false;
            } else if (Double.compare(this.value3, that.value3) != 0) {
                return false;
            } else if (Double.compare(this.value4, that.value4) != 0) {
                return false;
            } else if (Float.compare(this.meterX, that.meterX) != 0) {
                return false;
            } else if (Float.compare(this.meterY, that.meterY) != 0) {
                return false;
            } else {
                return Float.compare(this.meterZ, that.meterZ) == 0;
            }
        }
    }

    /**
     * A 31-multiplier chain over value1 to value4, then meterX, meterY and meterZ, which equals
     * h1*31^6 + ... + bitsZ with int overflow wrapping. It uses the same bit-level views as
     * equals, so equal points hash alike.
     */
    public int hashCode() {
        int result = Double.hashCode(this.value1);
        result = (result * 31 + Double.hashCode(this.value2)) * 31 + Double.hashCode(this.value3);
        result = (result * 31 + Double.hashCode(this.value4)) * 31;
        int bits = Float.floatToIntBits(this.meterX);
        result = (result + bits) * 31;
        bits = Float.floatToIntBits(this.meterY);
        result = (result + bits) * 31;
        bits = Float.floatToIntBits(this.meterZ);
        return result + bits;
    }

    /**
     * The printed label is MeasurementPointDTO, not the class name.
     */
    public String toString() {
        return "MeasurementPointDTO(value1=" + this.value1 + ", value2=" + this.value2 + ", value3=" + this.value3 + ", value4=" + this.value4 + ", meterX=" + this.meterX + ", meterY=" + this.meterY + ", meterZ=" + this.meterZ + ")";
    }
}
