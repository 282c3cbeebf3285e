/*
 * Wraps an ordered list of locales behind a LocaleSource. On API level 24 and above it builds a
 * platform LocaleList through Api24Impl and wraps it in a LocaleListWrapper; on older levels it
 * uses LocaleList2. Size, lookup, tag output, equality and hashing all delegate to that source.
 * Static helpers build instances from locales or comma-separated tags, and LocaleHelper compares
 * locales while treating the two pseudo-locales specially.
 */
package unnamed;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Built with no locales when the class loads; forLanguageTags returns this shared instance for
     * null or empty input.
     */
    public static final LocaleListCompat EMPTY = forLocales();
    public final LocaleSource impl;

    public LocaleListCompat(LocaleSource impl) {
        this.impl = impl;
    }

    public static LocaleListCompat forLocales(Locale... locales) {
        // The platform version picks the backing source, so the same locales can be held by
        // different source types on different devices.
        return Build.VERSION.SDK_INT >= 24 ? wrapLocaleList(Api24Impl.toLocaleList(locales)) : new LocaleListCompat(new LocaleList2(locales));
    }

    /**
     * Splits on "-" when present, otherwise on "_", and uses up to the first three parts as
     * language, country and variant. Examples: "de-AT" gives language de and country AT,
     * "en_US_POSIX" also sets a variant, and a tag with no separator gives a language-only locale.
     * The -1 limit keeps empty trailing parts, so "de-" yields an empty country.
     */
    public static Locale parseLanguageTag(String languageTag) {
        if (languageTag.contains("-")) {
            String[] args = languageTag.split("-", -1);
            if (args.length > 2) {
                return new Locale(args[0], args[1], args[2]);
            }

            if (args.length > 1) {
                return new Locale(args[0], args[1]);
            }

            if (args.length == 1) {
                return new Locale(args[0]);
            }
        } else {
            if (!languageTag.contains("_")) {
                return new Locale(languageTag);
            }

            String[] args = languageTag.split("_", -1);
            if (args.length > 2) {
                return new Locale(args[0], args[1], args[2]);
            }

            if (args.length > 1) {
                return new Locale(args[0], args[1]);
            }

            if (args.length == 1) {
                return new Locale(args[0]);
            }
        }

        throw new IllegalArgumentException("Can not parse language tag: [" + languageTag + "]");
    }

    /**
     * Each comma-separated part goes through Locale.forLanguageTag, not parseLanguageTag, so
     * underscore forms are not accepted here. Parts are not trimmed, which means "en, de" passes "
     * de" as it stands.
     */
    public static LocaleListCompat forLanguageTags(String s) {
        if (s != null && !s.isEmpty()) {
            String[] languageTags = s.split(",", -1);
            Locale[] locales = new Locale[languageTags.length];

            for(int i = 0; i < locales.length; ++i) {
                locales[i] = LocaleHelper.forLanguageTag(languageTags[i]);
            }

            return forLocales(locales);
        } else {
            return getEmptyList();
        }
    }

    public static LocaleListCompat getEmptyList() {
        return EMPTY;
    }

    public static LocaleListCompat wrapLocaleList(LocaleList wrapped) {
        return new LocaleListCompat(new LocaleListWrapper(wrapped));
    }

    public Locale getLocale(int index) {
        return this.impl.get(index);
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another LocaleListCompat whose sources compare equal.
        return o instanceof LocaleListCompat && this.impl.equals(((LocaleListCompat)o).impl);
    }

    public boolean isEmpty() {
        return this.impl.isEmpty();
    }

    public int size() {
        return this.impl.size();
    }

    public String toLanguageTags() {
        return this.impl.toLanguageTags();
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }

    @Override
    public String toString() {
        return this.impl.toString();
    }

    public static class Api24Impl {
        public static LocaleList toLocaleList(Locale... list) {
            PlatformCompat.ensureLoaded();
            return LocaleListHelper.fromLocales(list);
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }
    }

    public static class LocaleHelper {
        public static final Locale[] PSEUDO_LOCALES = new Locale[]{
                new Locale("en", "XA"),
                new Locale("ar", "XB")
        };

        public static boolean isPseudoLocale(Locale locale) {
            Locale[] pseudoLocales = PSEUDO_LOCALES;
            int pseudoLocalesLength = pseudoLocales.length;

            for(int i = 0; i < pseudoLocalesLength; ++i) {
                Locale pseudo = pseudoLocales[i];
                if (pseudo.equals(locale)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Equal locales match; different languages never match; when either locale is a
         * pseudo-locale, only exact equality counts. Otherwise, if the source has no script, the
         * locales match when the source has no country or both share it, so "en" matches "en-GB"
         * but "en-US" does not. If the source has a script, the scripts must be equal.
         */
        public static boolean isSameLocale(Locale source, Locale other) {
            if (source.equals(other)) {
                return true;
            } else if (!source.getLanguage().equals(other.getLanguage())) {
                return false;
            }
            else if (!isPseudoLocale(source) && !isPseudoLocale(other)) {
                String script = ScriptUtil.getScript(source);
                if (script.isEmpty()) {
                    String ref = source.getCountry();
                    return ref.isEmpty() || ref.equals(other.getCountry());
                }
                return script.equals(ScriptUtil.getScript(other));
            } else {
                return false;
            }
        }

        public static Locale forLanguageTag(String s) {
            return Locale.forLanguageTag(s);
        }
    }
}
