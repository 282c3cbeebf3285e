package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper class for efficient Input/Output operations
 */
public final class IoUtils2 {
    /**
     * A shared 4 KiB buffer.
     */
    public final static byte[] BUFFER = new byte[1 << 12]; // 4KiB

    /**
     * Copy the contents of the given input stream to the given output stream.
     * The streams are not closed after the copy.
     * 
     * This method buffers the input internally, so there is no need to use a
     * {@link BufferedInputStream}.
     *
     * @param in  the stream to read from
     * @param out the stream to write to
     * @return the number of bytes copied
     * @throws IOException in case of I/O errors
     */
    public static long copy(final InputStream in, final OutputStream out) throws IOException {
        // Reads 8024 bytes at a time, using a buffer separate from BUFFER.
        return copyWithBufferSize(in, out, 8024);
    }

    /**
     * Copy the contents of the given input stream to the given output stream
     * specifying a buffer size.
     * 
     * The streams are not closed after the copy.
     * 
     * This method buffers the input internally, so there is no need to use a
     * {@link BufferedInputStream}.
     *
     * @param ins  the stream to read from
     * @param out the stream to write to
     * @param bufferSize The array size
     * @return the number of bytes copied
     * @throws IOException in case of I/O errors
     */
    public static long copyWithBufferSize(final InputStream ins, final OutputStream out, final int bufferSize) throws IOException {
        long count = 0;
        // A fresh buffer per call, so concurrent copies share nothing. bufferSize must be
        // positive, since a zero-length read returns 0 and the loop would never reach -1.
        final byte[] buffer = new byte[bufferSize];
        for(int n;;) {
          n = ins.read(buffer);
          if(-1 == n) break;
          out.write(buffer, 0, n);
          // The count is a long, so totals past 2 GiB are not truncated.
          count += n;
        }
        return count;       
    }

    /**
     * Quietly closes the given closeable ignoring any possible problems.
     *
     * @param closeable the resource to close
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            // Null is accepted. Only IOException is swallowed; runtime exceptions still propagate.
            try { closeable.close(); }
            catch (final IOException e) { /* Intentionally empty */ }
        }
    }
}
