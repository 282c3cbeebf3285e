/*
 * Imports a DXF or shapefile overlay chosen by URI, converts its geometry into map shapes and
 * stores them under the target map after the user approves them. start resolves the format from
 * the file extension, then runs one coroutine that asks for a projection, parses with a
 * format-specific reader, transforms the coordinates through the geo service, builds a preview and
 * waits for the listener's confirmation. Only after confirmation does persist write the overlay
 * and its shapes. The isImporting flag, the running transformation task and the progress value are
 * mutable state shared between that coroutine, its callbacks and the exception handler.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.vevacoreinterface.ICoreGeoService
import de.prinotro.vevacoreinterface.callbacks.CoreGeometryTransformListener
import de.prinotro.vevacoreinterface.callbacks.CoreProgressListener
import de.prinotro.vevacoreinterface.callbacks.CoreTask
import de.prinotro.vevacoreinterface.model.CoreCircle
import de.prinotro.vevacoreinterface.model.CoreError
import de.prinotro.vevacoreinterface.model.CorePoint
import de.prinotro.vevacoreinterface.model.CorePoint3D
import de.prinotro.vevacoreinterface.model.CorePolyline
import de.prinotro.vevacoreinterface.model.CoreTextLabel
import de.prinotro.vevacoreinterface.model.ProjectionMeta
import de.prinotro.vevacoreinterface.model.TransformGeometryParameters
import de.prinotro.vevacoreinterface.model.TransformedGeometry
import de.prinotro.vevacorelib.ServiceFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import java.util.Locale

/**
 * Hands files to relevant importer (dxf, shape), executes transformation of coordinates, saves data in databases. The user has to confirm the shapes via the callback.
 *
 * @property context application context
 * @property lifecycle coroutine scope lifecycle
 * @property listener import process result and status updates
 */
class OverlayMapProcessor(
    private val context: Context,
    private val lifecycle: Lifecycle,
    /**
     * Target map id, where the shapes are displayed
     */
    private val mapId: Long,
    /**
     * Reference point for the coordinate transformation
     */
    private val referencePoint: GeoPosition,
    /**
     * Callbacks
     */
    private val listener: Listener
) {

    /**
     * Permitted file formats
     */
    enum class OverlayFormat(val extension: String) {

        /**
         * Drawing Interchange File (AutoCAD)
         */
        DXF("dxf"),

        /**
         * Shapefile (ESRI) format
         */
        SHAPE("shp");

        companion object {
            /**
             * Search for matching extension
             * @param extension extension without dot (e.g. 'dxf')
             */
            fun fromExtension(extension: String): OverlayFormat? {
                // Lowercasing with Locale.ROOT makes the match case-insensitive and independent of
                // device language: "DXF" and "dxf" both give DXF, while an unlisted extension such
                // as "dwg" gives null.
                val ext = extension.lowercase(Locale.ROOT)
                return values().firstOrNull { ext == it.extension }
            }
        }
    }

    /**
     * Async job scope for all coroutines initiated from this importer.
     */
    private val job = Job()
    /**
     * Exception handler for coroutine related exceptions, should not happen though
     */
    private val scope = CoroutineExceptionHandler { _, exception ->
        LogChannel.tag("OverlayMap${LogCategory.SYSTEM.suffix}")
            .error("Exception was thrown while importing: ${exception.message}")
        // Runs for any exception that escapes the import coroutine. The exception is always
        // reported, whatever the lifecycle state.
        PrinotroApp.instance.reportException(exception)
        // The listener is only notified while the lifecycle is at least RESUMED, so a failure
        // after the screen has paused is logged and reported but not shown.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            LogChannel.exception(exception, "Error parsing overlayMap")
            listener.onFailed(StringRes.importFailed)
        }
        // Reset in every case so a crashed import does not leave the flag stuck at true.
        isImporting = false
    }
    /**
     * True if import is still running
     */
    var isImporting = false
    /**
     * Running coordinate transformation task, null if none is running
     */
    private var task: CoreTask? = null

    /**
     * Check for available importer and initializes it properly
     * @param format file format
     */
    private fun createImporter(format: OverlayFormat, referenceProjection: ProjectionMeta) : AttachmentReader {
        // The when is exhaustive over the enum, so adding a format requires adding a reader branch
        // here.
        return when(format) {
            OverlayFormat.DXF -> DxfParser(referenceProjection)
            OverlayFormat.SHAPE -> ShpParser(referenceProjection)
        }
    }

    /**
     * Build displayable data
     */
    private fun buildOverlayData(
        parsedOverlay: ParsedOverlay,
        transformedGeometry: TransformedGeometry
    ): MapOverlayWithShapes {
        val circles = mutableListOf<Circle>()
        // Transformed circles are paired with parsed shapes by index, which relies on the service
        // returning them in input order. An id mismatch is only logged and the pairing continues.
        for (i in 0 until transformedGeometry.circles.size) {
            val transformedCircle = transformedGeometry.circles[i] as CoreCircle
            val shape = parsedOverlay.circleShapes[i]
            if (transformedCircle.id != shape.id)
                LogChannel.error("LISTS ARE SCRAMBLED -> SEARCH FOR IDS MANUALLY") // Should never happen
            val circleCenter : Coordinate = transformedCircle.center.toPoint3()
            val circleRadius = transformedCircle.radius.toFloat()
            // Arguments follow west, north, east, south. For example, center (10, 20) with radius
            // 5 gives bounds (5, 25, 15, 15).
            val circleBounds = Bounds2(
                circleCenter.x - circleRadius,
                circleCenter.y + circleRadius,
                circleCenter.x + circleRadius,
                circleCenter.y - circleRadius
            )
            circles.add(
                Circle(
                    0L, 0L, 0,
                    circleBounds,
                    circleRadius,
                    circleCenter
                )
            )
        }
        val polylines = mutableListOf<GeoPolyline>()
        for (i in 0 until transformedGeometry.lines.size) {
            val transformedLine = transformedGeometry.lines[i] as CorePolyline
            val shape = parsedOverlay.lineShapes[i]
            if (transformedLine.points.isEmpty())
                // A pointless polyline is skipped, so the output can hold fewer lines than the
                // input while the index pairing stays intact.
                continue // Technically impossible condition
            // West, north, east and south start at the first point so that min and max have a real
            // value to compare against.
            var west = (transformedLine.points[0] as CorePoint3D).x.toFloat()
            var north = (transformedLine.points[0] as CorePoint3D).y.toFloat()
            var east = (transformedLine.points[0] as CorePoint3D).x.toFloat()
            var south = (transformedLine.points[0] as CorePoint3D).y.toFloat()
            // Bounds are widened while the points are converted, in a single pass. For example,
            // points (1, 5) and (4, 2) give west 1, north 5, east 4, south 2.
            val points = transformedLine.points.map {
                west = minOf(west, (it as CorePoint3D).x.toFloat())
                north = maxOf(north, (it as CorePoint3D).y.toFloat())
                east = maxOf(east, (it as CorePoint3D).x.toFloat())
                south = minOf(south, (it as CorePoint3D).y.toFloat())
                it.toPoint3()
            }
            polylines.add(
                GeoPolyline(
                    0L, 0L, 0,
                    Bounds2(west, north, east, south),
                    PolylinePath(points),
                    shape.description
                )
            )
        }
        val texts = mutableListOf<TextAnnotation>()
        for (i in 0 until transformedGeometry.texts.size) {
            val text = transformedGeometry.texts[i] as CoreTextLabel
            val coreDescription = parsedOverlay.textShapes[i]
            val point = text.position.toPoint3()
            // The box extends textSize on each side of the anchor. A label at (3, 3) with size 2
            // gets bounds (1, 5, 5, 1).
            val bounds = Bounds2(
                point.x - text.textSize.toFloat(),
                point.y + text.textSize.toFloat(),
                point.x + text.textSize.toFloat(),
                point.y - text.textSize.toFloat()
            )
            // The overlay view reads offsetX as the text size factor and offsetY as the rotation.
            texts.add(
                TextAnnotation(
                    0L, 0L, 0,
                    bounds,
                    coreDescription.text,
                    text.textSize.toFloat(),
                    coreDescription.angle ?: 0f,
                    point
                )
            )
        }
        val points = mutableListOf<GeoOverlayPoint>()
        for (i in 0 until transformedGeometry.points.size) {
            val point = transformedGeometry.points[i] as CorePoint
            val coreDescription = parsedOverlay.pointShapes[i]
            val coord = point.position.toPoint3()
            // This is a fixed half-width for point markers, so each point gets a 0.2 by 0.2 box
            // around its coordinate.
            val pointSize = .100f
            val bounds = Bounds2(
                coord.x - pointSize,
                coord.y + pointSize,
                coord.x + pointSize,
                coord.y - pointSize
            )
            points.add(
                GeoOverlayPoint(
                    0L, 0L, 0,
                    bounds,
                    coord,
                    coreDescription.description
                )
            )
        }
        // The overlay info carries only the target map id and name here; its database id is only
        // known after persist.
        return MapOverlayWithShapes(
            MapOverlayInfo(mapId, name = parsedOverlay.name),
            circles, polylines, texts, points
        )
    }

    /**
     * Stores all parsed data in the database (off the main thread) and return the new map overlay with the correct id
     */
    private suspend fun persist(
        toInsert: MapOverlayWithShapes
    ) : MapOverlayInfo = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher because DAO calls block.
        val dao = PrinotroApp.instance.getDatabase().overlayMapDao
        // The overlay must be inserted first, since its returned id is written into each shape's
        // endTime field before that shape list is inserted.
        val newId = dao.insertOverlay(toInsert.overlay)
        toInsert.circles.forEach { it.endTime = newId }
        dao.insertCircles(toInsert.circles)
        toInsert.lines.forEach { it.endTime = newId }
        dao.insertLines(toInsert.lines)
        toInsert.texts.forEach { it.endTime = newId }
        dao.insertTexts(toInsert.texts)
        toInsert.points.forEach { it.endTime = newId }
        dao.insertPoints(toInsert.points)
        // The stored overlay is read back so the caller receives the record as saved, including
        // its new id.
        dao.getOverlay(newId)
    }

    /**
     * Importer entry point, this will call all necessary methods
     */
    fun start(
        inputFile: Uri,
        supportFiles: List<Uri>,
        askUserForProjectionInfo: suspend () -> ProjectionMeta?
    ) {
        // Progress is one local value, captured and updated by the parser callback as well as the
        // steps below.
        var progress = 5f
        listener.onProgressUpdate(progress)
        isImporting = true
        // Search for available importers
        val extension = MimeTypeMap.getFileExtensionFromUrl(inputFile.toString())
        // An unknown extension fails before any coroutine starts, so no projection prompt appears.
        val format = OverlayFormat.fromExtension(extension)
        if (format == null) {
            listener.onFailed(StringRes.unsupportedFileFormat)
            LogChannel.tag("OverlayMap${LogCategory.INPUT.suffix}").error("Import failed: no supported format $extension")
            isImporting = false
            return
        }
        // Runs under the shared job with the logging exception handler added. Each early exit
        // below resets isImporting itself, because only the handler covers thrown exceptions.
        lifecycle.coroutineScope.launch(scope + job) {
            // Ask user for the projection
            val importReferencePoint : ProjectionMeta = getProjection(format, supportFiles, askUserForProjectionInfo) ?: run {
                LogChannel.tag("OverlayMap${LogCategory.INPUT.suffix}").error("Import failed: no projection chosen")
                listener.onFailed(StringRes.noProjectionSelected)
                isImporting = false
                return@launch
            }
            progress = 10f
            listener.onProgressUpdate(progress)
            // Setup importer
            val importer = createImporter(format, importReferencePoint)
            // Executes parser
            val parsedOverlay = importer.readAttachment(
                locationUri = inputFile,
                targets = supportFiles,
                resolver = context.contentResolver,
                onEntries = { p, step -> if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) ) {
                    // TODO maybe move listener up one level
                    progress = 10f + 50f*(p/100f)
                    // Maps parser progress 0–100 onto the 10–60 band. For example, p = 40 gives 10
                    // + 50 × 0.4 = 30.
                    listener.onProgressUpdate(progress, step.labelResId)
                }},
                onTargets = { failure -> if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    // Parser failures reach the user through this callback; the null check below
                    // only stops the coroutine.
                    listener.onFailed(failure)
                    LogChannel.tag("OverlayMap${LogCategory.INPUT.suffix}").error("Import failed: parser threw error")
                }}
            )
            if (parsedOverlay == null) {
                LogChannel.error("Parsing failed")
                isImporting = false
                return@launch
            }
            // Execute coordinates transformation
            progress = 70f
            // Each yield is a cancellation point, so a cancelled job stops before the next
            // listener call or database write.
            yield()
            listener.onProgressUpdate(progress, StringRes.transformingCoordinates)
            // Suspends until the geo service delivers a result or reports an error, and resumes
            // with that outcome.
            val transformedGeometry = transformCoordinates(parsedOverlay)
            progress = 80f
            val preview = buildOverlayData(parsedOverlay, transformedGeometry)
            yield()
            listener.onProgressUpdate(progress)
            // Check result
            val errorMessage = listener.confirmImport(preview)
            yield()
            if (errorMessage != null) {
                LogChannel.error("Overlaymap import cancelled by user - not valid")
                listener.onFailed(errorMessage)
                isImporting = false
                return@launch
            }
            // Nothing is written to the database until the preview has been confirmed.
            val created = persist(preview)
            yield()
            listener.onSaved(created)
            isImporting = false
        }
    }

    /**
     * Runs the supplied prompt on the Default dispatcher and returns whatever it yields, null
     * included. The format and file list are not consulted.
     */
    private suspend fun getProjection(format: OverlayFormat, additionalFiles: List<Uri>, askUserForProjectionInfo: suspend () -> ProjectionMeta?) = withContext(Dispatchers.Default) {
        askUserForProjectionInfo()
    }

    /**
     * Executes [ICoreGeoService.transformGeometry]
     */
    private suspend fun transformCoordinates(
        parsedOverlay: ParsedOverlay
    ) = withContext(Dispatchers.Default) { // Important, otherwise serializing runs on the main thread
        // Creates a fresh service instance per call, pointed at the app's working directory before
        // the transformation starts.
        awaitCallback<TransformedGeometry> { callback ->
            val vc = ServiceFactory.createCoreGeoService().apply {
                setBaseWorkingDirectory(AppStorage2.getVevaCoreWorkingDirPath())
            }
            // The handle is kept in task so both result paths can dispose it and clear the field.
            task = vc.transformGeometry(
                TransformGeometryParameters(
                    projection = parsedOverlay.projection,
                    circles = parsedOverlay.circleShapes.map { it.circle },
                    lines = parsedOverlay.lineShapes.map { it.polyline },
                    texts = parsedOverlay.textShapes.map { it.label },
                    points = parsedOverlay.pointShapes.map { it.point },
                    geoReference = CoordinateConverter.toCoreGeoPoint(referencePoint)
                ),
                object : CoreProgressListener {
                    // Service progress is ignored, so the reported progress stays at 70 during
                    // transformation.
                    override fun onProgressUpdate(progress: Int) {
                        // TODO: Add progress to listener
                    }

                    override fun onError(error: CoreError, message: String) {
                        task?.dispose()
                        task = null
                        // A Cancelled error only disposes the task. It is not forwarded as a
                        // failure.
                        if (error != CoreError.Cancelled)
                            callback.onError(Exception(message))
                    }
                },
                object : CoreGeometryTransformListener {
                    // Disposing before handing back the result keeps task null whenever no
                    // transformation is running.
                    override fun onResult(geo: TransformedGeometry) {
                        task?.dispose()
                        task = null
                        callback.onSuccess(geo)
                    }
                }
            )
        }
    }

    /**
     * A null point or coordinate becomes 0, so missing positions end up at the origin instead of
     * failing. As a member extension, it is only callable inside this class.
     */
    fun CorePoint3D?.toPoint3(): Coordinate = Coordinate.fromXYZ(
        this?.x?.toFloat() ?: 0f,
        this?.y?.toFloat() ?: 0f,
        this?.z?.toFloat() ?: 0f
    )

    /**
     * All calls come from the import coroutine. onFailed may receive null when the parser reports
     * no message, and onSaved receives the overlay as read back after saving.
     */
    interface Listener {
        fun onProgressUpdate(progress: Float, messageRef: Int? = null)

        fun onFailed(messageRef: Int?)

        fun onSaved(toastMessage: MapOverlayInfo)

        suspend fun confirmImport(toDisplay: MapOverlayWithShapes): Int?
    }
}
