package unnamed;

/** Sides of a field contour; side i is the edge from corner i to the next corner. */
public enum Side {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
