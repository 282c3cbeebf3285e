/*
 * Draws the placed probes on a square centimetre grid centred in the view and turns screen pixels
 * into centimetre offsets, so touches and drops write offsets straight into the Probe2 objects.
 * Every conversion depends on the scale that recalculateLayout sets. Drawing, hit testing, touch
 * handling and drag handling share the probes list and draggedProbe. A move goes through
 * moveProbe, which notifies the drag listener, and ends in finishMove, which selects the probe and
 * notifies both listeners.
 */
package de.prinotro.eva4mobile.carrier_system_config.geometryview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.CarrierManager;
import unnamed.PackageListener;
import unnamed.Probe2;
import unnamed.ProbeUpdateListener;

/**
 * Top view of the carrier system: the carrier in the middle and each placed probe at its x and y
 * offset (cm, -2000 to 2000, x to the right, y forward). Probes are dropped here from the probe
 * pool, moved by dragging and selected by a tap.
 */
public class GeometryCarrierSystemView extends View implements PositioningProbesSettingsView.ValuesCallback {
    public static final int RANGE_CM = 2000;
    public static final float PROBE_RADIUS_DP = 10f;

    /**
     * The probes that are drawn and hit-tested, in list order; reloadProbes and drops fill it, and
     * release empties it.
     */
    public final List<Probe2> probes = new ArrayList<>();
    public final Paint carrierPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint probePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;
    public Probe2 selectedProbe;
    /**
     * The probe under the finger from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it is null
     * when no drag runs.
     */
    public Probe2 draggedProbe;
    public ProbeUpdateListener probeDraggedListener;
    public PackageListener onProbeClickListener;
    /**
     * Pixels per centimetre; set by recalculateLayout.
     */
    public float scale = 1f;

    public GeometryCarrierSystemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        carrierPaint.setColor(Color.LTGRAY);
        probePaint.setColor(Color.rgb(198, 40, 40));
        selectedPaint.setColor(Color.rgb(21, 101, 192));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
    }

    public void setProbeDraggedListener(ProbeUpdateListener listener) {
        this.probeDraggedListener = listener;
    }

    public void setOnProbeClickListener(PackageListener listener) {
        this.onProbeClickListener = listener;
    }

    public void reloadProbes() {
        // The list is rebuilt from the carrier manager on each call: with no carrier system it
        // stays empty, and disabled sensors are left out.
        probes.clear();
        if (CarrierManager.getInstance().getCarrierSystem() != null) {
            for (Probe2 probe : CarrierManager.getInstance().getCarrierSystem().getAllSensors()) {
                if (probe.isEnabled()) {
                    probes.add(probe);
                }
            }
        }
        recalculateLayout();
        invalidate();
    }

    public void selectProbe(Probe2 probe) {
        this.selectedProbe = probe;
        invalidate();
    }

    /**
     * The selected probe leaves the carrier: its offsets are cleared.
     */
    public void resetSelectedProbePosition() {
        // Only x and y are cleared, so isPlaced turns false and onDraw and findProbeAt skip the
        // probe; z keeps its value.
        if (selectedProbe != null) {
            selectedProbe.setXOffset(null);
            selectedProbe.setYOffset(null);
        }
    }

    public void recalculateLayout() {
        // The whole -2000 to 2000 range fits into the shorter side: an 800 by 1200 px view gives
        // 800 / 4000 = 0.2 px per cm.
        int size = Math.min(getWidth(), getHeight());
        // Before layout the size is 0, so the previous scale is kept rather than set to 0.
        if (size > 0) {
            scale = size / (2f * RANGE_CM);
        }
    }

    public void release() {
        probeDraggedListener = null;
        onProbeClickListener = null;
        probes.clear();
        selectedProbe = null;
        draggedProbe = null;
    }

    @Override
    public void onValuesChanged(Probe2 probe) {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recalculateLayout();
    }

    public static boolean isPlaced(Probe2 probe) {
        // A probe counts as placed only when it has both offsets; with one null offset it is
        // neither drawn nor touchable.
        return probe.getXOffset() != null && probe.getYOffset() != null;
    }

    public float toScreenX(int xCm) {
        // The view's centre is 0 cm: with width 800 and scale 0.2, 100 cm gives 400 + 20 = 420 px.
        return getWidth() / 2f + xCm * scale;
    }

    public float toScreenY(int yCm) {
        // Screen y grows downward, so a forward (positive) offset is subtracted: with height 800
        // and scale 0.2, 100 cm gives 400 - 20 = 380 px.
        return getHeight() / 2f - yCm * scale;
    }

    public int toCmX(float x) {
        // This inverts toScreenX, rounded to whole cm and clamped: with width 800 and scale 0.2, x
        // 900 gives 2500 cm, clamped to 2000, so a drag past the edge stops at the border.
        return clamp(Math.round((x - getWidth() / 2f) / scale));
    }

    public int toCmY(float y) {
        return clamp(Math.round((getHeight() / 2f - y) / scale));
    }

    public static int clamp(int cm) {
        return Math.max(-RANGE_CM, Math.min(RANGE_CM, cm));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // the carrier: 1 m wide, 0.5 m deep
        canvas.drawRect(toScreenX(-50), toScreenY(25), toScreenX(50), toScreenY(-25), carrierPaint);
        float radius = PROBE_RADIUS_DP * density;
        for (Probe2 probe : probes) {
            if (!isPlaced(probe)) continue;
            float x = toScreenX(probe.getXOffset());
            float y = toScreenY(probe.getYOffset());
            canvas.drawCircle(x, y, radius, probe == selectedProbe ? selectedPaint : probePaint);
            if (probe.getName() != null) {
                canvas.drawText(probe.getName(), x + radius, y - radius, textPaint);
            }
        }
    }

    public Probe2 findProbeAt(float x, float y) {
        // The hit area is a square reaching twice the drawn radius on each side of the centre;
        // when areas overlap, the first probe in list order wins.
        float radius = 2 * PROBE_RADIUS_DP * density;
        for (Probe2 probe : probes) {
            if (isPlaced(probe)
                    && Math.abs(toScreenX(probe.getXOffset()) - x) <= radius
                    && Math.abs(toScreenY(probe.getYOffset()) - y) <= radius) {
                return probe;
            }
        }
        return null;
    }

    public void moveProbe(Probe2 probe, float x, float y) {
        probe.setXOffset(toCmX(x));
        probe.setYOffset(toCmY(y));
        // A probe placed here gets z 0 if it had none; an existing z is kept.
        if (probe.getZOffset() == null) {
            probe.setZOffset(0);
        }
        if (probeDraggedListener != null) {
            // This runs on every ACTION_MOVE, not only at the start, so the listener sees each
            // intermediate position.
            probeDraggedListener.onUpdateStarted(probe);
        }
        invalidate();
    }

    public void finishMove(Probe2 probe) {
        // The order is: select the probe, tell the click listener, then end the update for the
        // drag listener.
        selectProbe(probe);
        if (onProbeClickListener != null) {
            onProbeClickListener.onProbeSelected(probe);
        }
        if (probeDraggedListener != null) {
            probeDraggedListener.onUpdateFinished();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedProbe = findProbeAt(event.getX(), event.getY());
                // Returning true for a hit keeps the gesture, so the following ACTION_MOVE and
                // ACTION_UP events reach this view; a miss falls through to the default handling.
                return draggedProbe != null || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (draggedProbe != null) {
                    moveProbe(draggedProbe, event.getX(), event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (draggedProbe != null) {
                    Probe2 probe = draggedProbe;
                    // The field is cleared before the listeners run, so a listener that calls back
                    // into the view sees no drag in progress.
                    draggedProbe = null;
                    // A tap without movement also ends here: the probe is selected and passed to
                    // onProbeSelected and onProbeAction.
                    finishMove(probe);
                    if (onProbeClickListener != null) {
                        onProbeClickListener.onProbeAction(probe);
                    }
                    performClick();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // The gesture ends without finishMove; offsets written by earlier moves stay on
                // the probe.
                draggedProbe = null;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * A probe dragged from the pool (its Probe2 is the drag's local state) is placed where it is
     * dropped.
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        Object state = event.getLocalState();
        // Drags whose local state is not a Probe2 are refused; returning false on
        // ACTION_DRAG_STARTED means this view gets no further events of that drag.
        if (!(state instanceof Probe2)) {
            return false;
        }
        Probe2 probe = (Probe2) state;
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return true;
            case DragEvent.ACTION_DROP:
                // A probe dropped a second time is only moved, not added again.
                if (!probes.contains(probe)) {
                    probes.add(probe);
                }
                moveProbe(probe, event.getX(), event.getY());
                finishMove(probe);
                return true;
            default:
                return true;
        }
    }
}
