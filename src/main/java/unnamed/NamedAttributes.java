/*
 * Mutable holder for a name, an integer priority and a map of string attributes. Defaults are an
 * empty name, priority 0 and an empty map, and putAttribute replaces any earlier value stored
 * under the same key.
 */
package unnamed;

import java.util.HashMap;

/**
 * Big object for textual properties
 */
public class NamedAttributes {

    /**
     * attributes
     */
    public HashMap attributes = new HashMap();

    /**
     * priority
     */
    public int priority = 0;

    /**
     * name
     */
    public String name = "";

    public NamedAttributes() {
        super();
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    public void setPriority(int pri) {
        priority = pri;
    }

    public void setName(String fileName) {
        this.name = fileName;
    }

    public void putAttribute(String name, String value) {
        attributes.put(name, value);
    }
}
