/*
 * Represents a channel operation result as a raw Object: any value that is not a Failed instance
 * is a success, the shared failed marker is a plain failure, and a Closed carries the close cause.
 * Most logic lives in static _impl helpers that take the raw value, so callers can keep the
 * unboxed value (asResult returns it unchanged) and box it with wrap only when equals, hashCode or
 * toString are needed. getOrThrow turns a failure back into an exception.
 */
package unnamed;

/**
 * Result of a channel operation: either a successful value or a {@link Failed} marker,
 * where a {@link Closed} failure carries the cause the channel was closed with.
 */
public final class ChannelResult<T> {

    /**
     * Closed channel with the given cause.
     * Instances with the same cause are equal.
     */
    public static final class Closed extends Failed {
        /**
         * May be null; hashCode and getOrThrow both handle a null cause.
         */
        public final Throwable exception;

        public Closed(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Closed && Intrinsics.areEqual(exception, ((Closed) other).exception);
        }

        @Override
        public int hashCode() {
            // A null cause hashes to 0, so two Closed(null) instances agree with equals.
            return exception != null ? exception.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Closed(" + exception + ')';
        }
    }

    /**
     * Marker for a failed channel operation.
     */
    public static class Failed {
        @Override
        public String toString() {
            return "Failed";
        }
    }

    /**
     * Either an element or a Failed instance; equals, hashCode and toString all delegate to the
     * static helpers on this value.
     */
    public final Object value;

    public ChannelResult(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        return ChannelResult.equals_impl(value, obj);
    }

    @Override
    public int hashCode() {
        return ChannelResult.hashCode_impl(value);
    }

    @Override
    public String toString() {
        return ChannelResult.toString_impl(value);
    }

    /**
     * Shared plain failure; it is not a Closed, so isClosed_impl is false and exceptionOrNull_impl
     * is null for it.
     */
    public static final Failed failed = new Failed();

    public static final Companion companion = new Companion(null);

    public static final class Companion {

        /**
         * The marker argument is ignored; it only gives a distinct signature and delegates to the
         * no-arg constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        public final <E> Object value(E value) {
            return asResult(value);
        }

        /**
         * Wrapping the cause in Closed is what lets isClosed_impl, exceptionOrNull_impl and
         * getOrThrow recognise the result.
         */
        public final <E> Object closed(Throwable cause) {
            return asResult(new Closed(cause));
        }
    }

    /**
     * A raw value that is not itself a ChannelResult never compares equal, even if it equals the
     * wrapped value.
     */
    public static boolean equals_impl(Object value, Object other) {
        if (!(other instanceof ChannelResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(value, ((ChannelResult) other).getValue())) {
            return false;
        }
        return true;
    }

    public static int hashCode_impl(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    public static String toString_impl(Object value) {
        // Closed prints its own form, e.g. Closed(null); everything else, including the plain
        // failed marker, prints as Value(Failed) or Value(x).
        return value instanceof Closed ? value.toString() : "Value(" + value + ')';
    }

    public static final boolean isClosed_impl(Object value) {
        return value instanceof Closed;
    }

    public static final Throwable exceptionOrNull_impl(Object value) {
        // Null both for successful values and for the plain failed marker.
        return value instanceof Closed ? ((Closed) value).exception : null;
    }

    /**
     * Non-Failed values come back unchanged; a Closed with a cause rethrows that cause; a Closed
     * with a null cause or the plain marker gets an IllegalStateException. The catch rethrows
     * through sneakyThrow so checked causes escape without a throws clause.
     */
    public static final Object getOrThrow(Object value) {
        try {
            if (!(value instanceof Failed)) {
                return value;
            }
            if (value instanceof Closed) {
                Throwable exception = ((Closed) value).exception;
                if (exception != null) {
                    throw exception;
                }
            }
            throw new IllegalStateException("Trying to call 'getOrThrow' on a failed channel result: " + value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Identity: the raw value already is the result representation.
     */
    public static <T> Object asResult(Object value) {
        return value;
    }

    public static final ChannelResult wrap(Object value) {
        return new ChannelResult<>(value);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates whatever its
        // type.
        throw (T) thrown;
    }
}
