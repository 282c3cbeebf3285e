/*
 * Draws a filled circle that grows with a progress value and keeps redrawing itself on the main
 * thread while running. start posts an invalidate, each onDraw reposts it after the configured
 * animation delay, and stop clears all pending posts, which ends the loop. The circle is centred
 * at half the width on both axes. onSizeChanged must set radius before setColorAndProgress can
 * give a nonzero offset.
 */
package de.prinotro.eva4mobile.carrier_system_config.probe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.prinotro.eva4mobile.common.PrinotroApp;

public class AnimatedProbeInspectionBackground extends View {

    public float radius;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Paint paint;
    public long animationDelay;
    public boolean running = false;
    public final Runnable invalidateRunnable = this::invalidate;
    public float offset = 0;

    public AnimatedProbeInspectionBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public final void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);
        animationDelay = PrinotroApp.getInstance().getSettings().getAnimationDelay();
    }

    public void setColorAndProgress(@ColorInt int color, float offset){
        paint.setColor(color);
        // Progress is capped at 0.5, so the drawn radius stays at or below radius. With width 200,
        // radius is 100: progress 0.3 gives 50 + 30 = 80, and progress 0.8 is clamped to give 100.
        this.offset = radius * Math.min(offset, 0.5f);
    }

    public void start(){
        running = true;
        handler.post(invalidateRunnable);
    }

    public void stop(){
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(radius, radius, radius / 2f + offset, paint);
        if(running) {
            handler.postDelayed(invalidateRunnable, animationDelay);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        radius = w / 2f;
    }
}
