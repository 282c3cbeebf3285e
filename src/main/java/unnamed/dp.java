/*
 * Picks an implementation by capacity and overflow policy; b first fills defaults chosen by bits
 * of mask.
 */
package unnamed;

public final class dp {
    public static final <E> wo<E> a(int capacity, qj onBufferOverflow, gz0<? super E, qa3> onUndeliveredElement) {
        n channel;
        // For -2, builds e9 sized wo.d.a() under SUSPEND or 1 otherwise. -1 requires SUSPEND and
        // builds cu. 0 gives ok2 under SUSPEND or otherwise e9 of 1. Integer.MAX_VALUE gives wg1,
        // and 1 with DROP_OLDEST gives cu. Any other capacity gives e9 of that size.
        if (capacity != -2) {
            if (capacity != -1) {
                channel = capacity != 0 ? (capacity != Integer.MAX_VALUE ? (capacity == 1 && onBufferOverflow == qj.DROP_OLDEST ? (n) new cu(onUndeliveredElement) : (n) new e9(capacity, onBufferOverflow, onUndeliveredElement)) : (n)  new wg1(onUndeliveredElement)) : onBufferOverflow == qj.SUSPEND ? (n) new ok2(onUndeliveredElement) : (n) new e9(1, onBufferOverflow, onUndeliveredElement);
            } else {
                if (!(onBufferOverflow == qj.SUSPEND)) {
                    throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
                }
                channel = (n) new cu(onUndeliveredElement);
            }
        } else {
            channel = (n) new e9(onBufferOverflow == qj.SUSPEND ? wo.d.a() : 1, onBufferOverflow, onUndeliveredElement);
        }
        return channel;
    }

    public static wo b(int capacity, qj onBufferOverflow, gz0 function1, int mask, Object obj) {
        // Bit 1 forces capacity 0, bit 2 forces SUSPEND and bit 4 a null callback, so mask 7
        // yields a(0, SUSPEND, null).
        return a((mask & 1) != 0 ? 0 : capacity, (mask & 2) != 0 ? qj.SUSPEND : onBufferOverflow, (mask & 4) != 0 ? null : function1);
    }
}
