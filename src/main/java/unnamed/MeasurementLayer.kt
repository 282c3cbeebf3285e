/*
 * Draws a measurement on the field chart in one of three ways chosen by zoom level and scale:
 * highlight rectangles over the opaque parts of tiles, tile bitmaps, or individual point snapshots
 * queried from the database once the scale passes the determining threshold. The selected tracks
 * are drawn on top as polylines with arrowheads. Taps, adjacent-track stepping and explicit
 * selections launch coroutines on the view lifecycle scope that query the database on the IO
 * dispatcher; applyPoints then flattens the result into the shared points array and its per-track
 * boundaries, which draw reads. One selection job and one tile job run at a time, and the bitmap
 * and rectangle maps are shared with background work under locks on each map.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.lifecycle.lifecycleScope
import de.prinotro.eva4mobile.common.PrinotroApp
import kotlinx.coroutines.*
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Renders measurement tiles and the selected measurement tracks on the field view
 * and handles track selection by tapping.
 */
class MeasurementLayer(val fieldView: ChartView) {
    /**
     * Currently attached measurement; every loading method returns early while it is null, so
     * nothing loads before attachMeasurement.
     */
    private var measurement: FieldContext? = null
    /**
     * Point snapshots inside the last visible rectangle; when this is null or empty, draw falls
     * back to bitmaps even while zoomed in.
     */
    private var tiles: List<MetricsSnapshot>? = null
    /**
     * Surface track that adjacent-track stepping moves from; null makes stepping start at the
     * first track.
     */
    private var selectedTrackId: Long? = null
    // x, y pairs of the selected measurement points
    private var points: FloatArray? = null
    /**
     * Current tile load; a new load starts only when this is null or already completed.
     */
    private var visibleTilesJob: Job? = null
    /**
     * Shared by tap loading, multi selection and micro point loading, so starting any of them
     * cancels whichever of them is running.
     */
    private var selectionJob: Job? = null
    /**
     * Background pass that fills tileRects; starting a new pass cancels the previous one.
     */
    private var macroJob: Job? = null
    // scroll to the selection once its points are loaded
    private var scrollToSelection = false
    /**
     * Stroke for selected tracks normally; selectedStrokePaint is the red variant used while
     * determining.
     */
    private val blackPaint: Paint
    private val selectedStrokePaint: Paint
    /**
     * Fill for the tile rectangles drawn at zoom levels from LEVEL_2 upward.
     */
    private val highlightPaint = Paint()
    /**
     * Tile bitmaps keyed by tile and drawn at the tile's source origin; writers lock on the map
     * because IO and Default coroutines change it.
     */
    private val tileBitmaps = HashMap<MediaRecord, Bitmap>()
    /**
     * Bounds of the opaque content of each tile bitmap, or an empty rect when no content was
     * found; filled lazily by computeMacroRects.
     */
    private val tileRects = HashMap<MediaRecord, Rect>()
    /** All currently selected tracks. */
    private val selections = ArrayList<SurfaceRecord>()
    /**
     * These three arrays hold the arrowhead's wing ends and tip and are reused by every
     * drawBoundaries call rather than allocated per arrow.
     */
    private val leftArrow = FloatArray(2)
    private val tipPoint = FloatArray(2)
    private val rightArrow = FloatArray(2)
    /** Number of coordinates in [points] that belong to each track, in track order. */
    private val boundaries = Collections.synchronizedList(ArrayList<Int>())
    /**
     * Coroutines launched here belong to the fragment's view lifecycle and are cancelled when that
     * view is destroyed.
     */
    private val scope = fieldView.fieldFragment.viewLifecycleOwner.lifecycleScope
    /**
     * Set when loadVisibleTiles is called while a load is running; the completion handler consumes
     * it once.
     */
    private val loadPending = AtomicBoolean(false)
    /**
     * Counts tap loads in flight; each increment is matched by one decrement, either immediately
     * when over the limit or when the job completes.
     */
    private val concurrentLoads = AtomicInteger(0)
    /**
     * When false, draw and onTap do nothing.
     */
    private var enabled = true
    /**
     * Bounds reported by the last tile load, copied into this instance so holders of this Rect see
     * the update.
     */
    val visibleRect = Rect()

    /**
     * The red paint is copied from the black one after it is configured, so it inherits the width,
     * anti-aliasing and stroke style.
     */
    init {
        blackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        blackPaint.color = Color.BLACK
        blackPaint.strokeWidth = FieldGeoUtils.LINE_WIDTH
        blackPaint.pathEffect = null
        blackPaint.style = Paint.Style.STROKE
        selectedStrokePaint = Paint(blackPaint)
        selectedStrokePaint.color = Color.RED
        highlightPaint.color = fieldView.context.getColor(AppColors.MEASUREMENT_TILE)
        highlightPaint.style = Paint.Style.FILL
    }

    /** Reloads the micro measurement points if we are zoomed in, otherwise drops them. */
    fun updateTiles() {
        // Below the determining scale, or while a recording runs, the snapshots are dropped so
        // draw goes back to bitmaps.
        if (isZoomedIn()) {
            refreshMicroPoints()
        } else {
            tiles = null
        }
    }

    /** Updates tile bitmaps in the background. */
    fun updateTileBitmaps(tilesToRefresh: Map<MediaRecord, Bitmap>) {
        // Each replaced bitmap is recycled before the new one is stored, so the map owns its
        // bitmaps; drawing skips any recycled entry it meets.
        scope.launch {
            withContext(Dispatchers.IO) {
                for ((key, value) in tilesToRefresh) {
                    synchronized(tileBitmaps) {
                        val existingBitmap = tileBitmaps[key]
                        if (existingBitmap != null && !existingBitmap.isRecycled) {
                            tileBitmaps.remove(key)
                            existingBitmap.recycle()
                        }
                        tileBitmaps[key] = value
                    }
                }
            }
        }
    }

    /**
     * Cancels any running selection job, including a tap or multi-selection load, and replaces it
     * with a query for all points of the measurement inside the visible rectangle for the current
     * sensor type.
     */
    fun refreshMicroPoints() {
        fieldView.fieldFragment.viewLifecycleOwner.lifecycleScope
        if (selectionJob != null) {
            selectionJob?.cancel()
            selectionJob = null
            setLoading(false)
        }

        val measurement = measurement ?: return

        val rect = fieldView.getVisibleRect()

        // No query is made when the view reports no visible rectangle.
        if (rect != null) {

            setLoading(true)

            selectionJob = scope.launch {
                // tiles is assigned on the main thread after the IO query returns; cancellation
                // before then leaves the previous snapshots in place.
                tiles = withContext(Dispatchers.IO) {
                    PrinotroApp.instance.getDatabase().measurementDao
                        .getPointsInRect(
                            measurement.entity.id,
                            fieldView.viewSensorType,
                            rect.left.toFloat(),
                            rect.top.toFloat(),
                            rect.right.toFloat(),
                            rect.bottom.toFloat()
                        )
                }

                fieldView.postInvalidate()
                setLoading(false)
            }
        }
    }

    /** Clears this layer from all selections. */
    fun clearSelection() {
        // Does not notify the fragment or redraw; callers do that themselves.
        selectedTrackId = null
        selections.clear()
        points = null
        boundaries.clear()
    }

    /** Selects a single surface track.
     *
     * @param surfaceTrack track to select
     * @param scroll scroll to track if necessary
     */
    fun selectTrack(surfaceTrack: MarkerRepository?, scroll: Boolean) {
        // Replaces the selection list with a single entry but leaves points and boundaries
        // untouched; the drawn lines change only when applyPoints or clearSelection runs.
        selections.clear()
        selectedTrackId = surfaceTrack?.surfaceTrackEntity?.id

        if (surfaceTrack != null) {

            selections.add(
                SurfaceRecord(
                    surfaceTrack.surfaceTrackEntity.id,
                    surfaceTrack.surfaceTrackEntity.number,
                    true
                )
            )

            fieldView.fieldFragment.updateUserSelection(selections)

            // Only stored here; applyPoints reads and resets it when the next points arrive.
            this.scrollToSelection = scroll

            val logger = Logger2.AppLogger.tag(EventCategory.CLICK.label)

            logger.info("Select Track: %d", surfaceTrack.surfaceTrackEntity.number)

        } else {

            // A null track also clears the drawn points, and the fragment then receives the empty
            // list.
            clearSelection()

            fieldView.fieldFragment.updateUserSelection(selections)
        }
    }

    /** Selects a surface track together with all its sensor tracks.
     *
     * @param surfaceTrack track to select
     */
    fun selectSurfaceTrack(surfaceTrack: MarkerRepository) {
        // The selection is the surface track followed by each of its sensor tracks, and it always
        // scrolls once points arrive; selectedTrackId is set first so stepping continues from this
        // track.
        selectedTrackId = surfaceTrack.surfaceTrackEntity.id

        val newSelection: MutableList<SurfaceRecord> = ArrayList()

        newSelection.add(SurfaceRecord(surfaceTrack.surfaceTrackEntity))

        for (sensorTrack in surfaceTrack.sensorTracks) {

            newSelection.add(SurfaceRecord(surfaceTrack, sensorTrack))

        }

        this.selectSelections(newSelection, true)
    }

    /** Selects multiple tracks.
     *
     * @param selections list of tracks to select
     * @param scroll scroll to selection if necessary
     */
    fun selectSelections(selections: List<SurfaceRecord>, scroll: Boolean) {
        // applyPoints reads this flag when the job's points arrive.
        this.scrollToSelection = scroll

        if (selectionJob != null) {
            selectionJob?.cancel()
            selectionJob = null

            Logger2.AppLogger.debug("cancelling previous loading of selection measurements")
        }

        val fieldFragment = fieldView.fieldFragment

        if (fieldFragment == null || fieldFragment.isDetached) return

        val measurement = measurement ?: return

        setLoading(true)

        // The lambda passed last reports whether this job is no longer active, which selectPoints
        // can check while it works.
        selectionJob = scope.launch {
            val list = withContext(Dispatchers.IO) {
                SelectionTask.selectPoints(
                    selections,
                    measurement.entity.id,
                    fieldView.viewSensorType,
                    PrinotroApp.instance.getDatabase().measurementDao,
                ) { !isActive }
            }

            // When the requested tracks have no points, the whole selection is cleared, including
            // the fragment's list.
            if (list.isEmpty()) {

                selectTrack(null, false)

                setLoading(false)

            } else {

                applyPoints(list, false)

            }
        }

        // The fragment learns of the new selection immediately, before the points finish loading.
        fieldFragment.updateUserSelection(selections)
    }

    /**
     * Does nothing when the fragment is missing or detached, so jobs that finish late can still
     * call it.
     */
    fun setLoading(isLoading: Boolean) {
        val fieldFragment = fieldView.fieldFragment ?: return

        if (fieldFragment.isDetached) return

        fieldFragment.showProgressMessage(isLoading, -1)
    }

    /** Attaches a new measurement and loads initial tiles.
     *
     * @param newMeasurement measurement to attach
     */
    fun attachMeasurement(newMeasurement: FieldContext?) {
        // A null measurement keeps the current one. Tiles load only when no bitmaps are cached, so
        // attaching while bitmaps exist just switches the measurement.
        val drawingMeasurement = newMeasurement ?: return

        this.measurement = newMeasurement

        if (tileBitmaps.isEmpty()) {

            val visibleRect = fieldView.getVisibleRect()

            // A zero-sized rect is replaced by a view-sized area centred on x = 0: a 1080x1920
            // view gives left -540, right 540, top 0 and bottom 1920.
            if (visibleRect.width() == 0 && visibleRect.height() == 0) {

                visibleRect.top = 0

                visibleRect.bottom = fieldView.height

                visibleRect.left = -fieldView.width / 2

                visibleRect.right = fieldView.width / 2

            }

            // Compensated contours load the compensated tile layer.
            val tileType: RenderLayer = if (drawingMeasurement.contourEntity.isCompensated) {
                RenderLayer.COMPENSATED
            } else {
                RenderLayer.MEASUREMENT
            }

            loadVisibleTiles(tileType, visibleRect)
        }
    }

    /**
     * Steps through the surface tracks in list order and wraps at both ends: with four tracks,
     * forward from index 3 goes to 0 and backward from 0 goes to 3. With nothing selected it
     * starts at the first track; if the selected id is not in the list, nothing happens.
     */
    fun selectAdjacentTrack(forward: Boolean) {
        val tracks = measurement?.surfaceTracks

        if (tracks.isNullOrEmpty()) return


        if (selectedTrackId != null) {
            val currentTrack = tracks.firstOrNull { track -> track.surfaceTrackEntity.id == selectedTrackId }

            if (currentTrack != null) {
                val currentTrackIndex = tracks.indexOf(currentTrack)

                if (forward) {
                    if (currentTrackIndex < tracks.size - 1) {
                        selectSurfaceTrack(tracks[currentTrackIndex + 1])
                    } else {
                        selectSurfaceTrack(tracks[0])
                    }
                } else {
                    if (currentTrackIndex > 0) {
                        selectSurfaceTrack(tracks[currentTrackIndex - 1])
                    } else {
                        selectSurfaceTrack(tracks[tracks.size - 1])
                    }
                }
            }

        } else {

            selectSurfaceTrack(tracks[0])

        }
    }

    /**
     * Cancels the rectangle pass held in macroJob, not the bitmap load, and drops the computed
     * rects so drawTileRects computes them again.
     */
    fun cancelTileLoading() {
        val visibleTilesJob = macroJob

        if (visibleTilesJob != null && visibleTilesJob.isActive) {

            visibleTilesJob.cancel()

        }

        if (tileRects.isNotEmpty()) {
            synchronized(tileRects) {

                tileRects.clear()

            }
        }
    }

    /**
     * Drops all bitmaps and rects without recycling the bitmaps.
     */
    fun clearTileCaches() {
        synchronized(tileBitmaps) {

            tileBitmaps.clear()

        }


        synchronized(tileRects) {

            tileRects.clear()

        }
    }

    /**
     * Estimates each tile's opaque area from a 5x5 grid of samples instead of scanning every
     * pixel. Rows at offsets 0, 64, 128, 192 and 255 are read one at a time: the first row with an
     * opaque sample becomes top, and the last later row with one becomes bottom. Columns are then
     * sampled the same way for left and right. Each bitmap is read as 256x256 pixels.
     */
    fun computeMacroRects(bitmaps: Map<MediaRecord, Bitmap>) {
        val existingJob = macroJob

        if (existingJob != null && existingJob.isActive) {

            existingJob.cancel()

        }

        macroJob = scope.launch {
            withContext(Dispatchers.Default) {
                // One row or column of 256 pixels fits in this buffer.
                val size = 256
                val pixels = IntArray(size)
                val offsets = listOf(0, 64, 128, 192, 255)

                for ((key, bitmap) in bitmaps) {
                    if (bitmap.isRecycled) continue

                    // Tiles that already have a rect, including empty ones, are skipped.
                    if (tileRects[key] == null) {
                        var hasLeft = false
                        var hasRight = false
                        var bottom = -1
                        var top = -1

                        // sample a grid of rows and columns to find the bounds of the non-transparent pixels
                        for (i in offsets) {
                            // Reads row i into pixels[0..255]; only the five offset columns are
                            // tested.
                            bitmap.getPixels(pixels, 0, size, 0, i, size, 1)

                            for (j in offsets) {
                                if (!hasRight) {
                                    // A non-zero alpha byte means the sample is not fully
                                    // transparent.
                                    if ((pixels[j] and 0xff000000.toInt()) != 0) {
                                        hasRight = true
                                        top = i
                                    }
                                } else {
                                    if ((pixels[j] and 0xff000000.toInt()) != 0) {
                                        bottom = i
                                    }
                                }
                            }
                        }

                        // Content found in only one sampled row, or in none, stores an empty rect;
                        // the tile is then not sampled again and draws nothing visible.
                        if (!hasRight || bottom == -1) {
                            synchronized(tileRects) { tileRects[key] = Rect(0, 0, 0, 0) }
                            continue
                        }

                        val rect = Rect()

                        rect.top = key.source.y + top

                        // size - (size - bottom) equals bottom, so with a source y of 512 and a
                        // bottom row of 192 the rect ends at 704.
                        rect.bottom = key.source.y + size - (size - bottom)

                        // for left and right, sample columns instead of rows
                        hasLeft = false
                        hasRight = false

                        var left = -1
                        var right = -1

                        for (i in offsets) {
                            // Reads column i with a stride of 1, so pixels[j] is row j of that
                            // column.
                            bitmap.getPixels(pixels, 0, 1, i, 0, 1, size)

                            for (j in offsets) {
                                if (!hasLeft) {
                                    if ((pixels[j] and 0xff000000.toInt()) != 0) {
                                        hasLeft = true
                                        left = i
                                    }
                                } else {
                                    if ((pixels[j] and 0xff000000.toInt()) != 0) {
                                        right = i
                                    }
                                }
                            }
                        }

                        // Example: a source x of 256 with left 64 and right 192 gives 320 to 448
                        // before the inset.
                        rect.left = key.source.x + left

                        rect.right = key.source.x + size - (size - right)

                        // A negative inset grows the rect by 2 pixels on each side, so 320 to 448
                        // becomes 318 to 450.
                        rect.inset(-2, -2)

                        synchronized(tileRects) {

                            tileRects[key] = rect

                        }
                    }

                    // Lets cancellation from a newer pass or from cancelTileLoading take effect
                    // between tiles.
                    yield()
                }
            }

            // Runs after withContext returns to the scope's main dispatcher, so invalidate is
            // called on the UI thread.
            fieldView.invalidate()
        }
    }

    /** Receives tap event from [fieldView].
     *
     * @param point tapped point
     */
    fun onTap(point: ScreenPoint) {
        // Taps on a disabled layer start no load.
        if (this.enabled) {
            this.loadSelectedMeasurement(point)
        }
    }

    /** Draws current state of this layer to the specified [canvas].
     *
     * @param canvas target canvas
     * @param determining user interface is in determining surface state
     * @param zoomLevel [Level2] constant for current zoom level
     */
    fun draw(canvas: Canvas, determining: Boolean, zoomLevel: Int) {
        // Zoom levels below LEVEL_2 draw bitmaps, or point markers once past the determining scale
        // with snapshots loaded; other levels draw only the tile rectangles. The bitmap branch
        // cancels any rectangle pass and empties tileRects, so they are rebuilt when the rectangle
        // branch runs again.
        if (this.enabled) {
            if (zoomLevel < Level2.LEVEL_2.level) {
                cancelTileLoading()

                val tileType = fieldView.fieldFragment.currentRenderMode()

                if (isZoomedIn()) {
                    if (tiles.isNullOrEmpty()) {

                        drawBitmapTiles(canvas, tileType)

                    } else {

                        drawTileObjects(canvas, tileType)

                    }
                } else {
                    drawBitmapTiles(canvas, tileType)
                }
            } else {
                drawTileRects(canvas)
            }

            // Selected tracks are drawn on top in every branch.
            drawBoundaries(canvas, determining)
        }
    }

    /**
     * Bitmaps without a rect are collected under the bitmap lock and passed to a background pass,
     * which redraws the view when done; until then those tiles draw nothing. Every call that finds
     * missing rects cancels and restarts that pass.
     */
    fun drawTileRects(canvas: Canvas) {
        val missingComputedRects = LinkedHashMap<MediaRecord, Bitmap>()

        synchronized(tileBitmaps) {
            val bitmapsCopy = HashMap(tileBitmaps)

            for ((key, value) in bitmapsCopy) {
                if (!tileRects.containsKey(key)) {

                    missingComputedRects[key] = value

                }
            }
        }

        if (missingComputedRects.isNotEmpty()) {

            computeMacroRects(missingComputedRects)

        }

        synchronized(tileBitmaps) {

            for ((key, value) in tileBitmaps) {
                if (value.isRecycled) continue

                // tileRects is locked inside the tileBitmaps lock only here; the other methods
                // take the two locks one after the other, never nested.
                synchronized(tileRects) {
                    val rect = tileRects[key]

                    if (rect != null) {

                        canvas.drawRect(rect, highlightPaint)

                    }
                }
            }
        }
    }

    /**
     * Each snapshot is drawn at its own size by the fragment's field layer state.
     */
    fun drawTileObjects(canvas: Canvas, tileType: RenderLayer) {
        val snapshots = tiles ?: return

        for (snapshot in snapshots) {
            fieldView.fieldFragment.getFieldLayerState()
                .drawMarker(
                    canvas,
                    snapshot,
                    snapshot.size.x,
                    snapshot.size.y,
                    tileType
                )
        }
    }

    /**
     * This layer's bitmaps are drawn first, then the fragment's bitmaps for the same render type
     * over them, each at its tile's source origin; a copy of the fragment's map is iterated.
     */
    fun drawBitmapTiles(canvas: Canvas, tileType: RenderLayer) {
        synchronized(tileBitmaps) {

            for ((key, value) in tileBitmaps) {
                if (value.isRecycled) continue
                canvas.drawBitmap(value, key.source.x.toFloat(), key.source.y.toFloat(), null)
            }
        }

        for ((key, value) in HashMap(
            fieldView.fieldFragment.getFieldLayerState().getTileBitmaps(tileType)
        )) {
            if (value.isRecycled) continue

            canvas.drawBitmap(value, key.source.x.toFloat(), key.source.y.toFloat(), null)
        }
    }

    /**
     * Each boundary is a float count, so a track of n points spans 2n floats starting at from.
     * drawLines uses four floats per segment, so two passes are needed: a boundary of 10 (five
     * points) draws p0-p1 and p2-p3, then, offset by two floats, p1-p2 and p3-p4; each pass
     * ignores its leftover pair.
     */
    fun drawBoundaries(canvas: Canvas, determining: Boolean) {
        var from = 0

        val points = points ?: return

        for (boundary in boundaries) {
            // Counts are always even, so this skips tracks of two points or fewer while still
            // advancing from past them.
            if (boundary < 5) {
                from += boundary
                continue
            }

            val paint = if (determining) selectedStrokePaint else blackPaint

            canvas.drawLines(
                points,
                from,
                boundary,
                paint
            )

            canvas.drawLines(
                points,
                from + 2,
                boundary - 2,
                paint
            )

            from += boundary

            // from now points just past this track: its last point is at from-2 and the one before
            // it at from-4, and these two give the arrow's direction.
            val previousPoint = floatArrayOf(points[from - 4], points[from - 3])

            // left
            leftArrow[0] = points[from - 2] - 10
            leftArrow[1] = points[from - 1] + 10

            // tip
            tipPoint[0] = points[from - 2]
            tipPoint[1] = points[from - 1]

            // right
            rightArrow[0] = points[from - 2] + 10
            rightArrow[1] = points[from - 1] + 10

            val angle = FieldGeoUtils.angleOf(previousPoint, tipPoint)

            FieldGeoUtils.rotateAround(tipPoint, leftArrow, angle)
            FieldGeoUtils.rotateAround(tipPoint, rightArrow, angle)

            canvas.drawLine(leftArrow[0], leftArrow[1], tipPoint[0], tipPoint[1], paint)
            canvas.drawLine(tipPoint[0], tipPoint[1], rightArrow[0], rightArrow[1], paint)
        }
    }

    /**
     * Finds points near the tapped position on the IO dispatcher and selects the surface track of
     * the first result. No more than three tap loads are counted at once: a fourth call made while
     * three are counted only logs a message and undoes its increment. Each allowed call cancels
     * the previous job, whose completion handler releases its count.
     */
    fun loadSelectedMeasurement(point: ScreenPoint) {
        val fieldFragment = fieldView.fieldFragment

        if (fieldFragment == null || fieldFragment.isDetached) return

        val measurement = measurement ?: return

        if (this.concurrentLoads.incrementAndGet() <= 3) {
            if (selectionJob != null) {
                selectionJob?.cancel()
                selectionJob = null

                Logger2.AppLogger.debug("cancelling previous loading of selection measurements")
            }

            setLoading(true)

            selectionJob = scope.launch {
                val list = withContext(Dispatchers.IO) {
                    RouteFinder.findNearbyPoints(
                        point,
                        measurement.entity.id,
                        PrinotroApp.instance.getDatabase().measurementDao,
                        fieldView.viewSensorType
                    )
                }

                // Gives a cancellation that arrived during the query a chance to stop the job
                // before it changes the selection.
                yield()

                if (list.isEmpty()) {

                    selectTrack(null, false)

                    setLoading(false)

                } else {

                    applyPoints(list, true)

                }
            }

            // The handler runs on normal completion, failure and cancellation alike, so the
            // counter always drops.
            selectionJob?.invokeOnCompletion { throwable ->
                this.concurrentLoads.getAndDecrement()
            }
        } else {
            Logger2.AppLogger.debug("preventing too many concurrent loading tasks")

            this.concurrentLoads.getAndDecrement()
        }
    }

    /**
     * True only above scale 6.5 and while no recording runs; a missing controller counts as not
     * recording.
     */
    fun isZoomedIn(): Boolean =
        fieldView.getCurrentScale() > DETERMINING_ZOOM_SCALE &&
                PrinotroApp.instance.getMeasurementController().let { recorder -> recorder == null || !recorder.isRecording }

    /** Loads visible tiles.
     *
     * @param tileType current tile type
     * @param visibleRect visible area rectangle in pixels
     */
    fun loadVisibleTiles(tileType: RenderLayer, visibleRect: Rect) {
        // Only one tile load runs at a time. A call made during a running load only sets
        // loadPending and its arguments are not kept; when the running load finishes, the
        // completion handler asks the view to ensure the measurement is visible.
        val measurement = measurement ?: return

        if (visibleTilesJob?.isCompleted == true || visibleTilesJob == null) {

            visibleTilesJob = scope.launch {
                val isFinished = AtomicBoolean(false)

                // Child coroutine that shows the progress message only if the load is still
                // unfinished after 250 ms; because it is a child, the outer job completes only
                // after this delay has passed.
                launch {
                    // show the loading indicator only if loading takes longer than 250 ms
                    delay(250)

                    if (!isFinished.get()) {

                        setLoading(true)

                    }
                }

                val tilesWithRect = withContext(Dispatchers.IO) {
                    TilesWithRectLoader.load(
                        measurement.entity.id,
                        visibleRect,
                        fieldView.viewSensorType,
                        tileType,
                        PrinotroApp.instance.getDatabase().tileDao
                    )
                }

                // Keeps computed rects only for tiles present in the new result, so rects for
                // tiles that are no longer loaded are discarded and the rest survive.
                val validRectsMap = HashMap<MediaRecord, Rect>()

                for (tile in tilesWithRect.tileMap.keys) {

                    val rect = tileRects[tile]

                    if (rect != null) {

                        validRectsMap[tile] = rect

                    }
                }

                synchronized(tileRects) {
                    tileRects.clear()
                    tileRects.putAll(validRectsMap)
                }

                // The new map replaces all bitmaps; the old ones are cleared without being
                // recycled.
                synchronized(tileBitmaps) {
                    tileBitmaps.clear()
                    tileBitmaps.putAll(tilesWithRect.tileMap)

                    if (tilesWithRect.bounds != null){
                        this@MeasurementLayer.visibleRect.set(tilesWithRect.bounds!!)
                    }
                }

                val currentMeasurement = this@MeasurementLayer.measurement

                // After the tiles load, a pending rescale for the current sensor type is cleared
                // and the field layers are invalidated, but only when the measurement has surface
                // tracks.
                if (
                    currentMeasurement != null &&
                    currentMeasurement.surfaceTracks.isNotEmpty() &&
                    fieldView.fieldFragment != null &&
                    fieldView.fieldFragment.needsRescale(fieldView.viewSensorType)
                ) {
                    fieldView.fieldFragment.clearRescaleFlag(fieldView.viewSensorType)

                    fieldView.fieldFragment.invalidateFieldLayers()
                }

                fieldView.postInvalidate()

                isFinished.set(true)

                setLoading(false)
            }

            visibleTilesJob?.invokeOnCompletion { throwable ->
                if (loadPending.getAndSet(false)){
                    fieldView.ensureMeasurementVisible()
                }
            }
        } else {
            loadPending.set(true)
        }
    }

    /** Applies given list of points as current selection and triggers redrawing.
     *
     * @param list list of points to select
     * @param selectTrackFirst whether the surface track of the first point should be selected
     */
    fun applyPoints(list: List<PixelTrackRecord>, selectTrackFirst: Boolean) {
        // Flattens the list into x,y pairs and starts a new run whenever the sensor track id or
        // the track id differs from the previous point's. Example: five points with track ids A,
        // A, A, B, B give boundaries [6, 4]: the change at i = 3 adds 3*2-0 = 6, and the final add
        // gives 10-6 = 4.
        if (list.isNotEmpty()) {

            if (selectTrackFirst) {
                // If the first point's track is not among the measurement's tracks, selectTrack
                // receives null and clears the selection list; the points below are still stored.
                val trackId = list[0].trackId

                val track = measurement?.surfaceTracks?.firstOrNull { track ->
                    track.surfaceTrackEntity.id == trackId
                }

                selectTrack(track, false)
            }

            val points = FloatArray(list.size * 2)

            var trackId: Long = list[0].sensorTrackId
            var startId: Long = list[0].trackId
            var boundaryStart = 0

            boundaries.clear()

            for (i in list.indices) {
                val point = list[i]

                if (point.sensorTrackId != trackId || point.trackId != startId) {

                    boundaries.add(i * 2 - boundaryStart)

                    boundaryStart = i * 2

                    trackId = point.sensorTrackId
                    startId = point.trackId
                }

                // A point without a pixel leaves its pair at the array's initial 0f values.
                if (point.pixel != null) {

                    points[i * 2] = point.pixel.x
                    points[i * 2 + 1] = point.pixel.y

                } else {

                    Logger2.AppLogger.error("measurement position is null")

                }
            }

            this.points = points

            boundaries.add(list.size * 2 - boundaryStart)

            // Scrolling centres on the first point's pixel and happens only once because the flag
            // is reset; otherwise the view is just redrawn.
            if (scrollToSelection) {
                scrollToSelection = false

                val routeDetectionResult = list[0]

                fieldView.resetMeasurementPath()

                fieldView.animateToDefault(routeDetectionResult.pixel)
            } else {
                fieldView.postInvalidate()
            }
        } else {
            clearSelection()
        }

        // Hides the progress message started by whichever job called this method.
        setLoading(false)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun getHasSelections(): Boolean = selections.isNotEmpty()

    companion object {
        /** Scale above which single measurement points are drawn instead of tiles. */
        private const val DETERMINING_ZOOM_SCALE = 6.5f
    }
}
