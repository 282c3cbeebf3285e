package unnamed;

import java.util.Locale;

public enum Language {
    DE(StringIds.languageGerman, true),
    EN(StringIds.languageEnglish, true),
    RU(StringIds.languageRussian, true),
    NL(StringIds.languageDutch, true),
    /**
     * FR and ES are declared but marked unsupported.
     */
    FR(StringIds.languageFrench, false),
    ES(StringIds.languageSpanish, false);

    /**
     * The null argument only selects the delegating constructor.
     */
    public static final LanguageLookup LOOKUP = new LanguageLookup(null);
    public final boolean supported;
    public final int stringRes;

    Language(int stringRes, boolean supported) {
        this.stringRes = stringRes;
        this.supported = supported;
    }

    /**
     * The order matches the declaration order.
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
        public LanguageLookup(b70 marker) {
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
            ab1.f(locale, "ROOT");
            String upperName = name.toUpperCase(locale);
            ab1.f(upperName, "this as java.lang.String).toUpperCase(locale)");
            for (Language language : Language.values()) {
                if (ab1.c(language.name(), upperName)) {
                    match = language;
                    break;
                }
            }
            return match;
        }
    }
}
