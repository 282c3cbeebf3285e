package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the message of the last crash in the app's files dir, so it can be read after the
 * restart that follows a crash.
 */
public final class CrashLog {

    public static final String FILE_NAME = "crash.log";

    private CrashLog() {
    }

    /** Appends the crash message with its time; returns false if it could not be written. */
    public static boolean save(Context context, String message) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " - " + message + "\n");
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
