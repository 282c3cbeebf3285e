package unnamed;

/**
 * Checks that a value lies within a range.
 */

public class RangeValidator {

    public static void checkInRange(long start, long end, long actual, String message) {
       // Both bounds are inclusive. If start is greater than end, every value is rejected.
       if(actual < start || actual >end){
           throw new IllegalArgumentException(message);
       }
    }
}
