/*
 * Starts a drag of the view, with the view's tag as clip label and text and o as the drag's local
 * state.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.view.View;

public class DragHelper {
	public static void beginDrag(Context context, View view, Object o) {
		ClipData data = ClipData.newPlainText((String)view.getTag(), (String)view.getTag());
		// The drawing cache is enabled first so getDrawingCache can supply the bitmap used for the
		// drag shadow.
		view.setDrawingCacheEnabled(true);
		view.startDrag(data, new CachedDragShadowBuilder(context, view, view.getDrawingCache()), o, 0);
	}
}
