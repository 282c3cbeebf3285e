/*
 * Holds a field entity, its contour points and optional surface field entries, with data-class
 * style equality, hashing and toString over all three values. The two lists must be non-null,
 * while the entity may be null. The mask constructor substitutes defaults before delegating to the
 * checking constructor.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class TargetMapFieldData {

    public final FieldEntity fieldEntity;

    public final List<ContourPoint> contour;

    public List<? extends ContourEntity> optionalSurfaceFieldInfo;

    public TargetMapFieldData() {
        // Mask 7 sets bits 1, 2 and 4, so all three defaults apply: a null entity and two empty
        // lists.
        this(null, null, null, 7, null);
    }

    public TargetMapFieldData(
            FieldEntity fieldEntity, List<? extends ContourPoint> contour, List<? extends ContourEntity> optionalSurfaceFieldInfo
    ) {
        // A null list throws here; fieldEntity is not checked.
        Intrinsics.checkNotNullParameter(contour, "contour");
        Intrinsics.checkNotNullParameter(optionalSurfaceFieldInfo, "optionalSurfaceFieldInfo");
        this.fieldEntity = fieldEntity;
        this.contour = (List<ContourPoint>) contour;
        this.optionalSurfaceFieldInfo = optionalSurfaceFieldInfo;
    }

    public TargetMapFieldData(
            FieldEntity fieldEntity, List contour, List optionalSurfaceFieldInfo, int mask, DefaultConstructorMarker marker
    ) {
        // Each mask bit replaces one argument with its default: bit 1 sets the entity to null, and
        // bits 2 and 4 set the contour and the surface list to empty lists. For example, mask 2
        // keeps the given entity and surface list.
        this((mask & 1) != 0 ? null : fieldEntity,
                (mask & 2) != 0 ? CollectionsKt.emptyList() : contour,
                (mask & 4) != 0 ? CollectionsKt.emptyList() : optionalSurfaceFieldInfo);
    }

    public final List<ContourPoint> getContour() {
        return this.contour;
    }

    public final FieldEntity getFieldEntity() {
        return this.fieldEntity;
    }

    public final ContourEntity getFirstSurfaceField() {
        // Returns null when the surface list is empty.
        return CollectionsKt.firstOrNull(this.optionalSurfaceFieldInfo);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TargetMapFieldData)) {
            return false;
        } else {
            TargetMapFieldData that = (TargetMapFieldData) other;
            if (!Intrinsics.areEqual(this.fieldEntity, that.fieldEntity)) {
                return false;
            } else if (!Intrinsics.areEqual(this.contour, that.contour)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.optionalSurfaceFieldInfo, that.optionalSurfaceFieldInfo);
            }
        }
    }

    @Override
    public int hashCode() {
        FieldEntity entity = this.fieldEntity;
        // A null entity hashes as 0, and then the two list hashes are folded in with multiplier
        // 31.
        int result = entity == null ? 0 : entity.hashCode();
        result = result * 31 + this.contour.hashCode();
        return result * 31 + this.optionalSurfaceFieldInfo.hashCode();
    }

    @Override
    public String toString() {
        return "TargetMapFieldData(fieldEntity=" + this.fieldEntity + ", contour=" + this.contour + ", optionalSurfaceFieldInfo=" + this.optionalSurfaceFieldInfo + ")";
    }

}
