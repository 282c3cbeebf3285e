package unnamed;

import java.io.Serializable;

/**
 * Holds Short
 *
 */
public final class ZipShort implements Cloneable, Serializable {

    public final int value;

    /**
     * Create instance from a number.
     * @param value the int to store as a ZipShort
     */
    public ZipShort(final int value) {
        // The value is stored as given, with no range check; bits above 16 are dropped only when
        // the value is written out.
        this.value = value;
    }

    /**
     * Convert a value to a two byte array.
     * @return the value as two bytes (little endian order)
     */
    public static byte[] shortToBytes(final int zipShort) {
      final byte[] result = new byte[2];
        writeShortAt(zipShort, result, 0);
        return result;
    }

    /**
     * Get value as two bytes in little endian byte order.
     * @return the value as a a two byte array in little
     * endian byte order
     */
    public byte[] getBytes() {
      byte[] result = new byte[2];
      int value = this.value;
        // (the 0xff are needed to prevent sign extension)
        result[0] = (byte)((value) & 0xff);
        result[1] = (byte)((value & 0xff00) >> 8);
        return result;
    }

    /**
     * Get value as Java int.
     * @return value as a Java int
     */
    public int getValue() {
        return value;
    }

    /** Reads a little endian two byte value at the given offset. */
    public static int readShortAt(byte[] buffer, int offset) {
        // Masking with 0xFF undoes sign extension, so the result is always 0..65535; e.g. bytes
        // {0x34, 0x12} read as 0x1234 = 4660.
        return (buffer[offset + 1] << 8 & 0xFF00) + (buffer[offset] & 0xFF);
    }

    /** Writes the value as two little endian bytes at the given offset. */
    public static void writeShortAt(int value, byte[] buf, int offset) {
        buf[offset] = (byte) (value & 0xff);
        // Only the low 16 bits are written, e.g. 0x12345 writes {0x45, 0x23}.
        buf[offset + 1] = (byte) ((value & 0xff00) >> 8);
    }

    /**
     * Override to_string.
     * @return the value of ZipShort as a string
     */
    @Override
    public String toString() {
        return "ZipShort value: " + value;
    }

    /**
     * Override equals.
     *
     * @param o an object to compare to
     * @return true if and only if the objects have the same value
     * and the object is a ZipShort.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == null || !(o instanceof ZipShort)) {
            return false;
        }
        return value == ((ZipShort) o).getValue();
    }

    /**
     * Override hashCode.
     *
     * @return hashCode
     * @see Object#equals(Object)
     */
    @Override
    public int hashCode() {
        // Equal instances share a value, so the value itself is a consistent hash.
        return value;
    }

    /**
     * Clone an object.
     *
     * @return a clone of the current object.
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (final CloneNotSupportedException cnfe) {
            // impossible
            throw new RuntimeException(cnfe);
        }
    }


    /**
     * Reads buffer[offset] and buffer[offset + 1], low byte first.
     */
    public ZipShort(final byte[] buffer, final int offset) {
        value = readShortAt(buffer, offset);
    }

    public static int readShort(final byte[] data)
    {
        return readShortAt(data, 0);
    }
}
