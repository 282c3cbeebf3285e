package unnamed;

import android.content.Context;

import java.io.File;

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
}
