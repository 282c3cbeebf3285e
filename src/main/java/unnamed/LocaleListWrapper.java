/*
 * Adapts an Android LocaleList to the LocaleSource interface by forwarding every call to the
 * wrapped list. The constructor casts its Object argument, so that argument must be a LocaleList.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleSource {
	public final LocaleList localeList;

	public LocaleListWrapper(Object o) {
		localeList = (LocaleList) o;
	}

	@Override
	public String toLanguageTags() {
		return localeList.toLanguageTags();
	}

	@Override
	public Object unwrap() {
		return localeList;
	}

	@Override
	public boolean equals(Object o) {
		// Equal when the wrapped list equals the other source's unwrapped object; hashCode uses
		// the same list.
		return localeList.equals(((LocaleSource)o).unwrap());
	}

	@Override
	public Locale get(int index) {
		return localeList.get(index);
	}

	@Override
	public int hashCode() {
		return localeList.hashCode();
	}

	@Override
	public boolean isEmpty() {
		return localeList.isEmpty();
	}

	@Override
	public int size() {
		return localeList.size();
	}

	@Override
	public String toString() {
		return localeList.toString();
	}
}
