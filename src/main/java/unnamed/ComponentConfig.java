package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored column configuration of the target CSV export: the columns with their enabled flag
 * and position, and the version of the stored form. Configs stored below {@link #CURRENT_VERSION}
 * are rebuilt from the default columns when read.
 */
public class ComponentConfig {
    public static final int CURRENT_VERSION = 2;

    public int version;
    public List<RouteItem2> items;

    public ComponentConfig(List<RouteItem2> items) {
        this.version = CURRENT_VERSION;
        this.items = items != null ? items : new ArrayList<>();
    }

    public int getVersion() {
        return version;
    }

    public List<RouteItem2> getItems() {
        return items;
    }
}
