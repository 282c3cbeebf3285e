/*
 * An ordered list of JSON elements whose add method stores the shared sentinel in place of null.
 * getAsString works only when exactly one element is present. Equality and hash code are based on
 * the element list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An ordered list of {@link JsonElement}s.
 */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {

    public final ArrayList<JsonElement> elements = new ArrayList<>();

    /**
     * Adds the element; null is stored as the shared null element.
     * @param element the element
     */
    public void addElement(JsonElement element) {
        if (element == null) {
            element = EmptySentinel.INSTANCE;
        }
        elements.add(element);
    }

    /**
     * Throws for an empty array or one with two or more elements; a size-2 array, for example,
     * reports "Array must have size 1, but has size 2".
     */
    public final JsonElement getSingleElement() {
        int size = elements.size();
        if (size != 1) {
            throw new IllegalStateException("Array must have size 1, but has size " + size);
        }
        return elements.get(0);
    }

    @Override
    public String getAsString() {
        // Delegates to the only element, so an empty or multi-element array throws
        // IllegalStateException here.
        return getSingleElement().getAsString();
    }

    @Override
    public boolean equals(Object o) {
        // Uses ArrayList equality, so the order of elements matters.
        return o == this || (o instanceof JsonArray && ((JsonArray) o).elements.equals(elements));
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public Iterator<JsonElement> iterator() {
        // Returns the live list's iterator, so removing through it changes this array.
        return elements.iterator();
    }
}
