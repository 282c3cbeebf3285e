package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage: everything lies under {@code <external storage>/prinotro}
 * (data for the sensor and geodesy configs, temp, archive, export, projects by UUID, field evaluations by
 * project and field id, project logos by id).
 */
public final class AppStorage2 {

    private AppStorage2() {
    }

    public static File storageDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "prinotro");
    }

    public static File getBaseDir() { return storageDirectory(); }
    public static File getBaseDirectory() { return storageDirectory(); }

    public static File getDataDir() { return new File(storageDirectory(), "data"); }

    public static File getTempDir() { return new File(storageDirectory(), "temp"); }
    public static File getTempDirectory() { return getTempDir(); }
    public static final File tempRoot = getTempDir();

    public static File getArchiveDir() { return new File(storageDirectory(), "archive"); }

    public static File exportDir() { return new File(storageDirectory(), "export"); }
    public static final File exportRoot = exportDir();

    /** The folder of a project, by its UUID. */
    public static File getProjectDirectory(String projectUuid) {
        return new File(new File(storageDirectory(), "projects"), projectUuid);
    }

    public static File getDirectory(String projectUuid) { return getProjectDirectory(projectUuid); }

    public static File getProjectSubDirectory(String projectUuid, String subDir) {
        return new File(getProjectDirectory(projectUuid), subDir);
    }

    /** The folder of a field of a project, by their UUIDs. */
    public static File getSubDirectory(String projectUuid, String fieldUuid) {
        return getProjectSubDirectory(projectUuid, fieldUuid);
    }

    /**
     * The folder of a field's additional JSON files: beside the project's additional JSON file
     * (whose path the project keeps), named by the field.
     */
    public static File resolveAdditionalDir(String projectJsonFile, String fieldUuid) {
        return new File(new File(projectJsonFile).getParentFile(), fieldUuid);
    }

    /** The folder of a field's evaluation data, by project and field id. */
    public static File fieldEvalDir(long projectId, long fieldId) {
        File dir = new File(getEvalDirectory(projectId), String.valueOf(fieldId));
        dir.mkdirs();
        return dir;
    }

    public static File fieldDirectory(long projectId, long fieldId) { return fieldEvalDir(projectId, fieldId); }

    /** The logo file of a project, by its id. */
    public static File projectLogoFile(long projectId) {
        return new File(new File(storageDirectory(), "logos"), projectId + ".png");
    }

    public static File resolveDirectory(long projectId) { return projectLogoFile(projectId); }
    public static File getStorageFile(long projectId) { return projectLogoFile(projectId); }

    public static File getEva4ArchiveDir() { return getArchiveDir(); }
    public static File getEva4ExportDir() { return exportDir(); }
    public static File getEva4ImportDir() { return new File(storageDirectory(), "import"); }
    /** The staging folder an export writes a project's files into before they are zipped: apart from the export folder, under temp. */
    public static File exportRoot() { return new File(getTempDir(), "export"); }

    /** The folder of the core library's working files (the sensor and geodesy configs): the data folder. */
    public static String getVevaCoreWorkingDirPath() { return getDataDir().getAbsolutePath(); }

    public static File getTileDirectory() { return new File(storageDirectory(), "tiles"); }

    /** The folder of the media of a container (project), by its id. */
    public static File getMediaDir(long containerId) {
        return new File(new File(storageDirectory(), "media"), String.valueOf(containerId));
    }

    /** The folder of a project's media files, in the project's folder, so a delete or an archive of the project removes them. */
    public static File getMediaDirectory(ProjectEntity project) { return getProjectSubDirectory(project.getUuid(), "media"); }

    /** The folder of the evaluation data of all fields of a project, by its id. */
    public static File getEvalDirectory(long projectId) {
        return new File(new File(storageDirectory(), "eval"), String.valueOf(projectId));
    }

    public static File resolveFieldDir(long projectId, long fieldId) { return fieldEvalDir(projectId, fieldId); }

    /** Creates the data, temp, archive and export folders where missing. */
    public static void recreateDirectories() {
        for (File dir : new File[] { getDataDir(), getTempDir(), getArchiveDir(), exportDir() }) {
            if (!dir.exists() && !dir.mkdirs()) {
                Logger2.w("Could not create %s", dir);
            }
        }
    }
}
