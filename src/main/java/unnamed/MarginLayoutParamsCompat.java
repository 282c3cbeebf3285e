/*
 * Static helpers that read and write the start and end margins of a MarginLayoutParams. Each outer
 * method forwards to the nested implementation class, which calls the matching platform method
 * directly, with no version check.
 */
package unnamed;

import android.view.ViewGroup;

public final class MarginLayoutParamsCompat {
	public static int getMarginEnd(ViewGroup.MarginLayoutParams layoutParams) {
		return MarginLayoutParamsCompat.MarginLayoutParamsImpl.getMarginEnd(layoutParams);
	}

	public static int getMarginStart(ViewGroup.MarginLayoutParams layoutParams) {
		return MarginLayoutParamsCompat.MarginLayoutParamsImpl.getMarginStart(layoutParams);
	}

	public static void setMarginEnd(ViewGroup.MarginLayoutParams layoutParams, int value) {
		MarginLayoutParamsCompat.MarginLayoutParamsImpl.setMarginEnd(layoutParams, value);
	}

	public static void setMarginStart(ViewGroup.MarginLayoutParams layoutParams, int value) {
		MarginLayoutParamsCompat.MarginLayoutParamsImpl.setMarginStart(layoutParams, value);
	}

	/**
	 * Thin pass-throughs to MarginLayoutParams. Besides margins they also cover layout direction,
	 * whether margins are relative, and direction resolution, none of which the outer class
	 * forwards.
	 */
	public static class MarginLayoutParamsImpl {
		public static int getLayoutDirection(ViewGroup.MarginLayoutParams layoutParams) {
			return layoutParams.getLayoutDirection();
		}

		public static int getMarginEnd(ViewGroup.MarginLayoutParams layoutParams) {
			return layoutParams.getMarginEnd();
		}

		public static int getMarginStart(ViewGroup.MarginLayoutParams layoutParams) {
			return layoutParams.getMarginStart();
		}

		public static boolean isMarginRelative(ViewGroup.MarginLayoutParams layoutParams) {
			return layoutParams.isMarginRelative();
		}

		/**
		 * Acts on the params object in place, passing the direction value straight through;
		 * nothing is returned.
		 */
		public static void resolveLayoutDirection(ViewGroup.MarginLayoutParams layoutParams, int layoutDirection) {
			layoutParams.resolveLayoutDirection(layoutDirection);
		}

		public static void setLayoutDirection(ViewGroup.MarginLayoutParams layoutParams, int layoutDirection) {
			layoutParams.setLayoutDirection(layoutDirection);
		}

		public static void setMarginEnd(ViewGroup.MarginLayoutParams layoutParams, int marginEnd) {
			layoutParams.setMarginEnd(marginEnd);
		}

		public static void setMarginStart(ViewGroup.MarginLayoutParams layoutParams, int marginStart) {
			layoutParams.setMarginStart(marginStart);
		}
	}
}
