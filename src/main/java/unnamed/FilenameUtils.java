/*
 * Static helpers that locate a file name's extension and its last path separator, checking both
 * '/' and '\' on any platform, and that test whether the system separator is the Windows one.
 */
package unnamed;

import java.io.File;

public class FilenameUtils {

    public static final String EXTENSION_SEPARATOR = Character.toString('.');

    public static final char SYSTEM_SEPARATOR = File.separatorChar;
    public static char SEPARATOR;

    static {
        if (isSystemWindows()) SEPARATOR = '/';
        else SEPARATOR = '\\';
    }

    /**
     * Null gives null and a name with no extension gives an empty string; "dir/file.txt" gives
     * "txt".
     */
    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }

        int index = indexOfExtension(filename);
        if (index == -1) {
            return "";
        } else {
            return filename.substring(index + 1);
        }
    }

    /**
     * 46, 47 and 92 are the char codes of '.', '/' and '\'. A dot before the last separator
     * belongs to a directory, so "a.b/c" gives -1, while "dir/file.txt" gives 8.
     */
    public static int indexOfExtension(String filename) {
        if (filename == null) {
            return -1;
        }

        int extensionPos = filename.lastIndexOf(46);
        int lastSeparator = indexOfLastSeparator(filename);
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    public static int indexOfLastSeparator(String filename) {
        if (filename == null) {
            return -1;
        } else {
            int lastUnixPos = filename.lastIndexOf(47);
            int lastWindowsPos = filename.lastIndexOf(92);
            return Math.max(lastUnixPos, lastWindowsPos);
        }
    }

    public static boolean isSystemWindows() {
        return SYSTEM_SEPARATOR == '\\';
    }
}
