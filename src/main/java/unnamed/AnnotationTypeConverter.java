/*
 * Converts an AnnotationType to and from its number by scanning all enum values; null maps to null
 * in both directions.
 */
package unnamed;

import de.prinotro.eva4mobile.transfer.model.dto_e4x2.AnnotationType;

import java.util.NoSuchElementException;

/**
 * Stores an AnnotationType as its number; null stays null.
 */
public final class AnnotationTypeConverter {
    public final AnnotationType fromNumberRep(Integer numberRep) {
        if (numberRep == null) {
            return null;
        }
        for (AnnotationType type : AnnotationType.values()) {
            if (type.getNumberRep() == numberRep) {
                return type;
            }
        }
        // A number that matches no type raises NoSuchElementException rather than returning null.
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }

    public final Integer toNumberRep(AnnotationType type) {
        return type != null ? Integer.valueOf(type.getNumberRep()) : null;
    }
}
