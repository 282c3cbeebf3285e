package de.prinotro.eva4mobile.evaluation.surface.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AreaSelector;
import unnamed.ContextAction;
import androidx.core.content.ContextCompat;
import unnamed.Coordinate;
import unnamed.DrawableIds;
import unnamed.FieldGeoUtils;
import unnamed.FieldMargin;
import unnamed.FloatRect;
import kotlin.jvm.functions.Function1;
import unnamed.GeoMath3;
import unnamed.GeoPoint;
import unnamed.GeoPosition;
import unnamed.HardwareKeyListener;
import org.apache.commons.math3.geometry.euclidean.twod.Line;
import unnamed.MapBackgroundLayer;
import unnamed.MatrixGestureListener;
import unnamed.MediaItemsLayer;
import org.apache.commons.math3.geometry.euclidean.twod.Vector2D;
import unnamed.ProjectRects;
import unnamed.ResourceIds3;
import unnamed.ScreenPoint;
import kotlin.Unit;
import unnamed.AnnotationsOverlay;
import unnamed.MeasurementFormatter;

/**
 * The field, measurement data and background map view.
 */
public class EvaluationFieldView extends SubsamplingScaleImageView
		implements MatrixGestureListener.Callback {
	public final Object drawLock = new Object();
	public final Object scaleLock = new Object();

	public Float rotationDegrees;
	public GeoPosition viewState = null;
	public PointF viewOffset = new PointF();
	public float pixelsPerUnit = 0f;
	public float xTickSourcePoints[] = new float[0];
	public float yTickSourcePoints[] = new float[0];
	public String xTickLabels[] = new String[0];
	public String yTickLabels[] = new String[0];
	public final Rect textBounds = new Rect();
	public float xTickViewPoints[];
	public float yTickViewPoints[];
	public float restoredScale = 1f;

	public MatrixGestureListener touchHandler = null;
	public boolean pendingRefresh = false;
	public PointF lastCenter = new PointF();
	public int tickInterval;
	public final List<Line> tickLines = new ArrayList<>();
	public Line xAxisLine;
	public Line yAxisLine;
	public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public AnnotationsOverlay annotationsOverlay;
	public TargetOverlay targetLayer;
	public MediaItemsLayer mediaItemsLayer;
	/**
	 * Callback for key selection events for hardware keyboard connected case.
	 */
	public Function1<ContextAction, Unit> hwKeyCallback;

	public AreaSelectionListener areaSelectionListener = null;

	public final AtomicBoolean areaSelectionActive = new AtomicBoolean(false);

	/**
	 * Field initialisers run after the super constructor, so getContext() is already set here.
	 */
	public final AreaSelector areaSelector = new AreaSelector(getContext(), () -> invalidateView());

	public final float dimensionPx;

	/**
	 * Map background layer.
	 *
	 * Note: optional, may be {@code null}.
	 */
	public MapBackgroundLayer mapBackgroundLayer;

	public EvaluationFieldView(Context context, AttributeSet attr) {
		super(context, attr);
		dimensionPx = getContext().getResources().getDimension(DrawableIds.axisLabelOffset);
		// initView runs after the paint fields are initialised, because field initialisers run
		// before the constructor body.
		initView();
	}

	/**
	 * Invalidates the view.
	 *
	 * @return
	 * 	Always {@link Unit#INSTANCE}.
	 */
	private Unit invalidateView() {
		invalidate();
		return Unit.INSTANCE;
	}


	/**
	 * Transform a project coordinate into a point at the view.
	 * 
	 * @param x
	 * 		The x coordinate.
	 * @param y
	 * 		The y coordinate.
	 * @return
	 * 		The transformed point at the view.
	 */
	private PointF projectToView(Float x, Float y) {
		// This is the inverse of toProjectPoint, with project y negated. Example: viewOffset (50,
		// 200) and pixelsPerUnit 10 map project (3, 4) to source (80, 160).
		float sx = viewOffset.x - (-x * pixelsPerUnit);
		float sy = viewOffset.y + (-y * pixelsPerUnit);
		return sourceToViewCoord(new PointF(sx, sy));
	}

	/**
	 * Provides a project coordinate rectangle from the current view point of the evaluation field.
	 * 
	 * @return
	 * 		The visible project rectangle or {@code null} if invalid view coordinates.
	 */
	private FloatRect getVisibleProjectRect() {
		RectF viewRect = new RectF(0, 0, getWidth(), getHeight());
		List<Coordinate> points = new ArrayList<>();
		PointF upperLeft = viewToSourceCoord(viewRect.left, viewRect.top);
		if (upperLeft != null) {
			points.add(toProjectPoint(upperLeft));
		}
		PointF upperRight = viewToSourceCoord(viewRect.right, viewRect.top);
		if (upperRight != null) {
			points.add(toProjectPoint(upperRight));
		}
		PointF bottomRight = viewToSourceCoord(viewRect.right, viewRect.bottom);
		if (bottomRight != null) {
			points.add(toProjectPoint(bottomRight));
		}
		PointF bottomLeft = viewToSourceCoord(viewRect.left, viewRect.bottom);
		if (bottomLeft != null) {
			points.add(toProjectPoint(bottomLeft));
		}
		// All four corners must map, because a rotated view needs the bounding rect of all of
		// them.
		if (points.size() == 4) {
			return ProjectRects.boundingRect(points);
		}

		return null;
	}


	/**
	 * Layout ticks after size or bounds changed.
	 *
	 * @param tempTickSourcePoints
	 * 		X and y ticks (one pair after the other). They have to be located at the real
	 * 		rotated bounds.
	 * @param viewBounds
	 * 		The actual view bounds.
	 * @param actualRotation
	 * 		The rotated bounds defining the reference point.
	 * @param actualScale
	 * 		The actual view scale.
	 * @param actualDegrees
	 * 		The actual view rotation in degrees.
	 * @param offset
	 * 		The actual view offset.
	 * @param currentState
	 * 		The updated view state or {@code null} for some error case.
	 */
	public void layoutTicks(float[] tempTickSourcePoints, RectF viewBounds,
							RectF actualRotation, float actualScale, float actualDegrees, PointF offset,
							GeoPosition currentState) {
		viewState = currentState;
		float offsetScaled = FieldMargin.INSTANCE.getMarginPx();
		viewOffset = new PointF(-actualRotation.left * actualScale + offsetScaled, actualRotation.top * actualScale + offsetScaled);
		pixelsPerUnit = actualScale;
		// Labels for one axis are placed along a horizontal line dimensionPx from the top. Labels
		// for the other axis use a vertical line at tickAxisInset.
		xAxisLine = new Line(new Vector2D(0, dimensionPx), new Vector2D(getWidth(), dimensionPx), (float) (1f / 10));
		yAxisLine = new Line(new Vector2D(FieldGeoUtils.tickAxisInset, 0), new Vector2D(FieldGeoUtils.tickAxisInset, getHeight()), (float) (1f / 10));
		// Negative angles are normalised so the band checks in onDraw see one range. Example: -30
		// becomes 330.
		rotationDegrees = actualDegrees >= 0f ? actualDegrees : 360f + actualDegrees;
		// With fewer than two points, only the axis lines, offset, scale and rotation are updated.
		// The tick arrays from the previous layout stay in use.
		if (tempTickSourcePoints.length < 4) {
			return;
		}
		float tempMinX = Float.MAX_VALUE;
		float tempMaxX = -Float.MAX_VALUE;
		float tempMinY = Float.MAX_VALUE;
		float tempMaxY = -Float.MAX_VALUE;
		Matrix mRotMatrix = new Matrix();
		mRotMatrix.postRotate(actualDegrees, tempTickSourcePoints[0], tempTickSourcePoints[1]);
		// mapPoints rotates the caller's array in place, so the input array is changed after this
		// call.
		mRotMatrix.mapPoints(tempTickSourcePoints);
		for (int idx = 0; idx < tempTickSourcePoints.length; idx += 2) {
			tempMaxX = Math.max(tempTickSourcePoints[idx], tempMaxX);
			tempMinX = Math.min(tempTickSourcePoints[idx], tempMinX);
			tempMaxY = Math.max(tempTickSourcePoints[idx + 1], tempMaxY);
			tempMinY = Math.min(tempTickSourcePoints[idx + 1], tempMinY);
		}
		// xTicksRight is the floor of the smallest rotated x and xTicksLeft the ceiling of the
		// largest, so the count covers every whole unit in between, both ends included. Example: x
		// from 2.3 to 7.8 gives 2 and 8, so 7 ticks labelled 2 to 8.
		int xTicksLeft = (int) Math.ceil(tempMaxX);
		int xTicksRight = (int) Math.floor(tempMinX);
		int yTicksTop = (int) Math.ceil(tempMaxY);
		int yTicksBottom = (int) Math.floor(tempMinY);
		int tempXTickCount = (int) Math.ceil(xTicksLeft - xTicksRight) + 1;
		int tempYTickCount = (int) Math.ceil(yTicksTop - yTicksBottom) + 1;
		// Each tick is one line of two points, so it takes 4 floats. The label arrays therefore
		// hold length / 4 entries.
		xTickSourcePoints = new float[tempXTickCount * 4];
		yTickSourcePoints = new float[tempYTickCount * 4];
		xTickViewPoints = new float[xTickSourcePoints.length];
		yTickViewPoints = new float[yTickSourcePoints.length];
		xTickLabels = new String[xTickSourcePoints.length / 4];
		Arrays.fill(xTickLabels, "");
		yTickLabels = new String[yTickSourcePoints.length / 4];
		Arrays.fill(yTickLabels, "");
		int posXIdx = 0;
		float dx = 0f;

		for (int idx = 0; idx < tempXTickCount; idx++) {
			int coordIdx = idx * 4;
			// X ticks are vertical lines at x * pixelsPerUnit, running from +height to -height so
			// they cross the screen at any rotation.
			xTickSourcePoints[coordIdx] = (xTicksRight + idx) * pixelsPerUnit;
			xTickSourcePoints[coordIdx + 1] = getHeight();
			xTickSourcePoints[coordIdx + 2] = xTickSourcePoints[coordIdx];
			xTickSourcePoints[coordIdx + 3] = -getHeight();
			xTickLabels[idx] = MeasurementFormatter.getInstance().formatWithPrecision(xTicksRight + idx, 0);
			// The tick labelled "0" anchors the grid: dx moves it onto offset.x. If no zero tick
			// lies in range, dx stays 0 and index 0 is used as the rotation pivot below.
			if (xTickLabels[idx].equals("0")) {
				dx = (float) offset.x - xTickSourcePoints[coordIdx];
				posXIdx = idx;
			}
		}
		int posYIdx = 0;
		float dy = 0f;

		for (int idx = 0; idx < tempYTickCount; idx++) {
			int coordIdx = idx * 4;
			// Y ticks are short segments from x 0 to tickAxisInset.
			yTickSourcePoints[coordIdx] = 0f;
			// The y offset shrinks as idx grows, so the lowest label (idx 0) sits lowest on the
			// bitmap, where y grows downward.
			yTickSourcePoints[coordIdx + 1] = (actualRotation.top - viewBounds.top
								   + (yTicksTop - yTicksBottom - idx)) * pixelsPerUnit;
			yTickSourcePoints[coordIdx + 2] = FieldGeoUtils.tickAxisInset;
			yTickSourcePoints[coordIdx + 3] = (actualRotation.top - viewBounds.top
								   + (yTicksTop - yTicksBottom - idx)) * pixelsPerUnit;
			yTickLabels[idx] = MeasurementFormatter.getInstance().formatWithPrecision(yTicksBottom + idx, 0);
			if (yTickLabels[idx].equals("0")) {
				dy = (float) offset.y - yTickSourcePoints[coordIdx + 1];
				posYIdx = idx;
			}
		}
		// Each step of 2 is one (x, y) pair, so every point of every tick line is shifted by the
		// same dx, dy.
		for (int idx = 0; idx < xTickSourcePoints.length; idx += 2) {
			xTickSourcePoints[idx] += dx;
			xTickSourcePoints[idx + 1] += dy;
		}
		for (int idx = 0; idx < yTickSourcePoints.length; idx += 2) {
			yTickSourcePoints[idx] += dx;
			yTickSourcePoints[idx + 1] += dy;
		}
		// The second rotation pivots on the zero crossing, which is the x of the zero x tick and
		// the y of the zero y tick. This keeps the origin fixed while the grid turns with the
		// view.
		mRotMatrix = new Matrix();
		mRotMatrix.postRotate(actualDegrees, xTickSourcePoints[posXIdx * 4],
				yTickSourcePoints[posYIdx * 4 + 1]);
		mRotMatrix.mapPoints(xTickSourcePoints);
		mRotMatrix.mapPoints(yTickSourcePoints);
	}

	/**
	 * Updates the geo center point and moves the relative map background to that new location.
	 */
	public final void updateProjectCenter() {
		if (!isReady() || (viewState == null)) {
			return;
		}
		PointF diff;
		PointF center = viewToSourceCoord(getWidth() / 2f, getHeight() / 2f);
		if (center == null) {
			return;
		}
		// This gives the screen centre's offset from the reference point in project units. The y
		// term is negated because bitmap y grows downward.
		diff = new PointF((center.x - viewOffset.x) / pixelsPerUnit,
				(center.y - viewOffset.y) / (-1 * pixelsPerUnit));
		GeoPoint newViewPoint = new GeoPoint(viewState.getLatitude(), viewState.getLongitude());

		// The geo point is moved east (bearing 90) by diff.x, then north (bearing 0) by diff.y.
		GeoPoint roundedPos = GeoMath3.offset(newViewPoint, diff.x, 90.0);
		roundedPos = GeoMath3.offset(roundedPos, diff.y, 0.0);
		// Update for center location
		GeoPosition one = GeoPosition
				.of(roundedPos.latitude, roundedPos.longitude, viewState.getZoomLevel());
		if (mapBackgroundLayer != null) {
			mapBackgroundLayer.setCenter(one);
		}
		invalidate();
	}

	@Override
	public void onSingleTap(ScreenPoint where, float x, float y) {
		PointF tapPoint = viewToSourceCoord(x, y);
		if (tapPoint == null) {
			return;
		}
		// A tap handled by the target layer is not passed on to the media items.
		if (targetLayer != null && targetLayer.isEnabled() &&
				targetLayer.handleClick(getContext(), toProjectPoint(tapPoint))) {
			return;
		}
		// Media items near the tapped point
		if ((mediaItemsLayer != null) && mediaItemsLayer.isEnabled()) {
			mediaItemsLayer.showItemsNear(getContext(), toProjectPoint(tapPoint), restoredScale);
		}
	}

	@Override
	public void onScrollStarted() {
		// Nothing to do
	}

	/**
	 * Gets the current selected area's extends at project coordinates.
	 *
	 * @return
	 * 		List of the four corner points of the bounds (clock wise, upper left first) or
	 *        {@code null} if nothing is selected.
	 */
	public List<Coordinate> getSelectedArea() {
		RectF rect = areaSelector.getSelectionRect();
		if (rect != null) {
			List<Coordinate> ret = new ArrayList<>();
			PointF upperLeft = viewToSourceCoord(rect.left, rect.top);
			if (upperLeft != null) {
				ret.add(toProjectPoint(upperLeft));
			}
			PointF upperRight = viewToSourceCoord(rect.right, rect.top);
			if (upperRight != null) {
				ret.add(toProjectPoint(upperRight));
			}
			PointF bottomRight = viewToSourceCoord(rect.right, rect.bottom);
			if (bottomRight != null) {
				ret.add(toProjectPoint(bottomRight));
			}
			PointF bottomLeft = viewToSourceCoord(rect.left, rect.bottom);
			if (bottomLeft != null) {
				ret.add(toProjectPoint(bottomLeft));
			}
			// Corners are listed in screen order: upper left, upper right, bottom right, bottom
			// left. If any corner fails to map, null is returned.
			if (ret.size() == 4) {
				return ret;
			}
		}
		return null;
	}

	@Override
	public void onLongPress(ScreenPoint where, float x, float y) {
		PointF tapPoint = viewToSourceCoord(x, y);
		if (tapPoint == null) {
			return;
		}

		if (targetLayer != null && targetLayer.isEnabled()) {
			boolean handled = targetLayer.handleLongPress(getContext(), toProjectPoint(tapPoint));
			targetLayer.getSelectedTargets().isEmpty();
			if (handled) {
				return;
			}
		}

		// Start area selection
		if (!areaSelectionActive.getAndSet(true)) {
			setAreaSelectionActive(true);
		}
	}

	@Override
	public void onPanned(float newX, float newY) {
	}

	public PointF getRefPointInPx() {
		return viewOffset;
	}

	@Override
	public void onFlingStarted(float velocityX, float velocityY) {
		pendingRefresh = true;
	}

	@Override
	public void onScaled() {
		// Nothing to do
	}

	@Override
	public void onDraw(Canvas canvas) {
		// rotationDegrees stays null until layoutTicks has run, so nothing is drawn before the
		// first layout.
		if (!isReady() ||
				(rotationDegrees == null)) {
			return;
		}

		// Draw background tile map
		if ((mapBackgroundLayer != null) && mapBackgroundLayer.isEnabled()) {
			mapBackgroundLayer.setScale(restoredScale);
			mapBackgroundLayer.setCoordinateConverter(this::sourceToViewCoord);
			mapBackgroundLayer.draw(canvas);
		}

		// Now the image itself
		super.onDraw(canvas);

		// Draw media items symbols
		if ((mediaItemsLayer != null) && mediaItemsLayer.isEnabled()) {
			mediaItemsLayer.draw(canvas, this::sourceToViewCoord);
		}
		// Draw selected targets one
		if ((targetLayer != null) && targetLayer.isEnabled()) {
			targetLayer.setZoom(restoredScale);
			targetLayer.setProjector(this::sourceToViewCoord);
			targetLayer.draw(canvas);
		}

		// Draw annotations
		if ((annotationsOverlay != null) && annotationsOverlay.isVisible()) {
			// Annotations work in project units, so their scale combines units-to-pixels with the
			// current zoom.
			annotationsOverlay.setScale(pixelsPerUnit * restoredScale);
			annotationsOverlay.setPositionMapper(this::projectToView);
			if (annotationsOverlay != null) {
				annotationsOverlay.setFilter(getVisibleProjectRect());
			}
			annotationsOverlay.draw(canvas);
		}

		areaSelector.draw(canvas);

		// Tick density is recomputed from the live zoom on every frame.
		updateTickDensity(getScale());

		synchronized (drawLock) {
			// Handle tick labels only for relevant viewPort border.
			if ((rotationDegrees < 45f) || ((rotationDegrees > 135f) && (rotationDegrees < 225f)) || ((rotationDegrees > 315f) && rotationDegrees < 360f)) {
				/*
				 * Special handling for this case: X drawn as vertical line on screen
				 */
				drawTickLabels(canvas, xTickSourcePoints, xTickViewPoints, xTickLabels, xAxisLine, true);
				drawTickLabels(canvas, yTickSourcePoints, yTickViewPoints, yTickLabels, yAxisLine, false);
			} else {
				/*
				 * Special handling for this case: X drawn as horizontal line on screen
				 */
				drawTickLabels(canvas, xTickSourcePoints, xTickViewPoints, xTickLabels, yAxisLine, true);
				drawTickLabels(canvas, yTickSourcePoints, yTickViewPoints, yTickLabels, xAxisLine, false);
			}
		}
	}

	@Override
	public void onScrollEnded() {
		updateProjectCenter();
		if (annotationsOverlay != null) {
			annotationsOverlay.setFilter(getVisibleProjectRect());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both handlers see every event. While area selection is active, the base view gets none,
		// so the image does not pan or zoom.
		touchHandler.onTouch(event);
		areaSelector.onTouch(event);
		if (areaSelectionActive.get()) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Select tick density depending on field size and zoom level.
	 *
	 * @param actualScale
	 * 		The actual zoom scale.
	 */
	public final void updateTickDensity(float actualScale) {
		// largeField is true when either axis has 10 or fewer labels, which gives step 1 at every
		// zoom. force applies once either axis reaches 60 labels.
		boolean largeField = xTickLabels.length > 10 && yTickLabels.length > 10 ? false : true;
		boolean force = xTickLabels.length >= 60 || yTickLabels.length >= 60 ? true : false;
		if (force) {
			chooseTickStep(actualScale, 5, 10, 20);
		} else if (largeField) {
			chooseTickStep(actualScale, 1, 1, 1);
		} else {
			chooseTickStep(actualScale, 1, 5, 10);
		}
	}


	/**
	 * Allows to set the listener for a selection of areas.
	 *
	 * @param listener
	 * 		Listener to be notified about area selections.
	 */
	public void setAreaSelectionListener(AreaSelectionListener listener) {
		areaSelectionListener = listener;
	}

	/**
	 * Set the annotations overlay layer .
	 *
	 * @param l
	 * 		The overlay or {@code null} for invalidation.
	 */
	public void setAnnotationsOverlay(AnnotationsOverlay l) {
		annotationsOverlay = l;
	}

	/**
	 * Allows to set map background layer.
	 *
	 * @param layer
	 * 		The selected layer or {@code null} to reset.
	 */
	public void setMapBackgroundLayer(MapBackgroundLayer layer) {
		mapBackgroundLayer = layer;
	}

	/**
	 * Allows to set media items layer.
	 *
	 * @param layer
	 * 		The selected layer or {@code null} to reset.
	 */
	public void setMediaItemsLayer(MediaItemsLayer layer) {
		mediaItemsLayer = layer;
	}

	/**
	 * Allow to set callback for Hardware keyboard selections.
	 *
	 * @param callbackFct
	 * 		The callback function or {@code null} for reset.
	 */
	public void setHwKeyCallback(Function1<ContextAction, Unit> callbackFct) {
		hwKeyCallback = callbackFct;
	}

	/**
	 * Set the target overlay hosting target entries.
	 *
	 * @param o
	 * 		The overlay or {@code null} for invalidation.
	 */
	public void setTargetLayer(TargetOverlay o) {
		targetLayer = o;
	}

	/**
	 * Allows to enable/disable the selection of a new area.
	 *
	 * @param newState
	 * 		If {@code true}, area selection is now allowed.
	 */
	public void setAreaSelectionActive(boolean newState) {
		areaSelectionActive.set(newState);
		if (areaSelectionListener != null) {
			areaSelectionListener.onAreaSelectionChanged(newState);
		}
		areaSelector.setActive(newState);
	}

	/**
	 * Sets the scale at the view.
	 *
	 * @param newScale
	 * 		New scale.
	 */
	public void setRestoredScale(float newScale) {
		synchronized (scaleLock) {
			restoredScale = newScale;
		}
	}

	/**
	 * Selects the index "tick step" depending on the scale.
	 *
	 * @param scale
	 * 		Current zoom level.
	 * @param highIdx
	 * 		Index of step for high zoom level.
	 * @param midIdx
	 * 		Index of step for mid zoom level.
	 * @param lowIdx
	 * 		Index of step for low zoom level.
	 */
	public final void chooseTickStep(float scale, int highIdx, int midIdx, int lowIdx) {
		// Example: with steps 1, 5, 10, a scale of 0.5 picks 10, a scale of 1.0 picks 5, and a
		// scale of 2.0 picks 1.
		if (scale < 0.7f) {
			tickInterval = lowIdx;
		} else if (scale < 1.5f) {
			tickInterval = midIdx;
		} else {
			tickInterval = highIdx;
		}
	}

	/**
	 * Draws selected ticks labels.
	 *
	 * @param canvas
	 * 		The canvas.
	 * @param sourcePoints
	 * 		The source ticks to be drawn.
	 * @param viewPoints
	 * 		Already allocated array for precalculated view points.
	 * @param labels
	 * 		Labels per tick point.
	 * @param axe
	 * 		Already calculated primary axe.
	 * @param left
	 * 		{@code true} for the x ticks, {@code false} for the y ticks.
	 */
	public final void drawTickLabels(Canvas canvas, float sourcePoints[], float viewPoints[],
								String labels[], Line axe, boolean left) {
		if (sourcePoints.length == 0) {
			return;
		}
		// Calculate view coordinates
		for (int idx = 0; idx < sourcePoints.length; idx += 2) {
			PointF viewPoint = sourceToViewCoord(sourcePoints[idx],
					sourcePoints[idx + 1]);
			if (viewPoint != null) {
				viewPoints[idx] = viewPoint.x;
				viewPoints[idx + 1] = viewPoint.y;
			} else {
				viewPoints[idx] = 0f;
				viewPoints[idx + 1] = 0f;
			}
		}
		// View coordinates
		tickLines.clear();
		for (int idx = 0; idx < viewPoints.length; idx += 4) {
			Vector2D from = new Vector2D(viewPoints[idx], viewPoints[idx + 1]);
			Vector2D to = new Vector2D(viewPoints[idx + 2], viewPoints[idx + 3]);
			tickLines.add(new Line(from, to, (float) (1f) / 100));

		}
		// All tick lines of one axis are parallel, so the first line's angle serves for every
		// label. Angles between 87 and 267 are turned by 180 to keep text upright. Example: 120
		// becomes -60.
		float tickLabelDeg = (float) Math.toDegrees(tickLines.get(0).getAngle());
		if (tickLabelDeg > 87f && tickLabelDeg < 267f) {
			tickLabelDeg -= 180f;
		}
		for (int idx = 0; idx < tickLines.size(); idx++) {
			// tickInterval is never 0 here, because onDraw calls updateTickDensity before drawing
			// the labels.
			if (idx % tickInterval != 0) {
				continue;
			}
			// A label is drawn only where its tick line crosses the given axis line. A tick with
			// no intersection gets no label.
			Vector2D nearestP = axe.intersection(tickLines.get(idx));
			if (nearestP != null) {
				float x = (float) nearestP.getX();
				float y = (float) nearestP.getY();
				// save and restore must stay paired, or the rotation would carry over to the next
				// label and to later drawing.
				canvas.save();
				// Draw tick line itself and tick label box
				canvas.rotate(tickLabelDeg, x, y);
				String lab = labels[idx];
				labelPaint.getTextBounds(lab, 0, lab.length(), textBounds);
				float dx = x - textBounds.width() / 2f * (tickLabelDeg > 87f && tickLabelDeg < 267f ? -1f : 1f);
				float dy = y + textBounds.height() / 2f;
				canvas.drawLine(x + FieldGeoUtils.tickLineHalfLength, y,
						x - FieldGeoUtils.tickLineHalfLength, y, linePaint);
				// textBounds is a shared Rect. The negative inset grows the box by the padding,
				// and the offset moves it to the text origin before it is filled and then
				// outlined.
				textBounds.inset(-FieldGeoUtils.labelPadding, -FieldGeoUtils.labelPadding);
				textBounds.offset((int) dx, (int) dy);
				canvas.drawRect(textBounds, boxPaint);
				canvas.drawRect(textBounds, linePaint);
				canvas.drawText(lab, dx, dy, labelPaint);
				canvas.restore();

			}
		}
	}

	/**
	 * Initializes field view.
	 */
	public final void initView() {
		// Drawing
		linePaint.setColor(ContextCompat.getColor(getContext(), ResourceIds3.tickLineColor));
		linePaint.setStrokeWidth(FieldGeoUtils.lineStrokeWidth);
		linePaint.setStyle(Paint.Style.STROKE);
		boxPaint.setStyle(Paint.Style.FILL);
		boxPaint.setColor(ContextCompat.getColor(getContext(), ResourceIds3.tickBoxColor));
		labelPaint.setColor(ContextCompat.getColor(getContext(), ResourceIds3.tickLabelColor));
		labelPaint.setTextSize(FieldGeoUtils.labelTextSize);


		touchHandler = new MatrixGestureListener(getContext(), this);
		setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
			@Override
			public void onCenterChanged(PointF newCenter, int origin) {
				// A fling sets pendingRefresh. The geo centre is only updated once the centre
				// moves less than 1 / restoredScale between callbacks. Example: at scale 2, a step
				// below 0.5 source pixels ends the fling.
				if (pendingRefresh && (origin == 3)) {
					// Remember the center up to now
					float dist = FieldGeoUtils.distance(lastCenter.x, lastCenter.y, newCenter.x, newCenter.y);
					// lastCenter is updated on every callback so each distance is measured from
					// the previous step.
					lastCenter = newCenter;
					if (dist < 1f / restoredScale) {
						// Did not move any more, move the geo center by the panning offset
						pendingRefresh = false;
						updateProjectCenter();
						if (annotationsOverlay != null) {
							annotationsOverlay.setFilter(getVisibleProjectRect());
						}
					} else {
						invalidate();
					}
				} else {
					// Nothing to do
					invalidate();
				}
			}

			@Override
			public void onScaleChanged(float newScale, int origin) {
				synchronized (scaleLock) {
					restoredScale = newScale;
				}
				invalidate();
			}
		});

		/*
		 * Key handling.
		 */
		setOnKeyListener(new HardwareKeyListener(
				EvaluationFieldView.this::forwardTargetAction,
				this::forwardTargetReset,
				this::showHwKeyMenu,
				this));
	}


	/**
	 * Forwards a key action to the target layer calculation routine.
	 *
	 * @param prevSel
	 * 		{@code true} for previous, {@code false} for next entry selection.
	 * @return
	 * 		Always {@link Unit#INSTANCE}.
	 */
	private Unit forwardTargetAction(Boolean prevSel) {
		if (targetLayer != null) {
			targetLayer.selectAdjacent(!prevSel);
			invalidate();
		}
		return Unit.INSTANCE;
	}

	/**
	 * Forwards a reset target action to the target layer calculation routine.
	 *
	 * @return
	 * 		Always {@link Unit#INSTANCE}.
	 */
	private Unit forwardTargetReset() {
		if (targetLayer != null) {
			targetLayer.clearSelection();
			invalidate();
		}
		return Unit.INSTANCE;
	}

	/**
	 * Shows key action menu for hardware callback.
	 *
	 * @return
	 *  Always {@link Unit#INSTANCE}.
	 */
	private Unit showHwKeyMenu() {
		if (FieldGeoUtils.hasHardwareKeyboard(getResources()) && (hwKeyCallback != null)) {
			List<ContextAction> items = new ArrayList<>();
			items.add(ContextAction.EvalFragToggleMapTiles);
			items.add(ContextAction.StartTargetCalculation);
			boolean targetSelected = (targetLayer == null) || targetLayer.getSelectedTargets().isEmpty() ? false : true;
			if (targetSelected) {
				items.add(ContextAction.DeleteTargets);
			} else {
				items.add(ContextAction.StartMultiSelect);
			}

			ContextAction.Companion.showActionDialog(getContext(), items, hwKeyCallback);
		}
		return Unit.INSTANCE;
	}
	/**
	 * Get information whether the axis lines were already laid out.
	 * 
	 * @return
	 * 		{@code true} if so.
	 */
	public boolean hasXAxisLine() {
		return xAxisLine != null;
	}

	/**
	 * Helper to check image load state.
	 *
	 * @return
	 * 	{@code true} in case image was already loaded at UI view.
	 */
	public boolean hasLoadedImage() {
		return hasImage();
	}

	public final Coordinate toProjectPoint(PointF source) {
		// Note: bitmap Y axis is inverted
		float tX = (source.x - viewOffset.x) / pixelsPerUnit;
		// Dividing by the negated scale turns bitmap-down into project-up. Example: viewOffset
		// (50, 200) and pixelsPerUnit 10 map source (80, 160) to project (3, 4).
		float tY = (source.y - viewOffset.y) / (-1 * pixelsPerUnit);
		return Coordinate.of(tX, tY);
	}

	/**
	 * Listener for a selection of a area.
	 */
	public interface AreaSelectionListener {

		/**
		 * Indicates the change of activation of area selection mode
		 *
		 * @param newMode
		 * 		If {@code true}, the new state is activated.
		 */
		void onAreaSelectionChanged(boolean newMode);
	}

}
