package unnamed;

/**
 * Stores the measurement procedure of a field (MeasurementType) as its code; null stays null.
 */
public class ProcedureConverter {
    public MeasurementType toProcedure(Integer code) {
        return MeasurementType.fromCode(code);
    }

    public Integer fromProcedure(MeasurementType procedure) {
        return procedure == null ? null : procedure.getCode();
    }
}
