/*
 * Builds display segments for a batch of sensor tracks and returns them through the callback.
 * doInBackground loads each track by id from displayConfig, gives each point a span from its
 * neighbours' Y distance, and groups point values into TrackSegment runs. It then fixes an
 * undefined scroll direction and appends the track to the shared tracks list. onPostExecute wraps
 * that list in a DbResponse, so the callback sees complete results only if it runs after
 * doInBackground.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SensorTrackTask extends BaseSettingsHolder {

    public final long[] trackIds;
    public final boolean skipDirection;
    /**
     * Filled by doInBackground with one entry per id, in trackIds order, and read by
     * onPostExecute. It is never cleared, so reusing the task keeps earlier results.
     */
    public final List<SensorTrack2> tracks = new ArrayList<>();

    public SensorTrackTask(AppContext appContext, ResultCallback resultCallback, long[] trackIds, boolean skipDirection) {
        super(appContext, resultCallback);
        this.trackIds = trackIds;
        this.skipDirection = skipDirection;
    }

    @Override
    public void onPostExecute(Void unused) {
        if (callback != null) {
            callback.onResult(new DbResponse<>(appContext, tracks));
        }
        super.onPostExecute(unused);
    }

    @Override
    public Void doInBackground(Void... voids) {
        for (long trackId : trackIds) {
            Logger2.debug("Sensortrack Id: %s", trackId);
            SensorTrack2 track = displayConfig.getSensorTrack(trackId);
            int trLen = track.getPoints().size();
            boolean gpsTrack = track.getPositioning() == PositionSource.GPS;
            List<Float> trackPoints = new ArrayList<>();
            TrackSegment trackSegment = new TrackSegment(0);
            List<TrackSegment> trackSegments = new ArrayList<>();

            // sl is the reference width radius of the open segment, with -1 meaning unset until
            // the first iteration. flatCount counts consecutive points whose radius differs from
            // sl, and index numbers the segments.
            float sl = -1f;
            int flatCount = 0;
            int index = 0;
            // Only interior points 1..trLen-2 are visited; the two end points are handled in the i
            // == 1 and end-point branches. With fewer than three points the loop never runs, so
            // the track gets no spans and an empty segment array.
            for (int i = 1; i < trLen - 1; i++) {
                FieldMeasurementPoint previous = track.getPoints().get(i - 1);
                FieldMeasurementPoint target = track.getPoints().get(i);
                FieldMeasurementPoint next = track.getPoints().get(i + 1);

                // the span of a point is half the latitude distance between its neighbours
                float yspan = next.getMeterPoint().getY();
                yspan -= previous.getMeterPoint().getY();
                yspan = Math.abs(yspan)  / 2f;
                target.setSpan(yspan);
                if (sl < 0f) {
                    sl = target.getWidthRadius();
                }
                // The first point has only one neighbour, so its span is half its Y distance to
                // point 1 (Y 0 and 4 gives span 2), and its value opens the first segment.
                if (i == 1) {
                    float yspanPre = target.getMeterPoint().getY();
                    yspanPre -= previous.getMeterPoint().getY();
                    yspanPre = Math.abs(yspanPre)  / 2f;
                    previous.setSpan(yspanPre);
                    trackPoints.add((float) previous.getValue1());
                }
                // On the last interior point the final point is finished too. Its span comes from
                // its single neighbour, and both remaining values join the open segment before it
                // closes below.
                final boolean endPointFlag = (i == trLen - 2);
                if (endPointFlag) {
                    float yspanEnd = next.getMeterPoint().getY();
                    yspanEnd -= target.getMeterPoint().getY();
                    yspanEnd = Math.abs(yspanEnd)  / 2f;
                    next.setSpan(yspanEnd);
                    trackPoints.add((float) target.getValue1());
                    trackPoints.add((float) next.getValue1());
                }
                final boolean slopeChanged = !FieldGeoUtils.isWithin(sl, target.getWidthRadius(),
                        0.009F);

                // GPS tracks ignore radius changes: every point joins one segment, which closes
                // only at the end and takes the track spacing as its length.
                if (gpsTrack && !endPointFlag) {
                    trackPoints.add((float) target.getValue1());
                } else {
                    // A segment closes on the fourth consecutive differing point: flatCount
                    // becomes 1, 2 and 3 on the first three, and the fourth closes the segment.
                    // Any matching point in between resets the count.
                    if ((slopeChanged && flatCount >= 3) || endPointFlag) {
                        if (!gpsTrack) {
                            trackSegment.setLength((sl * trackPoints.size()) / FieldGeoUtils.DP_16_ALIAS);
                        } else {
                            trackSegment.setLength(track.getSpacing());
                        }
                        trackSegment.setValues(FieldGeoUtils.toFloatArray(trackPoints));
                        trackSegments.add(trackSegment);
                        index++;
                        // The point that caused the close starts the next segment and sets its
                        // reference radius. At the end point this leftover list is discarded.
                        trackSegment = new TrackSegment(index);
                        trackPoints.clear();
                        trackPoints.add((float) target.getValue1());
                        sl = target.getWidthRadius();
                        flatCount = 0;
                    } else {
                        if (slopeChanged) {
                            flatCount++;
                        } else {
                            flatCount = 0;
                        }
                        trackPoints.add((float) target.getValue1());
                    }

                }
            }
            track.setSegments(trackSegments.toArray(new TrackSegment[0]));

            //region Direction
            if (track.getDirection() == ScrollDirection.UNDEF && !track.getPoints().isEmpty() && !skipDirection) {
                FieldMeasurementPoint startPoint = track.getPoints().get(0);
                FieldMeasurementPoint endPoint = track.getPoints().get(track.getPoints().size() - 1);
                track.setDirection(startPoint.getMeterPoint().getY()
                        > endPoint.getMeterPoint().getY() ? ScrollDirection.UP : ScrollDirection.DOWN);
            }
            //endregion
            track.setSegments(trackSegments.toArray(new TrackSegment[0]));
            tracks.add(track);
        }
        return null;
    }
}
