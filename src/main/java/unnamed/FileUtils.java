/*
 * Deletes file trees, creates directories, copies streams and files, and reads and writes text.
 * Deletion recurses through deleteRecursively, which delete, deleteFile, deleteDirectory and
 * forceDelete all reach. Copying goes through copyStreamToFile, which creates the target's parent
 * directories before writing.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

/** File helpers of the app: delete trees, copy streams, read and write text. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes a file or a directory with its content; true when it is gone. */
    public static boolean deleteRecursively(File file) {
        // A null or missing file counts as already deleted, so deleting it twice still returns
        // true.
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles is null for a plain file or an unlistable directory, and then only the file
        // itself is deleted. Results for the children are ignored, so one child left behind makes
        // the final delete of its directory fail.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteRecursively(file);
    }

    public static boolean deleteFile(File file) {
        return deleteRecursively(file);
    }

    /** Deletes a directory with its content; throws when it could not be deleted. */
    public static void deleteDirectory(File directory) throws IOException {
        if (!deleteRecursively(directory)) {
            throw new IOException("Could not delete " + directory);
        }
    }

    public static void forceDelete(File file) throws IOException {
        deleteDirectory(file);
    }

    /** Creates the directory and its parents unless it exists. */
    public static void prepare(File directory) throws IOException {
        // An existing directory is accepted. A plain file with that name makes isDirectory false
        // and mkdirs fail, so this throws.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Could not create " + directory);
        }
    }

    public static void copyStreamToFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            prepare(parent);
        }
        // The target is truncated and overwritten. The input stream is not closed here and stays
        // with the caller.
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static void copyStream(InputStream in, File file) throws IOException {
        copyStreamToFile(in, file);
    }

    /** Copies a file, replacing the target; returns the target. */
    public static File copy(File source, File target) throws IOException {
        try (InputStream in = Files.newInputStream(source.toPath())) {
            copyStreamToFile(in, target);
        }
        return target;
    }

    public static String readText(File file, Charset charset) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), charset);
    }

    public static void writeString(File file, String text, Charset charset) throws IOException {
        writeBytes(file, text.getBytes(charset));
    }

    public static void writeBytes(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    public static void writeText(File file, String text, Charset charset, boolean append) {
        // With append true the text goes to the end of an existing file; with false it replaces
        // the file. IO failures surface unchecked, so callers need no throws clause.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(charset));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
