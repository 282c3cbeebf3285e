/*
 * Drives the data-transfer screen. The format spinner picks an ExportFormat, and that format's tab
 * decides whether the list shows projects or fields; refreshArchives reloads the rows through
 * LoadDataTransferListCoroutine. An import starts from the document picker or from
 * checkPickedFile, which picks a pipeline by file name or by unpacked format; the pipeline then
 * reports through the ImportCallback methods, which share one progress dialog. An export gathers
 * data with dataForExport, runs the E4X or legacy pipeline, records progress in exportTracker and
 * then offers the files for storage or sharing.
 */
package unnamed

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback
import de.prinotro.eva4mobile.transfer.imp0rt.ImportPipeline
import de.prinotro.eva4mobile.transfer.imp0rt.e4x.E4X1ProjectImportPipeline
import de.prinotro.eva4mobile.transfer.imp0rt.e4x2.E4X2ProjectImportPipeline
import de.prinotro.eva4mobile.transfer.imp0rt.legacy.EprProjectImportPipeline
import de.prinotro.eva4mobile.transfer.io.ExternalStorageCompat
import de.prinotro.vevacoreinterface.model.ProjectionMeta
import kotlinx.coroutines.launch
import java.io.File

/**
 * The data-transfer screen: lists projects (or their fields) and archived project files for
 * export in the chosen format, and imports project files picked by the user or handed over by
 * another app.
 */
class DataTransferFragment : Fragment(), ImportCallback, ExportNotifier, ExportListener {

    /**
     * These are assigned in onCreateView; reading them before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: View
    val dataTransferAdapter = ProjectListAdapter()

    /** The rows currently listed. */
    val archiveEntries = mutableListOf<ProjectInfo>()

    /**
     * selectFormat updates exportType and exportFormat together, so the listing mode always
     * matches the chosen format's tab.
     */
    var exportType: ProjectTab = ProjectTab.PROJECTS
    var exportFormat: ExportFormat = ExportFormat.E4X

    /** A project whose deletion was just started; it is left out of the next listing. */
    var pendingJobId: Long? = null

    /**
     * Created in onCreate, so it exists before the view and before any export finishes.
     */
    lateinit var transferManager: ExternalStorageCompat

    /** The files of the last export. */
    var files: List<File> = emptyList()
    /** The archive files of the checked archived projects, which an E4X export hands on as they are. */
    private var archivedFiles: List<File> = emptyList()

    /**
     * Set when a pipeline attaches and cleared when an import ends or fails. The cancel button and
     * conflict answers go to the pipeline held here, and nowhere when it is null.
     */
    private var importPipeline: ImportPipeline? = null
    /**
     * There is at most one import dialog, because showImportProgress returns early while this one
     * is showing.
     */
    private var importDialog: ProgressDialog? = null
    /**
     * Shared by the export progress dialog and the notify callbacks; startExport resets its state
     * list before each run.
     */
    private val exportTracker = ExportProgressTracker()
    private var exportDialog: ExportProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The storage access needs its activity-result launcher registered before the fragment starts.
        transferManager = ExternalStorageCompat.create(this, this)
        transferManager.attach(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_data_transfer, container, false)
        recyclerView = view.requireViewById(R.id.data_transfer_list)
        emptyView = view.requireViewById(R.id.data_transfer_empty)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = dataTransferAdapter

        // The spinner lists the formats by name in ordinal order, so the spinner position equals
        // the ordinal. Both setSelection and values()[position] rely on this.
        val formatSpinner = view.requireViewById<Spinner>(R.id.data_transfer_format)
        formatSpinner.adapter = ArrayAdapter(
            inflater.context,
            android.R.layout.simple_spinner_dropdown_item,
            ExportFormat.values().map { it.name }
        )
        formatSpinner.setSelection(exportFormat.ordinal)
        formatSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                selectFormat(ExportFormat.values()[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        view.requireViewById<View>(R.id.data_transfer_import).setOnClickListener { pickImportFile() }
        view.requireViewById<View>(R.id.data_transfer_export).setOnClickListener { startExport() }
        return view
    }

    /**
     * The list reloads on every resume, so changes made while the screen was hidden appear.
     */
    override fun onResume() {
        super.onResume()
        refreshArchives()
    }

    private fun selectFormat(format: ExportFormat) {
        // Computed before exportType is overwritten. Switching between two formats of the same tab
        // only updates the adapter's mode and unit system; only a change of tab reloads the list.
        val tabChanged = format.tab != exportType
        exportFormat = format
        exportType = format.tab
        dataTransferAdapter.setViewMode(exportType)
        dataTransferAdapter.setUnitSystem(format)
        if (tabChanged) refreshArchives()
    }

    /** Lists projects, fields and archives again. */
    fun refreshArchives() {
        // A detached fragment skips the reload.
        val context = context ?: return
        // viewLifecycleOwner throws when no view exists, and the launched load is cancelled when
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            LoadDataTransferListCoroutine(context, this@DataTransferFragment).invoke()
        }
    }

    // ---- import ----

    private fun pickImportFile() {
        // Any MIME type is accepted; the file's kind is decided afterwards by its name or its
        // unpacked content.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
        }
        // The result comes back through onActivityResult, tagged with REQUEST_PICK_IMPORT_FILE.
        startActivityForResult(intent, REQUEST_PICK_IMPORT_FILE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks, other request codes and results without a uri are ignored.
        if (requestCode == REQUEST_PICK_IMPORT_FILE && resultCode == Activity.RESULT_OK && uri != null) {
            checkPickedFile(uri)
        }
    }

    /**
     * Imports a picked or handed-over project file: an EVA2 project (.epr) goes through the core
     * library's transformation, any other file is unpacked and imported as E4X project.
     */
    fun checkPickedFile(uri: Uri) {
        val context = context ?: return
        // If the name cannot be resolved, the empty default fails the suffix test and the file
        // takes the unzip path.
        val name = UriNames.resolveName(uri, context, "")
        // The suffix match ignores case.
        if (name.endsWith("." + ProjectFormat.EVA2_PROJECT, ignoreCase = true)) {
            val pipeline = EprProjectImportPipeline(lifecycle, this)
            // onAttached stores the pipeline and opens the progress dialog before the import
            // starts, so early callbacks find both.
            onAttached(pipeline)
            // the project's field files lie beside its project file
            val fieldFiles = File(uri.path ?: "").parentFile?.listFiles { f -> f.name.endsWith(FileExtension.EVA2_FIELD.toString(), ignoreCase = true) }
            pipeline.importProject(uri, fieldFiles.orEmpty().map { Uri.fromFile(it) }, context.contentResolver)
            return
        }
        // The dialog opens before unzipping, so the decompressing step is visible. The pipeline
        // attached later reuses this dialog, because showImportProgress returns early while it is
        // showing.
        showImportProgress()
        ProjectUnzipper(object : ProjectUnzipper.UnzipListener {
            override fun showError(messageId: Int?) {
                onError(messageId)
            }

            override fun onUnzipComplete(projectDir: File, format: ImportSourceType) {
                // E4X1 content gets its own pipeline; every other reported format is imported as
                // E4X2.
                if (format == ImportSourceType.E4X1) {
                    val pipeline = E4X1ProjectImportPipeline(lifecycle, this@DataTransferFragment)
                    onAttached(pipeline)
                    pipeline.startImport(projectDir)
                } else {
                    val pipeline = E4X2ProjectImportPipeline(lifecycle, this@DataTransferFragment)
                    onAttached(pipeline)
                    pipeline.startImport(projectDir)
                }
            }
        }).unzip(uri, context.contentResolver)
    }

    private fun showImportProgress() {
        if (importDialog?.isShowing == true) return
        val context = context ?: return
        importDialog = ProgressDialog(context).apply {
            setTitle(R.string.data_transfer_import_title)
            // The dialog starts with the decompressing step's message; ImportProgressCoroutine
            // handles later steps through onStepChanged.
            setMessage(getString(ImportPipeline.Step.DECOMPRESSING.messageId))
            isIndeterminate = false
            max = 100
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            // Back presses and outside touches do not close it; the only way out is the cancel
            // button, which asks the held pipeline to cancel.
            setCancelable(false)
            setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.common_cancel)) { _, _ ->
                importPipeline?.cancel()
            }
            show()
        }
    }

    override fun onAttached(task: ImportPipeline) {
        importPipeline = task
        showImportProgress()
    }

    override fun onConflicts(conflicts: List<LabelInfo>) {
        val context = context ?: return
        // The chosen policy goes to the current pipeline; if that pipeline has already ended, the
        // answer is dropped.
        ImportConflictDialog(context).show(conflicts) { policy ->
            importPipeline?.applyConflictPolicy(policy)
        }
    }

    override fun onStepChanged(entity: String?, progress: Int, indicator: ImportPipeline.Step?) {
        // Progress that arrives while no dialog exists is dropped.
        val dialog = importDialog ?: return
        // Launched in the view's lifecycle scope so the dialog is updated on the main thread; when
        // there is no view, the update is skipped.
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
            dialog.progress = progress
            if (indicator != null) {
                ImportProgressCoroutine(indicator, dialog, this@DataTransferFragment, entity).invoke()
            }
        }
    }

    override fun onImported(successful: Int, failed: Int, field: TrackSection?) {
        // The dialog is handled on the UI thread whichever thread reports the end; a detached
        // fragment without an activity skips all of it.
        activity?.runOnUiThread {
            importDialog?.dismiss()
            importDialog = null
            // Clearing the pipeline and dialog lets the next import open a fresh dialog.
            importPipeline = null
            showImportResultDialogFor(successful, failed)
        }
    }

    override fun onError(messageId: Int?) {
        activity?.runOnUiThread {
            importDialog?.dismiss()
            importDialog = null
            importPipeline = null
            // This leaves only the runnable; the dialog and pipeline were already cleared above.
            val context = context ?: return@runOnUiThread
            AlertDialog.Builder(context)
                .setTitle(R.string.importFailed)
                .setMessage(messageId ?: R.string.error_general)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    /** Tells how many projects were imported and how many failed, then lists them again. */
    fun showImportResultDialogFor(succeeded: Int, failed: Int) {
        val context = context ?: return
        AlertDialog.Builder(context)
            .setTitle(R.string.data_transfer_import_title)
            .setMessage(getString(R.string.data_transfer_import_result, succeeded, failed))
            .setPositiveButton(android.R.string.ok, null)
            .show()
        // Lists again so the imported projects appear.
        refreshArchives()
    }

    // ---- export ----

    private fun startExport() {
        // A snapshot of the current rows, so a refresh during the coroutine does not change what
        // is exported.
        val projects = archiveEntries.toList()
        viewLifecycleOwner.lifecycleScope.launch {
            // When there are no fields and no archived rows, the export ends here without a
            // dialog.
            dataForExport(this@DataTransferFragment, projects, mutableMapOf()) { fieldsByProject, archived ->
                if (fieldsByProject.isEmpty() && archived.isEmpty()) return@dataForExport
                // A fresh state list for each run keeps rows of an earlier export out of the
                // dialog.
                exportTracker.progressStates.value = mutableListOf()
                exportTracker.setProjectExport(exportFormat == ExportFormat.E4X)
                // an archived row's project carries its archive file's path as uuid; a copy goes to the export folder
                archivedFiles = if (exportFormat != ExportFormat.E4X) emptyList() else archived.map { File(it.project.uuid) }
                    .map { it.copyTo(File(AppStorage2.getEva4ExportDir(), it.name), overwrite = true) }
                if (exportFormat == ExportFormat.E4X) {
                    val pipeline = E4XExportPipeline(this@DataTransferFragment, this@DataTransferFragment, true)
                    showExportProgress(object : CancelByUserListener {
                        // Cancels the pipeline's job and waits for it, so this returns only after
                        // the export has stopped.
                        override suspend fun cancelAll() {
                            pipeline.job.cancel()
                            pipeline.join()
                        }
                    })
                    // Each project key is cast to ProjectEntity, and the pipeline receives a map
                    // from project id to that project's fields; a key of another type throws
                    // ClassCastException.
                    pipeline.exportProjects(fieldsByProject.entries.associate { (project, fields) ->
                        (project as ProjectEntity).id to fields
                    })
                } else {
                    val pipeline = LegacyExportPipeline(this@DataTransferFragment, this@DataTransferFragment)
                    // The legacy pipeline is its own cancel listener. Its export runs in a
                    // separate coroutine, so this block returns while the export goes on.
                    showExportProgress(pipeline)
                    viewLifecycleOwner.lifecycleScope.launch {
                        handleExportClick(this@DataTransferFragment, pipeline, fieldsByProject)
                    }
                }
            }
        }
    }

    private fun showExportProgress(cancelListener: CancelByUserListener) {
        exportDialog = ExportProgressDialog(exportTracker, cancelListener).also {
            // showNow adds the dialog at once, so it exists before the pipeline reports its first
            // progress.
            it.showNow(childFragmentManager, "export_progress")
        }
    }

    /**
     * The projection the project's coordinates are exported in, for formats that can use another
     * coordinate system than the project's; null keeps the project's own.
     */
    suspend fun callLoadProjectMeta(project: ArchiveEntry): ProjectionMeta? {
        // A format whose core export format cannot use other coordinate systems skips the question
        // and keeps the project's own.
        if (!exportFormat.toCoreExportFormat().supportsAltCoordSystems) return null
        return askUserForProjectionInfo(project, this)
    }

    override fun notifyProgress(progressStateModel: ExportItem) {
        // Called by the pipelines; the tracker is the same one the progress dialog was given.
        exportTracker.addProgressStates(progressStateModel)
    }

    override fun notifyExportState(uuids: Array<String>, exportState: ExportState, integer: Int?) {
        exportTracker.updateProgress(uuids, exportState, integer)
    }

    override fun onExportFinished(
        filesToBeShared: List<File>?,
        failedProjects: List<ProjectDescription>,
        failedFields: List<NamedRecord>
    ) {
        activity?.runOnUiThread {
            // The archived copies come after the pipeline's files; for formats other than E4X,
            // archivedFiles is empty.
            val exported = filesToBeShared.orEmpty() + archivedFiles
            // Kept so that sharing can fall back to the last export.
            files = exported
            exportDialog?.showExportResult(exported, failedFields, failedProjects, listOf()) {
                // Storage options are offered only for a non-empty export and only while the
                // fragment is attached.
                if (exported.isNotEmpty()) {
                    val context = context ?: return@showExportResult
                    transferManager.fetchStorageOptions(FileOptionsHandler(context, this, exported))
                }
            }
        }
    }

    /** Reports where the storage option put the exported files. */
    fun handleTransferStateFor(result: ExternalStorageCompat.ExportResult) {
        val context = context ?: return
        // A success names how many files were copied and where; a failure carries a string
        // resource id.
        val message = when (result) {
            is ExternalStorageCompat.ExportResult.ExportSuccess ->
                getString(R.string.data_transfer_files_stored, result.copiedCount, result.destinationName)
            is ExternalStorageCompat.ExportResult.ExportFailure -> getString(result.errorCode)
        }
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Offers the exported files (or, when none were given, the last export's) to another app. */
    fun shareFilesFor(type: ProjectTab, exported: List<File>, lastExport: List<File>) {
        val context = context ?: return
        // For example, an empty exported list with a last export of two files shares those two;
        // when both are empty, nothing is shared.
        val toShare = exported.ifEmpty { lastExport }
        if (toShare.isEmpty()) return
        val uris = ArrayList(toShare.map {
            // FileProvider throws IllegalArgumentException for a file outside the provider's
            // configured paths.
            FileProvider.getUriForFile(context, getString(R.string.file_provider_authority), it)
        })
        val share = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            this.type = "application/octet-stream"
            putExtra(Intent.EXTRA_SUBJECT, getString(
                if (type == ProjectTab.PROJECTS) R.string.data_transfer_share_projects else R.string.data_transfer_share_fields
            ))
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            // Gives the receiving app read access to the content uris.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(share, getString(R.string.data_transfer_share_projects)))
    }

    companion object {
        /**
         * Tags the picker request so onActivityResult can recognise its result.
         */
        private const val REQUEST_PICK_IMPORT_FILE = 4711

        @JvmStatic
        fun newInstance(): DataTransferFragment = DataTransferFragment()
    }
}
