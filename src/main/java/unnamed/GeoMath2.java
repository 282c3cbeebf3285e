/*
 * Spherical-trigonometry helpers working in radians, plus planar distance and modular range
 * wrapping.
 */
package unnamed;

public class GeoMath2 {


    public static double inverseHaversine(double h) {
        return 2.0 * Math.asin(Math.sqrt(h));
    }


    public static double euclidean(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow((y2 - y1), 2) + Math.pow((x2 - x1), 2));
    }


    public static double haversine(double angle) {
        double sine = Math.sin(0.5 * angle);
        return sine * sine;
    }


    public static double centralAngle(double latA, double latB, double absLonDiff) {
        // Returns the haversine of the central angle, not the angle itself; pass it to
        // inverseHaversine to get radians.
        return haversine(latA - latB) + haversine(absLonDiff) * Math.cos(latA) * Math.cos(latB);
    }


    public static double mod(double value, double divisor) {
        return ((value % divisor) + divisor) % divisor;
    }


    public static double wrapIntoRange(double value, double lowerBound, double upperBound) {
        // Values already in [lower, upper) pass through; for -180 to 180, 190 becomes mod(370,
        // 360) - 180 = -170.
        return value >= lowerBound && value < upperBound ? value : (mod(value - lowerBound, upperBound - lowerBound) + lowerBound);
    }
}
