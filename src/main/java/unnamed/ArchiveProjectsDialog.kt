/*
 * Builds and shows an AlertDialog that lists projects with their creation dates as checkable rows,
 * then reports the user's choice to a single listener. Callers chain setProjects and
 * setOnConfirmed before show, because show hands the current project list to a new adapter, and
 * that adapter owns the checked set. Each of the two archive buttons passes the checked projects
 * with its own timing. The cancel button and a cancel by back-press both pass an empty list with
 * NOW. If no project is checked, an archive button shows a toast and opens the dialog again
 * instead of notifying the listener.
 */
package unnamed

import kotlin.Pair

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class ArchiveProjectsDialog(val mContext: Context) {

    /**
     * Rows to display, each a project paired with its creation instant. The list is read only when
     * show builds the adapter, so a later call to setProjects does not change a dialog that is
     * already open.
     */
    private var projects: List<Pair<ProjectEntity, Instant>> = listOf()

    /**
     * Receives the selected projects and the timing. It stays a no-op until setOnConfirmed
     * replaces it.
     */
    private var onConfirmed: Function2<List<ProjectEntity>, ArchiveProjectManager.Timing, Unit> =
        NoOpConfirmListener

    fun show(): ArchiveProjectsDialog {
        val builder = AlertDialog.Builder(mContext)
        val dialogView = LayoutInflater.from(mContext).inflate(LayoutRes.dialog_archive_projects, null)
        val projectsView = dialogView.findViewById<RecyclerView>(ResourceIds8.projects)!!
        projectsView.layoutManager = LinearLayoutManager(mContext)
        projectsView.adapter = ArchiveProjectsAdapter(projects)

        builder.setNegativeButton(ResourceIds7.archive_now) { _, _ ->
            val adapter = projectsView.adapter as ArchiveProjectsAdapter
            if (adapter.selected.isEmpty()) {
                Toast
                    .makeText(projectsView.context, ResourceIds7.cant_delete_no_project_selected, Toast.LENGTH_LONG)
                    .show()
                // Calling show again builds a fresh dialog and a fresh adapter, so the user sees
                // the list again with no boxes checked.
                show()
            } else {
                onConfirmed.invoke(
                    (projectsView.adapter as ArchiveProjectsAdapter).selected, ArchiveProjectManager.Timing.NOW
                )
            }
        }
        builder.setNeutralButton(ResourceIds7.archive_at_night) { _, _ ->
            val adapter = projectsView.adapter as ArchiveProjectsAdapter
            if (adapter.selected.isEmpty()) {
                Toast
                    .makeText(projectsView.context, ResourceIds7.cant_delete_no_project_selected, Toast.LENGTH_LONG)
                    .show()
                show()
            } else {
                onConfirmed.invoke(
                    (projectsView.adapter as ArchiveProjectsAdapter).selected, ArchiveProjectManager.Timing.AT_NIGHT
                )
            }
        }
        // Cancel and the cancel listener below send the same empty-list result, so the listener
        // hears about every exit except the empty-selection retry.
        builder.setPositiveButton(ResourceIds7.cancel) { _, _ ->
            onConfirmed.invoke(listOf(), ArchiveProjectManager.Timing.NOW)
        }

        builder.setView(dialogView)
        builder.setTitle(ResourceIds7.archive_projects_title)
        builder.setMessage(ResourceIds7.archive_projects_message)
        builder.setOnCancelListener {
            onConfirmed.invoke(listOf(), ArchiveProjectManager.Timing.NOW)
        }
        builder.show()
        return this
    }

    fun setOnConfirmed(
        onConfirmed: Function2<List<ProjectEntity>, ArchiveProjectManager.Timing, Unit>
    ): ArchiveProjectsDialog {
        this.onConfirmed = onConfirmed
        return this
    }

    fun setProjects(projectsWithDate: List<Pair<ProjectEntity, Instant>>): ArchiveProjectsDialog {
        projects = projectsWithDate
        return this
    }

    inner class ArchiveProjectsAdapter(
        private val projects: List<Pair<ProjectEntity, Instant>>,
    )
        : RecyclerView.Adapter<ArchiveProjectsAdapter.ProjectViewHolder>() {

        /**
         * Holds the checked projects in the order they were ticked; contains and remove rely on
         * ProjectEntity equality.
         */
        val selected: MutableList<ProjectEntity> = mutableListOf()

        inner class ProjectViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.item_archive_project,
            null)) {
            val checkBox = itemView.findViewById<CheckBox>(ResourceIds8.selected)!!
            val nameView = itemView.findViewById<TextView>(ResourceIds8.name)!!
            val dateView = itemView.findViewById<TextView>(ResourceIds8.date)!!

            fun bind(data: Pair<ProjectEntity, Instant>) {
                val p = data.first
                // The old listener is detached first; otherwise setting isChecked on a recycled
                // holder would add or remove the project it was bound to before.
                checkBox.setOnCheckedChangeListener(null)
                checkBox.isChecked = selected.contains(p)
                checkBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        selected.add(p)
                    } else {
                        selected.remove(p)
                    }
                }
                nameView.text = p.key
                // Formats the instant in the device's time zone as a two-digit day, a two-digit
                // month and a four-digit year joined by dots, then inserts it into the
                // project_name_creation_date string.
                dateView.text = itemView.context
                    .getString(
                        ResourceIds7.project_name_creation_date,
                        DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.getDefault()).format(data.second.atZone(ZoneId.systemDefault()))
                    )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProjectViewHolder {
            return ProjectViewHolder(parent)
        }

        override fun onBindViewHolder(holder: ProjectViewHolder, position: Int) {
            val project = projects[position]
            holder.bind(project)
        }

        override fun getItemCount(): Int {
            return projects.size
        }
    }

    // Default listener until one is set; ignores the result.
    private object NoOpConfirmListener : Function2<List<ProjectEntity>, ArchiveProjectManager.Timing, Unit> {
        fun acceptConfirmed(projects: List<ProjectEntity>, selection: ArchiveProjectManager.Timing) {

        }

        override fun invoke(projects: List<ProjectEntity>, selection: ArchiveProjectManager.Timing) {
            return acceptConfirmed(projects, selection)
        }
    }
}
