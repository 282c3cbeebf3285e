/*
 * Sensor categories, each with an integer code; fromNumber maps a code back to its category.
 */
package de.prinotro.vevacoreinterface.model;

public enum CoreSensorType {
    Unknown(0), Magnetometer(1), Emi(2), Other(3);
    private final int numberRep;

    CoreSensorType(int numberRep) {
        this.numberRep = numberRep;
    }

    public final int getNumberRep() {
        return numberRep;
    }

    /**
     * Delegates to the companion, so both entry points give the same result.
     */
    public static final CoreSensorType fromNumber (int number){
        return Companion.fromNumber(number);
    }

    public static final Companion Companion = new Companion();

    public static final class Companion{
        private Companion() {}

        /**
         * Linear scan over values(); a code outside 0 to 3 returns null rather than Unknown.
         */
        public final CoreSensorType fromNumber (int number){
            for (CoreSensorType value: CoreSensorType.values()) {
                if (value.getNumberRep() == number)
                    return value;
            }
            return null;
        }
    }
}
