/*
 * Mutable holder for two double arrays. The element setters write into whichever array is assigned
 * at the time, and they throw if that array is null or too short.
 */
package unnamed;

public class DoubleArrayPair {
    public double[] first;
    public double[] second;

    public void setSecondAt(int index, double value) {
        second[index] = value;
    }

    public void setSecond(double[] second) {
        this.second = second;
    }

    public void setFirstAt(int index, double value) {
        first[index] = value;
    }

    public void setFirst(double[] first) {
        this.first = first;
    }
}
