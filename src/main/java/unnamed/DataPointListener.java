package unnamed;

/**
 * Told about each data point a probe delivers; registered with CarrierManager.addEventListener.
 */
public interface DataPointListener extends ResultCallback4 {
    void onResult(DataPoint point);
}
