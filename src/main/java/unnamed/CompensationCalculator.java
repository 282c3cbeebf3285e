package unnamed;

/**
 * Works out a track's compensation: the offset that moves its background level to zero. The
 * background is the most frequent level of the readings (the fullest of 100 equal bins between
 * the smallest and largest reading, averaged), and the compensation is its negative, so that a
 * reading plus the compensation is its deviation from the background.
 */
public class CompensationCalculator {
    public static final int BIN_COUNT = 100;

    public double calculate(double[] values, double min, double max) {
        if (values.length == 0) {
            return 0.0;
        }
        if (!(max > min)) {
            return -min;
        }
        int[] counts = new int[BIN_COUNT];
        double[] sums = new double[BIN_COUNT];
        double width = (max - min) / BIN_COUNT;
        for (double value : values) {
            // Readings outside [min, max] (the range may come from part of the readings) fall
            // into the first or last bin.
            int bin = (int) ((value - min) / width);
            bin = Math.max(0, Math.min(BIN_COUNT - 1, bin));
            counts[bin]++;
            sums[bin] += value;
        }
        int fullest = 0;
        for (int bin = 1; bin < BIN_COUNT; bin++) {
            if (counts[bin] > counts[fullest]) {
                fullest = bin;
            }
        }
        return -(sums[fullest] / counts[fullest]);
    }

    public double compute(double[] values, double min, double max) {
        return calculate(values, min, max);
    }
}
