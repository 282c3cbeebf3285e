/*
 * Map element with type name REGION that collects added item strings in an untyped list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RegionElement extends MapElement {

    public List items = new ArrayList();

    @Override
    public String getTypeName() {
        return "REGION";
    }

    public void addItem(String item) {
        items.add(item);
    }
}
