package unnamed;

/** Corners of a field contour's bounding box, in the order the contour points run (point i sits at corner i). */
public enum Corner {
    BOTTOM_LEFT,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_RIGHT
}
