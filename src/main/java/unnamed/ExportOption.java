package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ExportOption {

    /**
     * Selection is independent of isExportable, so a selected option can still be rejected for the
     * chosen format.
     */
    public boolean selected;
    public final FieldEntity field;
    public final boolean exportable;

    /**
     * @param field The field of the export
     * @param exportable <code>true</code> when the field may be exported in any format; otherwise only in {@link
     *     ExportFormat#E4X}.
     */
    public ExportOption(FieldEntity field, boolean exportable) {
        Intrinsics.checkNotNullParameter(field, "field");
        this.field = field;
        this.exportable = exportable;
    }

    /**
     * Whether the field can be exported in the given format. Boreholes are not exported as {@link ExportFormat#KML}
     * and fields of {@link MeasurementType#NONE} are never exported.
     *
     * @param selectedExportFormat The selected Export Format.
     * @return <code>true</code> When the field can be exported; otherwise <code>false</code>.
     */
    public final boolean isExportable(ExportFormat selectedExportFormat) {
        Intrinsics.checkNotNullParameter(selectedExportFormat, "selectedExportFormat");

        // All three conditions must hold. A borehole is never exported as KML, type NONE is never
        // exported, and a field that is not exportable passes only for E4X. So a borehole with
        // exportable false is accepted only as E4X.
        return !(selectedExportFormat == ExportFormat.KML && field.getMeasurementType() == MeasurementType.BOREHOLE) &&
            field.getMeasurementType() != MeasurementType.NONE &&
            (exportable || selectedExportFormat == ExportFormat.E4X);
    }

    /**
     * @return whether the field is selected
     */
    public final boolean isSelected() {
        return selected;
    }

    /**
     * @return The field
     */
    public final FieldEntity getField() {
        return field;
    }

    /**
     * Sets whether the field is selected.
     *
     * @param selected <code>true</code> to select the field.
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
