package unnamed

import java.io.File

object FileExistsCheck : (String) -> Boolean {
    /**
     * The name is resolved under the app base directory, not the working directory.
     */
    override fun invoke(name: String): Boolean =
        File(AppStorage2.getBaseDir().path + File.separator + name).exists()
}
