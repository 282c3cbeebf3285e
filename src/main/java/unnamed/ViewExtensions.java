/*
 * Stores a Holder on a view as a tag under the ViewTagIds.holderTag key.
 */
package unnamed;

import android.view.View;

public final class ViewExtensions {
	public static final void setViewTag(View view, Holder data) {
		view.setTag(ViewTagIds.holderTag, data);
	}
}
