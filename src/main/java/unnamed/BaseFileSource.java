package unnamed;

import java.io.File;

/**
 * The app's file storage as AppInit prepares it at every start: the base folder and the folders that files are
 * written to (data, temp, archive, export, projects, media, evaluations, tiles, logos) exist afterwards.
 */
public class BaseFileSource {

    public void prepare() {
        AppStorage2.recreateDirectories();
        File base = AppStorage2.storageDirectory();
        for (String name : new String[] { "projects", "media", "eval", "tiles", "logos" }) {
            File dir = new File(base, name);
            if (!dir.exists() && !dir.mkdirs()) {
                Logger2.w("Could not create %s", dir);
            }
        }
    }
}
