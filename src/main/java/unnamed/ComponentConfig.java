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

    /** The items as export columns: each item's kind, its checked flag and its place in the list. */
    public List<IColumn> getColumns() {
        List<IColumn> columns = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            final RouteItem2 item = items.get(i);
            final int position = i;
            columns.add(new IColumn() {
                @Override
                public ColumnType getType() {
                    return ColumnType.valueOf(item.kind.name());
                }

                @Override
                public boolean getEnabled() {
                    return item.checked;
                }

                @Override
                public int getPosition() {
                    return position;
                }
            });
        }
        return columns;
    }
}
