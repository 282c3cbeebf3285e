/*
 * Holds one column entry of a checkable list. Equality and hash cover the id, the kind and the
 * mutable checked flag.
 */
package unnamed;

import java.util.Objects;

/** One entry of a checkable, ordered list of columns: its id, its kind and whether it is checked. */
public class RouteItem2 {
    public final long id;
    public final ItemKind kind;
    public boolean checked;

    public RouteItem2(long id, ItemKind kind, boolean checked) {
        this.id = id;
        this.kind = kind;
        this.checked = checked;
    }

    public long getId() {
        return id;
    }

    public ItemKind getKind() {
        return kind;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RouteItem2)) {
            return false;
        }
        RouteItem2 other = (RouteItem2) o;
        // Because checked is part of equals and hashCode, calling setChecked on an item stored in
        // a HashSet or used as a HashMap key leaves it filed under its old hash.
        return id == other.id && kind == other.kind && checked == other.checked;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, kind, checked);
    }
}
