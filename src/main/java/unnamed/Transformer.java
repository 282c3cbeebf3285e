/*
 * Maps a Point3 to a Point3; implementations supply the mapping.
 */
package unnamed;

public interface Transformer {
    Point3 transform(Point3 p);
}
