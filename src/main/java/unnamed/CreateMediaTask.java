/*
 * Inserts one borehole record on a background thread and hands its new row id to the callback.
 * Built with a borehole, it inserts that entity. Built with a ranked measurement, a media type and
 * optional field-info defaults, it first builds a new entity from them. doInBackground fills
 * resultIds, which onPostExecute then wraps for the callback; if neither a borehole nor a source
 * was given, nothing is inserted and the callback gets an empty id array.
 */
package unnamed;

import java.util.UUID;

public class CreateMediaTask extends BaseTask {
    public BoreholeEntity borehole;
    public int mediaType;
    public BoreholeFieldInfoEntity options;
    public RankedMeasurement source;
    /**
     * Starts as an empty array, so onPostExecute never passes null, even when nothing was
     * inserted.
     */
    public long[] resultIds = new long[0];

    /**
     * Borehole mode: apart from its id, the given entity is inserted as it is.
     */
    public CreateMediaTask(AppContext appContext, ResultCallback resultCallback, BoreholeEntity borehole) {
        super(appContext, resultCallback);
        this.borehole = borehole;
    }

    /**
     * Media mode: i is stored as mediaType, which is used both in the new entity and in the suffix
     * VersionNumber.
     */
    public CreateMediaTask(AppContext appContext, ResultCallback resultCallback, RankedMeasurement rankedMeasurement, int i, BoreholeFieldInfoEntity boreholeFieldInfoEntity) {
        super(appContext, resultCallback);
        this.source = rankedMeasurement;
        this.mediaType = i;
        this.options = boreholeFieldInfoEntity;
    }

    @Override
    public void onPostExecute(Void result) {
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            // In this class the first array is always empty; the inserted ids go in the second
            // one.
            resultCallback.onResult(new DbResponse<>(this.context, new BoreholeCreationData(new long[0], this.resultIds)));
        }
        super.onPostExecute(result);
    }

    @Override
    public Void doInBackground(Void... params) {
        BoreholeEntity borehole = this.borehole;
        if (borehole != null) {
            // The id is cleared to 0 before the insert, and the id the insert returns is written
            // back, so the caller's entity ends up carrying its stored row id.
            borehole.setId(0L);
            long id = boreholeDao.insert(this.borehole);
            this.borehole.setId(id);
            this.resultIds = new long[]{this.borehole.getId()};
        } else {
            RankedMeasurement rankedMeasurement = this.source;
            if (rankedMeasurement != null) {
                // Each run makes a new random UUID string, which is passed along with the
                // measurement's id, the media type and the measurement itself.
                BoreholeEntity boreholePutAll = new BoreholeEntity(rankedMeasurement.getId(), UUID.randomUUID().toString(), this.mediaType, this.source.getMeasurement());
                BoreholeFieldInfoEntity boreholeFieldInfoEntity = this.options;
                // Without options, the new entity keeps the inclination, length, plane angle and Z
                // that its constructor gives it.
                if (boreholeFieldInfoEntity != null) {
                    boreholePutAll.setInclination(boreholeFieldInfoEntity.getDefaultInclinationAngle());
                    boreholePutAll.setLength(this.options.getDefaultBoreholeLength());
                    boreholePutAll.setPlaneAngle(this.options.getDefaultPlaneAngle());
                    boreholePutAll.getPosition().setZ(this.options.getDefaultZoffset());
                    // The suffix is set only when the options supply one, and it is paired with
                    // the media type as the borehole number.
                    if (this.options.getSuffix() != null) {
                        boreholePutAll.setVersionNumber(new VersionNumber(Integer.valueOf(this.mediaType), this.options.getSuffix()));
                    }
                }
                boreholePutAll.setId(boreholeDao.insert(boreholePutAll));
                this.resultIds = new long[]{boreholePutAll.getId()};
            }
        }
        return null;
    }
}
