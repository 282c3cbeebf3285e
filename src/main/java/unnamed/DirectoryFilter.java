/*
 * Accepts a file only when it is a directory; both public constants refer to the same shared
 * filter instance.
 */
package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * Accepts only directories.
 *
 */
public class DirectoryFilter extends FileFilterBase implements Serializable {

    public static final FileFilterRule DIRECTORIES = new DirectoryFilter();
    public static final FileFilterRule DIRECTORY_ONLY = DIRECTORIES;

    @Override
    public boolean accept(File dir) {
        return dir.isDirectory();
    }
}
