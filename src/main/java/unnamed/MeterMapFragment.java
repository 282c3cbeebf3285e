/*
 * Draws a pannable, zoomable map of one project's measurement targets on a SurfaceView: field
 * contours as filled polygons, targets as single markers or as ring groups when close together,
 * the user's position, an optional tile background and a scale overlay. setupViews and
 * setupSurface create the gesture helper and overlay, wire touch and key input, and load the
 * project, whose LiveData observers fill the view model and call rebuildMeterMarkers and
 * rebuildPolylines. Those rebuilds swap the shared lists under lock and call drawFrame, which
 * paints everything through the gesture helper's matrix. Gesture callbacks change that matrix,
 * then redraw or rescale the paints.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Most reads of surfaceView, gestureHelper, mapBackgroundLayer, meterScalesOverlay,
 * fixUserPositionIv or menuShowMapBackground throw UninitializedPropertyAccessException while the
 * field is still null. A caller must therefore make sure the method that assigns the field has run
 * first.
 */
public final class MeterMapFragment
    extends ProjectFragment
    implements SurfaceHolder.Callback,
    MatrixGestureListener.Callback,
    View.OnTouchListener,
    ResultCallback4,
    MapTileDownloadController.TileDownloadListener
{
    /**
     * The paints are built lazily because getResources() needs an attached fragment. The first
     * getter call after attachment creates each paint, and later calls return that same instance.
     */
    public final Lazy textPaint$delegate;
    public final Lazy fillPaint$delegate;
    public final Lazy centerTextPaint$delegate;
    public final Lazy accentPaint$delegate;
    public final Lazy strokePaint$delegate;
    public final Lazy viewModel$delegate;
    public final Lazy scalePaint$delegate;
    public static final MeterMapFragment.Companion Companion = new MeterMapFragment.Companion(null);
    /**
     * Assigned in setupViews and read by most drawing and gesture code.
     */
    public SurfaceView surfaceView;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed. drawFrame draws nothing while it
     * is null.
     */
    public SurfaceHolder surfaceHolder;
    public ImageView fixUserPositionIv;
    public MatrixGestureListener gestureHelper;
    /**
     * Current zoom factor, taken from the gesture matrix by updatePaintScale. Stroke widths and
     * text sizes are divided by it so they keep a fixed on-screen size.
     */
    public float scale;
    /**
     * Drawn at the map origin. Its measured bounds in textBounds are used to center it there.
     */
    public final String centerText;
    /**
     * Standalone markers. This list and markerGroups are iterated and replaced only while
     * synchronized on the list itself.
     */
    public final List<ProbeMarker> meterMarkers;
    /**
     * Field contour polygons, replaced as a whole by rebuildPolylines.
     */
    public final List<PolygonShape> polylines;
    /**
     * Ring layouts holding the markers of targets that lie within 0.5 of another target.
     */
    public final List<TargetRingLayout> markerGroups;
    /**
     * Pixel bounds of centerText at the current center text size, refreshed whenever that size
     * changes.
     */
    public final Rect textBounds;
    public MeterScalesOverlay meterScalesOverlay;
    /**
     * Tile background. It stays null until MetersLoadedListener creates it once a map center is
     * known, so drawFrame checks it for null while other methods throw.
     */
    public MapTileLayer mapBackgroundLayer;
    /**
     * Checkable menu item that mirrors the view model's locked flag. It is assigned in
     * onCreateOptionsMenu.
     */
    public MenuItem menuShowMapBackground;

    /**
     * Only lazy delegates and empty lists are created here, and no resource is touched until a
     * getter runs.
     */
    public MeterMapFragment() {
        Function0<Fragment> fragmentProvider = () -> this;
        // The view-model owner resolves lazily to this fragment itself. The lazy uses no
        // synchronization, so it must first be read on a single thread.
        Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelOwnerProvider(fragmentProvider));
        // createViewModelLazy defers fetching or creating the TargetController until getViewModel
        // is first called.
        this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(TargetController.class), new ViewModelStoreProvider(owner), new ViewModelFactoryProvider(this, owner));
        this.centerText = "X";
        this.meterMarkers = new ArrayList<>();
        this.polylines = new ArrayList<>();
        this.markerGroups = new ArrayList<>();
        this.textBounds = new Rect();
        this.scalePaint$delegate = LazyKt.lazy(new Function0<Paint>() {
            @Override
            public Paint invoke() {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // These sizes and widths are only starting values. updatePaintScale replaces them
                // with the base value divided by the zoom.
                paint.setTextSize(FieldGeoUtils.DP_24);
                paint.setColor(ResourcesCompat.getColor(getResources(), R.color.map_scale_text, null));
                paint.setTextAlign(Paint.Align.CENTER);
                return paint;
            }
        });
        this.textPaint$delegate = LazyKt.lazy(new Function0<Paint>() {
            @Override
            public Paint invoke() {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(FieldGeoUtils.DP_24);
                paint.setColor(ResourcesCompat.getColor(getResources(), R.color.map_text, null));
                paint.setTextAlign(Paint.Align.CENTER);
                return paint;
            }
        });
        this.centerTextPaint$delegate = LazyKt.lazy(new Function0<Paint>() {
            @Override
            public Paint invoke() {
                // Unlike the other text paints, this one is not center-aligned, so drawFrame
                // shifts the center text by half its measured width itself.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(FieldGeoUtils.DP_32);
                paint.setColor(ResourcesCompat.getColor(getResources(), R.color.map_text, null));
                return paint;
            }
        });
        this.fillPaint$delegate = LazyKt.lazy(new Function0<Paint>() {
            @Override
            public Paint invoke() {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(ResourcesCompat.getColor(getResources(), R.color.map_fill, null));
                return paint;
            }
        });
        this.strokePaint$delegate = LazyKt.lazy(new Function0<Paint>() {
            @Override
            public Paint invoke() {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(FieldGeoUtils.DP_2);
                paint.setColor(ResourcesCompat.getColor(getResources(), R.color.map_text, null));
                return paint;
            }
        });
        this.accentPaint$delegate = LazyKt.lazy(new Function0<Paint>() {
            @Override
            public Paint invoke() {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(FieldGeoUtils.DP_5);
                paint.setColor(ResourcesCompat.getColor(getResources(), R.color.map_accent, null));
                return paint;
            }
        });
    }

    public final Paint getTextPaint() {
        return (Paint)this.textPaint$delegate.getValue();
    }

    public final TargetController getViewModel() {
        return (TargetController)this.viewModel$delegate.getValue();
    }

    /**
     * Recomputes the tile background's geographic center from the point now at the middle of the
     * screen. It does nothing when no map center can be found or when the background is hidden.
     */
    public final void moveMapToCenter() {
        GeoPosition mapPos = this.findMapCenter();
        if (mapPos != null) {
            MatrixGestureListener helper = this.gestureHelper;
            if (helper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gestureHelper");
            }

            SurfaceView surfaceView = this.surfaceView;
            if (surfaceView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("surfaceView");
            }

            float centerX = (float)surfaceView.getWidth() / 2.0F;
            surfaceView = this.surfaceView;
            if (surfaceView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("surfaceView");
            }

            float centerY = (float)surfaceView.getHeight() / 2.0F;
            // The screen center in the helper's image coordinates, which are then turned into
            // meters.
            ScreenPoint imagePoint = helper.toImagePoint(centerX, centerY);
            if (imagePoint != null) {
                // Image units are divided by the same factor that rebuildMeterMarkers uses for
                // meter-to-screen conversion. Y is negated because image y grows downward: with f
                // that factor, the image point (3f, -2f) gives 3 m by 2 m.
                Coordinate meters = Coordinate.of(imagePoint.getX() / (float)FieldGeoUtils.DP_16_SECOND_ALIAS, -(imagePoint.getY() / (float)FieldGeoUtils.DP_16_SECOND_ALIAS));
                if (meters != null) {
                    // The map center is offset by the x meters along heading 90, then by the y
                    // meters along heading 0. The altitude is carried over unchanged.
                    GeoPoint pointCenter = GeoMath3.computeOffset(new GeoPoint(mapPos.getLatitude(), mapPos.getLongitude()), meters.getMeterX(), 90.0);
                    Intrinsics.checkNotNullExpressionValue(pointCenter, "computeOffset(screenCent\u2026.meterX.toDouble(), 90.0)");
                    pointCenter = GeoMath3.computeOffset(pointCenter, meters.getMeterY(), 0.0);
                    Intrinsics.checkNotNullExpressionValue(pointCenter, "computeOffset(screenCent\u2026M.meterY.toDouble(), 0.0)");
                    MapTileLayer layer = this.mapBackgroundLayer;
                    if (layer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mapBackgroundLayer");
                    }

                    if (layer.isVisible()) {
                        layer = this.mapBackgroundLayer;
                        if (layer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mapBackgroundLayer");
                        }

                        layer.setCenter(GeoPosition.of(pointCenter.latitude, pointCenter.longitude, mapPos.getAltitude()));
                    }
                }
            }
        }
    }

    /**
     * Keeps lines and labels at a fixed on-screen size under zoom by dividing each paint's base
     * size by the matrix scale, then passes that scale to every marker and group. gestureHelper
     * must already be set when this runs.
     */
    public final void updatePaintScale() {
        MatrixGestureListener helper = this.gestureHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gestureHelper");
        }

        Matrix matrix = helper.getMatrix();
        Intrinsics.checkNotNullExpressionValue(matrix, "gestureHelper.matrix");
        float[] values = new float[9];
        matrix.getValues(values);
        // The scale is the length of the matrix's first column (scaleX, skewY), so it stays
        // correct under rotation. For scale 2 with no rotation the values are 2 and 0, and a DP_2
        // stroke becomes DP_2 / 2 image units, which draw DP_2 pixels wide.
        this.scale = (float)Math.sqrt((double)(values[0] * values[0] + values[3] * values[3]));
        this.getStrokePaint().setStrokeWidth((float)FieldGeoUtils.DP_2 / this.scale);
        this.getAccentPaint().setStrokeWidth((float)FieldGeoUtils.DP_5 / this.scale);
        this.getScalePaint().setTextSize((float)FieldGeoUtils.DP_24 / this.scale);
        this.getScalePaint().setStrokeWidth((float)FieldGeoUtils.DP_1 / this.scale);
        this.getTextPaint().setTextSize((float)FieldGeoUtils.DP_24 / this.scale);
        this.getScalePaint().setStrokeWidth((float)FieldGeoUtils.DP_1 / this.scale);
        this.getCenterTextPaint().setTextSize((float)FieldGeoUtils.DP_32 / this.scale);
        // The bounds are measured again because the center text size just changed, and drawFrame
        // centers the text with them.
        this.getCenterTextPaint().getTextBounds(this.centerText, 0, this.centerText.length(), this.textBounds);
        // Markers and groups are updated under their list locks, so a concurrent rebuild cannot
        // swap the lists in the middle of this iteration.
        synchronized (this.meterMarkers) {
            Iterator<ProbeMarker> markers = this.meterMarkers.iterator();

            while (markers.hasNext()) {
                markers.next().updateScale(this.scale, this.getScalePaint());
            }
        }

        synchronized (this.markerGroups) {
            Iterator<TargetRingLayout> groups = this.markerGroups.iterator();

            while (groups.hasNext()) {
                groups.next().updateTextPaint(this.scale, this.getScalePaint());
            }
        }
    }

    /**
     * Picks the map's geographic origin in priority order. It uses the project's stored state,
     * else the first target item with a geo position, else the first field-data entry whose field
     * entity has a position, else null. The result is recomputed on every call.
     */
    public final GeoPosition findMapCenter() {
        GeoPosition state = this.getViewModel().getProject().getState();
        if (state == null) {
            Iterator<Target2> targetItems = this.getViewModel().getTargetItems().iterator();
            Target2 withPosition = null;

            while (targetItems.hasNext()) {
                Target2 target = targetItems.next();
                if (target.getGeoPosition() != null) {
                    withPosition = target;
                    break;
                }
            }

            state = withPosition != null ? withPosition.getGeoPosition() : null;
            if (state == null) {
                Iterator<TargetMapFieldData> targets = this.getViewModel().getTargets().iterator();
                TargetMapFieldData withField = null;

                while (targets.hasNext()) {
                    TargetMapFieldData target = targets.next();
                    FieldEntity entity = target.getFieldEntity();
                    if ((entity != null ? entity.getPosition() : null) != null) {
                        withField = target;
                        break;
                    }
                }

                if (withField != null) {
                    FieldEntity entity = withField.getFieldEntity();
                    if (entity != null) {
                        return entity.getPosition();
                    }
                }

                return null;
            }
        }

        return state;
    }

    /**
     * Click handler of the center-on-user button. Mask 1 makes toggleFixUserPosition flip the
     * current state.
     */
    public static final void onFixUserClick$lambda$0(MeterMapFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        toggleFixUserPosition$default(this$0, null, 1, null);
    }

    /**
     * While the view model's visible flag is on, shifts the gesture matrix so the user's position
     * lands on the surface center. With width 1080, height 1920 and the user at screen point (700,
     * 900), the translation is (540 - 700, 960 - 900) = (-160, 60). Nothing happens when the flag
     * is off or the user has no screen point.
     */
    public final void centerOnUserPosition() {
        if (this.getViewModel().isVisible()) {
            ScreenPoint userPoint = this.getViewModel().getUserPosition().getScreenPoint();
            if (userPoint != null) {
                MatrixGestureListener helper = this.gestureHelper;
                if (helper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gestureHelper");
                }

                Matrix matrix = helper.getMatrix();
                float[] points = new float[]{userPoint.getX(), userPoint.getY()};
                matrix.mapPoints(points);
                SurfaceView surfaceView = this.surfaceView;
                if (surfaceView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("surfaceView");
                }

                float dx = (float)(surfaceView.getWidth() / 2) - points[0];
                surfaceView = this.surfaceView;
                if (surfaceView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("surfaceView");
                }

                matrix.postTranslate(dx, (float)(surfaceView.getHeight() / 2) - points[1]);
            }
        }
    }

    /**
     * Renders one frame on the calling thread: the map content under the gesture matrix, then the
     * scale overlay in screen space, and finally posts the canvas. It returns without drawing when
     * there is no surface holder or no canvas could be locked.
     */
    public final void drawFrame() {
        Canvas canvas;
        // Locking a hardware canvas is available from API 26. Older versions lock the software
        // canvas instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SurfaceHolder holder = this.surfaceHolder;
            if (holder != null) {
                canvas = holder.lockHardwareCanvas();
            } else {
                canvas = null;
            }
        } else {
            SurfaceHolder holder = this.surfaceHolder;
            if (holder != null) {
                canvas = holder.lockCanvas();
            } else {
                canvas = null;
            }
        }

        if (canvas != null) {
            // save and restore bracket the gesture matrix, so the scale overlay below is drawn in
            // plain screen coordinates.
            canvas.save();
            MatrixGestureListener helper = this.gestureHelper;
            if (helper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gestureHelper");
            }

            canvas.setMatrix(helper.getMatrix());
            // As an ARGB int, -1 is opaque white, which clears the previous frame.
            canvas.drawColor(-1);
            MapTileLayer layer = this.mapBackgroundLayer;
            // Here the background layer is optional, because it exists only after a map center has
            // been found.
            if (layer != null) {
                layer.draw(canvas);
            }

            Iterator<PolygonShape> polygons = this.polylines.iterator();

            while (polygons.hasNext()) {
                polygons.next().draw(canvas);
            }

            synchronized (this.meterMarkers) {
                for (ProbeMarker marker : this.meterMarkers) {
                    // The focused target gets the accent paint only when FieldGeoUtils reports a
                    // keyboard. Otherwise every marker uses the stroke paint.
                    marker.drawMarker(canvas, FieldGeoUtils.isKeyboardAvailable(this.getResources()) && marker.getProbe().getId() == this.getViewModel().getFocusedTarget().getId() ? this.getAccentPaint() : this.getStrokePaint(), this.getScalePaint(), this.getTextPaint());
                }
            }

            synchronized (this.markerGroups) {
                for (TargetRingLayout group : this.markerGroups) {
                    Paint strokePaint = this.getStrokePaint();
                    Paint accentPaint = this.getAccentPaint();
                    Paint scalePaint = this.getScalePaint();
                    Paint textPaint = this.getTextPaint();
                    Long focusedId = this.getViewModel().getFocusedTarget().getId();
                    focusedId.longValue();
                    // Without a keyboard, the focused id is dropped and the groups receive -1 in
                    // its place.
                    if (!FieldGeoUtils.isKeyboardAvailable(this.getResources())) {
                        focusedId = null;
                    }

                    group.draw(canvas, strokePaint, accentPaint, scalePaint, textPaint, focusedId != null ? focusedId.longValue() : -1L);
                }
            }

            this.getViewModel().getUserPosition().draw(canvas);
            // The text is offset by half its measured size so it sits centered on the map origin.
            // Bounds of 40 by 30 put the start of the baseline at (-20, 15).
            canvas.drawText(this.centerText, -this.textBounds.width() / 2.0F, this.textBounds.height() / 2.0F, this.getCenterTextPaint());
            // Restoring removes the gesture matrix before the overlay is drawn.
            canvas.restore();
            MeterScalesOverlay overlay = this.meterScalesOverlay;
            if (overlay == null) {
                Intrinsics.throwUninitializedPropertyAccessException("meterScalesOverlay");
            }

            float currentScale = this.scale;
            helper = this.gestureHelper;
            if (helper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gestureHelper");
            }

            Matrix matrix = helper.getMatrix();
            Intrinsics.checkNotNullExpressionValue(matrix, "gestureHelper.matrix");
            overlay.draw(canvas, currentScale, matrix);
            // Recentering on the user runs after this frame's content is drawn, so it does not
            // move what is posted now.
            this.centerOnUserPosition();
            SurfaceHolder holder = this.surfaceHolder;
            if (holder != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }

    }

    /**
     * Tile download callback that turns the background on: it sets the locked flag, shows the
     * layer and checks the menu item. It throws if the layer or the menu item is still null.
     */
    @Override
    public void onMapBackgroundVisible() {
        this.getViewModel().setLocked(true);
        MapTileLayer layer = this.mapBackgroundLayer;
        if (layer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapBackgroundLayer");
        }

        layer.setVisible(true);
        MenuItem item = this.menuShowMapBackground;
        if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuShowMapBackground");
        }

        item.setChecked(true);
    }

    /**
     * Rebuilds the field contour polygons from the view model's field data, swaps them in, then
     * redraws.
     */
    public final void rebuildPolylines() {
        List<PolygonShape> shapes = new ArrayList<>();

        for (TargetMapFieldData target : this.getViewModel().getTargets()) {
            // Entries without a field entity, and borehole fields, get no polygon.
            if (target.getFieldEntity() == null || target.getFieldEntity().getType() == MeasurementType.BOREHOLE) {
                continue;
            }

            Iterable<ContourPoint> contour = target.getContour();
            ArrayList<FieldPoint> fieldPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(contour, 10));
            for (ContourPoint point : contour) {
                fieldPoints.add(point.getFieldPoint());
            }

            ContourEntity surfaceField = target.getFirstSurfaceField();
            int startPointIndex;
            ContourSetting setting;
            // The start index comes from the first surface field's contour setting, and is -1 when
            // there is no such setting.
            if (surfaceField != null && (setting = surfaceField.getContourSetting()) != null) {
                startPointIndex = setting.getStartPointIndex();
            } else {
                startPointIndex = -1;
            }

            // When rotatePoints returns null, this target is left out of the polygons.
            List<FieldPoint> rotatedPoints = Contour.rotatePoints(fieldPoints, startPointIndex, true);
            if (rotatedPoints != null) {
                // maxOffset is computed over the whole rotated contour and passed to the
                // conversion of every point.
                float maxOffset = FieldGeoUtils.getMaxOffset(rotatedPoints);
                ArrayList<ScreenPoint> screenPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rotatedPoints, 10));
                Iterator<FieldPoint> points = rotatedPoints.iterator();

                while (points.hasNext()) {
                    // Every point is placed relative to its polygon's first point (the field's zero point), y north.
                    screenPoints.add(points.next().toScreenPoint(maxOffset, false, FieldGeoUtils.DP_16_SECOND_ALIAS));
                }

                // The polygon is rotated by the field's angle and placed at the field's offset
                // from the project's stored state, converted with the same screen factor.
                Float rotation = target.getFieldEntity().getAngle();
                ScreenPoint center = target.getFieldEntity().getFieldOffset(this.getViewModel().getProject().getState()).toScreenPoint(FieldGeoUtils.DP_16_SECOND_ALIAS);
                Paint fillPaint = this.getFillPaint();
                shapes.add(new PolygonShape(screenPoints, rotation, center, fillPaint));
            }
        }

        // The new list is built without the lock and only swapped in under it, so the lock is held
        // briefly.
        synchronized (this.polylines) {
            this.polylines.clear();
            this.polylines.addAll(shapes);
        }

        this.drawFrame();
    }

    /**
     * Builds a marker for each target item, sorts it into standalone markers or ring groups, swaps
     * both lists in and redraws. Example: A and B lie 0.3 apart and C is far off. A has neighbour
     * B but no group fits, so a group starts with A. B's neighbour is A and A's group is within
     * 0.5, so B joins it. C has no neighbour and stays standalone.
     */
    public final void rebuildMeterMarkers() {
        List<ProbeMarker> meterMarkers = new ArrayList<>();
        List<TargetRingLayout> markerGroups = new ArrayList<>();

        for (Target2 target : this.getViewModel().getTargetItems()) {
            // The position is in meters relative to the current map center, scaled to screen units
            // with the factor shared with moveMapToCenter.
            ScreenPoint position = target.getMeterPosition(this.findMapCenter()).toScreenPoint(FieldGeoUtils.DP_16_SECOND_ALIAS);
            ProbeMarker marker = new ProbeMarker(this.getContext(), target, position, this.getScalePaint());
            // Targets closer than half a meter to another target are drawn inside a ring group
            Target2 neighbour = null;
            Iterator<Target2> others = this.getViewModel().getTargetItems().iterator();

            // Only the first neighbour found matters, and the loop stops there.
            while (others.hasNext()) {
                Target2 other = others.next();
                if (target.getId() != other.getId() && FieldGeoUtils.distanceGeo(target.getMeterPosition(this.findMapCenter()), other.getMeterPosition(this.findMapCenter())) < 0.5F) {
                    neighbour = other;
                    break;
                }
            }

            if (neighbour != null) {
                TargetRingLayout group = null;
                Iterator<TargetRingLayout> groups = markerGroups.iterator();

                while (groups.hasNext()) {
                    TargetRingLayout candidate = groups.next();
                    // A target joins the first existing group whose projected point, for the same
                    // map center, lies within 0.5 of the target.
                    if (FieldGeoUtils.distanceGeo(candidate.projectPoint(this.findMapCenter()), target.getMeterPosition(this.findMapCenter())) < 0.5F) {
                        group = candidate;
                        break;
                    }
                }

                if (group != null) {
                    List<ProbeMarker> drawables = group.getTargetDrawables();
                    // When the matched group has no drawables list, a new group is started
                    // instead.
                    if (drawables != null) {
                        drawables.add(marker);
                        continue;
                    }
                }

                Context context = this.getContext();
                // Without a context, the marker is left out of both lists.
                if (context != null) {
                    Intrinsics.checkNotNullExpressionValue(context, "sContext");
                    markerGroups.add(new TargetRingLayout(context, marker));
                }
                continue;
            }

            meterMarkers.add(marker);
        }

        synchronized (this.meterMarkers) {
            this.meterMarkers.clear();
            this.meterMarkers.addAll(meterMarkers);
        }

        synchronized (this.markerGroups) {
            this.markerGroups.clear();
            this.markerGroups.addAll(markerGroups);
        }

        this.drawFrame();
    }

    /**
     * Turns the two-argument function's result into the int a Comparator must return.
     */
    public static final int onSingleTap$lambda$10(Function2 byDistance, Object first, Object second) {
        Intrinsics.checkNotNullParameter(byDistance, "$tmp0");
        return ((Number)byDistance.invoke(first, second)).intValue();
    }

    /**
     * Creates the view model's user position, the gesture helper and the scale overlay, sizes the
     * paints, and binds the surface and the center-on-user button from root. The gesture helper
     * must exist before updatePaintScale runs. With a null root the surface and button stay unset,
     * and later reads of them throw.
     */
    @Override
    public void setupViews(View root) {
        this.getViewModel().setUserPosition(new UserPosition(this.getContext()));
        this.gestureHelper = new MatrixGestureListener(this.getContext(), this);
        Paint centerTextPaint = this.getCenterTextPaint();
        centerTextPaint.getTextBounds(this.centerText, 0, this.centerText.length(), this.textBounds);
        // The overlay is tied to the view lifecycle's coroutine scope.
        this.meterScalesOverlay = new MeterScalesOverlay(this.requireContext(), FieldGeoUtils.DP_16_SECOND_ALIAS, LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()));
        this.updatePaintScale();
        this.getViewModel().setUserPosition(new UserPosition(this.getContext()));
        if (root != null) {
            View view = root.findViewById(R.id.map_surface);
            SurfaceView surfaceView = (SurfaceView)view;
            // The fragment receives the surface's lifecycle callbacks, which set and clear
            // surfaceHolder.
            surfaceView.getHolder().addCallback(this);
            Intrinsics.checkNotNullExpressionValue(view, "findViewById<SurfaceView\u2026apFragment)\n            }");
            this.surfaceView = surfaceView;
            view = root.findViewById(R.id.set_map_center);
            ImageView fixUserPosition = (ImageView)view;
            fixUserPosition.setOnClickListener(clicked -> onFixUserClick$lambda$0(this, clicked));
            Intrinsics.checkNotNullExpressionValue(view, "findViewById<ImageView>(\u2026wUserUI() }\n            }");
            this.fixUserPositionIv = fixUserPosition;
        }

    }

    /**
     * Wires key and touch input to the surface and starts loading the project named in the
     * arguments. surfaceView must already be set by setupViews.
     */
    @Override
    public void setupSurface(View view) {
        SurfaceView surfaceView = this.surfaceView;
        ProjectDescription projectDescriptor = null;
        if (surfaceView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surfaceView");
        }

        Function1 onToggle = new Function1() {
            @Override
            public Object invoke(Object forward) {
                this.selectTarget((Boolean)forward);
                return Unit.INSTANCE;
            }

            // Moves the focus to the next or previous target item, then redraws so the highlight
            // follows.
            public final void selectTarget(boolean forward) {
                getViewModel().setFocusedTarget(forward ? ListNavigation.next(getViewModel().getTargetItems(), getViewModel().getFocusedTarget()) : ListNavigation.previous(getViewModel().getTargetItems(), getViewModel().getFocusedTarget()));
                drawFrame();
            }
        };
        Function0 openDetails = new Function0() {
            @Override
            public Object invoke() {
                this.openFocusedTarget();
                return Unit.INSTANCE;
            }

            // Opens the detail screen for the currently focused target.
            public final void openFocusedTarget() {
                MeterMapFragment.this.showFragment(TargetDetailFragment.newInstance(getViewModel().getFocusedTarget().getId(), new ProjectDescription(getViewModel().getProject())));
            }
        };
        MapOptionsDialog showOptions = new MapOptionsDialog(surfaceView, this);
        SurfaceView keySource = this.surfaceView;
        if (keySource == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surfaceView");
        }

        // Key events go to HardwareKeyListener together with the three actions above.
        surfaceView.setOnKeyListener(new HardwareKeyListener(onToggle, openDetails, showOptions, keySource));
        surfaceView.setOnTouchListener(this);
        Bundle arguments = this.getArguments();
        Object descriptor;
        if (arguments != null) {
            // Reads the descriptor stored by Companion.newInstance under the same key. A value
            // that is not a ProjectDescription is ignored, and without a descriptor no data is
            // loaded.
            descriptor = arguments.get("projectDescriptorKey");
        } else {
            descriptor = null;
        }

        if (descriptor instanceof ProjectDescription) {
            projectDescriptor = (ProjectDescription)descriptor;
        }

        if (projectDescriptor != null) {
            ProjectManager2.INSTANCE.getProjectEntityById(projectDescriptor.getProjectId(), new Function1() {
                @Override
                public Object invoke(Object project) {
                    this.onProjectSelected((ProjectEntity)project);
                    return Unit.INSTANCE;
                }

                public final void onProjectSelected(ProjectEntity project) {
                    Intrinsics.checkNotNullParameter(project, "project");
                    // The project arrives asynchronously. If the view is already gone, nothing is
                    // set up, because observing with the view lifecycle owner needs a live view.
                    if (getViewLifecycleOwnerLiveData().getValue() == null) return;
                    getViewModel().setProject(project);
                    Context context = getContext();
                    if (context != null) {
                        // The background's on/off state is stored per project UUID and defaults to
                        // off.
                        getViewModel().setLocked(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("project_map_visible" + project.getUuid(), false));
                    }

                    // Registers for carrier events, and onDestroy removes the registration again.
                    CarrierManager.getInstance().addEventListener(MeterMapFragment.this);
                    ProjectManager2 manager = ProjectManager2.INSTANCE;
                    LiveData targetItems = manager.getTargetsLive(project.getId(), "");
                    Function1 onTargetItems = new MetersLoadedListener(MeterMapFragment.this, project);
                    // Both observers stop with the view lifecycle. Each delivery refreshes the
                    // view model and rebuilds the matching layer.
                    targetItems.observe(getViewLifecycleOwner(), value -> onTargetItems.invoke(value));
                    LiveData targets = manager.getTargetMapFieldDataLive(project.getId());
                    Function1 onTargets = new MapItemsLoadedListener(MeterMapFragment.this);
                    targets.observe(getViewLifecycleOwner(), value -> onTargets.invoke(value));
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never called for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first replaces any items already in the menu with this fragment's own.
        menu.clear();
        inflater.inflate(R.menu.menu_target_map, menu);
        MenuItem item = menu.findItem(R.id.targetmenu_show_map);
        Intrinsics.checkNotNullExpressionValue(item, "menu.findItem(R.id.targetmenu_show_map)");
        // Kept so that onOptionsItemSelected and the background toggles can compare it with the
        // selected item and set its check state.
        this.menuShowMapBackground = item;
        // The edit entry from the menu resource is hidden on this screen.
        menu.findItem(R.id.targetmenu_edit).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        MenuItem showMapItem = this.menuShowMapBackground;
        if (showMapItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuShowMapBackground");
        }

        // Toggles the background to the opposite of the item's checked state and redraws. The
        // event is still passed to super, whose result is returned.
        if (Intrinsics.areEqual(item, showMapItem)) {
            this.toggleMapBackground(!item.isChecked());
            this.drawFrame();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the view model's visible flag to show, or flips it when show is null, and updates the
     * button icon to match. Panning is disabled while the flag is on, since centerOnUserPosition
     * recenters on the user after each frame.
     */
    public final void toggleFixUserPosition(Boolean show) {
        this.getViewModel().setVisible(show != null ? show : !this.getViewModel().isVisible());
        ImageView fixUserPosition = this.fixUserPositionIv;
        if (fixUserPosition == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fixUserPositionIv");
        }

        fixUserPosition.setImageResource(this.getViewModel().isVisible() ? R.drawable.ic_center_user_icon_temp_active : R.drawable.ic_center_user_icon_temp);
        MatrixGestureListener helper = this.gestureHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gestureHelper");
        }

        helper.setScrollAllowed(!this.getViewModel().isVisible());
    }

    /**
     * With no map center at all, an alert is shown and nothing changes. Otherwise the locked flag
     * is set to show or flipped, and the layer's visibility and the menu check follow it.
     */
    public final void toggleMapBackground(Boolean show) {
        GeoPosition pos = this.findMapCenter();
        if (pos == null) {
            (new AlertDialog.Builder(this.getContext())).setTitle(R.string.new_target_title).setMessage(R.string.map_status_no_location).setPositiveButton(R.string.map_action_position_location, null).show();
        } else {
            this.getViewModel().setLocked(show != null ? show : !this.getViewModel().isLocked());
            MapTileLayer layer = this.mapBackgroundLayer;
            if (layer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mapBackgroundLayer");
            }

            layer.setVisible(this.getViewModel().isLocked());
            MenuItem item = this.menuShowMapBackground;
            if (item == null) {
                Intrinsics.throwUninitializedPropertyAccessException("menuShowMapBackground");
            }

            item.setChecked(this.getViewModel().isLocked());
        }

    }

    @Override
    public void onDestroy() {
        // Undoes the registration made when the project loaded.
        CarrierManager.getInstance().removeEventListener(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen starts probe scans on the carrier manager.
        CarrierManager.getInstance().startProbeScans();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Only a carrier system with a GPS sensor is reconnected and set to probe sensitivity 20
        // on return.
        if (CarrierManager.getInstance().getCarrierSystem() != null && CarrierManager.getInstance().getCarrierSystem().hasSensorOfType(SensorType.GPS)) {
            CarrierManager.getInstance().reconnectAll();
            CarrierManager.getInstance().setProbeSensitivity(20);
        }

        super.onResume();
    }

    /**
     * Opens the detail screen for the tapped target. The nearest standalone marker whose bounds
     * contain the tap wins. If no marker is hit, every ring group gets to show its own choice
     * dialog when touched. A null point is ignored.
     */
    @Override
    public void onSingleTap(final ScreenPoint point, float newX, float newY) {
        if (point != null) {
            synchronized (this.meterMarkers) {
                List<ProbeMarker> touched = new ArrayList<>();

                for (ProbeMarker marker : this.meterMarkers) {
                    if (marker.getBounds().contains(point.getX(), point.getY())) {
                        touched.add(marker);
                    }
                }

                Function2 byDistance = new DistanceComparator(point);
                // Sorting with DistanceComparator puts the marker whose center is nearest the tap
                // first. If two hit markers have centers 3 and 5 away from the tap, the one at 3
                // is opened.
                ProbeMarker hit = CollectionsKt.firstOrNull(CollectionsKt.sortedWith(touched, (first, second) -> onSingleTap$lambda$10(byDistance, first, second)));
                if (hit != null) {
                    this.showFragment(TargetDetailFragment.newInstance(hit.getProbe().getId(), new ProjectDescription(this.getViewModel().getProject())));
                    // Returning here skips the ring groups.
                    return;
                }
            }

            Context localContext = this.getContext();
            if (localContext != null) {
                synchronized (this.markerGroups) {
                    for (TargetRingLayout ringLayout : this.markerGroups) {
                        Intrinsics.checkNotNullExpressionValue(localContext, "sContext");
                        // Each group decides whether the point hits it. The callback opens the
                        // target of the marker picked in that group's dialog.
                        ringLayout.showDialogIfTouched(localContext, Coordinate.of(point.getX(), point.getY()), new Function1() {
                            @Override
                            public Object invoke(Object target) {
                                this.openTarget((ProbeMarker)target);
                                return Unit.INSTANCE;
                            }

                            public final void openTarget(ProbeMarker target) {
                                Intrinsics.checkNotNullParameter(target, "target");
                                MeterMapFragment.this.showFragment(TargetDetailFragment.newInstance(target.getProbe().getId(), new ProjectDescription(getViewModel().getProject())));
                            }
                        });
                    }
                }
            }

        }
    }

    /**
     * Each pan step redraws with the updated matrix.
     */
    @Override
    public void onPanned(float newX, float newY) {
        this.drawFrame();
    }

    @Override
    public void onFlingStarted(float newX, float newY) {
    }

    /**
     * A zoom change only rescales the paints, and this callback draws no frame.
     */
    @Override
    public void onScaled() {
        this.updatePaintScale();
    }

    /**
     * After a pan, the tile background is recentered on the point now in the middle of the screen.
     */
    @Override
    public void onScrollEnded() {
        this.moveMapToCenter();
    }

    /**
     * Any manual scroll switches the visible flag off, so the map stops recentering on the user.
     */
    @Override
    public void onScrollStarted() {
        this.toggleFixUserPosition(Boolean.FALSE);
    }

    @Override
    public void onLongPress(ScreenPoint point, float newX, float newY) {
    }

    /**
     * The holder is kept for drawFrame until surfaceDestroyed clears it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "p0");
        this.surfaceHolder = holder;
    }

    /**
     * Centers the map origin on the first layout, resizes the scale overlay to the surface and
     * redraws.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int newWidth, int newHeight) {
        Intrinsics.checkNotNullParameter(holder, "p0");
        MatrixGestureListener helper = this.gestureHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gestureHelper");
        }

        Matrix matrix = helper.getMatrix();
        Intrinsics.checkNotNullExpressionValue(matrix, "gestureHelper.matrix");
        float[] values = new float[9];
        matrix.getValues(values);
        // An untranslated matrix gets its origin moved to the middle of the surface
        if (values[2] == 0.0F && values[5] == 0.0F) {
            helper = this.gestureHelper;
            if (helper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gestureHelper");
            }

            Matrix translated = helper.getMatrix();
            SurfaceView surfaceView = this.surfaceView;
            if (surfaceView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("surfaceView");
            }

            float centerX = (float)surfaceView.getWidth() / 2.0F;
            surfaceView = this.surfaceView;
            if (surfaceView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("surfaceView");
            }

            // For a 1080 by 1920 surface, the origin moves to (540, 960). Later size changes leave
            // an already translated matrix as it is.
            translated.postTranslate(centerX, (float)surfaceView.getHeight() / 2.0F);
        }

        MeterScalesOverlay overlay = this.meterScalesOverlay;
        if (overlay == null) {
            Intrinsics.throwUninitializedPropertyAccessException("meterScalesOverlay");
        }

        SurfaceView surfaceView = this.surfaceView;
        if (surfaceView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surfaceView");
        }

        int width = surfaceView.getWidth();
        surfaceView = this.surfaceView;
        if (surfaceView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("surfaceView");
        }

        // The overlay is given the new pixel size of the surface.
        overlay.updateProjectContour(width, surfaceView.getHeight());
        this.drawFrame();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "p0");
        // Cleared so that drawFrame stops locking a canvas on a surface that no longer exists.
        this.surfaceHolder = null;
    }

    /**
     * Every event goes to the gesture helper and true is returned. Consuming ACTION_DOWN is what
     * keeps the rest of the gesture coming to this listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MatrixGestureListener helper = this.gestureHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gestureHelper");
        }

        helper.onTouch(event);
        return true;
    }

    /**
     * Falls back to an empty string when there is no context.
     */
    @Override
    public String getTitle(Context context) {
        String title;
        if (context != null) {
            title = context.getString(R.string.map_title);
        } else {
            title = null;
        }

        return title == null ? "" : title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_meter_map;
    }

    /**
     * Only track points and markers move the user position, snapped relative to the current map
     * center. Other data points are ignored.
     */
    @Override
    public void onResult(DataPoint dataPoint) {
        if (dataPoint instanceof TrackPoint || dataPoint instanceof Marker) {
            this.getViewModel().snapUserPosition(dataPoint, this.findMapCenter());
            this.drawFrame();
        }

    }

    /**
     * A download failure turns the background off: the locked flag is cleared, the layer is hidden
     * and the menu item is unchecked.
     */
    @Override
    public void onDownloadError() {
        this.getViewModel().setLocked(false);
        MapTileLayer layer = this.mapBackgroundLayer;
        if (layer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapBackgroundLayer");
        }

        layer.setVisible(false);
        MenuItem item = this.menuShowMapBackground;
        if (item == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuShowMapBackground");
        }

        item.setChecked(false);
    }

    /**
     * Static helpers through which the listener classes reach this fragment's state and its
     * rebuild methods.
     */
    public static final GeoPosition getMapPosition(MeterMapFragment fragment) {
        return fragment.findMapCenter();
    }

    public static final MapTileLayer getMapBackgroundLayer(MeterMapFragment fragment) {
        return fragment.mapBackgroundLayer;
    }

    public static final TargetController getViewModelOf(MeterMapFragment fragment) {
        return fragment.getViewModel();
    }

    public static final void setMapBackgroundLayer(MeterMapFragment fragment, MapTileLayer layer) {
        fragment.mapBackgroundLayer = layer;
    }

    public static final void rebuildPolylinesOf(MeterMapFragment fragment) {
        fragment.rebuildPolylines();
    }

    public static final void rebuildMarkersOf(MeterMapFragment fragment) {
        fragment.rebuildMeterMarkers();
    }

    public static final void moveMapToCenterOf(MeterMapFragment fragment) {
        fragment.moveMapToCenter();
    }

    /**
     * When bit 1 of mask is set, show counts as omitted, so null is passed and the flag flips.
     * Mask 0 passes show through unchanged.
     */
    public static void toggleFixUserPosition$default(MeterMapFragment fragment, Boolean show, int mask, Object marker) {
        fragment.toggleFixUserPosition((mask & 1) != 0 ? null : show);
    }

    /**
     * Same mask rule as above, applied to the background toggle.
     */
    public static void toggleMapBackground$default(MeterMapFragment fragment, Boolean show, int mask, Object marker) {
        fragment.toggleMapBackground((mask & 1) != 0 ? null : show);
    }

    public static final void drawFrameOf(MeterMapFragment fragment) {
        fragment.drawFrame();
    }

    public final Paint getFillPaint() {
        return (Paint)this.fillPaint$delegate.getValue();
    }

    public final Paint getCenterTextPaint() {
        return (Paint)this.centerTextPaint$delegate.getValue();
    }

    public final Paint getAccentPaint() {
        return (Paint)this.accentPaint$delegate.getValue();
    }

    public final Paint getStrokePaint() {
        return (Paint)this.strokePaint$delegate.getValue();
    }

    public final Paint getScalePaint() {
        return (Paint)this.scalePaint$delegate.getValue();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates the fragment with its descriptor bundled under the key that setupSurface reads
         * back. A null descriptor throws at once.
         */
        public final MeterMapFragment newInstance(ProjectDescription projectDescriptor) {
            Intrinsics.checkNotNullParameter(projectDescriptor, "projectDescriptor");
            MeterMapFragment fragment = new MeterMapFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("projectDescriptorKey", projectDescriptor)));
            return fragment;
        }

        public Companion() {
        }
    }

}
