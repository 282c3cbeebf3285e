/*
 * Static forwarders to ViewGroup methods with no version checks. isTransitionGroup goes through
 * the nested ViewGroupApi, which also forwards getNestedScrollAxes and setTransitionGroup.
 */
package unnamed;

import android.view.ViewGroup;

public final class ViewGroupCompat {

	public static boolean isTransitionGroup(ViewGroup group)
	{
		return ViewGroupApi.isTransitionGroup(group);
	}

	public static class ViewGroupApi
	{
		public static int getNestedScrollAxes(ViewGroup v)
		{
			return v.getNestedScrollAxes();
		}

		public static boolean isTransitionGroup(ViewGroup v)
		{
			return v.isTransitionGroup();
		}

		public static void setTransitionGroup(ViewGroup v, boolean z)
		{
			v.setTransitionGroup(z);
		}
	}
}
