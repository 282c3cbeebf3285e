/*
 * Holds a SlotState that starts at (0, 0, 1). Each move method sets one of its coordinates.
 */
package unnamed;

public class Vector3Holder {
    public SlotState vector = new SlotState(0.0,0.0,1.0);

    public void moveX(double x) {
        vector.setX(x);
    }

    public void moveY(double y) {
        vector.setY(y);
    }

    public void moveZ(double z) {
        vector.setZ(z);
    }
}
