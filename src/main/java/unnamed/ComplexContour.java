package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The free-form outline of an annotation: its points in meters, in drawing order. */
public class ComplexContour {
    private final List<Coordinate> points;

    public ComplexContour(List<Coordinate> points) {
        this.points = points != null ? points : new ArrayList<>();
    }

    public List<Coordinate> getPoints() {
        return points;
    }
}
