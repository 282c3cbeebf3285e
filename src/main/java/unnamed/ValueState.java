/*
 * Lists the states a measured value can be in, each with a fixed integer code used for storage,
 * and fromCode maps a stored code back to its state.
 */
package unnamed;

/** State of a measured value. */
public enum ValueState
{
    SET(0),
    MEASURED(1),
    EVALUATED(2),
    FILLED(3);

    public final int code;

    ValueState(int code)
    {
        this.code = code;
    }

    public static ValueState[] allValues()
    {
        // Builds a new array on every call.
        return new ValueState[] { SET, MEASURED, EVALUATED, FILLED };
    }

    public static ValueState fromCode(Integer code)
    {
        if (code == null)
        {
            return null;
        }

        // Codes outside 0 to 3, such as 7 or -1, fall back to EVALUATED instead of failing; only a
        // null code gives null.
        switch (code)
        {
            case 0:
                return SET;

            case 1:
                return MEASURED;

            case 2:
                return EVALUATED;

            case 3:
                return FILLED;

            default:
                return EVALUATED;
        }
    }

    public int getCode()
    {
        return code;
    }
}
