/*
 * Builds the target detail screen in setupViews: it reads the project and target id from the
 * arguments, loads the project entity, and only then initialises the view model with them.
 * Observers fill the name, remark, depth, position and MGRS fields, and the last target shown is
 * kept in current, which the save button edits and passes back to the view model.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import de.prinotro.eva4mobile.R

/**
 * Shows one target and lets the user rename it and edit its remark. A target id of -1 creates a
 * new target in the project first. Embedded, it is shown next to an evaluation; fieldUuid names
 * the field the target was opened from.
 */
class TargetDetailFragment : BaseFragment() {

    companion object {
        private const val ARG_TARGET_ID = "targetId"
        private const val ARG_PROJECT = "projectDescriptorKey"
        private const val ARG_EMBEDDED = "embedded"
        private const val ARG_FIELD_UUID = "fieldUuid"

        /**
         * JvmOverloads gives Java callers overloads that leave out embedded (false) and fieldUuid
         * (null).
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(targetId: Long, project: ProjectDescription, embedded: Boolean = false, fieldUuid: String? = null): TargetDetailFragment =
            TargetDetailFragment().apply {
                arguments = bundleOf(
                    ARG_TARGET_ID to targetId,
                    ARG_PROJECT to project,
                    ARG_EMBEDDED to embedded,
                    ARG_FIELD_UUID to fieldUuid
                )
            }
    }

    private val viewModel: TargetDetailViewModel by viewModels()
    /**
     * Null until the first target arrives; until then the save button does nothing.
     */
    private var current: Target2? = null

    override fun getLayoutId(): Int = R.layout.fragment_target_detail

    override fun getTitle(context: Context?): String? = context?.getString(R.string.target_detail_title)

    override fun setupViews(view: View) {
        // Without a project argument setupViews returns before any observer or listener is set,
        // leaving the screen empty.
        val project = arguments?.getSerializable(ARG_PROJECT) as? ProjectDescription ?: return
        val targetId = arguments?.getLong(ARG_TARGET_ID, -1L) ?: -1L
        val name = view.findViewById<EditText>(R.id.target_detail_name)!!
        val remark = view.findViewById<EditText>(R.id.target_detail_remark)!!
        val depth = view.findViewById<TextView>(R.id.target_detail_depth)!!
        val position = view.findViewById<TextView>(R.id.target_detail_position)!!
        val mgrs = view.findViewById<TextView>(R.id.target_detail_mgrs)!!

        // the view model works on the project's row, so it is loaded first
        ProjectManager2.getProjectEntityById(project.projectId) {
            // The load finishes later; once the fragment is detached requireContext would throw,
            // so the callback stops there.
            if (!isAdded) return@getProjectEntityById
            viewModel.project = it
            viewModel.init(requireContext(), targetId, project.projectId)
        }
        viewModel.target.observe(viewLifecycleOwner) { withMods ->
            val target = withMods?.target ?: return@observe
            current = target
            name.setText(target.name)
            remark.setText(target.remark)
            depth.text = getString(R.string.target_detail_depth, target.depth)
            // With no geo position the position text is not touched and keeps whatever it showed
            // before.
            target.geoPosition?.let { position.text = getString(R.string.target_detail_position, it.latitude, it.longitude) }
        }
        viewModel.mgrsCoordinate.observe(viewLifecycleOwner) { mgrs.text = getString(R.string.target_detail_mgrs, it) }

        view.findViewById<Button>(R.id.target_detail_save)!!.setOnClickListener {
            val target = current ?: return@setOnClickListener
            target.name = name.text.toString()
            target.remark = remark.text.toString()
            viewModel.updateTarget(target)
            // Null arguments also give a value other than true, so the screen then closes; only an
            // embedded fragment stays open.
            if (arguments?.getBoolean(ARG_EMBEDDED) != true) parentFragmentManager.popBackStack()
        }
    }
}
