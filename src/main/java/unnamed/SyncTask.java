package unnamed;

import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class SyncTask extends BaseTask
{
    public BoreholeEntity session;
    public ArchiveEntry entry;
    public FieldEntity config;
    public boolean hasResult = false;
    public final boolean resetFirst;

    public SyncTask(
            AppContext appContext,
            ResultCallback callback,
            ArchiveEntry entry,
            FieldEntity config,
            BoreholeEntity session,
            boolean resetFirst)
    {
        super(appContext, callback);
        this.session = session;
        this.entry = entry;
        this.config = config;
        this.resetFirst = resetFirst;
    }

    /**
     * The callback receives whether any row changed. With a null callback, only the base cleanup
     * runs.
     */
    @Override
    public void onPostExecute(Void aVoid)
    {
        if (callback != null)
        {
            callback.onResult(
                    new DbResponse<>(
                            this.context,
                            hasResult)
            );
        }
        super.onPostExecute(aVoid);
    }

    @Override
    public Void doInBackground(Void... voids)
    {
        // Fields are cleared before recalculation so that it starts from the cleared state. Track
        // values are fetched afterwards so they carry the recalculated values.
        if (resetFirst)
        {
            // Clear values to be changed
            session.setPositionSource(PositionSource.NONE);
            session.setPosition(null);
            session.setGeoPosition(null);
            session.setMeasured(false);
            session.setValueState(ValueState.SET);
            session.setTrackEnd(null);
            session.setTrackStart(null);

            // Save the cleared values
            boreholeDao.update(session);

            // Delete the tracks recorded in the borehole
            List<SensorTrackEntity> values = boreholeDao.getSensorTracks(session.getId());

            // With no track values, nothing is written and hasResult stays false.
            if (!values.isEmpty())
            {
                int rc = boreholeDao.deleteTracks(
                        StreamSupport.stream(values)
                                .collect(Collectors.toList())
                );
                // hasResult is true only when at least one track row was deleted.
                hasResult = rc > 0;
            }
        } else
        {
            // Without a reset, the borehole row itself is deleted. hasResult reports whether a
            // row was removed.
            int rc = boreholeDao.delete(session);
            hasResult = rc > 0;
        }
        return null;
    }
}
