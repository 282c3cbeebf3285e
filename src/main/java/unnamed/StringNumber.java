/*
 * Keeps a number as its original text and parses it on each conversion; equality and hashing use
 * the text, so "1.0" and "1" differ.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * A {@code Number} which acts like a {@code String}.
 */
public final class StringNumber extends Number {

    public final String value;

    public StringNumber(String value) {
        this.value = value;
    }

    @Override
    public int intValue() {
        // Tries int first, then long narrowed to its low 32 bits, so "4294967297" gives 1. It then
        // tries BigDecimal, which drops any fraction, so "3.9" gives 3. Text that no parser
        // accepts ends in BigDecimal's NumberFormatException.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException error) {
            try {
                return (int) Long.parseLong(value);
            } catch (NumberFormatException error0) {
                return (int) new BigDecimal(value).intValue();
            }
        }
    }

    @Override
    public long longValue() {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException error) {
            return new BigDecimal(value).longValue();
        }
    }

    @Override
    public float floatValue() {
        // Non-numeric text throws NumberFormatException here, with no fallback.
        return Float.parseFloat(value);
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(value);
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return (this == obj) || (obj instanceof StringNumber &&
                (this.value == ((StringNumber) obj).value || this.value.equals(((StringNumber) obj).value)));
    }

}
