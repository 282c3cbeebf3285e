/*
 * Draws a live plot onto a SurfaceView by running a frame loop on the main thread: run() posts
 * itself through the handler about every 16 ms and draws the background, the PlotDataManager
 * output and the overlay through a shared zoom and pan matrix. Pinch and scroll gestures change
 * that matrix, and clampMatrix keeps the scaled plot covering the view. The lock object guards
 * each call into dataManager that the frame loop could race with. Surface callbacks control the
 * lifecycle: surfaceCreated starts the loop, surfaceChanged stores sizes, builds the gesture
 * detectors and calls the subclass's recalculate, and surfaceDestroyed stops the loop.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class OscilloscopeView<T> extends SurfaceView implements Runnable, SurfaceHolder.Callback, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

	public interface OscilloscopeListener {
		void onValueChanged(double value);
		void onSurfaceReady();
	}

	public SensorSource dataSource;
	public List<T> readings = new ArrayList<T>();

	/**
	 * Held around dataManager calls in convertValue, getAllReadings, setScale, setParameters and
	 * the draw in run, so data changes never interleave with drawing.
	 */
	public final Object lock = new Object();

	/**
	 * Bound to the main looper, so every frame of run() executes on the UI thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	public int availableHeight;
	public PlotDataManager dataManager;
	
	public ColorScale sampler;
	
	/**
	 * run() reposts itself only while this is true; clearing it ends the loop after the frame
	 * already queued.
	 */
	public boolean running = true;
	
	public OverlayRenderer2 overlay;

	public int scale = 10;
	public ScaleGestureDetector scaleDetector;
	public GestureDetector gestureDetector;
	
	// Scaling
	public Matrix matrix = new Matrix();
	/**
	 * Refilled from matrix on each frame and handed to dataManager.draw.
	 */
	public float[] matrixValues = new float[9];
	/**
	 * Product of all pinch scale factors, kept between 1 and 5 by onScale.
	 */
	public float zoom = 1f;
	/**
	 * Focus point of the previous scale step, used to turn focus drift into panning.
	 */
	public float focusX = 0f, focusY = 0f;
	
	public float centerX;
	
	public OscilloscopeListener listener;
	
	public Paint backgroundPaint;
	
	/**
	 * Starts at -1 so getScreenWidth reads getWidth until a positive size is known.
	 */
	public int surfaceWidth = -1, surfaceHeight;
	public boolean compensated = false;
	
	public boolean disabled = false;
	public Paint highlightPaint;
	
    public SurfaceHolder surfaceHolder = null;

	/** Offset for the {@link #centerX} position */
	public static final int DIMEN_CENTER_OFFSET = FieldGeoUtils.centerOffset;
	/** Offset for the {@link #availableHeight}; height above plot */
	public static final int DIMEN_HEIGHT_OFFSET = FieldGeoUtils.plotTopOffset;
	
	public OscilloscopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initView();
    }
	
	/**
	 * Converts a value using the plot data manager.
	 *
	 * @param val
	 * 		the value to convert
	 * @return
	 * 		the converted value
	 */
	public double convertValue (double val) {
		synchronized (lock) {
			return dataManager.convertValue(val);
		}
	}

	/** Recalculates size dependent values; called when data is set or the surface size changes. */
	public abstract void recalculate();

	/** Retrieve sample index for specified value */
	public int toSampleIndex(double val) {
		return sampler.colorFor((float) val);
	}
	
	/**
	 * Keeps the translation between -size*(scale-1) and 0 on each axis, so the scaled content
	 * always covers the view; for example, with width 1000 and scale 2, x is held in [-1000, 0],
	 * and at scale 1 it is pinned to 0.
	 */
	public final boolean clampMatrix() {
		
		float[] values = new float[9];
		matrix.getValues(values);
		
		float k = values[4];
		float s = values[0];
		
		float x = values[2];
		float y = values[5];
		
		if (x > 0)
			values[2] = 0;
		
		float difX = -getWidth() * (s - 1);
		
		if (x < difX)
			values[2] = difX;
		
		if (y > 0)
			values[5] = 0;
		
		float difY = -getHeight() * (k - 1);
		
		if (y < difY)
			values[5] = difY; 
		
		matrix.setValues(values);
		
		return true;
	}

	public final void initView() {
		// In the layout editor nothing is built, so paints, overlay and dataManager stay null.
		if (isInEditMode()) {
			return;
		}

		// Init viz
		sampler = new ColorScale(10, true);

		// Background
		backgroundPaint = new Paint();				
		backgroundPaint.setColor(getResources().getColor(ResourceIds3.backgroundColor));		
		backgroundPaint.setStyle(Paint.Style.FILL);

		// Copies backgroundPaint so the FILL style carries over and only the colour differs.
		highlightPaint = new Paint(backgroundPaint);
		highlightPaint.setColor(getResources().getColor(ResourceIds3.highlightColor));
		
		overlay = new OverlayRenderer2(this);

		dataManager = new PlotDataManager(this);

		final SurfaceHolder holder = getHolder();
		// Registering for surface callbacks is what later starts rendering in surfaceCreated.
		holder.addCallback(this);
	}

	/**
	 * Returns null when there are no drawables, otherwise parameters in drawable order, skipping
	 * null or empty value arrays; a repeated parameter keeps its first position but the later
	 * values.
	 */
	public LinkedHashMap<CompensatedReading, double[]> getAllReadings() {
		synchronized (lock) {
			
			if (dataManager.getDrawables() == null ) {
				return null;
			}
			
			final LinkedHashMap<CompensatedReading, double[]> ret = new LinkedHashMap<CompensatedReading, double[]>();
			
			for (int i = 0; i < dataManager.getDrawables().length; i++) {
				final CompensatedReading para = dataManager.getDrawables()[i].getParameter();
				final double[] vals = dataManager.getDrawables()[i].getValues();
				
				if (vals == null || vals.length <= 0) {
					continue;
				}
				
				ret.put(para, vals);
			}
			return ret;
		}
	}

	/**
	 * Computed lazily; while the height is still 0 the result can be negative or zero and is
	 * recomputed on the next call.
	 */
	public int getAvailableHeight() {
		if (availableHeight <= 0) {
			availableHeight = getScreenHeight() - DIMEN_HEIGHT_OFFSET;
		}
		return availableHeight;
	}

	public float getCenterX() {
		if (centerX <= 0) {
			centerX = getScreenWidth() / 2f - DIMEN_CENTER_OFFSET;
		}
		return centerX;
	}

	public int getScreenHeight() {
		if (surfaceHeight <= 0) {
			surfaceHeight = getHeight();
		}
		return surfaceHeight;
	}

	public int getScreenWidth() {
		if (surfaceWidth <= 0) {
			surfaceWidth = getWidth();
		}
		return surfaceWidth;
	}

	public void resetZoom() {
		// A fresh identity matrix removes all zoom and pan.
		matrix = new Matrix();
		matrixValues = new float[9];
		zoom = 1f;
		focusX = 0;
		focusY = 0;
	}

	public void setDataSource(SensorSource dataSources, List<T> readings) {
		this.dataSource = dataSources;
		this.readings = readings;
		// Before layout the size is 0, so recalculation is left to surfaceChanged.
		if (getWidth() > 0 && getHeight() > 0) {
			recalculate();
		}
	}

	public final void startRendering() {
		this.running = true;
	    // Removing pending posts first keeps repeated calls from starting a second frame loop.
	    handler.removeCallbacks(this);
	    handler.post(this);
	}
	
	public void setScale(int value) {
		synchronized (lock) {
			this.scale = value;
			sampler.setMaxValue(value);
			overlay.onScaleChanged();
			dataManager.setScale(value);
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {

		if (isDisabled()) {
			return false;
		}

		// The factor is applied before the range checks; for example, zoom 4.8 times 1.1 gives
		// 5.28, which is capped to 5 and this step never reaches the matrix, while a result below
		// 1 resets everything to identity.
		zoom *= detector.getScaleFactor();
		
		if (zoom < 1f) {
			resetZoom();
			
			return false;
		}
		else if (zoom > 5f) {
			// Cap zoom
			zoom = 5;
			
			return false;
		} 

		Matrix m = new Matrix();
		
		// In place translation
		float mX = detector.getFocusX(); 
		float mY = detector.getFocusY();
		
		// Focus movement since the last scale step
		float x = mX - focusX;
		float y = mY - focusY;
		
		// Scales about the focus point, then adds the focus drift since the last step, so moving
		// two fingers also pans; for example, focus 100 with previous 90 shifts x by an extra 10.
		m.postTranslate(-mX, -mY);
		m.postScale(detector.getScaleFactor(), detector.getScaleFactor());
		m.postTranslate(mX + x, mY + y);

		// Apply scaling and translation
		matrix.postConcat(m);
		
		// Limit scroll
		clampMatrix();
		
		// Saved so the next step measures drift from here.
		focusX = mX;
		focusY = mY;
		
		invalidate();

		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Save last position relative to view
		focusX = detector.getFocusX();
		focusY = detector.getFocusY();
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// Unused method
	}
	
	public boolean isZoomed() {
		return zoom > 1f;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Unused method
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Unused method
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		if (isDisabled()) {
			return false;
		}
		
		// Only scroll on zoom > 1
		if (isZoomed()) {
			// GestureDetector reports distance as previous minus current position, so the sign is
			// flipped to move the content with the finger.
			matrix.postTranslate(-distanceX, -distanceY);
			
			// Limit scroll
			clampMatrix();
			
			invalidate();
			
			return true;
		}
		else {
			// At zoom 1 the scroll is left unconsumed.
			return false;
		}
	}

	@Override
	public void onShowPress(MotionEvent e) {
		// Unused method
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Unused method
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// The detectors exist only after surfaceChanged has run.
		if (readings != null && scaleDetector != null
				&& gestureDetector != null && !isDisabled()) {
			boolean retVal = scaleDetector.onTouchEvent(event);
			// The gesture detector is the left operand so it sees every event even when the scale
			// detector already consumed it.
			retVal = gestureDetector.onTouchEvent(event) || retVal;
			return retVal || super.onTouchEvent(event);
		}

		return false;
	}

	public void setParameters(List<CompensatedReading> parameters) {
		synchronized (lock) {
			dataManager.setParameters(parameters);
		}
	}

	@Override
	public void run() {
		final SurfaceHolder holder = getHolder();

		final long startTime = java.lang.System.currentTimeMillis();

	    if (listener != null) {
			// The listener is notified on every frame, even when the canvas cannot be locked.
			listener.onValueChanged(dataManager.getCurrentValue());
	    }

		Canvas canvas = null;
		// Lock canvas drawing
		if (holder.getSurface().isValid() && !holder.isCreating()) {
			canvas = holder.lockCanvas(null);
		}
		
		if (canvas != null) {
			canvas.save();
			
			canvas.concat(matrix);
			matrix.getValues(matrixValues);
			
			canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(),
					backgroundPaint);
			
			// Call concrete scope type renderer
			synchronized (lock) {
				dataManager.draw(canvas, matrixValues);
			}
			
			overlay.draw(canvas, matrix);
			
			// Restoring before the disabled tint makes the tint cover the whole unzoomed view.
			canvas.restore();
			
			if (this.isDisabled()) {
				canvas.drawRect(canvas.getClipBounds(), highlightPaint);
			}
			
			// Release lock
			holder.unlockCanvasAndPost(canvas);

		}

		final long stopTime = java.lang.System.currentTimeMillis();

		if (running) {
			// Aims at roughly 16 ms per frame: a 5 ms frame waits 11 ms, while a 20 ms frame
			// reposts at once.
			long delaytime = 16 - (stopTime - startTime);
			if (delaytime > 0) {
				handler.postDelayed(this, delaytime);
			} else {
				handler.post(this);
			}
		}
	}

	public void setCompensated(boolean compensated) {
		this.compensated = compensated;
		
		if (dataManager != null && dataManager.getDrawables() != null) {
			// Synchronizes on the drawables array, not on lock.
			synchronized (dataManager.getDrawables()) {
				for (OsciDrawable drawable : dataManager.getDrawables()) {
					drawable.refresh();
				}
			}
		}
	}

	public void setProbeTypeIsMetalDetector(boolean isActive) {
		// The replacement sampler gets the current scale as its maximum, matching what setScale
		// sets.
		sampler = new ColorScale(10, !isActive);
		sampler.setMaxValue(scale);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Set instance properties and values based on the current display resolution
		surfaceWidth = width;
		surfaceHeight = height;
		centerX = width / 2f - DIMEN_CENTER_OFFSET;
		availableHeight = height - DIMEN_HEIGHT_OFFSET;
		
		// Update the overlay for the new size
		overlay.updateLayout();
		
		// Recalculate with the values set above
		recalculate();
		
		// Detectors are rebuilt on every size change, which enables onTouchEvent.
		scaleDetector = new ScaleGestureDetector(getContext(), this);
		gestureDetector = new GestureDetector(getContext(), this);
		
		if (listener != null) {
			listener.onSurfaceReady();
		}
		
		surfaceHolder  = holder;
		surfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceWidth = holder.getSurfaceFrame().width();
		surfaceHolder = holder;
		surfaceHolder.addCallback(this);

		// Starts the self-posting frame loop.
		startRendering();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stop rendering
		surfaceHolder = null;
		// A frame already queued still runs once, skips drawing on the invalid surface and does
		// not repost.
		stopRendering();
	}

	public void stopRendering() {
		running = false;
	}
	
	public void clearReadings() {
		dataManager.clearReadings();
	}
	
	public OsciDrawable[] getOsciPlotDrawables() {
		return dataManager.getDrawables();
	}
	
	public void setOscilloscopeValueChangedListener(OscilloscopeListener listener) {
		this.listener = listener;
	}

	public boolean isCompensated() {
		return compensated;
	}

	public int getCurrentScale() {
		return scale;
	}

	public float[] getMatrixValues() {
		// Returns the live array that run() overwrites on each frame.
		return matrixValues;
	}

	public double getMaxVisibleValue() {
		return dataManager.getMaxVisibleValue();
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setDrawingEnabled(boolean drawing) {
		dataManager.setDrawingEnabled(drawing);
	}
}
