/*
 * Holds an ordered list of locales with no duplicates, plus a comma-joined language-tag string
 * computed once at construction. The constructor copies each distinct non-null locale in
 * first-seen order, and appendLocale writes the tag text for each locale it keeps. The query
 * methods then only read the two final fields. Equality and hashing depend on the order of the
 * locales as well as on which locales are present.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class LocaleList2 implements LocaleListInterface {
    public final Locale[] locales;
    public final String languageTags;

    /**
     * Every list built from no locales shares this array, so empty instances hold no array of
     * their own.
     */
    public static final Locale[] EMPTY_LOCALES = new Locale[]{};

    public static final Locale PSEUDO_ACCENTED = new Locale("en", "XA");
    public static final Locale PSEUDO_BIDI = new Locale("ar", "XB");
    public static final Locale LATIN_ENGLISH = LocaleListCompat.b("en-Latn");

    public LocaleList2(Locale... locales) {
        if (locales.length == 0) {
            this.locales = EMPTY_LOCALES;
            this.languageTags = "";
        } else {
            final ArrayList<Locale> localeList = new ArrayList<>();
            // Tracks the locales already kept so that later duplicates are skipped: for (en_US,
            // fr, en_US) the list becomes [en_US, fr] with tags "en-US,fr".
            final HashSet<Locale> seenLocales = new HashSet<>();
            final StringBuilder sb = new StringBuilder();

            for (int index = 0; index < locales.length; ++index) {
                final Locale locale = locales[index];
                // A null entry aborts construction with an exception that names its index.
                if (locale == null) {
                    throw new NullPointerException("list[" + index + "] is null");
                } else if (!seenLocales.contains(locale)) {
                    final Locale localeClone = (Locale) locale.clone();
                    // The comma goes before every kept locale except the first, because only
                    // locales not seen before reach this point.
                    if (!localeList.isEmpty()) {
                        sb.append(',');
                    }
                    localeList.add(localeClone);
                    appendLocale(sb, localeClone);
                    seenLocales.add(localeClone);
                }
            }
            this.locales = localeList.toArray(new Locale[localeList.size()]);
            this.languageTags = sb.toString();
        }
    }

    /**
     * Writes only the language and, when a country is present, "-" plus the country. Script and
     * variant are left out, so a locale with language en and script Latn is written as "en".
     */
    public static void appendLocale(StringBuilder sb, Locale locale) {
        sb.append(locale.getLanguage());
        final String country = locale.getCountry();
        if (country != null && !country.isEmpty()) {
            sb.append('-');
            sb.append(locale.getCountry());
        }
    }

    @Override
    public Locale get(int index) {
        // An index out of range yields null rather than throwing.
        return index >= 0 && index < locales.length ? locales[index] : null;
    }

    @Override
    public boolean isEmpty() {
        return locales.length == 0;
    }

    @Override
    public int size() {
        return locales.length;
    }

    @Override
    public Object b() {
        return null;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof LocaleList2)) {
            return false;
        } else {
            final Locale[] otherLocales = ((LocaleList2) other).locales;
            if (locales.length != otherLocales.length) {
                return false;
            } else {
                // Compares element by element, so [en, fr] and [fr, en] are not equal.
                for (int i = 0; i < locales.length; ++i) {
                    if (!locales[i].equals(otherLocales[i])) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    public int hashCode() {
        // Uses the same 31-based combination as Arrays.hashCode, which keeps it consistent with
        // the order-sensitive equals.
        int result = 1;
        for (final Locale locale : locales) {
            result = 31 * result + locale.hashCode();
        }

        return result;
    }

    public String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("[");
        for (int i = 0; i < locales.length; ++i) {
            builder.append(locales[i]);
            if (i < locales.length - 1) {
                builder.append(',');
            }
        }
        builder.append("]");

        return builder.toString();
    }

    @Override
    public String toLanguageTags() {
        return languageTags;
    }
}
