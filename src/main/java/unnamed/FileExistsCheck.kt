package unnamed

import java.io.File

/**
 * Checks if a file exists in the application storage
 */
object FileExistsCheck : (String) -> Boolean {
    /**
     * s is appended to the storage directory path after one separator.
     * The name is resolved under the app base directory, not the working directory.
     */
    override fun invoke(s: String): Boolean {
        return File(AppStorage2.storageDirectory().path + File.separator + s).exists()
    }
}
