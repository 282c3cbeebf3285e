/*
 * Converts between nullable Integer codes and TargetState. toInteger maps null to null, while
 * fromInteger hands null straight to fromCode.
 */
package unnamed;

public class OptionalIntConverter {
    public static TargetState fromInteger(Integer source) {
        return TargetState.fromCode(source);
    }

    public static Integer toInteger(TargetState target) {
        return (target == null) ? null : target.getCode();
    }
}
