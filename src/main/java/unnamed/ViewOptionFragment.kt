/*
 * Drives a panel where the user picks, adds or clears the overlay map of the current track's field
 * and toggles the annotation layer. onViewsBound builds the NONE and ADD entries, and
 * onViewCreated binds the views and calls loadOptions, which asks ProjectManager2 for the
 * project's overlays and annotations. Choosing ADD opens the import source dialog, whose result
 * reaches onActivityResult; that checks the extension and calls loadFile. loadFile runs
 * OverlayMapProcessor, whose listener drives a progress dialog, may ask before importing far-off
 * coordinates, and on success appends and selects the new overlay. Spinner rows and spinnerItems
 * stay index-aligned, and selection by position relies on that.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import de.prinotro.eva4mobile.common.spinner.AfSpinner
import de.prinotro.vevacoreinterface.model.ProjectionMeta
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.io.FilenameUtils

abstract class ViewOptionFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener {
    /**
     * Held so that a later loadFile call can see isImporting and back out while an import runs;
     * each new import replaces it.
     */
    private var importTask: OverlayMapProcessor? = null
    /**
     * These three views stay null until onViewCreated binds them, so each use goes through ?. and
     * is skipped before then.
     */
    private var overlaySpinner: AfSpinner? = null
    private var toggleLocalLayerButton: AppCompatCheckBox? = null
    private var videoButton: View? = null
    /**
     * Resolved once on first access and cached; parentFragment must be a MeasurementContainerFragment or null,
     * otherwise the cast throws.
     */
    val parentModel: MeasurementContainerFragment? by lazy {
        parentFragment as MeasurementContainerFragment?
    }

    /**
     * Cached on first read, so it keeps the page that was active at that moment even if activePage
     * changes later.
     */
    val viewModel: MeasurementFragmentBase? by lazy {
        parentModel?.activePage
    }

    /**
     * Filled by onViewsBound. observeMaps copies these entries to the front of spinnerItems, so
     * NONE sits at index 0 and ADD at index 1.
     */
    private val defaultOptions = arrayListOf<FileOverlayKey>()
    /**
     * Backing list of the overlay spinner: refreshSpinner maps it one-to-one into rows, so spinner
     * position i is spinnerItems[i].
     */
    private val spinnerItems = arrayListOf<FileOverlayKey>()

    /**
     * Passes this fragment as the receiver, so the chosen file comes back through
     * onActivityResult; it does nothing while the fragment has no context.
     */
    fun openFilePicker() {
        // 20713: content picker request, 2010: file picker request
        DeviceConfigDialogs.INSTANCE.showImportSourceDialog(
            context ?: return,
            20713,
            2010,
            IMPORT_MATERIAL_PICKER_PATTERN,
            "application/*",
            true,
            this,
            null
        )
    }

    private fun loadFile(fileUri: Uri) {
        val ctx = context ?: return
        // Only one import at a time; a second pick while the task reports isImporting is logged
        // and dropped.
        if(importTask?.isImporting == true){
            Logger2.LogChannel.debug("already processing at the moment")
            return
        }
        // OverlayMapProcessor needs the reference point, so the import stops with an error dialog
        // when the track source is not a ProjectEntity or has no reference point.
        val project: ProjectEntity? = parentModel?.trackSource as? ProjectEntity
        val referencePoint = project?.referencePoint
        if (project == null || referencePoint == null) {
            AlertDialog.Builder(ctx).setTitle(R.string.error).setMessage(R.string.msgProjectNotSet)
                .setPositiveButton(R.string.action_ok, null).show()
            Logger2.LogChannel.tag(LOG_TAG + LogCategory.SYSTEM.label).i("Import OverlayMap error: projectreference not set")
            return
        }

        val progressDialog =
            DialogFactory(ctx).createProgressDialog(
                ctx.getString(R.string.msgImportingFile), ctx.getString(
                    R.string.msgCoordinatetransforming
                )
            )

        // Determinate, so the values set in onProgressUpdate show as progress rather than a
        // spinner.
        progressDialog.isIndeterminate = false
        progressDialog.show()

            // The listener closes over progressDialog; onFailed and onSaved each dismiss it.
            importTask = OverlayMapProcessor(
                context = ctx,
                lifecycle = lifecycle,
                mapId = project.size,
                referencePoint = referencePoint,
                listener = object : OverlayMapProcessor.Listener {

                    override fun onProgressUpdate(progress: Float, @StringRes message: Int?) {
                        // Truncates, for example 42.9 becomes 42. A null message returns before
                        // setMessage, so only the progress value changes.
                        progressDialog.progress = progress.toInt()
                        progressDialog.setMessage(context?.getString(message ?: return))
                    }

                    override fun onFailed(error: Int?) {
                        progressDialog.dismiss()

                        // No context => no dialog; missing error string => fallback message
                        val ctx = context ?: return
                        AlertDialog.Builder(ctx)
                            .setTitle(R.string.error)
                            .setMessage(error ?: R.string.msgCoordinatetransformingError)
                            .setPositiveButton(R.string.action_ok, null)
                            .show()
                    }

                    // Returning null lets the import go on. A string resource id is returned when
                    // there are no shapes at all or the user declines.
                    override suspend fun confirmImport(overlay: MapOverlayWithShapes): Int? {
                        // 1) If there are no coordinates at all -> error
                        if (overlay.circles.isEmpty()
                            && overlay.points.isEmpty()
                            && overlay.lines.isEmpty()
                            && overlay.texts.isEmpty()
                        ) {
                            return R.string.msgOverlayNoCoordinates
                        }

                        // 2) Largest distance of the first and last coordinates from the origin
                        val coordinates = listOfNotNull(
                            overlay.circles.firstOrNull()?.center,
                            overlay.circles.lastOrNull()?.center,
                            overlay.points.firstOrNull()?.coordinate,
                            overlay.points.lastOrNull()?.coordinate,
                            overlay.lines.firstOrNull()?.geometry?.points?.firstOrNull(),
                            overlay.lines.lastOrNull()?.geometry?.points?.lastOrNull(),
                            overlay.texts.firstOrNull()?.position,
                            overlay.texts.lastOrNull()?.position
                        )
                        // Up to eight coordinates are sampled: the first and last entry of each
                        // list, for lines the first point of the first line and the last point of
                        // the last. Null values are dropped.
                        val origin = Coordinate.of(0f, 0f)
                        // Subtracting the zero origin leaves x and y as they are. Example: (900,
                        // 800) gives hypot of about 1204.2, above 1000, so the user is asked;
                        // (600, 800) gives exactly 1000 and is not asked. If every sample is null,
                        // maxOrNull is null and null is returned, so the import goes on.
                        val maxDistance = coordinates
                            .map { kotlin.math.hypot((it.x - origin.x).toDouble(), (it.y - origin.y).toDouble()).toFloat() }
                            .maxOrNull() ?: return null

                        // 3) If max distance > 1000 => ask user
                        if (maxDistance > 1000f) {
                            // The dialog object is the function that takes the callback;
                            // awaitCallback yields the Boolean it reports, which is false when the
                            // fragment has no context.
                            val confirmed: Boolean =
                                awaitCallback(OverlayConfirmDialog(this@ViewOptionFragment, maxDistance))

                            return if (confirmed) {
                                // user accepted import
                                null
                            } else {
                                // user declined import
                                R.string.exceptionImportingOverlaymapCanceled
                            }
                        }

                        // 4) all good: no confirm, no error
                        return null
                    }

                    // The field id is set before the context check, so without a context the
                    // overlay is still assigned but no dialog is shown and the spinner is not
                    // updated.
                    override fun onSaved(overlay: MapOverlayInfo) {
                        progressDialog.dismiss()

                        Logger2.LogChannel.debug("finished: Overlay ${overlay.name}")
                        parentModel?.setFieldId(overlay.id)

                        val ctx = context ?: return
                        AlertDialog.Builder(ctx)
                            .setTitle(R.string.information)
                            .setMessage(getString(R.string.msgOverlayImportedTo, overlay.name))
                            .setPositiveButton(R.string.action_ok, null)
                            .show()

                        // Update spinner
                        spinnerItems.add(
                            FileOverlayKey(
                                FileOverlayKey.FileType.FILE,
                                overlay.name,
                                overlay.id
                            )
                        )

                        // The new entry is the last in spinnerItems, so after refreshSpinner its
                        // row is at size - 1.
                        refreshSpinner()
                        overlaySpinner
                            ?.selectItem(spinnerItems.size - 1, false)
                    }
                }
            )

        // Only the one picked Uri is passed, with an empty support file list; projection questions
        // are routed to askUserForProjectionInfo.
        importTask?.start(
            inputFile = fileUri,
            supportFiles = listOf(),
            askUserForProjectionInfo = ::askUserForProjectionInfo
        )
    }



    /**
     * Both calls return early when the parent has no fieldDescription; their results arrive in
     * ProjectManager2 callbacks.
     */
    fun loadOptions() {
        observeMaps()
        observeAnnotations()
    }



    /**
     * Only reveals the video button and the layer checkbox when annotations exist and never hides
     * them. The checked state comes from the field's annotationsVisible and is false when any link
     * in that chain is null. Setting isChecked also fires onCheckedChanged when the state changes.
     */
    private fun observeAnnotations() {
        (parentModel?.fieldDescription ?: return).let { project ->
            ProjectManager2.getAnnotationsByProjectId(project.id) { annotations ->
                if (annotations.isNotEmpty()) {
                    videoButton?.visibility = View.VISIBLE
                    toggleLocalLayerButton?.visibility = View.VISIBLE
                    val active = parentModel?.currentTrack?.field?.annotationsVisible ?: false
                    toggleLocalLayerButton?.isChecked = active


                }
            }
        }
    }

    private fun observeMaps() {
        (parentModel?.fieldDescription ?: return).let { project ->
            ProjectManager2.getOverlayMapsByProjectId(project.id) { maps ->
                spinnerItems.clear()
                // Rebuilt from scratch on each callback, with the defaults first, so file entries
                // start at index 2.
                spinnerItems.addAll(defaultOptions)
                val overlayMapFiles = maps.map {
                    FileOverlayKey(
                        FileOverlayKey.FileType.FILE, it.name, it.id
                    )
                }
                spinnerItems.addAll(overlayMapFiles)
                refreshSpinner()
                // Example: rows [NONE, ADD, A (id 7), B (id 9)] with activeOverlayId 9 select
                // index 3. An id not in the list changes nothing, and the run block below handles
                // only a null activeOverlayId.
                parentModel?.currentTrack?.field?.activeOverlayId?.let { overlayId ->
                    val index: Int? =
                        spinnerItems.indexOfFirst { it.fileSize == overlayId.toLong() }.takeIf { it != -1 }
                    if (index != null)
                        overlaySpinner?.selectItem(index, false)
                } ?: run {
                    // No active overlay: select NONE at index 0.
                    overlaySpinner?.selectItem(0, false)
                }
            }
        }
    }

    private fun refreshSpinner() {
        // Before onViewCreated this returns without touching anything; spinnerItems is still kept
        // for the next refresh.
        val spinner = overlaySpinner ?: return
        val items: List<AfSpinner.Item> = spinnerItems.map {
            AfSpinner.Item(
                it.overlayMapName, null
            )
        }
        spinner.setData(items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        videoButton = view.findViewById<View>(R.id.btnVideo)
        toggleLocalLayerButton = view.findViewById<AppCompatCheckBox>(R.id.cbOverlayMap)
        toggleLocalLayerButton?.setOnCheckedChangeListener(this)

        // Throws if the container view is missing or its inner spinner is not an AfSpinner.
        overlaySpinner =
            view.findViewById<View>(R.id.spinnerOverlayMap)!!.findViewById<View>(R.id.spinner) as AfSpinner


        overlaySpinner?.setListener(object : AfSpinner.OnItemSelectedListener {
            override fun onItemSelected(pos: Int, value: AfSpinner.Item) {
                // pos is used directly as an index into spinnerItems, which is why the two must
                // stay aligned.
                val selectedItem = spinnerItems[pos]
                when (selectedItem.fileType) {
                    FileOverlayKey.FileType.NONE -> {
                        // Passing null clears the field's overlay.
                        parentModel?.setFieldId(null)
                    }
                    // Back to the field's stored overlay (NONE without one) first, so the ADD entry
                    // never stays selected, also when the import fails. The field id is not changed here.
                    FileOverlayKey.FileType.ADD -> {
                        overlaySpinner?.selectItem(spinnerItems.indexOfFirst { it.fileSize == parentModel?.currentTrack?.field?.activeOverlayId }.coerceAtLeast(0), false)
                        openFilePicker()
                    }

                    FileOverlayKey.FileType.FILE -> {
                        // For FILE entries fileSize holds the overlay id set in observeMaps or
                        // onSaved, and that is what the field gets.
                        parentModel?.setFieldId(selectedItem.fileSize)
                    }

                    else -> {}
                }
            }
        })

        // Called after the spinner and its listener are bound, because observeMaps fills and
        // selects on overlaySpinner.
        loadOptions()
    }

    override fun onViewsBound(view: View) {
        // Cleared first so that a repeated call does not stack a second NONE and ADD pair.
        defaultOptions.clear()
        defaultOptions.add(
            FileOverlayKey(
                FileOverlayKey.FileType.NONE, getString(R.string.spinner_georef_map_nothing), -1
            )
        )
        defaultOptions.add(
            FileOverlayKey(
                FileOverlayKey.FileType.ADD, getString(R.string.spinner_georef_map_add), -1
            )
        )

    }

    override fun onViewReady(view: View) {

    }

    /**
     * The view id tells the page which toggle changed. Changes made in code (setCheckedById,
     * observeAnnotations) also arrive here.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        buttonView?.id?.let {
            viewModel?.onModeChanged(it, isChecked)
        }
    }


    /**
     * Open so subclasses can add their own views; here it covers the spinner and the checkbox.
     */
    open fun setFocusableState(focusable: Boolean) {
        overlaySpinner?.setFocusable(focusable)
        toggleLocalLayerButton?.setFocusable(focusable)
    }

    /**
     * Only cbOverlayMap is handled; other ids are ignored. The change also reaches
     * onCheckedChanged through the installed listener.
     */
    open fun setCheckedById(buttonId: Int, isChecked: Boolean) {
        when (buttonId) {
            R.id.cbOverlayMap -> toggleLocalLayerButton?.isChecked = isChecked
        }
    }

    /**
     * Runs on the main thread because it shows a dialog. A missing project or reference point
     * yields null, the same value as a cancelled dialog.
     */
    private suspend fun askUserForProjectionInfo(): ProjectionMeta? = withContext(Dispatchers.Main) {
        val project: ProjectEntity? = parentModel?.trackSource as? ProjectEntity
        if (project == null || project.referencePoint == null) {
            Logger2.LogChannel.debug("Error no project or refpoint set")
            return@withContext null
        }

        awaitCallback(ProjectionDialogLauncher(this@ViewOptionFragment, project))
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 2010: file picker result, 20713: content picker result
        if (requestCode == 2010) {
            if (resultCode == Activity.RESULT_OK) {
                // The path comes from the "result_file_path" extra. The extension is lowercased
                // before it is compared with the two overlay formats.
                val file = data?.getStringExtra("result_file_path").orEmpty()
                val extension = FilenameUtils.getExtension(file)?.lowercase()
                val isExtensionSupported = extension == OverlayMapProcessor.OverlayFormat.DXF.extension || extension == OverlayMapProcessor.OverlayFormat.SHAPE.extension
                if (isExtensionSupported) {
                    val overlayFile = File(file)
                    loadFile(fileUri = Uri.fromFile(overlayFile))
                } else {
                    val ctx = context ?: return
                    AlertDialog.Builder(ctx)
                        .setTitle(R.string.error)
                        .setMessage(R.string.msgFileNotSupported)
                        .setPositiveButton(R.string.action_ok, null)
                        .show()
                    Logger2.LogChannel.tag(LOG_TAG + LogCategory.SYSTEM.label).i("Import OverlayMap error: File not supported")
                }
            }
        } else if (requestCode == 20713 && data != null) {
            // If the selection didn't use the clipData object (i.e.
            // it wasn't a multiple-file selection), then the data
            // of the intent points to the selected Uri.
            if (data.data != null) {
                data.data?.let { dataUri ->
                    dataUri.path?.let { path ->
                        if (path.isNotEmpty()) {
                            // The extension is taken from the last path segment, not from the
                            // whole path.
                            val extension = FilenameUtils.getExtension(dataUri.lastPathSegment)?.lowercase()
                            val isExtensionSupported =
                                extension == OverlayMapProcessor.OverlayFormat.DXF.extension || extension == OverlayMapProcessor.OverlayFormat.SHAPE.extension
                            if (isExtensionSupported) {
                                loadFile(dataUri)
                            } else {
                                val ctx = context ?: return
                                AlertDialog.Builder(ctx)
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.msgFileNotSupported)
                                    .setPositiveButton(R.string.action_ok, null)
                                    .show()
                                Logger2.LogChannel.tag(LOG_TAG + LogCategory.SYSTEM.label).i("Import OverlayMap error: File not supported")
                            }
                        }
                    }
                }
            } else {
                // If the selection used the clipData object, make a for-loop to iterate
                // through all items and get the Uris of each selected file.
                data.clipData?.let { clipData ->
                    val uris = ArrayList<Uri>()
                    // Collects every selected Uri from the multi-select clipData.
                    for (cd in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(cd)
                        val uri = item.uri
                        uris.add(uri)
                    }
                    var isExtensionSupported = false
                    // Groups by lowercased extension. Example: a.dxf, b.dxf, c.shp give dxf to [a,
                    // b] and shp to [c]; other extensions form groups that are never read.
                    val filetypes = uris.groupBy {
                        FilenameUtils.getExtension(it.lastPathSegment)?.lowercase()
                    }

                    // Only the first Uri of each group is loaded, DXF before SHAPE. For the
                    // example above, loadFile(a) then loadFile(c); the second call backs out if
                    // importTask still reports isImporting.
                    if (filetypes.containsKey(OverlayMapProcessor.OverlayFormat.DXF.extension)) {
                        val dxfFile: Uri? =
                            filetypes[OverlayMapProcessor.OverlayFormat.DXF.extension]?.firstOrNull()
                        dxfFile?.let {
                            loadFile(it)
                        }
                        isExtensionSupported = true
                    }

                    if (filetypes.containsKey(OverlayMapProcessor.OverlayFormat.SHAPE.extension)) {
                        val shapeFile: Uri? =
                            filetypes[OverlayMapProcessor.OverlayFormat.SHAPE.extension]?.firstOrNull()
                        shapeFile?.let {
                            loadFile(it)
                        }
                        isExtensionSupported = true
                    }

                    // The error appears only when neither a DXF nor a SHAPE group exists.
                    if (!isExtensionSupported) {
                        val ctx = context ?: return
                        AlertDialog.Builder(ctx)
                            .setTitle(R.string.error)
                            .setMessage(R.string.msgFileNotSupported)
                            .setPositiveButton(R.string.action_ok, null)
                            .show()
                        Logger2.LogChannel.tag(LOG_TAG + LogCategory.SYSTEM.label)
                            .i("Import OverlayMap error: File not supported")
                    }
                }
            }
        }
    }

    companion object {
        private val LOG_TAG = ViewOptionFragment::class.java.name
        /**
         * Built on first use; matches any name ending in a dot plus one of the two GeoRefFileType
         * values, ignoring case.
         */
        private val IMPORT_MATERIAL_PICKER_PATTERN by lazy {
            Pattern.compile(
                ".*\\." + "(" + GeoRefFileType.DXF_GEO_REF_FILE + "|" + GeoRefFileType.SHP_GEO_REF_FILE + ")", Pattern.CASE_INSENSITIVE
            )
        }
    }


}
