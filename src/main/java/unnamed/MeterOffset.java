package unnamed;

/** A position given by its two coordinates (x = latitude, y = longitude) as the contour editor measures from it. */
public class MeterOffset {
    public final double x;
    public final double y;

    public MeterOffset(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
