/*
 * ImageButton that records the last visibility set through setVisibility apart from the real one.
 * Internal code can call setVisibilityInternal with isUserVisible false to change the shown state
 * without overwriting userSetVisibility.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView")
public class VisibilityImageButton extends ImageButton {
    public int userSetVisibility;

    protected VisibilityImageButton() {
        super(null);
    }

    public final void setVisibilityInternal(int visibility, boolean isUserVisible) {
        super.setVisibility(visibility);
        if(isUserVisible) {
            userSetVisibility = visibility;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        setVisibilityInternal(visibility, true);
    }

    public final int getUserSetVisibility() {
        return userSetVisibility;
    }
}
