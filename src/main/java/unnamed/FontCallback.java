/*
 * Callback for a font request: one method gets the Typeface and a synthetic flag, the other an
 * error code.
 */
package unnamed;

import android.graphics.Typeface;

public abstract class FontCallback {
    public abstract void onFontRetrieved(Typeface typeface, boolean isSynthetic);

    public abstract void onFontRetrievalFailed(int errorCode);
}
