package unnamed

import de.prinotro.eva4mobile.database.PrinotroDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * This is the last import step. The parsed fields are passed unchanged to target linking.
 */
internal suspend fun CoroutineScope.finishImportCoroutine(
    holder: ValueSource2<Unit?>,
    database: PrinotroDatabase,
    projectEntity: ProjectEntity,
    fields: List<ParsedFieldResult>
) {
    holder.subscribe() // wait for the preceding step to complete
    E4X2ImportHelper.linkProjectTargets(
        database,
        projectEntity,
        fields
    )
}
