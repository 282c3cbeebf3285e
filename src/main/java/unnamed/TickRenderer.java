/*
 * Lays out axis tick marks around the canvas centre and draws them. buildTicks walks outward from
 * the centre in four directions, creating one AxisRenderer per step with a half-unit label value
 * and an alternating text flag, and appends each to ticks. drawTicks then draws them in insertion
 * order through the given matrix.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

public class TickRenderer {
    public ScreenPoint center;
    public final List<AxisRenderer> ticks;
    public Context context;

    public TickRenderer(Context context) {
        ticks = new ArrayList<>();
        this.context = context;
    }

    /**
     * size and spacing are scaled by DP_96_SECOND_ALIAS before use. spacing must be positive,
     * because each loop ends only by stepping past its bound. Ticks are appended and never
     * cleared, so repeated calls accumulate.
     */
    public void buildTicks(Canvas canvas, float[] size, float spacing) {
        float startX;
        float startY;
        float txtVal;
        if (canvas == null || Float.isNaN(size[0]) || Float.isNaN(size[1]) || Float.isNaN(spacing)) {
            return;
        }
        float[] bounds = {size[0] * FieldGeoUtils.DP_96_SECOND_ALIAS,
                size[1] * FieldGeoUtils.DP_96_SECOND_ALIAS};
        spacing *= FieldGeoUtils.DP_96_SECOND_ALIAS;
        AxisRenderer refTick;
        // Each bound lies half the scaled extent from the centre. Example: width 1000, scaled
        // width 400 and spacing 100 give leftMost 300 and rightMost 700. That yields right ticks
        // at 500 and 600 labelled 0 and 0.5, and a left tick at 400 labelled -0.5; the strict
        // comparisons exclude 700 and 300.
        float rightMost = canvas.getWidth() / 2f + bounds[0] / 2f;
        float leftMost = canvas.getWidth() / 2f - bounds[0] / 2f;
        float upMost = canvas.getHeight() / 2f + bounds[1] / 2f;
        float downMost = canvas.getHeight() / 2f - bounds[1] / 2f;

        center = ScreenPoint.of(canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        startX = center.getX();
        boolean drawTxt = false;
        txtVal = 0f;
        while (startX < rightMost) {
            refTick = new AxisRenderer(context, ScreenPoint.of(startX, 0.0f), txtVal, drawTxt, false);
            startX += spacing;
            txtVal += .5f;
            drawTxt = !drawTxt;
            ticks.add(refTick);
        }
        startX = center.getX() - spacing;
        txtVal = -.5f;
        drawTxt = true;
        float instTxtVal = -.5f;
        while (startX > leftMost) {
            refTick = new AxisRenderer(context, ScreenPoint.of(startX, 0.0f), instTxtVal, drawTxt, false);
            instTxtVal -= .5f;
            startX -= spacing;
            drawTxt = !drawTxt;
            ticks.add(refTick);
        }
        startY = center.getY();
        drawTxt = false;
        txtVal = 0f;
        // Screen Y grows downward, so positive labels run toward the top, and the next loop puts
        // negative labels below the centre.
        while (startY > downMost) {
            refTick = new AxisRenderer(context, ScreenPoint.of(0f, startY), txtVal, drawTxt, true);
            txtVal += 0.5f;
            startY -= spacing;
            drawTxt = !drawTxt;
            ticks.add(refTick);
        }
        startY = center.getY() + spacing;
        drawTxt = true;
        instTxtVal = -.5f;
        while (startY < upMost) {
            refTick = new AxisRenderer(context, ScreenPoint.of(0f, startY), instTxtVal, drawTxt, true);
            instTxtVal -= .5f;
            startY += spacing;
            drawTxt = !drawTxt;
            ticks.add(refTick);
        }
    }

    public void drawTicks(Canvas canvas, final Matrix matrix) {
            if (!ticks.isEmpty()) {
                for (AxisRenderer aTick : ticks) {
                    aTick.draw(canvas, matrix);
                }
            }

    }

    public List<AxisRenderer> getTicks() {
        return ticks;
    }

}
