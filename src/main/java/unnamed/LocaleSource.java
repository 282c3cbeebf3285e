/*
 * Indexed, sized view of a list of locales that can also be exported as language tags.
 */
package unnamed;

import java.util.Locale;

public interface LocaleSource {
    Locale get(int index);

    Object unwrap();

    boolean isEmpty();

    int size();

    String toLanguageTags();
}
