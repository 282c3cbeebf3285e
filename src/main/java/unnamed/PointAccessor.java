package unnamed;

/** Reads the x and y coordinates of an item. */
public interface PointAccessor<T> {
    double getX(T item);

    double getY(T item);
}
