/*
 * Bundles one field entity with its borehole and surface info lists and its update events into a
 * single value for export. The constructor rejects a null entity or event list, so equals,
 * hashCode and toString can use both without null checks. The two info lists may be null and,
 * being public and non-final, can be reassigned after construction.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;

/**
 * DTO für den Export eines Feldes.
 *
 * Enthält das Feld, zwei Listen zugeordneter Infos und eine Liste der Aktualisierungs-Daten.
 */
public final class FieldExportDTO {
    public final FieldEntity fieldEntity;
    public List<BoreholePlan> boreholeFieldInfos;
    public List<ContourEntity> surfaceFieldInfos;
    public final  List<FieldUpdateEvent> modificationDate;

    /**
     * The event list is stored as passed, through an unchecked cast from the wildcard type. The
     * two info lists are not null-checked.
     */
    public FieldExportDTO(FieldEntity field, List<BoreholePlan> bhInfos,List< ContourEntity> sfInfos, final List<? extends FieldUpdateEvent> modificationDate) {
        Intrinsics.checkNotNullParameter(field, "fieldEntity");
        Intrinsics.checkNotNullParameter(modificationDate, "modificationDate");
        this.fieldEntity = field;
        this.boreholeFieldInfos = bhInfos;
        this.surfaceFieldInfos = sfInfos;
        this.modificationDate = (List<FieldUpdateEvent>) modificationDate;
    }

    public final FieldEntity getFieldEntity() {
        return fieldEntity;
    }

    public final List<BoreholePlan> getBoreholeFieldInfos() {
        return boreholeFieldInfos;
    }

    public final List<ContourEntity> getSurfaceFieldInfos() {
        return surfaceFieldInfos;
    }

    public final  List<FieldUpdateEvent> getModificationDate() {
        return modificationDate;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FieldExportDTO)) return false;
        final FieldExportDTO that = (FieldExportDTO) other;
        // Intrinsics.areEqual treats two nulls as equal, so two DTOs whose info lists are both
        // null can still match.
        if (!Intrinsics.areEqual(this.fieldEntity,that.fieldEntity)) return false;
        if (!Intrinsics.areEqual(this.boreholeFieldInfos, that.boreholeFieldInfos)) return false;
        if (!Intrinsics.areEqual(this.surfaceFieldInfos, that.surfaceFieldInfos)) return false;
        if (!Intrinsics.areEqual(this.modificationDate, that.modificationDate)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the four parts with the usual multiplier of 31, counting a null info list as 0.
        // Reassigning either public list changes the hash.
        int result = fieldEntity.hashCode();
        result = 31 * result + (boreholeFieldInfos == null ? 0 : boreholeFieldInfos.hashCode());
        result = 31 * result + (surfaceFieldInfos == null ? 0 : surfaceFieldInfos.hashCode());
        result = 31 * result + modificationDate.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // The info lists are printed under the labels bhfieldInfoSingletonList and
        // surfacefieldInfoSingletonList, not under their field names.
        return "FieldExportDTO(fieldEntity=" + fieldEntity + ", bhfieldInfoSingletonList="
                +boreholeFieldInfos + ", surfacefieldInfoSingletonList="
                + surfaceFieldInfos + ", modificationDate=" + modificationDate + ")";
    }
}
