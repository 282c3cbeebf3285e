package unnamed;

import java.util.function.Supplier;

/** Hands out a value that is looked up only when asked for, such as the hosting activity. */
public final class ValueCallback {
    private final Supplier<?> supplier;

    public ValueCallback(Supplier<?> supplier) {
        this.supplier = supplier;
    }

    public Object get() {
        return supplier.get();
    }
}
