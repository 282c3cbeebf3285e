package unnamed;

/**
 * Stores the state of a borehole (ValueState) as its code; null stays null.
 */
public class ValueStateConverter {
    public ValueState toValueState(Integer code) {
        return ValueState.fromCode(code);
    }

    public Integer fromValueState(ValueState state) {
        return state == null ? null : state.getCode();
    }
}
