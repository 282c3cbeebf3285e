package unnamed;

/** File name helpers of the import. */
public final class FileNameHelper {
    private FileNameHelper() {
    }

    /** The extension of a file name without its dot, or "" when it has none. */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
