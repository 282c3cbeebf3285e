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
                            this.appContext,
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
            session.setElevation(null);
            session.setFixed(false);
            session.setValueState(ValueState.SET);
            session.setAccuracy(null);
            session.setMeasuredAt(null);

            // Recalculate values
            IdGenerator.recalculate(session);

            // Update tracks with altered values
            List<TrackValue> values = IdGenerator.findTrackValues(session.getId());

            // With no track values, nothing is written and hasResult stays false.
            if (!values.isEmpty())
            {
                int rc = IdGenerator.updateTrackValues(
                        StreamSupport.stream(values)
                                .map(TrackValue::toRecord)
                                .collect(Collectors.toList())
                );
                // hasResult is true only when at least one track row was updated.
                hasResult = rc > 0;
            }
        } else
        {
            // Without a reset, the session is saved as it is. hasResult reports whether any row
            // changed.
            int rc = IdGenerator.update(session);
            hasResult = rc > 0;
        }
        return null;
    }
}
