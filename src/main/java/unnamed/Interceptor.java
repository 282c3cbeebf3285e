package unnamed;

/**
 * Component that intercepts data during processing
 */
public interface Interceptor {
    /**
     * Intercepts data and returns the result
     * @param data input data
     * @return resulting data
     */
    Point3 intercept(Point3 data);
}
