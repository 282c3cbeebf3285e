/*
 * Enumerates export formats, each carrying a fixed integer code and a flag for alternative
 * coordinate system support; the companion maps a code back to its entry.
 */
package de.prinotro.vevacoreinterface.model;

public enum CoreExportFormat {
    E4X(0, false),
    EFL(1, false),
    EPR(2, false),
    UXO(3, true),
    TBL(4, true),
    KML(5,false),
    CSV(6, true);

    /**
     * Plain int copies of the entry codes; they are not derived from numberRep, so changing a code
     * means editing both places.
     */
    public static final int E4X_NUMBER = 0;
    public static final int EFL_NUMBER = 1;
    public static final int EPR_NUMBER = 2;
    public static final int UXO_NUMBER = 3;
    public static final int TBL_NUMBER = 4;
    public static final int KML_NUMBER = 5;
    public static final int CSV_NUMBER = 6;

    public static final Companion Companion = new Companion();

    private final int numberRep;

    private final boolean supportsAltCoordSystems;

    CoreExportFormat(int numberRep, boolean supportsAltCoordSystems) {
        this.numberRep = numberRep;
        this.supportsAltCoordSystems = supportsAltCoordSystems;
    }

    public final int getNumberRep() {
        return numberRep;
    }

    public final boolean getSupportsAltCoordSystems() {
        return supportsAltCoordSystems;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Scans values() in declaration order and returns the first entry whose code matches, e.g.
         * 3 gives UXO; an unmatched code such as 7 gives null.
         */
        public final CoreExportFormat fromNumberRep(int numberRep) {
            for (CoreExportFormat value: CoreExportFormat.values()) {
                if (value.getNumberRep() == numberRep)
                    return value;
            }
            return null;
        }
    }
}
