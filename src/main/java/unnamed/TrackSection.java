/*
 * Holds a named section with an enabled flag, a list of route items, and start and end archive
 * entries. The fields are final, but the items list is stored and returned as the same reference,
 * so changes to it show through getItems.
 */
package unnamed;

import java.util.List;

public class TrackSection {
    public final String name;
    public final boolean enabled;
    public final List<RouteItem> items;
    public final ArchiveEntry start;
    public final ArchiveEntry end;

    public TrackSection(String name, boolean enabled, List<RouteItem> items, ArchiveEntry start, ArchiveEntry end) {
        this.name = name;
        this.enabled = enabled;
        this.items = items;
        this.start = start;
        this.end = end;
    }

    public ArchiveEntry getEnd() {
        return this.end;
    }

    public List<RouteItem> getItems() {
        return this.items;
    }

    public ArchiveEntry getStart() {
        return this.start;
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
