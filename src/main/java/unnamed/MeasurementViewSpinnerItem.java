/*
 * Immutable value pairing an optional drawable id, a string id and a ReportType. equals, hashCode
 * and toString use all three fields in that order.
 */
package unnamed;

import java.util.Objects;

/**
 * Datenklasse für einen Eintrag der Ansichtsauswahl. Kombiniert Icon und Name der Ansicht.
 *
 * drawableResId: drawable bzw. bildliche Representation der Ansicht (kann null sein)
 * stringResId: Text, der zusammen mit dem Bild angezeigt wird
 * planMeasurementLayerType: Layer, den diese View anzeigen kann
 */
public final class MeasurementViewSpinnerItem {
    /**
     * May be null when the view has no icon.
     */
    public final Integer drawableResId;
    public final int stringResId;
    public final ReportType planMeasurementLayerType;

    public MeasurementViewSpinnerItem(Integer drawableResId, int stringResId, ReportType planMeasurementLayerType) {
        this.drawableResId = drawableResId;
        this.stringResId = stringResId;
        this.planMeasurementLayerType = planMeasurementLayerType;
    }

    public final Integer getDrawableResId() {
        return drawableResId;
    }

    public final ReportType getPlanMeasurementLayerType() {
        return planMeasurementLayerType;
    }

    public final int getStringResId() {
        return stringResId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MeasurementViewSpinnerItem)) {
            return false;
        }
        MeasurementViewSpinnerItem other = (MeasurementViewSpinnerItem) o;
        // Objects.equals makes two null drawable ids equal.
        if (!Objects.equals(drawableResId, other.drawableResId)) {
            return false;
        }
        if (stringResId != other.stringResId) {
            return false;
        }
        // The layer types are compared by identity with ==.
        return planMeasurementLayerType == other.planMeasurementLayerType;
    }

    @Override
    public int hashCode() {
        Integer drawableResId = this.drawableResId;
        // A null drawable id hashes as 0. For example, a null drawable with string id 5 gives (0 *
        // 31 + 5) * 31 = 155, plus the layer type's hash.
        return ((drawableResId == null ? 0 : drawableResId.hashCode()) * 31 + stringResId) * 31
                + planMeasurementLayerType.hashCode();
    }

    @Override
    public String toString() {
        return "MeasurementViewSpinnerItem(drawableResId=" + drawableResId + ", stringResId=" + stringResId
                + ", planMeasurementLayerType=" + planMeasurementLayerType + ")";
    }
}
