/*
 * Tree node holding an AttributeMap, an ordered child list and an enabled flag; addChild links
 * each child back to its parent and records its position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Node2 {

    public Node2 parent;
    public int index;
    public final AttributeMap attributes;
    public final List<Node2> children;
    public boolean enabled;

    public Node2(){
        this.attributes = new AttributeMap();
        this.children = new ArrayList<>();
    }

    /**
     *
     * @param child the node to add.
     */
    public void addChild(Node2 child){
        // The index is the list size before the add, so the first child gets 0 and the third gets
        // 2.
        int index = children.size();
        children.add(child);
        child.parent = this;
        child.index = index;
    }

    /**
     * Read-only view over the live list, so later addChild calls show through it.
     */
    public List<Node2> getChildren(){
        return Collections.unmodifiableList(children);
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public enum Visibility{
        ANY, OPEN, CLOSED
    }
}
