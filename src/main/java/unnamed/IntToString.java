/*
 * Singleton one-argument function that turns an Integer into text with String.valueOf;
 * IntListConverter uses it as the element formatter when joining.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class IntToString extends Lambda<CharSequence> implements Function1<Integer, CharSequence> {
    public static final IntToString INSTANCE = new IntToString();

    public IntToString() {
        super(1);
    }

    @Override
    public final CharSequence invoke(Integer num) {
        return String.valueOf(num);
    }
}
