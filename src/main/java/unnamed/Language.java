/*
 * Enum of UI languages, each carrying a string resource id for its display name and a flag telling
 * whether it is supported. LOOKUP turns a language name into a constant by matching it against the
 * constant names ignoring case.
 */
package unnamed;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum Language {
    DE(StringRes.languageGerman, true),
    EN(StringRes.languageEnglish, true),
    RU(StringRes.languageRussian, true),
    NL(StringRes.languageDutch, true),
    FR(StringRes.languageFrench, false),
    ES(StringRes.languageSpanish, false);

    /**
     * Shared lookup instance; it holds no state.
     */
    public static final LanguageLookup LOOKUP = new LanguageLookup(null);
    public final boolean supported;
    public final int stringRes;

    Language(int stringRes, boolean supported) {
        this.stringRes = stringRes;
        this.supported = supported;
    }

    /**
     * Builds a new array in declaration order on each call, so callers may modify it.
     */
    public static final Language[] createValues() {
        return new Language[]{DE, EN, RU, NL, FR, ES};
    }

    public final int getStringRes() {
        return this.stringRes;
    }

    public final boolean isSupported() {
        return this.supported;
    }

    public static final class LanguageLookup {
        /**
         * Exists only so callers passing a marker reach the no-argument constructor.
         */
        public LanguageLookup(DefaultConstructorMarker marker) {
            this();
        }

        public LanguageLookup() {
        }

        // Case-insensitive match against the constant names; null when nothing matches.
        public final Language invoke(String name) {
            Language match = null;
            if (name == null) {
                return null;
            }
            Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            // Upper-casing with Locale.ROOT keeps the result independent of the device locale, so
            // "en" becomes "EN" and matches EN, while "pt" matches nothing and yields null.
            String upperName = name.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperName, "this as java.lang.String).toUpperCase(locale)");
            for (Language language : Language.values()) {
                if (Intrinsics.areEqual(language.name(), upperName)) {
                    match = language;
                    break;
                }
            }
            return match;
        }
    }
}
