package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.List;

/**
 * Loads one borehole by its id, with its sensor tracks and their probes; the response carries the
 * BoreholeContainer, or null when there is no borehole of that id. A track whose min and max peak
 * values were taken for another start depth gets them taken again from its points deeper than the
 * given depth.
 */
public class BoreholeGetTask extends BaseTask {
    public final long boreholeId;
    public final Float depth;
    public BoreholeContainer result;

    public BoreholeGetTask(AppContext context, ResultCallback callback, long boreholeId, Float depth) {
        super(context, callback);
        this.boreholeId = boreholeId;
        this.depth = depth;
    }

    @Override
    public Void doInBackground(Void... voids) {
        BoreholeEntity borehole = boreholeDao.getBorehole(boreholeId);
        if (borehole == null) {
            return null;
        }
        BoreholeContainer container = new BoreholeContainer();
        container.setBorehole(borehole);
        for (SensorTrackEntity trackEntity : boreholeDao.getSensorTracks(boreholeId)) {
            if (depth != null && trackEntity.getPeakValueFilterDepth() != (int) (depth * 100.0F)) {
                updatePeakValues(trackEntity, depth);
            }
            SensorTrack track = new SensorTrack();
            track.setEntity(trackEntity);
            // each track gets its probe, as FeatureData.load gives it
            List<Probe2> probes = trackEntity.getProbeId() != null ? PrinotroApp.getInstance().getDatabase().getProbeDao().getByIds(trackEntity.getProbeId()) : null;
            if (probes != null && !probes.isEmpty()) {
                track.setProbe(probes.get(0));
            }
            container.getSensorTracks().add(track);
        }
        if (!container.getSensorTracks().isEmpty()) {
            container.setSensorTrack(container.getSensorTracks().get(0));
        }
        result = container;
        return null;
    }

    /** Min and max over the samples deeper than depth, as BoreholeProcessor takes them; stored with the depth. */
    private void updatePeakValues(SensorTrackEntity trackEntity, float depth) {
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (TrackSummary sample : trackSummaryDao.getPoints(trackEntity.getId())) {
            if (sample.getPoint().getZ() < depth * -1.0F) {
                min = Math.min(sample.getValue1(), min);
                max = Math.max(sample.getValue1(), max);
            }
        }
        trackEntity.setMinPeakValue(min);
        trackEntity.setMaxPeakValue(max);
        trackEntity.setPeakValueFilterDepth((int) (depth * 100.0F));
        boreholeDao.updateSensorTrack(trackEntity);
    }

    @Override
    public void onPostExecute(Void unused) {
        if (callback != null) {
            callback.onResult(new DbResponse<>(context, result));
        }
        super.onPostExecute(unused);
    }
}
