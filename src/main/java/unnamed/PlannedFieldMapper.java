package unnamed;

import de.prinotro.vevacoreinterface.model.CorePlannedField;
import de.prinotro.vevacoreinterface.model.CorePoint2D;

import java.util.ArrayList;
import java.util.List;

/** Turns the planned fields the core library reads from a legacy project into import descriptors. */
public final class PlannedFieldMapper {

    private PlannedFieldMapper() {
    }

    /**
     * The field type is the core's measurement type code; the one angle the core gives is the
     * field's orientation. Two contour points make an open contour, more a closed one.
     */
    public static ImportDescriptor toEntity(CorePlannedField field) {
        List<FieldPoint> contour = toPoints(field.getContour());
        ContourType contourType = contour.size() > 2 ? ContourType.CONTOUR
                : contour.size() == 2 ? ContourType.OPEN_CONTOUR : ContourType.NO_CONTOUR;
        return new ImportDescriptor(
                field.getUuid(),
                field.getName(),
                field.getOperatorName(),
                MeasurementType.fromCode(field.getFieldType()),
                (float) field.getOrientation(),
                0f,
                FieldPoint.of2d((float) field.getDistToProjRef().getX(), (float) field.getDistToProjRef().getY()),
                toPoints(field.getBhPositions()),
                contour,
                new ContourSetting(contourType));
    }

    private static List<FieldPoint> toPoints(List<CorePoint2D> points) {
        List<FieldPoint> result = new ArrayList<>();
        if (points != null) {
            for (CorePoint2D point : points) {
                result.add(FieldPoint.of2d((float) point.getX(), (float) point.getY()));
            }
        }
        return result;
    }
}
