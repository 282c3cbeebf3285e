/*
 * Holds one shared constant, a default level of 2.
 */
package unnamed;

public class MeasurementConstants {
    public static final int DEFAULT_LEVEL = 2;
}
