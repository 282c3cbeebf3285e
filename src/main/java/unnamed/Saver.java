package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The archived project files (.e4x) in the project archive folder, as archive entries.
 */
public final class Saver {
    private Saver() {
    }

    /** One entry per archive file, named by the file name without its extension. */
    public static List<ArchiveEntry> loadEntries() {
        final List<ArchiveEntry> entries = new ArrayList<>();
        final File[] files = AppStorage.projectDirectory().listFiles();
        if (files == null) {
            return entries;
        }
        for (File file : files) {
            final String name = file.getName();
            if (!file.isFile() || !name.endsWith("." + ProjectFormat.EVA4_PROJECT_V2)) {
                continue;
            }
            final ArchiveEntry entry = new ArchiveEntry(name.substring(0, name.lastIndexOf('.')), null, new Date(file.lastModified()));
            entry.fileName = name;
            entry.size = file.length();
            entry.archivePath = file.getAbsolutePath();
            entries.add(entry);
        }
        return entries;
    }
}
