package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Factory methods for sinks and sources.
 */
public final class OkioKt {

    /** {@link Sink} that appends to {@code file} when writing. */
    public static final Sink appendingSink(File file) {
        // Every method forwards unchanged to JvmOkioKt or OkioCommonKt. Behaviour on null
        // arguments or I/O failure is therefore theirs.
        return JvmOkioKt.appendingSink(file);
    }

    /** {@link Sink} that discards all written data. */
    public static final Sink blackholeSink() {
        return OkioCommonKt.blackholeSink();
    }

    /** Buffers writes to {@code sink}. */
    public static final BufferedSink buffer(Sink sink) {
        // Buffered writes reach sink only when flushed, emitted or closed.
        return OkioCommonKt.buffer(sink);
    }

    /** Buffers reads from {@code source}. */
    public static final BufferedSource buffer(Source source) {
        return OkioCommonKt.buffer(source);
    }

    /** Whether {@code e} is the assertion error of a failed getsockname call on Android. */
    public static final boolean isAndroidGetsocknameError(AssertionError e) {
        // Only classifies the error. Nothing is thrown or caught here.
        return JvmOkioKt.isAndroidGetsocknameError(e);
    }

    /** {@link Sink} that writes to {@code file}, appending if {@code append} is set. */
    public static final Sink sink(File file, boolean append) {
        return JvmOkioKt.sink(file, append);
    }

    /** {@link Sink} that writes to {@code outputStream}. */
    public static final Sink sink(OutputStream outputStream) {
        return JvmOkioKt.sink(outputStream);
    }

    /** {@link Sink} that writes to {@code socket}. */
    public static final Sink sink(Socket socket) throws IOException {
        // Any IOException from the delegate propagates to the caller.
        return JvmOkioKt.sink(socket);
    }

    /** Variant of {@link #sink(File, boolean)} with default arguments. */
    public static Sink sink$default(File file, boolean append, int mask, Object marker) {
        // mask marks which arguments take their default value. All four arguments are passed
        // through untouched.
        return JvmOkioKt.sink$default(file, append, mask, marker);
    }

    /** {@link Source} that reads from {@code file}. */
    public static final Source source(File file) {
        return JvmOkioKt.source(file);
    }

    /** {@link Source} that reads bytes from {@code inputStream}. */
    public static final Source source(InputStream inputStream) {
        return JvmOkioKt.source(inputStream);
    }

    /** {@link Source} that is fed by {@code socket}. */
    public static final Source source(Socket socket) throws IOException {
        return JvmOkioKt.source(socket);
    }
}
