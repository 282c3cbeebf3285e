/*
 * Wraps a TextView and forwards each emoji call to an EmojiFilterHelper built for it with false as
 * its second argument. loadAttributes reads the emoji-enabled flag from the view's styled
 * attributes and applies it; the other methods pass their arguments and results straight through.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewEmojiHelper {
    public final TextView textView;
    public final EmojiFilterHelper emojiHelper;

    public TextViewEmojiHelper(final TextView textView) {
        this.textView = textView;
        this.emojiHelper = new EmojiFilterHelper(textView, false);
    }

    /**
     * The flag defaults to true when the attribute is absent; the TypedArray is recycled in
     * finally so it is returned even if reading throws, and applyEnabled runs only after that.
     */
    public void loadAttributes(final AttributeSet attrs, final int defStyle) {
        final TypedArray attributes = textView.getContext().obtainStyledAttributes(
                attrs,
                StyleableRes.TEXT_VIEW,
                defStyle, 0
        );

        final boolean emojiReplaceStrategy;
        try {
            if (attributes.hasValue(StyleableRes.TEXT_VIEW_EMOJI_ENABLED)) {
                emojiReplaceStrategy = attributes.getBoolean(StyleableRes.TEXT_VIEW_EMOJI_ENABLED, true);
            } else {
                emojiReplaceStrategy = true;
            }

        } finally {
            attributes.recycle();
        }

        applyEnabled(emojiReplaceStrategy);
    }

    public InputFilter[] filterInputs(final InputFilter[] inputFilters) {
        return emojiHelper.filterInputs(inputFilters);
    }

    public boolean isEnabled() {
        return emojiHelper.isEnabled();
    }

    public void setEnabled(final boolean enabled) {
        emojiHelper.setEnabled(enabled);
    }

    public void applyEnabled(final boolean enabled) {
        emojiHelper.applyEnabled(enabled);
    }

    public TransformationMethod wrapTransformationMethod(final TransformationMethod transformationMethod) {
        return emojiHelper.wrapTransformationMethod(transformationMethod);
    }
}
