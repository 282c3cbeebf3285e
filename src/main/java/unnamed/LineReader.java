package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

public class LineReader {
   public final BufferedReader reader;
   public final boolean simpleReading;

   public LineReader(BufferedReader reader, boolean simpleReading) {
      this.reader = reader;
      this.simpleReading = simpleReading;
   }

   public final String readRawLine() throws IOException {
      StringBuilder sb = new StringBuilder(1024);
      while (true) {
         int b = reader.read();
         // Only '\n' ends a line, so a preceding '\r' stays in the result; a blank line returns
         // an empty string, while end of stream returns null.
         if (b <= -1) {
            break;
         }
         if (b == '\n') {
            return sb.toString();
         }
         sb.append((char)b);
      }
      // at end of stream, return null only if nothing was read
      if (sb.length() > 0) {
         return sb.toString();
      }
      return null;
   }

   public String readNextLine() throws IOException {
      if (simpleReading) {
         return readRawLine();
      } else {
         return reader.readLine();
      }
   }
}
