package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * Turns one block of markdown (release notes) into styled text: headings ("#") bold and larger,
 * list items ("-", "*") with a bullet, "**bold**" markers dropped.
 */
public final class MarkdownRenderer {

    public final Context context;

    private MarkdownRenderer(Context context) {
        this.context = context;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public MarkdownRenderer build() {
            return new MarkdownRenderer(context);
        }
    }

    public CharSequence render(String block) {
        String text = block.trim();
        int level = 0;
        while (level < text.length() && text.charAt(level) == '#') {
            level++;
        }
        if (level > 0) {
            String heading = text.substring(level).trim();
            SpannableString span = new SpannableString(heading);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, heading.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(level == 1 ? 1.4f : 1.2f), 0, heading.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }
        StringBuilder out = new StringBuilder();
        for (String line : text.split("\n")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("- ") || trimmed.startsWith("* ")) {
                trimmed = "\u2022 " + trimmed.substring(2);
            }
            if (out.length() > 0) {
                out.append('\n');
            }
            out.append(trimmed.replace("**", ""));
        }
        return out.toString();
    }
}
