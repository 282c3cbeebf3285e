/*
 * Reader helpers that copy characters to a Writer, read all text, collect all lines or run an
 * action per line. readText builds on copyTo, and readLines builds on forEachLine. forEachLine
 * wraps the reader in an 8192-char BufferedReader unless it is already buffered, and closes it
 * both on success and on failure, which also closes the reader it wraps. lineSequence can be
 * iterated only once.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ReaderUtilsKt {
  public static final long copyTo(Reader reader, Writer out, int bufferSize) {
    try {
      Intrinsics.checkNotNullParameter(reader, "<this>");
      Intrinsics.checkNotNullParameter(out, "out");
      char[] buffer = new char[bufferSize];
      int read = reader.read(buffer);

      long copied;
      // Reads until read returns -1 at end of stream; the count is a long, so inputs past the int
      // range still total correctly.
      for(copied = 0L; read >= 0; read = reader.read(buffer)) {
        out.write(buffer, 0, read);
        copied += (long)read;
      }

      return copied;
    } catch (Throwable e) {
      // checked exceptions are passed on undeclared
      throw rethrow(e);
    }
  }

  public static final void forEachLine(Reader reader, final Function1<? super String, Unit> action) {
    Intrinsics.checkNotNullParameter(reader, "<this>");
    Intrinsics.checkNotNullParameter(action, "action");
    BufferedReader bufferedReader;
    if (reader instanceof BufferedReader) {
      bufferedReader = (BufferedReader)reader;
    } else {
      bufferedReader = new BufferedReader(reader, 8192);
    }

    try {
      Iterator<String> lines = lineSequence(bufferedReader).iterator();

      while(lines.hasNext()) {
        String line = lines.next();
        action.invoke(line);
      }

      Unit result = Unit.INSTANCE;
    } catch (Throwable e) {
      // The original exception is rethrown after closeFinally closes the reader with it as cause,
      // so a failure while closing is attached as suppressed rather than replacing it.
      try {
        throw e;
      } finally {
        CloseableKt.closeFinally(bufferedReader, e);
      }
    }

    // Normal path: closed with no cause, so any close failure is thrown directly.
    CloseableKt.closeFinally(bufferedReader, null);
  }

  public static final IterableSource<String> lineSequence(BufferedReader reader) {
    Intrinsics.checkNotNullParameter(reader, "<this>");
    return IterableSources.constrainOnce(new LineSource(reader));
  }

  public static final List<String> readLines(Reader reader) {
    Intrinsics.checkNotNullParameter(reader, "<this>");
    final ArrayList<String> lines = new ArrayList<>();
    Function1<String, Unit> collector = new Function1<String, Unit>() {
      public Unit invoke(String line) {
        // Lines are appended in the order read, so the list matches the input order.
        Intrinsics.checkNotNullParameter(line, "it");
        lines.add(line);
        return Unit.INSTANCE;
      };
    };
    forEachLine(reader, collector);
    return lines;
  }

  public static final String readText(Reader reader) {
    Intrinsics.checkNotNullParameter(reader, "<this>");
    StringWriter writer = new StringWriter();
    // Mask 2 marks the buffer size as not given, so the 0 passed here is replaced by 8192.
    copyTo$default(reader, (Writer)writer, 0, 2, (Object)null);
    String text = writer.toString();
    Intrinsics.checkNotNullExpressionValue(text, "buffer.toString()");
    return text;
  }

  public static long copyTo$default(Reader reader, Writer writer, int bufferSize, int mask, Object marker) {
    if ((mask & 2) != 0) {
      bufferSize = 8192;
    }

    return copyTo(reader, writer, bufferSize);
  }

  /**
   * T is inferred as RuntimeException at the call site and the cast is erased, so any Throwable,
   * checked or not, is thrown unchanged; the return type lets callers write throw rethrow(e).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
