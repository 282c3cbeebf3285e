/*
 * Shows one project's targets as a sorted list and carries out the actions on them: creating,
 * opening, deleting, sorting, opening the map, starting navigation and exporting to CSV.
 * setupViews loads the project by id, builds the adapter with the project's reference point, and
 * then observes the project's live target list. Each update is sorted with the mode and flag held
 * in viewModel before it reaches the adapter. The sort menu items and the sort dialog write that
 * same mode and flag, so later updates keep the chosen order. Export runs from a confirmation
 * dialog to flow collection and then to shareExportFile, and lastExportFile carries the file on to
 * handleTransferEvent so it can be opened once it is stored.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.prinotro.eva4mobile.common.NavigationDrawerActivity
import de.prinotro.eva4mobile.transfer.io.ExternalStorageCompat
import java.io.File

/**
 * Callback supplies onResult, which switches between normal and selection mode, and the adapter
 * listener supplies the click and long-press handlers below.
 */
class TargetListFragment : ProjectFragment(), Callback, TargetListAdapter.OnTargetListener {

    /**
     * The view model is scoped to this fragment as owner, so its project, targets, sort mode and
     * order flag are the shared state that every handler below reads and writes.
     */
    private val viewModel: AppSettingsStore by viewModels(ownerProducer = { this })

    /**
     * The transfer manager is built when the fragment is constructed, and setupSurface attaches it
     * to a context later.
     */
    private val transferManager = ExternalStorageCompat.create(this, this)

    companion object {
        // The description is stored under "projectDescriptorKey", the same key setupViews reads
        // back; without it setupViews returns before anything is loaded.
        fun newInstance(projectEntity: ProjectDescription): TargetListFragment {
            return TargetListFragment().apply {
                arguments = bundleOf("projectDescriptorKey" to projectEntity)
            }
        }
    }

    /**
     * Set only by onResult. When it is true, a long press does not request edit mode again, and a
     * row click leaves edit mode before the detail screen opens.
     */
    private var selectionMode = false

    /**
     * Gives null when the fragment has no context.
     */
    override fun getEmptyStateText(context: Context?): String? = context?.getString(ResourceIds7.emptyTargetList)

    override fun getLayoutResId(): Int = LayoutRes.fragmentTargetList

    /**
     * Assigned only inside the project-loaded callback in setupViews, so the handlers that call it
     * depend on that load having finished.
     */
    private lateinit var adapter: TargetListAdapter
    /**
     * Captured in onCreateOptionsMenu; onResult reads it to switch item visibility, so the menu
     * must exist before selection mode changes.
     */
    private lateinit var mMenu: Menu

    /**
     * On confirm, the export flow is collected while the fragment is started. A Started result is
     * skipped, an Error shows its message as a long toast, and a Success hands the file to
     * shareExportFile.
     */
    private fun showExportConfirmation() {
        AlertDialog.Builder(context)
            .setTitle(ResourceIds7.exportCsvTitle)
            .setMessage(ResourceIds7.exportCsvMessage)
            .setPositiveButton(ResourceIds7.export) { _, _ ->

                lifecycleScope.launchWhenStarted {
                    // The coroutine can run after the fragment has lost its context; in that case
                    // nothing is collected.
                    val context = context ?: return@launchWhenStarted

                    viewModel.createComponentFlow(context).collect {
                        // return@collect only ends handling of this one emission; collection goes
                        // on with the next result.
                        if (it == TargetCsvExport.ExportResult.Started) {
                            return@collect
                        } else if (it is TargetCsvExport.ExportResult.Error) {
                            Toast.makeText(
                                context,
                                getString(it.errorMsgId),
                                Toast.LENGTH_LONG
                            ).show()
                            return@collect
                        } else if (it is TargetCsvExport.ExportResult.Success) {
                            // Export finished
                            shareExportFile(it.resultFile)
                        }
                    }
                }
            }
            .setNegativeButton(ResourceIds7.cancel, null)
            .show()
    }

    /** The CSV file of the last export, opened once it is stored. */
    private var lastExportFile: File? = null

    /**
     * Offers every storage option the transfer manager reports, plus sharing, for the exported
     * file, and runs the chosen one.
     */
    private fun shareExportFile(exportedFile: File) {
        val context = context ?: return
        // Remembered so that handleTransferEvent can open the file after a successful store; the
        // share path does not use it.
        lastExportFile = exportedFile

        // Share is appended after the reported options, so it is offered even when no storage
        // option is found.
        transferManager.fetchStorageOptions { options ->
            val localOpt = options.toMutableList().also {
                it.add(ExportOption2.Share)
            }

            OptionDialog(
                context,
                ResourceIds7.exportTo,
                { chosenOption ->
                    val activity = this.activity ?: return@OptionDialog
                    // The option callback can arrive after the activity is finishing or the
                    // fragment is detached, and then the choice is dropped.
                    if (activity.isFinishing || isDetached) return@OptionDialog

                    when (chosenOption) {
                        is ExportOption2.UsbDevice,
                        is ExportOption2.LocalStorage,
                        is ExportOption2.SdCard -> {
                            // The storage targets receive the file as a file Uri, and each
                            // transfer result goes to handleTransferEvent.
                            transferManager.storeFiles(chosenOption, listOf(
                                Uri.fromFile(exportedFile)
                            )) { result ->
                                handleTransferEvent(result)
                            }
                        }
                        ExportOption2.Share -> {
                            // Another app needs a content Uri from FileProvider, under the
                            // authority read from resources; on newer Android versions a file Uri
                            // in an intent fails once it leaves the app.
                            val uri = FileProvider.getUriForFile(
                                activity,
                                getString(ResourceIds7.fileProviderAuthority),
                                exportedFile
                            )
                            // ACTION_SEND_MULTIPLE takes its streams as an ArrayList, so the
                            // single Uri is wrapped in a one-element list.
                            val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                                type = "text/csv"
                                putExtra(Intent.EXTRA_SUBJECT, getString(ResourceIds7.exportCsvSubject))
                                putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayListOf(uri))
                            }

                            startActivity(Intent.createChooser(
                                shareIntent,
                                getString(ResourceIds7.shareWith)
                            ))
                        }
                        else -> Unit
                    }
                }
            ).show(localOpt)
        }
    }

    /**
     * A failure shows its errorCode in an error dialog. A success shows a confirmation and then
     * opens lastExportFile, returning early if no file was remembered or the context is gone. Any
     * other result is ignored.
     */
    private fun handleTransferEvent(it: ExternalStorageCompat.ExportResult) {
        when (it) {
            is ExternalStorageCompat.ExportResult.ExportFailure -> {
                AlertDialog.Builder(context)
                    .setTitle(ResourceIds7.error)
                    .setMessage(it.errorCode)
                    .setPositiveButton(ResourceIds7.ok, null)
                    .show()
            }
            is ExternalStorageCompat.ExportResult.ExportSuccess -> {
                AlertDialog.Builder(context)
                    .setTitle(ResourceIds7.exportSuccessful)
                    .setPositiveButton(ResourceIds7.ok, null)
                    .show()

                val exportFile = lastExportFile ?: return
                FileOpener.open(exportFile, context ?: return)
            }
            else -> {}
        }
    }

    /**
     * Offers the six sort keys. Choosing a key that maps to the current mode flips
     * viewModel.isFeatureEnabled; for example, mode Name with the flag false and Name chosen again
     * gives the flag true. Choosing Depth keeps the flag and only changes the mode. The stored
     * targets are then re-sorted against the reference point and pushed to the adapter.
     */
    private fun showSortOptions() {
        context?.let { context ->
            ContextAction.showActionDialog(
                context,
                listOf(
                    ContextAction.TargetSortByName,
                    ContextAction.TargetSortByNumber,
                    ContextAction.TargetSortByMagnetic,
                    ContextAction.TargetSortByDepth,
                    ContextAction.TargetSortByDistance,
                    ContextAction.TargetSortByOptimalPath,
                ),
                onActionChosen = { action ->
                    val mode = TargetSortMode.companion.fromSortKey(action) ?: return@showActionDialog

                    // Choosing the current sort mode again flips the order
                    if (viewModel.mode == mode) {
                        viewModel.isFeatureEnabled = !viewModel.isFeatureEnabled
                    }

                    viewModel.mode = mode
                    viewModel.updateTargets(
                        TargetSorting.sorted(
                            mode,
                            viewModel.isFeatureEnabled,
                            viewModel.targets,
                            viewModel.project.referencePoint
                        )
                    )
                    adapter.setTargets(viewModel.targets)
                }
            )
        }
    }

    /**
     * Clearing first stops items being added twice when the menu is created again; hiddenAction is
     * always hidden after inflating.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(MenuRes.targetList, menu)
        this.mMenu = menu
        menu.findItem(ResourceIds8.hiddenAction)?.isVisible = false
    }

    /**
     * isActive true means selection mode: create, map, sort and export are hidden and the
     * per-target actions item is shown. Leaving it does the reverse.
     */
    override fun onResult(isActive: Boolean) {
        this.selectionMode = isActive

        // Anpassung der Optionsmenü-Einträge
        mMenu.findItem(ResourceIds8.actionCreateTarget)?.isVisible = !isActive
        mMenu.findItem(ResourceIds8.actionTargetMap)?.isVisible = !isActive
        mMenu.findItem(ResourceIds8.actionSort)?.isVisible = !isActive
        mMenu.findItem(ResourceIds8.actionExportCsv)?.isVisible = !isActive
        mMenu.findItem(ResourceIds8.actionTargetActions)?.isVisible = isActive

        if (!isActive) {
            // -1 means no row is selected; the action dialog sets the same value after any choice.
            adapter.setSelectedIndex(-1)
            (activity as? NavigationDrawerActivity)?.setDrawerIndicatorHidden(true)
        }
    }

    /**
     * The row is selected first so that DeleteTarget can fetch it through
     * adapter.getSelectedTarget. With a hardware keyboard an action dialog opens; otherwise edit
     * mode is requested unless selection mode is already on.
     */
    override fun onTargetLongClick(target: Target2?, i: Int) {
        adapter.setSelectedIndex(i)

        if (FieldGeoUtils.hasHardwareKeyboard(resources)) {
            // Create always comes first and the map always comes last. The four target actions are
            // added only for a non-null target, so a null target yields just Create and the map.
            val actions = mutableListOf<ContextAction>(
                ContextAction.CreateTarget,
            )
            if (target != null) {
                actions.add(ContextAction.DeleteTarget)
                actions.add(ContextAction.SortTargets)
                actions.add(ContextAction.StartTargetNavigation)
                actions.add(ContextAction.ExportTargetCSV)
            }
            actions.add(ContextAction.NavigateToTargetMap)

            context?.let { context ->
                ContextAction.showActionDialog(context, actions,
                    onActionChosen = { action ->
                        when (action) {
                            ContextAction.CreateTarget -> {
                                // -1L as the target id opens the detail screen for a new target in
                                // this project.
                                showFragment(TargetDetailFragment.newInstance(-1L, ProjectDescription(viewModel.project)))
                            }
                            ContextAction.DeleteTarget -> {
                                // Deletes the adapter's selected row rather than the target
                                // parameter, and leaves edit mode first.
                                adapter.getSelectedTarget()?.let { item ->
                                    getNavigationHost().setEditMode(false)

                                    ProjectManager2.deleteTargets(listOf(item), callback = null)
                                }
                            }
                            ContextAction.SortTargets -> {
                                showSortOptions()
                            }
                            ContextAction.NavigateToTargetMap -> {
                                // The map opens only when the project has targets; otherwise an
                                // explanatory dialog is shown.
                                if (viewModel.targets.isNotEmpty()) {
                                    showFragment(MeterMapFragment.Companion().newInstance(ProjectDescription(viewModel.project)))
                                } else {
                                    AlertDialog.Builder(this@TargetListFragment.context)
                                        .setTitle(ResourceIds7.noTargetsTitle)
                                        .setMessage(ResourceIds7.noTargetsMessage)
                                        .setPositiveButton(ResourceIds7.ok, null)
                                        .show()
                                }
                            }
                            ContextAction.StartTargetNavigation -> {
                                // Falls bereits ein Referenzpunkt existiert, zur TargetPickerFragment navigieren
                                if (viewModel.project.referencePoint != null) {
                                    // Navigation needs the reference point. -1L stands in when
                                    // there is no target, and true and "" are passed through
                                    // unchanged.
                                    showFragment(
                                        TargetPickerFragment.FACTORY.newInstance(
                                            target?.id ?: -1L,
                                            ProjectDescription(viewModel.project),
                                            true,
                                            ""
                                        )
                                    )
                                } else {
                                    // Falls kein Referenzpunkt existiert
                                    showReferencePointMissing()
                                }
                            }
                            ContextAction.ExportTargetCSV -> {
                                showExportConfirmation()
                            }
                            else -> Unit
                        }
                        adapter.setSelectedIndex(-1)
                    }
                )
            }
        } else {
            // Without a hardware keyboard, a long press puts the navigation host into edit mode
            // instead of opening a dialog.
            if (!selectionMode) {
                getNavigationHost().setEditMode(true)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger2.i("Clicked MenuItem: ${item.title}")
        // Sort items are matched by their item id before any other menu id is checked.
        val mode = TargetSortMode.companion.fromLabelRes(item.itemId)
        if (mode != null) {
            // Here the order flag follows the item's toggled checked state, unlike the dialog
            // path, which flips the flag only when the same mode is chosen again. For example, an
            // unchecked item becomes checked and sorts with the flag true.
            item.isChecked = !item.isChecked
            viewModel.isFeatureEnabled = item.isChecked
            viewModel.mode = mode
            viewModel.updateTargets(
                TargetSorting.sorted(mode, item.isChecked, viewModel.targets, viewModel.project.referencePoint)
            )
            adapter.setTargets(viewModel.targets)
            return true
        }
        return when (item.itemId) {
            ResourceIds8.actionTargetMap -> {
                if  (viewModel.targets.isNotEmpty()) {
                    showFragment(MeterMapFragment.Companion().newInstance(ProjectDescription(viewModel.project)))
                    true
                } else {
                    AlertDialog.Builder(context)
                        .setTitle(ResourceIds7.noTargetsTitle)
                        .setMessage(ResourceIds7.noTargetsMessage)
                        .setPositiveButton(ResourceIds7.ok, null)
                        .show()
                    true
                }
            }
            ResourceIds8.actionCreateTarget -> {
                showFragment(TargetDetailFragment.newInstance(-1L, ProjectDescription(viewModel.project)))
                true
            }
            ResourceIds8.actionExportCsv -> {
                showExportConfirmation()
                true
            }
            // Opens the per-target dialog for the selected row and leaves edit mode after the
            // choice; nothing happens if no row is selected or there is no context.
            ResourceIds8.actionTargetActions -> {
                context?.let { context ->
                    adapter.getSelectedTarget()?.let { selectedTarget ->
                        showTargetActions(context, selectedTarget) {
                            getNavigationHost()?.setEditMode(false)
                        }
                    }
                }

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * A click in selection mode first leaves edit mode, and the target's detail screen opens in
     * both cases.
     */
    override fun onTargetClick(
        target: Target2,
        i: Int,
    ) {
        if (selectionMode) {
            getNavigationHost().setEditMode(false)
        }
        showFragment(TargetDetailFragment.newInstance(target.id, ProjectDescription(viewModel.project)))
    }

    /** Tells the user that navigating to a target needs the project's reference point. */
    private fun showReferencePointMissing() {
        AlertDialog.Builder(context)
            .setTitle(ResourceIds7.error)
            .setMessage(StringRes.reference_point_missing)
            .setPositiveButton(ResourceIds7.ok, null)
            .show()
    }

    /** Offers the actions on one selected target; onDone runs after the choice. */
    private fun showTargetActions(context: Context, target: Target2, onDone: () -> Unit) {
        // Only delete and navigation are offered here, and navigation again needs the reference
        // point.
        ContextAction.showActionDialog(context, listOf(ContextAction.DeleteTarget, ContextAction.StartTargetNavigation)) { action ->
            when (action) {
                ContextAction.DeleteTarget -> ProjectManager2.deleteTargets(listOf(target), callback = null)
                ContextAction.StartTargetNavigation ->
                    if (viewModel.project.referencePoint != null) {
                        showFragment(TargetPickerFragment.FACTORY.newInstance(target.id, ProjectDescription(viewModel.project), true, ""))
                    } else {
                        showReferencePointMissing()
                    }
                else -> Unit
            }
            // Runs after every choice, including choices that do nothing.
            onDone()
        }
    }

    /**
     * Turns on the options menu, reads the project description and loads its entity
     * asynchronously; the list is built only when that load returns.
     */
    override fun setupViews(view: View?) {
        // the target list's own menu (create, map, sort, export, actions)
        setHasOptionsMenu(true)
        val projectDescriptor = arguments?.get("projectDescriptorKey") as? ProjectDescription ?: return

        ProjectManager2.getProjectEntityById(projectDescriptor.projectId) {
            // The load can finish after the view has been destroyed; viewLifecycleOwnerLiveData
            // holds null then, and the result is dropped.
            if (isDetached || viewLifecycleOwnerLiveData.value == null) return@getProjectEntityById
            viewModel.project = it

            // The adapter takes the reference point as it is at load time.
            adapter = TargetListAdapter(viewModel.project.referencePoint).apply {
                setListener(this@TargetListFragment)
            }

            view?.findViewById<RecyclerView?>(ResourceIds8.targetRecyclerView)?.apply {
                layoutManager = LinearLayoutManager(context)

                this.addItemDecoration(
                    androidx.recyclerview.widget.DividerItemDecoration(
                        context,
                        androidx.recyclerview.widget.DividerItemDecoration.VERTICAL
                    )
                )
                this.adapter = this@TargetListFragment.adapter
            }

            // Observed with the view's lifecycle owner, so delivery stops when the view is
            // destroyed. Each emission is sorted with the current mode and flag, so a deleted or
            // edited target reappears in the chosen order.
            val data = ProjectManager2.getTargetsLive(projectDescriptor.projectId)
            data
                .observe(viewLifecycleOwner) {
                    if (isDetached) return@observe

                    viewModel.updateTargets(
                        TargetSorting.sorted(
                            viewModel.mode,
                            viewModel.isFeatureEnabled,
                            it,
                            viewModel.project.referencePoint
                        )
                    )
                    adapter.setTargets(viewModel.targets)
                }
        }
    }

    override fun setupSurface(view: View) {
        // requireContext throws if the fragment is not attached, so this must run while it has a
        // context.
        transferManager.attach(requireContext())
    }
}
