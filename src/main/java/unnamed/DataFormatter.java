package unnamed;

import java.util.List;

/**
 * Stores the borehole grid items (`bh_grid_items`) of one field and reads them back.
 */
public class DataFormatter {
    private final GridItemDao gridItemDao;
    private long fieldId;

    public DataFormatter(GridItemDao gridItemDao) {
        this.gridItemDao = gridItemDao;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    /** Replaces the grid items of the field set before with the records; each record gets its new row id. */
    public void attach(List<RankedMeasurement> records) {
        gridItemDao.deleteByFieldId(fieldId);
        for (RankedMeasurement record : records) {
            record.id = fieldId;
        }
        long[] rowIds = gridItemDao.insertAll(records);
        for (int i = 0; i < rowIds.length && i < records.size(); i++) {
            records.get(i).setLastUpdate(rowIds[i]);
        }
    }

    public List<RankedMeasurement> load(long fieldId) {
        return gridItemDao.getByFieldId(fieldId);
    }
}
