/*
 * Immutable text annotation. Alongside the start time, end time, color and bounds it passes to the
 * base class, it stores the text, a position coordinate and an x/y offset, and exposes them
 * through getters.
 */
package unnamed;

public final class TextAnnotation extends TimedBounds {
    
    public final String content;
    public final Coordinate position;
    public final float offsetY;
    public final float offsetX;

    public TextAnnotation(long startTime, long endTime, int color, Bounds2 bounds, String content, float offsetX, float offsetY, Coordinate position) {
        super(startTime, endTime, color, bounds);
        this.content = content;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public Coordinate getPosition() {
        return position;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }
}
