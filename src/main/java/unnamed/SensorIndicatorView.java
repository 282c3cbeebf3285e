/*
 * Map marker that draws a filled disc whose color and size follow the latest sensor value, scaled
 * against a maximum read from the app settings. setValue always stores the value but refreshes
 * color and radius at most once per update interval. draw then paints an optional background disc,
 * the value disc and finally the base marker. loadSettings picks the maximum and color scale by
 * sensor type, with magnetometers using their own settings.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * A SensorIndicatorView shows a value for a given sensor in color.
 */

public class SensorIndicatorView extends MarkerView
{
    public ColorScale colorScale;
    public final Paint paint;
    public float value = 0.0f;
    public float radius = 0;
    public int maxValue;
    /**
     * Starts at construction time, so values set during the first interval are stored but not
     * shown until a later setValue passes it.
     */
    public long lastUpdateTime = System.currentTimeMillis();
    public final int updateInterval;
    public final SensorType type;

    @Override
    public void draw(Canvas canvas, Boolean selected)
    {
        // Background disc of MARKER_RADIUS - 2 for every sensor type except GPS, COMPASS and
        // OTHER, checked on the marker data rather than the type field.
        if(getMarkerData().getSensorType()!= SensorType.GPS
           && getMarkerData().getSensorType()!= SensorType.COMPASS
           && getMarkerData().getSensorType()!=SensorType.OTHER)
        {
            canvas.drawCircle(this.screenPosition.getX(), this.screenPosition.getY(), MARKER_RADIUS -2, fillPaint);

        }
        // The value disc comes next, and the base marker is drawn last, on top.
        canvas.drawCircle(this.screenPosition.getX(), this.screenPosition.getY(), radius, paint);

        super.draw(canvas, selected);
    }

    /**
     * Sets the sensor value.
     * @param value sensor value
     */
    public void setValue(float value)
    {
        this.value = value;
        // Both sides are in milliseconds; only calls arriving more than updateInterval after the
        // last refresh update the drawing.
        if(System.currentTimeMillis() - this.lastUpdateTime >this.updateInterval)
        {
            this.lastUpdateTime = System.currentTimeMillis();
            updateRadius();
        }
    }

    public final void updateRadius()
    {
        paint.setColor(colorScale.colorFor(value));
        // Radius grows from half to full MARKER_RADIUS with |value|/maxValue: maxValue 100 and
        // value -40 give 0.2 + 0.5 = 0.7, while value 300 gives 2.0, capped at 1.
        float factor = Math.max(0.0f, Math.abs(value)/((float)maxValue)*0.5f)+0.5f;
        factor = Math.min(factor,1.0f);
        radius = MARKER_RADIUS *factor;
    }

    /**
     * Create a new SensorIndicatorView for the given probe.
     * @param context app context
     * @param probe the associated probe
     * @param position position in world coords
     * @param type sensor type of this view
     */
    public SensorIndicatorView(Context context, Probe2 probe, float[] position, SensorType type)
    {
        super(context, probe,  position);
        this.type = type;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // Transparent until the first updateRadius, so nothing shows for the value before then.
        paint.setColor(Color.TRANSPARENT);
        this.showHalo = false;
        this.updateInterval = PrinotroApp.getInstance().getSettings().getUpdateInterval();
        loadSettings();
    }

    public void loadSettings() {

        if(this.type == SensorType.MAGNETOMETER)
        {
            String maxMag = PrinotroApp.getInstance().getSettings().getMaxMagnetometerValue();
            // AUTO falls back to 100; other text is parsed as an integer, and Integer.valueOf
            // throws NumberFormatException if it is not one.
            if(!maxMag.equalsIgnoreCase("AUTO"))
            {
                maxValue = Integer.valueOf(maxMag);
            } else
            {
                maxValue = 100;
            }
                colorScale = new ColorScale(maxValue, true);
        } else {
            String maxGrad =PrinotroApp.getInstance().getSettings().getMaxGradientValue();
            if(!maxGrad.equalsIgnoreCase("AUTO"))
            {
                maxValue = Integer.valueOf(maxGrad);
            } else
            {
                maxValue = 100;
            }
            colorScale = new ColorScale(maxValue, false);
        }

    }

    /**
     * Builds an instance with no probe, position, paint, type or settings loaded.
     */
    public SensorIndicatorView() {
        super(null, null,  null);
        paint = null;
        updateInterval = 0;
        type = null;
    }
}
