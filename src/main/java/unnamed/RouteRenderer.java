/*
 * Turns sensor samples recorded along a driven track into coloured lines on a grid of 256 by 256
 * tile bitmaps. The three asynchronous calculate methods hand a task to throttledRunner. That task
 * turns each probe's label points into positioned points and chunked lines, stores them in
 * measurementRepository, and passes them to renderTrackToTiles. renderTrackToTiles finds every
 * tile the track touches, then either draws the lines onto cached bitmaps or marks those tiles
 * invalid in tileStore, depending on renderSync. The tile maps, the paint guarded by drawLock, the
 * colour scales and lastTimestamp are shared by these paths. renderTile redraws one tile from
 * stored segments and writes it as a PNG file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.webkit.ValueCallback;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Used either as the shared instance from getInstance or as a separate renderer from
 * createDetached. Both kinds read their repositories and scale preferences from the application
 * object when constructed.
 */
public class RouteRenderer implements ThrottledRunner.OverloadListener
{
    /**
     * Guards the single shared paint. drawLine and drawMarker set its colour and stroke width and
     * then draw inside this lock, so two tasks cannot interleave one colour with another's draw
     * call.
     */
    public static final Object drawLock = new Object();
    /**
     * Monitor for the second, locked null check in getInstance.
     */
    public static final Object instanceLock = new Object();

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check of getInstance also
     * sees the fully constructed renderer.
     */
    public static volatile RouteRenderer instance = null;

    // Dependencies
    public final FieldMeasurementRepository measurementRepository;
    /**
     * Holds the tile records and the per-track tile entries. getTile looks tiles up and inserts
     * them here, while mergeTiles and the non-synchronous branch of renderTrackToTiles insert
     * track-tile entries.
     */
    public final TileStore tileStore;

    // Compute
    public final Paint paint;
    /**
     * Runs the tasks built by the three asynchronous calculate methods and receives this renderer
     * as its overload listener. Each of those tasks calls onTaskFinished with itself as its last
     * step.
     */
    public final ThrottledRunner throttledRunner;

    // Results
    public final ConcurrentHashMap<MediaRecord, Bitmap> measurementTiles;
    /**
     * Keyed by the bitmap rather than the tile, so each bitmap gets exactly one Canvas that is
     * reused for every later line drawn on it.
     */
    public final ConcurrentHashMap<Bitmap, Canvas> measurementCanvases;

    /**
     * Same pairing for the compensated layer. Here these two maps are only read by getTileBitmaps
     * and tilesFor, handed to BitmapMergeTask and cleared; renderTrackToTiles draws into the
     * measurement maps only.
     */
    public final ConcurrentHashMap<MediaRecord, Bitmap> compensatedTiles;
    public final ConcurrentHashMap<Bitmap, Canvas> compensatedCanvases;

    // Reference
    public ColorScale magnetometerScale;
    public ColorScale metalDetectorScale;

    /**
     * Filter for calculateFieldLinesForProbes. When null, every probe's lines are returned;
     * otherwise only lines of probes with this type are returned, although all lines are still
     * stored.
     */
    public SensorType sensorType;

    /**
     * When true, renderTrackToTiles draws into the cached bitmaps. When false, it only records the
     * touched tiles as invalid and then drops the caches.
     */
    public boolean renderSync;

    /**
     * Stays -1 until the first getTile call, which overwrites it on every request. mergeTiles
     * publishes invalid tiles only when it is above zero.
     */
    public long lastTimestamp;

    /**
     * Writes the bitmap as PNG, replacing any existing file and creating missing folders. Every
     * failure is only printed, so the caller cannot tell whether the file was written. A path
     * without a parent folder makes getParentFile null, and the resulting exception lands in the
     * same catch.
     */
    public static void saveBitmap (Bitmap bitmap, String filePath)
    {
        FileOutputStream fileOutputStream = null;

        try
        {

            File file = new File(filePath);
            // Needed because tile paths from getTile sit in folders named after the entity and
            // time ids, and those folders may not exist yet.
            file.getParentFile().mkdirs();

            fileOutputStream = new FileOutputStream(filePath, false);
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The stream is closed even when compress or the folder creation failed, as long as it
            // had been opened.
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lazily creates the shared renderer with double-checked locking. The first call runs the
     * constructor, so the application object and its repositories and preferences must already be
     * available.
     */
    public static RouteRenderer getInstance()
    {
        //noinspection ConstantConditions,ConstantConditions
        if (instance == null)
        {
            synchronized (instanceLock)
            {
                //noinspection ConstantConditions,ConstantConditions
                if (instance == null)
                {
                    instance = new RouteRenderer();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a renderer that is not stored in instance. With renderSync false, its
     * renderTrackToTiles only invalidates tiles. With sensorType null, it returns lines of every
     * probe type. The constructor still runs its full setup first.
     */
    public static RouteRenderer createDetached()
    {
        RouteRenderer renderer = new RouteRenderer();
        renderer.renderSync = false;
        renderer.sensorType = null;
        return renderer;
    }

    /**
     * The order matters: initScales must run before loadSettings, because setScale writes into the
     * scales and would find them null otherwise.
     */
    public RouteRenderer()
    {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.measurementTiles = new ConcurrentHashMap<>();
        this.measurementCanvases = new ConcurrentHashMap<>();

        this.compensatedTiles = new ConcurrentHashMap<>();
        this.compensatedCanvases = new ConcurrentHashMap<>();

        sensorType = SensorType.MAGNETOMETER;
        // This renderer's empty onOverload receives the runner's overload notice.
        this.throttledRunner = new ThrottledRunner(this, 5);

        this.renderSync = true;

        initScales();

        this.tileStore = PrinotroApp.getInstance().getRepositories().getTileDao();
        this.measurementRepository = PrinotroApp.getInstance().getRepositories().getMeasurementDao();

        paint.setStrokeCap(Paint.Cap.BUTT);

        loadSettings();

        // Marks that no tile has been requested yet, so mergeTiles skips publishing invalid tiles
        // until getTile has run.
        this.lastTimestamp = -1;
    }

    /**
     * Runs as the merge callback. It drops every cached bitmap and canvas before switching, so
     * tiles of the old sensor are never drawn on with the new one. The merged map it receives is
     * not used here.
     */
    private void applySensorType(SensorType sensorType, Map parameter)
    {
        clearTiles();
        this.sensorType = sensorType;
    }

    /** The rendered tile bitmaps of the layer: the compensated tiles, or else the measurement tiles. */
    public Map<MediaRecord, Bitmap> getTileBitmaps(RenderLayer layer) {
        // Any layer other than COMPENSATED, including FILL, gets the measurement tiles.
        return layer == RenderLayer.COMPENSATED ? compensatedTiles : measurementTiles;
    }

    /**
     * Starts a BitmapMergeTask over all four tile maps and hands its result map to callback. If a
     * tile was requested before, the keys of measurementTiles are first queued on the executor as
     * invalid under lastTimestamp. That insert runs in the background and is not ordered against
     * the merge.
     */
    public void mergeTiles(
            RenderLayer layer,
            ValueCallback<Map<MediaRecord, Bitmap>> callback)
    {
        // Publish the current tiles as invalid before merging.

        if (lastTimestamp > 0)
        {
            // The list is filled here on the calling thread, from the tiles cached at call time,
            // before the executor runs the insert.
            List<TileRequest> invalid = new ArrayList<>();
            for (MediaRecord tile : measurementTiles.keySet())
            {
                invalid.add(toLongPair(tile, lastTimestamp));
            }
            AppExecutors.INSTANCE.getExecutor().execute(() -> tileStore.insertTrackTiles(invalid));
        }
        // The task gets the live maps, not copies, together with the current sensorType and the
        // requested layer.
        BitmapMergeTask bitmapMergeTask = new BitmapMergeTask(
                measurementTiles,
                compensatedTiles,
                measurementCanvases,
                compensatedCanvases,
                sensorType,
                layer,
                callback
        );
        bitmapMergeTask.executeOnExecutor(AppExecutors.instance.getExecutor(), new Void[]{null});
    }

    /**
     * Does nothing when the type is unchanged. For a new type, it merges the measurement tiles
     * first and switches only in the merge callback, so sensorType keeps its old value until then.
     * Renders that start meanwhile still filter by the old type.
     */
    public void setSensorType(final SensorType sensorType)
    {
        if (this.sensorType != sensorType)
        {
            if (sensorType == SensorType.MAGNETOMETER
                    || sensorType == SensorType.METAL_DETECTOR)
            {

                final RouteRenderer tmpThis = this;

                // Merge first, update afterwards
                mergeTiles(RenderLayer.MEASUREMENT,
                        (ValueCallback<Map<MediaRecord, Bitmap>>) parameter ->
                                tmpThis.applySensorType(sensorType, parameter)
                );


            }
            else
            {
                // Any other type, GPS included, is rejected before anything is merged or cleared.
                throw new UnsupportedOperationException("ONLY MAGNETOMETER AND METAL DETECTOR SUPPORTED");
            }
        }
    }

    /**
     * Shifts both points by the center offset on x and rotates each around itself along the track direction.
     */
    public final void alignHorizontal(final FieldPoint start, final FieldPoint end, final PointF centerPoint)
    {
        // The track direction from start to end, turned by 180 degrees. The same angle is used for
        // both points.
        float angle = (float) FieldGeoUtils.getAngleDegrees(start.getX(), start.getY(), end.getX(), end.getY()) + 180.0F;
        float originX = centerPoint.x;

        // Only x moves by the vehicle's centre offset; y is left unchanged here.
        float[] startPoint = new float[]{start.getX() - originX, start.getY()};
        float[] endPoint = new float[]{end.getX() - originX, end.getY()};

        Matrix matrix = new Matrix();

        // The rotation pivots on the unshifted point, so the offset swings around the original
        // position. For example, with an angle of 180 and a centre x of 10, start (100, 50) is
        // shifted to (90, 50) and rotates to (110, 50).
        matrix.preRotate(angle, start.getX(), start.getY());
        matrix.mapPoints(startPoint);

        // preRotate concatenates, so without this reset the end point would be mapped through both
        // rotations.
        matrix.reset();

        matrix.preRotate(angle, end.getX(), end.getY());
        matrix.mapPoints(endPoint);

        // The passed points are changed in place, which is why the calculate methods align copies.
        start.setX(startPoint[0]);
        start.setY(startPoint[1]);

        end.setX(endPoint[0]);
        end.setY(endPoint[1]);
    }

    /**
     * Shifts the start by the top offset and the end by the bottom offset on y and rotates each around itself
     * along the track direction.
     */
    public final void alignVertical(
            final FieldPoint start,
            final FieldPoint end,
            final PointF topPoint,
            final PointF bottomPoint
    )
    {
        // Recomputed from the points as they are now. When alignHorizontal ran first, this angle
        // comes from the already shifted points.
        float angle = (float) FieldGeoUtils.getAngleDegrees(start.getX(), start.getY(), end.getX(), end.getY()) + 180.0F;

        // The start uses the top offset and the end uses the bottom offset, each only on y.
        float[] startPoint = new float[]{start.getX(), start.getY() - topPoint.y};
        float[] endPoint = new float[]{end.getX(), end.getY() - bottomPoint.y};

        Matrix matrix = new Matrix();

        matrix.preRotate(angle, start.getX(), start.getY());
        matrix.mapPoints(startPoint);

        // Cleared for the same reason as in alignHorizontal: the second preRotate must not stack
        // on the first.
        matrix.reset();

        matrix.preRotate(angle, end.getX(), end.getY());
        matrix.mapPoints(endPoint);

        start.setX(startPoint[0]);
        start.setY(startPoint[1]);

        end.setX(endPoint[0]);
        end.setY(endPoint[1]);
    }

    /**
     * Any type other than MAGNETOMETER, GPS included, sets the metal detector scale.
     */
    public void setScale(final SensorType sensorType, int maxValue)
    {
        if (sensorType == SensorType.MAGNETOMETER)
        {
            magnetometerScale.setMaxValue(maxValue);
        }
        else
        {
            metalDetectorScale.setMaxValue(maxValue);
        }
    }

    /**
     * Each preference is either "AUTO" or an integer string. "AUTO", or text that does not parse,
     * keeps the default of 10. For example, "25" gives 25, while "abc" prints a stack trace and
     * leaves 10.
     */
    public final void loadSettings()
    {
        int maxMago = 10;
        String magoSettings = PrinotroApp.getInstance().getPreferences().getMagnetometerScale();
        if (!magoSettings.equals("AUTO"))
        {
            try
            {
                maxMago = Integer.parseInt(magoSettings);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Runs even when parsing failed, so the scale always receives a value.
        setScale(SensorType.MAGNETOMETER, maxMago);

        int maxMDetector = 10;
        String mdeSettings = PrinotroApp.getInstance().getPreferences().getMetalDetectorScale();
        if (!mdeSettings.equals("AUTO"))
        {
            try
            {
                maxMDetector = Integer.parseInt(mdeSettings);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        setScale(SensorType.METAL_DETECTOR, maxMDetector);
    }

    /**
     * Schedules the aligned straight-track calculation on throttledRunner and returns at once. A
     * null vehicle is logged and nothing is scheduled. Sets renderSync to true before scheduling,
     * so even a detached renderer draws into bitmaps from then on. progressCallback must not be
     * null, because the task calls it without a check.
     */
    public void calculateLinearTrackPositions(
            final long startTime,
            final long endTime,
            final FieldPoint start,
            final FieldPoint end,
            final float effectWidth,
            final Map<Probe2, List<LabelPoint>> labelPoints,
            final Map<Probe2, MarkerItem> seposMarkers,
            final Vehicle vehicle,
            final ProgressCallback progressCallback)
    {
        if (vehicle == null)
        {
            Logger2.e("calculateLinearTrackPositions: VEHICLE IS NULL");
            return;
        }
        // Set before the task is queued, so it is already in effect when renderTrackToTiles runs
        // on the runner.
        this.renderSync = true;
        final Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                calculateLinearTrackPositionsSync(
                        startTime,
                        endTime,
                        start,
                        end,
                        effectWidth,
                        labelPoints,
                        seposMarkers,
                        vehicle,
                        progressCallback
                );

                // Reported after renderTrackToTiles has sent its own progress steps, which end at
                // 90 on the non-synchronous branch.
                progressCallback.update(90, true);
                throttledRunner.onTaskFinished(this);
            }
        };
        throttledRunner.execute(task);
    }

    /**
     * Does the work of calculateLinearTrackPositions on the calling thread. It aligns copies of
     * the end points to the vehicle, builds lines for every probe, stores them, and renders them
     * into tiles. The caller's start and end are left unchanged.
     */
    public void calculateLinearTrackPositionsSync(
            long startTime,
            long endTime,
            final FieldPoint start,
            final FieldPoint end,
            final float effectWidth,
            final Map<Probe2, List<LabelPoint>> labelPoints,
            final Map<Probe2, MarkerItem> sepMarkers,
            final Vehicle vehicle,
            ProgressCallback progressCallback
    )
    {
        if (vehicle == null)
        {
            Logger2.e("calculateLinearTrackPositionsSyncronous: VEHICLE IS NULL");
            return;
        }

        // Work on a copy
        FieldPoint startCopy = FieldPoint.copyOf(start);
        FieldPoint endCopy = FieldPoint.copyOf(end);

        // Horizontal alignment must come first: alignVertical computes its angle from the points
        // moved here, so swapping the two calls changes the result.
        alignHorizontal(
                startCopy,
                endCopy,
                vehicle.getCenterPoint()
        );

        alignVertical(
                startCopy,
                endCopy,
                vehicle.getTopPoint(),
                vehicle.getBottomPoint()
        );

        // The null angle makes the line calculation derive the direction from the aligned points.
        // endTime becomes the timestamp stored with every point and line.
        Map<Probe2, List<FieldMeasurementLine>> fieldMeasurementLines = calculateFieldLinesForProbes(
                endTime,
                startCopy,
                endCopy,
                effectWidth,
                labelPoints,
                sepMarkers,
                vehicle,
                null
        );

        // The render width is the vehicle width scaled by the same factor that drawLine uses for
        // strokes.
        renderTrackToTiles (
                startTime,
                endTime,
                FieldGeoUtils.DP_16_ALIAS * vehicle.getWidth(),
                fieldMeasurementLines,
                sepMarkers,
                progressCallback
        );
    }

    /**
     * Like the linear variant, but it uses start and end exactly as given, with no vehicle
     * alignment. A non-null angle_ overrides the direction. It leaves renderSync as it is and
     * reports 100 at the end instead of 90.
     */
    public void calculatePositions(
            final long startTime,
            final long endTime,
            final FieldPoint start,
            final FieldPoint end,
            final float effectWidth,
            final Map<Probe2, List<LabelPoint>> labelPoints,
            final Map<Probe2, MarkerItem> markers,
            final ProgressCallback progressCallback,
            final Vehicle vehicle,
            final Float angle_
    )
    {
        if(vehicle == null)
        {
            Logger2.e("calculatePositions: VEHICLE IS NULL");
            return;
        }

        final Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                // A non-null angle_ is negated before use; a null one makes the direction come
                // from start and end.
                Map<Probe2, List<FieldMeasurementLine>> linePoints = calculateFieldLinesForProbes(endTime, start, end, effectWidth, labelPoints, markers, vehicle, angle_);

                float width = FieldGeoUtils.DP_16_ALIAS * vehicle.getWidth();

                renderTrackToTiles (
                        startTime,
                        endTime,
                        width,
                        linePoints,
                        markers,
                        progressCallback
                );

                // Report new progress before final callback
                progressCallback.update(100, true);

                throttledRunner.onTaskFinished(this);
            }
        };
        throttledRunner.execute(task);
    }

    /**
     * Splits one recording into parallel segments at the timestamps of overlaySensorLinks and lays
     * the segments trackSpacing apart. It then renders all of them as one track. A null vehicle is
     * logged and nothing is scheduled.
     */
    public void calculateSeposTrackPositions(
            final long startTime,
            final long endTime,
            final FieldPoint start,
            final FieldPoint end,
            final float effectWidth,
            final Map<Probe2, List<LabelPoint>> labelPoints,
            final List<LinkNode> overlaySensorLinks,
            final float trackSpacing,
            final Map<Probe2, MarkerItem> sepMarkers,
            final Vehicle vehicle,
            final ProgressCallback progressCallback
    )
    {
        if(vehicle == null)
        {
            Logger2.e("calculateSeposTrackPositions: VEHICLE IS NULL");
            return;
        }

        final Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                // Work on a copy
                FieldPoint startCopy = FieldPoint.copyOf(start);
                FieldPoint endCopy = FieldPoint.copyOf(end);

                // Both points are aligned, but only the aligned start is used below, because each
                // segment's end is placed from the start and the track spacing.
                alignHorizontal(
                        startCopy,
                        endCopy,
                        vehicle.getCenterPoint()
                );

                alignVertical(
                        startCopy,
                        endCopy,
                        vehicle.getTopPoint(),
                        vehicle.getBottomPoint()
                );

                // endTime is passed as the id that calculateFieldLinesForProbes stores as the
                // timestamp of each point and line.
                Map<Probe2, List<FieldMeasurementLine>> linePoints = calculateSeposFieldLines(
                        endTime,
                        startCopy,
                        effectWidth,
                        labelPoints,
                        overlaySensorLinks,
                        trackSpacing,
                        sepMarkers,
                        vehicle
                );

                // Reported once all segment lines are computed and stored, before the render adds
                // its own steps from 40 upward.
                progressCallback.update(20, false);

                float width = FieldGeoUtils.DP_16_ALIAS * vehicle.getWidth();

                renderTrackToTiles(
                        startTime,
                        endTime,
                        width,
                        linePoints,
                        sepMarkers,
                        progressCallback
                );

                // Report new progress before final callback
                progressCallback.update(90, true);

                throttledRunner.onTaskFinished(this);
            }
        };
        throttledRunner.execute(task);
    }

    /**
     * Removes all cached tiles and their canvases.
     */
    public void clearTiles()
    {
        measurementTiles.clear();
        measurementCanvases.clear();

        compensatedTiles.clear();
        compensatedCanvases.clear();
    }

    /**
     * Redraws one tile from the segments stored for timestamp and writes each drawn layer to its
     * file. A null bitmap skips that layer. The query area reaches 158 units to the left of and
     * above the tile's origin and spans 542 units. For example, a tile at (512, 256) queries from
     * (354, 98) to (896, 640), so segments just outside the tile still reach its edge.
     */
    public void renderTile(final MediaRecord tile, Bitmap measurementBitmap, Bitmap compensatedBitmap, long timestamp, SensorType sensorType)
    {
        float left = tile.getSource().getX() - 128.0F - 30.0F;
        float top = tile.getSource().getY() - 128.0F - 30.0F;
        float right = left + 256.0F + 256.0F + 30.0F;
        float bottom = top + 256.0F + 256.0F + 30.0F;

        // The sensorType argument, not the field, selects which stored segments are drawn.
        List<LineSegment> segments = measurementRepository.getLinesInArea(timestamp, left, top, right, bottom, sensorType);

        // A fresh Canvas wraps the given bitmap, so drawing changes that bitmap directly before it
        // is saved.
        Canvas measurementCanvas = measurementBitmap != null ? new Canvas(measurementBitmap) : null;
        Canvas compensatedCanvas = compensatedBitmap != null ? new Canvas(compensatedBitmap) : null;

        for (LineSegment segment : segments)
        {
            // Draws with the shared instance, so its paint and colour scales are used even when
            // this renderer is a detached one.
            drawSegment(measurementCanvas, compensatedCanvas, segment, tile, getInstance());
        }
        if (measurementCanvas != null)
        {
            saveBitmap(measurementBitmap, tile.buildFileName(sensorType, RenderLayer.MEASUREMENT));
        }
        if (compensatedCanvas != null)
        {
            saveBitmap(compensatedBitmap, tile.buildFileName(sensorType, RenderLayer.COMPENSATED));
        }

    }

    /**
     * Moves one stored segment into the tile's local coordinates and draws it on each non-null
     * canvas. The colour value comes from the segment's angle components.
     */
    public final void drawSegment(final Canvas measurementCanvas, final Canvas compensatedCanvas, final LineSegment segment, final MediaRecord tile, final RouteRenderer renderer)
    {
        float startX;
        float endX;
        // Both branches give the point's x minus the tile's x: for a negative origin, adding its
        // absolute value is the same subtraction. For example, a tile at -256 and a point at -200
        // give 56.
        if (tile.getSource().getX() >= 0)
        {
            startX = segment.getStart().getX() - tile.getSource().getX();
            endX = segment.getEnd().getX() - tile.getSource().getX();
        }
        else
        {
            startX = Math.abs(tile.getSource().getX()) + segment.getStart().getX();
            endX = Math.abs(tile.getSource().getX()) + segment.getEnd().getX();
        }

        float startY;
        float endY;
        if (tile.getSource().getY() >= 0)
        {
            startY = segment.getStart().getY() - tile.getSource().getY();
            endY = segment.getEnd().getY() - tile.getSource().getY();
        }
        else
        {
            startY = Math.abs(tile.getSource().getY()) + segment.getStart().getY();
            endY = Math.abs(tile.getSource().getY()) + segment.getEnd().getY();
        }

        if (measurementCanvas != null)
        {
            // Takes the component with the larger magnitude and keeps its sign; ties go to angleX.
            // For example, angleX -3 and angleY 2 give -3.
            final double length = Math.abs(segment.getAngleX()) < Math.abs(segment.getAngleY()) ? segment.getAngleY() : segment.getAngleX();
            renderer.drawLine(measurementCanvas, length, segment.getSensorType(), segment.getWidth(), startX, startY, endX, endY, RenderLayer.MEASUREMENT);
        }

        if (compensatedCanvas != null)
        {
            double offset = segment.getOffset();

            // The offset is added to both components before they are compared. For example, angleX
            // 1, angleY -2 and offset 3 give 4 against 1, so the value is 4.
            final double length = Math.abs(segment.getAngleX() + offset) < Math.abs(segment.getAngleY() + offset) ? segment.getAngleY() + offset : segment.getAngleX() + offset;
            renderer.drawLine(compensatedCanvas, length, segment.getSensorType(), segment.getWidth(), startX, startY, endX, endY, RenderLayer.COMPENSATED);
        }
    }

    /**
     * Draws one line on a tile canvas. GPS lines are skipped. For MEASUREMENT and COMPENSATED,
     * length is mapped to a colour through the sensor's scale. The stroke is twice width times the
     * scale factor.
     */
    public final void drawLine(
            final Canvas canvas,
            double length,
            final SensorType sensorType,
            final float width,
            final float startX,
            final float startY,
            final float endX,
            final float endY,
            final RenderLayer layer
    )
    {
        if (sensorType != SensorType.GPS)
        {
            // Every non-GPS type other than MAGNETOMETER uses the metal detector scale.
            final ColorScale scale = sensorType == SensorType.MAGNETOMETER ? magnetometerScale : metalDetectorScale;
            synchronized (drawLock)
            {
                switch (layer)
                {
                    case MEASUREMENT:
                    case COMPENSATED:
                    {
                        paint.setColor(scale.colorFor((float) length));
                        break;
                    }
                    // FILL changes no colour, so the line takes whatever colour the last draw on
                    // the shared paint left behind.
                    case FILL:
                    default:
                    {
                        break;
                    }
                }
                // Set inside the lock together with the colour, because another task may change
                // the shared paint between calls.
                paint.setStrokeWidth(FieldGeoUtils.DP_16_ALIAS * width * 2);
                canvas.drawLine(startX, startY, endX, endY, paint);
            }
        }
    }

    /**
     * Draws a filled square around (relativeX, relativeY) whose half side is the snapshot's
     * density times the scale factor. Its colour comes from getScale for MEASUREMENT, from
     * getScale plus getRatio for COMPENSATED, and is left unchanged for FILL.
     */
    public void drawMarker(
            final Canvas canvas,
            final MetricsSnapshot snapshot,
            final float relativeX,
            final float relativeY,
            final RenderLayer layer)
    {
        final ColorScale scale;
        // The value returned by getColor is compared with a sensor type; any value other than
        // MAGNETOMETER uses the metal detector scale.
        if (snapshot.getColor() == SensorType.MAGNETOMETER)
        {
            scale = magnetometerScale;
        }
        else
        {
            scale = metalDetectorScale;
        }
        // The borders depend only on the arguments, so they are computed before taking the lock.
        final float halfWidth = FieldGeoUtils.DP_16_ALIAS * snapshot.getDensity();
        final float leftBorder = relativeX - halfWidth;
        final float rightBorder = relativeX + halfWidth;
        final float topBorder = relativeY - halfWidth;
        final float bottomBorder = relativeY + halfWidth;
        synchronized (drawLock)
        {
            float ratio;
            switch (layer)
            {
                case MEASUREMENT:
                {
                    ratio = (float) snapshot.getScale();
                    paint.setColor(scale.colorFor(ratio));
                    break;
                }
                case COMPENSATED:
                {
                    ratio = (float) (snapshot.getScale() + snapshot.getRatio());
                    paint.setColor(scale.colorFor(ratio));
                    break;
                }
                case FILL:
                default:
                {
                    break;
                }
            }
            canvas.drawRect(leftBorder, topBorder, rightBorder, bottomBorder, paint);
        }
    }


    /**
     * Finds every tile the track of the first probe touches. Depending on renderSync, it then
     * draws each probe's lines into those tiles or records the tiles as invalid for the track. The
     * width widens the bounds and sets which neighbouring tiles count as touched.
     */
    public void renderTrackToTiles(
            long startTime,
            long endTime,
            final float width,
            Map<Probe2, List<FieldMeasurementLine>> linePoints,
            final Map<Probe2, MarkerItem> markers,
            final ProgressCallback progressCallback
    )
    {
        // With no probes there is nothing to size the area by, so the method only logs.
        if (linePoints.isEmpty())
        {
            Logger2.e("renderLinearTrackDataToBitmaps: ERROR FieldMeasurements contain no probes!");
            return;
        }

        // LinePoints of first probe
        List<FieldMeasurementLine> lines = linePoints.get(linePoints.keySet().iterator().next());
        // Only the first probe's lines decide the area. Lines of other probes that lie outside it
        // are drawn only on the tiles found here.
        if (lines == null || lines.isEmpty())
        {
            Logger2.e("renderLinearTrackDataToBitmaps: ERROR FieldMeasurements of first probe contain no data!");
            return;
        }

        // Taken from the first line and used both for tile requests and as the timestamp of the
        // invalidated tiles.
        long timestamp = lines.get(0).getTrackId();

        // bounds of the lines of the first probe
        float left = lines.get(0).getStart().getX();
        // The larger y is kept in top and the smaller in bottom, so top is above bottom in
        // numbers.
        float top = lines.get(0).getStart().getY();
        float right = left;
        float bottom = top;
        for (FieldMeasurementLine line : lines)
        {

            left = Math.min(line.getStart().getX(), Math.min(line.getEnd().getX(), left));
            right = Math.max(line.getStart().getX(), Math.max(line.getEnd().getX(), right));
            bottom = Math.min(line.getStart().getY(), Math.min(line.getEnd().getY(), bottom));
            top = Math.max(line.getStart().getY(), Math.max(line.getEnd().getY(), top));

        }
        // The bounds grow by the full width on every side, so strokes near the edge still reach
        // their tiles.
        left -= width;
        right += width;
        top += width;
        bottom -= width;

        // Only load part of track
        if((right - left) > 16640.0F)
        {
            // Each axis is capped at 16640 units, which is 65 tiles of 256. The part beyond the
            // cap is left out of the tile set.
            right = left + 16640.0F;
        }

        if((top - bottom) > 16640.0F)
        {
            top = bottom + 16640.0F;
        }

        // Tiles are only added to this set, so a tile requested from several columns or rows is
        // kept once per equal record.
        final Set<MediaRecord> influenced = new HashSet<>();

        // The two corner tiles fix the grid range. getTile also creates any missing records, so
        // requesting a tile stores it.
        MediaRecord topLeftTile = getTile(startTime, endTime, left, top, timestamp);

        MediaRecord bottomRightTile = getTile(startTime, endTime, right, bottom, timestamp);

        // Tile origins are snapped to multiples of 256, so these bounds sit on the grid.
        final float biggestY = Math.max(topLeftTile.getSource().getY(), bottomRightTile.getSource().getY());
        final float smallestY = Math.min(topLeftTile.getSource().getY(), bottomRightTile.getSource().getY());
        float smallestX = Math.min(topLeftTile.getSource().getX(), bottomRightTile.getSource().getX());
        final float biggestX = Math.max(topLeftTile.getSource().getX(), bottomRightTile.getSource().getX());


        // Around each column, tiles are also requested half a width to the left and a full width
        // to the right. For example, width 100 at column 256 requests x 206 (tile 0) and x 356
        // (tile 256).
        final float delta = width / 2;
        float x = smallestX;

        // Advances smallestX and x together by one tile, so the loop covers each column from the
        // smallest to the biggest tile x inclusive.
        while (biggestX - smallestX > -1)
        {
            final float leftX = x - delta;
            final float rightX = x + width;
            // Starts half a tile above the top tile row and steps down by 256, ending at one row
            // below the lowest tile. For example, with rows 512 and 256, y takes 640, 384 and 128,
            // which gives tiles 512, 256 and 0.
            for (float y = biggestY + 128.0F; y > smallestY - 256.0F; y = y - 256.0F)
            {
                // left-aligned
                MediaRecord mid = getTile(startTime, endTime, leftX, y, timestamp);
                influenced.add(mid);

                // right-aligned
                mid = getTile(startTime, endTime, rightX, y, timestamp);
                influenced.add(mid);

                // center-aligned, only when the width exceeds a tile
                if (width > 256.0F)
                {
                    // When the stroke is wider than a tile, the tiles half a tile to each side are
                    // added as well.
                    mid = getTile(startTime, endTime, x + 128.0F, y, timestamp);
                    influenced.add(mid);

                    mid = getTile(startTime, endTime, x - 128.0F, y, timestamp);
                    influenced.add(mid);
                }
            }
            x = x + 256.0F;
            smallestX = smallestX + 256.0F;
        }

        if (progressCallback != null)
        {
            progressCallback.update(40, false);
        }
        // Only the measurement layer is drawn here, and only into the tiles collected above.
        if (renderSync)
        {
            // Progress runs from 40 toward 90 in probe-sized steps with integer division. For
            // example, 3 probes give 50 / 6 = 8 and steps of 16: 56, 72, 88. With 26 or more
            // probes the step is 0.
            int color = 50 / (linePoints.keySet().size() * 2);
            int prog = 40;
            for (Map.Entry<Probe2, List<FieldMeasurementLine>> entry : linePoints.entrySet())
            {

                List<FieldMeasurementLine> fieldMeasurementLines = entry.getValue();
                MarkerItem marker = markers.get(entry.getKey());

                // An empty line list ends the whole method, so probes after it are not drawn and
                // no further progress is reported.
                if (fieldMeasurementLines.size() == 0) return;
                final float[] coords = new float[fieldMeasurementLines.size() * 4];

                Double angle;
                List<Double> angles = new ArrayList<>();
                {

                    // coords holds four floats per line (start x, start y, end x, end y), which is
                    // the layout renderLinesToTiles steps through by 4.
                    for (int i = 0; i < fieldMeasurementLines.size(); i++)
                    {
                        FieldMeasurementLine point = fieldMeasurementLines.get(i);

                        coords[i * 4] = point.getStart().getX();
                        coords[i * 4 + 1] = point.getStart().getY();
                        coords[i * 4 + 2] = point.getEnd().getX();
                        coords[i * 4 + 3] = point.getEnd().getY();

                        // Uses the same rule as drawSegment: the component with the larger
                        // magnitude wins, and ties go to angleX.
                        if (Math.abs(point.getAngleX()) < Math.abs(point.getAngleY()))
                        {
                            angle = point.getAngleY();
                        }
                        else
                        {
                            angle = point.getAngleX();
                        }

                        angles.add(angle);
                    }
                }

                // The first line's width is used for every line of this probe.
                FieldMeasurementLine point = fieldMeasurementLines.get(0);

                renderLinesToTiles(coords, angles, entry.getKey().getSensorType(), point.getWidth(), influenced, measurementTiles, measurementCanvases, RenderLayer.MEASUREMENT);
                prog = prog + 2 * color;
                if(progressCallback != null)
                {
                    progressCallback.update(prog, false);
                }

            }

        }
        else
        {

            // With no tile drawn, the touched tiles are recorded as invalid under the track
            // timestamp on the calling thread, and only when that timestamp is above zero.
            final List<TileRequest> invalidTiles = new ArrayList<>();
            if (timestamp > 0)
            {
                for (MediaRecord tile : influenced)
                {
                    invalidTiles.add(toLongPair(tile, timestamp));
                }
                tileStore.insertTrackTiles(invalidTiles);
            }
            // The cached bitmaps are dropped even when nothing was recorded, so the next render
            // reloads tiles from their files.
            clearTiles();
            if (progressCallback != null)
            {
                progressCallback.update(90, false);
            }
        }
    }

    /**
     * Draws every line onto every tile in tiles, in tile-local coordinates; parts outside a 256 by
     * 256 bitmap fall off the canvas. A tile's bitmap is taken from the cache, otherwise decoded
     * mutable from its file, otherwise created blank. The bitmap and its canvas are then cached in
     * the passed maps.
     */
    public final void renderLinesToTiles(
            final float[] coords,
            final List<Double> angles,
            final SensorType sensorType,
            final float width,
            final Collection<MediaRecord> tiles,
            final Map<MediaRecord, Bitmap> tilesBitmaps,
            final Map<Bitmap, Canvas> tileCanvases,
            RenderLayer layer
    )
    {
        boolean errorOflow = false;
        // Lines form the outer loop, so a tile's file is read only on the first line; later lines
        // find its bitmap in tilesBitmaps.
        for (int i = 0; i < coords.length; i = i + 4)
        {
            for (MediaRecord tile : tiles)
            {
                final String fileName = tile.buildFileName(sensorType, layer);

                final File tileFile = new File(fileName);

                Bitmap bitmap;
                // The file name depends on the sensor type and layer, while the cache is keyed
                // only by tile, so one render must keep to a single layer.
                if (tilesBitmaps.get(tile) != null)
                {
                    bitmap = tilesBitmaps.get(tile);
                }
                else
                {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decoded bitmaps must be mutable, because a Canvas cannot draw into an
                    // immutable one.
                    options.inMutable = true;
                    if (tileFile.exists())
                    {
                        // Reuse the existing tile file
                        bitmap = BitmapFactory.decodeFile(tileFile.getAbsolutePath(), options);
                        if (bitmap == null)
                        {
                            // The file could not be decoded, perhaps it is broken.
                            bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                        }
                    }
                    else
                    {
                        // No file yet, start with an empty tile
                        bitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
                    }
                    // Stored before drawing, so all later lines and later calls draw onto this
                    // same bitmap.
                    tilesBitmaps.put(tile, bitmap);
                }
                if (bitmap == null)
                {
                    Logger2.e("This should not happen - Maybe it does when user has no ram left");
                    errorOflow = true;
                }
                else
                {
                    Canvas canvas;
                    // Each bitmap keeps a single canvas, so drawing on later lines reuses the same
                    // one.
                    if (tileCanvases.get(bitmap) == null)
                    {
                        canvas = new Canvas(bitmap);
                        tileCanvases.put(bitmap, canvas);
                    }
                    else
                    {
                        canvas = tileCanvases.get(bitmap);
                    }

                    float startX;
                    float endX;
                    // Both branches give the coordinate minus the tile origin, as in drawSegment.
                    if (tile.getSource().getX() >= 0)
                    {
                        startX = coords[i] - tile.getSource().getX();
                        endX = coords[i + 2] - tile.getSource().getX();
                    }
                    else
                    {
                        startX = Math.abs(tile.getSource().getX()) + coords[i];
                        endX = Math.abs(tile.getSource().getX()) + coords[i + 2];
                    }

                    float startY;
                    float endY;
                    if (tile.getSource().getY() >= 0)
                    {
                        startY = coords[i + 1] - tile.getSource().getY();
                        endY = coords[i + 3] - tile.getSource().getY();
                    }
                    else
                    {
                        startY = Math.abs(tile.getSource().getY()) + coords[i + 1];
                        endY = Math.abs(tile.getSource().getY()) + coords[i + 3];
                    }

                    // angles has one entry per line, so index i / 4 matches the line that starts
                    // at coords[i].
                    drawLine(
                            canvas,
                            angles.get(i / 4),
                            sensorType,
                            width,
                            startX,
                            startY,
                            endX,
                            endY,
                            layer
                    );
                }
            }
        }
        // Reported once after all lines, however many tiles lacked a bitmap.
        if(errorOflow)
        {
            PrinotroApp.getInstance().recordException(new IOException("MeasurementPositionCalculator error: renderLinesToTiles - bitmap was null"));
        }
    }


    /**
     * Pairs the track timestamp with the tile's record number, which getTile set when the tile was
     * inserted.
     */
    public final TileRequest toLongPair(MediaRecord tile, long timestamp)
    {
        return new TileRequest(timestamp, tile.getRecordNumber());
    }

    public final Map<Probe2, List<FieldMeasurementLine>> calculateFieldLinesForProbes(long timestamp,
                                                                                 FieldPoint start,
                                                                                 FieldPoint end,
                                                                                 float effectWidth,
                                                                                 final Map<Probe2, List<LabelPoint>> labelPoints,
                                                                                 final Map<Probe2, MarkerItem> markers,
                                                                                 Vehicle vehicle,
                                                                                 Float angle_)
    {

        // Builds positioned points and chunked lines for each probe by spreading its samples
        // evenly from start to end. Both lists are stored in measurementRepository. Only probes
        // matching sensorType go into the returned map.
        float angle;
        if (angle_ != null)
        {
            angle = -1 * angle_;
        }
        else
        {
            // With no explicit angle, the direction from start to end, turned by 180 degrees, is
            // used.
            angle = FieldGeoUtils.angleBetweenOffsets(start, end) + 180.0F;
        }
        final Matrix matrix = new Matrix();

        // Total offsets from start to end. Each probe spreads its own samples over these.
        final float dX = end.getX() - start.getX();
        final float dY = end.getY() - start.getY();
        final float dZ = end.getZ() - start.getZ();

        List<FieldMeasurementPoint> fieldMeasurementPoints = new ArrayList<>();
        List<FieldMeasurementLine> fieldMeasurementLines = new ArrayList<>();

        Map<Probe2, List<FieldMeasurementLine>> fmLinesList = new HashMap<>();

        for (Probe2 probe : labelPoints.keySet())
        {

            FieldMeasurementLine fieldMeasurementLine = null;

            MarkerItem sepMarker = markers.get(probe);
            if (sepMarker == null)
            {
                Logger2.tag("MeasPosCalc" + EventCategory.SYSTEM.getLabel()).warn("Error: Sensortrack should not be null");
                continue;
            }

            // The line half-width depends on the probe type: the vehicle's effect width for a
            // magnetometer, twice the spacing for a metal detector, and 0.05 otherwise.
            SensorConfig c = probe.getConfig();
            float tmpWidth;
            if(c.getType() == SensorType.MAGNETOMETER)
            {
                tmpWidth = (float) vehicle.getEffectWidth();
            }
            else if(c.getType() == SensorType.METAL_DETECTOR)
            {
                float meter = (probe.getConfig() != null) ? probe.getConfig().getSpacing() : c.getSpacing();
                tmpWidth =  meter * 2;
            }
            else
            {
                tmpWidth = 0.05f;
            }
            List<LabelPoint> points = labelPoints.get(probe);

            // At least two samples are needed, since the step below divides by count - 1.
            if (points == null || points.size() <= 1)
            {
                continue;
            }

            float magoXr = 0;
            float magoYr = 0;
            float magoZr = 0;
            // Probe shift values are divided by 100 before use; without a correction the shift
            // stays 0.
            if (probe.hasCorrection())
            {
                magoXr = (float) probe.getShiftX() / 100;
                magoYr = (float) probe.getShiftY() / 100;
                magoZr = (float) probe.getShiftZ() / 100;
            }

            final int count = points.size();
            // Sample i sits at i steps along the track. For example, dX 10 with 5 samples gives
            // steps of 2.5 and x offsets 0, 2.5, 5, 7.5, 10.
            final float xStep = dX / (count - 1);
            final float yStep = dY / (count - 1);
            final float zStep = dZ / (count - 1);


            List<FieldMeasurementLine> measurementLineList = new ArrayList<>();

            FieldMeasurementPoint prevFieldMPoint = null;
            int numberOfPoints = 20;
            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;
            // Samples are grouped 20 per line, rounding up. For example, 45 samples give 3 chunks:
            // 0-19, 20-39 and 40-44.
            int measurementChunks = points.size() % numberOfPoints == 0
                    ? points.size() / numberOfPoints
                    : points.size() / numberOfPoints + 1;
            for (int j = 0; j < measurementChunks; j++)
            {
                FieldMeasurementPoint fieldMeasurementPointStart = null;
                FieldMeasurementPoint measurementPointEnd = null;
                // min and max restart for every chunk and cover only that chunk's own samples, not
                // the joining point borrowed from the previous chunk.
                min = Float.MAX_VALUE;
                max = -Float.MAX_VALUE;
                for (int i = j * numberOfPoints; i < j * numberOfPoints + numberOfPoints; i++)
                {
                    if (i >= count)
                    {
                        break;
                    }
                    LabelPoint labelPoint = points.get(i);

                    // The range uses the label point's raw getValue, while the stored point below
                    // gets the type-specific value.
                    min = Math.min(min, labelPoint.getValue());
                    max = Math.max(max, labelPoint.getValue());

                    // The offset along the track, before rotation and before the probe shift.
                    float newX = xStep * i;
                    float newY = yStep * i;
                    float newZ = zStep * i;

                    // Prepare rotation of current points
                    matrix.reset();
                    // The pivot is the unshifted offset, so only the probe shift is turned by the
                    // angle while the position along the track stays put. With no shift, the point
                    // is unchanged.
                    matrix.setRotate(angle, newX, newY);

                    // Rotate current offsets in respect to start to corresponding point of actual sample
                    float[] cPoint = {newX + magoXr, newY + magoYr};
                    matrix.mapPoints(cPoint);

                    // Take the rotated offsets

                    newX = cPoint[0];
                    newY = cPoint[1];

                    // The field position is the start plus the rotated offset; z uses the step
                    // plus the unrotated z shift.
                    FieldPoint fieldPoint = FieldPoint.of3d(
                            start.getX() + newX,
                            start.getY() + newY,
                            start.getZ() + (newZ + magoZr)
                    );

                    // The same effectWidth is used for every probe's screen position.
                    ScreenPoint screenPoint = fieldPoint.toScreenPointDefault(effectWidth, false);

                    double value = 0;
                    double nestedValue1 = 0;
                    double nestedValue2 = 0;
                    double nestedValue3 = 0;

                    if (labelPoint instanceof PowerOfTenUnit)
                    {

                        // For this label type the value comes from its unit and exponent; the
                        // three nested values stay 0.
                        PowerOfTenUnit lp = (PowerOfTenUnit) labelPoint;
                        value = lp.getUnit().fromBase(lp.getExponent());
                    }

                    else if (labelPoint instanceof MatchRecord)
                    {
                        // This label type fills all four values; any other label type stores 0 for
                        // each.
                        MatchRecord mr = (MatchRecord) labelPoint;
                        value = mr.getWins();
                        nestedValue1 = mr.getDraws();
                        nestedValue2 = mr.getLosses();
                        nestedValue3 = mr.getGoalDiff();

                    }

                    // Every point is kept for storage, whether or not its chunk later forms a
                    // line.
                    FieldMeasurementPoint fieldMeasurementPoint = new FieldMeasurementPoint(
                            timestamp,
                            probe.getId(),
                            probe.getSensorType(),
                            value,
                            nestedValue1,
                            nestedValue2,
                            nestedValue3,
                            new Date(labelPoint.getTimestamp()),
                            labelPoint.getLabel(),
                            fieldPoint,
                            sepMarker.getSurfaceSensorTrackEntity().getSurfaceTrackId(),
                            sepMarker.getSurfaceSensorTrackEntity().getId(),
                            screenPoint,
                            tmpWidth / 2
                    );

                    fieldMeasurementPoints.add(fieldMeasurementPoint);


                    // The first chunk starts at its own first sample. Each later chunk starts at
                    // the previous chunk's last sample, so consecutive lines join without a gap.
                    // The 20th sample of a chunk becomes that chunk's end.
                    if (j == 0 && i == j * numberOfPoints)
                    {
                        fieldMeasurementPointStart = fieldMeasurementPoint;

                    }
                    else if (i == j * numberOfPoints && prevFieldMPoint != null)
                    {
                        fieldMeasurementPointStart = prevFieldMPoint;

                    }
                    else if (i == j * numberOfPoints + numberOfPoints - 1)
                    {
                        prevFieldMPoint = fieldMeasurementPoint;
                        measurementPointEnd = prevFieldMPoint;
                    }
                }
                // The last chunk ends at the last stored point, which is this probe's final sample
                // even when the chunk holds fewer than 20. For example, 21 samples give a second
                // line from sample 19 to sample 20.
                if(j == measurementChunks-1)
                {
                    measurementPointEnd = fieldMeasurementPoints.get(fieldMeasurementPoints.size() - 1);
                }

                // Without both ends no line is built, and the failure is only logged.
                if (fieldMeasurementPointStart != null && measurementPointEnd != null)
                {
                    fieldMeasurementLine = new FieldMeasurementLine(
                            timestamp,
                            sepMarker.getSurfaceSensorTrackEntity().getSurfaceTrackId(),
                            sepMarker.getSurfaceSensorTrackEntity().getId(),
                            probe.getSensorType(),
                            ScreenPoint.of(fieldMeasurementPointStart.getScreenPoint().getX(), fieldMeasurementPointStart.getScreenPoint().getY()),
                            ScreenPoint.of(measurementPointEnd.getScreenPoint().getX(), measurementPointEnd.getScreenPoint().getY()),
                            min,
                            max,
                            fieldMeasurementPointStart.getTime(),
                            tmpWidth / 2
                    );

                    // A NaN or missing start is only logged; the line is still stored and
                    // returned.
                    if (fieldMeasurementLine.getStart() == null || Float.isNaN(fieldMeasurementLine.getStart().getX()))
                    {
                        Logger2.e("createAndSaveFieldLines: NAN OR NULL POSITION");
                    }

                    fieldMeasurementLines.add(fieldMeasurementLine);

                    measurementLineList.add(fieldMeasurementLine);

                }
                else
                {
                    Logger2.tag("MeasPosCalc").warn("ERROR CREATING FIELDZERO MEASUREMENT LINE");

                }
            }

            // The filter only affects what is returned; points and lines of every probe are stored
            // below.
            if (sensorType == null || (probe.getSensorType() == sensorType))
            {
                fmLinesList.put(probe, measurementLineList);
            }

        }

        // Both inserts run once after all probes, on the calling thread, which is the runner task
        // for the asynchronous calls.
        measurementRepository.insertPoints(fieldMeasurementPoints);

        measurementRepository.insertLines(fieldMeasurementLines);

        return fmLinesList;

    }

    /**
     * Cuts each probe's samples at consecutive link timestamps and computes lines for each piece.
     * Piece k runs from start.y + (k - 1) * trackSpacing to start.y + k * trackSpacing at the same
     * x and z. The lines are collected per probe. Fewer than two links give no pieces and an empty
     * map.
     */
    public final Map<Probe2, List<FieldMeasurementLine>> calculateSeposFieldLines(
            long rootEntityId,
            FieldPoint start,
            float effectWidth,
            Map<Probe2, List<LabelPoint>> labelPoints,
            List<LinkNode> overlaySensorLinks,
            float trackSpacing,
            Map<Probe2, MarkerItem> markers,
            Vehicle vehicle)
    {

        // Pre-filled so results from every segment can be appended without a null check.
        Map<Probe2, List<FieldMeasurementLine>> segmentMap = new HashMap<>();

        // Create an empty list for every probe
        for (Map.Entry<Probe2, List<LabelPoint>> entry : labelPoints.entrySet())
        {
            segmentMap.put(entry.getKey(), new ArrayList<>());
        }

        Map<Probe2, List<FieldMeasurementLine>> _segmentResults;

        Map<Probe2, List<LabelPoint>> _segmentPoints;

        FieldPoint currentStart = start;
        // The first segment runs one trackSpacing along y from the start.
        FieldPoint currentEnd = FieldPoint.of3d(start.getX(), start.getY() + trackSpacing, start.getZ());

        // Linearly cut separated points away that belong to each segment
        for (int segment = 1; segment < overlaySensorLinks.size(); segment++)
        {
            // A fresh map per segment, so a probe with no samples in this segment is left out of
            // it.
            _segmentPoints = new HashMap<>();
            for (Map.Entry<Probe2, List<LabelPoint>> entry : labelPoints.entrySet())
            {
                Integer markerEnd = null;
                Integer markerStart = null;
                // Find the points between the previous and the current link
                for (int i = 0; i < entry.getValue().size(); i++)
                {

                    // The start index is the first sample at or after the previous link. The end
                    // index is the first later sample at or after the current link, and it is
                    // exclusive. The start sample itself is never tested as an end, so a piece
                    // holds at least one sample.
                    if (markerStart == null && entry.getValue().get(i).getTimestamp() >= overlaySensorLinks.get(segment - 1).getTimestamp())
                    {
                        markerStart = i;
                    }
                    else if (markerStart != null && entry.getValue().get(i).getTimestamp() >= overlaySensorLinks.get(segment).getTimestamp())
                    {
                        markerEnd = i;
                        break;
                    }
                }
                // A probe whose samples never reach the current link gets no piece for this
                // segment. subList gives a view on the probe's list, not a copy.
                if (markerStart != null && markerEnd != null)
                {
                    _segmentPoints.put(entry.getKey(), entry.getValue().subList(markerStart, markerEnd));
                }
            }

            // Calculate FieldMeasurementLines of current Segment
            _segmentResults = calculateFieldLinesForProbes(
                    rootEntityId,
                    currentStart,
                    currentEnd,
                    effectWidth,
                    _segmentPoints,
                    markers,
                    vehicle,
                    null
            );

            // Add PointLists of current Track/Segment to Hashmap
            for (Map.Entry<Probe2, List<FieldMeasurementLine>> results : _segmentResults.entrySet())
            {

                // Result keys come from labelPoints through the segment map, so the pre-filled
                // list is always present.
                segmentMap.get(results.getKey()).addAll(results.getValue());
            }

            // The next segment starts where this one ended, one trackSpacing further along y.
            currentStart = currentEnd;
            currentEnd = FieldPoint.of3d(
                    currentEnd.getX(),
                    currentEnd.getY() + trackSpacing,
                    currentEnd.getZ()
            );
        }
        // Remove empty points-lists from hashmap
        for (Probe2 lPoint : labelPoints.keySet())
        {

            // Probes that produced no line in any segment are dropped, so renderTrackToTiles does
            // not see them.
            if (segmentMap.get(lPoint).isEmpty())
            {
                segmentMap.remove(lPoint);
            }
        }

        return segmentMap;
    }

    /**
     * Overload notices from the runner are ignored.
     */
    @Override
    public void onOverload()
    {
        // Nothing to do
    }

    /**
     * MEASUREMENT and FILL share the measurement tiles; every other layer gets the compensated
     * tiles.
     */
    public Map<MediaRecord, Bitmap> tilesFor(RenderLayer layer)
    {
        switch (layer)
        {
            case MEASUREMENT:
            case FILL:
            {
                return measurementTiles;
            }
            default:
            {
                return compensatedTiles;
            }
        }
    }

    /**
     * Returns the tile record containing the requested point for rootTimeId, creating and
     * inserting it when none exists. It also records timestamp as the last one seen.
     */
    public final MediaRecord getTile(
            long rootEntityId,
            long rootTimeId,
            float xRequest,
            float yRequest,
            long timestamp
    )
    {
        // Snaps the request to the 256-wide tile grid by rounding down. For example, 300 gives
        // 256, and -10 gives floor(-0.04) * 256 = -256, so negative values also land on the tile
        // to their lower side.
        int tileX = xRequest >= 0
                ? (int)((xRequest / 256.0F)) * 256
                : (int) Math.floor(xRequest / 256.0F) * 256;
        int tileY = yRequest >= 0
                ? (int)((yRequest / 256.0F)) * 256
                : (int) Math.floor(yRequest / 256.0F) * 256;

        // Every call overwrites this field, so mergeTiles later publishes under the timestamp of
        // the most recent request.
        lastTimestamp = timestamp;

        // The lookup key is rootTimeId and the snapped origin only; rootEntityId is used only in
        // the path of a newly created tile.
        MediaRecord mid = tileStore.findTile(rootTimeId, tileX, tileY);
        if (mid == null)
        {

            File dir = PrinotroApp.getInstance().getExternalFilesDir(null);

            StringBuilder sb = new StringBuilder();
            // New tiles get paths under the app's external files folder. For example, ids 7 and 9
            // at tile (256, -512) give 7/9/256_-512 followed by _m, _f or _c for the three layers.
            sb.append(rootEntityId).append(File.separator)
                    .append(rootTimeId).append(File.separator)
                    .append(tileX)
                    .append("_").append(tileY);
            String baseName = sb.toString();
            String measurementName = baseName + "_m";
            String fillName = baseName + "_f";
            String compensatedName = baseName + "_c";
            mid = new MediaRecord(
                    rootTimeId,
                    TileCoords.of(tileX, tileY),
                    new File(dir, measurementName).getAbsolutePath(),
                    new File(dir, fillName).getAbsolutePath(),
                    new File(dir, compensatedName).getAbsolutePath()
            );
            // The record number returned by the insert is stored on the tile, and toLongPair later
            // reads it.
            mid.setRecordNumber(tileStore.insertTile(mid));
        }
        return mid;
    }

    /**
     * Both scales start at 100 and differ only in their boolean flag. loadSettings replaces their
     * maximum values right after construction.
     */
    public void initScales()
    {
        magnetometerScale = new ColorScale(100, true);
        metalDetectorScale = new ColorScale(100, false);
    }
}
