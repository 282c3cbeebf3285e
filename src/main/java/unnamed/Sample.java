package unnamed;

/**
 * The largest and smallest first reading of a borehole sensor track above a depth.
 */
public class Sample {
    private final double max;

    private final double min;

    public Sample(double max, double min) {
        this.max = max;
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }
}
