/*
 * Wraps one mutable Gson JsonElement field, which starts as null.
 */
package unnamed;

import com.google.gson.JsonElement;

public class ValueHolder {
    public JsonElement value;
}
