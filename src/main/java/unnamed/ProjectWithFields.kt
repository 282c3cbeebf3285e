package unnamed

import de.prinotro.eva4mobile.common.PrinotroApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A project of the database with its fields. */
class ProjectWithFields(val project: ProjectEntity, val fields: List<FieldWithChildren>)

/** Every project of the database with its fields, read off the main thread. */
suspend fun projectImporter(): List<ProjectWithFields> = withContext(Dispatchers.IO) {
    KTDbFieldManager.getFieldsByProject(PrinotroApp.instance.getDatabase().projectDao.getAll())
        .map { (project, fields) -> ProjectWithFields(project, fields) }
}
