package unnamed;

public class AngleUtils {

    /**
     * Converts radians to degrees.
     *
     * @param angle the angle in radians
     *
     * @returns the angle in degrees
     */
    public static double toDegrees(double angle) {
        // Divides by PI/180, so an angle of PI gives 180.
        return angle / (Math.PI / 180);
    }

    /**
     * Converts degrees to radians.
     *
     * @param angle the angle in degrees
     *
     * @returns the angle in radians
     */
    public static double toRadians(double angle) {
        // For example, 90 degrees gives PI/2, about 1.5708.
        return angle * (Math.PI / 180);
    }
}
