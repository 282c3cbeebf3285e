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
         // null, just like end of stream.
         if (b <= -1 || b == '\n') {
            break;
         }
         sb.append((char)b);
      }
      // don't return empty lines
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
