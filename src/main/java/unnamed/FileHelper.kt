package unnamed

import java.io.File
import java.io.IOException
import org.apache.commons.io.FileUtils

/** Deletes files and directories of the app's storage (commons-io does the work). */
object FileHelper {
    /** Deletes a file or a directory with its contents; never throws, false when nothing was deleted. */
    fun deleteQuietly(file: File?): Boolean = FileUtils.deleteQuietly(file)

    /** Deletes a directory with its contents. */
    @Throws(IOException::class)
    fun deleteDirectory(directory: File) = FileUtils.deleteDirectory(directory)

    /** Deletes a single file; false when it could not be deleted. */
    fun deleteFile(file: File): Boolean = file.delete()
}
