/*
 * Holds a mutable list of integers copied from the constructor argument. A null argument leaves
 * the list empty, and getItems returns the held list itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class IntegerList {

    public List<Integer> items = new ArrayList<>();

    public IntegerList(List<Integer> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public List<Integer> getItems() {
        return items;
    }
}
