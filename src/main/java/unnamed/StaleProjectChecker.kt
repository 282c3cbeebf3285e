/*
 * Reports to a listener the projects that are not running, whose paired instant is over a week old
 * and whose author has not been marked recently. checkStaleProjects runs the filter on the IO
 * dispatcher and calls the listener from the lifecycle scope. markProjectsChecked then stores a
 * per-author timestamp that hides those authors until the next day.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime

class StaleProjectChecker(private val context: Context,
                          private val lifecycle: LifecycleOwner,
                          private val onStaleProjectsFound: StaleProjectListener) {
    /**
     * All three instants are fixed at construction at 00:00:01 local time. Built on day D, this
     * one is D-7, defaultTimestamp is D and recordedTime is D+1.
     */
    private val staleThreshold = ZonedDateTime.now().minusDays(7).withHour(0).withMinute(0).withSecond(1).toInstant()
    private val defaultTimestamp = ZonedDateTime.now().withHour(0).withMinute(0).withSecond(1).toInstant()
    private val recordedTime = ZonedDateTime.now().plusDays(1).withHour(0).withMinute(0).withSecond(1).toInstant()
    private class StaleProjectFilter(private val checker: StaleProjectChecker) {

        suspend fun run(): List<Pair<ProjectEntity, Instant>> {
            val projects = ProjectManager2.loadProjectOverviews()
            // A project counts as running when any running project's carrier has the same size as
            // its own.
            val runningProjects =
                ArchiveProjectManager.getAllRunningProjects(checker.context, projects.map { it.carrier })

            // Only projects that are not running are kept.
            val nonRunningProjects = projects.filter { project ->
                runningProjects.none { it.size == project.carrier.size }
            }

            // Load the entries of the projects that are not running
            val nonRunningCampaigns = ProjectManager2.getProjectOverviews(nonRunningProjects.map { it.carrier })

            val preferences = PreferenceManager.getDefaultSharedPreferences(checker.context)

            return nonRunningCampaigns.filter { (project, duration) ->
                val lastChecked = Instant.ofEpochSecond(
                    preferences.getLong(ProjectEntity.KEY_PREFIX + project.author, checker.defaultTimestamp.epochSecond)
                )
                // An author with no stored value gets today's 00:00:01, which is normally already
                // past, so the author passes. An instant on D-8 passes the threshold test; one on
                // D-6 does not.
                lastChecked.isBefore(Instant.now()) && duration.isBefore(checker.staleThreshold)
            }
        }
    }
    interface StaleProjectListener {
        fun onStaleProjectsFound(projects: @JvmSuppressWildcards List<Pair<ProjectEntity, Instant>>)
    }

    fun checkStaleProjects() {
        lifecycle.lifecycleScope.launch {
            val staleProjects = withContext(Dispatchers.IO) {
                StaleProjectFilter(this@StaleProjectChecker).run()
            }
            onStaleProjectsFound.onStaleProjectsFound(staleProjects)
        }
    }

    fun markProjectsChecked(staleProjects: List<ProjectEntity>) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        for (project in staleProjects) {
            // The key is per author, so marking one project hides every project by that author
            // until recordedTime passes.
            editor.putLong(ProjectEntity.KEY_PREFIX + project.author, recordedTime.epochSecond)
        }
        editor.apply()
    }
}
