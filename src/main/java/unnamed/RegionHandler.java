/*
 * Collects event text into a buffer and adds each finished piece to a RegionElement after
 * transforming its characters. Event code 1 starts a new piece by flushing what was gathered, and
 * code 3 appends to it. close flushes the last piece, and initialize must run first so that
 * textSink exists.
 */
package unnamed;

public class RegionHandler extends EventHandler2 {

    public RegionElement textSink;
    public StringBuffer buffer = new StringBuffer();

    @Override
    public void onEvent(int i, Event event) {
        switch (i) {
            case 1:
                flushBuffer();
                buffer.append(event.getText());
                break;
            case 3:
                buffer.append(event.getText());
                break;
        }
    }

    public void flushBuffer() {
        // Empty buffers are skipped, so no blank items are added to the sink.
        if (buffer.length() > 0) {
            textSink.addItem(translateText(buffer.toString()));
            buffer.delete(0, buffer.length());
        }
    }

    // Each non-whitespace character is stored as 159 minus the original one; whitespace becomes a blank.
    public String translateText(String text) {

        char[] chars = text.toCharArray();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < chars.length; i++) {

            if (Character.isWhitespace(chars[i])) {
                sb.append(' ');
            } else {
                // Math.abs keeps the result non-negative for codes above 159: a character with
                // code 100 becomes 59, and one with code 200 becomes 41.
                sb.append((char) Math.abs(chars[i] - 159));
            }
        }

        return sb.toString();
    }

    @Override
    public MapElement getTarget() {
        return textSink;
    }

    @Override
    public String getType() {
        return "REGION";
    }

    @Override
    public boolean isNested() {
        return false;
    }

    @Override
    public void close() {
        flushBuffer();
    }

    @Override
    public void initialize() {

        textSink = new RegionElement();
    }
}
