package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Utility methods for closing resources and copying streams.
 */
public class IoUtils
{
    /**
     * The default buffer size ({@value}) to use for {@link #copyDefault(InputStream, OutputStream)}
     */
    private static final int DEFAULT_BUFFER_SIZE = 4 * 1024;


    /**
     * The system file separator character.
     */
    public static final char FILE_SEPARATOR = File.separatorChar;

    /**
     * The system line separator string.
     */
    public static final String LINE_SEPARATOR;

    /**
     * PrintWriter.println emits the platform line separator, so capturing its output gives
     * LINE_SEPARATOR the same value that PrintWriter-based output here will write.
     */
    static
    {
        StringBuilderWriter buf = new StringBuilderWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        // A PrintWriter built on a Writer adds no buffer of its own, so the text is already in buf
        // without a flush; closing afterwards loses nothing.
        LINE_SEPARATOR = buf.toString();
        out.close();
    }

    /**
     * Closes asked resources without throwing exceptions.
     *
     * @param closeables The resources to attempt to close or {@code null} for a no-op.
     */
    public static void closeAll(Closeable... closeables)
    {
        // A null array is a no-op. Null elements inside it are handled by closeQuietly.
        if (closeables == null) return;

        for (Closeable closeable : closeables)
        {
            // Each IOException is swallowed, so one failing close does not stop the remaining
            // resources from being closed.
            closeQuietly(closeable);
        }
    }

    /**
     * Reads bytes from an input stream and writes to a character output stream using a specified
     * charset.
     *
     * @param iStream The input stream to read from.
     * @param writer  The output stream to write to.
     * @param charset The charset to use for reading {@code iStream}.
     * @throws IOException If an I/O error occurs.
     */
    public static void copy(InputStream iStream, Writer writer, Charset charset) throws IOException
    {
        // Neither iStream nor writer is closed here; the caller keeps ownership of both.
        copy(new InputStreamReader(iStream, Charsets.toCharset(charset)), writer);
    }

    /**
     * Copy method for {@link InputStream} to {@link OutputStream} with asked buffer.
     *
     * @param iStream The input stream.
     * @param oStream The output stream.
     * @param buffer  The buffer.
     * @return The number of bytes that have been copied.
     * @throws IOException If an I/O error occurs.
     */
    public static long copyWithBuffer(InputStream iStream, OutputStream oStream, byte[] buffer)
            throws IOException
    {
        long count = 0;
        int n;
        // The buffer must not be empty. With a zero-length buffer, read returns 0, never -1, and
        // the loop does not end.
        while (-1 != (n = iStream.read(buffer)))
        {
            oStream.write(buffer, 0, n);
            // The count is a long, so streams larger than 2 GiB are counted without overflow.
            count += n;
        }
        return count;
    }

    /**
     * Copy text form a {@link Reader} to a {@link Writer}.
     *
     * @param reader The character input source.
     * @param writer The character output destination.
     * @return The number of characters that have been copied.
     * @throws IOException If an I/O error occurs.
     */
    public static long copyReader(Reader reader, Writer writer) throws IOException
    {
        return copyReaderWithBuffer(reader, writer, new char[DEFAULT_BUFFER_SIZE]);
    }

    /**
     * Copy method for {@link Reader} to {@link Writer} with asked buffer.
     *
     * @param reader The character input source.
     * @param writer The character output destination.
     * @param buffer The buffer.
     * @return The number of characters that have been copied.
     * @throws IOException If an I/O error occurs.
     */
    public static long copyReaderWithBuffer(Reader reader, Writer writer, char[] buffer)
            throws IOException
    {
        long count = 0;
        int n;
        // The same rule applies as for byte streams: an empty char buffer makes read return 0
        // forever.
        while (-1 != (n = reader.read(buffer)))
        {
            writer.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Get the contents of an {@link InputStream} as a byte array.
     *
     * @param input The input source.
     * @return The array.
     * @throws IOException If an I/O error occurs.
     */
    public static byte[] toByteArray(InputStream input) throws IOException
    {
        ByteArrayStream output = new ByteArrayStream();
        // The int result of copy is ignored, so a stream over Integer.MAX_VALUE bytes is still
        // copied in full.
        copy(input, output);
        return output.toByteArray();
    }

    /**
     * Get the contents of an {@link InputStream} as a {@link String} using the specified
     * character encoding.
     *
     * @param input   The input source.
     * @param charset The charset to use for reading {@code iStream}.
     * @return The text.
     * @throws IOException If an I/O error occurs.
     */
    public static String toText(InputStream input, Charset charset) throws IOException
    {
        StringBuilderWriter output = new StringBuilderWriter();
        // The input stream is read to its end but not closed.
        copy(input, output, charset);
        return output.toString();
    }

    /**
     * Closes a {@link Closeable} unconditionally.
     * Swallows {@link IOException}.
     *
     * @param closeable The resource to close or {@code null} for a no-op.
     */
    public static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            } catch (IOException ioe)
            {
                // ignore
            }
        }
    }

    /**
     * Closes an {@link InputStream} unconditionally.
     * Swallows {@link IOException}.
     *
     * @param input The stream to close or {@code null} for a no-op.
     */
    public static void closeQuietly(InputStream input)
    {
        // The cast selects the Closeable overload. Without it this call would resolve to itself
        // and recurse.
        closeQuietly((Closeable) input);
    }

    /**
     * Closes an {@link OutputStream} unconditionally.
     * Swallows {@link IOException}.
     *
     * @param output The stream to close or {@code null} for a no-op.
     */
    public static void closeQuietly(OutputStream output)
    {
        // The cast selects the Closeable overload. Without it this call would resolve to itself
        // and recurse.
        closeQuietly((Closeable) output);
    }

    /**
     * Copies bytes from an {@link InputStream} to an {@link OutputStream}.
     *
     * @param iStream The input stream.
     * @param oStream The output stream.
     * @return The number of bytes that have been copied, or -1 if it exceeds {@link Integer#MAX_VALUE}.
     * @throws IOException If an I/O error occurs.
     */
    public static int copy(InputStream iStream, OutputStream oStream) throws IOException
    {
        long count = copyDefault(iStream, oStream);
        // -1 replaces a truncated cast, but all bytes have still been written. For example,
        // 3,000,000,000 bytes copied returns -1 instead of a negative int.
        if (count > Integer.MAX_VALUE)
        {
            return -1;
        }
        return (int) count;
    }

    /**
     * Copy text form a {@link Reader} to a {@link Writer}.
     *
     * @param reader The character input source.
     * @param writer The character output destination.
     * @return The number of characters that have been copied, or -1 if it exceeds {@link Integer#MAX_VALUE}.
     * @throws IOException If an I/O error occurs.
     */
    public static int copy(Reader reader, Writer writer) throws IOException
    {
        // All characters are still written even when -1 is returned; only the count is replaced.
        long count = copyReader(reader, writer);
        if (count > Integer.MAX_VALUE)
        {
            return -1;
        }
        return (int) count;
    }

    /**
     * Copies bytes from an {@link InputStream} to an {@link OutputStream}.
     *
     * @param iStream    The input stream.
     * @param oStream    The output stream.
     * @param bufferSize The internal buffer size.
     * @return The number of bytes that have been copied.
     * @throws IOException If an I/O error occurs.
     */
    public static long copyWithBufferSize(InputStream iStream, OutputStream oStream, int bufferSize)
            throws IOException
    {
        // A new buffer is allocated per call. A negative size throws NegativeArraySizeException,
        // and zero never terminates in copyWithBuffer.
        return copyWithBuffer(iStream, oStream, new byte[bufferSize]);
    }

    /**
     * Copies bytes from an {@link InputStream} to an {@link OutputStream}.
     *
     * @param iStream The input stream.
     * @param oStream The output stream.
     * @return The number of bytes that have been copied.
     * @throws IOException If an I/O error occurs.
     */
    public static long copyDefault(InputStream iStream, OutputStream oStream) throws IOException
    {
        return copyWithBufferSize(iStream, oStream, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Write text to an output stream.
     *
     * @param payload The text.
     * @param output  The output stream.
     * @param charset The charset to use.
     * @throws IOException If an I/O error occurs.
     */
    public static void writeString(String payload, OutputStream output, Charset charset)
            throws IOException
    {
        // A null payload writes nothing, and output is not touched.
        if (payload != null)
        {
            output.write(payload.getBytes(Charsets.toCharset(charset)));
        }
    }
}
