package unnamed;

import java.util.UUID;

import java.util.List;

/**
 * Stores new grid items of a borehole field and a borehole on each, numbered by the given
 * borehole numbers and set up with the field's borehole defaults. The response carries the new
 * grid item and borehole ids, so the insert can be undone.
 */
public final class FieldGridItemsInsertTask extends BatchDbTask {
    public final List<RankedMeasurement> gridItems;
    public final FieldData fieldData;
    public final List<Integer> boreholeNumbers;
    public BoreholeCreationData result;

    public FieldGridItemsInsertTask(AppContext appContext, ResultCallback callback, List<RankedMeasurement> gridItems, FieldData fieldData, List<Integer> boreholeNumbers) {
        super(appContext, callback);
        this.gridItems = gridItems;
        this.fieldData = fieldData;
        this.boreholeNumbers = boreholeNumbers;
    }

    @Override
    public Void doInBackground(Void... voids) {
        final long[] gridItemIds = gridItemDao.insertAll(gridItems);
        final int count = Math.min(gridItems.size(), boreholeNumbers.size());
        final long[] boreholeIds = new long[count];
        final BoreholeFieldInfoEntity options = fieldData.getGeometry();
        for (int i = 0; i < count; i++) {
            final BoreholeEntity borehole = new BoreholeEntity(fieldData.getField().getId(), UUID.randomUUID().toString(), boreholeNumbers.get(i), gridItems.get(i).getMeasurement());
            if (options != null) {
                borehole.setInclination(options.getDefaultInclinationAngle());
                borehole.setLength(options.getDefaultBoreholeLength());
                borehole.setPlaneAngle(options.getDefaultPlaneAngle());
                borehole.getPosition().setZ(options.getDefaultZoffset());
                if (options.getSuffix() != null) {
                    borehole.setVersionNumber(new VersionNumber(boreholeNumbers.get(i), options.getSuffix()));
                }
            }
            boreholeIds[i] = boreholeDao.insert(borehole);
        }
        result = new BoreholeCreationData(gridItemIds, boreholeIds);
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        if (callback != null) {
            callback.onResult(new DbResponse<>(appContext, result));
        }
        super.onPostExecute(unused);
    }
}
