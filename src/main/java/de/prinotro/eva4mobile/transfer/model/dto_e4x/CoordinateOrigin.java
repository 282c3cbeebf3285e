/*
 * Origin tags for exported Cartesian points; only the integer code is stored, PROJECT 0 or FIELD
 * 1.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x;

@Deprecated
enum CoordinateOrigin {
    PROJECT (0),
    FIELD(1);

    private final int numberRepresentation;

    CoordinateOrigin(int i) {
        numberRepresentation = i;
    }

    public int getNumberRepresentation() {
        return numberRepresentation;
    }
}
