/*
 * getClassifier returns the classifier given to setClassifier when it is non-null, and otherwise
 * asks the TextView's context for the TextClassificationManager on each call. Passing null to
 * setClassifier restores that fallback.
 */
package unnamed;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

/**
 * Holds an optional custom text classifier for a TextView,
 * falling back to the system one.
 */

public final class TextClassifierHolder {
    public TextClassifier customClassifier;
    public TextView textView;

    public TextClassifierHolder(TextView textView) {
        this.textView = Preconditions.checkNotNull(textView);
    }

    public TextClassifier getClassifier() {
        return customClassifier != null
                ? customClassifier : ClassifierResolver.resolveClassifier(textView);
    }

    public void setClassifier(TextClassifier textClassifier) {
        customClassifier = textClassifier;
    }

    public static final class ClassifierResolver {

        public static TextClassifier resolveClassifier(TextView view) {
            final TextClassificationManager textClassificationManager =
                    view.getContext().getSystemService(TextClassificationManager.class);
            // getSystemService can return null when the service is absent; returning NO_OP then
            // spares callers a null classifier.
            if (textClassificationManager != null) {
                return textClassificationManager.getTextClassifier();
            }
            return TextClassifier.NO_OP;
        }
    }
}
