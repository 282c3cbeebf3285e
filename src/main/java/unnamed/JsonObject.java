package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * A class representing an object type in Json. An object consists of name-value pairs where names are strings, and values are
 * any other type of {@link JsonElement}. This allows for a creating a tree of JsonElements. The members of an object can be
 * enumerated using {@link #entries()}.
 */
public final class JsonObject extends JsonElement {

    public final LinkedTreeMap<String, JsonElement> members =
            new LinkedTreeMap<String, JsonElement>(false);

    @Override
    public boolean equals(Object obj) {
        // Equal when both hold equal members. hashCode uses members too, which keeps the two
        // consistent.
        return obj == this
                || obj instanceof JsonObject && ((JsonObject) obj).members.equals(members);
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }

    /**
     * Adds a member, which is a name-value pair, to self object. The name must be a {@link String}, and the value must be a
     * {@link JsonElement}.
     */
    public void add(String name, JsonElement value) {
        // A null value is stored as EmptySentinel.INSTANCE, so no name ever maps to null. A null
        // value cannot be told apart from that sentinel afterwards.
        members.put(name, value == null ? EmptySentinel.INSTANCE : value);
    }
    /**
     * Returns the set of members of self object. Each member is a name-value pair.
     */
    public Set<Map.Entry<String, JsonElement>> entries() {
        return members.entrySet();
    }
    /**
     * Returns the set of member names of self object.
     */
    public Set<String> keys() {
        return members.keySet();
    }
}
