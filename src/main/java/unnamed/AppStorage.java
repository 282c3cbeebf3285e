package unnamed;

import android.content.Context;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class AppStorage {
    public static final AppStorage instance = new AppStorage();

    /**
     * Files in this app-private directory are left out of Android's automatic backup.
     */
    public final File getNoBackupDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File noBackupFilesDir = context.getNoBackupFilesDir();
        Intrinsics.checkNotNullExpressionValue(noBackupFilesDir, "context.noBackupFilesDir");
        return noBackupFilesDir;
    }

    /** The folder of archived projects (.e4x files with their uuid files). */
    public static File projectDirectory() {
        return AppStorage2.getArchiveDir();
    }

    public static File getArchiveDir() {
        return AppStorage2.getArchiveDir();
    }

    /** The folder exports are written to. */
    public static File exportDirectory() {
        return AppStorage2.exportDir();
    }

    public static File getExportDir() {
        return AppStorage2.exportDir();
    }

    /** The app's internal folder, which a data recovery copies out. */
    public static File getInternalDir() {
        return new File(AppStorage2.storageDirectory(), "internal");
    }
}
