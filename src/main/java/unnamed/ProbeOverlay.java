/*
 * Draws a carrier's position pin, its probe points, a crosshair and a cursor bitmap onto a
 * ChartView canvas, and keeps probe values current from incoming results. refreshProbes rebuilds
 * the probe map from the carrier's devices, resizes the shared point buffer and reapplies
 * updateFieldLocation. updateFieldLocation turns the field location into a screen position and
 * gives each probe a carrier-relative screen offset. draw translates and rotates the canvas to
 * that position, calling updateScaleLevel first to rescale bitmaps when the view's zoom level
 * changes. The ProbeResources instance holds paints and bitmaps and is the lock used when the
 * probe map and point buffer are swapped or read for drawing.
 */
package unnamed;

import androidx.collection.LongSparseArray;
import androidx.collection.LongSparseArrayKt;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.internal.ProgressionUtilKt;

public final class ProbeOverlay implements ResultCallback4 {

    public static final Companion Companion = new Companion(null);

    public static final int getDefaultStrokeWidth() {
        return strokeWidth;
    }

    public final ChartView fieldView;

    /**
     * May be null; every reader checks it before asking isRecording.
     */
    public final MeasurementController settings;

    /**
     * Keyed by probe id. refreshProbes replaces the whole map under the resources lock instead of
     * editing it.
     */
    public LongSparseArray<Probe> probes;

    /**
     * Carrier GPS offset. It is multiplied by DP_16_ALIAS, with y negated, when drawing. Null
     * means the pin is drawn with no offset.
     */
    public PointF touchPoint;

    public FieldPoint fieldLocation;

    /**
     * Null until updateFieldLocation first succeeds; draw does nothing while it is null.
     */
    public ScreenPoint screenPosition;

    /**
     * Selects the marker bitmap set and whether the crosshair is drawn.
     */
    public boolean probesVisible;

    /**
     * Passed to toScreenPointDefault; updateFieldLocation clamps values <= 0.01 to 0.
     */
    public float contourWidth;

    /**
     * Degrees, applied through canvas.rotate in draw and negated in getTouchScreenPoint.
     */
    public float rotation;

    /**
     * Starts at LEVEL_0, whose scale DP_64 matches the default scale in ProbeResources, so the
     * first draw at that level needs no rescale.
     */
    public Level2 currentLevel;

    /**
     * Time of the last postInvalidate from onResult, used to throttle redraws to one per 200 ms.
     */
    public long lastInvalidateTime;

    public final ProbeResources resources;

    /**
     * Base crosshair width in pixels; drawCrosshair divides it by the capped zoom.
     */
    public static final int strokeWidth = FieldGeoUtils.DP_4;

    public static final float probeRadius = FieldGeoUtils.DP_2;

    /**
     * Registers this object as a CarrierManager listener as the last step. It stays registered
     * until unregister is called.
     */
    public ProbeOverlay(final ChartView fieldView) {
        super();
        Intrinsics.checkNotNullParameter(fieldView, "fieldView");
        this.fieldView = fieldView;
        this.settings = PrinotroApp.Companion.getInstance().getMeasurementController();
        this.probes = new LongSparseArray<>();
        this.lastInvalidateTime = System.currentTimeMillis();
        final Context context = this.fieldView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "fieldView.context");
        this.resources = new ProbeResources(context);
        this.currentLevel = Level2.LEVEL_0;
        CarrierManager.getInstance().addEventListener(this);
    }

    /**
     * Draws nothing until a screen position exists and all four scaled bitmaps are present. The
     * canvas is translated to the screen position and rotated, so everything after that is drawn
     * in carrier-local coordinates. save and restore keep this transform from leaking into later
     * drawing.
     */
    public final void draw(final Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        final ScreenPoint mPosition = this.screenPosition;
        if (mPosition == null) {
            return;
        }
        if (!this.resources.hasAllBitmaps()) {
            return;
        }
        // Runs before drawing so the pin radius and cursor bitmap match the view's current zoom
        // level.
        this.updateScaleLevel();
        canvas.save();
        canvas.translate((float) mPosition.getX(), (float) mPosition.getY());
        canvas.rotate(this.rotation);
        final PointF tp = this.touchPoint;
        if (tp != null) {
            // The canvas is shifted by the negated touch offset, and the ring drawn later at
            // +offset lands back on the screen position. Example: with offset (1, 2) and a factor
            // k, the origin moves by (-k, +2k) and the ring at (k, -2k) cancels it.
            canvas.translate(-tp.x * FieldGeoUtils.DP_16_ALIAS, -tp.y * FieldGeoUtils.DP_16_ALIAS * -1);
        }
        canvas.drawCircle(0.0f, 0.0f, this.resources.getScale(), this.resources.getPinPaint());
        // Probe points and the crosshair appear only at levels whose value is below LEVEL_2's.
        if (this.fieldView.getCurrentScaleViewLevel().getLevel() < Level2.LEVEL_2.getLevel()) {
            this.drawProbePoints(canvas);
            if (this.probesVisible) {
                this.drawCrosshair(canvas);
            }
        }
        // The pin at the origin and the cursor bitmap share the same center.
        this.drawCursor(canvas);
        final PointF touchPoint = this.touchPoint;
        if (touchPoint != null) {
            canvas.drawCircle(touchPoint.x * FieldGeoUtils.DP_16_ALIAS, touchPoint.y * FieldGeoUtils.DP_16_ALIAS * -1, ProbeOverlay.probeRadius, this.resources.getRingPaint());
        }
        canvas.restore();
    }

    /**
     * Zoom is capped at 3.5 so the lines stop shrinking beyond that. Example: at scale 7 the
     * divisor is 3.5 and the tick half-length is DP_48 / 3 / 3.5. The buffer receives one vertical
     * line through the center, running from tickLength below to DP_48/min above, plus two short
     * ticks at the carrier's left and right edges.
     */
    public final void drawCrosshair(final Canvas canvas) {
        final float maxScale = 3.5f;
        final float min = Math.min(this.fieldView.getCurrentScale(), maxScale);
        final Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        if (carrierSystem == null) {
            return;
        }
        final PointF centerPoint = carrierSystem.getCenterPoint();
        final float halfWidth = carrierSystem.getWidth() / 2.0f;
        final FieldPoint centerFieldPoint = FieldPoint.of2d(centerPoint.x, centerPoint.y);
        final ScreenPoint centerScreenPoint = centerFieldPoint.toScreenPointDefault(0.0f, false);
        // Edge ticks are offset by half the carrier width along the field X axis and then
        // projected, so they follow the view's field-to-screen mapping.
        final ScreenPoint leftTickPoint = FieldPoint.of3d(centerFieldPoint.getX() - halfWidth, centerFieldPoint.getY(), centerFieldPoint.getZ()).toScreenPointDefault(0.0f, false);
        final ScreenPoint rightTickPoint = FieldPoint.of3d(centerFieldPoint.getX() + halfWidth, centerFieldPoint.getY(), centerFieldPoint.getZ()).toScreenPointDefault(0.0f, false);
        final float lineLength = FieldGeoUtils.DP_48;
        final float tickLength = lineLength / 3.0f / min;
        final float[] lineCoords = this.resources.getLineCoords();
        lineCoords[0] = (float) centerScreenPoint.getX();
        lineCoords[1] = (float) centerScreenPoint.getY() + tickLength;
        this.resources.getLineCoords()[2] = (float) centerScreenPoint.getX();
        this.resources.getLineCoords()[3] = (float) centerScreenPoint.getY() - lineLength / min;
        this.resources.getLineCoords()[4] = (float) leftTickPoint.getX();
        this.resources.getLineCoords()[5] = (float) leftTickPoint.getY() + tickLength;
        this.resources.getLineCoords()[6] = (float) leftTickPoint.getX();
        this.resources.getLineCoords()[7] = (float) leftTickPoint.getY() - tickLength;
        this.resources.getLineCoords()[8] = (float) rightTickPoint.getX();
        this.resources.getLineCoords()[9] = (float) rightTickPoint.getY() + tickLength;
        this.resources.getLineCoords()[10] = (float) rightTickPoint.getX();
        this.resources.getLineCoords()[11] = (float) rightTickPoint.getY() - tickLength;
        // Stroke width shrinks with the same capped zoom as the line lengths.
        this.resources.getCrosshairPaint().setStrokeWidth(ProbeOverlay.strokeWidth / min);
        this.resources.getCrosshairPaintAlt().setStrokeWidth(ProbeOverlay.strokeWidth / min);
        canvas.drawLine(this.resources.getLineCoords()[0], this.resources.getLineCoords()[1], this.resources.getLineCoords()[2], this.resources.getLineCoords()[3], this.resources.getCrosshairPaint());
        canvas.drawLine(this.resources.getLineCoords()[4], this.resources.getLineCoords()[5], this.resources.getLineCoords()[6], this.resources.getLineCoords()[7], this.resources.getCrosshairPaintAlt());
        canvas.drawLine(this.resources.getLineCoords()[8], this.resources.getLineCoords()[9], this.resources.getLineCoords()[10], this.resources.getLineCoords()[11], this.resources.getCrosshairPaintAlt());
    }

    /**
     * Skipped when the buffer is empty. While recording, points are drawn only on a FieldMapView.
     */
    public final void drawProbePoints(final Canvas canvas) {
        if (this.resources.getProbePointsArray().length != 0) {
            final MeasurementController settings = this.settings;
            // Probe points are hidden while recording, except on the simulated view
            if (!(settings != null && settings.isRecording()) || this.fieldView instanceof FieldMapView) {
                synchronized (this.resources) {
                    int valueIndex = 0;
                    // Fills the buffer with x,y pairs in map order. A probe without a screen point
                    // leaves its slot unchanged, which is zero in a freshly sized buffer.
                    for (final Iterator<Probe> iterator = LongSparseArrayKt.valueIterator(this.probes); iterator.hasNext(); valueIndex += 2) {
                        final Probe probe = iterator.next();
                        if (probe.getScreenPoint() != null) {
                            this.resources.getProbePointsArray()[valueIndex] = (float) probe.getScreenPoint().getX();
                            this.resources.getProbePointsArray()[valueIndex + 1] = (float) probe.getScreenPoint().getY();
                        }
                    }
                    // Index of the last pair's x value. Example: for a buffer of length 6,
                    // getProgressionLastElement(0, 5, 2) is 4, so pairs start at 0, 2 and 4.
                    final int indexOfLast = ProgressionUtilKt.getProgressionLastElement(0, this.resources.getProbePointsArray().length - 1, 2);
                    if (0 <= indexOfLast) {
                        int pointIndex = 0;
                        while (true) {
                            // pointIndex / 2 gives the map position, so each point is painted with
                            // the color and width of the probe whose coordinates fill that slot.
                            // This relies on the buffer holding exactly two floats per probe,
                            // which refreshProbes sets under this lock.
                            final Probe valueAt = this.probes.valueAt(pointIndex / 2);
                            if (valueAt != null) {
                                this.resources.getProbePaint().setColor(valueAt.getColor());
                                this.resources.getProbePaint().setStrokeWidth(valueAt.getStrokeWidth());
                            }
                            canvas.drawPoint(this.resources.getProbePointsArray()[pointIndex], this.resources.getProbePointsArray()[pointIndex + 1], this.resources.getProbePaint());
                            if (pointIndex == indexOfLast) {
                                break;
                            }
                            pointIndex += 2;
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the scaled marker by visibility and recording state. The matrix is reset and shifted
     * by half the bitmap size on each call, so the bitmap is centered on the canvas origin. A
     * missing scaled bitmap skips drawing.
     */
    public final void drawCursor(final Canvas canvas) {
        final ProbeResources resources = this.resources;
        final boolean probesVisible = this.probesVisible;
        final MeasurementController settings = this.settings;
        final Bitmap markerBitmap = resources.getMarkerBitmap(probesVisible, settings != null && settings.isRecording());
        if (markerBitmap == null) {
            return;
        }
        this.resources.getBitmapMatrix().reset();
        this.resources.getBitmapMatrix().postTranslate(-markerBitmap.getWidth() / 2.0f, -markerBitmap.getHeight() / 2.0f);
        canvas.drawBitmap(markerBitmap, (Matrix) this.resources.getBitmapMatrix(), (Paint) null);
    }

    /**
     * Returns null without a field location or screen position, and the screen position itself
     * when there is no touch offset. Otherwise the field point is moved to the origin, shifted by
     * the negated offset, rotated by -rotation and moved back. Example: field (10, 20), offset (1,
     * 0), rotation 0 gives (9, 20), which is then projected to the screen.
     */
    public final ScreenPoint getTouchScreenPoint() {
        final FieldPoint fieldPoint = this.fieldLocation;
        if (fieldPoint == null) {
            return null;
        }
        final ScreenPoint mPosition = this.screenPosition;
        if (mPosition == null) {
            return null;
        }
        final PointF tp = this.touchPoint;
        if (tp == null) {
            return mPosition;
        }
        final float[] mPoints = { fieldPoint.getX(), fieldPoint.getY() };
        final Matrix mx = new Matrix();
        mx.setTranslate(-fieldPoint.getX(), -fieldPoint.getY());
        mx.postTranslate(-tp.x, -tp.y);
        mx.postRotate(-this.rotation);
        mx.postTranslate(fieldPoint.getX(), fieldPoint.getY());
        mx.mapPoints(mPoints);
        return FieldPoint.of2d(mPoints[0], mPoints[1]).toScreenPointDefault(this.contourWidth, false);
    }

    public final void unregister() {
        CarrierManager.getInstance().removeEventListener(this);
    }

    /**
     * Forwards the sensor update to every probe in the current map.
     */
    public final void updateProbes(final SensorType sensorType, final int value) {
        final Iterator<Probe> iterator = LongSparseArrayKt.valueIterator(this.probes);
        while (iterator.hasNext()) {
            iterator.next().update(sensorType, value);
        }
    }

    /**
     * Builds the new map outside the lock and swaps it in at the end. With no carrier the method
     * returns early and the existing probes stay in place.
     */
    public final void refreshProbes() {
        final LongSparseArray<Probe> probes = new LongSparseArray<>();
        Logger2.Companion.log("Refresh Probes");
        final Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        if (carrierSystem == null) {
            return;
        }
        this.touchPoint = carrierSystem.getGpsPoint();
        final Iterable devices = carrierSystem.getGroups();
        Intrinsics.checkNotNullExpressionValue(devices, "carrierSystem.devices");
        final Collection<Device> devicesWithProbes = new ArrayList<>();
        for (final Object next : devices) {
            final Device device = (Device) next;
            final Collection deviceProbes = device.getProbes();
            // The XOR expression is true exactly when the device's probe list is non-null and
            // non-empty.
            if ((((deviceProbes != null && !deviceProbes.isEmpty()) ? 0 : 1) ^ 0x1) != 0x0) {
                devicesWithProbes.add(device);
            }
        }
        final Collection allProbes = new ArrayList<>();
        for (final Device device : devicesWithProbes) {
            final List probeList = device.getProbes();
            Intrinsics.checkNotNullExpressionValue(probeList, "it.probes");
            CollectionsKt.addAll(allProbes, probeList);
        }
        final Iterable<Probe2> candidates = (Iterable<Probe2>) allProbes;
        final Collection<Probe2> activeProbes = new ArrayList<>();
        for (final Probe2 candidate : candidates) {
            // Only probes that are active and have a position are drawn.
            final boolean isShown = candidate.isActive() && candidate.hasPosition();
            if (isShown) {
                activeProbes.add(candidate);
            }
        }
        for (final Probe2 probe : activeProbes) {
            float width;
            // A magnetometer's width comes from the carrier's effect width. Other probes use their
            // diameter, radius times 2. Both are multiplied by DP_16_ALIAS, so radius 0.5 gives a
            // width of DP_16_ALIAS.
            if (probe.getSensorType().getCode() == SensorType.MAGNETOMETER.getCode()) {
                width = (float)(FieldGeoUtils.DP_16_ALIAS * carrierSystem.getEffectWidth());
            }
            else {
                width = FieldGeoUtils.DP_16_ALIAS * probe.getDimensions().getRadius() * 2.0f;
            }
            final Number id = probe.getId();
            Intrinsics.checkNotNullExpressionValue(id, "probe.id");
            // LongSparseArray.put replaces an existing key, so when two probes share an id the
            // later one wins.
            probes.put(id.longValue(), new Probe(probe, width));
        }
        // The buffer is resized to two floats per probe in the same locked step as the map swap,
        // so drawProbePoints never reads a buffer sized for another map. The stored location and
        // rotation are then reapplied to give the new probes screen offsets.
        synchronized (this.resources) {
            this.resources.setProbePoints(new float[probes.size() * 2]);
            this.probes = probes;
            this.updateFieldLocation(this.fieldLocation, this.rotation);
        }
    }

    /**
     * Always stores a copy of the point, or null. The screen position and probe offsets are
     * recomputed only when the point is non-null and the view has contour reference dimensions.
     * Otherwise the previous screenPosition stays in use.
     */
    public final void updateFieldLocation(final FieldPoint fieldPoint, final float rotation) {
        this.rotation = rotation;
        FieldPoint copyByCoordinates;
        if (fieldPoint != null) {
            copyByCoordinates = FieldPoint.copyOf(fieldPoint);
        }
        else {
            copyByCoordinates = null;
        }
        if (copyByCoordinates != null && this.fieldView.getContourRefDimensInMeters() != null) {
            this.contourWidth = this.fieldView.getContourRefDimensInMeters()[1];
            // Widths of 0.01 or less are treated as 0.
            if (this.contourWidth <= 0.01f) {
                this.contourWidth = 0.0f;
            }
            this.screenPosition = copyByCoordinates.toScreenPointDefault(this.contourWidth, false);
            final Iterator<Probe> iterator = LongSparseArrayKt.valueIterator(this.probes);
            while (iterator.hasNext()) {
                final Probe probe = iterator.next();
                // Probe screen points are carrier-relative canvas offsets with y negated, not
                // absolute screen coordinates. draw uses them only after its translate and rotate.
                probe.setScreenPoint(ScreenPoint.of(probe.getPosition().x * FieldGeoUtils.DP_16_ALIAS, probe.getPosition().y * FieldGeoUtils.DP_16_ALIAS * -1));
            }
        }
        this.fieldLocation = copyByCoordinates;
    }

    /**
     * Takes index 1 of the contour's max coordinates, without the 0.01 clamp that
     * updateFieldLocation applies.
     */
    public final void updateContourWidth(final Contour contour) {
        Intrinsics.checkNotNullParameter(contour, "fieldContour");
        this.contourWidth = contour.getMaxCoords()[1];
    }

    public final void setProbesVisible(final boolean probesVisible) {
        this.probesVisible = probesVisible;
    }

    /**
     * Acts only when the view's level differs from the last seen one. LEVEL_0, LEVEL_1 and LEVEL_2
     * map to DP_64, DP_32 and DP_12. Any other level keeps the previous scale, but the scaled
     * bitmaps are still recycled and rebuilt.
     */
    public final void updateScaleLevel() {
        if (this.currentLevel != this.fieldView.getCurrentScaleViewLevel()) {
            final Level2 currentScaleViewLevel = this.fieldView.getCurrentScaleViewLevel();
            Intrinsics.checkNotNullExpressionValue(currentScaleViewLevel, "fieldView.currentScaleViewLevel");
            this.currentLevel = currentScaleViewLevel;
            final Level2 newLevel = this.fieldView.getCurrentScaleViewLevel();
            if (newLevel != null) {
                switch (WhenMappings.$EnumSwitchMapping$0[newLevel.ordinal()]) {
                    case 3: {
                        this.resources.setScale(FieldGeoUtils.DP_64);
                        break;
                    }
                    case 2: {
                        this.resources.setScale(FieldGeoUtils.DP_32);
                        break;
                    }
                    case 1: {
                        this.resources.setScale(FieldGeoUtils.DP_12);
                        break;
                    }
                }
            }
            this.resources.recycleScaledBitmaps();
            this.resources.rescaleBitmaps();
        }
    }

    /**
     * Only LabelPoint results are handled, and values for ids not in the map are ignored. A redraw
     * is posted only when more than 200 ms have passed since the last one. Example: results 150 ms
     * and 250 ms after the last redraw post only once, at 250 ms. FieldMapView always qualifies,
     * MeasurementMapView only when not recording, and any other view never does.
     */
    @Override
    public void onResult(final DataPoint dataPoint) {
        if (dataPoint instanceof LabelPoint) {
            final LongSparseArray<Probe> probes = this.probes;
            final LabelPoint labelPoint = (LabelPoint)dataPoint;
            final Probe value = probes.get(labelPoint.getId());
            if (value != null) {
                value.setValue(labelPoint.getValue());
            }
            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - this.lastInvalidateTime > 200L) {
                final ChartView fieldView = this.fieldView;
                if (!(fieldView instanceof FieldMapView)) {
                    if (!(fieldView instanceof MeasurementMapView)) {
                        return;
                    }
                    final MeasurementController settings = this.settings;
                    if (settings != null && settings.isRecording()) {
                        return;
                    }
                }
                this.lastInvalidateTime = currentTimeMillis;
                this.fieldView.postInvalidate();
            }
        }
    }

    /**
     * Holds paints, bitmaps and reusable buffers for drawing. The owning overlay also locks on it.
     */
    public static final class ProbeResources
    {
        public final Paint probePaint;
        public final Paint crosshairPaint;
        public final Paint crosshairPaintAlt;
        public final Paint pinPaint;
        public final Paint ringPaint;
        public final Matrix bitmapMatrix;
        /**
         * Slots 0 and 1 hold decoded source bitmaps; slots 2 and 3 hold their scaled copies.
         */
        public final Bitmap[] markerBitmaps;
        public final Bitmap[] altMarkerBitmaps;
        /**
         * Three line segments, each stored as x1, y1, x2, y2.
         */
        public final float[] lineCoords;
        /**
         * Pin circle radius, and the base for the marker height, which is 2.5 times this value.
         */
        public float scale;
        /**
         * Two floats per probe, x then y; reallocated by refreshProbes whenever the map is
         * rebuilt.
         */
        public float[] probePoints;
        
        public final float getScale() {
            return this.scale;
        }
        
        public final void setProbePoints(final float[] probePoints) {
            Intrinsics.checkNotNullParameter(probePoints, "<set-?>");
            this.probePoints = probePoints;
        }
        
        /**
         * If any resource fails to decode, its slot stays null, hasAllBitmaps returns false and
         * draw renders nothing. The constructor ends by building the scaled copies at the default
         * scale.
         */
        public ProbeResources(final Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            final Paint probePaint = this.probePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            probePaint.setColor(ContextCompat.getColor(context, ResourceIds3.probePointColor));
            probePaint.setStyle(Paint.Style.FILL);
            probePaint.setStrokeWidth(FieldGeoUtils.DP_6);
            final Paint crosshairPaint = this.crosshairPaint = new Paint();
            crosshairPaint.setColor(ContextCompat.getColor(context, ResourceIds3.crosshairColor));
            crosshairPaint.setStyle(Paint.Style.FILL);
            crosshairPaint.setStrokeWidth((float)ProbeOverlay.getDefaultStrokeWidth());
            final Paint crosshairPaintAlt = this.crosshairPaintAlt = new Paint();
            crosshairPaintAlt.setColor(ContextCompat.getColor(context, ResourceIds3.outlineColor));
            crosshairPaintAlt.setStyle(Paint.Style.FILL);
            crosshairPaintAlt.setStrokeWidth((float)ProbeOverlay.getDefaultStrokeWidth());
            final Paint pinPaint = this.pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            pinPaint.setStyle(Paint.Style.FILL);
            pinPaint.setColor(ContextCompat.getColor(context, ResourceIds3.pinColor));
            final Paint ringPaint = this.ringPaint = new Paint();
            ringPaint.setColor(ContextCompat.getColor(context, ResourceIds3.outlineColor));
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(FieldGeoUtils.DP_2);
            this.markerBitmaps = new Bitmap[] { BitmapFactory.decodeResource(context.getResources(), DrawableIds.markerPrimary), BitmapFactory.decodeResource(context.getResources(), DrawableIds.markerSecondary), null, null };
            this.altMarkerBitmaps = new Bitmap[] { BitmapFactory.decodeResource(context.getResources(), DrawableIds.altMarkerPrimary), BitmapFactory.decodeResource(context.getResources(), DrawableIds.altMarkerSecondary), null, null };
            this.bitmapMatrix = new Matrix();
            this.probePoints = new float[0];
            this.lineCoords = new float[12];
            this.scale = FieldGeoUtils.DP_64;
            this.rescaleBitmaps();
        }
        
        /**
         * Example: visible false and recording true returns altMarkerBitmaps[3], the scaled
         * secondary alt marker.
         */
        public final Bitmap getMarkerBitmap(final boolean visible, final boolean recording) {
            // Indices 2 and 3 hold the scaled copies of the source bitmaps
            return (visible ? this.markerBitmaps : this.altMarkerBitmaps)[recording ? 3 : 2];
        }
        
        /**
         * True only when every slot in both arrays is filled, meaning all sources decoded and the
         * scaled copies exist. It is false between recycleScaledBitmaps and rescaleBitmaps.
         */
        public final boolean hasAllBitmaps() {
            for (final Bitmap bitmap : this.markerBitmaps) {
                if (bitmap == null) {
                    return false;
                }
            }
            for (final Bitmap bitmap : this.altMarkerBitmaps) {
                if (bitmap == null) {
                    return false;
                }
            }
            return true;
        }
        
        /**
         * One factor, taken from markerBitmaps[0]'s height, scales both sets. Example: scale 64
         * gives a target height of 160; an 80-pixel-high source gives factor 2, so a 40x80 source
         * becomes 80x160. Sizes are truncated by the int cast, a missing source counts as 1.0, and
         * each secondary bitmap takes its primary's size.
         */
        public final void rescaleBitmaps() {
            final float targetHeight = this.scale * 2.5f;
            final Bitmap bitmap = this.markerBitmaps[0];
            final float factor = targetHeight / (bitmap == null ? 1.0f : ((float)bitmap.getHeight()));
            final Bitmap bitmap2 = this.markerBitmaps[0];
            final float markerWidth = (bitmap2 == null ? 1.0f : ((float)bitmap2.getWidth())) * factor;
            final Bitmap bitmap3 = this.markerBitmaps[0];
            final float markerHeight = (bitmap3 == null ? 1.0f : ((float)bitmap3.getHeight())) * factor;
            final Bitmap bitmap4 = this.altMarkerBitmaps[0];
            final float altMarkerWidth = (bitmap4 == null ? 1.0f : ((float)bitmap4.getWidth())) * factor;
            final Bitmap bitmap5 = this.altMarkerBitmaps[0];
            final float altMarkerHeight = (bitmap5 == null ? 1.0f : ((float)bitmap5.getHeight())) * factor;
            final Bitmap bitmap6 = this.markerBitmaps[0];
            if (bitmap6 != null) {
                this.markerBitmaps[2] = Bitmap.createScaledBitmap(bitmap6, (int)markerWidth, (int)markerHeight, true);
            }
            final Bitmap bitmap7 = this.markerBitmaps[1];
            if (bitmap7 != null) {
                this.markerBitmaps[3] = Bitmap.createScaledBitmap(bitmap7, (int)markerWidth, (int)markerHeight, true);
            }
            final Bitmap bitmap8 = this.altMarkerBitmaps[0];
            if (bitmap8 != null) {
                this.altMarkerBitmaps[2] = Bitmap.createScaledBitmap(bitmap8, (int)altMarkerWidth, (int)altMarkerHeight, true);
            }
            final Bitmap bitmap9 = this.altMarkerBitmaps[1];
            if (bitmap9 != null) {
                this.altMarkerBitmaps[3] = Bitmap.createScaledBitmap(bitmap9, (int)altMarkerWidth, (int)altMarkerHeight, true);
            }
        }
        
        /**
         * Recycles each scaled copy and nulls its slot, leaving the source bitmaps untouched.
         */
        public final void recycleScaledBitmaps() {
            final Bitmap bitmap = this.markerBitmaps[2];
            if (bitmap != null) {
                bitmap.recycle();
            }
            this.markerBitmaps[2] = null;
            final Bitmap bitmap2 = this.markerBitmaps[3];
            if (bitmap2 != null) {
                bitmap2.recycle();
            }
            this.markerBitmaps[3] = null;
            final Bitmap bitmap3 = this.altMarkerBitmaps[2];
            if (bitmap3 != null) {
                bitmap3.recycle();
            }
            this.altMarkerBitmaps[2] = null;
            final Bitmap bitmap4 = this.altMarkerBitmaps[3];
            if (bitmap4 != null) {
                bitmap4.recycle();
            }
            this.altMarkerBitmaps[3] = null;
        }
        
        /**
         * Storing the scale immediately rebuilds the scaled copies.
         */
        public final void setScale(final float scale) {
            this.scale = scale;
            this.rescaleBitmaps();
        }
        
        public final Paint getCrosshairPaint() {
            return this.crosshairPaint;
        }
        
        public final Paint getCrosshairPaintAlt() {
            return this.crosshairPaintAlt;
        }
        
        /**
         * Returns the live array; drawCrosshair writes into it on every frame.
         */
        public final float[] getLineCoords() {
            return this.lineCoords;
        }
        
        /**
         * Returns the live buffer, not a copy.
         */
        public final float[] getProbePointsArray() {
            return this.probePoints;
        }
        
        public final Paint getProbePaint() {
            return this.probePaint;
        }
        
        public final Paint getPinPaint() {
            return this.pinPaint;
        }
        
        public final Paint getRingPaint() {
            return this.ringPaint;
        }
        
        public final Matrix getBitmapMatrix() {
            return this.bitmapMatrix;
        }
    }
    
    public static final class Companion
    {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    // Maps each scale level to its case in updateScaleLevel
    public static final class WhenMappings
    {
        /**
         * Levels other than these three keep 0, which matches no case in updateScaleLevel's
         * switch.
         */
        public static final int[] $EnumSwitchMapping$0;

        static {
            final int[] mapping = new int[Level2.values().length];
            // If a constant is missing at run time, its slot stays 0 instead of failing class
            // initialization.
            try {
                mapping[Level2.LEVEL_2.ordinal()] = 1;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[Level2.LEVEL_1.ordinal()] = 2;
            } catch (NoSuchFieldError e) {}
            try {
                mapping[Level2.LEVEL_0.ordinal()] = 3;
            } catch (NoSuchFieldError e) {}
            $EnumSwitchMapping$0 = mapping;
        }
    }
}
