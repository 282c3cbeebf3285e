/*
 * Appends one element to an Appendable: through the transform when one is given, otherwise as a
 * CharSequence or a char, and otherwise as its String.valueOf text.
 */
package unnamed;

public class AppendableKt {
	 public static final <T> void appendElement(Appendable appendable, T element, gz0<? super T, ? extends CharSequence> transform) throws java.io.IOException {
		ab1.g(appendable, "<this>");
		if (transform != null) {
			appendable.append(transform.invoke(element));
		} else if (element == null ? true : element instanceof CharSequence) {
			appendable.append((CharSequence) element);
		} else if (element instanceof Character) {
			appendable.append(((Character) element).charValue());
		} else {
			appendable.append(String.valueOf(element));
		}
	}
}
