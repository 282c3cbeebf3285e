/*
 * Wraps text in Unicode bidirectional control characters so that it shows correctly inside
 * surrounding text of a known direction. unicodeWrap asks a direction heuristic whether the text
 * is right-to-left. When that differs from the context, it encloses the text in an embedding, and
 * it brackets the text with LRM or RLM marks chosen by markBefore and markAfter. Those helpers use
 * DirectionalityEstimator, which walks the text one code point at a time, forward or backward, and
 * tracks embedding depth to find the first or last strong character. Builder takes the context
 * direction from the default locale and returns one of two shared instances when no default is
 * changed.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import java.util.Locale;

public final class BidiFormatter {

    /**
     * Direction of the surrounding text. When it is false, markBefore and markAfter choose LRM;
     * when it is true, they choose RLM. unicodeWrap embeds text only when the text's direction
     * differs from this.
     */
    public final boolean mIsRtlContext;
    /**
     * Bit flags; the only bit read in this class is 2, which getStereoReset tests.
     */
    public final int mFlags;
    public final TextDirectionHeuristicCompat mDefaultTextDirectionHeuristic;

    /**
     * Sets the stereo-reset bit; Builder.build compares against this value to decide whether a
     * shared instance can be returned.
     */
    private static final int DEFAULT_FLAGS = 2;
    /**
     * Declared before the static block, so it is already set when the default instances are built
     * there.
     */
    public static final TextDirectionHeuristicCompat DEFAULT_TEXT_DIRECTION_HEURISTIC = TextDirectionHeuristicsCompat.FIRST_STRONG_LTR;
    public static final String LRM_STRING;
    public static final String RLM_STRING;
    /**
     * Shared instances that Builder.fromRtl hands out for left-to-right and right-to-left
     * contexts.
     */
    public static final BidiFormatter DEFAULT_LTR_INSTANCE;
    public static final BidiFormatter DEFAULT_RTL_INSTANCE;

    /**
     * True when the layout direction reported for the locale equals 1; Builder applies this to the
     * default locale.
     */
    public static boolean isRtlLocale(Locale locale) {
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == 1;
    }

    /**
     * Null stays null; otherwise the CharSequence overload does the work, and toString drops its
     * spans.
     */
    public String unicodeWrap(String str, TextDirectionHeuristicCompat heuristic, boolean isolate) {
        if (str == null) {
            return null;
        }
        return unicodeWrap((CharSequence) str, heuristic, isolate).toString();
    }

    public String unicodeWrap(String str) {
        return unicodeWrap(str, this.mDefaultTextDirectionHeuristic, true);
    }

    /**
     * The heuristic judges the whole text once, and that single direction drives the embedding
     * choice and selects the fixed LTR or RTL heuristic passed to the mark helpers. Example in a
     * left-to-right context: text judged right-to-left is placed between U+202B and U+202C, and a
     * mark may follow it, while text judged left-to-right is appended unchanged.
     */
    public CharSequence unicodeWrap(CharSequence charSequence, TextDirectionHeuristicCompat heuristic, boolean isolate) {
        if (charSequence == null) {
            return null;
        }
        boolean isRtl = heuristic.isRtl(charSequence, 0, charSequence.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        // A leading mark is written only when the stereo-reset flag is set and isolation was
        // requested.
        if (getStereoReset() && isolate) {
            result.append(markBefore(charSequence, isRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR));
        }
        if (isRtl != this.mIsRtlContext) {
            // Embed the text in RLE/LRE ... PDF
            result.append(isRtl ? '\u202b' : '\u202a');
            result.append(charSequence);
            result.append('\u202c');
        } else {
            result.append(charSequence);
        }
        // The trailing mark depends on isolate alone, not on the stereo-reset flag.
        if (isolate) {
            result.append(markAfter(charSequence, isRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR));
        }
        return result;
    }

    public CharSequence unicodeWrap(CharSequence charSequence) {
        return unicodeWrap(charSequence, this.mDefaultTextDirectionHeuristic, true);
    }

    public BidiFormatter(boolean isRtlContext, int flags, TextDirectionHeuristicCompat heuristic) {
        this.mIsRtlContext = isRtlContext;
        this.mFlags = flags;
        this.mDefaultTextDirectionHeuristic = heuristic;
    }

    /**
     * Returns 1 when the text enters right-to-left, -1 when it enters left-to-right, and 0 when it
     * cannot tell. HTML skipping is off, so tags and entities count as ordinary characters, and a
     * new estimator is built on every call.
     */
    public static int getEntryDir(CharSequence str) {
        return new DirectionalityEstimator(str, false).getEntryDir();
    }

    public static int getExitDir(CharSequence str) {
        return new DirectionalityEstimator(str, false).getExitDir();
    }

    /**
     * In a left-to-right context, returns LRM when the text is right-to-left overall or starts
     * right-to-left. In a right-to-left context, returns RLM when the text is left-to-right
     * overall or starts left-to-right. Otherwise it returns an empty string. Example: in an LTR
     * context, text judged LTR with entry direction -1 gets no mark.
     */
    public final String markBefore(CharSequence str, TextDirectionHeuristicCompat heuristic) {
        boolean isRtl = heuristic.isRtl(str, 0, str.length());
        if (!this.mIsRtlContext && (isRtl || getEntryDir(str) == 1)) {
            return LRM_STRING;
        }
        if (this.mIsRtlContext && (!isRtl || getEntryDir(str) == -1)) {
            return RLM_STRING;
        }
        return "";
    }

    /**
     * Same rule as markBefore, but it tests the exit direction, so the mark depends on how the
     * text ends rather than how it starts.
     */
    public final String markAfter(CharSequence str, TextDirectionHeuristicCompat heuristic) {
        boolean isRtl = heuristic.isRtl(str, 0, str.length());
        if (!this.mIsRtlContext && (isRtl || getExitDir(str) == 1)) {
            return LRM_STRING;
        }
        if (this.mIsRtlContext && (!isRtl || getExitDir(str) == -1)) {
            return RLM_STRING;
        }
        return "";
    }

    public boolean getStereoReset() {
        return (this.mFlags & 2) != 0;
    }

    /**
     * Reads the default locale on every call; because Builder's defaults are left unchanged here,
     * the result is always one of the two shared instances.
     */
    public static BidiFormatter getInstance() {
        return new Builder().build();
    }

    static {
        // The mark strings are assigned before the default instances are constructed.
        char LRM_CHAR = '\u200e';
        char RLM_CHAR = '\u200f';
        LRM_STRING = Character.toString(LRM_CHAR);
        RLM_STRING = Character.toString(RLM_CHAR);
        DEFAULT_LTR_INSTANCE = new BidiFormatter(false, DEFAULT_FLAGS, DEFAULT_TEXT_DIRECTION_HEURISTIC);
        DEFAULT_RTL_INSTANCE = new BidiFormatter(true, DEFAULT_FLAGS, DEFAULT_TEXT_DIRECTION_HEURISTIC);
    }

    public static class DirectionalityEstimator {
        /**
         * Directionality of every char below 1792, filled once at class load so that common
         * characters skip a Character lookup.
         */
        public static final byte[] DIR_TYPE_CACHE;
        /**
         * Cursor into text shared by nextChar, previousChar and the skip helpers. getEntryDir
         * resets it to 0 and getExitDir resets it to length, so one estimator can answer both.
         */
        public int charIndex;
        public final boolean isHtml;
        /**
         * Most recent char read; the skip helpers reset it when they restore the cursor.
         */
        public char lastChar;
        public final int length;
        public final CharSequence text;

        static {
            DIR_TYPE_CACHE = new byte[1792];
            for (int i = 0; i < 1792; i++) {
                DIR_TYPE_CACHE[i] = Character.getDirectionality(i);
            }
        }

        public DirectionalityEstimator(CharSequence text, boolean isHtml) {
            this.text = text;
            this.isHtml = isHtml;
            this.length = text.length();
        }

        // Direction of the first strong character, taking embeddings into account
        public int getEntryDir() {
            // The first pass scans forward and counts embedding depth: standard directionality
            // types 14 and 15 (LRE, LRO) and 16 and 17 (RLE, RLO) open a level, and 18 (PDF)
            // closes one. It stops when a strong char at depth 0 decides at once or when a
            // character inside an embedding fixes the depth of the first non-empty embedding.
            // Boundary neutrals (9) are skipped. The result uses -1 for left-to-right and 1 for
            // right-to-left.
            this.charIndex = 0;
            int embeddingLevel = 0;
            int embeddingLevelDir = 0;
            int firstNonEmptyEmbeddingLevel = 0;
            while (this.charIndex < this.length && firstNonEmptyEmbeddingLevel == 0) {
                byte dirType = nextChar();
                if (dirType != 0) {
                    if (dirType != 1 && dirType != 2) {
                        if (dirType != 9) {
                            switch (dirType) {
                                case 14:
                                case 15:
                                    embeddingLevel++;
                                    embeddingLevelDir = -1;
                                    break;
                                case 16:
                                case 17:
                                    embeddingLevel++;
                                    embeddingLevelDir = 1;
                                    break;
                                case 18:
                                    embeddingLevel--;
                                    embeddingLevelDir = 0;
                                    break;
                                default:
                                    // Weak and neutral characters at depth 0 leave the marker at
                                    // 0, so scanning continues; inside an embedding they stop the
                                    // loop.
                                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                                    break;
                            }
                        }
                    } else {
                        if (embeddingLevel == 0) {
                            return 1;
                        }
                        firstNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                } else {
                    if (embeddingLevel == 0) {
                        return -1;
                    }
                    firstNonEmptyEmbeddingLevel = embeddingLevel;
                }
            }
            if (firstNonEmptyEmbeddingLevel == 0) {
                return 0;
            }
            // If the last opener seen is still open, its direction is the answer. Example: RLE,
            // PDF, LRE, 'x' returns -1 from the LRE.
            if (embeddingLevelDir != 0) {
                return embeddingLevelDir;
            }
            // A PDF closed the last opener, so the code walks back from the stop point to the
            // opener at the recorded depth. Example: LRE, RLE, PDF, 'x' stops at depth 1; walking
            // back, the PDF raises the depth to 2, the RLE lowers it to 1, and the LRE then
            // matches and returns -1.
            while (this.charIndex > 0) {
                switch (previousChar()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        embeddingLevel--;
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        embeddingLevel--;
                        break;
                    case 18:
                        embeddingLevel++;
                        break;
                }
            }
            // Reaching the start without a matching opener yields 0.
            return 0;
        }

        // Direction of the last strong character, taking embeddings into account
        public int getExitDir() {
            // Walks backward from the end, and a strong char at depth 0 decides at once. A PDF
            // deepens the count, because seen from the end it opens an embedding. An opener at the
            // depth of the last non-empty content returns its own direction; any other opener pops
            // a level. Example: 'x', RLE, 'y', PDF: the PDF gives depth 1, 'y' records depth 1,
            // and the RLE returns 1.
            this.charIndex = this.length;
            int embeddingLevel = 0;
            int lastNonEmptyEmbeddingLevel = 0;
            while (this.charIndex > 0) {
                byte dirType = previousChar();
                if (dirType != 0) {
                    if (dirType != 1 && dirType != 2) {
                        if (dirType != 9) {
                            switch (dirType) {
                                case 14:
                                case 15:
                                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                        return -1;
                                    }
                                    embeddingLevel--;
                                    break;
                                case 16:
                                case 17:
                                    if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                                        return 1;
                                    }
                                    embeddingLevel--;
                                    break;
                                case 18:
                                    embeddingLevel++;
                                    break;
                                default:
                                    // Only the first content found from the end is recorded; a
                                    // value of 0 means none has been found yet.
                                    if (lastNonEmptyEmbeddingLevel == 0) {
                                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                                    }
                                    break;
                            }
                        }
                    } else if (embeddingLevel != 0) {
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            lastNonEmptyEmbeddingLevel = embeddingLevel;
                        }
                    } else {
                        return 1;
                    }
                } else if (embeddingLevel != 0) {
                    if (lastNonEmptyEmbeddingLevel == 0) {
                        lastNonEmptyEmbeddingLevel = embeddingLevel;
                    }
                } else {
                    return -1;
                }
            }
            // 0 when there is neither a strong character at depth 0 nor an opener around the
            // trailing content.
            return 0;
        }

        /**
         * The caller must keep charIndex above 0. A low surrogate pulls in its whole code point,
         * which is looked up without the cache. In HTML mode, '>' and ';' hand over to the
         * backward skip helpers, whose result replaces the char's own type.
         */
        public byte previousChar() {
            this.lastChar = this.text.charAt(this.charIndex - 1);
            if (Character.isLowSurrogate(this.lastChar)) {
                int codePoint = Character.codePointBefore(this.text, this.charIndex);
                this.charIndex -= Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            }
            this.charIndex--;
            byte dirType = getCachedDirectionality(this.lastChar);
            if (this.isHtml) {
                char c = this.lastChar;
                if (c == '>') {
                    return skipTagBackward();
                }
                if (c == ';') {
                    return skipEntityBackward();
                }
                return dirType;
            }
            return dirType;
        }

        /**
         * The caller must keep charIndex below length. A high surrogate advances over its whole
         * code point, and in HTML mode '<' and '&' start tag and entity skipping.
         */
        public byte nextChar() {
            this.lastChar = this.text.charAt(this.charIndex);
            if (Character.isHighSurrogate(this.lastChar)) {
                int codePoint = Character.codePointAt(this.text, this.charIndex);
                this.charIndex += Character.charCount(codePoint);
                return Character.getDirectionality(codePoint);
            }
            this.charIndex++;
            byte dirType = getCachedDirectionality(this.lastChar);
            if (this.isHtml) {
                char c = this.lastChar;
                if (c == '<') {
                    return skipTagForward();
                }
                if (c == '&') {
                    return skipEntityForward();
                }
                return dirType;
            }
            return dirType;
        }

        /**
         * Chars at or above 1792 fall back to Character.getDirectionality.
         */
        public static byte getCachedDirectionality(char c) {
            return c < 1792 ? DIR_TYPE_CACHE[c] : Character.getDirectionality(c);
        }

        /**
         * Runs after '&' has been read. It consumes up to and including the next ';', or to the
         * end if there is none, and reports the entity as whitespace directionality (12).
         */
        public final byte skipEntityForward() {
            char charAt;
            do {
                int i = this.charIndex;
                if (i >= this.length) {
                    return 12;
                }
                CharSequence charSequence = this.text;
                this.charIndex = i + 1;
                charAt = charSequence.charAt(i);
                this.lastChar = charAt;
            } while (charAt != ';');
            return 12;
        }

        /**
         * Runs after ';' has been read. It walks back to an '&' and reports whitespace (12) with
         * the cursor on the '&'. If it hits the start or another ';' first, it restores the cursor
         * and reports the ';' as other neutral (13).
         */
        public final byte skipEntityBackward() {
            int initialIndex = this.charIndex;
            char charAt;
            do {
                int i = this.charIndex;
                if (i <= 0) {
                    break;
                }
                CharSequence charSequence = this.text;
                this.charIndex = i - 1;
                charAt = charSequence.charAt(i - 1);
                this.lastChar = charAt;
                if (charAt == '&') {
                    return 12;
                }
            } while (charAt != ';');
            this.charIndex = initialIndex;
            this.lastChar = ';';
            return 13;
        }

        /**
         * Runs after '<' has been read. It scans to the closing '>', stepping over quoted values,
         * and reports whitespace (12). If the text ends first, the cursor returns to just after
         * the '<' and the '<' counts as other neutral (13).
         */
        public final byte skipTagForward() {
            int initialIndex = this.charIndex;
            while (this.charIndex < this.length) {
                int i = this.charIndex;
                CharSequence charSequence = this.text;
                this.charIndex = i + 1;
                char charAt = charSequence.charAt(i);
                this.lastChar = charAt;
                if (charAt == '>') {
                    return 12;
                }
                if (charAt == '\"' || charAt == '\'') {
                    // skip the quoted attribute value
                    while (this.charIndex < this.length) {
                        int i2 = this.charIndex;
                        this.charIndex = i2 + 1;
                        this.lastChar = this.text.charAt(i2);
                        if (this.lastChar == charAt) {
                            break;
                        }
                    }
                }
            }
            this.charIndex = initialIndex;
            this.lastChar = '<';
            return 13;
        }

        public final byte skipTagBackward() {
            int initialIndex = this.charIndex;
            while (this.charIndex > 0) {
                int i = this.charIndex;
                CharSequence charSequence = this.text;
                this.charIndex = i - 1;
                char charAt = charSequence.charAt(i - 1);
                this.lastChar = charAt;
                if (charAt == '<') {
                    return 12;
                }
                // A second '>' before any '<' means the first one was not a tag end, so the cursor
                // is restored.
                if (charAt == '>') {
                    break;
                }
                if (charAt == '\"' || charAt == '\'') {
                    // skip the quoted attribute value
                    while (this.charIndex > 0) {
                        int i2 = this.charIndex;
                        this.charIndex = i2 - 1;
                        this.lastChar = this.text.charAt(i2 - 1);
                        if (this.lastChar == charAt) {
                            break;
                        }
                    }
                }
            }
            this.charIndex = initialIndex;
            this.lastChar = '>';
            return 13;
        }
    }

    /**
     * Holds mutable settings for building a formatter; its fields may be changed before build is
     * called.
     */
    public static final class Builder {
        public boolean mIsRtlContext;
        public int mFlags;
        public TextDirectionHeuristicCompat mTextDirectionHeuristic;

        /**
         * The context direction comes from the default locale at the moment the builder is
         * created.
         */
        public Builder() {
            initialize(BidiFormatter.isRtlLocale(Locale.getDefault()));
        }

        public final void initialize(boolean isRtlContext) {
            this.mIsRtlContext = isRtlContext;
            this.mTextDirectionHeuristic = DEFAULT_TEXT_DIRECTION_HEURISTIC;
            this.mFlags = DEFAULT_FLAGS;
        }

        public BidiFormatter build() {
            // Reference comparison: only untouched flags together with the default heuristic
            // object return a shared instance.
            if (this.mFlags == DEFAULT_FLAGS && this.mTextDirectionHeuristic == DEFAULT_TEXT_DIRECTION_HEURISTIC) {
                return fromRtl(this.mIsRtlContext);
            }
            return new BidiFormatter(this.mIsRtlContext, this.mFlags, this.mTextDirectionHeuristic);
        }

        /**
         * Picks the shared right-to-left or left-to-right instance.
         */
        public static BidiFormatter fromRtl(boolean isRtlContext) {
            return isRtlContext ? DEFAULT_RTL_INSTANCE : DEFAULT_LTR_INSTANCE;
        }
    }
}
