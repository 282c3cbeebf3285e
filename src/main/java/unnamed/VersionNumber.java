/*
 * Represents a version as a leading integer plus a text suffix, built either by splitting one raw
 * string at its first non-digit or from ready parts. The string constructor checks the suffix
 * against SUFFIX_PATTERN and cuts it to one character when parsing is strict or the suffix is
 * invalid. Companion.parse instead scrubs separate number and suffix strings and reports whether
 * the raw inputs were already well formed. formatVersion renders the parts back, and toString and
 * toUpperString build on it.
 */
package unnamed;

import kotlin.Pair;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.util.Iterator;
import java.util.Locale;

public final class VersionNumber {
    public static final Companion Companion;
    public static final Regex DIGITS_PATTERN;
    public static final Regex SUFFIX_PATTERN;

    /**
     * Falls back to 0 when the digits are missing, do not fit an int, or the Integer argument is
     * null.
     */
    public final int number;

    /**
     * Never null, because every constructor substitutes an empty string.
     */
    public final String suffix;

    public static final Regex getDigitsPattern() {
        return VersionNumber.DIGITS_PATTERN;
    }

    public static final Regex getSuffixPattern() {
        return VersionNumber.SUFFIX_PATTERN;
    }

    public final String formatVersion() {
        // A suffix that starts with a digit gets an underscore so it stays apart from the number:
        // 12 with "3a" gives "12_3a", while 12 with "b" gives "12b". A suffix from the string
        // constructor never starts with a digit, so only the other constructors reach this branch.
        return String.valueOf(this.number) + (this.suffix.length() > 0 && Character.isDigit(this.suffix.charAt(0)) ? "_" + this.suffix : this.suffix);
    }

    public final String toUpperString() {
        // Locale.ROOT keeps the case mapping independent of the device locale.
        return this.formatVersion().toUpperCase(Locale.ROOT);
    }

    public final int getNumber() {
        return this.number;
    }

    public final String getSuffix() {
        return this.suffix;
    }

    @Override
    public String toString() {
        return this.formatVersion();
    }

    public VersionNumber(String value, boolean strictParsing) {
        String trimmedSuffix = "";
        if (value != null) {
            int length = value.length();
            // Leading digits form the number, the rest is the suffix
            String digits = value;
            // If no non-digit is found, the whole value is the number and the suffix is empty,
            // e.g. "123".
            for (int index = 0; index < length; index++) {
                if (!Character.isDigit(value.charAt(index))) {
                    digits = value.substring(0, index);
                    Intrinsics.checkNotNullExpressionValue(digits, "this as java.lang.String…ing(startIndex, endIndex)");
                    break;
                }
            }

            String suffixPart = value.substring(digits.length());
            Intrinsics.checkNotNullExpressionValue(suffixPart, "this as java.lang.String).substring(startIndex)");
            // Cut the suffix back to its last non-digit character when parsing strictly or when it is not valid
            if (strictParsing || !SUFFIX_PATTERN.matches(suffixPart)) {
                for (int index = StringsKt.getLastIndex(suffixPart); -1 < index; index--) {
                    if (!Character.isDigit(suffixPart.charAt(index))) {
                        trimmedSuffix = suffixPart.substring(0, index + 1);
                        Intrinsics.checkNotNullExpressionValue(trimmedSuffix, "this as java.lang.String…ing(startIndex, endIndex)");
                        break;
                    }
                }
                // Only the first character survives. With strict parsing, "12beta3" is trimmed to
                // "beta" and then cut to "b". Lenient parsing keeps "beta3" because it matches the
                // pattern.
                suffixPart = StringsKt.take(trimmedSuffix, 1);
            }
            this.suffix = suffixPart;
            Integer parsed = StringsKt.toIntOrNull(digits);
            // An empty digit run, as for "abc", or one too large for an int yields 0.
            this.number = parsed != null ? parsed.intValue() : 0;
        } else {
            this.number = 0;
            this.suffix = "";
        }
    }

    public VersionNumber(Integer number, String suffix) {
        this.number = number != null ? number : 0;
        this.suffix = suffix != null ? suffix : "";
    }

    // Applies the default for strictParsing when bit 2 of the mask is set
    public VersionNumber(String value, boolean strictParsing, int mask, DefaultConstructorMarker marker) {
        this(value, (mask & 2) != 0 ? false : strictParsing);
    }

    static {
        Companion = new Companion((DefaultConstructorMarker) null);
        DIGITS_PATTERN = new Regex("[0-9]+");
        // The trailing * lets this pattern match the empty string, so a missing suffix counts as
        // valid.
        SUFFIX_PATTERN = new Regex("[A-Za-z0-9_\\-+#!$&%~§\\[\\]]*");
    }

    public static final class Companion {
        public final Regex getDigitsPattern() {
            return VersionNumber.getDigitsPattern();
        }

        public final Regex getSuffixPattern() {
            return VersionNumber.getSuffixPattern();
        }

        public final Pair<Boolean, VersionNumber> parse(String number, String suffix) {
            Intrinsics.checkNotNullParameter(number, "number");
            Intrinsics.checkNotNullParameter(suffix, "suffix");
            Regex digitsPattern = this.getDigitsPattern();
            Iterator<String> iterator = digitsPattern.split(number, 0).iterator();
            String cleanNumber = number;
            // Remove every part that is not a digit
            while (iterator.hasNext()) {
                cleanNumber = StringsKt.replace(cleanNumber, iterator.next(), "", false);
            }

            String cleanSuffix;
            if (suffix.length() > 0) {
                // Each run of whitespace, with an optional following underscore, becomes one
                // underscore, e.g. "rc 1" becomes "rc_1".
                cleanSuffix = new Regex("[\\s]+[_]?").replace(suffix, "_");
                Iterator<String> suffixIterator = this.getSuffixPattern().split(cleanSuffix, 0).iterator();
                while (suffixIterator.hasNext()) {
                    cleanSuffix = StringsKt.replace(cleanSuffix, suffixIterator.next(), "", false);
                }
            } else {
                cleanSuffix = suffix;
            }

            // Validity is judged on the raw inputs, so "1.2" is reported invalid even though its
            // cleaned form "12" is still used.
            boolean valid = this.getDigitsPattern().matches(number) && this.getSuffixPattern().matches(suffix);
            Integer parsed = MeasurementFormatter.getInstance().parseInt(cleanNumber);
            // A null parse result becomes 1 here, unlike the 0 that the string constructor uses.
            return new Pair<>(valid, new VersionNumber(parsed == null ? Integer.valueOf(1) : parsed, cleanSuffix));
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
