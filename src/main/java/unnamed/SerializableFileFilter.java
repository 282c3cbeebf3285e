package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * Serializable version of FileFilter.
 */
public interface SerializableFileFilter extends Serializable {

    /**
     * Same signature as FileFilter.accept. This interface does not extend FileFilter, so it cannot
     * be passed where one is required.
     */
    boolean accept(File pathname);
}
