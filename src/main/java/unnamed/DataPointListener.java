package unnamed;

/**
 * Told about each data point a probe delivers.
 */
public interface DataPointListener {
    void onResult(DataPoint point);
}
