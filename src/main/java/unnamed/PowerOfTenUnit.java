/*
 * Label point that shows a power-of-ten prefix symbol as its text and, as its value, converts its
 * stored integer from a base amount into that prefix. setUnit must have chosen a prefix before
 * getText or getValue run, since both dereference it.
 */
package unnamed;

public class PowerOfTenUnit extends LabelPoint {
    public int exponent;
    public Power prefix;
    public String unitName;

    public enum Power {
        POWER_MINUS_12(1e12, "-12T"),
        POWER_MINUS_11(1e11, "-11T"),
        POWER_MINUS_10(1e10, "-10T"),
        POWER_MINUS_9(1e9, "-09T");

        Power(double power, String symbol) {
            this.factor = power;
            this.symbol = symbol;
        }

        public final double factor;
        public final String symbol;

        public static Power[] all() {
            return new Power[]{POWER_MINUS_12, POWER_MINUS_11, POWER_MINUS_10, POWER_MINUS_9};
        }

        public double toBase(double value) {
            // Scales relative to POWER_MINUS_9: for POWER_MINUS_12 the ratio is 1e12 / 1e9 = 1000,
            // so toBase(2) gives 2000.
            return value * (factor / POWER_MINUS_9.factor);
        }

        public double fromBase(int value) {
            // Inverse of toBase: for POWER_MINUS_10, fromBase(50) is 50 * 1e9 / 1e10 = 5.0.
            return value * (POWER_MINUS_9.factor / factor);
        }

        @Override
        public String toString() {
            return symbol;
        }
    }

    @Override
    public String getText() {
        return prefix.toString();
    }

    @Override
    public float getValue() {
        return (float) getUnit().fromBase(getExponent());
    }

    public void setExponentFromText(String text) {
        setExponent(parseNumber(text));
    }

    public int getExponent() {
        return exponent;
    }

    public Power getUnit() {
        return prefix;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    public void setUnitName(String name) {
        this.unitName = name;
        // the first field of the sentence is the number of the probe on its device
        this.probeNumber = Integer.parseInt(name.trim());
    }

    public void setUnit(String symbol) throws UnitParseException {
        // Only the four exact symbols match; anything else throws UnitParseException, and a null
        // symbol throws NullPointerException from the String switch.
        switch (symbol) {
            case "-12T":
                prefix = Power.POWER_MINUS_12;
                break;
            case "-11T":
                prefix = Power.POWER_MINUS_11;
                break;
            case "-10T":
                prefix = Power.POWER_MINUS_10;
                break;
            case "-09T":
                prefix = Power.POWER_MINUS_9;
                break;
            default:
                throw new UnitParseException(symbol);
        }
    }
}
