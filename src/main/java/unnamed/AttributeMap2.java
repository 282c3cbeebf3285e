/*
 * Named holder of string key-value pairs kept in a Hashtable, where a later put replaces an
 * earlier one.
 */
package unnamed;

import java.util.Hashtable;

public class AttributeMap2 {

    public Hashtable entries = new Hashtable();
    public String name;

    public AttributeMap2(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Hashtable throws NullPointerException on a null key or value.
     */
    public void put(String key, String value) {
        entries.put(key, value);
    }

}
