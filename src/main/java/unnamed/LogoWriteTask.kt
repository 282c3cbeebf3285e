/*
 * Writes a project's logo bytes to that project's logo file, first deleting an existing regular
 * file. Empty input writes nothing, and I/O errors are only logged.
 */
package unnamed

import java.io.IOException

fun logoWriteTask(img: ByteArray, projectEntity: ProjectEntity) {

    if (img.isNotEmpty()) {

        val logoFile = AppStorage2.projectLogoFile(projectEntity.id)

        try {

            if(logoFile.exists() && logoFile.isFile) {

                logoFile.delete()
            }

            FileUtils.writeBytes(logoFile, img)

        } catch (e: IOException) {

            Logger2.appLogger.warn("Error writing project logo to file")
        }
    }
}
