/*
 * Maps the status characters '0' to '3' onto four low-level outcomes. fromChar turns any other
 * character into an UnknownCodeException, and allValues lists the constants in declaration order.
 */
package unnamed;

public enum LowLevelCode {
    /**
     * Each char argument widens to int, so code holds the character value: '0' stores 48 and '3'
     * stores 51, not 0 and 3.
     */
    NO_ERROR('0'),
    NO_SUFFICIENT_TRANSFER_TIME('1'),
    PROBES_MISSING('2'),
    LOW_BATTERY('3');

    public final int code;

    public static LowLevelCode[] allValues() {
        return new LowLevelCode[]{NO_ERROR, NO_SUFFICIENT_TRANSFER_TIME, PROBES_MISSING, LOW_BATTERY};
    }

    public static LowLevelCode fromChar(char code) throws UnknownCodeException {
        LowLevelCode result;
        switch (code) {
            case '0':
                result = NO_ERROR;
                break;
            case '1':
                result = NO_SUFFICIENT_TRANSFER_TIME;
                break;
            case '2':
                result = PROBES_MISSING;
                break;
            case '3':
                result = LOW_BATTERY;
                break;
            default:
                throw new UnknownCodeException(code);
        }
        return result;
    }

    LowLevelCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
