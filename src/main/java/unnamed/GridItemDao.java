/*
 * Reads, adds and removes the grid items of a borehole field, held as RankedMeasurement rows, by
 * field id or by item ids.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * Grid items of a borehole field (`bh_grid_items`).
 */
public interface GridItemDao {
    long[] insertAll(Collection<RankedMeasurement> gridItems);

    long insert(RankedMeasurement gridItem);

    void deleteByIds(long[] ids);

    void deleteByFieldId(long fieldId);

    List<RankedMeasurement> getByFieldId(long fieldId);
}
