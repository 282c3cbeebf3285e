/*
 * Handles the BODY tag, giving each new state a fresh BodyTag sink.
 */
package unnamed;

public class BodyTag2 extends RegionHandler {
    @Override
    public String getTagName() {
        return "BODY";
    }

    @Override
    public void createState() {
        textSink = new BodyTag();
    }
}
