/*
 * Evaluates one field's surface readings. It checks a time file to see whether stored results are
 * stale, reuses grid and PNG files from the field evaluation directory, exports the field,
 * computes the compensated and uncompensated grid files in parallel and renders them into cached
 * entries keyed by scale and compensation. Work runs on a scope made of the lifecycle scope plus a
 * replaceable Job. The start, scale, compensation and target entry points first call resetScope,
 * so new work is not tied to an older job. Progress, grids, files and selected entries reach the
 * UI through EvaluationListener, mostly on Main. On ON_DESTROY it cancels every task and drops the
 * listener.
 */
package de.prinotro.eva4mobile.evaluation.surface

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.RectF
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.coroutineScope
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid
import de.prinotro.vevacoreinterface.callbacks.CoreTask
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import unnamed.AppStorage2
import unnamed.CachedEntry
import unnamed.Coordinate
import unnamed.FieldGrid
import unnamed.FileHelper
import unnamed.LogCategory
import unnamed.Logger2
import unnamed.NamedRecord
import unnamed.ProgressStage
import unnamed.ProjectDescription
import unnamed.ResultCallback5
import unnamed.Target2
import unnamed.awaitCallback
import unnamed.SensorType
import unnamed.FieldMargin

/**
 * Registers itself as a lifecycle observer in init, so the ON_DESTROY handler runs without the
 * caller wiring it up.
 */
class FieldEvaluator(
    internal val projDescr: ProjectDescription,
    internal val fieldDescr: NamedRecord,
    val visibleSensorType: SensorType,
    scale: Int,
    val lifecycle: Lifecycle,
    listener: EvaluationListener?
) : LifecycleObserver {

    companion object {}

    /**
     * Keys of runningTasks. In cancelTasks, naming either grid type also cancels the evaluation
     * job, while naming only CALC_TARGETS cancels just the core task.
     */
    enum class TaskType { CALC_GRID_COMP, CALC_GRID_UNCOMP, CALC_TARGETS }

    /**
     * Together with compensation this forms the cache key that CachedEntry.matches is checked
     * against. Only changeScale sets it from outside.
     */
    var scale: Int = scale
        private set

    /**
     * Set to null on destroy. Every callback uses ?., so later results are dropped silently.
     */
    var listener: EvaluationListener? = listener
        private set

    /**
     * Only prints the stack trace. It is passed to every launch and async in this class.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * Parent of the coroutines started in scope. cancelTasks cancels it to stop a running
     * evaluation.
     */
    private var job: Job = Job()
    /**
     * Adding job replaces the Job element of the lifecycle context, so launched coroutines become
     * children of job while keeping the lifecycle scope's dispatcher.
     */
    private var scope: CoroutineScope = lifecycle.coroutineScope + job
    /**
     * Mode the UI currently wants. loadAndRenderEvaluationIfNeeded reads this field, not its
     * parameter, to decide which render it restarts.
     */
    internal var compensation = true

    /**
     * Set while a job cancellation is pending, so a second cancelTasks call does not cancel again.
     * Cleared after onDone runs.
     */
    internal val cancelling = AtomicBoolean(false)
    internal var renderEnabled: Boolean = true
    /**
     * cancelTasks holds this map's monitor while it cancels entries.
     */
    internal val runningTasks: MutableMap<TaskType, CoreTask> = mutableMapOf()
    /**
     * Grid files of each mode. loadExistingFiles sets them from disk, and
     * loadAndRenderEvaluationIfNeeded replaces them with freshly calculated files.
     */
    internal var compensatedFile: File? = null
    internal var uncompensatedFile: File? = null

    /**
     * A copy-on-write list, so render coroutines can add entries while other code iterates it with
     * any or firstOrNull.
     */
    internal val cachedEntries: MutableList<CachedEntry> = CopyOnWriteArrayList()

    init {
        lifecycle.addObserver(this)
    }

    /**
     * Cancels every core task and the evaluation job, then detaches the listener so no callback
     * reaches a destroyed UI.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun cancelAll() {
        cancelTasks(null)
        listener = null
    }

    /**
     * Cancels the given tasks, or all running tasks if none are given.
     */
    fun cancelTasks(onDone: (() -> Unit)?, vararg tasks: TaskType) {
        // An empty vararg means every running task.
        if (tasks.isEmpty()) {
            synchronized(runningTasks) {
                runningTasks.forEach { entry ->
                    entry.value.cancel()
                }
            }
        } else {
            tasks.forEach { task ->
                synchronized(runningTasks) {
                    runningTasks[task]?.cancel()
                }
            }
        }

        // the evaluation job only needs to be cancelled when a grid calculation is affected
        if (tasks.isNotEmpty() && !tasks.contains(TaskType.CALC_GRID_COMP) && !tasks.contains(TaskType.CALC_GRID_UNCOMP)) {
            // Example: cancelTasks(cb, CALC_TARGETS) cancels only the target task, calls cb at
            // once and leaves job running.
            onDone?.invoke()
            cancelling.set(false)
            return
        }

        // avoid cancelling multiple times
        if (!job.isActive || cancelling.getAndSet(true)) {
            // A repeated call while a cancellation is pending finds cancelling already true. It
            // calls onDone right away and clears the flag.
            onDone?.invoke()
            cancelling.set(false)
            return
        }

        Logger2.debug("Evaluation cancellation initiated")
        // The old job is captured before resetScope replaces it. The cancelling coroutine then
        // runs in the new scope and is not cancelled along with the job it cancels.
        val jobToCancel = job
        resetScope()
        scope.launch {
            jobToCancel.cancel()
            onDone?.invoke()
            cancelling.set(false)
        }
    }

    /**
     * returns true if an evaluation is already cached for the current scale and the new compensation
     */
    fun changeCompensation(value: Boolean): Boolean {
        // resetScope does not cancel earlier work. It only gives the new load its own job.
        compensation = value
        resetScope()

        scope.launch(exceptionHandler) {
            loadAndRenderEvaluationIfNeeded(scale, compensation, false)
        }

        // Checks the cache as it stands when the call returns. Entries rendered by the launched
        // work are added later.
        return cachedEntries.any { it.matches(scale, value) }
    }

    /**
     * returns true, if the new scale was already present in cache
     */
    fun changeScale(newScale: Int): Boolean {
        // As in changeCompensation, the previous job keeps running. Only new work gets the fresh
        // scope.
        scale = newScale

        resetScope()

        scope.launch(exceptionHandler) {
            loadAndRenderEvaluationIfNeeded(scale, compensation, false)
        }

        return cachedEntries.any { it.matches(newScale, compensation) }
    }

    /**
     * The scale from settings, or 1.5 for other sensors, plus 0.05. Example: a sensor that is
     * neither type gives 1.55.
     */
    internal fun getSensorThreshold(s: SensorType) = when (s) {
        SensorType.MAGNETOMETER -> PrinotroApp.instance.getSettings().magnetometerScale()
        SensorType.METAL_DETECTOR -> PrinotroApp.instance.getSettings().metalDetectorScale()
        else -> 1.5
    } + 0.05

    /**
     * Base name of the evaluation files: creation time, sensor code and compensation.
     */
    fun buildFileName(date: Date, sensorType: SensorType, compensation: Boolean): String =
        "${date.time}${if (sensorType == SensorType.MAGNETOMETER) "_MG" else "_MD"}${if (compensation) "_comp" else "_raw"}"

    /**
     * starts the evaluation pipeline: checks the field data for modifications, loads existing results
     * and calculates / renders what is missing
     * @param compensated whether the compensated evaluation is requested
     */
    fun start(compensated: Boolean) {
        resetScope()

        scope.launch(exceptionHandler) {
            // Set inside the coroutine, so the field changes only once the launched work runs.
            compensation = compensated
            listener?.onProgressUpdate(ProgressStage.CheckingFiles, 5)

            // if no raw field data has been modified the existing files can be used
            val modified = checkForModification()

            // Existing files are reused only when the time file is newer than every change.
            // Otherwise checkForModification has already deleted the directory.
            if (!modified) {
                Logger2.info("Field not modified -> try loading existing files")
                loadExistingFiles()
            }

            // Select matching cached entry
            val matchingEntry = cachedEntries.firstOrNull { it.matches(scale, compensation) }

            // If a compensatedFile exists, load it
            compensatedFile?.let {
                // The compensated grid is shown only when a cached entry matches the current scale
                // and mode. It is read and converted on IO and delivered on Main.
                if (matchingEntry != null) {
                    listener?.onEntrySelected(matchingEntry)
                    listener?.onProgressUpdate(ProgressStage.LoadingMetaData, 80)
                    withContext(Dispatchers.IO) {
                        val grid = convertGridData(readGrid(it))
                        withContext(Dispatchers.Main) {
                            listener?.onGridCalculated(grid)
                        }
                    }
                }
            }

            // Passes modified as forceCalculation, so a changed field makes computeGrid clear and
            // redo the export.
            loadAndRenderEvaluationIfNeeded(scale, compensation, modified)
            // Runs only after loadAndRenderEvaluationIfNeeded returns. Its withContext waits for
            // the render children it launched.
            listener?.onProgressUpdate(percent = 100)
        }
    }

    /**
     * Starts the target search on the current evaluation grid.
     */
    fun startTargetSearch(
        maxTargets: Int,
        searchAreas: List<Coordinate>?,
        progressCallback: (Int, Long) -> Unit,
        callback: (List<Target2>) -> Unit
    ) {
        // The export is redone only if the field changed, and the search runs on that export. The
        // callback runs on the scope's dispatcher.
        resetScope()

        scope.launch(exceptionHandler) {
            val modified = checkForModification()
            computeGrid(projDescr, fieldDescr, modified)
            val targets = searchTargets(projDescr, fieldDescr, visibleSensorType, maxTargets, compensation, searchAreas, progressCallback)
            callback(targets)
        }
    }

    /**
     * Compares the time file of the evaluation directory with the last changes of the field data.
     * Outdated evaluation data is deleted; a new time file is created if none exists.
     * @return true if the field data has been modified since the last evaluation
     */
    private suspend fun checkForModification(): Boolean = withContext(Dispatchers.IO) {
        // Starts as true, so a missing or empty directory, or one without a .tm file, counts as
        // modified.
        var modified = true
        var createTimeFile = true
        val dir = AppStorage2.fieldEvalDir(projDescr.id(), fieldDescr.fieldId)
        if (dir.exists() && dir.listFiles()?.isNotEmpty() == true) {
            dir.listFiles()?.firstOrNull { it.name.contains(".tm") }?.let { timeFile ->
                createTimeFile = false
                // A missing date counts as time 0 and never marks the evaluation outdated by
                // itself.
                val lastReadingChange = PrinotroApp.instance.getDatabase().surfaceTrackDao.dateOf(fieldDescr.fieldId) ?: Date(0L)
                val lastFieldChange = PrinotroApp.instance.getDatabase().fieldDao.getModificationDate(fieldDescr.fieldId) ?: Date(0L)
                val lastChange = Math.max(lastReadingChange.time, lastFieldChange.time)
                // the time file is named after its creation time
                if ((timeFile.nameWithoutExtension.toLongOrNull() ?: 0L) < lastChange) {
                    // Example: the time file is "5000.tm" and lastChange is 6000, so 5000 < 6000
                    // and the directory is deleted. createTimeFile is already false, so this call
                    // writes no new time file. A name that is not a number reads as 0.
                    deleteFieldEvalData()
                } else {
                    modified = false
                }
            }
        }
        if (createTimeFile) {
            // Named after the current millis, which is the value the next check compares with.
            val timeFile = File(dir, "${System.currentTimeMillis()}.tm")
            try {
                timeFile.createNewFile()
            } catch (e: IOException) {
                Logger2.tag("FieldEval" + LogCategory.SYSTEM.tagSuffix).error(e, "Error creating time file for eval")
            }
        }
        modified
    }

    /**
     * Notifies about an up-to-date cached evaluation, calculates the grids and renders the
     * evaluations that are missing for the requested configuration.
     */
    private suspend fun loadAndRenderEvaluationIfNeeded(scale: Int, compensation: Boolean, forceCalculation: Boolean) {
        // Runs on Default and switches to Main only for listener calls.
        withContext(Dispatchers.Default) {
            val uncompAvailable = uncompensatedFile != null
            val compAvailable = compensatedFile != null

            val exactMatch = cachedEntries.firstOrNull { it.matches(scale, compensation) }

            // Example: compensation true with a compensated grid loaded and a matching entry
            // selects that entry at once. Grids are still recalculated below.
            if (exactMatch != null && (compAvailable && compensation || uncompAvailable && !compensation)) {
                withContext(Dispatchers.Main) {
                    listener?.onEntrySelected(exactMatch)
                }
                Logger2.info("Everything up to date for current ui config")
            }

            withContext(Dispatchers.Main) {
                listener?.onProgressUpdate(ProgressStage.CheckingFiles)
            }
            // Forcing clears the export directory first.
            computeGrid(projDescr, fieldDescr, forceCalculation)
            withContext(Dispatchers.Main) {
                listener?.onProgressUpdate(ProgressStage.LoadingMetaData)
            }

            // Both modes are calculated concurrently, whichever mode is requested. Each call
            // writes a new timestamped grid file.
            val compensatedGrid = async(exceptionHandler) {
                calculateGridFile(projDescr, fieldDescr, visibleSensorType, true)
            }
            val uncompensatedGrid = async(exceptionHandler) {
                calculateGridFile(projDescr, fieldDescr, visibleSensorType, false)
            }
            // Overwrites the file fields. compAvailable and uncompAvailable still describe the
            // state before the calculation.
            compensatedFile = compensatedGrid.await()
            uncompensatedFile = uncompensatedGrid.await()

            withContext(Dispatchers.Main) {
                compensatedFile?.let { listener?.onFileLoaded(it, true) }
                uncompensatedFile?.let { listener?.onFileLoaded(it, false) }
            }

            // Otherwise, kick off a new job to render it
            if (!compAvailable || exactMatch == null && this@FieldEvaluator.compensation) {
                // A child of withContext, so the enclosing call waits for the render before it
                // returns.
                launch(exceptionHandler) {
                    compensatedFile?.let { file ->
                        loadEvaluation(true, scale, file, false)?.let { entry ->
                            cachedEntries.add(entry)
                            withContext(Dispatchers.Main) {
                                listener?.onEntrySelected(entry)
                            }
                        }
                    }
                }
            }
            if (!uncompAvailable || exactMatch == null && !this@FieldEvaluator.compensation) {
                launch(exceptionHandler) {
                    uncompensatedFile?.let { file ->
                        loadEvaluation(false, scale, file, false)?.let { entry ->
                            cachedEntries.add(entry)
                            withContext(Dispatchers.Main) {
                                listener?.onEntrySelected(entry)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders the evaluation of a grid file and stores it as cached entry.
     */
    internal suspend fun loadEvaluation(compensation: Boolean, scale: Int, gridFile: File, forceCalculation: Boolean): CachedEntry? =
        withContext(Dispatchers.IO) {
            // A grid that cannot be read or rendered yields null and no cached entry.
            loadAndRenderGrid(gridFile, true, compensation, scale)
        }

    /**
     * Loads the evaluation files of the current sensor that already exist on disk.
     */
    private suspend fun loadExistingFiles() {
        withContext(Dispatchers.IO) {
            val dir = AppStorage2.fieldEvalDir(projDescr.id(), fieldDescr.fieldId)
            // Any sensor other than the magnetometer uses the MD files.
            val sensorCode = if (visibleSensorType == SensorType.MAGNETOMETER) "MG" else "MD"
            val files = if (dir.exists()) {
                // Excludes the time file. A missing directory or a failed listing gives an empty
                // list.
                dir.listFiles { f -> f.name.contains(sensorCode) && !f.name.contains(".tm") }?.toList() ?: emptyList()
            } else {
                emptyList()
            }
            files.filter { it.name.contains(".png") }.forEach {
                val filename = it.name
                // file names start with the creation time and end with the scale
                val creationTime = java.lang.Long.valueOf(it.name.substring(0, filename.indexOf("_")))
                val compensated = it.name.contains("comp")
                val scale = Integer.valueOf(filename.substring(filename.lastIndexOf("_") + 1, filename.lastIndexOf(".")))
                // Appended without checking for an entry already in the list.
                cachedEntries.add(CachedEntry(it, scale, compensated, creationTime))
            }
            // If several grid files match a mode, the last one listed wins.
            files.filter { it.name.contains(".grid") }.forEach { file ->
                withContext(Dispatchers.Main) {
                    if (file.name.contains("comp")) {
                        compensatedFile = file
                    } else {
                        uncompensatedFile = file
                    }
                }
            }
        }
    }

    /**
     * Parses the whole stream as ComputedReadingsGrid.Data. use closes the stream even when
     * parsing throws.
     */
    private suspend fun readGrid(gridFile: File): ComputedReadingsGrid.Data = withContext(Dispatchers.IO) {
        FileInputStream(gridFile).use { ComputedReadingsGrid.Data.parseFrom(it) }
    }

    /**
     * Runs on Default. The returned export directory is ignored by both callers here.
     */
    private suspend fun computeGrid(project: ProjectDescription, field: NamedRecord, force: Boolean): File =
        withContext(Dispatchers.Default) {
            if (force) {
                cleanUpExportedFiles()
            }
            singleFieldExportContinuation(project, field, force, this@FieldEvaluator)
            File(AppStorage2.fieldEvalDir(project.id(), field.fieldId), "export")
        }

    /**
     * Each call names its grid file with the current time, so the two modes differ at least by
     * _comp or _raw. The file comes back through awaitCallback from the callback passed to
     * GridCalculationLambda.
     */
    internal suspend fun calculateGridFile(project: ProjectDescription, field: NamedRecord, sensorType: SensorType, compensation: Boolean): File {
        val dir = AppStorage2.fieldEvalDir(project.id(), field.fieldId)
        val exportFile = File(dir, "export" + File.separator + "project.json")
        val gridFile = File(dir, buildFileName(Date(), sensorType, compensation) + ".grid")
        return awaitCallback { callback: ResultCallback5<File> ->
            GridCalculationLambda(project, field, sensorType, this, compensation, exportFile, gridFile).invoke(callback)
        }
    }

    private suspend fun searchTargets(
        project: ProjectDescription,
        field: NamedRecord,
        sensorType: SensorType,
        maxTargets: Int,
        compensation: Boolean,
        searchAreas: List<Coordinate>?,
        progressCallback: (Int, Long) -> Unit
    ): List<Target2> = withContext(Dispatchers.Default) {
        searchForTargets(project, field, searchAreas, this@FieldEvaluator, sensorType, maxTargets, compensation, progressCallback)
    }

    /**
     * Loads the bitmap of the given file and passes it to [finished].
     */
    fun loadBitmap(context: Context?, bitmapFile: File, finished: (Bitmap?) -> Unit) {
        // With a null context, finished is never called.
        if (context == null) {
            return
        }
        // Uses the lifecycle scope directly, so resetScope and job cancellation do not affect it.
        // BitmapFactory.decodeFile gives null for a file it cannot decode.
        lifecycle.coroutineScope.launch {
            val bitmap = withContext(Dispatchers.IO) {
                BitmapFactory.decodeFile(bitmapFile.absolutePath)
            }
            finished(bitmap)
        }
    }

    fun resetScope() {
        // The old job is not cancelled. Work under it keeps running until cancelTasks cancels it.
        job = Job()
        scope = lifecycle.coroutineScope + job
    }

    /**
     * Converts the ComputedReadingsGrid.Data object into a FieldGrid.
     */
    internal fun convertGridData(data: ComputedReadingsGrid.Data): FieldGrid {
        // Example: deltaX 0.25 gives a factor of 4.0. A deltaX of 0 gives Infinity.
        val rescaleFactor = (1.0 / data.deltaX).toFloat()
        val imageBounds = data.viewBounds
        val fieldContourBounds = data.contourBounds

        val contourPoints = data.contourPointsList
        val foAngle = data.fieldOrientation

        // Flips y against the view top and shifts x by the view left to get image coordinates.
        val contourPointsF = imageBounds.top.toFloat()
        val contourPointsL = (-imageBounds.left).toFloat()

        // x/y pairs of all contour points
        val size = contourPoints.size * 2
        val fillContour = FloatArray(size)
        val fieldOrigin = PointF()
        if (contourPoints.size > 0) {
            // Example: top 10, left 2, first point (5, 3) and factor 4 give an origin of
            // ((-2+5)*4, (10-3)*4) = (12, 28) before the margin is added.
            fieldOrigin.set(
                (contourPointsL + contourPoints[0].x).toFloat() * rescaleFactor,
                (contourPointsF - contourPoints[0].y).toFloat() * rescaleFactor
            )

            fillContour[0] = contourPoints[0].x.toFloat()
            fillContour[1] = contourPoints[0].y.toFloat()
            for (cd in 1 until contourPoints.size) {
                val pos = cd * 2
                fillContour[pos] = contourPoints[cd].x.toFloat()
                fillContour[pos + 1] = contourPoints[cd].y.toFloat()
            }
            // make the contour relative to its first point
            val originX = fillContour[0]
            val originY = fillContour[1]
            run {
                // Steps through the x/y pairs. The first pair becomes (0, 0).
                var cd = 0
                while (cd < size) {
                    fillContour[cd] -= originX
                    fillContour[cd + 1] -= originY
                    cd += 2
                }
            }

            // Only a non-empty contour gets the margin. An empty contour leaves the origin at (0,
            // 0) and the array empty.
            fieldOrigin.offset(FieldMargin.marginPx, FieldMargin.marginPx)
        }
        // Both bounds are copied as floats and are not rescaled, unlike the origin.
        val contourBounds = RectF(fieldContourBounds.left.toFloat(), fieldContourBounds.top.toFloat(), fieldContourBounds.right.toFloat(), fieldContourBounds.bottom.toFloat())

        val customViewBounds = RectF(imageBounds.left.toFloat(), imageBounds.top.toFloat(), imageBounds.right.toFloat(), imageBounds.bottom.toFloat())

        return FieldGrid(fillContour, contourBounds, customViewBounds, rescaleFactor, foAngle, fieldOrigin)
    }

    /**
     * Saves the bitmap as PNG into the field evaluation directory.
     */
    internal suspend fun saveBitmapToFile(bitmap: Bitmap, scale: Int, compensation: Boolean): CachedEntry? {
        // The listener sees the bitmap and target file before the PNG is written.
        var fos: FileOutputStream? = null
        try {
            val file = File(
                AppStorage2.fieldEvalDir(projDescr.id(), fieldDescr.fieldId),
                "${buildFileName(Date(), visibleSensorType, compensation)}_$scale.png"
            )
            withContext(Dispatchers.Main) {
                listener?.onBitmapSaved(bitmap, file)
            }

            // Save heatmap as PNG
            fos = FileOutputStream(file)
            // The quality value 100 has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()
            // The entry's creation time is taken now, not from the timestamp in the file name.
            return CachedEntry(file, scale, compensation, System.currentTimeMillis())
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Reached only after an exception. The stream is closed in finally.
        return null
    }

    /**
     * Checks the file on disk as well as the field, so a deleted file reports false.
     */
    fun hasGridFile(compensation: Boolean) = if (compensation) compensatedFile?.exists() == true else uncompensatedFile?.exists() == true

    /**
     * Deletes the exported files of the field evaluation.
     */
    internal suspend fun cleanUpExportedFiles() {
        withContext(Dispatchers.IO) {
            val exportDir = File(AppStorage2.fieldEvalDir(projDescr.id(), fieldDescr.fieldId), "export")
            // computeGrid calls this when forced, before re-exporting.
            FileHelper.deleteQuietly(exportDir)
        }
    }

    /**
     * Deletes the entire fieldEval directory.
     */
    private suspend fun deleteFieldEvalData() {
        withContext(Dispatchers.IO) {
            val fe = AppStorage2.fieldEvalDir(projDescr.id(), fieldDescr.fieldId)
            if (fe.exists()) {
                try {
                    // A failed delete is only logged. checkForModification still reports the field
                    // as modified.
                    FileHelper.deleteDirectory(fe)
                } catch (e: IOException) {
                    Logger2.w("Error deleting existing fieldEval directory: %s", e.message)
                }
            }
        }
    }

    /**
     * Reads the map without the lock that cancelTasks takes.
     */
    fun isTaskRunning(taskType: TaskType) = runningTasks.containsKey(taskType)

    fun hasRunningTasks(): Boolean = runningTasks.isNotEmpty()

    interface EvaluationListener {
        fun onBitmapSaved(bitmap: Bitmap, file: File)
        fun onGridCalculated(grid: FieldGrid)
        fun onFileLoaded(file: File, compensation: Boolean)
        // Both arguments default to null. start passes only a percent for its final update.
        fun onProgressUpdate(stage: ProgressStage? = null, percent: Int? = null)
        fun onStateChanged(message: Int, computing: Boolean)
        fun onEntrySelected(entry: CachedEntry)
    }
}
