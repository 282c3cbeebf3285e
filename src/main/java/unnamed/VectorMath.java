package unnamed;

public class VectorMath {
    /**
     * Euclidean length of a vector of any size; an empty array gives 0.
     */
    public static double norm(final double[] vector) {
        double sumOfSquares = 0;
        for (int i = 0; i < vector.length; i++) {
            sumOfSquares += vector[i] * vector[i];
        }
        return Math.sqrt(sumOfSquares);
    }

    /**
     * Compute the distance between two coordinate positions {@code point1} and {@code point2}.
     */
    public static double distance(final Matrix2 point1, final Matrix2 point2) {
        double x = point2.getX() - point1.getX();
        double y = point2.getY() - point1.getY();
        // Uses only X and Y. Example: (0,0) and (3,4) are 5 apart.
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
    }
}
