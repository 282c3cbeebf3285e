package unnamed;

import java.io.IOException;

/**
 * A source which forwards calls to another. Useful for subclasses that wish to decorate a
 * source.
 */
public abstract class DelegatingSource implements ReadableSource {
    /**
     * This source owns the delegate: close() closes it too.
     */
    private final ReadableSource delegate;

    public DelegatingSource(ReadableSource delegate) {
        NullChecks.checkNotNull(delegate, "delegate");
        this.delegate = delegate;
    }

    /**
     * Returns the same source as {@link #delegate()}.
     */
    public final ReadableSource _deprecated_delegate() {
        return this.delegate;
    }
    @Override
    public void close() throws IOException {
        this.delegate.close();
    }

    /**
     * The source that calls are forwarded to.
     */
    public final ReadableSource delegate() {
        return this.delegate;
    }

    @Override
    public IoTimeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public String toString() {
        // A subclass named Foo prints as Foo(<delegate's toString>).
        return getClass().getSimpleName() + '(' + this.delegate + ')';
    }

    @Override
    public long read(DataBuffer sink, long byteCount) {
        // Only sink is checked. byteCount and its limits are left to the delegate.
        NullChecks.checkNotNull(sink, "sink");
        return this.delegate.read(sink, byteCount);
    }
}
