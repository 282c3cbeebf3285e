/*
 * Runs the last import step: it suspends until the preceding step's deferred finishes, then links
 * the project's targets using the parsed field results.
 */
package unnamed

import de.prinotro.eva4mobile.database.PrinotroDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

internal suspend fun CoroutineScope.finishImportCoroutine(
    holder: Deferred<Unit?>,
    database: PrinotroDatabase,
    projectEntity: ProjectEntity,
    fields: List<ParsedFieldResult>
) {
    holder.await() // wait for the preceding step to complete
    E4X2ImportHelper.linkProjectTargets(
        database,
        projectEntity,
        fields
    )
}
