/*
 * Moves an unpacked project directory to a folder named by the project guid inside app storage,
 * then imports the project entity. The new directory is handed back through target, which the
 * caller shares. If no move happens, importProject receives whatever target already held.
 */
package unnamed

import de.prinotro.eva4mobile.database.PrinotroDatabase
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.ProjectE4X2

import java.io.File
import java.util.UUID
import kotlin.jvm.internal.Ref

class ProjectEntityBuilder(
    private val randomizeGuid: Boolean,
    private val project: ProjectE4X2,
    private val projectDir: File,
    private val target: Ref.ObjectRef<File?>,
    private val database: PrinotroDatabase,
) {
    operator fun invoke(): ProjectEntity {
        // The random guid is written into project itself, so it also reaches importProject.
        if (randomizeGuid)
            project.guid = UUID.randomUUID().toString()
        val guid = project.guid
        if (projectDir.isDirectory && guid != null) {
            val projectsDir = File(AppStorage2.storageDirectory(), "projects")
            val newProjectDir = File(projectsDir, guid)
            // The rename runs only when the guid-named directory lands directly in the projects
            // folder, so a guid containing path parts is refused.
            if (!isDirectChildOf(projectsDir, newProjectDir)) {
                Logger2.LogChannel.warn("Renaming of projectDir failed")
            } else {
                // An existing directory with the same guid is deleted first so that the rename can
                // take its place.
                if (newProjectDir.exists())
                    FileUtils.deleteRecursively(newProjectDir)

                if (!projectDir.renameTo(newProjectDir))
                    Logger2.LogChannel.warn("Renaming of projectDir failed")
                else
                    target.element = newProjectDir
            }
        }
        return E4X2Importer.instance.importProject(
            project, target.element, database.projectDao
        )
    }

    /**
     * Compares canonical paths, so ".." or nested parts in the guid make the parent differ. A null
     * base counts as the current directory.
     */
    private fun isDirectChildOf(base: File?, child: File): Boolean {
        val baseDir = (base ?: File("")).absoluteFile.canonicalFile
        return child.absoluteFile.canonicalFile.parentFile == baseDir
    }
}
