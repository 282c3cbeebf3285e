/*
 * Pairs a placemark with its list of update events and compares, hashes and prints as a value over
 * both.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import java.util.Date;
import java.util.List;

public final class PlacemarkRelation {
    public final PlaceMark placemarkEntity;
    public final List<PlaceMarkUpdateEvent> modificationDate;

    /**
     * Both arguments must be non-null; Intrinsics throws otherwise, which lets hashCode use them
     * without checks.
     */
    public PlacemarkRelation(PlaceMark placemarkEntity, List<PlaceMarkUpdateEvent> modificationDate) {
        Intrinsics.checkNotNullParameter(placemarkEntity, "placemarkEntity");
        Intrinsics.checkNotNullParameter(modificationDate, "modificationDate");
        this.placemarkEntity = placemarkEntity;
        this.modificationDate = modificationDate;
    }

    /**
     * Returns the date of the list's first element, or null for an empty list; first means list
     * order, not the earliest date.
     */
    public final Date getFirstModificationDate() {
        BaseEntity entity = (PlaceMarkUpdateEvent) CollectionsKt.firstOrNull(modificationDate);
        return entity != null ? entity.getDate() : null;
    }

    public final PlaceMark getPlacemarkEntity() {
        return this.placemarkEntity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PlacemarkRelation)) {
            return false;
        } else {
            PlacemarkRelation other = (PlacemarkRelation) o;
            // Lists compare element by element in order, so the same events in another order make
            // two relations unequal.
            if (!Intrinsics.areEqual(this.placemarkEntity, other.placemarkEntity)) {
                return false;
            } else if (!Intrinsics.areEqual(this.modificationDate, other.modificationDate)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, so equal relations hash alike.
        int hash = this.placemarkEntity.hashCode();
        return hash * 31 + this.modificationDate.hashCode();
    }

    @Override
    public String toString() {
        return "PlacemarkRelation(placemarkEntity=" + this.placemarkEntity + ", modificationDate=" + this.modificationDate + ")";
    }
}
