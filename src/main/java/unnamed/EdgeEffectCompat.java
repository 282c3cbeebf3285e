/*
 * Chooses between the edge-effect methods available from API level 31 and older behaviour by
 * checking Build.VERSION.SDK_INT. Below 31, create returns a plain EdgeEffect, getDistance returns
 * 0 and onPullDistance calls onPull and returns the full delta. From 31 on, each call goes through
 * EdgeEffectApi31Impl, which catches any Throwable and falls back.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public final class EdgeEffectCompat {

	public static EdgeEffect create(Context context, AttributeSet attrs)
	{
		if (Build.VERSION.SDK_INT >= 31) {
			return EdgeEffectApi31Impl.create(context, attrs);
		}
		return new EdgeEffect(context);
	}


	public static float getDistance(EdgeEffect edgeEffect)
	{
		if (Build.VERSION.SDK_INT >= 31) {
			return EdgeEffectApi31Impl.getDistance(edgeEffect);
		}
		return 0.0f;
	}


	public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement)
	{
		if (Build.VERSION.SDK_INT >= 31) {
			return EdgeEffectApi31Impl.onPullDistance(edgeEffect, deltaDistance, displacement);
		}
		// Before API 31 the whole delta is reported back to the caller.
		onPull(edgeEffect, deltaDistance, displacement);
		return deltaDistance;
	}


	public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement)
	{
		EdgeEffectBaseImpl.onPull(edgeEffect, deltaDistance, displacement);
	}


	public static class EdgeEffectApi31Impl
	{
		public static EdgeEffect create(Context context, AttributeSet attrs)
		{
			try {
				// Api31Loader.load must succeed before EdgeEffects.createEdgeEffect is called. A
				// failure in either step yields a plain EdgeEffect that does not use attrs.
				Api31Loader.load();
				return EdgeEffects.createEdgeEffect(context, attrs);
			} catch (Throwable unused) {
				return new EdgeEffect(context);
			}
		}


		public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement)
		{
			try {
				return edgeEffect.onPullDistance(deltaDistance, displacement);
			} catch (Throwable unused) {
				// This fallback applies the pull but returns 0, while the pre-31 path returns
				// deltaDistance.
				edgeEffect.onPull(deltaDistance, displacement);
				return 0.0f;
			}
		}


		public static float getDistance(EdgeEffect edgeEffect)
		{
			try {
				return edgeEffect.getDistance();
			} catch (Throwable unused) {
				return 0.0f;
			}
		}
	}


	public static class EdgeEffectBaseImpl
	{
		public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement)
		{
			edgeEffect.onPull(deltaDistance, displacement);
		}
	}
}
