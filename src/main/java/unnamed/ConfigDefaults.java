package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The default columns of a target list export: every kind, in declaration order, all checked. */
public final class ConfigDefaults {
    public static final ConfigDefaults INSTANCE = new ConfigDefaults();

    private ConfigDefaults() {
    }

    public List<RouteItem2> getDefaultItems() {
        List<RouteItem2> items = new ArrayList<>();
        for (ItemKind kind : ItemKind.values()) {
            items.add(new RouteItem2(kind.ordinal(), kind, true));
        }
        return items;
    }
}
