/*
 * Renders and drives an interactive borehole plan: a gesture viewport transforms a canvas on which
 * map tiles, a geometric overlay, sensor annotations, a grid, borehole markers or their groups,
 * origin markers and the user position are drawn, followed by a target overlay and media items in
 * screen space. updateFieldSpecificValues must run first: it stores field geometry and spacing,
 * fits the grid once and creates markers keyed by borehole number in one sparse array. Every
 * viewport change goes through onViewportChanged, which clamps or fills the grid, recomputes the
 * visible rectangle and lists or groups the visible markers. Taps, hardware keys and the
 * multi-selection set then select markers and report them through the callbacks.
 */
package de.prinotro.eva4mobile.measurement.borehole.plan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.coroutineScope
import androidx.preference.PreferenceManager
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.common.spinner.AfSpinner
import de.prinotro.eva4mobile.evaluation.surface.ui.TargetOverlay
import java.util.Collections
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnnotationsOverlay
import unnamed.BoreholeEntity
import unnamed.BoreholeContainer
import unnamed.BoreholeGroupView
import unnamed.BoreholeMarker
import unnamed.BoreholePlanner
import unnamed.ItemRepository
import unnamed.ColorScale
import unnamed.ColorTableProvider
import unnamed.ContextAction
import androidx.core.content.ContextCompat
import unnamed.Coordinate
import unnamed.EventCategory
import unnamed.NamedRecord
import unnamed.FieldGeoUtils
import unnamed.FieldPoint
import unnamed.FieldPositionTracker
import unnamed.GeoMath
import unnamed.GeoPosition
import unnamed.GeometricMapOverlay
import unnamed.GestureViewport
import android.graphics.Point
import unnamed.GridOverlay
import unnamed.ImportStatus
import unnamed.HardwareButtonListener
import unnamed.PlanProgressListener
import unnamed.Locatable
import unnamed.Logger
import unnamed.MapTileLoader
import unnamed.MapTilesLayer
import androidx.collection.SparseArrayCompat
import unnamed.MeasurementController
import unnamed.CarrierManager
import unnamed.DataPoint
import unnamed.ResultCallback4
import unnamed.TrackPoint
import unnamed.MediaItemsLayer
import unnamed.ToolbarProvider
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import de.prinotro.eva4mobile.R.color as RColor
import de.prinotro.eva4mobile.R.drawable as RDrawable
import de.prinotro.eva4mobile.R.id as RId
import de.prinotro.eva4mobile.R.layout as RLayout
import de.prinotro.eva4mobile.R.string as RString
import unnamed.RankedMeasurement
import unnamed.ReportType
import unnamed.ScreenPoint
import unnamed.SensorType
import unnamed.SharedBhViewInfo
import unnamed.UserPosition
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

/**
 * Also acts as grid listener (onPointSelected, acceptPath), as colour-table provider for its
 * layers by delegating to colorTableProviderRef, and as layer host for markers (isHighlighted,
 * getMeasurementLayerType). When an optional callback is null, the action that would invoke it
 * does nothing.
 */
class BoreholePlanView(
    context: Context,
    private val lifecycle: Lifecycle,
    fieldDescriptor: NamedRecord,
    private val colorTableProviderRef: ColorTableProvider,
    private val onAddBoreholeRequestRef: (() -> Unit)?,
    private val onBoreholeSelectedRef: ((BoreholeContainer?) -> Unit)?,
    private val onBackRequestRef: (() -> Unit)?,
    private val boreholeSourceRef: ItemRepository?,
    getFieldPositionOfBoreholeProvider: (BoreholeEntity) -> FieldPoint,
    loadMapTiles: MapTileLoader,
    private val multiSelectEnabledRef: Boolean,
    mediaLayerOptions: ToolbarProvider? = null,
    private val loadingIndicatorRef: PlanProgressListener? = null,
    ) : FrameLayout(context), GridOverlay.GridListener, LifecycleObserver, ColorTableProvider, BoreholeMarker.LayerHost
{
    
    // Maps a borehole entity to its field position in meters. getFieldPositionOfBorehole calls it,
    // so marker placement and extendByBoreholes share one source of borehole coordinates.
    private val fieldPositionProvider = getFieldPositionOfBoreholeProvider
    // Turns incoming geographic positions into field positions, using the borehole and orientation
    // set in updateFieldSpecificValues, then calls updateUserPosition to move the cursor.
    private val fieldPositionTracker = FieldPositionTracker { position: FieldPoint, heading: Float? -> updateUserPosition(position, heading) }
    // The GNSS fixes among the carrier's data points move the user marker; they carry no heading.
    private val positionListener = ResultCallback4 { point: DataPoint ->
        if (point is TrackPoint && point.latitude != null && point.longitude != null) fieldPositionTracker.onPositionChanged(GeoPosition.from(point), null)
    }
    // The first callback only reruns onViewportChanged. The second also reloads map tiles around
    // the new screen centre and refreshes the sensor layer filter. Taps arrive as screen
    // coordinates with a long-press flag.
    private val viewport: GestureViewport = GestureViewport(
        context,
        { matrix: Matrix -> onViewportChanged(matrix) },
        { matrix: Matrix ->
            onViewportChanged(matrix)
            updateMapTiles()
            updateSensorLayerArea()
        },
        { screenCoordinate: ScreenPoint, longPress: Boolean ->
            // Antippen nur mit verbundenem Gerät auswerten
            if (PrinotroApp.instance.connectedDevice?.isConnected == true) onTap(screenCoordinate, longPress)
        })
    // The third argument is true only when a borehole source exists. acceptPath and
    // addBoreholeAtPosition need the same source before they can act.
    private val gridLayer: GridOverlay = GridOverlay(this, this, boreholeSourceRef != null)
    private val overlayLayer: GeometricMapOverlay = GeometricMapOverlay(context, lifecycle, null)
    // The sensor layer gets a LifecycleOwner that just returns this view's lifecycle.
    private val sensorLayer: AnnotationsOverlay = AnnotationsOverlay(context, LifecycleOwner { lifecycle })
    private val cursorLayer: UserPosition = UserPosition(context)
    private var targetOverlay: TargetOverlay? = null
    
    // Two-element scratch array for the target overlay projector set in onDraw. Mapping a point
    // through the viewport matrix therefore allocates nothing, and the array's contents are
    // overwritten on every mapping.
    private val pointBuffer = FloatArray(2)
    // Holds every marker, keyed by borehole number. SparseArrayCompat keeps its keys sorted, so
    // index order in valueAt, moveFocus and getMissingBoreholeNumbers is ascending number order.
    private val allBoreholeViews: SparseArrayCompat<BoreholeMarker> = SparseArrayCompat()
    // This set is written by addNextBoreholeView, which also runs inside the coroutine of
    // selectBoreholeNumber, while onDraw and findObjectsAt iterate over it. Copy-on-write
    // iteration works on a snapshot, so it never throws ConcurrentModificationException.
    private val selectedViews: MutableSet<BoreholeMarker> = CopyOnWriteArraySet()
    // Holds the groups built by groupVisibleBoreholeViews for the current viewport. It is emptied
    // when zoomed in, where each visible marker is drawn on its own.
    private val groupViews: MutableSet<BoreholeGroupView> = CopyOnWriteArraySet()
    // Markers chosen for multi-selection. toggleMultiSelection adds and removes them, and clearing
    // it goes through the same method with null.
    private val multiSelection: MutableSet<BoreholeMarker> = HashSet()
    // The single selection. It is cleared at the start of every tap, and groupVisibleBoreholeViews
    // replaces it with a regrouped marker of the same number.
    private var selectedBoreholeView: BoreholeMarker? = null
    // An index into allBoreholeViews, not a borehole number. moveFocus wraps it around at both
    // ends.
    private var focusedPos = 0
    // The visible area in content coordinates. computeVisibleRect fills it in onViewportChanged,
    // and it is reused for drawing the grid and labels, for grouping and for filling the infinite
    // grid.
    private val gridRectBounds = RectF()
    private val viewSettings: SharedBhViewInfo = SharedBhViewInfo(context)
    private var projectRef: GeoPosition? = null
    private var fieldZero: GeoPosition? = null
    private var northDirOffset: Coordinate? = null
    // Holds the entity passed as selectedBoreholeNumber. Its geoPosition and position anchor the
    // grid offsets and origin markers, and the user cursor is drawn only while it is non-null.
    private var projectSettings: BoreholeEntity? = null
    
    //liste mit allen Positionen der Messwerten in Feldkoordinaten
    private val gridItems: MutableList<RankedMeasurement> = ArrayList()
    // Borehole containers from the last update. addNextBoreholeView reuses a container whose
    // number matches instead of wrapping a newly created entity.
    private val boreholesData: MutableList<BoreholeContainer> = ArrayList()
    private var fieldOrientation = 0f
    private var gridSpacingX = 1f
    private var gridSpacingY = 1f
    private var planType = ImportStatus.DEFAULT
    private val textPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, RColor.text)
        textSize = 48f //48 pixels
    }
    private val strokePaint: Paint = Paint().apply {
        color = ContextCompat.getColor(context, RColor.primary)
        strokeWidth = pointStrokeWidth
        style = Paint.Style.FILL
    }
    private val pointStrokeWidth = FieldGeoUtils.POINT_STROKE_WIDTH
    // Becomes true the first time updateFieldSpecificValues sees measurements or boreholes and
    // rebuilds the grid; only resetGridFit sets it back. Until then,
    // setPixelPositionOfBoreholeView leaves markers in non-infinite plans unpositioned.
    private var gridFitted = false
    private var measurementLayerType = ReportType.MEASUREMENT
    
    // Assigned in init from a per-field preference, so it is declared without an initializer.
    private val mapLayer: MapTilesLayer
    
    val mediaItemsLayer: MediaItemsLayer?
    
    init
    {
        isFocusable = true
        setBackgroundColor(ContextCompat.getColor(context, RColor.background))
        val padding = FieldGeoUtils.VIEW_PADDING
        setPadding(padding, padding, 0, 0)
        // Map and media visibility are stored per field, under the preference name plus the field
        // id. They are read once here and default to hidden.
        val mapVisible = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("MAP_VISIBLE" + fieldDescriptor.id, false)
        mapLayer = MapTilesLayer(mapVisible, loadMapTiles)
        val mediaVisible = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("MEDIA_VISIBLE" + fieldDescriptor.id, false)
        mediaItemsLayer = MediaItemsLayer(this).also { it.setVisible(mediaVisible) }
        mediaItemsLayer?.setOptions(mediaLayerOptions)
        // Observing the lifecycle lets destroy remove the position listener registered on the next
        // line.
        lifecycle.addObserver(this)
        CarrierManager.getInstance().addEventListener(positionListener)
        // The first callback handles the forward and backward buttons, the second the action
        // button and the third the back button.
        setOnKeyListener(HardwareButtonListener(
            { forward: Boolean -> moveFocus(forward) },
            {
                // With an add callback, the action button requests a new borehole. Otherwise it
                // toggles the current single selection into the multi-selection.
                val onAddBorehole = onAddBoreholeRequestRef
                if (onAddBorehole != null)
                {
                    onAddBorehole.invoke()
                }
                else if (selectedBoreholeView != null)
                {
                    toggleMultiSelection(selectedBoreholeView)
                }
            },
            { onBackRequestRef?.invoke() },
            this))
    }
    
    // The smaller of the two spacings is the metre unit passed to every meter-to-pixel conversion
    // here. With spacings 0.5 and 2 it is 0.5, so markers, layers and origin markers all scale by
    // that value.
    private val minGridDistance: Float
        get() = Math.min(gridSpacingX, gridSpacingY)
    
    fun hasMultiSelection(): Boolean
    {
        return this.multiSelection.isNotEmpty()
    }
    
    // Read from the selected marker, so it is null whenever no marker is selected.
    val selectedBorehole: BoreholeContainer?
        get() =
            this.selectedBoreholeView?.measurement
    
    // Markers without a measurement are dropped, so this list can be shorter than the selection.
    val multiselectionData: List<BoreholeContainer>
        get() =
            multiSelection.mapNotNull { it.measurement }
    
    fun setMediaItemsLayerVisibility(visible: Boolean)
    {
        mediaItemsLayer?.setVisible(visible)
    }
    
    fun setMapLayerVisibility(visible: Boolean)
    {
        mapLayer.setVisible(visible)
    }
    
    override fun getMeasurementLayerType(): ReportType
    {
        return this.measurementLayerType
    }
    
    // Only stored here. Markers read it back through getMeasurementLayerType, since this view is
    // their layer host.
    fun setMeasurementLayerType(measurementLayerType: ReportType)
    {
        this.measurementLayerType = measurementLayerType
    }
    
    // After the overlay's measurement changes, the current matrix is replayed through
    // onViewportChanged. That recomputes the overlay filter for the visible bounds and redraws the
    // view.
    fun setGeometricMapId(id: Long?)
    {
        overlayLayer.setMeasurementId(id)
        
        val m = viewport.gestureHelper.matrix
        onViewportChanged(m)
    }

    // Each of the four chosen directions is forwarded to the grid layer as the action to add
    // boreholes.
    fun showAddBoreholesMenu()
    {
        // The chooser reports null when it is dismissed without a choice.
        ContextAction.showActionChooser(context,
                           { action: ContextAction? -> if (action != null) gridLayer.addBorehole(action) },
                           ContextAction.AddBoreholesLeft, ContextAction.AddBoreholesRight,
                           ContextAction.AddBoreholesTop, ContextAction.AddBoreholesBottom)
    }
    
    // newNumber is the number the marker is registered under before a renumbering (BoreholeDrawer
    // passes the old number); fqc is that number if one is given, otherwise the borehole's current number.
    fun updateBorehole(
        borehole: BoreholeContainer,
        newNumber: Int?
          )
    {
        // Example: with newNumber 5 and a borehole now numbered 7, the marker stored under 5 is
        // moved to key 7 and gets the new container. Without newNumber, the lookup uses 7
        // directly.
        val fqc: Int = newNumber ?: borehole.borehole.number
        val bhView: BoreholeMarker? = this.allBoreholeViews.get(fqc)
        if (newNumber != null && bhView != null)
        {
            this.allBoreholeViews.remove(newNumber)
            this.allBoreholeViews.put(borehole.borehole.number, bhView)
        }
        
        if (bhView != null)
        {
            bhView.measurement = borehole
            setPixelPositionOfBoreholeView(bhView)
        }
        else
        {
            // A new marker is selected only when the borehole's id equals the id of the entity
            // held as projectSettings. A null id never matches.
            val isSelected: Boolean =
                this.projectSettings?.id != null &&
                        this.projectSettings?.id == borehole.borehole.id
            addOrUpdateBoreholeView(borehole, isSelected)
        }
    }
    
    // Returns false when no borehole source exists. Otherwise the field points are converted into
    // containers, and the source's matches decides the result from the containers and the chosen
    // indices.
    override fun acceptPath(fieldPoints: List<FieldPoint>?, isRaw: Boolean, setBoreholes: Boolean): Boolean
    {
        val bhSource = this.boreholeSourceRef ?: return false
        // A null path becomes an empty list; a non-null one is copied before conversion.
        val fieldPointList: List<FieldPoint> = fieldPoints?.toMutableList() ?: ArrayList()
        val containers = bhSource.convert(fieldPointList)
        
        val options: List<Int>
        // Without setBoreholes no indices are chosen. With it, BoreholePlanner picks them using
        // the measurement positions, plan type and both spacings.
        if (!setBoreholes)
        {
            options = emptyList()
        }
        else
        {
            options = BoreholePlanner.selectIndices(containers,
                                                         isRaw,
                                                         FieldGeoUtils.toFieldPoints(gridItems),
                                                         this.planType,
                                                         this.gridSpacingX,
                                                         this.gridSpacingY )
        }
        
        return bhSource.matches(containers, options)
    }
    
    // The id goes into pendingTime and isRaw sets the layer's visibility. Replaying the viewport
    // and updating the area filter make the change apply to the current view.
    fun setSensorOverlay(id: Long, isRaw: Boolean)
    {
        this.sensorLayer.pendingTime = id
        sensorLayer.visible = isRaw
        
        val m = viewport.gestureHelper.matrix
        onViewportChanged(m)
        updateSensorLayerArea()
    }
    
    fun updateFieldSpecificValues(
        projectRef: GeoPosition?,
        fieldZero: GeoPosition?,
        northDirOffset: Coordinate?,
        selectedBoreholeNumber: BoreholeEntity?,
        fieldOrientation: Float,
        gridSpacingX: Float,
        gridSpacingY: Float,
        onHardDrive: Boolean,
        planType: ImportStatus,
        boreholes: List<BoreholeContainer>,
        measurements: List<RankedMeasurement>
          )
    {
        // Settings
        this.projectRef = projectRef
        this.fieldZero = fieldZero
        this.northDirOffset = northDirOffset
        projectSettings = selectedBoreholeNumber
        this.fieldOrientation = fieldOrientation
        this.gridSpacingX = gridSpacingX
        this.gridSpacingY = gridSpacingY
        this.planType = planType
        // Lists are replaced, not merged, so every call must carry the full set of measurements
        // and boreholes.
        this.gridItems.clear()
        this.gridItems.addAll(measurements)
        this.boreholesData.clear()
        this.boreholesData.addAll(boreholes)
        fieldPositionTracker.setBorehole(selectedBoreholeNumber)
        fieldPositionTracker.setFieldOrientation(fieldOrientation)
        
        //Erdoberflaechenkarte
        this.mapLayer.setFieldOrientation(fieldOrientation)
        this.mapLayer.setGridDistance(minGridDistance)
        // The map origin falls back from the selected borehole to field zero and then to the
        // project reference. It stays null when all three are missing.
        val positionWithAltitude0 = selectedBoreholeNumber?.geoPosition ?: (fieldZero ?: projectRef)
        this.mapLayer.setOrigin(positionWithAltitude0)
        // The media layer gets the same orientation and spacing as the map, plus the offset from
        // field zero to the grid origin for the selected borehole.
        val mediaLayer = this.mediaItemsLayer
        if (mediaLayer != null)
        {
            val boreholePosition = selectedBoreholeNumber?.geoPosition
            val fieldZeroToGridOffset = FieldGeoUtils.getBhFieldZeroToGridOffset(
                fieldZero,
                selectedBoreholeNumber?.geoPosition,
                selectedBoreholeNumber?.position,
                fieldOrientation
                                                                                )
            mediaLayer.updateField(projectRef, fieldZero, northDirOffset, boreholePosition, fieldZeroToGridOffset, fieldOrientation, minGridDistance)
        }
        
        // Grid fitting runs once. The measured extent is widened by the borehole positions, and
        // measurement coordinates are converted to pixels with y negated so north points up. Later
        // calls keep that grid until resetGridFit.
        if (!gridFitted && (measurements.isNotEmpty() || boreholes.isNotEmpty()))
        {
            this.gridFitted = true
            val measuredField0 = FieldGeoUtils.getTotalFieldDimension(measurements)
            val containingRect = extendByBoreholes(measuredField0, boreholes)
            // Only when onHardDrive is set is the first borehole's position passed to the grid as
            // bhDepth; otherwise it is null.
            val bhDepth = if (onHardDrive && boreholes.isNotEmpty()) boreholes[0].borehole.position else null
            val coords = measurements.map { b -> FieldGeoUtils.convertMeterToBoreholePixel(b.measurement.x, -b.measurement.y, minGridDistance) }
            this.gridLayer.rebuildGrid(projectRef, fieldZero, northDirOffset, selectedBoreholeNumber, fieldOrientation, containingRect, gridSpacingX, gridSpacingY, bhDepth, coords)
        }
        
        // Without a project reference, the overlay projection and the sensor mapping keep their
        // previous values.
        if (projectRef != null)
        {
            val pZero = fieldZero ?: projectRef
            val positionWithAltitude = selectedBoreholeNumber?.geoPosition ?: pZero
            // The origin used for the grid (borehole, else field zero, else project reference) in
            // project coordinates, metres from the project reference. Both mappers below take
            // projected coordinates relative to it to turn them into field meters.
            val normOffset = positionWithAltitude.toProjectPoint(projectRef)
            this.overlayLayer.projection = { projectPoint: Coordinate ->
                val fieldPoint = FieldPoint.relativeTo(projectPoint, normOffset, fieldOrientation)
                val pixelPoint = FieldGeoUtils.convertMeterToBoreholePixel(fieldPoint.x, -fieldPoint.y, minGridDistance)
                ScreenPoint.fromPixel(pixelPoint.x, pixelPoint.y)
            }
            sensorLayer.rotation = fieldOrientation
            sensorLayer.positionMapper = { east: Float, north: Float ->
                val relativePoint = FieldPoint.relativeTo(Coordinate.of(east, north), normOffset, fieldOrientation)
                FieldGeoUtils.convertMeterToBoreholePixel(relativePoint.x, -relativePoint.y, minGridDistance)
            }
            // This is the same pixels-per-metre factor that createTargetOverlay uses, so sensor
            // drawings and target overlay agree on the metre size.
            sensorLayer.scale = FieldGeoUtils.PIXEL_SCALE / this.minGridDistance
            sensorLayer.strokeScale = 2f
            updateSensorLayerArea()
        }
        
        if (boreholes.isNotEmpty())
        {
            // Markers are built on the main thread, where the marker array is also read. The
            // indicator and the viewport recalculation run on the lifecycle scope, so new markers
            // only get grouped and drawn after that work has finished.
            this.lifecycle.coroutineScope.launch()
            {
                // The indicator is shown with a null argument. It is hidden again only after all
                // markers have been added.
                loadingIndicatorRef?.onShowProgress(null)
                withContext(Dispatchers.Main)
                {
                    boreholes.forEach()
                    {
                        val selected: BoreholeEntity? = selectedBoreholeNumber
                        val isSelected = selected != null && selected.id == it.borehole.id
                        addOrUpdateBoreholeView(it, isSelected)
                    }
                }
                
                // Replaying the matrix after the markers exist lets grouping and the infinite-grid
                // fill take them into account.
                loadingIndicatorRef?.onHideProgress()
                val m = viewport.gestureHelper.matrix
                onViewportChanged(m)
            }
        }
    }
    
    // Both offsets point from project zero towards the grid. Negating and summing them gives
    // project zero in grid meters. With gridOffset (2, 3) and projectRefOffset (1, −1) the result
    // is (−3, −2).
    private fun getFieldPositionOfProjectZero(): FieldPoint
    {
        val gridOffset = FieldGeoUtils.getBhFieldZeroToGridOffset(this.fieldZero, this.projectSettings?.geoPosition, this.projectSettings?.position, this.fieldOrientation)
        val projectRefOffset = FieldGeoUtils.getProjectRefToFieldZeroOffset(this.projectRef, this.fieldZero, this.northDirOffset, this.fieldOrientation)
        gridOffset.x = gridOffset.x * -1f
        gridOffset.y = gridOffset.y * -1f
        projectRefOffset.x = projectRefOffset.x * -1f
        projectRefOffset.y = projectRefOffset.y * -1f
        return FieldPoint.of2d(projectRefOffset.x + gridOffset.x, projectRefOffset.y + gridOffset.y)
    }
    
    // The measurement must be set, because the !! throws otherwise. Y is negated because screen y
    // grows downward while field y points north.
    private fun setPixelPositionOfBoreholeView(view: BoreholeMarker)
    {
        // Infinite plans use the borehole's stored position directly. Other plans take the
        // position from fieldPositionProvider and apply it only after the grid was fitted.
        if (this.planType == ImportStatus.INFINITE)
        {
            val position = view.measurement!!.borehole.position
            val coords = FieldGeoUtils.convertMeterToBoreholePixel(position.x, position.y * -1, minGridDistance)
            view.x = coords.x
            view.y = coords.y
        }
        else
        {
            if (this.gridFitted)
            {
                val measuredFieldBhZero = getFieldPositionOfBorehole(view.measurement!!.borehole)
                val pixelPosition = FieldGeoUtils.convertMeterToBoreholePixel(measuredFieldBhZero.x, measuredFieldBhZero.y * -1f, minGridDistance)
                
                //Pixelpositionen des Views zuweisen
                view.x = pixelPosition.x
                view.y = pixelPosition.y
            }
        }
    }
    
    // fieldX and fieldY are field meters. When markers exist, the user chooses among the gap numbers and
    // the next free number. If there are no gaps, that last entry is taken directly.
    fun addBoreholeAtPosition(fieldX: Float,
                              fieldY: Float
                             )
    {
        // The source's count() is the lowest number offered. Without a source it is 1.
        val nextBoreholeNumber = this.boreholeSourceRef?.count() ?: 1
        if (this.allBoreholeViews.size() > 0)
        {
            // Example: markers 1, 2 and 5 with count 3 give [3, 4, 6]. The spinner then preselects
            // the last entry, 6, which is the next free number.
            val missingNumbers: List<Int> = this.getMissingBoreholeNumbers(nextBoreholeNumber)
            if (missingNumbers.size > 1)
            {
                val content: View = LayoutInflater.from(this.context).inflate(RLayout.dialog_borehole_number, null)
                val boreholeNumberSpinner: AfSpinner = content.findViewById<View>(RId.borholenumber_spinner) as AfSpinner
                val items: List<AfSpinner.Item> = missingNumbers.map {
                    AfSpinner.Item(this.context.getString(RString.borehole_number, it, ""), null)
                }
    
                boreholeNumberSpinner.setData(items)
                boreholeNumberSpinner.selectItem(missingNumbers.size - 1, false)
                AlertDialog.Builder(this.context)
                    .setTitle(RString.add_borehole_title)
                    .setMessage(RString.add_borehole_message)
                    .setView(content)
                    .setPositiveButton(RString.ok)
                    { _, _ ->
                        val source = boreholeSourceRef
                        if (source != null)
                        {
                            // The spinner index maps straight into missingNumbers because the
                            // items were built in the same order.
                            val number = missingNumbers[boreholeNumberSpinner.selection]
                            val du = FieldPoint.of2d(fieldX, fieldY)
                            source.remove(number, du)
                        }
                    }
                    .setNegativeButton(RString.cancel, null)
                    .show()
            }
            else
            {
                // There is only one candidate, the next free number, so no dialog is shown.
                val source = boreholeSourceRef
                if (source != null)
                {
                    val number = missingNumbers[0]
                    val du = FieldPoint.of2d(fieldX, fieldY)
                    source.remove(number, du)
                }
            }
        }
        else
        {
            val source = boreholeSourceRef
            if (source != null)
            {
                // With no markers yet, the number is the source count but at least 1, so a count
                // of 0 becomes 1.
                val number = Math.max(1, nextBoreholeNumber)
                val du = FieldPoint.of2d(fieldX, fieldY)
                source.remove(number, du)
            }
            
        }
    }
    
    // Creates a borehole through the source and adds its marker to the drawn set right away. An
    // explicit number is used as given, even if a marker already has it.
    fun addNextBoreholeView(boholeNumberOrNull: Int? = null)
    {
        val source = this.boreholeSourceRef ?: return
        val nextBoreholeNumber = source.count()
        var number: Int
        if (boholeNumberOrNull != null)
        {
            number = boholeNumberOrNull
        }
        else
        {
            // erste freie Nummer ab der nächsten Bohrlochnummer
            number = nextBoreholeNumber
            while (this.allBoreholeViews.containsKey(number))
            {
                number++
            }
        }
        // New boreholes are stacked along field y, one smallest spacing per number above count().
        // Example: with count 10, keys 10 and 11 taken and a spacing of 2, number 12 is placed at
        // y = 4 m.
        val offsetY = ((number - nextBoreholeNumber) * this.minGridDistance).toDouble()
        val po = FieldPoint.of2d(0f, offsetY.toFloat())
        val newBorehole = source.create(number, po)
        var bf: BoreholeContainer? = boreholesData.firstOrNull { it.borehole.number == number }
        if (bf == null)
        {
            bf = BoreholeContainer()
            bf.borehole = newBorehole
            bf.sensorTrack = null
        }
        // The marker is also added to selectedViews, so it is drawn before the next regrouping
        // rebuilds that set.
        val view = BoreholeMarker(this, viewSettings)
        
        view.measurement = bf
        this.allBoreholeViews.put(number, view)
        setPixelPositionOfBoreholeView(view)
        this.selectedViews.add(view)
    }
    
    // Reuses the marker stored under the borehole number if one exists. Only a newly created
    // marker is positioned; an existing one keeps its pixel position and just gets the new
    // container and selection state.
    fun addOrUpdateBoreholeView(borehole: BoreholeContainer, isSelected: Boolean)
    {
        var marker = this.allBoreholeViews.get(borehole.borehole.number)
        var doForLocalMarker = false
        if (marker == null)
        {
            doForLocalMarker = true
            marker = BoreholeMarker(this, viewSettings)
        }
        
        marker.measurement = borehole
        marker.setSelected(isSelected)
        
        if (doForLocalMarker)
        {
            this.allBoreholeViews.put(borehole.borehole.number, marker)
            setPixelPositionOfBoreholeView(marker)
        }
    }
    
    // When the cursor has no screen position yet, the pixel position of the field origin is used
    // instead.
    fun centerOnUserPosition()
    {
        val userScreenpos = this.cursorLayer.screenPosition ?: run {
            val origin = FieldGeoUtils.convertMeterToBoreholePixel(0f, 0f, 1f)
            ScreenPoint.fromPixel(origin.x, origin.y)
        }
        this.viewport.centerOn(userScreenpos)
    }
    
    // Steps the focus through markers in ascending number order and wraps at both ends. With three
    // markers, forward from index 2 goes to 0 and backward from 0 goes to 2. The same checks reset
    // an index left out of range by removals.
    fun moveFocus(z: Boolean)
    {
        if (this.allBoreholeViews.isEmpty())
        {
            return
        }
        if (z)
        {
            if (this.focusedPos < this.allBoreholeViews.size() - 1)
            {
                this.focusedPos++
            }
            else
            {
                this.focusedPos = 0
            }
        }
        else if (this.focusedPos in 1 until this.allBoreholeViews.size())
        {
            this.focusedPos--
        }
        else
        {
            this.focusedPos = this.allBoreholeViews.size() - 1
        }
        
        //Bohrloch auswählen
        selectBoreholeNumber(allBoreholeViews.valueAt(focusedPos).measurementId)
    }
    
    // A negative number clears the selection at once. Non-infinite plans select only an existing
    // marker; for an unknown number the selection stays null, no callback fires and the view does
    // not move.
    fun selectBoreholeNumber(bhNumber: Int)
    {
        val logger = Logger.tag("BhPlanView" + EventCategory.EVENT.label)
    
        logger.i("Select Borehole: %d", bhNumber)
    
        if (bhNumber < 0)
        {
            this.selectedBoreholeView = null
        }
    
        // Infinite plans first make sure markers exist from count() upward inside a coroutine. The
        // selection and centring happen in that coroutine, once those markers are there.
        if (this.planType == ImportStatus.INFINITE)
        {
            // This is the number of grid rows that fit the view height, plus one. With a height of
            // 1000 px and 100 px per spacing it is 11, so markers up to bhNumber + 11 are ensured.
            val visibleRows = (height / FieldGeoUtils.convertMeterToBoreholePixel(0f, minGridDistance, minGridDistance).y).roundToInt() + 1
            val boreholeNumber = this.boreholeSourceRef?.count() ?: 1
            var lastBoreholeNumber = visibleRows + bhNumber
    
            lifecycle.coroutineScope.launch()
            {
                loadingIndicatorRef?.onShowProgress(null)
    
                withContext(Dispatchers.Main)
                {
                    // höchstens 3000 Bohrlöcher auf einmal anlegen
                    if (lastBoreholeNumber - boreholeNumber > 3000)
                    {
                        lastBoreholeNumber = boreholeNumber + 3000
                    }
                    // Each missing key in the range triggers one addNextBoreholeView call. That
                    // call picks its own number, the first free key from count().
                    for (bhNr: Int in boreholeNumber..lastBoreholeNumber)
                    {
                        if (allBoreholeViews.get(bhNr) == null)
                        {
                            addNextBoreholeView()
                        }
                    }
                }
    
                loadingIndicatorRef?.onHideProgress()
                // The selection is read after the markers were added, so a number created in this
                // pass can be found.
                this@BoreholePlanView.selectedBoreholeView = allBoreholeViews.get(bhNumber)
                this@BoreholePlanView.selectedBoreholeView?.let()
                { selectedBoreholeView ->
                    onBoreholeSelectedRef?.invoke(selectedBoreholeView.measurement)
                    
                    //Zu neuer Bohrlochposition zentrieren
                    val pixelFromBoreholeUpdate = -selectedBoreholeView.x + this@BoreholePlanView.width / 2f
                    // The translation puts the marker at the view centre. For example, a marker at
                    // x 300 in an 800 px wide view gives 100, which moves it to 400.
                    val pixelToBoreholeUpdate = -selectedBoreholeView.y + this@BoreholePlanView.height / 2f
                    this@BoreholePlanView.viewport.animateTo(pixelFromBoreholeUpdate, pixelToBoreholeUpdate, 1f)
                }
            }
        }
        else
        {
            // Non-infinite plans only select existing markers; nothing is created here.
            this.selectedBoreholeView = this.allBoreholeViews.get(bhNumber)
            this.selectedBoreholeView?.let()
            { selectedBoreholeView ->
                onBoreholeSelectedRef?.invoke(selectedBoreholeView.measurement)
    
                //Zu neuer Bohrlochposition zentrieren
                val pixelFromBoreholeUpdate = -selectedBoreholeView.x + this.width / 2f
                val pixelToBoreholeUpdate = -selectedBoreholeView.y + this.height / 2f
                this.viewport.animateTo(pixelFromBoreholeUpdate, pixelToBoreholeUpdate, 1f)
            }
        }
    }
    
    /**
     * Fasst nahe beieinander liegende Bohrlöcher im Bereich zu Gruppen zusammen
     */
    fun groupVisibleBoreholeViews(area: RectF)
    {
        // Both drawn sets are rebuilt from scratch. An empty area therefore leaves no markers or
        // groups to draw.
        val selectedBorehole: List<BoreholeMarker> = this.getBoreholeViewsIn(area)
        this.groupViews.clear()
        this.selectedViews.clear()
        if (selectedBorehole.isEmpty())
        {
            return
        }
        val cells: MutableMap<Point, MutableList<BoreholeMarker>> = HashMap<Point, MutableList<BoreholeMarker>>()
        // The cell edge is a third of the first marker's bound width, truncated to an int. With a
        // width of 90 px the cells are 30 px, so a marker at (65, 10) lands in cell (2, 0). toInt
        // truncates toward zero, so cell 0 covers both sides of each axis.
        val bhPixelWidth = (selectedBorehole[0].bounds.width() / 3.0f).toInt()
        var j = 0
        val selectedBoreholeSize = selectedBorehole.size
        while (j < selectedBoreholeSize)
        {
            val marker = selectedBorehole[j]
            val cell = Point((marker.x / bhPixelWidth.toFloat()).toInt(), (marker.y / bhPixelWidth.toFloat()).toInt())
            val boreholesOfCell = cells[cell]
            if (boreholesOfCell == null)
            {
                val newCellItems: MutableList<BoreholeMarker> = ArrayList()
                newCellItems.add(marker)
                cells[cell] = newCellItems
            }
            else
            {
                boreholesOfCell.add(marker)
            }
            j++
        }
        // A single list is cleared and refilled for every cell that starts a cluster.
        val aggregatedCellItems: MutableList<BoreholeMarker> = ArrayList()
        val processedCells: MutableSet<Point> = HashSet<Point>()
        // Each unprocessed cell takes in the markers of its eight neighbours that are not
        // processed yet, and marks those neighbours as processed. A marker thus ends up in at most
        // one cluster, and which cell takes in which depends on the HashMap iteration order.
        for ((cell: Point, value) in cells)
        {
            if (processedCells.contains(cell))
            {
                continue
            }
            aggregatedCellItems.clear()
            aggregatedCellItems.addAll(value)
            processedCells.add(cell)
            val cellX = cell.x
            val cellY = cell.y
            
            for (x in (cellX - 1)..(cellX + 1))
            {
                for (y in (cellY - 1)..(cellY + 1))
                {
                    if (x == cellX && y == cellY)
                    {
                        continue
                    }
                    val neighborCell = Point(x, y)
                    if (!processedCells.contains(neighborCell))
                    {
                        processedCells.add(neighborCell)
                        val neighborValues = cells[neighborCell]
                        if (neighborValues != null)
                        {
                            aggregatedCellItems.addAll(neighborValues)
                        }
                    }
                }
            }
            // A lone marker is drawn on its own. If it has the same number as the current
            // selection, it becomes the selected marker and takes over the old marker's
            // measurement.
            val itemCount: Int = aggregatedCellItems.size
            if (itemCount == 1)
            {
                val bhView = aggregatedCellItems[0]
                val selBh = this.selectedBoreholeView
                this.selectedViews.add(bhView)
                if (selBh == null || selBh.measurementId != bhView.measurementId)
                {
                    continue
                }
                bhView.measurement = selBh.measurement
                this.selectedBoreholeView = bhView
            }
            else
            {
                // Clusters of two or more become one group view. onDraw draws it and findObjectsAt
                // hit-tests it in place of its members.
                if (aggregatedCellItems.size <= 1)
                {
                    continue
                }
                val view = BoreholeGroupView(this.context)
                view.setBoreholeViews(aggregatedCellItems)
                this.groupViews.add(view)
            }
        }
    }
    
    // Only the marker's anchor point is tested, so a marker whose anchor lies just outside the
    // area is left out even if it overlaps. The result is sorted by measurementId, ascending.
    fun getBoreholeViewsIn(area: RectF): List<BoreholeMarker>
    {
        val allBoreholes: MutableList<BoreholeMarker> = ArrayList()
        val bhViewCount: Int = this.allBoreholeViews.size()
        for (i in 0 until bhViewCount)
        {
            val marker: BoreholeMarker = this.allBoreholeViews.valueAt(i) ?: continue
            if (area.contains(marker.x, marker.y))
            {
                allBoreholes.add(marker)
            }
        }
        allBoreholes.sortWith { b1, b2 -> b1.measurementId.compareTo(b2.measurementId) }
        return allBoreholes
    }
    
    // Used when zoomed in. Every marker whose anchor lies in the area is drawn individually, and
    // groups are dropped.
    fun showAllVisibleBoreholeViews(area: RectF)
    {
        val bhViewsVisible: MutableList<BoreholeMarker> = ArrayList()
        val bhViewCount: Int = allBoreholeViews.size()
        for (i in 0 until bhViewCount)
        {
            val marker: BoreholeMarker? = allBoreholeViews.valueAt(i)
            if (marker != null && area.contains(marker.x, marker.y))
            {
                bhViewsVisible.add(marker)
            }
        }
        this.groupViews.clear()
        this.selectedViews.clear()
        this.selectedViews.addAll(bhViewsVisible)
    }
    
    // When zoomed in, project zero is a single point whose stroke width is divided by the scale,
    // so it keeps the same screen width after the canvas concat. When zoomed out, a star icon is
    // drawn, faded when a visible marker lies within 0.2 m of it.
    fun drawProjectZeroMarker(canvas: Canvas, scale: Float, zoomLevel: Int)
    {
        val projectZeroFieldPos = getFieldPositionOfProjectZero()
        if (zoomLevel > 0)
        {
            this.strokePaint.strokeWidth = this.pointStrokeWidth / scale
            val projectZeroScreenPosition = FieldGeoUtils.convertMeterToBoreholePixel(projectZeroFieldPos.x, -projectZeroFieldPos.y, this.minGridDistance)
            canvas.drawPoint(projectZeroScreenPosition.x, projectZeroScreenPosition.y, this.strokePaint)
            return
        }
        //check Alpha
        var boreholeOnProjectZero = false
        val projectZeroPixel = FieldGeoUtils.convertMeterToBoreholePixel(projectZeroFieldPos.x, -projectZeroFieldPos.y, this.minGridDistance)
        // 0.2 m is converted to pixels with the same metre unit the markers use.
        val tolerance = FieldGeoUtils.meterToPixel(0.2f, this.minGridDistance).toDouble()
        for (bhView: BoreholeMarker in this.selectedViews)
        {
            val pixelPosX = bhView.x.toDouble()
            val pixelPosY = bhView.y.toDouble()
            if (GeoMath.isBetween(pixelPosX, projectZeroPixel.x - tolerance, projectZeroPixel.x + tolerance) &&
                GeoMath.isBetween(pixelPosY, projectZeroPixel.y - tolerance, projectZeroPixel.y + tolerance)
            )
            {
                // Only the alpha is lowered here. The colour stays whatever the shared textPaint
                // held from the previous draw.
                this.textPaint.alpha = 50
                boreholeOnProjectZero = true
                break
            }
        }
        if (!boreholeOnProjectZero)
        {
            this.textPaint.color = resources.getColor(RColor.primary)
            this.textPaint.alpha = 100
        }
        // The star is a 100 px square centred on the project-zero pixel and uses the paint's
        // current alpha.
        val drawableStar = VectorDrawableCompat.create(resources, RDrawable.project_zero, null)
        if (drawableStar != null)
        {
            val starX = FieldGeoUtils.meterToPixel(projectZeroFieldPos.x, this.minGridDistance)
            drawableStar.setBounds((starX - 50f).toInt(),
                                   FieldGeoUtils.meterToPixel(-projectZeroFieldPos.y, this.minGridDistance).toInt() - 50,
                                   (FieldGeoUtils.meterToPixel(projectZeroFieldPos.x, this.minGridDistance) + 50f).toInt(),
                                   FieldGeoUtils.meterToPixel(-projectZeroFieldPos.y, this.minGridDistance).toInt() + 50)
            drawableStar.setAlpha(this.textPaint.alpha)
            drawableStar.draw(canvas)
        }
    }
    
    // Field zero lies at the negated offset from field zero to the grid. When zoomed in it is
    // drawn as a dot; when zoomed out, as an X that fades while a visible marker sits at that
    // position.
    fun drawFieldZeroMarker(canvas: Canvas, scale: Float, zoomLevel: Int)
    {
        val fieldZeroToGridOffset = FieldGeoUtils.getBhFieldZeroToGridOffset(
            this.fieldZero,
            this.projectSettings?.geoPosition,
            this.projectSettings?.position,
            this.fieldOrientation
                                                                            )
        val pixelFromOriginUpdate = -fieldZeroToGridOffset.x
        val pixelToOriginUpdate = -fieldZeroToGridOffset.y
        if (zoomLevel > 0)
        {
            this.strokePaint.strokeWidth = this.pointStrokeWidth / scale
            val starScreen = FieldGeoUtils.convertMeterToBoreholePixel(pixelFromOriginUpdate, -pixelToOriginUpdate, this.minGridDistance)
            canvas.drawPoint(starScreen.x, starScreen.y, this.strokePaint)
            return
        }
        var boreholeUnderOrigin = false
        val selectedIterator: Iterator<BoreholeMarker> = this.selectedViews.iterator()
        while (selectedIterator.hasNext())
        {
            val bhView = selectedIterator.next()
            val pixelPosX = bhView.x.toDouble()
            val pixelPosY = bhView.y.toDouble()
            if (GeoMath.isBetween(pixelPosX, pixelFromOriginUpdate - 0.2, pixelFromOriginUpdate + 0.2) &&
                GeoMath.isBetween(pixelPosY, pixelToOriginUpdate - 0.2, 0.2 + pixelToOriginUpdate)
            )
            {
                this.textPaint.alpha = 50
                boreholeUnderOrigin = true
                break
            }
        }
        if (!boreholeUnderOrigin)
        {
            this.textPaint.alpha = 100
            this.textPaint.color = ContextCompat.getColor(
                this.context,
                RColor.primary
                                                         )
        }
        // The text bounds centre the X: half its width is subtracted from x, and half its height
        // is added to y, because drawText places text on its baseline.
        val bounds: Rect = Rect()
        this.textPaint.getTextBounds("X", 0, 1, bounds)
        canvas.drawText(
            "X",
            FieldGeoUtils.meterToPixel(
                pixelFromOriginUpdate,
                this.minGridDistance
                ) - bounds.width() / 2.0f,
            FieldGeoUtils.meterToPixel(
                -pixelToOriginUpdate,
                this.minGridDistance
                ) + bounds.height() / 2.0f,
            this.textPaint
                       )
    }
    
    // The origin is project zero in pixels when a project reference exists, otherwise (0, 0). The
    // overlay starts with an identity projector, and onDraw replaces it on every frame with one
    // that maps through the viewport matrix.
    fun createTargetOverlay(): TargetOverlay
    {
        var origin = PointF(0f, 0f)
        if (projectRef != null)
        {
            val fieldPositionOfProjectZero = getFieldPositionOfProjectZero()
            origin = FieldGeoUtils.convertMeterToBoreholePixel(fieldPositionOfProjectZero.x, -fieldPositionOfProjectZero.y, minGridDistance)
        }
        val scale = FieldGeoUtils.PIXEL_SCALE / minGridDistance
        val overlay = TargetOverlay(context, origin, scale)
        val northDirGridStartToProjRefOffset = FieldGeoUtils.getNorthDirGridStartToProjRefOffset(projectRef, projectSettings?.geoPosition, projectSettings?.position)
        overlay.setProjectionOffsets(northDirGridStartToProjRefOffset, projectSettings?.position, fieldOrientation)
        overlay.setProjector { point: PointF -> point }
        targetOverlay = overlay
        return overlay
    }
    
    // Infinite plans have no fixed bounds to centre on, so the matrix is only replayed to refresh
    // grouping and filling.
    fun resetZoom()
    {
        if (planType != ImportStatus.INFINITE)
        {
            this.viewport.centerIfUnzoomed(this.gridLayer.bounds)
        }
        else
        {
            val m = viewport.gestureHelper.matrix
            onViewportChanged(m)
        }
    }
    
    // Replaying the matrix rebuilds the sets of drawn markers and groups, so the removed marker
    // disappears from them too.
    fun removeBoreholeView(borholeNumber: Int)
    {
        this.allBoreholeViews.remove(borholeNumber)
        val m = viewport.gestureHelper.matrix
        onViewportChanged(m)
    }
    
    // Index 0 holds the lowest borehole number.
    fun selectFirstBorehole()
    {
        if (!this.allBoreholeViews.isEmpty())
        {
            val borehole = this.allBoreholeViews.valueAt(0)
            if (borehole != null)
            {
                selectBoreholeNumber(borehole.measurementId)
            }
        }
    }
    
    // Clearing gridFitted lets the next updateFieldSpecificValues call that carries data rebuild
    // the grid.
    fun resetPlan()
    {
        this.allBoreholeViews.clear()
        this.selectedViews.clear()
        this.groupViews.clear()
        this.gridLayer.clear()
        this.resetGridFit()
    }
    
    // postInvalidate may be called from any thread, unlike invalidate.
    fun updateUserPosition(du: FieldPoint, orientation: Float?)
    {
        this.cursorLayer.update(
            du,
            orientation,
            this.minGridDistance
                               )
        postInvalidate()
    }
    
    fun updateMapTiles()
    {
        // Tiles need a geographic anchor: field zero, or else the project reference. With neither,
        // or with the map hidden, nothing loads.
        val orientationUpdate = fieldZero ?: projectRef
        if (mapLayer.isVisible() && orientationUpdate != null)
        {
            mapLayer.loadTiles(viewport.screenCenterGeoPos(orientationUpdate, fieldOrientation, minGridDistance))
        }
    }
    
    /**
     * Legt im unendlichen Raster so lange neue Bohrlöcher an, bis der sichtbare Bereich gefüllt ist
     */
    fun fillInfiniteGrid(scale: Matrix)
    {
        // Indices 1 and 2 of the helper's array are used as the y translation and the scale.
        val fa = FieldGeoUtils.getXYAndScaleValueFromMatrix(scale)
        val translationY = fa[1]
        val zoomScale = fa[2]
        val bhViewsWithinWindow = getBoreholeViewsIn(gridRectBounds)
        // Dividing the translation by the scale gives the content shift in unscaled pixels.
        val zoom = translationY / zoomScale
        // The start is the topmost visible marker's y, negated. With no visible marker it is
        // Float.MIN_VALUE, the smallest positive float, so filling starts near zero.
        var eval: Float =
            if (bhViewsWithinWindow.isNotEmpty())
            {
                (bhViewsWithinWindow.minOfOrNull { it.y } ?: 0f) * -1.0f
            }
            else Float.MIN_VALUE
        var elementCount = 0
        // Each new marker adds one spacing in pixels. Example: translation 500 and scale 2 give
        // 250, and a topmost marker at y −100 gives a start of 100. At 50 px per spacing, three
        // markers are added (150, 200, 250). The counter stops the loop after 3002 additions.
        while (eval < zoom)
        {
            this.addNextBoreholeView()
            eval += FieldGeoUtils.meterToPixel(this.minGridDistance, this.minGridDistance)
            if (elementCount++ > 3000)
            {
                break
            }
        }
    }
    
    // Everything drawn between save and restore is in content coordinates, transformed by the
    // viewport matrix.
    public override fun onDraw(canvas: Canvas)
    {
        super.onDraw(canvas)
        canvas.save()
        
        //Gesten in eine leere Matrix einarbeiten und diese auf das
        //Canvas anwenden
        val viewportMatrix = this.viewport.gestureHelper.matrix
        val scaleUpdate = this.viewport.scale
        val zoomLevelUpdate = this.viewport.zoomLevel
        // Later layers paint over earlier ones. Map tiles are at the bottom, followed by the
        // overlays, grid, markers, groups, labels and origin markers, with the cursor on top.
        canvas.concat(viewportMatrix)
        this.mapLayer.draw(canvas)
        this.overlayLayer.draw(canvas)
        sensorLayer.draw(canvas)
        
        
        this.gridLayer
            .drawGrid(
                canvas,
                this.gridRectBounds,
                this.planType == ImportStatus.INFINITE,
                this.gridSpacingX,
                this.gridSpacingY
                     )
        // A marker is drawn as selected when its number equals the selected marker's number, so a
        // marker replaced by regrouping still shows as selected.
        for (marker in selectedViews)
        {
            marker.drawMarker(canvas, scaleUpdate, zoomLevelUpdate,
                        this.selectedBoreholeView?.let { it.measurementId == marker.measurementId } ?: false, this.isFocused)
        }
        for (view in this.groupViews)
        {
            view.draw(canvas, scaleUpdate, zoomLevelUpdate, selectedBoreholeView?.measurementId ?: -1)
        }
        
        this.gridLayer.drawLabels(canvas, gridRectBounds, zoomLevelUpdate, scaleUpdate)
        drawProjectZeroMarker(canvas, scaleUpdate, zoomLevelUpdate)
        drawFieldZeroMarker(canvas, scaleUpdate, zoomLevelUpdate)
        // The cursor is drawn only once an entity is held as projectSettings.
        if (projectSettings != null)
        {
            this.cursorLayer.draw(canvas)
        }
        // After restore, the canvas is back in screen coordinates.
        canvas.restore()
        val overlay = targetOverlay
        if (overlay != null)
        {
            overlay.setZoom(scaleUpdate)
            // Points are mapped through the same matrix the canvas used, by way of the shared
            // pointBuffer. Overlay elements therefore line up with the content although they are
            // drawn without the transform.
            overlay.setProjector()
            { input: PointF ->
                pointBuffer[0] = input.x
                pointBuffer[1] = input.y
                viewportMatrix.mapPoints(pointBuffer)
                input.set(pointBuffer[0], pointBuffer[1])
                input
            }
            overlay.draw(canvas)
        }
    
        // The media layer gets the matrix itself rather than a transformed canvas.
        val mediaLayer = mediaItemsLayer
        if (mediaLayer != null)
        {
            mediaLayer.draw(canvas, viewportMatrix)
        }
    }
    
    // Collects the markers that contain the screen point, then the groups. Grid hits are added
    // only in single-select mode, when nothing else was hit, no multi-selection exists and the
    // plan is not infinite. In multi-select mode the single selection is reported as null through
    // the callback.
    fun findObjectsAt(screenPos: ScreenPoint, multiSelect: Boolean): List<Locatable>
    {
        val objects: MutableList<Locatable> = ArrayList()
        for (marker in selectedViews)
        {
            if (marker.containsPoint(screenPos.x, screenPos.y))
            {
                objects.add(marker)
            }
        }
        for (group in this.groupViews)
        {
            if (group.isHit(screenPos.x, screenPos.y))
            {
                objects.add(group)
            }
        }
        if (multiSelect)
        {
            onBoreholeSelectedRef?.invoke(null)
        }
        else if (multiSelection.size == 0 && objects.isEmpty() && this.planType != ImportStatus.INFINITE)
        {
            val nearObjects = this.gridLayer.findHitsAt(screenPos.x, screenPos.y)
            objects.addAll(nearObjects)
        }
        // nach Abstand zum Berührungspunkt sortieren
        objects.sortWith { b1, b2 ->
            val c1 = b1.location
            // Sorting by the distance of each object's location from the tap puts the nearest
            // object first; onTap acts only on that one.
            val c2 = b2.location
            FieldGeoUtils.distance(screenPos.x, screenPos.y, c1.x, c1.y)
                .compareTo(FieldGeoUtils.distance(screenPos.x, screenPos.y, c2.x, c2.y))
        }
        return objects
    }
    
    // Checks the target overlay first, then visible media, then boreholes, and the first layer
    // that handles the tap ends processing. The single selection is cleared before any of these
    // checks.
    fun onTap(screenPos: ScreenPoint, longPress: Boolean)
    {
        this.selectedBoreholeView = null
        //Messmarker
        val overlaySelected = this.targetOverlay
        if (overlaySelected != null && overlaySelected.isEnabled() && overlaySelected.handleTap(this.context, screenPos, longPress))
        {
            clearSelection()
            invalidate()
            return
        }
        val media = this.mediaItemsLayer
        if (media != null && media.isVisible() && media.onTap(this.context, screenPos))
        {
            clearSelection()
            invalidate()
            return
        }
        
        //Bohrloch
        val multiSelActive = this.multiSelectEnabledRef || longPress
        // A long press or the permanent multi-select mode (multiSelActive) makes hits toggle
        // membership instead of selecting.
        val bhList: List<Locatable> = findObjectsAt(screenPos, multiSelActive)
        if (!bhList.isEmpty())
        {
            val firstAtClick: Locatable = bhList[0]
            if (firstAtClick is BoreholeMarker)
            {
                // A single selection needs single-select mode and an empty multi-selection;
                // otherwise the marker is toggled.
                if (!multiSelActive && this.multiSelection.size <= 0)
                {
                    this.selectedBoreholeView = firstAtClick
                    this.onBoreholeSelectedRef?.invoke(firstAtClick.measurement)
                }
                else
                {
                    this.toggleMultiSelection(firstAtClick)
                }
            }
            else if (firstAtClick is BoreholeGroupView)
            {
                // A group asks which of its members is meant, then applies the same rule to the
                // choice: select it, or toggle it.
                if (!multiSelActive && this.multiSelection.size <= 0)
                {
                    firstAtClick.showChooser(
                        this.context,
                        screenPos.x,
                        screenPos.y)
                    { boreholeView: BoreholeMarker ->
                        this.selectedBoreholeView = boreholeView
                        this.onBoreholeSelectedRef?.invoke(boreholeView.measurement)
                        invalidate()
                    }
                }
                else
                {
                    firstAtClick.showChooser(this.context, screenPos.x, screenPos.y) { toggleMultiSelection(it) }
                }
            }
            else if (!multiSelActive && this.multiSelection.isEmpty() && this.boreholeSourceRef != null && this.gridLayer.handleHit(firstAtClick))
            {
                // A grid hit accepted by the grid layer deselects any borehole. This requires
                // single-select mode, no multi-selection and a borehole source.
                this.onBoreholeSelectedRef?.invoke(null)
            }
            invalidate()
        }
        else
        {
            // A tap on empty space ends both the single selection and the multi-selection.
            clearSelection()
            invalidate()
        }
    }
    
    // Null clears the whole multi-selection. A marker is refused with a toast when it has no
    // measurement or no sectors, or when its borehole already has mdAngles.
    fun toggleMultiSelection(data: BoreholeMarker?)
    {
        if (data != null)
        {
            if (data.measurement == null || !data.hasSectors())
            {
                Toast.makeText(
                    this.context,
                    this.context.getString(RString.borehole_not_measured),
                    Toast.LENGTH_LONG
                              ).show()
                return
            }
            if (data.measurement!!.borehole.mdAngles != null)
            {
                Toast.makeText( this.context, this.context.getString(RString.borehole_already_assigned), Toast.LENGTH_LONG ).show()
                return
            }
            // Starting a multi-selection while the permanent multi-select mode is off shows a
            // toast and vibrates for 100 ms after no delay. Repeat index −1 plays the pattern
            // once.
            if (this.multiSelection.size == 0 && !this.multiSelectEnabledRef)
            {
                Toast.makeText(
                    this.context,
                    this.context.getString(RString.multiselection_started),
                    Toast.LENGTH_SHORT
                              ).show()
                val pattern = longArrayOf(0, 100)
                val v = this.context
                        .getSystemService(Context.VIBRATOR_SERVICE)
                        as Vibrator?
                v?.vibrate(pattern, -1)
            }
            // A marker already in the set is removed; any other is added.
            if (this.multiSelection.contains(data))
            {
                this.multiSelection.remove(data)
            }
            else if (data.hasSectors())
            {
                this.multiSelection.add(data)
            }
        }
        else
        {
            this.multiSelection.clear()
        }
        this.invalidate()
    }
    
    // Grid taps arrive in field meters and go straight to addBoreholeAtPosition.
    override fun onPointSelected(px: Float, py: Float)
    {
        addBoreholeAtPosition(px, py)
    }
    
    override fun getColorScale(sensorType: SensorType): ColorScale?
    {
        return this.colorTableProviderRef.getColorScale(sensorType)
    }
    
    // Runs on ON_DESTROY and undoes the listener registration made in init.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroy()
    {
        CarrierManager.getInstance().removeEventListener(positionListener)
    }
    
    // Compares by measurementId, not identity, so a marker rebuilt under the same number still
    // shows as highlighted.
    override fun isHighlighted(bhView: BoreholeMarker): Boolean
    {
        return multiSelection.any { it.measurementId == bhView.measurementId }
    }
    
    override fun onTouchEvent(event: MotionEvent): Boolean
    {
        // The flag is true once a grid was fitted, or in infinite mode.
        return viewport.handleTouch(event, gridFitted || planType == ImportStatus.INFINITE)
    }
    
    // Clears the multi-selection and the single selection, then reports null to the selection
    // callback.
    fun clearSelection()
    {
        toggleMultiSelection(null)
        this.selectedBoreholeView = null
        onBoreholeSelectedRef?.invoke(null)
    }
    
    // A null entity maps to the field origin (0, 0).
    fun getFieldPositionOfBorehole(borehole: BoreholeEntity?): FieldPoint
    {
        return if (borehole != null)
            this.fieldPositionProvider.invoke(borehole)
        else
            FieldPoint.of2d(0f, 0f)
    }
    
    fun resetGridFit()
    {
        this.gridFitted = false
    }
    
    fun toggleSelectedInMultiSelection()
    {
        val m = this.selectedBoreholeView
        if (m != null)
        {
            this.toggleMultiSelection(m)
        }
    }
    
    fun clearMultiSelection()
    {
        this.toggleMultiSelection(null)
    }
    
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    {
        super.onSizeChanged(w, h, oldw, oldh)
        // The viewport needs the new size to compute visible rectangles and centring.
        this.viewport.onSizeChanged(w, h, oldw, oldh)
    }
    
    // Runs over every marker, not only the visible ones. The provider supplies a colour scale for
    // each marker's sensor type, and isRaw is passed through.
    fun updateColorScales(isRaw: Boolean)
    {
        val bhViewCount = allBoreholeViews.size()
        for (i in 0 until bhViewCount)
        {
            val bhView = allBoreholeViews.valueAt(i)
            if (bhView != null)
            {
                // Bohrlöcher mit Sensordaten erhalten die Farbskala des Metalldetektors
                val hasSensorData = bhView.measurement?.borehole?.mdAngles?.items?.isEmpty() == false
                bhView.updateSectors(colorTableProviderRef.getColorScale(if (hasSensorData) SensorType.METAL_DETECTOR else SensorType.MAGNETOMETER), isRaw)
            }
        }
        postInvalidate()
    }
    
    // Central refresh after any viewport or data change. The extent is corrected first, so the
    // visible rectangle is computed from the final matrix. That rectangle then drives marker
    // listing or grouping, grid points, the overlay filter and the line transforms.
    fun onViewportChanged(matrix: Matrix)
    {
        updateGridExtent()
        viewport.computeVisibleRect(gridRectBounds)
        // At zoom levels above 0 every marker is drawn; at level 0 nearby markers merge into
        // groups.
        if (viewport.zoomLevel > 0)
        {
            showAllVisibleBoreholeViews(gridRectBounds)
        }
        else
        {
            groupVisibleBoreholeViews(gridRectBounds)
        }
        gridLayer.updatePoints(gridRectBounds)
        // The overlay filter uses the geographic bounds of the view and is computed only while a
        // measurement id is set.
        if (overlayLayer.hasMeasurementId)
        {
            val he = viewport.computeBounds(
                projectRef,
                fieldZero,
                northDirOffset,
                fieldOrientation,
                minGridDistance
                                              )
            overlayLayer.applyFilter(he)
        }
        // Infinite plans reposition every marker on each change, which takes time proportional to
        // the total marker count. The size and spacing check skips this work before layout or
        // before a spacing is set.
        if (planType == ImportStatus.INFINITE)
        {
            if (this.getWidth() > 0 && getHeight() > 0 && minGridDistance > 0f)
            {
                val allBhCount = allBoreholeViews.size()
                for (i in 0 until allBhCount)
                {
                    val bhView = allBoreholeViews.valueAt(i)
                    if (bhView != null)
                    {
                        setPixelPositionOfBoreholeView(bhView)
                    }
                }
                gridLayer.transformLines(matrix, gridRectBounds)
            }
        }
        else if (gridFitted)
        {
            // Non-infinite grid lines are transformed only after the grid was fitted.
            gridLayer.transformLines(matrix, gridRectBounds)
        }
        this.invalidate()
    }
    
    // Only a visible sensor layer gets a new filter. A hidden one keeps its old area until it is
    // shown and refreshed again.
    fun updateSensorLayerArea()
    {
        if (sensorLayer.isVisible())
        {
            val f = viewport.computeBounds(projectRef, fieldZero, northDirOffset, fieldOrientation, minGridDistance)
            sensorLayer.setFilter(f)
        }
    }
    
    // Infinite plans fix x and clamp y, then add markers for newly uncovered rows. Fixed plans
    // clamp the viewport to the grid bounds.
    fun updateGridExtent()
    {
        if ( planType == ImportStatus.INFINITE )
        {
            viewport.centerXAndClampY()
            val viewportMatrix = viewport.gestureHelper.matrix
            fillInfiniteGrid(viewportMatrix)
        }
        else
        {
            val justified = gridLayer.bounds
            viewport.clampToGrid(justified)
        }
    }
    
    /**
     * Liefert die fehlenden Bohrlochnummern ab [minNumber] und als letzten Eintrag die nächste freie Nummer
     */
    fun getMissingBoreholeNumbers(minNumber: Int): List<Int>
    {
        // Walks the keys in ascending order, comparing each marker's measurementId with an
        // expected number that starts at 1. On a gap, the expected number is recorded if it is at
        // least minNumber, the index steps back, and the same marker is checked against the next
        // expected number. Example: numbers 1, 2 and 5 with minNumber 1 give 3 and 4, and 6 is
        // appended.
        val missingNumbers: MutableList<Int> = ArrayList()
        val existingNumbers: MutableList<Int> = ArrayList()
        var index = 0
        var expectedNumber = 1
        while (index < allBoreholeViews.size())
        {
            val key = allBoreholeViews.keyAt(index)
            if (key >= 1)
            {
                val bhView = allBoreholeViews.get(key) ?: continue
                existingNumbers.add(bhView.measurementId)
                if (expectedNumber != bhView.measurementId)
                {
                    // fehlende Nummer merken und dieselbe Position erneut prüfen
                    if (expectedNumber >= minNumber)
                    {
                        missingNumbers.add(expectedNumber)
                    }
                    index--
                    expectedNumber++
                    if (missingNumbers.size > 100)
                    {
                        // Stops once more than 100 gaps have been collected.
                        break
                    }
                }
                else
                {
                    expectedNumber++
                }
            }
            index++
        }
        // The last entry is one above the highest number, but not below minNumber. With numbers 1
        // to 3 and minNumber 10 it is 10.
        missingNumbers.add(Math.max(minNumber, Collections.max(existingNumbers) + 1))
        return missingNumbers
    }
    
    //from measurement data and external sources (boreholes)
    fun extendByBoreholes(selectedBhPlan: RectF,
                          bhTrajectories: List<BoreholeContainer>): RectF
    {
        // Grows the measured rectangle to include each borehole's field position. A coordinate at
        // or beyond ±50000 m is ignored on its axis. Bottom holds the smallest northing and top
        // the largest, as in the input rectangle.
        var gridLeft = selectedBhPlan.left
        var gridBottom = selectedBhPlan.bottom
        var gridRight = selectedBhPlan.right
        var gridTop = selectedBhPlan.top
        for (bhDrill in bhTrajectories)
        {
            // Positions come from fieldPositionProvider, the same source used to place the
            // markers.
            val point = getFieldPositionOfBorehole(bhDrill.borehole)
            val easting: Float = point.x
            val northing: Float = point.y
            
            //linke Seite
            if (easting < gridLeft && easting > -50000.0f)
            {
                gridLeft = easting
            }
            
            //rechte Seite
            else if (easting > gridRight && easting < 50000.0f)
            {
                gridRight = easting
            }
            
            //untere Seite
            if (northing < gridBottom && northing > -50000.0f)
            {
                gridBottom = northing
            }
            
            //Obere Seite
            else if (northing > gridTop && northing < 50000.0f)
            {
                gridTop = northing
            }
        }
        // RectF takes its arguments as left, top, right, bottom.
        return RectF(gridLeft, gridTop, gridRight, gridBottom)
    }
    
    companion object
}
