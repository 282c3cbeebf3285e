/*
 * Turns touches near a view's edges into automatic scrolling. onTouch maps the pointer position on
 * each axis to a signed velocity via computeAxisDelta, stores it in the Scroller and calls
 * scheduleScroll when scrolling is inactive and canScroll finds a movable direction.
 * ScrollRunnable starts the Scroller on its first run, then each run computes a pixel step, passes
 * it to the subclass's scrollBy and hands itself to ee3.h0 with the view, until the ramp-down ends
 * or nothing can scroll. The flags active, animating, pendingCancel and delayScheduled link the
 * touch path and the runnable.
 */
package unnamed;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public abstract class AutoScroller implements View.OnTouchListener {
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    /**
     * True from scheduleScroll until the runnable or stopScrolling clears it; onTouch reports
     * consumption only while it and consumeTouch are both set, and edge type 1 reads it to give
     * full speed outside the view.
     */
    public boolean active;
    public int activationDelay;
    // Set when scrolling is scheduled; the runnable restarts the scroller once and clears it.
    public boolean animating;
    /**
     * Per-axis speed factors, index 0 horizontal and 1 vertical, stored divided by 1000 so a
     * per-second value becomes per millisecond.
     */
    public float[] relativeSpeed = {0.0f, 0.0f};
    public Runnable scrollRunnable;
    /**
     * Set on each down event; the first scrolling frame clears it and sends one cancel event to
     * the view.
     */
    public boolean pendingCancel = false;
    /**
     * Cleared on down; after the first scheduleScroll of a gesture, later calls run the runnable
     * at once instead of waiting activationDelay.
     */
    public boolean delayScheduled = false;
    public boolean enabled = false;
    public boolean consumeTouch;
    public final View view;
    /**
     * Selects the edgeScale formula: 0 and 1 scale inside the edge zone, 1 also gives full speed
     * outside the view while active, and 2 scales only outside the view.
     */
    public int edgeType = 0;
    /**
     * Edge zone per axis as a fraction of the view size; maxEdge caps the resulting zone in
     * pixels.
     */
    public float[] minEdge = {0.0f, 0.0f};
    public float[] maxEdge = {Float.MAX_VALUE, Float.MAX_VALUE};
    /**
     * Lower bound here and upper bound in accelCap on the magnitude of the per-millisecond
     * velocity that computeAxisDelta returns.
     */
    public float[] speedCap = {0.0f, 0.0f};
    public float[] accelCap = {Float.MAX_VALUE, Float.MAX_VALUE};
    public final Scroller scroller = new Scroller();
    public final Interpolator interpolator = new AccelerateInterpolator();

    /**
     * Time-based speed curve that ramps up after start, ramps down after finish, and scales each
     * frame's step by velocity and elapsed time; a stopTime of -1 means no ramp-down has begun.
     */
    public static class Scroller {
        public int maxDuration;
        public int rampDuration;
        public long startTime = Long.MIN_VALUE;
        public long stopTime = -1;
        public long lastTime = 0;
        public int dx = 0;
        public int dy = 0;
        public float relativeStopVelocity = 0.0f;
        /**
         * Length in milliseconds of the ramp-down, set by finish.
         */
        public int maxStopVelocity = 0;
        public float velocityX = 0.0f;
        public float velocityY = 0.0f;

        /**
         * Maps the interpolation value onto 4v - 4v², which is 0 at 0 and at 1 and peaks at 1 when
         * v is 0.5; for example 0.25 and 0.75 both give 0.75.
         */
        public final float parabolic(float value) {
            return (value * 4.0f) + ((-4.0f) * value * value);
        }

        /**
         * Requires start() first, since lastTime is 0 until then. The step is velocity times
         * milliseconds since the previous call times the parabolic factor, truncated to int;
         * velocityX 2, 16 ms elapsed and interpolation 0.5 give factor 1 and dx 32.
         */
        public void computeScrollOffset() {
            if (this.lastTime == 0) {
                throw new RuntimeException("Cannot compute scroll delta before calling start()");
            }
            long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            float interpolation = parabolic(interpolate(currentAnimationTimeMillis));
            long elapsed = currentAnimationTimeMillis - this.lastTime;
            this.lastTime = currentAnimationTimeMillis;
            float scale = ((float) elapsed) * interpolation;
            this.dx = (int) (this.velocityX * scale);
            this.dy = (int) (scale * this.velocityY);
        }

        /**
         * Returns the velocity's sign as -1 or 1; a zero velocity gives 0/0, which is NaN, and the
         * int cast turns that into 0.
         */
        public int directionX() {
            float velocity = this.velocityX;
            return (int) (velocity / Math.abs(velocity));
        }

        public int directionY() {
            float velocity = this.velocityY;
            return (int) (velocity / Math.abs(velocity));
        }

        /**
         * The ramp-down lasts as long as the scroll has run, capped at maxDuration, and starts
         * from the current ramp-up value; relativeStopVelocity is read before stopTime changes so
         * interpolate still takes the ramp-up branch.
         */
        public void finish() {
            long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            this.maxStopVelocity = AutoScroller.clampInt((int) (currentAnimationTimeMillis - this.startTime), 0, this.maxDuration);
            this.relativeStopVelocity = interpolate(currentAnimationTimeMillis);
            this.stopTime = currentAnimationTimeMillis;
        }

        public int getDx() {
            return this.dx;
        }

        public int getDy() {
            return this.dy;
        }

        /**
         * Before start returns 0; until stop it rises linearly to 0.5 over rampDuration; after
         * stop it moves from 1 - s to 1, with s the value saved by finish. Because parabolic is
         * symmetric about 0.5 the speed stays continuous: stopping at s = 0.25 resumes at 0.75,
         * both giving factor 0.75, which then falls to 0 at 1.
         */
        public final float interpolate(long time) {
            long start = this.startTime;
            if (time < start) {
                return 0.0f;
            }
            long stop = this.stopTime;
            if (stop < 0 || time < stop) {
                return AutoScroller.clamp(((float) (time - start)) / this.rampDuration, 0.0f, 1.0f) * 0.5f;
            }
            float stopValue = this.relativeStopVelocity;
            return (1.0f - stopValue) + (stopValue * AutoScroller.clamp(((float) (time - stop)) / this.maxStopVelocity, 0.0f, 1.0f));
        }

        /**
         * True only once finish has set a positive stopTime and the ramp-down time has passed; the
         * -1 set by start never counts.
         */
        public boolean isFinished() {
            long stop = this.stopTime;
            return stop > 0 && AnimationUtils.currentAnimationTimeMillis() > stop + ((long) this.maxStopVelocity);
        }

        public void setMaxDuration(int duration) {
            this.maxDuration = duration;
        }

        public void setRampDuration(int duration) {
            this.rampDuration = duration;
        }

        public void setVelocity(float velocityX, float velocityY) {
            this.velocityX = velocityX;
            this.velocityY = velocityY;
        }

        /**
         * Resets timing and the last step; relativeStopVelocity 0.5 matches a fully ramped-up
         * value.
         */
        public void start() {
            long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            this.startTime = currentAnimationTimeMillis;
            this.stopTime = -1L;
            this.lastTime = currentAnimationTimeMillis;
            this.relativeStopVelocity = 0.5f;
            this.dx = 0;
            this.dy = 0;
        }
    }

    /**
     * Caps come from density-scaled per-second pixel values that the setters turn into
     * per-millisecond values: at density 2, 1575*2+0.5 truncates to 3150 and becomes 3.15, and
     * 315*2+0.5 truncates to 630 and becomes 0.63.
     */
    public AutoScroller(View view) {
        this.view = view;
        float density = Resources.getSystem().getDisplayMetrics().density;
        float maxVelocity = (1575.0f * density) + 0.5f;
        setAccelCap((int) maxVelocity, (int) maxVelocity);
        float minVelocity = (density * 315.0f) + 0.5f;
        setSpeedCap((int) minVelocity, (int) minVelocity);
        setEdgeType(1);
        setMaxEdge(Float.MAX_VALUE, Float.MAX_VALUE);
        setMinEdge(0.2f, 0.2f);
        setRelativeSpeed(1.0f, 1.0f);
        setActivationDelay(TAP_TIMEOUT);
        setRampDuration(500);
        setMaxDuration(500);
    }

    /**
     * Scales the edge value in [-1, 1] by relativeSpeed times targetSize and clamps its magnitude
     * between speedCap and accelCap, keeping the sign; a zero edge value returns 0 before the
     * clamp could raise it. With targetSize 1000, factor 0.001 and edge value 0.5, the product 0.5
     * is raised to 0.63 at density 2.
     */
    public final float computeAxisDelta(int axis, float position, float size, float targetSize) {
        float sign;
        float delta = computeInterpolatedDelta(this.minEdge[axis], size, this.maxEdge[axis], position);
        if (delta == 0.0f) {
            return 0.0f;
        }
        float relative = this.relativeSpeed[axis];
        float minVelocity = this.speedCap[axis];
        float maxVelocity = this.accelCap[axis];
        float scale = relative * targetSize;
        if (delta <= 0.0f) {
            sign = -1.0f;
            delta = -delta;
        } else {
            sign = 1.0f;
        }
        return sign * clamp(delta * scale, minVelocity, maxVelocity);
    }

    public static float clamp(float value, float min, float max) {
        return value > max ? max : value < min ? min : value;
    }

    public static int clampInt(int value, int min, int max) {
        return value > max ? max : value < min ? min : value;
    }

    /**
     * The zone is relativeEdge times size, clamped to [0, maxEdgeSize]; the start-edge scale is
     * subtracted from the end-edge scale, so pointers near the start give a negative result, and
     * the magnitude passes through the accelerate interpolator. With size 1000 and fraction 0.2
     * the zone is 200; position 50 gives 0.75 at the start and 0 at the end, so -0.75 becomes
     * -0.5625.
     */
    public final float computeInterpolatedDelta(float relativeEdge, float size, float maxEdgeSize, float position) {
        float interpolated;
        float edgeSize = clamp(relativeEdge * size, 0.0f, maxEdgeSize);
        float startScale = edgeScale(position, edgeSize);
        float difference = edgeScale(size - position, edgeSize) - startScale;
        if (difference < 0.0f) {
            interpolated = -this.interpolator.getInterpolation(-difference);
        } else if (!(difference > 0.0f)) {
            return 0.0f;
        } else {
            interpolated = this.interpolator.getInterpolation(difference);
        }
        return clamp(interpolated, -1.0f, 1.0f);
    }

    /**
     * Before the runnable's first run, while animating is still set, it only clears active so the
     * runnable exits; otherwise it begins the Scroller's ramp-down and the runnable keeps going
     * until isFinished.
     */
    public final void stopScrolling() {
        if (this.animating) {
            this.active = false;
        } else {
            this.scroller.finish();
        }
    }

    /**
     * Uses the signs of the Scroller's velocity; the vertical direction is checked first and an
     * axis with zero velocity is skipped.
     */
    public boolean canScroll() {
        Scroller scroller = this.scroller;
        int directionY = scroller.directionY();
        int directionX = scroller.directionX();
        return (directionY != 0 && canScrollVertical(directionY)) || (directionX != 0 && canScrollHorizontal(directionX));
    }

    public abstract boolean canScrollHorizontal(int direction);

    public abstract boolean canScrollVertical(int direction);

    /**
     * Returns 0 for an empty zone. Types 0 and 1 give 1 - current/edgeSize inside the zone, so 50
     * in a 200 zone gives 0.75; type 2 gives current/-edgeSize outside the view, so -100 gives
     * 0.5.
     */
    public final float edgeScale(float current, float edgeSize) {
        if (edgeSize == 0.0f) {
            return 0.0f;
        }
        int type = this.edgeType;
        if (type == 0 || type == 1) {
            if (current < edgeSize) {
                if (current >= 0.0f) {
                    return 1.0f - (current / edgeSize);
                }
                if (this.active && type == 1) {
                    return 1.0f;
                }
            }
        } else if (type == 2 && current < 0.0f) {
            return current / (-edgeSize);
        }
        return 0.0f;
    }

    public AutoScroller setActivationDelay(int delayMillis) {
        this.activationDelay = delayMillis;
        return this;
    }

    public AutoScroller setEdgeType(int type) {
        this.edgeType = type;
        return this;
    }

    /**
     * Only a change from enabled to disabled stops an ongoing scroll.
     */
    public AutoScroller setEnabled(boolean enabled) {
        if (this.enabled && !enabled) {
            stopScrolling();
        }
        this.enabled = enabled;
        return this;
    }

    public AutoScroller setMaxDuration(int duration) {
        this.scroller.setMaxDuration(duration);
        return this;
    }

    public AutoScroller setMaxEdge(float horizontal, float vertical) {
        this.maxEdge[0] = horizontal;
        this.maxEdge[1] = vertical;
        return this;
    }

    public AutoScroller setMinEdge(float horizontal, float vertical) {
        this.minEdge[0] = horizontal;
        this.minEdge[1] = vertical;
        return this;
    }

    public AutoScroller setRampDuration(int duration) {
        this.scroller.setRampDuration(duration);
        return this;
    }

    public AutoScroller setRelativeSpeed(float horizontal, float vertical) {
        this.relativeSpeed[0] = horizontal / 1000.0f;
        this.relativeSpeed[1] = vertical / 1000.0f;
        return this;
    }

    /**
     * Creates the runnable once and reuses it. The first call in a gesture passes it to ee3.i0
     * with activationDelay unless that delay is zero or less; any later call, or a non-positive
     * delay, runs it at once.
     */
    public final void scheduleScroll() {
        Runnable runnable = this.scrollRunnable;
        if (runnable == null) {
            runnable = new ScrollRunnable();
        }
        this.scrollRunnable = runnable;
        this.active = true;
        this.animating = true;
        if (this.delayScheduled || this.activationDelay <= 0) {
            this.scrollRunnable.run();
        } else {
            ee3.i0(this.view, runnable, this.activationDelay);
        }
        this.delayScheduled = true;
    }

    public abstract void scrollBy(int dx, int dy);

    /**
     * Action 3 is ACTION_CANCEL; the event is recycled after the view handles it.
     */
    public void sendCancelEvent() {
        long uptimeMillis = SystemClock.uptimeMillis();
        MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
        this.view.onTouchEvent(obtain);
        obtain.recycle();
    }

    public AutoScroller setAccelCap(float horizontal, float vertical) {
        this.accelCap[0] = horizontal / 1000.0f;
        this.accelCap[1] = vertical / 1000.0f;
        return this;
    }

    public AutoScroller setSpeedCap(float horizontal, float vertical) {
        this.speedCap[0] = horizontal / 1000.0f;
        this.speedCap[1] = vertical / 1000.0f;
        return this;
    }

    /**
     * Action codes 0, 1, 2 and 3 are down, up, move and cancel. Position and size come from the
     * touched view while the speed scale uses this.view's size. Up and cancel go through
     * stopScrolling, and every action returns consumeTouch and active.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!this.enabled) {
            return false;
        }
        switch (motionEvent.getActionMasked()) {
            case 0:
                this.pendingCancel = true;
                this.delayScheduled = false;
                // fall through: a down event also updates the velocity
            case 2:
                this.scroller.setVelocity(computeAxisDelta(0, motionEvent.getX(), view.getWidth(), this.view.getWidth()), computeAxisDelta(1, motionEvent.getY(), view.getHeight(), this.view.getHeight()));
                if (!this.active && canScroll()) {
                    scheduleScroll();
                }
                return this.consumeTouch && this.active;
            case 1:
            case 3:
                stopScrolling();
                return this.consumeTouch && this.active;
            default:
                return this.consumeTouch && this.active;
        }
    }

    /**
     * The first run after scheduling starts the Scroller; a finished ramp-down or no scrollable
     * direction clears active and ends the loop. Otherwise it sends the pending cancel once,
     * computes the step, scrolls, and passes itself to ee3.h0 with the view.
     */
    public class ScrollRunnable implements Runnable {
        @Override
        public void run() {
            if (!AutoScroller.this.active) {
                return;
            }
            if (AutoScroller.this.animating) {
                AutoScroller.this.animating = false;
                AutoScroller.this.scroller.start();
            }
            Scroller scroller = AutoScroller.this.scroller;
            if (scroller.isFinished() || !AutoScroller.this.canScroll()) {
                AutoScroller.this.active = false;
                return;
            }
            if (AutoScroller.this.pendingCancel) {
                AutoScroller.this.pendingCancel = false;
                AutoScroller.this.sendCancelEvent();
            }
            scroller.computeScrollOffset();
            int dx = scroller.getDx();
            int dy = scroller.getDy();
            AutoScroller.this.scrollBy(dx, dy);
            ee3.h0(AutoScroller.this.view, this);
        }
    }
}
