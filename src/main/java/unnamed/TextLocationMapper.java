package unnamed;

import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TextLocation;

import java.util.NoSuchElementException;

/** Mapper for DTO locations */
public final class TextLocationMapper {
    /**
     * Convert a Number representation to its TextLocation object
     */
    public final TextLocation fromNumberRep(Integer numberRep) {
        // Null maps to null, but a number matching no TextLocation throws NoSuchElementException.
        // If two constants share a number, the first declared wins.
        if (numberRep != null) {
            int value = numberRep.intValue();
            for (TextLocation location : TextLocation.values()) {
                if (location.getNumberRep() == value) {
                    return location;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }

        return null;
    }

    /**
     * Convert a TextLocation to its Number representation
     */
    public final Integer toNumberRep(TextLocation rep) {
        return rep != null ? Integer.valueOf(rep.getNumberRep()) : null;
    }
}
