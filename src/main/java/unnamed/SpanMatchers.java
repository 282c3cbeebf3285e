package unnamed;

import android.text.Spanned;

public abstract class SpanMatchers {

    /**
     * Checks whether a {@code Spanned}'s end (exclusive) is the same as an argument.
     *
     * @param endExclusive argument to match
     * @param spanned      the {@code Spanned} to get the end from
     * @param span         used to identify an span instance in spanned
     * @return {@code true} iff the end of {@code span} within {@code spanned} is same as {@code endExclusive}
     */
    public static boolean matchesSpanEnd(int endExclusive, CharSequence spanned, Object span) {
        // Returns false for a non-Spanned sequence. Android's getSpanEnd returns -1 for a span
        // that is not attached, so passing -1 matches a missing span.
        return spanned instanceof Spanned && ((Spanned) spanned).getSpanEnd(span) == endExclusive;
    }

    /**
     * Checks whether a {@code Spanned}'s start (inclusive) is the same as an argument.
     *
     * @param startInclusive argument to match
     * @param spanned        the {@code Spanned} to get the start from
     * @param span           used to identify an span instance in spanned
     * @return {@code true} iff the start of {@code span} within {@code spanned} is same as {@code startInclusive}
     */
    public static boolean matchesSpanStart(int startInclusive, CharSequence spanned, Object span) {
        // Same rule as the end check: a non-Spanned sequence gives false, and -1 matches a span
        // that is not attached.
        return spanned instanceof Spanned && ((Spanned) spanned).getSpanStart(span) == startInclusive;
    }
}
