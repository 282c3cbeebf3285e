/*
 * Shows a field survey as stacked layers: map background, measurement tiles, field contour, paths,
 * reference points, media, meter scales, a geometric map and annotations, all drawn through one
 * transformation matrix owned by the gesture listener. The constructor builds the layers, and
 * loadFieldData then loads the field shape, gives the overlays their field-to-screen projections
 * and attaches the measurement. Gestures, the move animator and the rotate animator all edit that
 * shared matrix. When a scroll ends or a move animation ends or is cancelled, updateOverlays maps
 * the screen back through the inverse matrix and refreshes the background, tiles and overlay
 * filters. The paused flag means follow mode is off, and animateTo does nothing while it is set.
 */
package unnamed;


import kotlin.Unit;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;
import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.measurement.surface.FieldDrawer;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

/**
 * Abstract base for the map views. instanceof checks against MeasurementMapView and FieldMapView
 * change the behaviour of showContextActions, animateToDefault and alignToPath.
 */
public abstract class ChartView extends FrameLayout implements MatrixGestureListener.Callback {
	public final MeasurementLayer measurementLayer;
	public final GeometricMapOverlay geometricMapOverlay;
	public final AnnotationsOverlay annotationsOverlay;
	public final MapBackgroundLayer mapBackgroundLayer;
	public final FieldSurveyFragment fieldFragment;
	public final ValueAnimator rotateAnimator;
	public final MatrixGestureListener gestureHandler;
	public final ContourOverlay fieldContourLayer;
	public final FieldPathManager fieldPathLayer;
	public final ReferencePointsLayer referencePointsLayer;
	public final ContourOverlay2 mediaItemsLayer;
	public final MeterScalesOverlay meterScalesOverlay;
	public final ValueAnimator moveAnimator;

	/**
	 * Only stored through setShowPathsAndNavigation in this class.
	 */
	public boolean showPathsAndNavigation = true;
	/**
	 * True once follow mode is off. It is set by onScrollStarted and cleared by nothing in this
	 * class, and animateTo ignores requests while it is true.
	 */
	public boolean paused;
	/**
	 * View rotation in degrees. The matrix is rotated by its negative, as onAnimationEnd's
	 * setRotate(-currentViewRotation) shows.
	 */
	public float currentViewRotation;
	/**
	 * Scale factor of the matrix regardless of rotation, refreshed by updateCurrentScale.
	 */
	public float currentScale;

	/**
	 * Set once updateScaleIfNeeded has fitted the scale, so later unforced calls leave the user's
	 * zoom alone.
	 */
	public boolean pathsInitialized = false;
	/**
	 * Two-element arrays replaced by loadFieldShape. Index 1 of the contour dimensions is the
	 * upper extent passed to every screen/field point conversion in this class.
	 */
	public float[] fieldDimensionsInMeters = new float[2];
	public float[] contourRefDimensInMeters = new float[2];
	/**
	 * Screen bounds mapped back into drawing coordinates by updateOverlays. It is the same
	 * instance for the whole life of the view.
	 */
	public final Rect visibleRect = new Rect();
	/**
	 * Scratch buffer for updateCurrentScale; resetView replaces it with a zeroed array.
	 */
	public float[] matrixValues = new float[9];
	/**
	 * Read from app settings once at construction. alignToPath moves the view only in the
	 * DIRECTION and LIVE modes.
	 */
	public DisplayMode pointOfView = PrinotroApp.getInstance().getSettings().getPointOfView();
	public boolean upsideDown = false;

	public ChartView(final Context context, final FieldSurveyFragment fieldFragment) {
		super(context);

		// A LinRefFieldFragment starts with follow mode off, so loadFieldData neither locks
		// scrolling nor turns GPS following on for it.
		paused = (fieldFragment instanceof LinRefFieldFragment);

		setBackgroundColor(context.getResources().getColor(ResourceIds3.viewBackground));
		invalidate();

		// Renders the view into a hardware layer.
		setLayerType(View.LAYER_TYPE_HARDWARE, null);

		this.fieldFragment = fieldFragment;

		gestureHandler = new MatrixGestureListener(getContext(), this);

		// determine visibility of map and media
		boolean showMap = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("MAP_VISIBLE" + fieldFragment.getFragmentHost().getFieldDescr().getName(), false);
		boolean showMedia = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("MEDIA_VISIBLE" + fieldFragment.getFragmentHost().getFieldDescr().getName(), false);

		// create overlays and other elements for the view, aligned with visibility flags
		mapBackgroundLayer = new MapBackgroundLayer(this, showMap);
		measurementLayer = new MeasurementLayer(this);
		fieldContourLayer = new ContourOverlay(this);
		fieldPathLayer = new FieldPathManager(this);
		referencePointsLayer = new ReferencePointsLayer(this);
		mediaItemsLayer = new ContourOverlay2(this);
		mediaItemsLayer.setVisible(showMedia);
		meterScalesOverlay = new MeterScalesOverlay(context, fieldFragment.getDataSource());
		geometricMapOverlay = new GeometricMapOverlay(context, fieldFragment.getDataSource().getLifecycle(), null);
		annotationsOverlay = new AnnotationsOverlay(context, fieldFragment.getDataSource());
		// Pending time is set from the field's project id.
		annotationsOverlay.setPendingTime(fieldFragment.getFragmentHost().getFieldDescr().getProjectId());
		// The media source is looked up from the fragment on each use through the lambda, not
		// captured once here.
		mediaItemsLayer.setSourceProvider(new MediaSourceProvider(() -> fieldFragment.getMediaSource()));

		// Both animators run a "factor" from 0 to 1 that the frame methods scale. Rotation always
		// lasts 990 ms and is linear, while moveAnimator gets its duration and interpolator on
		// each animateToPoint call.
		rotateAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("factor", 0, 1f));
		rotateAnimator.setDuration(990);
		rotateAnimator.setInterpolator(new LinearInterpolator());

		moveAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("factor", 0, 1f));

		setFocusable(true);
		setClickable(true);
		// Hardware keys step through paths, start or stop the measurement, or open the context
		// action menu.
		setOnKeyListener(new FieldKeyListener(this::onVisibilityToggled, this::onKeyPositionToggle, this::onKeyMenuRequested, this));
		requestFocus();
	}

	/**
	 * The key callbacks return Kotlin's Unit so they can be passed where the Kotlin key listener
	 * expects function types.
	 */
	private Unit onVisibilityToggled(Boolean value) {
		selectAdjacentPath(value);
		return Unit.INSTANCE;
	}

	private Unit onKeyPositionToggle() {
		toggleFieldSetting();
		return Unit.INSTANCE;
	}

	private Unit onKeyMenuRequested() {
		showContextActions();
		return Unit.INSTANCE;
	}

	/**
	 * A null action does nothing. Fix and Unfix dispatch the same action; showContextActions offers
	 * only the one that matches the current GPS following state.
	 */
	private Unit onMenuItemSelected(final ContextAction action) {
		if (action != null) {
			switch (action) {
				case UnfixUserPosition:
				case FixUserPosition:
					fieldFragment.performAction(MeasurementBottomBar.ActionButton.FIX_POSITION);
					break;
				case DeleteTrack:
					fieldFragment.performAction(MeasurementBottomBar.ActionButton.DELETE);
					break;
				case ShowOsciView:
					fieldFragment.performAction(MeasurementBottomBar.ActionButton.SHOW);
					break;
				case ShowSelectionDialog:
					fieldFragment.openTrackSelection();
					break;
				case ShowTrackDetails:
					DrawerLayout drawer = fieldFragment.drawerLayout;
					FieldDrawer fieldDrawer = fieldFragment.getFieldDrawer();
					// The drawer opens only when both the layout and the field drawer exist;
					// otherwise the action does nothing.
					if (drawer != null && fieldDrawer != null) {
						drawer.openDrawer(fieldDrawer);
					}
					break;
			}
		}
		return Unit.INSTANCE;
	}

	/**
	 * Converts (x, y) into a point relative to tileCenter, rotated by tileRotation, and then into
	 * a screen point using tileDimensionMeters as the upper extent. loadFieldData uses it as the
	 * annotation position mapper.
	 */
	public static PointF toScreenPoint(Coordinate tileCenter, float tileRotation, float tileDimensionMeters, Float x, Float y) {
		ScreenPoint point = FieldPoint.relativeTo(Coordinate.of(x, y), tileCenter, tileRotation).toScreenPointDefault(tileDimensionMeters, false);
		return new PointF(point.getX(), point.getY());
	}

	/**
	 * Anchor at the horizontal centre and 70% of the height, where followed points are placed. On
	 * a 1080×1920 view this is (540, 1344).
	 */
	private float[] getScreenLowerMiddleCoords() {
		return new float[]{getWidth() / 2f, getHeight() * 0.7f};
	}

	/**
	 * gives the minimal bounds surrounding the visible rect in the given coordinate system
	 *
	 * @return the bounds in the same coordinate system as the coordinates of the visible area
	 */
	private FloatRect getVisibleRectInProjectCoordinates() {
		// Returns null without a field or archive entry; updateOverlays passes that null on to
		// both filters.
		if (fieldFragment.getTrackingConfig() == null
				|| fieldFragment.getTrackingConfig().getField() == null
				|| fieldFragment.getTrackingConfig().getArchiveEntry() == null) {
			return null;
		}

		FieldEntity field = fieldFragment.getTrackingConfig().getField();
		ArchiveEntry archive = fieldFragment.getTrackingConfig().getArchiveEntry();
		float maxCoords = getContourRefDimensInMeters()[1];
		float angle = field.getRotation() != null ? field.getRotation() : 0;

		GeoPosition projectionCenter = GeoMath.getProjectionCenter(archive, field);

		Coordinate rotationCenter;
		// The rotation centre is chosen in the same order as in loadFieldData: projected reference
		// point, then field origin, then (0, 0). This keeps the filter rectangle in the same frame
		// as the overlay projections.
		if (projectionCenter != null && archive.getReferencePoint() != null) {
			rotationCenter = projectionCenter.projectTo(archive.getReferencePoint());
		} else if (field.getOrigin() != null) {
			rotationCenter = field.getOrigin();
		} else {
			rotationCenter = Coordinate.of(0f, 0f);
		}
		// Each corner of visibleRect is converted back into project coordinates. With rotation the
		// corners no longer line up with the axes, so all four are needed.
		Coordinate bottomLeft = FieldPoint.fromScreenPoint(ScreenPoint.of(visibleRect.left, visibleRect.bottom), maxCoords).translate(rotationCenter, angle);
		Coordinate topLeft = FieldPoint.fromScreenPoint(ScreenPoint.of(visibleRect.left, visibleRect.top), maxCoords).translate(rotationCenter, angle);
		Coordinate topRight = FieldPoint.fromScreenPoint(ScreenPoint.of(visibleRect.right, visibleRect.top), maxCoords).translate(rotationCenter, angle);
		Coordinate bottomRight = FieldPoint.fromScreenPoint(ScreenPoint.of(visibleRect.right, visibleRect.bottom), maxCoords).translate(rotationCenter, angle);

		// Layout is [minX, maxY, maxX, minY], seeded with one corner and grown by expandBounds.
		final float[] bounds = new float[]{bottomLeft.getX(), bottomLeft.getY(), bottomLeft.getX(), bottomLeft.getY()};
		List<Coordinate> allCorners = new ArrayList<>();
		allCorners.add(bottomLeft);
		allCorners.add(topLeft);
		allCorners.add(topRight);
		allCorners.add(bottomRight);

		StreamSupport.stream(allCorners)
				.forEach((s) -> expandBounds(bounds, s));

		return new FloatRect(bounds[0], bounds[1], bounds[2], bounds[3]);
	}

	/**
	 * Posts only the difference between the current translation and start + factor × delta, so
	 * each frame sets the translation outright instead of adding up. Example: start 100, delta 50,
	 * factor 0.4 gives a target of 120; if the current translation is 110, it posts +10.
	 */
	private void applyTranslationFrame(float startX, float deltaX, float startY, float deltaY, ValueAnimator valueAnimator) {
		float animatorValue = (float) valueAnimator.getAnimatedValue("factor");
		float[] matrixValues = new float[9];
		getTransformationMatrix().getValues(matrixValues);
		float translatedX = matrixValues[2];
		float translatedY = matrixValues[5];
		getTransformationMatrix().postTranslate(
				startX + animatorValue * deltaX - translatedX,
				startY + animatorValue * deltaY - translatedY
		);
		invalidate();
	}

	/**
	 * Posts the step from the last applied rotation to the new one around the view centre, then
	 * stores the new one. Example: start 0, delta 90, factor 0.5 gives 45, so the matrix turns by
	 * 0 − 45 = −45 degrees.
	 */
	private void applyRotationFrame(float delta, float start, ValueAnimator valueAnimator) {
		float f = (float) valueAnimator.getAnimatedValue("factor");
		float rotation = (start + delta * f) % 360;
		getTransformationMatrix().postRotate(
				currentViewRotation - rotation,
				getWidth() / 2f,
				getHeight() / 2f);
		currentViewRotation = rotation;
		invalidate();
	}

	public final boolean hasActiveField() {
		return fieldFragment.getTrackingConfig() != null
				&& fieldFragment.getTrackingConfig().getField() != null
				&& fieldFragment.getTrackingConfig().getField().getMeasurementType()
				!= MeasurementType.NONE;
	}

	/**
	 * Same conversion as toScreenPoint but returns a ScreenPoint; loadFieldData uses it as the
	 * geometric map overlay's projection.
	 */
	public static ScreenPoint projectPoint(Coordinate center, float angle, float upMost, Coordinate coord) {
		return FieldPoint.relativeTo(coord, center, angle).toScreenPointDefault(upMost, false);
	}

	/**
	 * Grows bounds laid out as [minX, maxY, maxX, minY] to include coord. Example: {0, 0, 0, 0}
	 * with (3, −2) becomes {0, 0, 3, −2}.
	 */
	public static void expandBounds(final float[] bounds, final Coordinate coord) {
		bounds[0] = Math.min(coord.getX(), bounds[0]);
		bounds[1] = Math.max(coord.getY(), bounds[1]);
		bounds[2] = Math.max(coord.getX(), bounds[2]);
		bounds[3] = Math.min(coord.getY(), bounds[3]);
	}

	public void clearCaches() {
		if (measurementLayer != null) {
			measurementLayer.clearTileCaches();
		}
		if (mapBackgroundLayer != null) {
			mapBackgroundLayer.clearCache();
		}
	}

	public void setMoveAnimationPaused(final boolean pause) {
		if (pause) {
			if (moveAnimator != null) {
				moveAnimator.pause();
			}
		} else {
			// Resumes only an animator that is paused, so a finished or cancelled move is not
			// restarted.
			if (moveAnimator != null && moveAnimator.isPaused()) {
				moveAnimator.resume();
			}
		}
	}

	/**
	 * Stops and unhooks the rotation animation and zeroes the stored rotation before the gesture
	 * listener resets the matrix. The move animator is handled separately by cancelMoveAnimation.
	 */
	public void resetView() {
		if (rotateAnimator != null) {
			rotateAnimator.cancel();
			rotateAnimator.removeAllUpdateListeners();
		}
		currentViewRotation = 0;
		matrixValues = new float[9];
		gestureHandler.reset();
	}

	public final void showContextActions() {
		// Does nothing while an OscilloscopeTrackFragment is the current fragment.
		if (getContext() != null && fieldFragment != null && !fieldFragment.isDetached()) {
			Activity activity = fieldFragment.getActivity();
			if (activity instanceof NavigationDrawerActivity) {
				if (((NavigationDrawerActivity) activity).getCurrentFragment() instanceof OscilloscopeTrackFragment) {
					return;
				}
			}

			List<ContextAction> availableActions = new ArrayList<>();
			MeasurementController measurement = MeasurementController.getInstance();
			// Track actions are offered only when no recording is running. Exactly one of Fix and
			// Unfix is always added, so while recording and following the menu holds only
			// UnfixUserPosition.
			if (!measurement.isRecording()) {
				if ((fieldPathLayer.getSelectedPath() != null && fieldPathLayer.getSelectedPath().getTrack() != null) ||
						(fieldFragment.getUserSelection() != null && !fieldFragment.getUserSelection().isEmpty())) {
					// we have something selected
					availableActions.add(ContextAction.ShowOsciView);
					availableActions.add(ContextAction.DeleteTrack);
					availableActions.add(ContextAction.ShowTrackDetails);
				}
				// Outside MeasurementMapView, a selected path without a track still offers
				// details; the contains check keeps the entry from appearing twice.
				if (!(this instanceof MeasurementMapView) && (fieldPathLayer.getSelectedPath() != null)
						&& !availableActions.contains(ContextAction.ShowTrackDetails)) {
					availableActions.add(ContextAction.ShowTrackDetails);
				}

				availableActions.add(ContextAction.ShowSelectionDialog);
			}

			if (fieldFragment.getStatusBar().isGpsFollowing()) {
				availableActions.add(ContextAction.UnfixUserPosition);
			} else {
				availableActions.add(ContextAction.FixUserPosition);
			}

			ContextAction.Companion.showActionDialog(getContext(), availableActions, this::onMenuItemSelected);
		}
	}

	/**
	 * Starts or stops the measurement depending on whether it is currently running.
	 */
	public final void toggleFieldSetting() {
		MeasurementFragmentBase fragment = getFieldFragment();
		if (fragment != null) {
			// Passes true to start when nothing is recording, and false to stop otherwise.
			fragment.handleStartStop(!PrinotroApp.getInstance().getMeasurementController().isRecording());
		}
	}

	public void cancelMoveAnimation() {
		if (moveAnimator != null) {
			// cancel runs before the update listeners are removed, so an AnimatorListener added by
			// animateToPoint still receives onAnimationCancel and refreshes the overlays.
			moveAnimator.cancel();
			moveAnimator.removeAllUpdateListeners();
		}
	}

	public void updateCurrentScale() {
		gestureHandler.getMatrix().getValues(matrixValues);
		float scaleX = matrixValues[0];
		float scaleY = matrixValues[3];
		// Length of the matrix's first column (scaleX, skewY), which is independent of rotation.
		// Example: scale 2 rotated 30° gives 1.732 and 1, and √(3 + 1) = 2.
		currentScale = (float) Math.sqrt(scaleX * scaleX + scaleY * scaleY);
	}

	public final void loadFieldShape(final Contour field) {
		// The dimensions are set first because alignToPath, reached through updateScaleIfNeeded,
		// reads them. syncPaths runs before the scale fit, which is skipped while there are no
		// paths.
		fieldDimensionsInMeters = field.getRotatedSize();
		contourRefDimensInMeters = field.getRotatedMaxCoords();

		fieldContourLayer.setContour(field);

		fieldPathLayer.syncPaths();
		meterScalesOverlay.updateFieldContour(field, getWidth(), getHeight(), getFieldPathLayer().getStartXs());

		invalidate();
		updateScaleIfNeeded(false);
	}

	/**
	 * load the current selected fields data
	 */
	public void loadFieldData(final boolean withMeasurement) {
		if (hasActiveField()) {
			// The active tracking config is used as a FieldContext for shape, archive entry and
			// track points.
			FieldContext fieldContext = (FieldContext) fieldFragment.getTrackingConfig();

			if (withMeasurement) {
				loadFieldShape(fieldContext.getShape());
			}

			FieldEntity field = fieldContext.getField();
			if (field != null) {
				float angle = field.getRotation() != null ? field.getRotation() : 0;

				GeoPosition projectionCenter = GeoMath.getProjectionCenter(fieldContext.getArchiveEntry(), field);

				Coordinate rotationCenter;
				if (projectionCenter != null && fieldContext.getArchiveEntry().getReferencePoint() != null) {
					rotationCenter = projectionCenter.projectTo(fieldContext.getArchiveEntry().getReferencePoint());
				} else if (field.getOrigin() != null) {
					rotationCenter = field.getOrigin();
				} else {
					rotationCenter = Coordinate.of(0f, 0f);
				}

				float upMost = getContourRefDimensInMeters()[1];

				// The lambdas capture rotationCenter, angle and upMost as they are now, so a new
				// shape needs another loadFieldData call to refresh the projections.
				geometricMapOverlay.setProjection((coord) -> projectPoint(rotationCenter, angle, upMost, coord));

				if (field.getRotation() != null) {
					annotationsOverlay.setRotation(field.getRotation());
				}
				annotationsOverlay.setPositionMapper((x, y) -> toScreenPoint(rotationCenter, angle, upMost, x, y));
				annotationsOverlay.setScale(FieldGeoUtils.DP_16);
				annotationsOverlay.setVisible(field.isAnnotationsVisible());

				// Runs after the projections are set, so the filters and tiles use the new field.
				updateOverlays();
			}

			measurementLayer.attachMeasurement(fieldContext);

			if (!paused) {
				// In follow mode, scrolling is locked and GPS following is on. onScrollStarted
				// reverses both.
				gestureHandler.setScrollAllowed(false);
				fieldFragment.getStatusBar().setGpsFollowing(true);
			}

			// While measuring with no recorded track points, the path layer is disabled.
			if (fieldFragment.isMeasuring() && fieldContext.getTrackPoints().isEmpty()) {
				fieldPathLayer.setEnabled(false);
			}
		}

		// Requests a redraw even when no field is active.
		postInvalidate();
	}

	public void ensureMeasurementVisible() {
		Rect measurementTileRect = measurementLayer.getVisibleRect();
		Rect currentVisibleRect = getVisibleRect();
		if (currentVisibleRect != null) {
			// Tiles are reloaded only when the loaded tile area does not fully cover the visible
			// area.
			if (!measurementTileRect.contains(currentVisibleRect)) {
				measurementLayer.loadVisibleTiles(getFieldFragment().currentRenderMode(), currentVisibleRect);
			}
		}
	}

	public void updateOverlays() {
		// The visible rect is taken from the matrix as it is now (onDraw's clip is that of the last
		// frame, drawn before the latest move or before the field was laid out). Background and tiles
		// come first; both filters then use the same visible rect, which may be null.
		RectF shown = new RectF(0, 0, getWidth(), getHeight());
		Matrix inverse = new Matrix();
		// A matrix that cannot be inverted leaves visibleRect as it was. Example: scale 2 with
		// translation (−100, 0) on a 1000×500 view maps the screen to (50, 0, 550, 250).
		if (getTransformationMatrix().invert(inverse)) {
			inverse.mapRect(shown);
			shown.roundOut(visibleRect);
		}
		updateMapBackground();
		ensureMeasurementVisible();

		FloatRect rect = getVisibleRectInProjectCoordinates();
		if (getGeometricMapOverlay().hasMeasurementId()) {
			getGeometricMapOverlay().applyFilter(rect);
		}

		if (getAnnotationsOverlay().isVisible()) {
			getAnnotationsOverlay().setFilter(rect);
		}
	}

	@Override
	public void onScrollStarted() {
		// A user scroll leaves follow mode: scrolling is unlocked, GPS following is turned off and
		// both animations stop.
		paused = true;
		gestureHandler.setScrollAllowed(true);
		getFieldFragment().getStatusBar().setGpsFollowing(false);

		if (rotateAnimator != null) {
			// Listeners are removed before cancel, so the cancel callbacks do not run. A move
			// therefore does not refresh the overlays, and a rotation does not snap the matrix to
			// its target.
			rotateAnimator.removeAllUpdateListeners();
			rotateAnimator.removeAllListeners();
			rotateAnimator.cancel();
		}

		if (moveAnimator != null) {
			moveAnimator.removeAllUpdateListeners();
			moveAnimator.removeAllListeners();
			moveAnimator.cancel();
		}
	}

	/**
	 * Re-centres the map background on the field point under the screen centre. It returns early
	 * without a FieldContext or a projection centre.
	 */
	public void updateMapBackground() {
		if (fieldFragment.getTrackingConfig() == null
				|| fieldFragment.getTrackingConfig().getField() == null
				|| !(fieldFragment.getTrackingConfig() instanceof FieldContext)) {
			return;
		}

		FieldEntity field = fieldFragment.getTrackingConfig().getField();

		ArchiveEntry measurement = fieldFragment.getTrackingConfig().getArchiveEntry();
		GeoPosition projectionCenter = GeoMath.getProjectionCenter(measurement, field);
		if (projectionCenter == null) {
			return;
		}

		float size = getContourRefDimensInMeters()[1];
		float angle = field.getRotation() != null ? -field.getRotation() : 0;

		// The screen centre is converted to image coordinates, then to a field point.
		FieldPoint center = FieldPoint.fromScreenPoint(gestureHandler.toImagePoint(getWidth() / 2f, getHeight() / 2f), size);

		float[] translate = new float[]{center.getX(), center.getY()};

		Matrix rotationMatrix = new Matrix();
		// Rotating by the negative field rotation turns the field offset into the two components
		// passed to the bearing steps below.
		rotationMatrix.postRotate(angle);
		rotationMatrix.mapPoints(translate);

		GeoPoint fieldCenter = new GeoPoint(projectionCenter.getLatitude(), projectionCenter.getLongitude());
		// Steps from the projection centre along bearing 90 by the x component, then along bearing
		// 0 by the y component. The altitude of the projection centre is kept.
		fieldCenter = GeoMath3.destination(fieldCenter, translate[0], 90);
		fieldCenter = GeoMath3.destination(fieldCenter, translate[1], 0);

		getMapBackgroundLayer().setCenter(GeoPosition.of(fieldCenter.latitude, fieldCenter.longitude, projectionCenter.getAltitude()));
	}

	public void animateTo(final ScreenPoint coords, final int duration) {
		if (paused) {
			return;
		}
		animateToPoint(coords, duration, new LinearInterpolator());
	}

	public void animateToDefault(final ScreenPoint coords) {
		// In follow mode a MeasurementMapView ignores this. In every other case the move takes
		// 1000 ms and eases in and out.
		if (!paused && this instanceof MeasurementMapView) {
			return;
		}
		animateToPoint(coords, 1000, new AccelerateDecelerateInterpolator());
	}

	@Override
	public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (gestureHandler != null) {
			gestureHandler.setViewSize(w, h);
		}

		// Now that the size is known, the scale can be fitted once if paths are already loaded.
		updateScaleIfNeeded(false);
		postInvalidate(); // make sure onDraw is called after size is set
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// Tiles are refreshed when the finger lifts. Every event is then passed to the
				// gesture listener and reported as handled.
				measurementLayer.updateTiles();
				invalidate();
				break;
		}

		gestureHandler.onTouch(event);
		return true;
	}

	public final void animateToPoint(final ScreenPoint coord, final int duration, final Interpolator interpolator) {
		if (coord == null) {
			return;
		}

		float[] pointCoordinates = new float[]{coord.getX(), coord.getY()};
		// The target is given in drawing coordinates and mapped to the screen to find how far it
		// lies from the anchor. Example: anchor (540, 1344), point at (600, 1000) and current
		// translation (10, 20) give deltas (−60, 344) and a final translation of (−50, 364).
		getTransformationMatrix().mapPoints(pointCoordinates);

		float[] center = getScreenLowerMiddleCoords();

		final float translationX = center[0] - pointCoordinates[0];
		final float translationY = center[1] - pointCoordinates[1];

		float[] matrixValues = new float[9];
		getTransformationMatrix().getValues(matrixValues);
		final float translatedX = matrixValues[2];
		final float translatedY = matrixValues[5];

		// cancel runs before the listeners are removed, so a move still in progress reports its
		// cancel and refreshes the overlays. Only the new listeners remain attached afterwards.
		moveAnimator.cancel();
		moveAnimator.removeAllUpdateListeners();
		moveAnimator.removeAllListeners();

		moveAnimator.setDuration(duration);
		moveAnimator.setInterpolator(interpolator);
		moveAnimator.addUpdateListener((valueAnimator -> applyTranslationFrame(translatedX, translationX, translatedY, translationY, valueAnimator)));
		moveAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(final Animator animator) {
				// nop
			}

			@Override
			public void onAnimationEnd(final Animator animator) {
				updateOverlays();
			}

			@Override
			public void onAnimationCancel(final Animator animator) {
				updateOverlays();
			}

			@Override
			public void onAnimationRepeat(final Animator animator) {
				// nop
			}
		});

		moveAnimator.start();
	}

	public void animateRotation(final float angle) {
		final float rotationStart = currentViewRotation;

		rotateAnimator.cancel();
		rotateAnimator.removeAllUpdateListeners();
		rotateAnimator.removeAllListeners();

		// Turns smaller than 5 degrees are not animated, but any running rotation has already been
		// cancelled above.
		if (Math.abs(rotationStart - angle) >= 5f) {
			float offset = -GeoMath.angleDifference(rotationStart, angle);

			// snap to multiples of 5 degrees
			offset -= offset % 5f;

			// Only negative offsets are wrapped: −300 becomes 60, while −100 stays because |260|
			// is larger.
			if (Math.abs(offset + 360) < Math.abs(offset)) {
				// take the shorter way round
				offset += 360;
			}

			final float rotationDelta = offset;

			rotateAnimator.addUpdateListener((valueAnimator -> applyRotationFrame(rotationDelta, rotationStart, valueAnimator)));
			rotateAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationEnd(final Animator animator) {
					currentViewRotation = (rotationStart + rotationDelta) % 360;
					updateCurrentScale();
					// setRotate replaces the whole matrix, translation and scale included. The
					// scale is therefore read just before and applied again afterwards, while the
					// translation is not restored.
					getTransformationMatrix().setRotate(
							-currentViewRotation,
							getWidth() / 2f,
							getHeight() / 2f
					);

					getTransformationMatrix().postScale(currentScale, currentScale);
				}

				@Override
				public void onAnimationCancel(final Animator animator) {
					currentViewRotation = (rotationStart + rotationDelta) % 360;
					updateCurrentScale();
					getTransformationMatrix().setRotate(
							-currentViewRotation,
							getWidth() / 2f,
							getHeight() / 2f
					);

					getTransformationMatrix().postScale(currentScale, currentScale);
				}

				@Override
				public void onAnimationStart(final Animator animator) {
					// nop
				}

				@Override
				public void onAnimationRepeat(final Animator animator) {
					// nop
				}
			});

			rotateAnimator.start();
		}
	}

	public void alignToPath(ProbeResult selected) {
		final Matrix mat = getTransformationMatrix();

		// Nothing is aligned until a contour with a height of at least 0.01 has been loaded.
		if (getContourRefDimensInMeters() == null || getContourRefDimensInMeters()[1] < 0.01) {
			return;
		}

		if (selected != null) {
			if (getPointOfView() == DisplayMode.DIRECTION || getPointOfView() == DisplayMode.LIVE) {
				float[] anchorCoords = getScreenLowerMiddleCoords();
				float contourRefDim = getContourRefDimensInMeters()[1];

				// The view is flipped 180° about the anchor so that the selected path's direction
				// matches the view. UP with the view at 180 returns it to 0, and DOWN with the
				// view at 0 turns it to 180. The stored rotation is set directly, without
				// animation.
				if (selected.getDirection() == ScrollDirection.UP
						&& FieldGeoUtils.approxEquals(getCurrentViewRotation(), 180, 0.01f)) {
					mat.postRotate(180, anchorCoords[0], anchorCoords[1]);
					setCurrentViewRotation(0);
				} else if (selected.getDirection() == ScrollDirection.DOWN
						&& FieldGeoUtils.approxEquals(getCurrentViewRotation(), 0, 0.01f)) {
					mat.postRotate(180, anchorCoords[0], anchorCoords[1]);
					setCurrentViewRotation(180);
				}

				ScreenPoint pathStart = selected.getStart().toScreen(contourRefDim, false);

				float[] pointCoordinates = new float[]{pathStart.getX(), pathStart.getY()};
				getTransformationMatrix().mapPoints(pointCoordinates);

				// Moves the path's start point onto the lower-middle anchor.
				mat.postTranslate(
						anchorCoords[0] - pointCoordinates[0],
						anchorCoords[1] - pointCoordinates[1]
				);
			} else if (!paused && this instanceof FieldMapView) {
				((FieldMapView) this).resetRotation();
			}
		}
	}

	/** Drops the selection of the field paths, so a selected measurement is shown on its own. */
	public void resetMeasurementPath() {
		fieldPathLayer.clearSelection();
	}

	/** Adds a GNSS fix to the track points of the shown field. */
	public void addSample(TrackPoint sample) {
		MeasurementFragmentBase fragment = getFieldFragment();
		// Samples are dropped when the active config is not a FieldContext.
		if (fragment != null && fragment.getTrackingConfig() instanceof FieldContext) {
			((FieldContext) fragment.getTrackingConfig()).getTrackPoints().add(sample);
		}
	}

	public boolean hasTrackPoints() {
		MeasurementFragmentBase fragment = getFieldFragment();
		if (fragment != null && fragment.getTrackingConfig() != null) {
			List<TrackPoint> trackPoints = ((FieldContext) getFieldFragment().getTrackingConfig()).getTrackPoints();
			if (trackPoints != null) {
				return !trackPoints.isEmpty();
			}
		}
		// Returns false only for an existing empty list. Without a fragment, config or list it
		// returns true.
		return true;
	}

	public void updateScaleIfNeeded(final boolean forced) {
		if ((!pathsInitialized || forced)
				&& getWidth() > 0
				&& getHeight() > 0
				&& fieldDimensionsInMeters != null
				&& getFieldPathLayer() != null
				&& !getFieldPathLayer().getPaths().isEmpty()) {
			final float diff = getFieldContourLayer().getBottomPoint().getY()
					- getFieldContourLayer().getTopPoint().getY();
			// Fits the contour's top-to-bottom extent to the view height. Example: a height of
			// 1920 px and a contour span of 480 give a scale of 4. The first path is then aligned.
			float currentScale = getHeight() / diff;
			gestureHandler.setScale(currentScale);
			ProbeResult path = getFieldPathLayer().getFirstPath();
			alignToPath(path);
			pathsInitialized = true;
		}
	}

	public boolean isUpsideDown() {
		return upsideDown;
	}

	public void setUpsideDown(boolean upsideDown) {
		this.upsideDown = upsideDown;
	}

	@Override
	public void onPanned(final float diffX, final float diffY) {
		invalidate();
	}

	@Override
	public void onScaled() {
		invalidate();
	}

	@Override
	public void onFlingStarted(final float velocityX, final float velocityY) {
		// nop
	}

	@Override
	public void onLongPress(final ScreenPoint pos, final float x, final float y) {
		showContextActions();
	}

	@Override
	public void onScrollEnded() {
		updateOverlays();
	}

	public FieldPathManager getFieldPathLayer() {
		return fieldPathLayer;
	}

	public ContourOverlay getFieldContourLayer() {
		return fieldContourLayer;
	}

	public MeasurementLayer getMeasurementLayer() {
		return measurementLayer;
	}

	public AnnotationsOverlay getAnnotationsOverlay() {
		return annotationsOverlay;
	}

	public GeometricMapOverlay getGeometricMapOverlay() {
		return geometricMapOverlay;
	}

	public MapBackgroundLayer getMapBackgroundLayer() {
		return mapBackgroundLayer;
	}

	public FieldSurveyFragment getFieldFragment() {
		return fieldFragment;
	}

	public float getCurrentViewRotation() {
		return currentViewRotation;
	}

	public void setCurrentViewRotation(float currentViewRotation) {
		this.currentViewRotation = currentViewRotation;
	}

	public float getCurrentScale() {
		return currentScale;
	}

	public Level2 getCurrentScaleViewLevel() {
		return gestureHandler.getZoomLevel();
	}

	/**
	 * The single matrix shared by gestures, both animators and every coordinate conversion in this
	 * view.
	 */
	public Matrix getTransformationMatrix() {
		return gestureHandler.getMatrix();
	}

	public float[] getContourRefDimensInMeters() {
		return contourRefDimensInMeters;
	}

	public float[] getFieldDimensInMeters() {
		return fieldDimensionsInMeters;
	}

	public DisplayMode getPointOfView() {
		return pointOfView;
	}

	public void setPointOfView(DisplayMode pointOfView) {
		this.pointOfView = pointOfView;
	}

	public Rect getVisibleRect() {
		return visibleRect;
	}

	public void setShowPathsAndNavigation(boolean showPathsAndNavigation) {
		this.showPathsAndNavigation = showPathsAndNavigation;
	}

	public MeterScalesOverlay getMeterScalesOverlay() {
		return meterScalesOverlay;
	}

	public SensorType getViewSensorType() {
		return fieldFragment != null ? fieldFragment.getSensorType() : null;
	}

	public ContourOverlay2 getMediaItemsLayer() {
		return mediaItemsLayer;
	}

	public ReferencePointsLayer getReferencePointsLayer() {
		return referencePointsLayer;
	}

	/**
	 * The direction comes from the key listener; the result is whatever the path layer selected.
	 */
	public ProbeResult selectAdjacentPath(final boolean forward) {
		return fieldPathLayer.selectAdjacent(forward);
	}
}
