package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A sequence which can be iterated only once.
 *
 * If [iterator] is invoked on this sequence
 * more than one time an [IllegalStateException] will be thrown.
 *
 */
public final class OnceSequence<T> implements IterableSource<T> {
    public final AtomicReference<IterableSource<T>> sequenceRef;

    public OnceSequence( IterableSource<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.sequenceRef = new AtomicReference<>((IterableSource<T>)sequence);
    }

    @Override
    public Iterator<T> iterator() {
        // getAndSet(null) lets exactly one caller take the source, even under concurrent calls.
        // Every later call sees null and throws.
        final IterableSource<T> res = sequenceRef.getAndSet(null);
        if (res == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        } else {
            return res.iterator();
        }
    }
}
