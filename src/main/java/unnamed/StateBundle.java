/*
 * Groups a raw list of DoubleArrayPair items, a Matrix2 and two SlotState objects, all created up
 * front; the getters return these live objects.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class StateBundle {
    public List items = new ArrayList<>();
    public Matrix2 matrix = new Matrix2();
    public SlotState primary = new SlotState();
    public SlotState secondary = new SlotState();

    public void addItem(DoubleArrayPair doubleArrayPair) {
        this.items.add(doubleArrayPair);
    }

    public SlotState getPrimary() {
        return this.primary;
    }

    public SlotState getSecondary() {
        return this.secondary;
    }

    public Matrix2 getMatrix() {
        return this.matrix;
    }
}
