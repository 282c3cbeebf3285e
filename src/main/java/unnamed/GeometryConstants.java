/*
 * Unit vectors along the x, y and z axes, plus a static EPSILON tolerance of 0.0001.
 */
package unnamed;

public class GeometryConstants {

    public static final SlotState UNIT_X = new SlotState(1.0, 0.0, 0.0);
    public static final SlotState UNIT_Y = new SlotState(0.0, 1.0, 0.0);
    public static final SlotState UNIT_Z = new SlotState(0.0, 0.0, 1.0);

    public static double EPSILON = 0.0001;
}
