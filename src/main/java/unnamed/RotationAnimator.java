/*
 * Computes a rotation angle from curveFit's values at an input. SimpleRotation adds the touch
 * direction to it, applies the sum as the view's rotation, and reports the inherited active flag.
 */
package unnamed;

import android.view.View;

public abstract class RotationAnimator extends TimeCycleBase {
    public abstract boolean isActive(View view, float input, long timeNanos, KeyCache interpolator);

    public float computeAngle(float input, long timeNanos, View view, KeyCache interpolator) {
        curveFit.getPos(input, this.cache);
        float burstFrequency = this.cache[1];
        // A zero cache[1] marks a static value: active is cleared and cache[2] is the angle.
        if(burstFrequency == 0F) {
            this.active = false;
            return this.cache[2];
        }
        if(Float.isNaN(lastCycle)) {
            throw null;
        }
        long deltaTime = timeNanos - lastTime;
        // Wraps the phase into one cycle: 0.9 plus 0.5 s × 0.4 gives 1.1, stored as 0.1.
        lastCycle = (float) ((lastCycle + deltaTime * 1e-09 * burstFrequency) % 1.0);
        throw null;
    }

    public static class SimpleRotation extends RotationAnimator {
        @Override
        public boolean isActive(View view, float velocity, long t, KeyCache renderer) {
            return active;
        }

        public boolean applyRotation(View view, KeyCache renderer, float burstFrequency, long deltaTime, double touchDx, double touchDy) {
            // atan2(dy, dx) in degrees, e.g. dx 0, dy 1 adds 90.
            final float angle = computeAngle(burstFrequency, deltaTime, view, renderer) + (float) Math.toDegrees(Math.atan2(touchDy, touchDx));
            view.setRotation(angle);
            return active;
        }
    }
}
