/*
 * Draws one probe marker on a canvas and converts between screen pixels and grid units. On screen,
 * a point sits at origin plus grid/100 times half of DP_96_SECOND_ALIAS, with the y axis flipped
 * so that positive grid y points up. The constructor builds the paints and, from the sensor type,
 * chooses either a text label or an icon. applyPosition turns a screen point into grid units,
 * optionally snaps it to multiples of 25, clamps it to ±2000, stores it on the Probe2 and
 * recomputes screenPosition. draw and isNear both read screenPosition.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * A marker which can be drawn on a canvas.
 */
public class MarkerView
{
    public static final float MARKER_RADIUS = FieldGeoUtils.DP_24;
    public final float[] origin;
    public final Probe2 markerData;
    public boolean selected;
    public final String label;
    public final Bitmap icon;
    public final boolean showLabel;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Paint highlightPaint;
    public final Paint textPaint;
    public final Rect textBounds;
    /**
     * Set in the constructor only for icon markers; labelled markers have none until applyPosition
     * or updatePosition runs, and draw and isNear must not be called before that.
     */
    public ScreenPoint screenPosition;
    public boolean showHalo = true;

    public MarkerView(Context context, Probe2 data, float[] origin)
    {
        this.markerData = data;
        this.origin = origin;

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(FieldGeoUtils.DP_2);
        strokePaint.setColor(context.getResources().getColor(ColorIds.markerStroke));

        highlightPaint = new Paint(strokePaint);
        highlightPaint.setColor(context.getResources().getColor(ColorIds.markerHighlight));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(context.getResources().getColor(ColorIds.markerFill));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(context.getResources().getColor(ColorIds.markerStroke));
        textPaint.setTextSize(FieldGeoUtils.DP_18);

        switch (data.getSensorType())
        {
            case MAGNETOMETER:
            case METAL_DETECTOR:
                showLabel = true;
                // Magnetometer and metal-detector markers show the probe's own label when it is
                // non-empty, otherwise the default from FieldGeoUtils.
                if (data.getLabel() != null && !data.getLabel().isEmpty())
                {
                    label = data.getLabel();
                } else
                {
                    label = FieldGeoUtils.getLabelOrDefault(data);
                }
                icon = null;
                break;

            case GPS:
                showLabel = false;
                label = null;
                icon = FieldGeoUtils.getDrawableBitmap(
                        context,
                        DrawableIds3.gpsIcon
                );
                // Icon markers start at grid (0, 0), which maps exactly onto origin.
                screenPosition = ScreenPoint.of(
                        toScreenX(0),
                        toScreenY(0)
                );
                break;

            case COMPASS:
                showLabel = false;
                label = null;
                icon = FieldGeoUtils.getDrawableBitmap(
                        context,
                        DrawableIds3.compassIcon
                );
                screenPosition = ScreenPoint.of(
                        toScreenX(0),
                        toScreenY(0)
                );
                break;

            case OTHER:
                showLabel = false;
                label = null;
                icon = FieldGeoUtils.getDrawableBitmap(
                        context,
                        DrawableIds3.otherIcon
                );
                screenPosition = ScreenPoint.of(
                        toScreenX(0),
                        toScreenY(0)
                );
                break;

            default:
                showLabel = true;
                // Any other sensor type is labelled "U" followed by the probe id, so a probe with
                // id 7 shows "U7".
                label = "U" + data.getId();
                icon = null;
                break;
        }

        // Text bounds are measured once here so that draw can centre the label without measuring
        // again.
        if (showLabel)
        {
            textPaint.getTextBounds(
                    label,
                    0,
                    label.length(),
                    textBounds
            );
        }
    }

    public void applyPosition(ScreenPoint pos, boolean snapToGrid)
    {
        // Conversion and snapping happen before clamping, so the stored value is always within
        // ±2000; for example 2100 becomes 2000.
        int posX = toGridX(pos.getX(), snapToGrid);
        int posY = toGridY(pos.getY(), snapToGrid);

        // Forbid markers outside the grid
        if (posX > 2000)
        {
            posX = 2000;
        } else if (posX < -2000)
        {
            posX = -2000;
        }
        if (posY > 2000)
        {
            posY = 2000;
        } else if (posY < -2000)
        {
            posY = -2000;
        }

        markerData.setGridX(posX);
        markerData.setGridY(posY);
        screenPosition = ScreenPoint.of(
                toScreenX(posX),
                toScreenY(posY)
        );
    }

    public void updatePosition(float[] origin)
    {
        // The check reads the stored origin, and the position is computed from the stored grid values.
        if (!Float.isNaN(this.origin[0]) && !Float.isNaN(this.origin[1]))
        {
            screenPosition = ScreenPoint.of(
                    toScreenX(markerData.getXOffset()),
                    toScreenY(markerData.getYOffset())
            );
        }
    }

    public final float toScreenX(float gridX)
    {
        // One grid unit is 1/100 of half a DP_96_SECOND_ALIAS, so gridX 200 lies one full
        // DP_96_SECOND_ALIAS to the right of origin.
        return (gridX / 100) * (FieldGeoUtils.DP_96_SECOND_ALIAS / 2) + origin[0];
    }

    public final float toScreenY(float gridY)
    {
        // The sign flip puts positive grid y above the origin on screen.
        return (gridY / 100) * -1 * (FieldGeoUtils.DP_96_SECOND_ALIAS / 2) + origin[1];
    }

    public boolean isDraggable()
    {
        return false;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public Probe2 getMarkerData()
    {
        return markerData;
    }

    public boolean isNear(ScreenPoint pos)
    {
        // Passes a tolerance of 55 for each axis separately, so the hit area is a box around the
        // marker rather than a circle.
        return FieldGeoUtils.isWithin(pos.getX(), screenPosition.getX(), 55) &&
                FieldGeoUtils.isWithin(pos.getY(), screenPosition.getY(), 55);
    }

    public void draw(Canvas canvas, Boolean showHighlight)
    {
        float x = screenPosition.getX();
        float y = screenPosition.getY();

        // showHighlight is unboxed here, so a null value throws; the outline is drawn first and
        // the fill is painted over it.
        canvas.drawCircle(
                x,
                y,
                MARKER_RADIUS,
                selected || showHighlight ? highlightPaint : strokePaint
        );

        if (showLabel)
        {
            if (showHalo)
            {
                canvas.drawCircle(
                        screenPosition.getX(),
                        screenPosition.getY(),
                        MARKER_RADIUS - 2,
                        fillPaint
                );
            }

            // The label is centred horizontally on its measured width, and the baseline is moved
            // down by half its height to centre it roughly in the vertical.
            canvas.drawText(
                    label,
                    screenPosition.getX() - ((float) textBounds.width() / 2),
                    screenPosition.getY() + ((float) textBounds.height() / 2),
                    textPaint
            );
        } else if (icon != null && icon.getHeight() > 0 && icon.getWidth() > 0)
        {
            canvas.drawCircle(
                    screenPosition.getX(),
                    screenPosition.getY(),
                    MARKER_RADIUS - 2,
                    fillPaint
            );

            canvas.drawBitmap(
                    icon,
                    screenPosition.getX() - ((float) icon.getWidth() / 2),
                    screenPosition.getY() - ((float) icon.getHeight() / 2),
                    null
            );
        }
    }

    public final int toGridX(float screenX, boolean snapToGrid)
    {
        // Inverse of toScreenX, truncated toward zero by the int cast before any snapping.
        int gridX = (int) (100 * ((screenX - origin[0])
                / (FieldGeoUtils.DP_96_SECOND_ALIAS / 2)));

        return snapToGrid ? snapToGrid(gridX) : gridX;
    }

    public final int toGridY(float screenY, boolean snapToGrid)
    {
        // Inverse of toScreenY, including the sign flip.
        int gridY = (int) (100 * -1 * (((float) screenY - origin[1])
                / (FieldGeoUtils.DP_96_SECOND_ALIAS / 2)));

        return snapToGrid ? snapToGrid(gridY) : gridY;
    }

    /** Moves a grid coordinate to a neighbouring multiple of 25. */
    public final int snapToGrid(int gridCoordinate)
    {
        // Positive values round down when the remainder is under 12 and up otherwise: 36 gives 25
        // and 37 gives 50. Java's remainder is negative for negative input, so negatives always
        // move toward zero: -30 gives -25 and -20 gives 0.
        int mod = (gridCoordinate % 25);

        return mod < 12 ? gridCoordinate - mod :
                gridCoordinate + (25 - mod);
    }
}
