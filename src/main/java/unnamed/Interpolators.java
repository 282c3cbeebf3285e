/*
 * Factory helpers for Android animation interpolators. The nested class builds a PathInterpolator
 * from one control point (a quadratic Bézier), two control points (a cubic Bézier) or an arbitrary
 * Path. The outer class re-exposes the cubic and Path forms, typed as the plain Interpolator
 * interface.
 */
package unnamed;

import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class Interpolators {
    public static class PathInterpolators {
        public static PathInterpolator quadratic(float control1X, float control1Y) {
            return new PathInterpolator(control1X, control1Y);
        }

        public static PathInterpolator cubic(float control1X, float control1Y, float control2X, float control2Y) {
            return new PathInterpolator(control1X, control1Y, control2X, control2Y);
        }

        public static PathInterpolator fromPath(Path path) {
            return new PathInterpolator(path);
        }
    }
    public static Interpolator cubic(float control1X, float control1Y, float control2X, float control2Y) {
        return PathInterpolators.cubic(control1X, control1Y, control2X, control2Y);
    }
    public static Interpolator fromPath(Path path) {
        return PathInterpolators.fromPath(path);
    }
}
