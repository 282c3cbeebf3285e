package unnamed;

public final class PersistenceFlags {

    /**
     * Reduces any input to 1 or 2.
     */
    public static int normalizePersistenceFlag(int flag, boolean logWarning) {
        // Only the low byte counts; for example 0x102 becomes 2 and is kept.
        flag &= 0xff;
        switch (flag) {
            // accepted values are kept as they are
            case 1:
            case 2:
                return flag;
            // 0 falls back to NORMAL without a warning
            case 0:
                break;
            default:
                if (logWarning) {
                    AppLogger.warn("AppCenter", "Invalid value=" + flag + " for persistence flag, using NORMAL as a default.");
                }
        }
        // NORMAL
        return 1;
    }
}
