package unnamed;

/** Byte-array helpers of the sentence parsers. */
public final class ByteArrays {
    private ByteArrays() {
    }

    /** Whether data holds pattern starting at offset; data too short for it gives false. */
    public static boolean matchesAt(byte[] data, int offset, byte[] pattern) {
        if (offset < 0 || data.length - offset < pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (data[offset + i] != pattern[i]) return false;
        }
        return true;
    }
}
