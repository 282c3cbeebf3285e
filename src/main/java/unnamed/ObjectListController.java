/*
 * Routes parsed object events to ObjectTagHolder items registered by title through update. An
 * event of type 0 saves the active item, then reactivates the item whose title equals the event
 * text, if there is one. Any other event type reaches the active item's bindItem only while an
 * item is active.
 */
package unnamed;

import java.util.HashMap;

public class ObjectListController extends BaseController implements ItemUpdater {

    public static String TYPE_NAME = "OBJECTS";

    public HashMap itemsByKey = new HashMap<>();
    public ObjectTagHolder currentItem;
    public boolean active = false;

    @Override
    public void dispatchObjectEvent(int evType, Event ev) {
        if (evType == 0) {
            // save any previously active object
            this.saveCurrent();

            // then check about re-activating an object with this key
            if (itemsByKey.containsKey(ev.getText())) {
                active = true;
                currentItem = (ObjectTagHolder) itemsByKey.get(ev.getText());
                currentItem.setTarget(target);
                currentItem.refresh();
            } else {
                active = false;
            }
        } else if (active) {
            currentItem.bindItem(evType, ev);
        }
    }

    @Override
    public void update(ParsedItem item) {
        ObjectTagHolder obj = (ObjectTagHolder) item;
        obj.setTarget(target);
        // A second item with the same title replaces the first in the map.
        itemsByKey.put(obj.getTitle(), obj);
    }

    @Override
    public String getTypeName() {
        return TYPE_NAME;
    }

    public void saveCurrent() {
        if (active) {
            currentItem.dismiss();
            // Saving dismisses the item and adds its definition to target; active is not cleared
            // here.
            target.add(currentItem.getDefinition());
        }
    }

    @Override
    public void onPause() {
        saveCurrent();
    }

    @Override
    public void deactivate() {
        active = false;
    }

}
